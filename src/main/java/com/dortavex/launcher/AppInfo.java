package com.dortavex.launcher;

/**
 * The suite's JAD properties, as both CTBMidlets read them at start.
 */
public final class AppInfo {

    public static String version;
    public static String vendor;
    public static String appName;
    public static String smidText;
    public static String stats;
    public static String iof;
    public static int smid;

    private AppInfo() {
    }
}

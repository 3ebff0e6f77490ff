package com.dortavex.ctb;

/**
 * A collection of text constants used throughout the application.
 * Includes URLs, descriptive text, and user instruction strings.
 */
public final class TextConstants {

    /**
     * URL to the Privacy Policy page of the app.
     */
    public static String privacyUrl = "http://samplestudio.example/privacypolicy.html";

    /**
     * Short description of the app and its purpose.
     */
    public static String aboutText =
        "The app has been developed by Sample Studio for bringing fun and joy to mobile users.";

    /**
     * Instructional text for opening links within the app.
     */
    public static String tapHint = "Click / Touch on icon to open website";
}

/*
 * Stand-in for the ad SDK's start/exit ad manager (the SDK can't be had). It shows no ad: start()
 * hands on to the MIDlet's startMainApp() at once, as the SDK does when its start ad is over, and
 * stop() to ExisMainApp(), as after the exit ad.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

public final class AdManager {

    private final AppCallback callback;

    public AdManager(MIDlet midlet, int smid, String stats, AppCallback callback) {
        this.callback = callback;
    }

    public void start() {
        callback.startMainApp();
    }

    public void stop() {
        callback.ExisMainApp();
    }
}

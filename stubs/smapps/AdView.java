/*
 * Stand-in for the ad SDK's banner and full-screen ad view (the SDK can't be had). It shows no ads:
 * no banner takes any height, paintFullScreen reports that nothing was shown so the page behind it
 * opens at once, and no ad ever holds the focus.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdView {

    /** The event a full-screen ad reports when it closes, or when none was shown. */
    public static int fullScreenClosed = 0;

    public static AdView create(MIDlet midlet, int width, int height, Canvas canvas,
            AdListener listener, String flag) {
        return new AdView();
    }

    public static void setTouchMode(boolean touch) {
    }

    public void setColor(int color) {
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public boolean paintFullScreen(Graphics g) {
        return false;
    }

    public void paint(Graphics g, int x, int y) {
    }

    public void setFocus(boolean top, boolean bottom) {
    }

    public int getFocus() {
        return -1;
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void setScrollFlags(boolean up, boolean down) {
    }
}

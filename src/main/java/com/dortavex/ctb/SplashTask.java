package com.dortavex.ctb;

import java.util.TimerTask;

/**
 * Repaints the splash once a tick; the splash counts its paints and may leave after the sixth.
 */
final class SplashTask extends TimerTask {

    private final SplashCanvas splash;

    SplashTask(SplashCanvas splash) {
        this.splash = splash;
    }

    public void run() {
        splash.repaint();
    }
}

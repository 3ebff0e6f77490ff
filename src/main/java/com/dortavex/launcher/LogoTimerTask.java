package com.dortavex.launcher;

import java.util.TimerTask;

/**
 * Repaints the splash once a tick; the splash counts its paints and may leave after the sixth.
 */
final class LogoTimerTask extends TimerTask {

    private final SplashCanvas splash;

    LogoTimerTask(SplashCanvas splash) {
        this.splash = splash;
    }

    public void run() {
        splash.repaint();
    }
}

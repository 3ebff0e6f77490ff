/*
 * Shows a full-screen splash at start-up. The first two paints show a centered logo on grey, later
 * paints show the scaled splash picture, and once more than delayTicks paints have passed a prompt
 * appears at the bottom when dismissal is allowed. The constructor starts a java.util.Timer that
 * runs LogoTimerTask every second, but tickCount counts paint calls, not timer runs. After the
 * delay, a key press or touch cancels the timer and hands control to the midlet's main canvas if
 * canDismiss is set.
 */
package com.dortavex.launcher;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdView;
import unnamed.ImageUtils;

public final class SplashCanvas extends Canvas {

    private int screenHeight;
    private int screenWidth;
    private CTBMidlet midlet;
    private Image splashImage;
    private Image mainImage;
    private Timer logoTimer;
    private Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int tickCount = 0;
    public boolean canDismiss = false;
    private int delayTicks = 5;

    public SplashCanvas(CTBMidlet midlet, boolean canDismiss) {
        setFullScreenMode(true);
        this.canDismiss = canDismiss;
        this.midlet = midlet;
        screenHeight = getHeight();
        screenWidth = getWidth();
        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            mainImage = Image.createImage("/res/splash/main.png");
            // The splash is drawn unscaled only on a 240×320 screen; any other size stretches it
            // to the full screen. mainImage is never scaled, and an image that fails to load stays
            // null, which paint skips.
            if (screenHeight != 320 || screenWidth != 240) {
                System.out.println("scale image");
                splashImage = ImageUtils.scaleImage(splashImage, screenWidth, screenHeight);
            }
        } catch (Exception e) {
        }

        // A new instance always has a null timer here, so each canvas starts one timer, with no
        // initial delay and a period of 1000 ms.
        if (logoTimer == null) {
            logoTimer = new Timer();
            logoTimer.schedule(new LogoTimerTask(this), 0, 1000);
        }
    }

    /**
     * Cancels the timer and drops it so no more runs are scheduled; a second call finds null and
     * does nothing.
     */
    private void dismissLogo() {
        System.out.println("call logo");
        if (logoTimer != null) {
            logoTimer.cancel();
            logoTimer = null;
        }
    }

    public final void paint(Graphics g1) {
        g1.setFont(textFont);
        // Because the count advances in paint, the first two paints show the logo, and input is
        // accepted only after more than delayTicks (5) paints.
        tickCount++;
        g1.setColor(0x000000);
        g1.fillRect(0,0, screenWidth,screenHeight);
        if (splashImage != null && tickCount > 2) {
            g1.drawImage(splashImage, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }
        if (tickCount <= 2 && mainImage!=null) {
            g1.setColor(0x808080);
            g1.fillRect(0, 0, screenWidth, screenHeight);
            g1.drawImage(mainImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        if (this.canDismiss && tickCount > this.delayTicks) {
          
            // Screens wider than 128 px get a 20 px band with touch wording; narrower screens get
            // a 5 px band with key-only wording.
            if (screenWidth > 128) {
                g1.setColor(0x000000);
                g1.fillRect(0, screenHeight - (textFont.getHeight() + 20), screenWidth, textFont.getHeight() + 20);
                g1.setColor(0xffffff);
                g1.drawString("Press Any Key/Touch Screen", screenWidth / 2, screenHeight - (textFont.getHeight() + 10), Graphics.HCENTER | Graphics.TOP);
            } else {
                g1.setColor(0x000000);
                g1.fillRect(0, screenHeight - (textFont.getHeight() + 5), screenWidth, textFont.getHeight() + 5);
                g1.setColor(0xffffff);
                g1.drawString("Press Any Key", screenWidth / 2, screenHeight - (textFont.getHeight() + 8), Graphics.HCENTER | Graphics.TOP);
            }


        }
    }

    /**
     * Touches before the delay are ignored. After the delay, a touch turns on touch mode (the back
     * icons) and ad touches even when dismissal is not allowed. keyPressed does neither.
     */
    protected void pointerPressed(int x, int y) {
        if (tickCount > delayTicks) {
            MainCanvas.touchMode=true;
            AdView.setTouchMode(true);
            if (this.canDismiss) {
                dismissLogo();
                midlet.callMainCanvas();
            }

        }
    }

    /**
     * A key press never turns on touch mode. It only dismisses, and only after the delay when
     * dismissal is allowed.
     */
    protected void keyPressed(int keycode) {
        if (tickCount > delayTicks) {
            if (canDismiss) {
                dismissLogo();
                midlet.callMainCanvas();
            }
        }
    }
}

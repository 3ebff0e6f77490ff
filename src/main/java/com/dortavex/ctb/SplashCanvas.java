package com.dortavex.ctb;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtils;

/**
 * Splash canvas displayed when the application starts.
 * Shows a logo image, then the splash image, and a prompt to press
 * any key or touch the screen to continue once ready.
 */
public final class SplashCanvas extends Canvas {

    /**
     * Image variables for splash and logo
     */
    private Image splashImage, logoImage;

    /**
     * Font used for text rendering
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM,
                                     Font.STYLE_PLAIN,
                                     Font.SIZE_SMALL);

    /**
     * Canvas dimensions
     */
    private int canvasHeight, canvasWidth;

    /**
     * Parent MIDlet instance reference
     */
    private CTBMidlet midlet;

    /**
     * Timer used to track splash duration
     */
    private Timer splashTimer;

    /**
     * Counter of paints
     */
    private int tickCount = 0;

    /**
     * Flag indicating if the splash is ready to continue
     * to the main menu when user presses any key or touches screen
     */
    public boolean readyToContinue = false;

    /**
     * Number of ticks to wait before allowing user to continue
     */
    private int delayTicks = 5;

    /**
     * Constructor initializing splash canvas
     * @param midlet CTBMidlet instance
     * @param readyToContinue Whether splash continues on input once the delay has passed
     */
    public SplashCanvas(CTBMidlet midlet, boolean readyToContinue) {
        setFullScreenMode(true);
        this.readyToContinue = readyToContinue;
        this.midlet = midlet;

        canvasHeight = getHeight();
        canvasWidth = getWidth();

        try {
            // Load images
            splashImage = Image.createImage("/res/splash/Splash.png");
            logoImage = Image.createImage("/res/splash/main.png");

            // Scale splash image if resolution differs from expected size
            if (canvasHeight != 320 || canvasWidth != 240) {
                System.out.println("scale image");
                splashImage = ImageUtils.scaleImage(splashImage,
                                                    canvasWidth, canvasHeight);
            }
        } catch (Exception e) { }

        // Initialize splash timer to tick every second
        if (splashTimer == null) {
            splashTimer = new Timer();
            // Ticks start immediately and repeat every 1000 ms until stopSplashTimer cancels them.
            splashTimer.schedule(new SplashTask(this), 0, 1000);
        }
    }

    /**
     * Stops the splash timer safely
     */
    private void stopSplashTimer() {
        System.out.println("call logo");
        if (splashTimer != null) {
            splashTimer.cancel();
            // Setting the timer to null makes a second call do nothing. The timer is stopped
            // before leaving so no further ticks target this canvas.
            splashTimer = null;
        }
    }

    /**
     * Paint method for rendering splash screen elements
     * @param g Graphics context to draw on
     */
    public final void paint(Graphics g) {
        g.setFont(font);

        // tickCount counts paints, not seconds, so the logo and prompt timings follow how often
        // the canvas is repainted.
        tickCount++;

        // Fill background black
        g.setColor(0x00000000);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        // Draw main splash image if it is ready
        if (splashImage != null) {
            // The first two paints show the logo on grey, and the splash image appears from the
            // third.
            if (tickCount > 2) {
                g.drawImage(splashImage, canvasWidth / 2, 0,
                            Graphics.TOP | Graphics.HCENTER);
            }
        }

        // Draw logo on top with gray background during initial ticks
        if (tickCount <= 2) {
            if (logoImage != null) {
                g.setColor(0x00808080);
                g.fillRect(0, 0, canvasWidth, canvasHeight);
                g.drawImage(logoImage, canvasWidth / 2, canvasHeight / 2,
                            Graphics.VCENTER | Graphics.HCENTER);
            }
        }

        // Prompt user to press any key or touch screen when ready
        if (readyToContinue && tickCount > delayTicks) {
            // Screens 128 px wide or less get a shorter prompt and a lower bar.
            if (canvasWidth > 128) {
                g.setColor(0x00000000);
                g.fillRect(0, canvasHeight - (font.getHeight() + 20),
                           canvasWidth, font.getHeight() + 20);
                g.setColor(0x00FFFFFF);
                g.drawString("Press Any Key/Touch Screen", canvasWidth / 2,
                             canvasHeight - (font.getHeight() + 10),
                             Graphics.HCENTER | Graphics.TOP);
            } else {
                g.setColor(0x00000000);
                g.fillRect(0, canvasHeight - (font.getHeight() + 5),
                           canvasWidth, font.getHeight() + 5);
                g.setColor(0x00FFFFFF);
                g.drawString("Press Any Key", canvasWidth / 2,
                             canvasHeight - (font.getHeight() + 8),
                             Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    /**
     * Pointer pressed event handler (touch)
     * Allows user to continue to main menu after splash ready
     * @param x X coordinate of touch event
     * @param y Y coordinate of touch event
     */
    protected final void pointerPressed(int x, int y) {
        // Any touch after the delay enables touch mode and the menu back button, even when the
        // splash is not ready to leave. Key presses never do this.
        if (tickCount > delayTicks) {
            // Remember that the screen was touched (shows the back button in the menu)
            MainMenuCanvas.touchMode = true;

            // Switch the ad view to touch mode
            smapps.AdView.setTouchMode(true);

            if (readyToContinue) {
                stopSplashTimer();
                midlet.callMainCanvas();
            }
        }
    }

    /**
     * Key pressed event handler
     * Allows user to continue to main menu after splash ready
     * @param keyCode Code of the pressed key
     */
    protected final void keyPressed(int keyCode) {
        // Keys leave only once the delay has passed and the splash is ready.
        if (tickCount > delayTicks && readyToContinue) {
            stopSplashTimer();
            midlet.callMainCanvas();
        }
    }
}

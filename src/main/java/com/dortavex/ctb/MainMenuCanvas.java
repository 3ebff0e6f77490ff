package com.dortavex.ctb;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dortavex.launcher.AppInfo;
import com.dortavex.launcher.ScrollableText;

import unnamed.ExitPrompt;
import unnamed.ImageUtils;

/**
 * Main menu canvas for the app.
 * Handles user interaction, menu navigation, ad display, and scrolling text screens.
 * Implements {@link CommandListener} for soft keys and {@link smapps.AdListener} for ad callbacks.
 */
public final class MainMenuCanvas
        extends Canvas
        implements CommandListener, smapps.AdListener {

    /** Font used for text rendering */
    private Font font = Font.getFont(Font.FACE_SYSTEM,
                                     Font.STYLE_PLAIN,
                                     Font.SIZE_SMALL);

    /** Set once the splash screen was touched; enables the on-screen back button */
    public static boolean touchMode = false;

    /** Main menu icons */
    private Image[] menuIcons = new Image[5];

    /** Bar image behind the currently selected menu item */
    private Image selectedIcon;

    /** Bar image behind unselected menu items */
    private Image unselectedIcon;

    /** Privacy policy image (privacyPolicy.png) */
    private Image privacyIcon;

    /** Privacy policy image (privacyPolicy_sel.png) */
    private Image privacyIconSelected;

    /** Background image for the canvas */
    private static Image background;

    /** Back button image for non-Asha 501 devices */
    private static Image backButtonImage;

    /** Top position of the menu */
    private int menuTop = 0;

    /** Width of the screen */
    public static int screenWidth;

    /** Height of the screen */
    public static int screenHeight;

    /** Vertical gap between menu items */
    private int menuGap = 5;

    /** Ad view drawn over the menu */
    private smapps.AdView adView;

    /** Height taken by the ad view at the top */
    private int topOffset;

    /** Height taken by the ad view at the bottom */
    private int bottomOffset;

    /** Scrolling text box for the help and disclaimer screens */
    private ScrollableText textBox;

    /** Flag indicating if the privacy link is currently selected */
    private boolean privacyLinkSelected = false;

    /** Index of the currently selected menu item */
    private int selectedIndex = 0;

    /** Screen index to switch to after ad display */
    private int pendingScreen = -1;

    /** Current screen/state of the UI */
    private int screenState = 1;

    /** Arrays for displaying scores and player names */
    private String[] scoreNames = new String[5];
    private String[] scoreTexts = new String[5];
    private long[] scores = new long[5];

    /** Width of the selection bar */
    private int iconWidth = 0;

    /** Y-coordinate of the privacy link */
    private int linkY = 0;

    /** "Back" command for soft key (used on Asha 501 devices) */
    private Command backCommand;

    /** Total number of menu items */
    private int menuCount = menuIcons.length;

    /** Last pointer Y position for drag handling */
    private int lastPointerY = 0;

    /** Count of drag events to throttle pointer drag handling */
    private int dragCount = 0;

    /**
     * Constructor initializes the menu canvas, loads images, and sets up the layout.
     */
    public MainMenuCanvas() {
        // Full-screen mode is set first so that getWidth and getHeight below report the full area
        // that all layout is computed from.
        setFullScreenMode(true);

        screenWidth = getWidth();
        screenHeight = getHeight();

        // The ad view needs the screen size, so it is created after the size is read. It also
        // receives CTBMidlet.adFlag as it stands at this point.
        adView = smapps.AdView.create(CTBMidlet.midlet, screenWidth, screenHeight, this, this, CTBMidlet.adFlag);

        textBox = new ScrollableText();

        adView.setColor(0xffffff);

        int selectionBarHeight = ImageUtils.scaleValue(screenHeight, 10);
        int iconHeight = ImageUtils.scaleValue(screenHeight, 9);

        if (CTBMidlet.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }

        // On Asha 501 the last item, Exit, is hidden because the Back soft key leaves the app from
        // the menu through midpStop.
        menuCount = CTBMidlet.isNokiaAsha501() ? menuIcons.length - 1 : menuIcons.length;

        // Any failure skips every later load and scale in this block, including the background, so
        // those fields stay null too.
        try {
            // Load menu icons and UI images
            menuIcons[0] = Image.createImage("/res/menu/play.png");
            menuIcons[1] = Image.createImage("/res/menu/Help.png");
            menuIcons[2] = Image.createImage("/res/menu/Disclamer.png");
            menuIcons[3] = Image.createImage("/res/menu/About.png");
            menuIcons[4] = Image.createImage("/res/menu/Exit.png");

            selectedIcon = Image.createImage("/res/menu/slct.png");
            Image.createImage("/res/splash/Splash.png");

            selectedIcon = ImageUtils.scaleImage(selectedIcon,
                    ImageUtils.scaleValue(screenWidth, 80),
                    selectionBarHeight);

            unselectedIcon = Image.createImage("/res/menu/unslct.png");
            backButtonImage = Image.createImage("/res/game/back.png");

            unselectedIcon = ImageUtils.scaleImage(unselectedIcon,
                    ImageUtils.scaleValue(screenWidth, 80),
                    selectionBarHeight);

            // createBackground reads the static screen size set above and allocates one int per
            // pixel, for example 240 x 320 = 76,800 ints.
            background = createBackground();

            iconWidth = selectedIcon.getWidth();

            privacyIcon = Image.createImage("/res/menu/privacyPolicy.png");
            privacyIconSelected = Image.createImage("/res/menu/privacyPolicy_sel.png");

            for (int i = 0; i < menuCount; i++) {
                menuIcons[i] = ImageUtils.scaleImage(
                        menuIcons[i],
                        ImageUtils.scaleValue(screenWidth, 65),
                        iconHeight);
            }
        } catch (Exception e) {
            // images that failed to load stay null
        }

        // Prepare layout positions
        topOffset = adView.getTopHeight();
        bottomOffset = adView.getBottomHeight();

        menuGap = ImageUtils.scaleValue(screenHeight, 2);

        // The menu and text box are placed in the space between the top and bottom ad areas.
        int availvleHeight = screenHeight - (topOffset + bottomOffset);

        // Size the text box and its inner text area
        int layoutWidth = ImageUtils.scaleValue(screenWidth, 96);
        int layoutHeight = availvleHeight - 10;
        textBox.setViewSize(layoutWidth, layoutHeight);
        textBox.setOrigin(ImageUtils.scaleValue(screenWidth, 2),
                topOffset + 6);

        // Layout uses selectionBarHeight here, while drawMenu and menuIndexAt step by
        // selectedIcon's height; the two agree as long as the scaled bar has that height. For
        // example, bar 32, gap 6 and 5 items give 190, and with 260 available the menu starts 35
        // below topOffset.
        int menuHeight = (selectionBarHeight + menuGap) * menuCount;
        if (availvleHeight > menuHeight) {
            menuTop = (availvleHeight - menuHeight) / 2;
            menuTop += topOffset;
        } else {
            // A menu taller than the free area starts right under the top ad and can run into the
            // bottom one.
            menuTop = topOffset;
        }

        resetScores();
    }

    /**
     * Fills all scores and placeholder names with default values.
     */
    private void resetScores() {
        for (int i = 0; i < 5; ++i) {
            scoreNames[i] = "***";
            scoreTexts[i] = "***";
            scores[i] = 0;
        }
    }

    /**
     * Main paint method; renders background, menus, text screens, and ads.
     *
     * @param g Graphics object used to draw
     */
    protected final void paint(Graphics g) {
        // This is set on every paint, so ad callbacks reach this canvas whenever the menu was the
        // last to paint. adCallBack relays elsewhere only when it is 2.
        CTBMidlet.adCallbackTarget = 1;

        // Fill background
        g.setColor(0xFFF6);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (background != null) {
            g.drawImage(background, screenWidth / 2, screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
        }

        // Render according to screen state
        if (screenState == 1) {
            // Main menu
            if (background != null) {
                g.drawImage(background, screenWidth / 2, screenHeight / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
            }
            drawMenu(g, menuTop);
        }

        if (screenState == 2) {
            // Help screen
            textBox.paintText(g);
            // This restores a full-screen clip before the ad view and back button are drawn.
            g.setClip(0, 0, screenWidth, screenHeight);
        }

        if (screenState == 3) {
            // Disclaimer screen
            textBox.paintText(g);
            g.setClip(0, 0, screenWidth, screenHeight);
        }

        if (screenState == 4) {
            // Scores section
            int y = topOffset + 10;
            g.setFont(font);
            g.setColor(0xFFFFFF);
            g.drawString("Name", 5, y, 0);
            g.drawString("Score",
                    screenWidth - 5, y,
                    Graphics.RIGHT | Graphics.TOP);

            y += font.getHeight() + 10;
            for (int i = 0; i < 5; ++i) {
                // Names of 15 or more characters are cut to 12 plus "...", so a 20-character name
                // shows as 15.
                String name = scoreNames[i].length() >= 15
                        ? scoreNames[i].substring(0, 12) + "..."
                        : scoreNames[i];

                String text = scoreTexts[i].length() >= 15
                        ? scoreNames[i].substring(0, 12) + "..."
                        : scoreTexts[i];

                g.drawString(name, 5, y, 0);
                g.drawString("" + scores[i],
                        screenWidth - 5, y,
                        Graphics.RIGHT | Graphics.TOP);
                y += font.getHeight() + menuGap;
            }
        } else if (screenState == 5) {
            // Privacy / About screen
            g.setColor(0xFFFFFF);

            if (privacyIcon != null) {
                // This centres the text block and link vertically. Each line sits font height + 5
                // below the previous one, and the link is on the fifth line.
                int y = screenHeight / 2 -
                        ((font.getHeight() * 2) + privacyIcon.getHeight());
                g.drawString(AppInfo.appName, screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppInfo.version, screenWidth / 2,
                             y + font.getHeight() + 5, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Developed By", screenWidth / 2,
                             y + 2 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppInfo.vendor, screenWidth / 2,
                             y + 3 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
                // linkY is kept from the last paint, and pointerPressed tests touches on the link
                // against it.
                linkY = y + 4 * (font.getHeight() + 5);

                if (privacyLinkSelected) {
                    g.drawImage(privacyIconSelected, screenWidth / 2,
                                y + 4 * (font.getHeight() + 5),
                                Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawImage(privacyIcon, screenWidth / 2,
                                y + 4 * (font.getHeight() + 5),
                                Graphics.HCENTER | Graphics.TOP);
                }
            } else {
                int y = screenHeight / 2 -
                        font.getHeight() * 2;
                g.drawString(AppInfo.appName, screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppInfo.version, screenWidth / 2,
                             y + font.getHeight() + 5, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Developed By", screenWidth / 2,
                             y + 2 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppInfo.vendor, screenWidth / 2,
                             y + 3 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
            }

            g.setClip(0, 0, screenWidth, screenHeight);
        }

        // Full-screen ad before switching to the pending screen
        if (screenState == 7) {
            adView.setFullScreen(true);
            // A false return means nothing was shown, so the close is reported at once and the
            // pending screen opens without waiting. adCallbackTarget was set to 1 at the top of
            // paint, so adCallBack takes the menu branch.
            boolean isRender = adView.paintFullScreen(g);
            if (!isRender) {
                adCallBack(smapps.AdView.fullScreenClosed);
            }
        }

        // Draw the ad view in normal mode
        if (screenState != 7) {
            adView.setFullScreen(false);
            adView.paint(g, 0, 0);
        }

        // Draw "Back" button for non-Asha 501 view
        if (screenState != 1 && screenState != 7 && touchMode && !CTBMidlet.isNokiaAsha501()) {
            // The back button is drawn only after a touch on the splash set touchMode, and never
            // on Asha 501, which uses the Back soft key instead.
            g.drawImage(backButtonImage, screenWidth, screenHeight,
                        Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * Draws the menu selection highlight and icons.
     *
     * @param g   Graphics context
     * @param topY top position for the first menu item
     */
    private void drawMenu(Graphics g, int topY) {
        int currentY = topY;
        for (int i = 0; i < menuCount; i++) {
            if (i == selectedIndex) {
                g.drawImage(selectedIcon, screenWidth / 2,
                            currentY, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(unselectedIcon, screenWidth / 2,
                            currentY, Graphics.HCENTER | Graphics.TOP);
            }
            g.drawImage(menuIcons[i], screenWidth / 2,
                        currentY, Graphics.HCENTER | Graphics.TOP);
            currentY += selectedIcon.getHeight() + menuGap;
        }
    }

    /**
     * Generates a semi-transparent blue background.
     *
     * @return Image of translucent blue color
     */
    private static Image createBackground() {
        int[] colors = new int[screenWidth * screenHeight];
        for (int i = colors.length; i-- != 0;) {
            colors[i] = 0x550000FF;  // semi-transparent blue
        }
        return Image.createRGBImage(colors, screenWidth,
                                    screenHeight, true);
    }

    /**
     * Handles key press events for navigation, selection, and transitions.
     *
     * @param id KeyCode of the pressed key
     */
    protected final void keyPressed(int id) {
        switch (id) {
            // selectedIndex ranges from -1 to menuCount + 1. At -1 the top ad has focus, 0 to
            // menuCount - 1 are menu items, menuCount highlights nothing, and menuCount + 1 gives
            // focus to the bottom ad. For example, with 5 items, moving down from 4 goes to 5,
            // then 6.
            case -1:
                if (screenState == 1) {
                    if (selectedIndex >= 0) {
                        selectedIndex--;
                        // This is reached when moving up from the bottom ad, which releases its
                        // focus.
                        if (selectedIndex == menuCount) {
                            adView.setFocus(false, false);
                        }
                    }
                    if (selectedIndex == -1) {
                        adView.setFocus(true, false);
                    }
                }
                if (screenState == 2 || screenState == 3) {
                    textBox.scrollUp();
                    adView.setFocus(true, false);
                }
                if (screenState == 4) {
                    adView.setFocus(true, false);
                }
                if (screenState == 5) {
                    if (privacyLinkSelected) {
                        privacyLinkSelected = false;
                        adView.setFocus(true, false);
                    } else {
                        privacyLinkSelected = true;
                        adView.setFocus(false, false);
                    }
                }
                break;

            case -2:
                if (screenState == 1) {
                    if (selectedIndex < menuCount + 1) {
                        selectedIndex++;
                        adView.setFocus(false, false);
                    }
                    if (selectedIndex == menuCount + 1) {
                        adView.setFocus(false, true);
                    }
                }
                if (screenState == 2 || screenState == 3) {
                    textBox.scrollDown();
                    adView.setFocus(false, true);
                }
                if (screenState == 4) {
                    adView.setFocus(false, true);
                }
                if (screenState == 5) {
                    if (privacyLinkSelected) {
                        privacyLinkSelected = false;
                        adView.setFocus(false, true);
                    } else {
                        privacyLinkSelected = true;
                        adView.setFocus(false, false);
                    }
                }
                break;

            case -5:
                // Handle menu selection logic
                if (screenState == 1 && adView.getFocus() == -1) {
                    if (selectedIndex == 0) {
                        CTBMidlet.midlet.callGridCanvas();
                    }
                    if (selectedIndex == 1) {
                        textBox.setText(TextConstants.tapHint);
                        // Help, Disclaimer and About first pass through state 7, a full-screen ad,
                        // and reach pendingScreen when the ad reports back. Play opens the
                        // shortcut canvas directly.
                        pendingScreen = 2;
                        screenState = 7;
                    }
                    if (selectedIndex == 2) {
                        textBox.setText(TextConstants.aboutText);
                        pendingScreen = 3;
                        screenState = 7;
                    }
                    if (selectedIndex == 3) {
                        privacyLinkSelected = false;
                        pendingScreen = 5;
                        screenState = 7;
                    }
                    // On Asha 501 index 4 is past the shown items and selects nothing.
                    if (selectedIndex == 4 && selectedIndex < menuCount) {
                        new ExitPrompt(CTBMidlet.midlet, AppInfo.appName).open();
                    }
                }
                if (screenState == 5 && privacyLinkSelected) {
                    CTBMidlet.midlet.iOpenUrl(TextConstants.privacyUrl);
                }
                break;

            case -7:
                if (screenState != 1) {
                    screenState = 1;
                }
                break;
        }
        // Every key, whether handled above or not, is also passed to the ad view after the menu
        // has updated focus.
        adView.keyPressed(id);
        repaint();
    }

    /**
     * Handles touch press events.
     *
     * @param x X-coordinate of the touch point
     * @param y Y-coordinate of the touch point
     */
    protected final void pointerPressed(int x, int y) {
        lastPointerY = y;
        dragCount = 0;

        if (screenState == 1) {
            int index = menuIndexAt(x, y);
            if (index != -1) {
                adView.setFocus(false, false);
                // Ad focus is cleared first because the simulated fire key acts only while the ad
                // view reports no focus. A first tap only selects; tapping the already selected
                // item opens it.
                if (selectedIndex == index) {
                    keyPressed(-5);
                }
                selectedIndex = index;
            }
            repaint();
        } else {
            // Touches in the bottom-right rectangle the size of the back image act as key code -7
            // on every screen except the menu.
            if (!CTBMidlet.isNokiaAsha501() &&
                x > screenWidth - backButtonImage.getWidth() &&
                y > screenHeight - backButtonImage.getHeight()) {
                System.out.println(" Touch On Back Button ");
                keyPressed(-7);
                repaint();
                return;
            }
        }

        if (screenState == 5 && privacyIcon != null) {
            if (x > screenWidth / 2 - privacyIcon.getWidth() / 2 &&
                x < screenWidth / 2 + privacyIcon.getWidth() / 2 &&
                y > linkY && y < linkY + privacyIcon.getHeight()) {
                CTBMidlet.midlet.iOpenUrl(TextConstants.privacyUrl);
            }
        }

        // Touches reach the ad view unless the back button consumed them above.
        adView.pointerPressed(x, y);
    }

    /**
     * Handles touch drag events to scroll menus.
     *
     * @param x X position of drag
     * @param y Y position of drag
     */
    protected final void pointerDragged(int x, int y) {
        dragCount += 1;
        // Only every fourth drag event moves one step. The direction is measured against the press
        // point, which is not updated while dragging, so a drag above it steps up and any other
        // drag steps down.
        if (dragCount % 4 == 0) {
            if (lastPointerY > y)
                keyPressed(-1);
            else
                keyPressed(-2);
        }
    }

    /**
     * Determines which menu item was touched based on coordinates.
     *
     * @param x X coordinate
     * @param y Y coordinate
     * @return index of the menu item or -1 if none
     */
    private int menuIndexAt(int x, int y) {
        try {
            int currentY = menuTop;
            for (int i = 0; i < menuCount; i++) {
                // The hit area is the drawn bar, iconWidth wide about the centre.
                // If selectedIcon is null, the exception yields -1.
                if (x > (screenWidth / 2) - iconWidth / 2 &&
                    x < (screenWidth / 2) + iconWidth / 2 &&
                    y > currentY &&
                    y < currentY + selectedIcon.getHeight()) {
                    return i;
                }
                currentY += selectedIcon.getHeight() + menuGap;
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /**
     * Ad callback method from the ad system.
     *
     * @param eventType ad event type
     */
    public final void adCallBack(int eventType) {
        System.out.println("Call advertisementsCallBack MainCanvas");
        if (CTBMidlet.adCallbackTarget == 2) {
            CTBMidlet.gridCanvas.relayEvent(eventType);
        } else if (pendingScreen != -1) {
            // Any event from the ad system, not only a close, switches to a pending screen and
            // clears it.
            screenState = pendingScreen;
            pendingScreen = -1;
            repaint();
        }
    }

    /**
     * Requests a screen re-draw.
     */
    public final void requestRedraw() {
        repaint();
    }

    /**
     * Handles software command actions such as "Back".
     *
     * @param c      Command object
     * @param disply Displayable instance
     */
    public final void commandAction(Command c, Displayable disply) {
        if (c == backCommand) {
            if (screenState == 1) {
                // Back on the menu leaves the app. On any other screen it acts as key code -7 and
                // returns to the menu.
                CTBMidlet.midlet.midpStop();
            } else {
                keyPressed(-7);
            }
        }
    }
}

/*
 * Draws the app's main menu and the pages it opens: help and disclaimer text, scores and about. An
 * AdView banner is drawn with them, and key presses, taps and drags are turned into menu moves.
 * The state field picks what paint draws. Help, Disclaimer and About first switch to state 7, a
 * full-screen ad, and keep the target page in pendingState until adCallBack moves there. Play
 * hands the display to the MIDlet's grid canvas. Key presses and most taps are also passed to the
 * AdView, whose focus decides whether FIRE acts on the menu. Layout sizes come from the screen
 * size, which the constructor reads once.
 */
package com.dortavex.launcher;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import smapps.AdListener;
import smapps.AdView;
import unnamed.ExitDialog;
import unnamed.ImageUtils;

/**
 * Main menu canvas: Play / Help / Disclaimer / About / Exit.
 */
public final class MainCanvas extends Canvas implements AdListener, CommandListener {

    /**
     * Sets line heights on the about page and is set on the Graphics for the scores page.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * The back icon is drawn and tapped only while this is true.
     */
    public static boolean touchMode = false;

    //FIELDS
    private byte menuCount;
    /**
     * Gap in pixels between menu rows, and between score lines.
     */
    private int menuSpacing;
    /**
     * Width of the scaled selected background, used as the tap width of every menu row.
     */
    private int selectedWidth = 0;
    private int topBarHeight;
    private int bottomBarHeight;
    /**
     * Y of the first menu row, computed once in the constructor.
     */
    private int menuTop = 0;
    /**
     * Page to open once the full-screen ad is done; -1 means none.
     */
    private int pendingState = -1;
    private int selectedIndex = 0;
    // 0 game, 1 menu, 2 and 3 text pages, 4 scores, 5 about, 7 full-screen ad
    public int state = 1;
    /**
     * Drag events since the last press; every fourth one scrolls.
     */
    private int dragCount = 0;
    /**
     * Y of the last press; drags compare against it to pick the scroll direction.
     */
    private int pointerStartY = 0;
    /**
     * Whether the privacy link on the about page has key focus; UP and DOWN toggle it there.
     */
    private boolean privacySelected = false;
    /**
     * Top of the privacy image as last painted, used for its tap area.
     */
    private int privacyY = 0;

    //OBJECTS
    private ScrollableText textBox;
    private AdView adView;
    private String scoreLabels[];
    private String names[];
    private long scores[];
    private Image selectedIcon;
    private Image unselectedIcon;
    private Image splashImage;       // Splash.png
    public static int screenWidth;
    public static int screenHeight;
    private static Image backImage;
    private static Image overlayImage;

    private Image privacyImage;
    private Image privacySelImage;

    // Menu item icons, drawn on top of the item background
    private Image menuIcons[] = new Image[5];  // Play, Help, Disclaimer, About, Exit
    private Command backCommand;

    public MainCanvas() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        state = 1;

        // Needs CTBMidlet.midlet and adFlag already set; CTBMidlet assigns both before it
        // constructs this canvas.
        adView = AdView.create(CTBMidlet.midlet, screenWidth, screenHeight, this, this, CTBMidlet.adFlag);
        textBox = new ScrollableText();
        adView.setColor(0xffffff);

        int menuIconH = ImageUtils.scaleValue(screenHeight, 10);
        int menuBtnH  = ImageUtils.scaleValue(screenHeight, 9);

        if (CTBMidlet.isNokiaAsha501()) {
            menuCount = 4; // the last item (Exit) is not shown on Asha 501
        } else {
            menuCount = (byte) menuIcons.length; // 5 items
        }

        // A failed load leaves the images after it in this block unset.
        try {
            menuIcons[0] = Image.createImage("/res/menu/play.png");
            menuIcons[1] = Image.createImage("/res/menu/Help.png");
            menuIcons[2] = Image.createImage("/res/menu/Disclamer.png");
            menuIcons[3] = Image.createImage("/res/menu/About.png");
            menuIcons[4] = Image.createImage("/res/menu/Exit.png");

            // Item backgrounds for the selected and unselected rows
            selectedIcon = Image.createImage("/res/menu/slct.png");
            splashImage = Image.createImage("/res/splash/Splash.png");
            int selW = ImageUtils.scaleValue(screenWidth, 80);
            selectedIcon = ImageUtils.scaleImage(selectedIcon, selW, menuIconH);

            unselectedIcon = Image.createImage("/res/menu/unslct.png");
            backImage = Image.createImage("/res/game/back.png");
            int unselW = ImageUtils.scaleValue(screenWidth, 80);
            unselectedIcon = ImageUtils.scaleImage(unselectedIcon, unselW, menuIconH);
            // Needs screenWidth and screenHeight, which are set at the top of the constructor.
            overlayImage = createTransparentImage(); // semi-transparent full-screen overlay
            selectedWidth = selectedIcon.getWidth();

            privacyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacySelImage = Image.createImage("/res/menu/privacyPolicy_sel.png");


            // Scale menu icons to proportional height
            for (int i = 0; i < menuCount; i++) {
                int selW1 = ImageUtils.scaleValue(screenWidth, 65);
                menuIcons[i] = ImageUtils.scaleImage(menuIcons[i], selW1, menuBtnH);
            }

        } catch (Exception ex) { }

        // Nokia Asha 501: BACK soft command
        if (CTBMidlet.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }

        // Banner heights can only be read once the AdView exists; the text box and menu are fitted
        // between the top and bottom bars.
        topBarHeight    = adView.getTopHeight();
        bottomBarHeight = adView.getBottomHeight();
        menuSpacing = ImageUtils.scaleValue(screenHeight, 2);
        int availableBodyHeight = screenHeight - (topBarHeight + bottomBarHeight);
        // The text box gets 10 pixels less than the body height and starts 6 pixels below the top
        // bar.
        textBox.setViewSize(ImageUtils.scaleValue(screenWidth, 96), availableBodyHeight - 10);
        textBox.setOrigin(ImageUtils.scaleValue(screenWidth, 2), topBarHeight + 6);

        // Centres the menu in the body, counting all five rows even when only four are shown.
        // Example: a body of 200, rows of 30 and a gap of 4 give usedH 170 and menuTop 15 plus
        // topBarHeight. A body that is too short pins the menu to the top bar.
        int usedH = (menuIconH + menuSpacing) * menuIcons.length;
        if (availableBodyHeight > usedH) {
            menuTop = (availableBodyHeight - usedH) / 2;
            menuTop += topBarHeight;
        } else {
            menuTop = topBarHeight;
        }

        // Initialize scores
        resetScores();
    }

    /**
     * Fills five placeholder rows with "***" and 0; drawScores reads exactly five entries.
     */
    private void resetScores() {
        names        = new String[5];
        scoreLabels  = new String[5];
        scores       = new long[5];
        for (int i = 0; i < 5; i++) {
            names[i]       = "***";
            scoreLabels[i] = "***";
            scores[i]      = 0;
        }
    }


    protected final void paint(Graphics g) {
        // Painting sets adCallbackTarget to 1 below, so ad results reach this canvas; adCallBack
        // relays them to the category canvas only while it is 2.
        System.out.println("in maincanvassssssssssssssssssssssssssssssss" + state);
        // ALWAYS set adCallbackTarget = 1 when MainCanvas paints
        CTBMidlet.adCallbackTarget = 1;

        // The translucent overlay is drawn first on every page; on the menu it is drawn again
        // above the splash image.
        if(overlayImage!=null) {
               g.drawImage(overlayImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER| Graphics.VCENTER);
           }

        if (state == 1) {
            g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
             if(overlayImage!=null) {
               g.drawImage(overlayImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER| Graphics.VCENTER);
           }
            drawMenu(g);
        } else if (state == 2) {
            textBox.paintText(g);
            g.setClip(0, 0, screenWidth, screenHeight);
        } else if (state == 3) {
            textBox.paintText(g);
            g.setClip(0, 0, screenWidth, screenHeight);
        } else if (state == 4) {
            drawScores(g);
        } else if (state == 5) {

            g.setColor(0xffffff);
            if (privacyImage != null) {
                // Each line sits one font height plus 5 pixels below the last. With a 16-pixel
                // font and a 40-pixel image, contentHeight is 72, the lines fall at startY +0,
                // +21, +42 and +63, and the link at +84, which is saved in privacyY for taps.
                int contentHeight = font.getHeight() * 2 + privacyImage.getHeight();
                int startY = (screenHeight / 2) - contentHeight;

                g.drawString(AppInfo.appName, screenWidth / 2, startY, Graphics.TOP | Graphics.HCENTER);
                g.drawString(AppInfo.version, screenWidth / 2, startY + font.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Developed By", screenWidth / 2, startY + 2 * (font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                g.drawString(AppInfo.vendor, screenWidth / 2, startY + 3 * (font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);

                privacyY = startY + 4 * (font.getHeight() + 5);

                if (privacySelected) {
                    g.drawImage(privacySelImage, screenWidth / 2, startY + 4 * (font.getHeight() + 5),
                            Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawImage(privacyImage, screenWidth / 2, startY + 4 * (font.getHeight() + 5),
                            Graphics.TOP | Graphics.HCENTER);
                }
            } else {
                int contentHeight = font.getHeight() * 2;
                int startY = (screenHeight / 2) - contentHeight;

                g.drawString(AppInfo.appName, screenWidth / 2, startY, Graphics.TOP | Graphics.HCENTER);
                g.drawString(AppInfo.version, screenWidth / 2, startY + font.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Developed By", screenWidth / 2, startY + 2 * (font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                g.drawString(AppInfo.vendor, screenWidth / 2, startY + 3 * (font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
            }

            g.setClip(0, 0, screenWidth, screenHeight);
        } else if (state == 7) {
            // Full-screen mode is switched on here; every other state switches it off below.
            adView.setFullScreen(true);
            // paint has just set adCallbackTarget to 1, so a failed full-screen ad moves straight to
            // pendingState.
            boolean drawn = adView.paintFullScreen(g);
            if (!drawn) {
                adCallBack(AdView.fullScreenClosed);
            }
        }

        // Banner ad, except while the full-screen ad is shown
        if (state != 7) {
            adView.setFullScreen(false);
            adView.paint(g, 0, 0);
        }

        // Draw back button if not on main menu
        if (state != 1 && state != 7) {
            // Asha 501 uses MIDP command BACK instead of a manual back icon
            if (touchMode && !CTBMidlet.isNokiaAsha501()) {
                // Anchored at the bottom-right corner; pointerPressed tests the same corner
                // rectangle.
                g.drawImage(backImage, screenWidth , screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
    }

    /**
     * Each row steps by the selected background's height plus menuSpacing, the same step
     * menuIndexAt uses, so drawn rows and tap areas line up.
     */
    private void drawMenu(Graphics g) {
        int yPos = menuTop;
        for (int i = 0; i < menuCount; i++) {
            // Draw item background first
            if (i == selectedIndex) {
                g.drawImage(selectedIcon, screenWidth / 2, yPos, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawImage(unselectedIcon, screenWidth / 2, yPos, Graphics.TOP | Graphics.HCENTER);
            }

            // Draw menu icon on top of the background
            g.drawImage(menuIcons[i], screenWidth / 2, yPos, Graphics.TOP | Graphics.HCENTER);

            yPos += selectedIcon.getHeight() + menuSpacing;
        }
    }

    /**
     * The header sits 10 pixels under the top bar, with five rows below it. A name of 15 or more
     * characters is cut to its first 12 plus "...", so a 20-character name shows as 15.
     */
    private void drawScores(Graphics gfx) {
        int yPos = topBarHeight + 10;
        gfx.setFont(font);
        gfx.setColor(0xffffff);
        gfx.drawString("Name", 5, yPos, Graphics.LEFT|Graphics.TOP);
        gfx.drawString("Score", screenWidth - 5, yPos, Graphics.RIGHT | Graphics.TOP);
        yPos += font.getHeight() + 10;
    for (int i = 0; i < 5; i++) {
            String name = names[i];
            if (name.length() >= 15) {
                name = name.substring(0, 12).concat("...");
            }

            String levelName = scoreLabels[i];
            if (levelName.length() >= 15) {
                names[i].substring(0, 12).concat("...");
            }

            gfx.drawString(name, 5, yPos, Graphics.LEFT | Graphics.TOP);

            // Right aligned score
            gfx.drawString("" + scores[i], screenWidth - 5, yPos, Graphics.RIGHT | Graphics.TOP);

            yPos += font.getHeight() + menuSpacing;
        }
    }


    /**
     * Fills a screen-sized ARGB array with one colour whose alpha byte 0x55 leaves it partly
     * transparent, and creates the image with alpha kept. This takes width × height ints, for
     * example 76,800 on a 240 × 320 screen.
     */
    private static Image createTransparentImage() {

        int[] rgbData = new int[screenWidth * screenHeight];
        int transparentColor = 0x550000FF;
        for(int i = rgbData.length; i-- != 0; ) {
              rgbData[i] = transparentColor;
        }

        Image image = Image.createRGBImage(rgbData, screenWidth, screenHeight, true);

        return image;
    }

    /**
     * Pointer handlers call this with the same codes to reuse the key logic. After the switch, the
     * key always goes to the AdView and a repaint follows.
     */
    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            // D-PAD UP / 2
            case -1: // UP
                // Moving up from the first row gives focus to the top banner; any other move takes
                // focus off the ads.
                if (state == 1) {
                    if (selectedIndex > 0) {
                        selectedIndex--;
                        adView.setFocus(false, false);
                    } else {
                        adView.setFocus(true, false);
                    }
                } else if (state == 3 || state == 2) {
                    textBox.scrollUp();
                    adView.setFocus(true, false);
                } else if (state == 4) {
                    adView.setFocus(true, false);
                } else if (state == 5) {
                    // UP and DOWN both toggle the link; leaving it gives focus to the top banner
                    // on UP and to the bottom banner on DOWN.
                    if (privacySelected) {
                        privacySelected = false;
                        adView.setFocus(true, false);
                    } else {
                        privacySelected = true;
                        adView.setFocus(false, false);
                    }
                }
                break;

            // D-PAD DOWN / 8
            case -2: // DOWN
                // Moving down from the last shown row gives focus to the bottom banner.
                if (state == 1) {
                    if (selectedIndex < menuCount - 1) {
                        selectedIndex++;
                        adView.setFocus(false, false);
                    } else {
                        adView.setFocus(false, true);
                    }
                } else if (state == 3 || state == 2) {
                    textBox.scrollDown();
                    adView.setFocus(false, true);
                } else if (state == 4) {
                    adView.setFocus(false, true);
                } else if (state == 5) {
                    if (privacySelected) {
                        privacySelected = false;
                        adView.setFocus(false, true);
                    } else {
                        privacySelected = true;
                        adView.setFocus(false, false);
                    }
                }
                break;

            // FIRE / 5
            case -5:
                // Help, Disclaimer and About store their page in pendingState and show the
                // full-screen ad first; the text is set now, so it is ready when adCallBack
                // switches pages.
                if (state == 1 && adView.getFocus() == -1) {
                    // Map selectedIndex to menu action:
                    // 0=Play, 1=Help, 2=Disclamer, 3=About, 4=Exit
                    if (selectedIndex == 0) {
                        // Play -> the grid canvas
                        state = 0;
                        // paint draws nothing for state 0; the grid canvas takes over the display.
                        CTBMidlet.midlet.callGridCanvas();
                    } else if (selectedIndex == 1) {
                        // Help
                        textBox.setText(SiteLinks.hintText);
                        pendingState = 2;
                        state = 7;
                    } else if (selectedIndex == 2) {
                        // Disclamer
                        textBox.setText(SiteLinks.aboutText);
                        pendingState = 3;
                        state = 7;
                    } else if (selectedIndex == 3) {
                        // About
                        privacySelected = false;
                        pendingState = 5;
                        state = 7;
                    } else if (selectedIndex == 4) {
                        // Exit
                        new ExitDialog(CTBMidlet.midlet, AppInfo.appName).show();
                    }
                    // (no High Score option)
                } else if (state == 5 && privacySelected) {
                    CTBMidlet.midlet.iOpenUrl(SiteLinks.privacyUrl);
                }
                break;

            // right soft key (-7): back to the main menu
            default:
                // Returns any page, including the full-screen ad, to the menu.
                if (keyCode == -7) {
                    if (state != 1) {
                        state = 1;
                    }
                }
                break;
        }
        // The AdView sees every key after the page has handled it.
        adView.keyPressed(keyCode);
        repaint();
    }

    // ==========================================
    // POINTER EVENTS
    // ==========================================
    protected final void pointerPressed(int x, int y) {
        // Resets the drag counter and keeps the start Y for pointerDragged.
        pointerStartY = y;
        dragCount = 0;
        if (state == 1) {
            int idx = menuIndexAt(x, y);
            if (idx != -1) {
                // Banner focus is cleared before the simulated FIRE, which acts only when
                // getFocus() returns -1. The first tap on a row selects it and a second tap
                // activates it.
                adView.setFocus(false, false);
                if (selectedIndex == idx) {
                    // Already selected → activate (same as FIRE)
                    keyPressed(-5);
                }
                selectedIndex = idx;
            }
            repaint();
        } else {
            // The back area is backImage's size at the bottom-right, where paint draws it; a hit
            // acts as -7 and returns early, so the AdView does not get this tap.
            if(!CTBMidlet.isNokiaAsha501()) {
            // Back button touch — skip on Asha 501 (MIDP BACK command handles it)
            if(x> screenWidth - backImage.getWidth() && y> screenHeight-backImage.getHeight()) {
                System.out.println(" Touch On Back Button ");
                keyPressed(-7);
                repaint();
                return;
            }}
        }
        // Privacy link touch on About page
        if (state == 5 && privacyImage != null) {
            if (x > screenWidth / 2 - privacyImage.getWidth() / 2 &&
                x < screenWidth / 2 + privacyImage.getWidth() / 2 &&
                y > privacyY && y < privacyY + privacyImage.getHeight()) {
                CTBMidlet.midlet.iOpenUrl(SiteLinks.privacyUrl);
            }

        }
        // Every tap not taken by the back area reaches the AdView as well.
        adView.pointerPressed(x, y);
    }

    /**
     * Every fourth drag event sends one UP or DOWN key, so a 12-event drag scrolls three times.
     * The start Y is not updated, so the direction is always relative to the press point.
     */
    protected final void pointerDragged(int x, int y) {
        dragCount++;
        if (dragCount % 4 == 0) {
            if (pointerStartY > y) {
                keyPressed(-1);
            } else {
                keyPressed(-2);
            }

        }
    }

    /**
     * Uses the same row step as drawMenu and strict bounds, so edge pixels and gaps between rows
     * give -1. Any exception, such as a missing background image, also gives -1.
     */
    private int menuIndexAt(int x, int y) {
        try {
            int yPos = menuTop;
            for (byte i = 0; i < menuCount; i++) {
                if (x > screenWidth / 2 - selectedWidth / 2 && x < screenWidth / 2 + selectedWidth / 2 &&
                    y > yPos && y < yPos + selectedIcon.getHeight()) {
                    return i;
                }
                yPos += selectedIcon.getHeight() + menuSpacing;
            }
        } catch (Exception ex) {
        }
        return -1;
    }

    /**
     * The parameter shadows the field. While adCallbackTarget is 2 the result goes to the category
     * canvas and the menu page is unchanged; otherwise the pending page, if there is one, opens
     * and pendingState returns to -1.
     */
    public final void adCallBack(int state) {
        System.out.println("Call advertisementsCallBack MainCanvas");
        if (CTBMidlet.adCallbackTarget == 2) {
            CTBMidlet.gridCanvas.relayKey(state);
            return;
        }
        if (pendingState != -1) {
            this.state = pendingState;
        }
        pendingState = -1;
        repaint();
    }

    public final void refresh() {
        repaint();
    }

    /**
     * Only the BACK command, added on the "501" platform, is handled: on a page it acts as -7, and
     * on the menu it asks the MIDlet to stop through midpStop.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            if (state != 1) {
                keyPressed(-7);
            } else {
                CTBMidlet.midlet.midpStop();
            }
        }
    }
}

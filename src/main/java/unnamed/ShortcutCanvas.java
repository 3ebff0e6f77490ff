/*
 * Draws a scrollable grid of labelled shortcut icons over a background, moves a selection cursor
 * with the keys or pointer, and opens the chosen item's address through CTBMidlet. initialize must
 * run before the canvas is shown: it supplies the labels and icons, builds the ad view, computes
 * the grid with computeLayout and loads the images that paint and pointerPressed use. Navigation
 * keeps cursor (the selected index) and pageIndex (the first visible row) in step, and drawItems
 * and findItemAt share the same cell geometry. The last item switches the static screenState to
 * addScreenId, after which paint hands the display to an Add form whose Submit saves the entry
 * through ShortcutStore and opens it.
 */
package unnamed;

import com.dortavex.ctb.CTBMidlet;
import com.dortavex.ctb.MainMenuCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * Also receives ad events as an AdListener, and commands both from itself and from the Add form.
 */
public final class ShortcutCanvas extends Canvas implements CommandListener, smapps.AdListener {

    /**
     * Value of screenState that shows the Add form; 0 shows the grid.
     */
    private int addScreenId = 3;
    private String[] labels;
    private int selectedIndex;
    /**
     * Vertical position of the arrow icons: 40% of the height when the object is built, e.g. 128
     * on a 320-pixel screen. sizeChanged does not update it.
     */
    private int iconY = (getHeight() * 40) / 100;
    private Image[] icons;
    private byte itemWidth = 50;
    private byte itemHeight = 50;
    private byte columns;
    private byte rows;
    /**
     * Value pageIndex takes when the grid is scrolled to its end: the total row count minus the
     * visible rows, at least 0.
     */
    private byte maxScrollPage;
    /**
     * Index of the first visible row; the first drawn item is pageIndex * columns.
     */
    private byte pageIndex;
    /**
     * Cells visible at once, rows * columns.
     */
    private byte itemsPerPage;
    /**
     * Number of grid rows the labels fill: labels.length divided by columns, rounded up.
     */
    private byte pageTotal;
    private byte fontHeight;
    private Font font;
    /**
     * Index of the selected item; it is a byte, so item counts must stay within 127.
     */
    private byte cursor;
    private boolean pendingRedraw = false;
    private boolean debugMode = false;
    private int gridY = 0;
    /**
     * Updated by the constructor, initialize and sizeChanged; paint places the back icon at
     * screenWidth.
     */
    public static int screenWidth;
    public static int screenHeight;
    private static Image backIcon;
    private smapps.AdView adView;
    private boolean loaded = false;
    /**
     * Static, so every instance shares it: 0 shows the grid, addScreenId the Add form.
     */
    private static int screenState;
    public ShortcutStore store;
    private Image upIcon;
    private Image downIcon;
    private Image backgroundImage;
    private Command backCommand;
    /**
     * Filled by ShortcutStore.loadEntries; openItem opens urls[i - 5] for grid item i.
     */
    public String[] names;
    String[] urls;
    private byte drawIndex;

    /**
     * Sets full-screen mode, opens a record store and records the screen size. The back command is
     * added only where CTBMidlet's device check at the next step is true; elsewhere paint draws a
     * touchable back icon instead.
     */
    public ShortcutCanvas() {
        setFullScreenMode(true);
        store = new ShortcutStore(this);
        screenWidth = getWidth();
        screenHeight = getHeight();
        if (CTBMidlet.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
    }

    public void initialize(byte state, String labels[], Image icons[]) {
        System.out.println("value of selllllllllindexxxxxxx" + 0);
        this.setFullScreenMode(true);
        System.out.println("Image Len " + icons.length);
        System.out.println("String Len " + labels.length);
        // Replaces the store opened by the constructor with a new one.
        store = new ShortcutStore(this);
        screenWidth = getWidth();
        screenHeight = getHeight();
        this.labels = labels;
        this.icons = icons;
        // The ad view is sized from MainMenuCanvas's screen size, not from this canvas's.
        adView = smapps.AdView.create(CTBMidlet.midlet, MainMenuCanvas.screenWidth, MainMenuCanvas.screenHeight, this, this, CTBMidlet.adFlag);

        screenState = 0;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // One pixel of spacing is added to the font height used for row steps.
        fontHeight = (byte) (font.getHeight() + 1);
        // Needs fontHeight and labels to be set above.
        computeLayout();
        // The form and its fields are instance field initializers, which Java runs before any
        // constructor body, so they exist here even though they are declared further down.
        addForm.addCommand(exitCommand);
        addForm.addCommand(submitCommand);
        addForm.append(nameField);
        addForm.append(urlField);
        addForm.setCommandListener(this);

        // Steps forward until the cursor wraps to item 0, which also resets pageIndex to 0; a
        // cursor already at 0 keeps its pageIndex.
        while (cursor != 0) {
            moveNext();
        }
        // A failed load only prints the stack trace, and the images after it in this block are not
        // loaded.
        try {
            backIcon = Image.createImage("/res/game/back.png");
            upIcon = Image.createImage("/res/siteIcons/up.png");
            downIcon = Image.createImage("/res/siteIcons/down.png");
            backgroundImage = Image.createImage("/res/siteIcons/bg.png");

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        new Startup();
        // In landscape the background is rescaled from the screen size with ImageUtils.
        if (getWidth() > getHeight()) {
            int scaleImgw = ImageUtils.scaleValue(screenWidth, 100);
            int scaleImgh = ImageUtils.scaleValue(screenHeight, 100);
            backgroundImage = ImageUtils.scaleImage(backgroundImage, scaleImgw, scaleImgh);
        }
        // Screens 160 pixels tall or shorter get a rescaled back icon.
        if (getHeight() <= 160) {
            int scaleImgw = ImageUtils.scaleValue(screenWidth, 46);
            int scaleImgh = ImageUtils.scaleValue(screenHeight, 18);
            backIcon = ImageUtils.scaleImage(backIcon, scaleImgw, scaleImgh);
        }
    }

    /**
     * Derives the grid from the current size. Example: height 320 and fontHeight 13 leave 320 -
     * 2*(13+6) = 282 pixels, so rows = 282 / (50+2+13+5) = 4; width 240 gives columns = (240-10) /
     * 90 = 2. Eleven labels then need 6 rows, so maxScrollPage is 2 and 8 cells show at once.
     */
    private void computeLayout() {
        int bStageHeight = getHeight() - ((fontHeight + 6) << 1);
        gridY = fontHeight + 27;
        // The grid starts below a header band; screens taller than 600 start it 20 pixels lower.
        gridY = fontHeight + 5 + 20;
        if (screenHeight > 600) {
            gridY += 20;
        }
        // Screens 160 or shorter use a fixed 2 by 2 grid.
        if (getHeight() > 160) {
            rows = (byte) (bStageHeight / (itemHeight + 2 + fontHeight + 5));
            System.out.println("in main screen canvas, bVerticalNumber: " + rows);
            columns = (byte) ((getWidth() - 10) / (itemWidth + 10 + 30));
        } else {
            rows = 2;
            columns = 2;
        }

        // A partly filled last row counts as one row. columns must be nonzero here, and it is 0
        // when the width is under 100.
        pageTotal = (byte) (labels.length % columns);
        if (pageTotal != 0) {
            pageTotal = 1;
        }
        pageTotal += labels.length / columns;
        maxScrollPage = (byte) (pageTotal - rows);
        if (maxScrollPage < 0) {
            maxScrollPage = 0;
        }
        itemsPerPage = (byte) (rows * columns);

    }

    /**
     * Keeps the selected item across a size change.
     */
    public void sizeChanged(int iScreenWidth, int iScreenHeight) {
        byte k = cursor;
        screenWidth = iScreenWidth;
        screenHeight = iScreenHeight;
        computeLayout();
        // Replays forward moves from item 0 to the saved index, so each page boundary crossed
        // under the new layout advances pageIndex; pageIndex is not reset first.
        cursor = 0;
        while (cursor != k) {
            moveNext();
        }
        repaint();
    }

    /**
     * Fills white, draws the content for the current state, then the ad view on top, then the
     * touch controls. In the add state it only greys the canvas and hands the display to the Add
     * form.
     */
    public void paint(Graphics g) {
        System.out.println("screennnnn " + screenState);
        setFullScreenMode(true);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (screenState == 0) {
            g.drawImage(backgroundImage, 0, 0, 0);
            drawItems(g);
        } else if (screenState == addScreenId) {
            g.setColor(0xC0C0C0);
            g.fillRect(0, 0, getWidth(), getHeight());
            CTBMidlet.display.setCurrent(addForm);
        }
        adView.paint(g, 0, 0);
        // The back icon sits at the bottom right, 10 pixels above the bottom edge. The arrows sit
        // at iconY, downIcon on the left and upIcon on the right, matching the hit areas in
        // pointerPressed.
        if (MainMenuCanvas.touchMode) {
          
            if (!CTBMidlet.isNokiaAsha501()) {
                g.drawImage(backIcon, screenWidth, getHeight() - 10, Graphics.BOTTOM | Graphics.RIGHT);
            }
            if (getHeight() > 160) {
                g.drawImage(downIcon, 0, iconY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(upIcon, getWidth(), iconY, Graphics.TOP | Graphics.RIGHT);
            }
        }
    }

    /**
     * Draws up to rows * columns cells starting at item pageIndex * columns and stops after the
     * last label. findItemAt repeats this geometry, so a change here must also be made there.
     */
    private void drawItems(Graphics g) {
        int k = gridY;
        // Centres the grid using a 20-pixel gap per column, e.g. width 240 with 2 columns: (240 -
        // 140) / 2 + 20 = 70.
        int x = (getWidth() - (itemWidth + 20) * columns) / 2 + 20;
        int loopX = x;
        byte bPosition = (byte) (pageIndex * columns);
        System.out.println("value of bposssssssssssssition" + bPosition);
        mloop1:
        for (byte i = 0; i < rows; i++) {
            for (byte j = 0; j < columns; j++) {
                if (bPosition >= labels.length) {
                    break mloop1;
                }
                // The selected cell gets two overlapping rounded outlines; on short screens with
                // isAddEnable set they are drawn 20 pixels up and to the left.
                if (bPosition == cursor) {
                    g.setColor(0, 128, 192);
                    if (!CTBMidlet.isAddEnable) {
                        g.drawRoundRect(x - 2, k - 2, itemWidth + 4, itemHeight + 4, 8, 8);
                        g.drawRoundRect(x - 3, k - 1, itemWidth + 6, itemHeight + 2, 10, 10);
                    } else {
                        if (getHeight() > 160) {
                            g.drawRoundRect(x - 2, k - 2, itemWidth + 4, itemHeight + 4, 8, 8);
                            g.drawRoundRect(x - 3, k - 1, itemWidth + 6, itemHeight + 2, 10, 10);

                        } else {
                            g.drawRoundRect(x - 20, k - 20, itemWidth, itemWidth, 4, 4);
                            g.drawRoundRect(x - 20, k - 20, itemWidth, itemWidth, 8, 8);

                        }
                    }
                }
                g.setFont(font);
                g.setColor(0);

                // Short screens draw the icon 10 pixels higher, and findItemAt shifts its hit box
                // the same way.
                if (getHeight() > 160) {

                    g.drawImage(icons[bPosition], x, k, Graphics.TOP | Graphics.LEFT);
                } else {

                    g.drawImage(icons[bPosition], x, k - 10, 0);
                }

                // Horizontally centre the label under the icon
                short textX = (short) (x + ((itemWidth - font.stringWidth(labels[bPosition])) / 2));
                // With two or fewer columns the label goes under the icon in tall portrait, at a
                // fixed point in landscape at least 320 wide, and over the icon on short portrait
                // screens.
                if (columns <= 2) {
                    if (getWidth() < getHeight() && (getHeight() > 160)) {
                        g.drawString(labels[bPosition], textX, k + itemHeight + 2, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((getWidth() > getHeight()) && (getWidth() >= 320)) {
                        g.drawString(labels[bPosition], 50, 100, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((getWidth() < getHeight()) && (getHeight() <= 160)) {
                        g.drawString(labels[bPosition], textX - 7, k + itemHeight - 40, 0);
                    }
                } else {
                    // With more columns the label's bottom-centre anchor is placed 20 pixels right
                    // of textX.
                    g.drawString(labels[bPosition], textX + 20, k + itemHeight + 2, Graphics.HCENTER | Graphics.BOTTOM);
                }

                // Landscape spreads columns 40 pixels apart instead of 20.
                if (getWidth() < getHeight()) {
                    x += itemWidth + 20;
                } else {
                    x += itemWidth + 40;
                }
                bPosition++;
                System.out.println("value of bposssssssss" + bPosition);
            }
            // The row step depends on orientation and size: tall portrait adds the label height
            // plus 7, short portrait adds 8, and landscape at least 320 wide adds the label height
            // plus 20.
            if (getWidth() < getHeight() && (getHeight() > 160)) {
                k += itemHeight + 2 + fontHeight + 5;
            }
            if (getWidth() < getHeight() && (getHeight() <= 160)) {
                k += itemHeight + 8;
            }
            if ((getWidth() > getHeight()) && (getWidth() >= 320)) {
                k += itemHeight + 10 + fontHeight + 10;
            }
            x = loopX;
        }
    }

    /**
     * Every key, handled or not, is then passed to the ad view and a repaint is requested.
     * pointerPressed and findItemAt call this method with these key codes to reuse the same
     * actions.
     */
    public void keyPressed(int iKeyCode) {

        System.out.println("value of bpostion----" + cursor);
        switch (iKeyCode) {

            // soft keys
            case -7:
            case -6:
                // In the Add state the soft keys return to the grid; on the grid they leave to the
                // main canvas.
                if (screenState != 0) {
                    screenState = 0;
                } else if (screenState == 0) {
                    CTBMidlet.midlet.callMainCanvas();
                }
                break;

            // fire
            case -5:


                // Cursor positions 0 to 4 each open a fixed address. openItem then handles the
                // rest, including the Add item when it is the last one.
                if (cursor == 0) {
                    int count = 0;
                    System.out.println("value of bcount" + count);
                    CTBMidlet.midlet.iOpenUrl("https://www.facebook.com/");
                }
                if (cursor == 1) {
                    int count = 0;
                    System.out.println("value of bcount" + count);
                    CTBMidlet.midlet.iOpenUrl("https://www.google.co.in/webhp?sourceid=chrome-instant&ion=1&espv=2&ie=UTF-8#q=bing");
                }
                if (cursor == 2) {
                    int count = 0;
                    System.out.println("value of bcount" + count);
                    CTBMidlet.midlet.iOpenUrl("https://www.google.co.in/");
                }
                if (cursor == 3) {
                    int count = 0;
                    System.out.println("value of bcount" + count);
                    CTBMidlet.midlet.iOpenUrl("https://www.youtube.com/?gl=IN");
                }
                if (cursor == 4) {
                    int count = 0;
                    System.out.println("value of bcount" + count);
                    CTBMidlet.midlet.iOpenUrl("https://www.google.co.in/search?q=twitter&oq=t&aqs=chrome.0.69i59j69i61j69i60j69i57j0l2.1166j0j1&sourceid=chrome&es_sm=93&ie=UTF-8");
                }
                openItem(cursor);
                break;

            // right
            case -4:
                moveNext();
                break;

            // left
            case -3:
                // From item 0 the cursor wraps to the last item and the view scrolls to show the
                // last rows, e.g. 6 rows with 4 visible gives pageIndex 2.
                if (cursor == 0) {
                    cursor = (byte) labels.length;
                    cursor -= 1;
                    pageIndex = (byte) (pageTotal - rows);
                    if (pageIndex < 0) {
                        pageIndex = 0;
                    }
                } else {
                    // Stepping back past the first visible cell scrolls up one row.
                    cursor -= 1;
                    if (cursor < pageIndex * columns) {
                        pageIndex--;
                    }
                }
                break;

            // down
            case -2:

                // Past the last row the cursor wraps to the same column of the first row. Example:
                // 11 items in 3 columns fill 4 rows, or 12 cells; cursor 10 moves to 13, and 13 %
                // 12 = 1.
                if (cursor + columns >= pageTotal * columns) {
                    cursor = (byte) ((cursor + columns) % (pageTotal * columns));
                    pageIndex = 0;
                } else {
                    cursor += columns;
                    // Scrolls down one row when the cursor leaves the visible cells.
                    if (cursor >= pageIndex * columns + itemsPerPage) {
                        pageIndex++;
                    }
                    // Landing on an empty slot of the last row moves the cursor to the last item.
                    if (cursor > labels.length - 1) {
                        cursor = (byte) (labels.length - 1);
                    }
                }
                if (cursor > 10) {
                    adView.setScrollFlags(false, true);
                }
                break;

            // up
            case -1:

                // Above the first row the cursor wraps to the same column of the last row, clamped
                // to the last item. Example with 11 items in 3 columns: cursor 1 gives 12 + 1 - 3
                // = 10, and cursor 2 gives 11, which is clamped to 10.
                if (cursor - columns < 0) {
                    cursor = (byte) (pageTotal * columns + (cursor - columns));
                    if (cursor > labels.length - 1) {
                        cursor = (byte) (labels.length - 1);
                    }
                    // Scrolls so the last rows are visible, as the left-key wrap does.
                    pageIndex = (byte) (pageTotal - rows);
                    if (pageIndex < 0) {
                        pageIndex = 0;
                    }
                } else {
                    cursor -= columns;
                    if (cursor < pageIndex * columns) {
                        pageIndex--;
                    }
                }

                if (cursor < 0) {
                    adView.setScrollFlags(true, false);
                }
                break;
            default:
                break;

        }
        adView.keyPressed(iKeyCode);
        repaint();
    }

    /**
     * Advances the selection by one item, wrapping from the last item to the first and scrolling
     * one row when the cursor passes the visible cells. Example: 2 columns, 8 visible cells and
     * pageIndex 0: moving the cursor from 7 to 8 makes pageIndex 1, so drawing starts at item 2.
     */
    private void moveNext() {
        if (cursor == labels.length - 1) {
            System.out.println("value of item length" + labels.length);
            cursor = 0;
            pageIndex = 0;
        } else {
            ++cursor;
            if (cursor >= pageIndex * columns + itemsPerPage) {
                pageIndex++;
            }
        }
    }
    /**
     * The URL field starts with the prefix that commandAction rejects when it is entered on its
     * own.
     */
    private Form addForm = new Form("Add");
    private Command submitCommand = new Command("Submit", Command.SCREEN, 1);
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);
    private TextField nameField = new TextField("Name:", "", 20, TextField.ANY);
    private TextField urlField = new TextField("URL:", "http://www.", 50, TextField.ANY);
    /**
     * Hold the values from the last Submit.
     */
    private String enteredName = "Name";
    private String enteredUrl = "URL";

    /**
     * Acts only while the grid is shown, and checks for the last item first. Items 0 to 4 open
     * nothing here, because the fire key opens them. From item 5 on, item i opens urls[i - 5],
     * e.g. item 7 opens urls[2], so urls must be loaded in that order.
     */
    private void openItem(int selectedIndex) {

        if (screenState == 0) {
            // The last item opens the "Add" form
            if (selectedIndex == labels.length - 1) {
                System.out.println("iam in firekey screennnnnn");
                screenState = addScreenId;
                return;
            }
            if (selectedIndex < 5) {
                screenState = 0;
            } else {
                System.out.println("value of selectedindex" + selectedIndex);

                // offsetIndex + 1 below equals selectedIndex - 5.
                int offsetIndex = selectedIndex - 6;


                System.out.println("valueeeeee offff index" + (offsetIndex + 1));

                CTBMidlet.midlet.iOpenUrl(urls[offsetIndex + 1]);

            }
        }
    }

    /**
     * Tests touch targets in order: the scroll arrows, then the back icon, then the grid. A hit on
     * back returns before the grid test; every other press also reaches the ad view.
     */
    protected void pointerPressed(int iX, int iY) {

        System.out.println("value of y" + iY);
        if (getHeight() > 160) {
            // The left arrow acts as the right key (-4) and the right arrow as the left key (-3);
            // both take their vertical range from downIcon's height.
            if ((iX >= 0 && iX <= downIcon.getWidth()) && (iY >= iconY && iY <= iconY + downIcon.getHeight())) {
                keyPressed(-4);
            }

            if ((iX >= getWidth() - upIcon.getWidth() && iX <= getWidth()) && (iY >= iconY && iY <= iconY + downIcon.getHeight())) {
                keyPressed(-3);
            }
        }
        if (!CTBMidlet.isNokiaAsha501()) {
            // The back hit area is measured from MainMenuCanvas.screenHeight, not from this
            // canvas's height.
            if (iX > screenWidth - backIcon.getWidth() && iY > MainMenuCanvas.screenHeight - backIcon.getHeight()) {
                System.out.println(" Touch On Back Button ");
                keyPressed(-7);
                return;

            }
        }
        // For items 0 to 4 findItemAt has already sent key -5, which opens them; openItem opens
        // the others, so a hit opens its item once.
        selectedIndex = findItemAt(iX, iY);
        System.out.println("x " + iX + "  y  " + iY + " selectedIndex " + selectedIndex);
        if (selectedIndex != -1) {
            cursor = (byte) selectedIndex;
            repaint();
            openItem(selectedIndex);
        }
        adView.pointerPressed(iX, iY);
    }

    protected void pointerReleased(int n, int n2) {
    }

    /**
     * Returns the index of the item under the point, or -1. The cells are where drawItems draws
     * the icons. It also leaves drawIndex at the last index checked.
     */
    private int findItemAt(int x, int y) {
        int k = gridY;
        int loopX = (getWidth() - (itemWidth + 20) * columns) / 2 + 20;
        int x1 = loopX;
        drawIndex = (byte) (pageIndex * columns);
        mloop:
        for (byte i = 0; i < rows; i++) {
            for (byte j = 0; j < columns; j++) {
                if (drawIndex >= labels.length) {
                    break mloop;
                }
                // The hit box is itemWidth by itemHeight, measured from the icon's top-left
                // corner.
                if (x >= x1 && x <= (x1 + itemWidth)) {
                    System.out.println("within range of x");
                    // Short screens move the box up 10 pixels, like the icons in drawItems.
                    int top = (getHeight() > 160) ? k : k - 10;
                    if (y >= top && y <= (top + itemHeight)) {
                        System.out.println("within range of y");
                        // For items 0 to 4 this sends the fire key at once, so the fixed address
                        // opens, the ad view gets -5 and a repaint is requested before
                        // pointerPressed goes on.
                        if (drawIndex == 0) {
                            System.out.println("value of bPosition" + drawIndex);
                            cursor = 0;
                            keyPressed(-5);
                            System.out.println("value of screen" + screenState);
                        } else if (drawIndex == 1) {
                            System.out.println("value of bPosition" + drawIndex);
                            cursor = 1;
                            keyPressed(-5);
                        } else if (drawIndex == 2) {
                            System.out.println("value of bPosition" + drawIndex);
                            cursor = 2;
                            keyPressed(-5);
                        } else if (drawIndex == 3) {
                            System.out.println("value of bPosition" + drawIndex);
                            cursor = 3;
                            keyPressed(-5);
                        } else if (drawIndex == 4) {
                            System.out.println("value of bPosition" + drawIndex);
                            cursor = 4;
                            keyPressed(-5);
                        }
                        return drawIndex;
                    }
                }
                // The column and row steps must match drawItems exactly, or presses land on the
                // wrong item.
                x1 += (getWidth() < getHeight()) ? itemWidth + 20 : itemWidth + 40;
                drawIndex++;
            }
            if (getWidth() < getHeight() && (getHeight() > 160)) {
                k += itemHeight + 2 + fontHeight + 5;
            }
            if (getWidth() < getHeight() && (getHeight() <= 160)) {
                k += itemHeight + 8;
            }
            if ((getWidth() > getHeight()) && (getWidth() >= 320)) {
                k += itemHeight + 10 + fontHeight + 10;
            }
            x1 = loopX;
        }
        return -1;
    }

    /**
     * Forwards each ad event code unchanged to the main canvas's adCallBack.
     */
    public void relayEvent(int n) {
        CTBMidlet.midlet.mainCanvas.adCallBack(n);
    }

    public void onResume() {
    }

    /**
     * Handles Submit and Exit from the Add form, and the back command added in the constructor.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == submitCommand) {
            enteredName = nameField.getString();
            enteredUrl = urlField.getString();

            System.out.println("click on submit buttobnnnnnnnnnnnnnnnn");

            // The URL field's prefix alone names no site.
            if (enteredName.length() > 0 && enteredUrl.length() > 9 && !enteredUrl.equals("http://www.")) {
                // A URL must be longer than 9 characters, so a 7-character URL fails and the
                // website alert shows. A valid entry is opened, saved, and the grid canvas is
                // rebuilt and shown.
                CTBMidlet.midlet.iOpenUrl(enteredUrl);
                // saveEntry closes this store afterwards.
                store.saveEntry(enteredName, enteredUrl);
                CTBMidlet.midlet.buildGridCanvas();
                CTBMidlet.display.setCurrent(CTBMidlet.gridCanvas);
                screenState = 0;
            } else if (enteredName.length() == 0) {
                ImageUtils.showAlert("Please add name");
            } else {
                ImageUtils.showAlert("Check website name");
            }
        } else if (command == exitCommand) {
            screenState = 0;
            CTBMidlet.display.setCurrent(CTBMidlet.gridCanvas);
        } else if (command == backCommand) {
            // From the grid, Back leaves to the main canvas; from the Add state it acts as the
            // soft key and returns to the grid.
            if (screenState == 0) {
                CTBMidlet.midlet.callMainCanvas();
            } else {
                keyPressed(-7);
            }

        }
    }
}

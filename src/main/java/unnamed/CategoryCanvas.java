/*
 * Draws a scrollable grid of icons with names and moves a selection with keys, drags and taps. The
 * static screenState switches the canvas between the grid (0), a green screen painted by gameView
 * (1), the detail MenuList (2) and the add form (3). setItems has to run before painting or input,
 * because it builds the ad view, font, layout and menus. Opening the last item shows the form,
 * whose Submit saves a name and URL through RecordStoreLoader. Indices below 12 open site lists,
 * and the rest open recordUrls entries. Every key and pointer press is also passed on to the ad
 * panel.
 */
package unnamed;

import com.dortavex.launcher.CTBMidlet;
import com.dortavex.launcher.MainCanvas;
import com.dortavex.launcher.MenuList;
import com.dortavex.launcher.SiteLinks;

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

import smapps.AdListener;
import smapps.AdView;

public final class CategoryCanvas extends Canvas implements CommandListener,
        AdListener {

    /**
     * These are the values screenState takes besides 0, which is the grid.
     */
    private static int stateGame = 1;
    private int stateDetail = 2;
    private int stateForm = 3;

    private String[] itemNames;
    private Image[] itemIcons;
    /**
     * Each column takes cellWidth+20 pixels across, and each row takes cellHeight+2+lineHeight+5
     * down, in drawGrid and the pointer hit test alike.
     */
    private byte cellWidth = 50;
    private byte cellHeight = 50;
    private byte columns;
    private byte visibleRows;
    private byte maxScroll;

    /**
     * selectedIndex is an absolute item index and topRow is the first row drawn. visibleCount is
     * visibleRows*columns, and rowCount counts a partial last row as a full row.
     */
    private byte selectedIndex;
    private byte topRow;
    private byte visibleCount;
    private byte rowCount;
    private Font font;
    private byte lineHeight;
    private boolean loaded = false;
    private boolean ready = false;
    private int contentTop = 0;
    private static int canvasWidth;
    private static int canvasHeight;
    private static Image backImage;
    private AdView adPanel;
    private int lastPointerY = 0;
    private boolean extraFlag = false;
    /**
     * Static, so every instance shares it, including a grid canvas rebuilt after Submit.
     */
    private static int screenState;

    private Command backCommand;
    private MenuList gameView;
    private MenuList detailView;
    private javax.microedition.lcdui.Form addForm = new javax.microedition.lcdui.Form("Add");
    private Command submitCommand = new Command("Submit", Command.SCREEN, 1);
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);
    private TextField nameField = new TextField("Name:", "", 20, TextField.ANY);
    private TextField urlField = new TextField("URL:", "", 50, TextField.ANY);
    /**
     * recordNames and recordUrls are filled by RecordStoreLoader.loadRecords, and recordUrls is
     * read as recordUrls[index - 12] in openItem.
     */
    public RecordStoreLoader recordStore;
    public String[] recordNames;
    String[] recordUrls;
    public static int selectedCategory = 0;
    /**
     * Set when a tap opens the detail list, so that the release of that same tap is not passed on
     * to detailView.
     */
    private boolean pointerConsumed = false;
    /**
     * Counts drag events, so that only every third one becomes a key step.
     */
    private int dragCounter = 0;
    private boolean pointerMoved = false;

    public CategoryCanvas() {
        setFullScreenMode(true);
        recordStore = new RecordStoreLoader(this);
        canvasWidth = this.getWidth();
        canvasHeight = getHeight();
        // Only the Asha 501 gets a BACK command; other devices use the back image drawn
        // bottom-right in touch mode.
        if (CTBMidlet.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
    }

    /**
     * Both arrays are read with one index in drawGrid, so each name needs an icon at the same
     * position.
     */
    public final void setItems(byte arg, String[] s, Image g[]) {

        setFullScreenMode(true);
        System.out.println("Image Len " + g.length);
        System.out.println("String Len " + s.length);
        recordStore = new RecordStoreLoader(this);
        canvasWidth = this.getWidth();
        canvasHeight = getHeight();
        this.itemNames = s;
        this.itemIcons = g;
        this.adPanel = AdView.create(CTBMidlet.midlet, MainCanvas.screenWidth, MainCanvas.screenHeight, this, this, CTBMidlet.adFlag);
        screenState = 0;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        lineHeight = (byte) (font.getHeight() + 1);
        computeLayout();
        addForm.addCommand(exitCommand);
        addForm.addCommand(submitCommand);
        addForm.append(nameField);
        addForm.append(urlField);
        addForm.setCommandListener(this);
        // Steps forward until the selection wraps to 0, because advanceSelection also resets
        // topRow on the wrap. On a fresh instance selectedIndex is already 0.
        while (selectedIndex != 0) {
            advanceSelection();
        }
        try {
            backImage = Image.createImage("/res/game/back.png");
        } catch (IOException f) {
            f.printStackTrace();
        }
        gameView = new MenuList(canvasWidth, canvasHeight);
        detailView = new MenuList(canvasWidth, canvasHeight);

        new Startup();
    }

    private void computeLayout() {
        // With height 320 and lineHeight 14, avail is 320-2*20=280 and the row pitch is
        // 50+2+14+5=71, so visibleRows is 3. With width 240, columns is 230/70=3. For 14 items
        // rowCount is 1+4=5, maxScroll is 2 and visibleCount is 9.
        short avail = (short) (getHeight() - ((lineHeight + 6) << 1));
        contentTop = lineHeight + 27;
        contentTop=lineHeight+5+30;
        // Taller screens push the grid 40 pixels lower.
        if(this.canvasHeight>600){contentTop += 40;}
        visibleRows = (byte) (avail / (cellHeight + 2 + lineHeight + 5));
        System.out.println("in main screen canvas, bVerticalNumber: " + visibleRows);
        columns = (byte) ((getWidth() - 10) / (cellWidth + 20));
        // A ceiling division: any remainder adds one partial row.
        rowCount = (byte) (itemNames.length % columns);
        if (rowCount != 0) {
            rowCount = 1;
        }
        rowCount += (byte) (itemNames.length / columns);
        // This is the number of rows that lie beyond the view, and it is kept at 0 or above.
        maxScroll = (byte) (rowCount - visibleRows);
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        visibleCount = (byte) (visibleRows * columns);
    }

    public final void sizeChanged(int width, int height) {
        // Kept because the replay below restarts selectedIndex at 0.
        byte oldIndex = selectedIndex;
        canvasWidth = width;
        canvasHeight = height;
        computeLayout();
        // Replays advanceSelection from 0 and the top row up to the old index so topRow matches
        // the new layout.
        for (selectedIndex = 0, topRow = 0; selectedIndex != oldIndex; advanceSelection()) {
            ;
        }
        repaint();
    }

    public final void paint(Graphics g) {
        System.out.println("screennnnn " + screenState);
        setFullScreenMode(true);
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (screenState == 0) {
            this.drawGrid(g);
        } else if (screenState == stateGame) {
            g.setColor(0x00ff00);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            if (gameView != null) {
                gameView.paintMenu(g);
            }
        } else if (screenState == stateDetail) {

            g.setColor(0xC0C0C0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            if (detailView != null) {
                detailView.paintMenu(g);
            }
        } else if (screenState == stateForm){


            g.setColor(0xC0C0C0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            // In form state, painting hands the display to addForm, whose commands then come to
            // commandAction.
            CTBMidlet.display.setCurrent(addForm);
        }

        // The ad is drawn at the origin on top of every state.
        adPanel.paint(g, 0, 0);
        // This is drawn under the same conditions that pointerPressed uses to treat a bottom-right
        // touch as Back.
        if(MainCanvas.touchMode && !CTBMidlet.isNokiaAsha501()){
            g.drawImage(backImage, canvasWidth, this.getHeight(),
                    Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    private void drawGrid(Graphics g) {
        int y = contentTop;

        // The columns are centred. With width 240 and 3 columns, x starts at (240-210)/2+5=20.
        int x = ((getWidth() - ((cellWidth + 20) * columns)) / 2) + 5;
        int startX=x;
        int shownRows = Math.min(visibleRows, rowCount);
        byte index = (byte) (topRow * columns);
        if (maxScroll > 0) {
        int trackHeight = shownRows * (cellHeight + 2 + lineHeight + 5);
            trackHeight -=  5;
            // With 3 shown rows the track is 213-5=208. With maxScroll 2 the thumb is 69 with a
            // remainder of 1, so at topRow 2 it ends at 3+138+70=211, the track's bottom.
            int thumbHeight = trackHeight / (maxScroll + 1);
            int thumbRest = trackHeight % (maxScroll + 1);
            g.setColor(0xffffff);
            g.fillRect(getWidth() - 4 - 3, y + 3, 4, trackHeight);
            g.setColor(0xd2d2d2);
            g.drawRect(getWidth() - 4 - 3, y + 3, 4, trackHeight);
            g.setColor(0x0080c0);
            g.fillRect(getWidth() - 4 - 3, y + 3 + (topRow * thumbHeight), 4, thumbHeight + thumbRest);
        }

        for (byte row = 0; row < visibleRows; row++) {
            for (byte col = 0; col < columns; col++) {
                // Drawing stops at the last item, leaving the rest of a partial row empty.
                if (index >= itemNames.length) {
                    return;
                }
                if (index == selectedIndex) {
                    g.setColor(0x0080c0);

                        g.drawRoundRect(

                                    x-2,
                                    y-2,
                                     cellWidth+4,
                                       cellHeight+4, 8, 8);
                            g.drawRoundRect(
                                    x-3,
                                    y-1,
                                  cellWidth+6,
                                   cellHeight+2, 10, 10);

                }
                g.setFont(font);
                g.setColor(0x000000);
                g.drawImage(itemIcons[index], x, y,
                        Graphics.LEFT | Graphics.TOP);
                // Centres the name under the icon; a name wider than the cell starts left of it.
                short textX = (short) (x + ((cellWidth - font.stringWidth(itemNames[index])) / 2));
                    // Names are drawn under each icon only when there are 3 columns or fewer.
                    if(columns <= 3){
                g.drawString(itemNames[index], textX, (y + cellHeight + 2),
                        Graphics.LEFT | Graphics.TOP);

}else{
               // with many columns only the selected item's name is shown, at the bottom
               g.drawString(itemNames[selectedIndex], (canvasWidth/2), (canvasHeight-(font.getHeight()+10)),
                        Graphics.HCENTER | Graphics.BOTTOM);

}
                x += cellWidth+20;
                index++;
            }
            y += cellHeight + 2+ lineHeight + 5;
            x =startX;
        }

    }


    public final void keyPressed(int i) {
         // The detail list gets the key first, and the switch below still runs. Arrow keys move
         // the grid selection underneath, but openItem acts only in grid state.
         if(detailView !=null && screenState == this.stateDetail){
             detailView.handleKey(i);
         }
        switch (i) {
            case -7: // Right softkey.

                // From any other screen this returns to the grid; only on the grid does it leave
                // to the main canvas.
                if(screenState != 0){
                    screenState =0;
                    break;
                }
                CTBMidlet.midlet.callMainCanvas();
                break;

            case -6: // Left softkey.
            case -5: // Fire key.
                openItem(selectedIndex);
                break;
            case -4: // Right key.
                advanceSelection();
                break;
            case -2: // Down key.
                // With 3 columns and 5 rows there are 15 slots. From 13, 16 wraps to 16%15=1 with
                // topRow 0, while from 10 it moves to 13.
                if (selectedIndex + columns >= rowCount * columns) {
                    selectedIndex = (byte) ((selectedIndex + columns) % (rowCount * columns));
                    topRow = 0;
                } else {
                    selectedIndex += columns;
                    if (selectedIndex >= topRow * columns + visibleCount) {
                        topRow++;

                    }
                    // On a partial last row the step can pass the end, so it is clamped to
                    // the last item.
                    if(selectedIndex>itemNames.length-1){selectedIndex = (byte)(itemNames.length - 1); }
                }if(selectedIndex >10){
                            adPanel.setFocus(false, true);
                        }else{
                            adPanel.setFocus(false, false);
                        }
                break;

                    case -3: // Left key.
                        // Left from the first item wraps to the last one and scrolls to the last
                        // page.
                        if (selectedIndex == 0) {
                            selectedIndex = (byte) (itemNames.length - 1);
                            topRow = (byte) (rowCount - visibleRows);
                            if (topRow < 0) {
                                topRow = 0;
                            }
                        } else {
                            selectedIndex--;
                            if (selectedIndex < topRow * columns) {
                                topRow--;
                            }
                        }

                        break;



            case -1: // Up key.

                if (selectedIndex - columns < 0) {
                    // With 3 columns and 5 rows, Up from 1 goes to 15-2=13. From 2 it gives 14,
                    // which is clamped to 13 when there are 14 items, and topRow becomes 5-3=2.
                    selectedIndex = (byte) (rowCount * columns + (selectedIndex - columns));
                    if(selectedIndex>itemNames.length-1){selectedIndex = (byte) (itemNames.length - 1); }
                    topRow = (byte) (rowCount - visibleRows);
                    if (topRow < 0) {
                        topRow = 0;
                    }
                } else {
                    selectedIndex -= columns;
                    if (selectedIndex < topRow * columns) {
                        topRow--;
                    }
                } if(selectedIndex <= 1){
                            adPanel.setFocus(true, false);
                        }else{
                            adPanel.setFocus(false, false);
                        }

                break;



            default:
                break;
        }

    // The ad panel sees every key, whatever state the canvas is in.
    adPanel.keyPressed(i);
    repaint();
    }

    /**
     * Moves one item forward, wrapping from the last item to 0. Scrolling happens when the
     * selection leaves the visible block: with visibleCount 9 and topRow 0, going from 8 to 9
     * makes topRow 1.
     */
    private void advanceSelection() {
        if (selectedIndex == itemNames.length - 1) {
            selectedIndex = 0;
            topRow = 0;
            return;
        }
        selectedIndex++;
        if (selectedIndex >= topRow * columns + visibleCount) {
            topRow++;
        }
    }

    /**
     * Acts only in grid state. The last item shows the add form, indices 0 to 11 load
     * SiteLinks.siteNames[i] into the detail list, and the others open recordUrls[i - 12].
     */
    private void openItem(int i) {
        if (screenState == 0) {
            if (i == itemNames.length - 1) {
                this.screenState = stateForm;
            } else if (i < 12) {
                selectedCategory = i;
                System.out.println("value of index=" + i + "length of categpry name" + SiteLinks.siteNames.length);
                detailView.setMenu("", SiteLinks.siteNames[i], canvasWidth, canvasHeight, "", "");

                screenState = stateDetail;
                pointerConsumed = true;
            } else {
                i -= 12;
                System.out.println("index" + i);
                CTBMidlet.midlet.iOpenUrl(recordUrls[i]);
            }
        }
    }
    protected final void pointerPressed(int x, int y) {
        lastPointerY = y;
        pointerMoved = false;
        if(!CTBMidlet.isNokiaAsha501()){
        // The back image's bottom-right area is tested against MainCanvas.screenHeight. A hit goes
        // back and returns before the grid test and the ad panel see the press.
        if (x > canvasWidth - backImage.getWidth() && y > MainCanvas.screenHeight - backImage.getHeight()) {
            System.out.println(" Touch On Back Button ");
            pointerMoved = true;
            keyPressed(-7);
            return;
        }
        }
        // A value of -1 means no cell was hit.
        int hitIndex = -1;
        // The hit test runs in every state, but openItem acts only on the grid.
        // hit-test the visible grid cells
        int rowY = contentTop;
        // Uses the same geometry as drawGrid, but only the icon area counts as a hit, not the name
        // below it.
        int startX = (getWidth() - ((cellWidth + 20) * columns)) / 2 + 5;

        byte cellStart = (byte) (topRow * columns);
        int cellX = startX;
        cells:
        for (byte row = 0; row < visibleRows; ++row) {
            for (byte col = 0; col < columns; ++col) {
                if (cellStart >= itemNames.length) {
                    break cells;
                }
                int endX = cellX + cellWidth;
                // Both edges are inclusive, so x from cellX to cellX+50 hits.
                if (x >= cellX && x <= endX) {
                    System.out.println("within range of x");
                    int endY = rowY + cellHeight;
                    if (y >= rowY && y <= endY) {
                        System.out.println("within range of y");
                        hitIndex = cellStart;
                        break cells;
                    }
                }
                cellX += cellWidth + 20;
                ++cellStart;
            }
            rowY += cellHeight + 2+ lineHeight + 5;
            cellX = startX;
        }

        if (hitIndex != -1) {
            // The tapped cell becomes the selection before it is opened.
            selectedIndex = (byte) hitIndex;
            repaint();
            this.openItem(hitIndex);
        }
        System.out.println("x " + x + "  y  " + y + " selectedIndex " + hitIndex);
        
        // Every press that is not on the back image reaches the ad panel, including one that
        // opened a cell.
        adPanel.pointerPressed(x, y);
    }

    protected final void pointerDragged(int x, int y) {
        pointerMoved = true;
        // lastPointerY is set only on press, so the direction is measured from the starting point.
        // Dragging upward sends Down and dragging downward sends Up, on counts 0, 3, 6 and so on.
        if (lastPointerY > y) {
            if ((dragCounter % 3) == 0) {
                keyPressed(-2);
            }
        } else {
            if ((dragCounter % 3) == 0) {
                keyPressed(-1);
            }
        }
        dragCounter++;
    }
    protected final void pointerReleased(int x, int y) {
        dragCounter = 0;
        // Only a release with no drag, from a press that did not itself open the list, reaches the
        // detail list.
        if (detailView != null && screenState == stateDetail) {
            if (pointerMoved == false && !pointerConsumed) {
                System.out.println("inside maingame canvas pointer press");
                detailView.handlePointer(x, y);
            }
        }
        pointerConsumed = false;
    }

    public final void relayKey(int key) {
        // Keys that the ad view relays are handed to the main canvas.
        CTBMidlet.midlet.mainCanvas.adCallBack(key);
    }

    public final void onTick() {
        //Nothing to do.
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            // screenState is only ever set to values from 0 to 3, so Back behaves like the right
            // softkey.
            if (this.screenState >= 0) {
                this.keyPressed(-7);
            } else {
                CTBMidlet.midlet.midpStop();
            }
        } else if (c == submitCommand) {
            // Saves the entry, rebuilds the grid so that it includes the new record, and shows it.
            recordStore.saveEntry(nameField.getString(), urlField.getString());
            CTBMidlet.midlet.buildGridCanvas();
            CTBMidlet.display.setCurrent(CTBMidlet.gridCanvas);
            screenState = 0;
        } else if (c == exitCommand) {
            // Exit returns to the grid without saving.
            screenState = 0;
            CTBMidlet.display.setCurrent(CTBMidlet.gridCanvas);
        }
    }

}

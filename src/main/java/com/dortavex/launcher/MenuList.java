/*
 * Draws a vertical list of text rows over stretched row images, tracks the selected row from key
 * and touch input, and opens a URL for the chosen row. The constructor loads and scales the shared
 * images and starts a MenuLoader thread. setMenu must run before painting or input, because it
 * fills items and the row geometry that the other methods read. Row i is drawn with its top at
 * scrollY + itemHeight * i. Scrolling lowers scrollY by one row pitch and counts the rows moved in
 * scrollOffset. On SELECT the row index, together with CategoryCanvas.selectedCategory, picks an
 * entry from SiteLinks.categoryUrls.
 */
package com.dortavex.launcher;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CategoryCanvas;
import unnamed.ImageUtils;

public final class MenuList {

    private Font normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static Font itemFont;
    private static Font selectedItemFont;
    private String[] items;
    private int selectedIndex = 0;
    private int itemHeight = 0;
    private String title = " ";
    private String leftLabel = " ";
    private String rightLabel = " ";
    private int visibleCount = 0;
    private int scrollY = 0;
    private boolean isDirty = false;
    private int listHeight;
    private int listWidth;
    private int scrollOffset = 0;
    private int topMargin = 0;
    private int scrollStart = 0;
    private int pendingIndex = 0;
    private int lastIndex = 0;
    private String emptyText = "";
    private int itemCount = 0;
    private Image selectedImage;
    private Image unselectedImage;
    private int screenWidth;
    private static Image backImage;
    private static int backgroundColor;
    /**
     * 1000 means "not yet measured": paintMenu replaces it once, with the text y of row
     * visibleCount - 1, and never recomputes it, so the clip height stays as it was on the first
     * paint even after a later setMenu.
     */
    private int clipBottom = 1000;
    private boolean isVisible = true;
    private boolean isLocked = false;
    private boolean isBusy = false;

     static {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        // Row fonts and backImage are static and shared by all instances, so each constructor call
        // replaces backImage for every list.
        itemFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        selectedItemFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        backgroundColor = 0x9900;
    }

    /**
     * The row height from scaleValue(height, 10) is capped at 40 px. Both row images are scaled to
     * the full width at that height. On screens 128 px wide or narrower, the back icon is
     * squeezed to 30 px high.
     */
    public MenuList(int width, int height) {
        // If an image fails to load, the stack trace is printed and later images stay null;
        // paintMenu skips null row images, but setMenu reads unselectedImage's height and so needs
        // it loaded.
        try {
            screenWidth = width;
            backImage = Image.createImage("/res/game/back.png");
            if (screenWidth <=128) {
                backImage = ImageUtils.scaleImage(backImage, backImage.getWidth(), 30);
            }
            // This local shadows the field, so the field itemHeight stays 0 until setMenu sets it
            // from the scaled image's height.
            int itemHeight = ImageUtils.scaleValue(height, 10);
            if (itemHeight>40) {
                itemHeight = 40;
            }
            selectedImage = Image.createImage("/res/menu/slct.png");
            selectedImage = ImageUtils.scaleImage(selectedImage, width, itemHeight);
            unselectedImage = Image.createImage("/res/menu/unslct.png");
            unselectedImage = ImageUtils.scaleImage(unselectedImage, width, itemHeight);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // Runs MenuLoader on this list in a new thread as the constructor's last step, after the
        // images have been assigned.
        new Thread(new MenuLoader(this)).start();
    }

    public void setMenu(String title,String [] listOption, int width, int height, String left, String right) {
        isDirty = false;
        this.title = title;
        items = listOption;
        listWidth = width;
        listHeight = height;
        leftLabel = right;
        rightLabel = left;
        itemHeight = normalFont.getHeight();
        // The row pitch is the unselected image's height plus 3 px. Example: listHeight 320 with a
        // 32 px image gives itemHeight 35, topMargin 40, and visibleCount (320 - 40) / 35 = 8,
        // minus 1, = 7.
        itemHeight = unselectedImage.getHeight();
        topMargin = listHeight / 8;
        itemHeight += 3;
        visibleCount = (listHeight - topMargin) / itemHeight;
        visibleCount--;
        selectedIndex = 0;
        scrollStart = 0;
        // Places the block about the middle: scrollY = listHeight/2 - itemHeight*(n/2 + 1). With
        // 320, 35 and 5 items that is 160 - 105 = 55, which is kept. With 12 items it is 160 - 245
        // = -85, raised to 40, so long lists start at the top margin.
        scrollY = listHeight / 2 - (itemHeight * ((items.length / 2)) + itemHeight);
        if (scrollY < topMargin) {
            scrollY = topMargin;
        }
        scrollOffset = 0;
    }

    public void paintMenu(Graphics g) {
        try {
            g.setFont(normalFont);
            g.setColor(0x0066FF);
            // Fills the whole list area first, so the rows are drawn on a fresh background.
            g.fillRect(0, 0, listWidth, listHeight);

            g.setFont(boldFont);
            g.setFont(normalFont);
            // Rows are clipped to start at topMargin. On the first paint the height is 990, and
            // from then on it is the measured clipBottom minus 10.
            g.setClip(0, topMargin, listWidth, clipBottom-10);
            // Every row is drawn, not only the visible ones; the clip hides the rows outside it.
            for (int i = 0; i < items.length; i++) {
                if (selectedIndex == i) {
                    if (selectedImage != null) {
                        g.drawImage(selectedImage, screenWidth / 2, scrollY + (itemHeight * i), Graphics.HCENTER | Graphics.TOP);
                    }
                    g.setColor(0x000000);
                    g.setFont(selectedItemFont);
                    // Screens wider than 128 px put the text 15 px in and itemHeight/6 below the
                    // row top; narrower screens put it 5 px in and 2 px above the row top.
                    if (screenWidth > 128) {
                        g.drawString( items[i], 15, (scrollY + (itemHeight * i)+itemHeight/6), Graphics.TOP | Graphics.LEFT);

                    } else {
                        g.drawString( items[i], 5, (scrollY + (itemHeight * i)-2), Graphics.TOP | Graphics.LEFT);
                    }
                    g.setFont(normalFont);

                } else {
                    if (unselectedImage != null) {
                        g.drawImage(unselectedImage, screenWidth / 2, scrollY + (itemHeight * i), Graphics.HCENTER | Graphics.TOP);
                    }
                    g.setFont(itemFont);
                    g.setColor(0x000000);
                    if (screenWidth > 128) {
                        g.drawString( items[i], 15, (scrollY + (itemHeight * i)+itemHeight/6) , Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawString( items[i], 5, (scrollY + (itemHeight * i)-2) , Graphics.TOP | Graphics.LEFT);
                    }
                }
                if (i == visibleCount - 1 && clipBottom==1000) {
                    clipBottom=(scrollY + (itemHeight * i)+itemHeight/6);
                }
            }
            // Restores a full-area clip so the back icon at the bottom-right corner is not cut
            // off.
            g.setClip(0, 0, listWidth, listHeight);

            if (this.rightLabel.length() > 1 || this.leftLabel.length() > 1) {

                g.setColor(backgroundColor);
                g.setFont(normalFont);

            }

        } catch (Exception e) {
        }
        // This is drawn outside the try block, so the back icon still appears if painting the list
        // throws.
        if (MainCanvas.touchMode) {
            g.drawImage(backImage, listWidth, listHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * -1 is up, -2 is down and -5 is select. Canvas.KEY_NUM2 and Canvas.KEY_NUM8 are
     * accepted and do nothing.
     */
    public void handleKey(int str) {
        switch (str) {
            // up
            case -1:
                selectedIndex--;

                // Moving up from the first row: the selection ends at row 0, and scrollY and
                // scrollOffset return to their setMenu starting values.
                if (selectedIndex < 0) {
                    selectedIndex = items.length - 1;

                    if (selectedIndex >= visibleCount - 1) {

                        scrollY = scrollY - (items.length - visibleCount) * (itemHeight);
                        scrollOffset = items.length - visibleCount;
                    }

                    selectedIndex = 0;
                    scrollY = listHeight / 2 - (itemHeight * ((items.length / 2)) + itemHeight);
                    if (scrollY < topMargin) {
                        scrollY = topMargin;
                    }
                    scrollOffset = 0;


                } else if (selectedIndex < scrollOffset && scrollY < topMargin) {
                    // Scrolls back one row only while rows are hidden above: the selection has
                    // moved above scrollOffset and the list is shifted above topMargin.
                    scrollY = scrollY + itemHeight;
                    scrollOffset--;
                }
                break;
            // down
            case -2:
                selectedIndex++;

                // Moving down past the last row resets the scroll and leaves selectedIndex at -1,
                // so no row is highlighted. The next DOWN selects row 0, and the next UP also ends
                // at row 0.
                if (selectedIndex > items.length - 1) {
                    selectedIndex = 0;
                    scrollY = listHeight / 2 - (itemHeight * ((items.length / 2)) + itemHeight);
                    if (scrollY < topMargin) {
                        scrollY = topMargin;
                    }
                    scrollOffset = 0;

                    selectedIndex--;

                } else if (selectedIndex >= visibleCount + scrollOffset) {
                    scrollY = scrollY - itemHeight;
                    scrollOffset++;
                }
                break;
            case Canvas.KEY_NUM2:

                break;

            case Canvas.KEY_NUM8:
                
                break;
            // select: open the chosen site
            case -5:
                // With no row selected (-1, after DOWN past the last row) select opens nothing.
                if (selectedIndex < 0) {
                    break;
                }
                // An index past the end of the category's URL row throws
                // ArrayIndexOutOfBoundsException; this is not caught here.
                String url = SiteLinks.categoryUrls[CategoryCanvas.selectedCategory][selectedIndex];
                System.out.println("openURLFromList " + url);
                CTBMidlet.midlet.iOpenUrl(url);
                
                break;

        }

    }

    public void handlePointer(int x, int y) {
        // Hit-tests with the same row geometry as paintMenu, leaving out a 10 px band on each
        // side. The bounds are exclusive, so a tap exactly on a row edge selects nothing. The
        // first matching row is used, and the tap then acts like SELECT.
        int selctd = -1;
        for (int i = 0; i < items.length; i++) {
            if (x > 10 && x < listWidth - 10 && y > scrollY + itemHeight * i && y < scrollY + itemHeight * i + itemHeight) {
                selctd = i;
                break;
                }
        } //end for

        System.out.println("inside custom list pointerpress");
        
        if (selctd != -1) {
            selectedIndex = selctd;
            this.handleKey(-5);
        }
        
        
        
    }
    

}

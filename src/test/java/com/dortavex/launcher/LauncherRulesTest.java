/*
 * Checks the launcher's rules against the running MIDlet in the emulator harness. One launcher is
 * started for the whole class, with fresh record stores and its HTTP proxy pointed at a port where
 * nothing listens, and it is brought past its splash. The tests then drive RecordStorage's key
 * lookup, ScrollableText wrapping and scrolling, MenuList selection, and the key moves of the
 * CategoryCanvas grid. Private state is read through the harness's reflective field helper. All
 * tests share that one launcher and its stores, and the grid test uses the grid the launcher
 * built.
 */
package com.dortavex.launcher;

import static harness.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.CategoryCanvas;

/** The rules the launcher's jobs rest on: its store, text box, site list and grid. */
public class LauncherRulesTest {

    @BeforeClass
    public static void startLauncher() throws Exception {
        // Any HTTP request the launcher makes goes through a proxy port that was freed at once, so
        // it gets no reply.
        proxyTo(closedPort());
        start(LAUNCHER);
        // This presses FIRE every quarter second, for up to ten seconds, until a MainCanvas is the
        // current screen.
        leaveSplash(MainCanvas.class);
    }

    @Test
    public void recordStorageLastMatchWinsAndMissingKeysGiveEmpty() {
        // The stores start empty, so a key never set reads as the empty string, not null.
        assertEquals("", RecordStorage.getValue("colour"));
        RecordStorage.setValue("colour", "red");
        assertEquals("red", RecordStorage.getValue("colour"));
        // The lookup matches any record holding #colour#, whatever key it was stored under, and
        // the later match wins.
        RecordStorage.setValue("note", "#colour#blue");
        assertEquals("the later record holding #colour# wins", "blue", RecordStorage.getValue("colour"));
        // Setting colour rewrites the note record too, because it matched, so note then reads
        // empty.
        RecordStorage.setValue("colour", "green");
        assertEquals("every matching record was rewritten", "green", RecordStorage.getValue("colour"));
        assertEquals("", RecordStorage.getValue("note"));
    }

    private static ScrollableText textBox(String text) {
        ScrollableText box = new ScrollableText();
        // The box is 100 px wide, which gives 92 px of text width in the check below.
        box.setViewSize(100, 60);
        box.setText(text);
        return box;
    }

    @Test
    public void scrollableTextWrapsToTheBoxAndBreaksAtTheMark() throws Exception {
        String text = "one two three four five six seven eight nine ten eleven twelve thirteen";
        ScrollableText box = textBox(text);
        String[] lines = field(box, "lines");
        Font font = field(box, "textFont");
        assertTrue(lines.length > 1);
        StringBuilder joined = new StringBuilder();
        for (String line : lines) {
            // Each wrapped line must fit in 92 px of the box's own font.
            assertTrue(line, font.stringWidth(line) <= 100 - 2 - 2 - 4);
            joined.append(joined.length() > 0 ? " " : "").append(line);
        }
        // Joining the lines with single spaces gives back the text, so lines break only at spaces
        // and lose no word.
        assertEquals(text, joined.toString());

        // A "!" forces a line break and is not shown itself.
        assertArrayEquals(new String[] {"one two", "three four"},
                (String[]) field(textBox("one two !three four"), "lines"));
    }

    @Test
    public void scrollableTextScrollsWithinItsText() throws Exception {
        // The "!" marks add lines so the content is taller than the clip.
        ScrollableText box = textBox("a b c d e f g h i j k l m n o p q r s t u v w x y z ! a ! b ! c ! d ! e ! f");
        int content = (Integer) field(box, "contentHeight");
        int clip = (Integer) field(box, "clipHeight");
        assertTrue(content > clip);
        // Twenty steps overshoot the end, so scrollPos must clamp at content minus clip.
        for (int i = 0; i < 20; i++) {
            box.scrollDown();
        }
        assertEquals(content - clip, ((Integer) field(box, "scrollPos")).intValue());
        // The thumb sits in proportion to the scroll. For example, content 200 and clip 50 give a
        // scrollPos of 150 and a thumb at 150*50/200 = 37.
        assertEquals((content - clip) * clip / content, ((Integer) field(box, "thumbY")).intValue());
        box.scrollUp();
        // One step moves 25 px.
        assertEquals(content - clip - 25, ((Integer) field(box, "scrollPos")).intValue());
        for (int i = 0; i < 20; i++) {
            box.scrollUp();
        }
        assertEquals(0, ((Integer) field(box, "scrollPos")).intValue());
    }

    @Test
    public void siteListStopsAtTheTopAndWrapsPastTheBottom() throws Exception {
        MenuList list = new MenuList(240, 320);
        list.setMenu("", new String[] {"a", "b", "c"}, 240, 320, "", "");
        // UP on row 0 does not wrap.
        list.handleKey(UP);
        assertEquals("UP on the first row stays there", 0, ((Integer) field(list, "selectedIndex")).intValue());
        list.handleKey(DOWN);
        list.handleKey(DOWN);
        // From row 0 the moves go to 1, then 2, then -1, meaning no row is selected.
        list.handleKey(DOWN);
        assertEquals("DOWN past the last row selects no row", -1, ((Integer) field(list, "selectedIndex")).intValue());
        list.handleKey(FIRE);
        // openedUrls is filled from the emulator's open-URL messages, so it stays empty if FIRE
        // opened nothing.
        assertTrue("select with no row opens nothing", openedUrls.isEmpty());
        list.handleKey(DOWN);
        // DOWN from -1 starts again at row 0.
        assertEquals(0, ((Integer) field(list, "selectedIndex")).intValue());
    }

    @Test
    public void siteListScrollsBackToItsFirstRow() throws Exception {
        MenuList list = new MenuList(240, 320);
        // Ten rows on a 240x320 screen are enough for seven DOWNs to scroll the list.
        list.setMenu("", new String[] {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j"}, 240, 320, "", "");
        int top = (Integer) field(list, "scrollY");
        for (int i = 0; i < 7; i++) {
            list.handleKey(DOWN);
        }
        // scrollY falls as the list moves up.
        assertTrue("DOWN past the shown rows scrolls", (Integer) field(list, "scrollY") < top);
        for (int i = 0; i < 7; i++) {
            list.handleKey(UP);
        }
        assertEquals(0, ((Integer) field(list, "selectedIndex")).intValue());
        assertEquals("UP back to the first row shows it again", top, ((Integer) field(list, "scrollY")).intValue());
    }

    private static int gridSelection() throws Exception {
        // The grid keeps its selection in a byte field.
        return (Byte) field(CTBMidlet.gridCanvas, "selectedIndex");
    }

    @Test
    public void gridWrapsAndClampsOnItsPartialLastRow() throws Exception {
        CategoryCanvas grid = CTBMidlet.gridCanvas;
        // The grid is made current and then settled, so that the key presses go to it.
        CTBMidlet.display.setCurrent(grid);
        settle();
        // With 13 items in 3 columns, rows 0 to 3 hold items 0 to 11, and row 4 holds only item
        // 12.
        assertEquals("13 items in 3 columns", 3, ((Byte) field(grid, "columns")).intValue());
        key(UP);
        assertEquals("UP from the top row wraps to the last item", 12, gridSelection());
        key(DOWN);
        assertEquals("DOWN from the last row wraps to the top", 0, gridSelection());
        // UP from 0 wraps to 12. UP from 12 goes to 9 in the same column, and RIGHT then gives 10.
        key(UP, UP, RIGHT);
        assertEquals(10, gridSelection());
        key(DOWN);
        // Column 1 of row 4 is empty, so the move lands on item 12.
        assertEquals("DOWN onto the empty slots clamps to the last item", 12, gridSelection());
        key(RIGHT);
        assertEquals("RIGHT from the last item wraps to the first", 0, gridSelection());
        key(LEFT);
        assertEquals(12, gridSelection());
        // With the last item selected, the grid is scrolled to its bottom.
        assertEquals((Byte) field(grid, "maxScroll"), (Byte) field(grid, "topRow"));
    }
}

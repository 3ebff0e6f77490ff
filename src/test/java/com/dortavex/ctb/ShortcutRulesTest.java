/*
 * Stores one shortcut, then restarts and opens the grid once for the whole class, giving seven
 * items (five built-ins, the stored one, Add) on two columns in rows {0,1}, {2,3}, {4,5}, {6},
 * three of them shown; the test checks how moves wrap, clamp and scroll over those rows.
 */
package com.dortavex.ctb;

import static harness.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ShortcutCanvas;
import unnamed.ShortcutStore;

/** The grid rules the shortcut MIDlet's jobs rest on, on a grid whose last row is partial. */
public class ShortcutRulesTest {

    @BeforeClass
    public static void startWithOneStoredShortcut() throws Exception {
        proxyTo(closedPort());
        start(SHORTCUTS);
        leaveSplash(MainMenuCanvas.class);
        // ShortcutStore writes straight to storage, so the second start's grid reads the entry
        // back.
        new ShortcutStore(null).saveEntry("Mine", "http://mine.example/");
        start(SHORTCUTS, "Yes", false);
        leaveSplash(MainMenuCanvas.class);
        key(FIRE);
    }

    private static int cursor() throws Exception {
        return (Byte) field(CTBMidlet.gridCanvas, "cursor");
    }

    private static int page() throws Exception {
        return (Byte) field(CTBMidlet.gridCanvas, "pageIndex");
    }

    @Test
    public void gridWrapsAndClampsOnItsPartialLastRow() throws Exception {
        ShortcutCanvas grid = (ShortcutCanvas) current();
        assertEquals(7, ((String[]) field(grid, "labels")).length);
        assertEquals("2 columns, 4 rows, 3 shown", 2, ((Byte) field(grid, "columns")).intValue());
        key(UP);
        assertEquals("UP from the top row wraps to the same column, clamped to the last", 6, cursor());
        assertEquals(1, page());
        key(DOWN);
        assertEquals("DOWN from the last row wraps to the top", 0, cursor());
        assertEquals(0, page());
        key(RIGHT, DOWN, DOWN);
        assertEquals(5, cursor());
        // From 5, DOWN would land on the empty slot 7, so it clamps to 6 and scrolls one row to
        // page 1.
        key(DOWN);
        assertEquals("DOWN onto the empty slot clamps to the last item", 6, cursor());
        assertEquals("moving past the shown rows scrolls one row", 1, page());
        key(RIGHT);
        assertEquals("RIGHT from the last wraps to the first", 0, cursor());
        assertEquals(0, page());
    }
}

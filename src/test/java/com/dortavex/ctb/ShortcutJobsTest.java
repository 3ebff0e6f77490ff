/*
 * Drives the shortcut MIDlet through the phone harness as its user would: each test starts it,
 * leaves the splash, then presses keys, taps or drags while reading private fields by name to
 * check selection, screen state, grid cursor and opened URLs. Tests where ads matter answer the
 * ad-flag request from a local server; the others point the proxy at a closed port so the start
 * goes on without ads. Field names and types read here must match the canvases, or the lookups and
 * casts fail.
 */
package com.dortavex.ctb;

import static harness.Phone.*;
import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

import com.dortavex.launcher.AppInfo;
import com.dortavex.launcher.RecordStorage;
import com.dortavex.launcher.ScrollableText;

import adflag.AdFlagServer;
import unnamed.ShortcutCanvas;

/** The shortcut MIDlet's jobs, each driven with keys and taps as its user would. */
public class ShortcutJobsTest {

    /**
     * Left null by tests that never start a server, which is why stopServer checks before stopping
     * it.
     */
    private AdFlagServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void startServer(String flag) throws Exception {
        server = serveAdFlag(flag);
    }

    /** Starts without ads and leaves the splash for the main menu. */
    private static MainMenuCanvas menu() throws Exception {
        // A closed port makes the ad-flag request fail, so the start carries on without ads.
        proxyTo(closedPort());
        start(SHORTCUTS);
        leaveSplash(MainMenuCanvas.class);
        return (MainMenuCanvas) current();
    }

    private static int selected(MainMenuCanvas menu) throws Exception {
        // The harness reads private fields by name; the Integer cast unboxes them, so a renamed or
        // retyped field fails here first.
        return (Integer) field(menu, "selectedIndex");
    }

    private static int screen(MainMenuCanvas menu) throws Exception {
        return (Integer) field(menu, "screenState");
    }

    private static void tapRow(MainMenuCanvas menu, int row) throws Exception {
        // Aims at the middle of a row, each row being the selected icon's height plus the gap.
        // With menuTop 100, icon height 30 and gap 10, row 2 is tapped at 100 + 2 * 40 + 15 = 195.
        int top = (Integer) field(menu, "menuTop");
        int height = ((Image) field(menu, "selectedIcon")).getHeight();
        int gap = (Integer) field(menu, "menuGap");
        tap(MainMenuCanvas.screenWidth / 2, top + row * (height + gap) + height / 2);
    }

    private static ShortcutCanvas grid() throws Exception {
        // The main menu opens with its first item selected, so one FIRE opens the shortcut grid.
        menu();
        key(FIRE);
        return (ShortcutCanvas) current();
    }

    private static int cursor(ShortcutCanvas grid) throws Exception {
        // cursor is held as a byte; the Byte cast unboxes it and the value widens to int.
        return (Byte) field(grid, "cursor");
    }

    /** Taps the right part of grid cell i's icon, as drawItems draws it on a portrait phone. */
    private static void tapCell(ShortcutCanvas grid, int i) throws Exception {
        int columns = (Byte) field(grid, "columns");
        // Each cell is 70 px wide and a row is the 50 px icon plus 2, the font height and 5. With
        // width 240 and 3 columns, left is (240 - 210) / 2 + 20 = 35, so cell 4 is tapped at x =
        // 35 + 70 + 40 = 145, one row below gridY.
        int rowHeight = 50 + 2 + (Byte) field(grid, "fontHeight") + 5;
        int left = (grid.getWidth() - 70 * columns) / 2 + 20;
        tap(left + (i % columns) * 70 + 40, (Integer) field(grid, "gridY") + (i / columns) * rowHeight + 15);
    }

    @Test
    public void startWithoutAdsShowsSplashThenMenu() throws Exception {
        // The server answers No: the start makes exactly one request and leaves the CheckADD
        // record empty, and a FIRE before the splash delay is ignored.
        startServer("No");
        start(SHORTCUTS);
        assertTrue(current() instanceof SplashCanvas);
        key(FIRE);
        assertTrue("a key before the delay stays on the splash", current() instanceof SplashCanvas);
        leaveSplash(MainMenuCanvas.class);
        assertEquals(1, server.requests.size());
        assertEquals("", RecordStorage.getValue("CheckADD"));
    }

    @Test(timeout = 30000)
    public void splashShowsWhileTheFlagServerHoldsItsAnswer() throws Exception {
        // Port 0 picks a free port. accept takes the flag connection but never answers, so the
        // splash must already be current while the request hangs; closing both sockets lets it
        // end, and the timeout stops a start that blocks.
        ServerSocket slow = new ServerSocket(0);
        proxyTo(slow.getLocalPort());
        start(SHORTCUTS);
        Socket held = slow.accept();
        assertTrue("the start does not wait for the answer", current() instanceof SplashCanvas);
        held.close();
        slow.close();
        leaveSplash(MainMenuCanvas.class);
        assertTrue(current() instanceof MainMenuCanvas);
    }

    @Test
    public void startsWhenTheJadHasNoIof() throws Exception {
        proxyTo(closedPort());
        // With the JAD's IOF value null the MIDlet must still reach the main menu.
        start(SHORTCUTS, null, true);
        leaveSplash(MainMenuCanvas.class);
        assertTrue(current() instanceof MainMenuCanvas);
    }

    @Test
    public void adModeSavesTheFlagThenSplashAndMenu() throws Exception {
        startServer("Yes");
        start(SHORTCUTS);
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for up to ten seconds until the splash may be left, by which time the
        // server's Yes has been saved.
        while (!((SplashCanvas) current()).readyToContinue && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("Yes", RecordStorage.getValue("CheckADD"));
        assertTrue("the start ad hands on to the splash", current() instanceof SplashCanvas);
        leaveSplash(MainMenuCanvas.class);
        assertTrue(current() instanceof MainMenuCanvas);

        // A second start with IOF No keeps the saved Yes and sends no request, so the server's
        // count stays at one.
        start(SHORTCUTS, "No", true);
        assertEquals("Yes", RecordStorage.getValue("CheckADD"));
        leaveSplash(MainMenuCanvas.class);
        assertTrue(current() instanceof MainMenuCanvas);
        assertEquals("IOF No never asks the server", 1, server.requests.size());
    }

    @Test
    public void withoutStorageTheGridStartsAndAddReturnsToIt() throws Exception {
        proxyTo(closedPort());
        startWithoutStorage(SHORTCUTS);
        leaveSplash(MainMenuCanvas.class);
        key(FIRE);
        ShortcutCanvas grid = (ShortcutCanvas) current();
        // Five built-in shortcuts put Add at index 5.
        assertEquals("Add", ((String[]) field(grid, "labels"))[5]);
        // LEFT wraps from the first item to Add; after the submit without storage, the rebuilt
        // grid still ends with Add at index 5.
        key(LEFT, FIRE);
        submit(grid, "Mine", "http://mine.example/");
        assertEquals("Add", ((String[]) field((ShortcutCanvas) current(), "labels"))[5]);
    }

    @Test
    public void mainMenuRunsFromTopAdToBottomAd() throws Exception {
        MainMenuCanvas menu = menu();
        // fullScreenClosed with no screen waiting leaves screenState at 1, the menu.
        menu.adCallBack(smapps.AdView.fullScreenClosed);
        assertEquals("an ad event with no screen pending keeps the menu", 1, screen(menu));
        // Selection runs from -1, the top ad row, to 6, the bottom ad row, and clamps at both
        // ends: eight DOWNs stop at 6 and four UPs from there land on 2.
        key(UP, UP);
        assertEquals("UP stops at the top ad", -1, selected(menu));
        key(FIRE);
        assertEquals("FIRE on the top ad opens no item", 1, screen(menu));
        for (int i = 0; i < 8; i++) {
            key(DOWN);
        }
        assertEquals("DOWN stops at the bottom ad", 6, selected(menu));
        key(UP, UP, UP, UP);
        assertEquals(2, selected(menu));
        // A tap on an unselected row only selects it; a tap on the selected row opens it, as the
        // later tap on row 2 opens screen 3.
        tapRow(menu, 1);
        assertEquals("the first tap selects", 1, selected(menu));
        // A drag of eight events moves the selection by two, from 1 to 3; one of four events moves
        // it back by one.
        drag(5, 5, 40, 8);
        assertEquals("eight drag events step down twice", 3, selected(menu));
        drag(5, 315, 290, 4);
        assertEquals(2, selected(menu));
        tapRow(menu, 2);
        assertEquals("the second tap opens Disclaimer", 3, screen(menu));
    }

    @Test
    public void helpAndDisclaimerShowTheirTextAndGoBack() throws Exception {
        MainMenuCanvas menu = menu();
        // From item 0, DOWN and FIRE open item 1, screen 2, which shows the tap hint in the shared
        // text box.
        key(DOWN, FIRE);
        assertEquals(2, screen(menu));
        ScrollableText text = field(menu, "textBox");
        assertEquals(TextConstants.tapHint, shownText(text));
        assertTrue("setViewSize sized the text area", (Integer) field(text, "clipWidth") > 0);
        // DOWN then UP scrolls and scrolls back, leaving scrollPos at 0; RIGHT_SOFT returns to
        // screen 1.
        key(DOWN, UP);
        assertEquals(0, ((Integer) field(text, "scrollPos")).intValue());
        key(RIGHT_SOFT);
        assertEquals(1, screen(menu));

        // Selection stays on item 1, so DOWN and FIRE open item 2, screen 3, which reuses the same
        // text box; the bottom-right corner is where the back icon is tapped.
        key(DOWN, FIRE);
        assertEquals(3, screen(menu));
        assertEquals(TextConstants.aboutText, shownText(text));
        tap(MainMenuCanvas.screenWidth - 2, MainMenuCanvas.screenHeight - 2);
        assertEquals("a tap on the back icon returns", 1, screen(menu));
    }

    @Test
    public void aboutShowsTheJadAndOpensThePrivacyLink() throws Exception {
        MainMenuCanvas menu = menu();
        // Item 3 opens screen 5, whose name, version and vendor come from the JAD through AppInfo.
        key(DOWN, DOWN, DOWN, FIRE);
        assertEquals(5, screen(menu));
        assertEquals("CTB Browser", AppInfo.appName);
        assertEquals("Version 1.0.0", AppInfo.version);
        assertEquals("Dortavex", AppInfo.vendor);
        int linkY = (Integer) field(menu, "linkY");
        // The link is checked by pixel: the screen pixel 5 px into the link must match the plain
        // icon, then the selected icon once DOWN moves focus onto it.
        assertEquals("the link shows plain", pixel((Image) field(menu, "privacyIcon"), 5, 5),
                pixel(menu, MainMenuCanvas.screenWidth / 2, linkY + 5));
        key(DOWN);
        assertEquals("and highlighted once selected", pixel((Image) field(menu, "privacyIconSelected"), 5, 5),
                pixel(menu, MainMenuCanvas.screenWidth / 2, linkY + 5));
        // FIRE and a tap on the link each open the privacy address; the index given to nextUrl
        // counts the URLs opened so far.
        key(FIRE);
        assertEquals(TextConstants.privacyUrl, nextUrl(0));
        tap(MainMenuCanvas.screenWidth / 2, linkY + 5);
        assertEquals(TextConstants.privacyUrl, nextUrl(1));
    }

    @Test
    public void exitAsksThenEndsOrReturns() throws Exception {
        menu();
        // Item 4 brings up the exit prompt; No returns with the selection kept, so one FIRE brings
        // the prompt back and Yes ends the MIDlet.
        key(DOWN, DOWN, DOWN, DOWN, FIRE);
        Alert prompt = (Alert) current();
        assertTrue(prompt.getString().indexOf("CTB Browser") >= 0);
        command("No");
        assertTrue(current() instanceof MainMenuCanvas);
        key(FIRE);
        command("Yes");
        assertTrue(ended());

        // With IOF No, Yes on the exit prompt still ends the MIDlet.
        start(SHORTCUTS, "No", true);
        leaveSplash(MainMenuCanvas.class);
        key(DOWN, DOWN, DOWN, DOWN, FIRE);
        command("Yes");
        assertTrue("the exit ad stand-in hands on to ExisMainApp", ended());
    }

    @Test
    public void gridListsShortcutsThenAddAndMoves() throws Exception {
        ShortcutCanvas grid = grid();
        String[] labels = field(grid, "labels");
        // Five built-ins then Add. RIGHT then DOWN reaching 3 means two columns on the default
        // phone (0, 1, 3); UP and LEFT return to 0 and another LEFT wraps to 5.
        assertArrayEquals(new String[] {"facebook", "Bing", "Google", "Youtube", "twitter", "Add"}, labels);
        key(RIGHT, DOWN);
        assertEquals(3, cursor(grid));
        key(UP, LEFT, LEFT);
        assertEquals("LEFT from the first wraps to the last", 5, cursor(grid));
        int iconY = (Integer) field(grid, "iconY");
        // Taps near the left and right edges on the icon row hit the step icons: the left one
        // moves 5 to 0, the right one 0 to 5.
        tap(5, iconY + 5);
        assertEquals("the left icon steps forward", 0, cursor(grid));
        tap(grid.getWidth() - 5, iconY + 5);
        assertEquals("the right icon steps back", 5, cursor(grid));
        // LEFT_SOFT and RIGHT_SOFT both leave the grid for the main menu.
        key(LEFT_SOFT);
        assertTrue(current() instanceof MainMenuCanvas);
        key(FIRE, RIGHT_SOFT);
        assertTrue(current() instanceof MainMenuCanvas);
    }

    @Test
    public void builtInShortcutsOpenTheirAddresses() throws Exception {
        ShortcutCanvas grid = grid();
        // RIGHT twice and FIRE open cell 2; tapCell opens cell 3 with one tap, and the total of
        // two opened URLs shows it opened only once.
        key(RIGHT, RIGHT, FIRE);
        assertEquals("https://www.google.co.in/", nextUrl(0));
        tapCell(grid, 3);
        assertEquals("https://www.youtube.com/?gl=IN", nextUrl(1));
        assertEquals("a tap opens its shortcut once", 2, openedUrls.size());
    }

    @Test
    public void gridRowsStepDownOnASmallPhone() throws Exception {
        proxyTo(closedPort());
        // The small device fits one column, so item 1 sits one row below item 0 at the same left
        // edge, and its icon's pixel must appear there.
        start(SHORTCUTS, "Yes", true, SMALL_DEVICE);
        leaveSplash(MainMenuCanvas.class);
        key(FIRE);
        ShortcutCanvas grid = (ShortcutCanvas) current();
        assertEquals(1, ((Byte) field(grid, "columns")).intValue());
        int left = (grid.getWidth() - 70) / 2 + 20;
        int rowTwo = (Integer) field(grid, "gridY") + 50 + 2 + (Byte) field(grid, "fontHeight") + 5;
        Image[] icons = field(grid, "icons");
        assertEquals("the second item is drawn on the second row", pixel(icons[1], 5, 5),
                pixel(grid, left + 5, rowTwo + 5));
    }

    /** Opens Add from the first item, fills the form and submits it. */
    private static void submit(ShortcutCanvas grid, String name, String url) throws Exception {
        ((TextField) field(grid, "nameField")).setString(name);
        ((TextField) field(grid, "urlField")).setString(url);
        // The fields are set directly, then the Submit command runs the grid's checks and save.
        command("Submit");
    }

    @Test
    public void addChecksTheFormThenStoresTheShortcut() throws Exception {
        ShortcutCanvas grid = grid();
        // LEFT wraps from item 0 to Add and FIRE opens the form; Exit returns to the same grid
        // object.
        key(LEFT, FIRE);
        assertTrue(current() instanceof Form);
        command("Exit");
        assertSame(grid, current());

        key(FIRE);
        submit(grid, "", "http://mine.example/");
        assertEquals("Please add name", ((Alert) current()).getString());
        dismissAlert(grid);
        submit(grid, "Mine", "http://m/");
        assertEquals("Check website name", ((Alert) current()).getString());
        dismissAlert(grid);
        submit(grid, "Mine", "http://mine.example/");
        ShortcutCanvas rebuilt = (ShortcutCanvas) current();
        assertSame(CTBMidlet.gridCanvas, rebuilt);
        String[] labels = field(rebuilt, "labels");
        assertEquals("Mine", labels[5]);
        assertEquals("Add", labels[6]);
    }

    /** Dismisses the alert and waits for the form behind it. */
    private static void dismissAlert(ShortcutCanvas grid) throws Exception {
        // OK must return to addForm, the form the next submit fills again.
        command("OK");
        assertSame(field(grid, "addForm"), current());
    }

    @Test
    public void storedShortcutOpensItsUrl() throws Exception {
        ShortcutCanvas grid = grid();
        key(LEFT, FIRE);
        submit(grid, "Mine", "http://mine.example/");
        int seen = openedUrls.size();
        // The rebuilt grid starts at 0, so LEFT wraps to Add at 6 and a second LEFT reaches the
        // stored item at 5; seen is the count before FIRE, so nextUrl reads the URL it opened.
        key(LEFT, LEFT, FIRE);
        assertEquals("http://mine.example/", nextUrl(seen));
    }
}

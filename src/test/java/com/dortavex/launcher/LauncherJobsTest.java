/*
 * Drives the launcher MIDlet through the phone harness as its user would: each test starts it,
 * leaves the splash, then uses keys, taps and drags while reading private fields by name for
 * selection, menu state, grid contents and opened URLs. A local server answers the ad-flag request
 * where ads matter; elsewhere the proxy points at a closed port so the start goes on without ads.
 */
package com.dortavex.launcher;

import static harness.Phone.*;
import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

import adflag.AdFlagServer;
import smapps.AdView;
import unnamed.CategoryCanvas;

/** The launcher MIDlet's jobs, each driven with keys and taps as its user would. */
public class LauncherJobsTest {

    private AdFlagServer server;

    /**
     * Only tests that call startServer set server, hence the null check.
     */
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
    private static MainCanvas menu() throws Exception {
        // A closed port fails the ad-flag request, so the start runs without ads.
        proxyTo(closedPort());
        start(LAUNCHER);
        leaveSplash(MainCanvas.class);
        return (MainCanvas) current();
    }

    private static int selected(MainCanvas menu) throws Exception {
        return (Integer) field(menu, "selectedIndex");
    }

    /** Taps the middle of menu row i. */
    private static void tapRow(MainCanvas menu, int row) throws Exception {
        // Rows are the selected icon's height plus menuSpacing apart, and the tap hits the middle:
        // with menuTop 80, height 30 and spacing 6, row 3 is tapped at 80 + 3 * 36 + 15 = 203.
        int top = (Integer) field(menu, "menuTop");
        int height = ((Image) field(menu, "selectedIcon")).getHeight();
        int spacing = (Integer) field(menu, "menuSpacing");
        tap(MainCanvas.screenWidth / 2, top + row * (height + spacing) + height / 2);
    }

    private static CategoryCanvas grid() throws Exception {
        // Play is selected first, so FIRE opens the category grid.
        menu();
        key(FIRE);
        return (CategoryCanvas) current();
    }

    private static String[] gridNames(CategoryCanvas grid) throws Exception {
        return field(grid, "itemNames");
    }

    @Test
    public void startWithoutAdsShowsSplashThenMenu() throws Exception {
        // One request answered No leaves the CheckADD record empty, and a FIRE before the delay
        // keeps the splash.
        startServer("No");
        start(LAUNCHER);
        assertTrue(current() instanceof SplashCanvas);
        key(FIRE);
        assertTrue("a key before the delay stays on the splash", current() instanceof SplashCanvas);
        leaveSplash(MainCanvas.class);
        assertTrue(current() instanceof MainCanvas);
        assertEquals(1, server.requests.size());
        assertEquals("", RecordStorage.getValue("CheckADD"));
    }

    @Test(timeout = 30000)
    public void splashShowsWhileTheFlagServerHoldsItsAnswer() throws Exception {
        // accept takes the flag connection but never replies, so the splash must be current while
        // the request is held; closing the sockets lets it end, and the timeout catches a start
        // that blocks.
        ServerSocket slow = new ServerSocket(0);
        proxyTo(slow.getLocalPort());
        start(LAUNCHER);
        Socket held = slow.accept();
        assertTrue("the start does not wait for the answer", current() instanceof SplashCanvas);
        held.close();
        slow.close();
        leaveSplash(MainCanvas.class);
        assertTrue(current() instanceof MainCanvas);
    }

    @Test
    public void startsWhenTheJadHasNoIof() throws Exception {
        // A null IOF in the JAD must still reach the main menu.
        proxyTo(closedPort());
        start(LAUNCHER, null, true);
        leaveSplash(MainCanvas.class);
        assertTrue(current() instanceof MainCanvas);
    }

    @Test
    public void withoutStorageTheGridStartsAndAddReturnsToIt() throws Exception {
        proxyTo(closedPort());
        // Twelve categories put Add at index 12; without storage the submitted site is not kept,
        // so Add stays there after the grid is rebuilt.
        startWithoutStorage(LAUNCHER);
        leaveSplash(MainCanvas.class);
        key(FIRE);
        CategoryCanvas grid = (CategoryCanvas) current();
        assertEquals("Add", gridNames(grid)[12]);
        addSite(grid, "Mine", "http://mine.example/");
        assertEquals("Add", gridNames((CategoryCanvas) current())[12]);
    }

    /** Waits up to ten seconds for the splash on screen to be one that can be left. */
    private static void awaitLeavableSplash() throws Exception {
        // canDismiss is the flag SplashCanvas checks before a key or touch may leave it; polling
        // every 20 ms for ten seconds gives the ad flow time to save the answer.
        long end = System.currentTimeMillis() + 10000;
        while (!((SplashCanvas) current()).canDismiss && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void adModeSavesTheFlagAndTheNextStartDoesNotAsk() throws Exception {
        // Three starts: the first saves the server's Yes; the second, with IOF Yes, reads the
        // saved flag into CTBMidlet.adFlag without a request; the third, with IOF No, keeps the
        // saved Yes. The server sees one request in all.
        startServer("Yes");
        start(LAUNCHER);
        awaitLeavableSplash();
        assertEquals("Yes", RecordStorage.getValue("CheckADD"));
        assertTrue("the start ad hands on to the splash", current() instanceof SplashCanvas);
        leaveSplash(MainCanvas.class);
        assertTrue(current() instanceof MainCanvas);

        start(LAUNCHER, "Yes", false);
        assertEquals("Yes", CTBMidlet.adFlag);
        leaveSplash(MainCanvas.class);
        assertTrue(current() instanceof MainCanvas);
        assertEquals("the second start finds the saved flag", 1, server.requests.size());

        start(LAUNCHER, "No", true);
        assertEquals("Yes", RecordStorage.getValue("CheckADD"));
        leaveSplash(MainCanvas.class);
        assertTrue(current() instanceof MainCanvas);
        assertEquals("IOF No never asks the server", 1, server.requests.size());
    }

    @Test
    public void mainMenuMovesWithKeysTapsAndDrags() throws Exception {
        MainCanvas menu = menu();
        // fullScreenClosed with nothing pending keeps state 1, the menu.
        menu.adCallBack(AdView.fullScreenClosed);
        assertEquals("an ad event with no page pending keeps the menu", 1, menu.state);
        // Unlike the shortcut menu there is no ad row: selection starts at 0 and UP stops there.
        key(DOWN, DOWN);
        assertEquals(2, selected(menu));
        key(UP);
        assertEquals(1, selected(menu));
        // The first tap on row 3 only selects it and the second opens About, state 5; RIGHT_SOFT
        // returns with row 3 still selected, so two UPs reach 1.
        tapRow(menu, 3);
        assertEquals("the first tap selects", 3, selected(menu));
        assertEquals(1, menu.state);
        tapRow(menu, 3);
        assertEquals("the second tap opens About", 5, menu.state);
        key(RIGHT_SOFT, UP, UP);
        assertEquals(1, selected(menu));
        // A drag of eight events moves the selection by two rows and one of four events moves it
        // back by one.
        drag(5, 5, 40, 8);
        assertEquals("eight drag events step down twice", 3, selected(menu));
        drag(5, 315, 290, 4);
        assertEquals(2, selected(menu));
        key(UP, UP, UP);
        assertEquals("UP stops at the first item", 0, selected(menu));
        key(FIRE);
        assertTrue("FIRE on Play opens the grid", current() instanceof CategoryCanvas);
    }

    @Test
    public void helpAndDisclaimerShowTheirTextAndGoBack() throws Exception {
        MainCanvas menu = menu();
        // DOWN and FIRE open item 1, state 2, with the hint text; DOWN then UP brings scrollPos
        // back to 0.
        key(DOWN, FIRE);
        assertEquals(2, menu.state);
        ScrollableText text = field(menu, "textBox");
        assertEquals(SiteLinks.hintText, shownText(text));
        assertTrue("setViewSize sized the text area", (Integer) field(text, "clipWidth") > 0);
        key(DOWN, UP);
        assertEquals(0, ((Integer) field(text, "scrollPos")).intValue());
        key(RIGHT_SOFT);
        assertEquals(1, menu.state);

        // Selection stays on 1, so DOWN and FIRE open state 3, which reuses textBox for the about
        // text; a tap at the bottom-right corner hits the back icon.
        key(DOWN, FIRE);
        assertEquals(3, menu.state);
        assertEquals(SiteLinks.aboutText, shownText(text));
        tap(MainCanvas.screenWidth - 2, MainCanvas.screenHeight - 2);
        assertEquals("a tap on the back icon returns", 1, menu.state);
    }

    @Test
    public void aboutShowsTheJadAndOpensThePrivacyLink() throws Exception {
        MainCanvas menu = menu();
        // State 5 shows the JAD values through AppInfo; the screen pixel 5 px into the privacy
        // link matches the plain image, then the selected one after DOWN.
        key(DOWN, DOWN, DOWN, FIRE);
        assertEquals(5, menu.state);
        assertEquals("CTB Browser", AppInfo.appName);
        assertEquals("Version 1.0.0", AppInfo.version);
        assertEquals("Dortavex", AppInfo.vendor);
        int linkY = (Integer) field(menu, "privacyY");
        assertEquals("the link shows plain", pixel((Image) field(menu, "privacyImage"), 5, 5),
                pixel(menu, MainCanvas.screenWidth / 2, linkY + 5));
        key(DOWN);
        assertEquals("and highlighted once selected", pixel((Image) field(menu, "privacySelImage"), 5, 5),
                pixel(menu, MainCanvas.screenWidth / 2, linkY + 5));
        // FIRE and a tap on the link both open the privacy URL, read in order by nextUrl.
        key(FIRE);
        assertEquals(SiteLinks.privacyUrl, nextUrl(0));
        tap(MainCanvas.screenWidth / 2, linkY + 5);
        assertEquals(SiteLinks.privacyUrl, nextUrl(1));
    }

    @Test
    public void exitAsksThenEndsOrReturns() throws Exception {
        menu();
        // Item 4 opens the exit prompt; No returns with the selection kept, so FIRE reopens it and
        // Yes ends the MIDlet. A start with IOF No ends the same way.
        key(DOWN, DOWN, DOWN, DOWN, FIRE);
        Alert prompt = (Alert) current();
        assertTrue(prompt.getString().indexOf("CTB Browser") >= 0);
        command("No");
        assertTrue(current() instanceof MainCanvas);
        key(FIRE);
        command("Yes");
        assertTrue(ended());

        start(LAUNCHER, "No", true);
        leaveSplash(MainCanvas.class);
        key(DOWN, DOWN, DOWN, DOWN, FIRE);
        command("Yes");
        assertTrue("the exit ad stand-in hands on to ExisMainApp", ended());
    }

    @Test
    public void gridListsCategoriesThenAddAndWraps() throws Exception {
        CategoryCanvas grid = grid();
        // Twelve categories and Add; RIGHT then two LEFTs pass 0 and wrap to 12, and RIGHT_SOFT
        // leaves the grid for the menu in state 1.
        String[] names = gridNames(grid);
        assertEquals(13, names.length);
        assertEquals("Top rated", names[0]);
        assertEquals("Tech", names[11]);
        assertEquals("Add", names[12]);
        key(RIGHT);
        assertEquals(1, ((Byte) field(grid, "selectedIndex")).intValue());
        key(LEFT, LEFT);
        assertEquals("LEFT from the first wraps to the last", 12, ((Byte) field(grid, "selectedIndex")).intValue());
        key(RIGHT_SOFT);
        assertTrue(current() instanceof MainCanvas);
        assertEquals(1, ((MainCanvas) current()).state);
    }

    /** Taps the middle of grid cell i. */
    private static void tapCell(CategoryCanvas grid, int i) throws Exception {
        // Cells are 70 px wide and rows 50 + 2 + lineHeight + 5 high; with width 240 and 3
        // columns, left is 15 + 5 = 20, so cell 8 is tapped at x = 20 + 140 + 25 = 185, two rows
        // below contentTop.
        int columns = (Byte) field(grid, "columns");
        int rowHeight = 50 + 2 + (Byte) field(grid, "lineHeight") + 5;
        int left = (grid.getWidth() - 70 * columns) / 2 + 5;
        tap(left + (i % columns) * 70 + 25, (Integer) field(grid, "contentTop") + (i / columns) * rowHeight + 25);
    }

    @Test
    public void categoryListOpensItsSites() throws Exception {
        CategoryCanvas grid = grid();
        // A tap on cell 2 opens its site list at once; FIRE there opens the first entry, and a tap
        // one itemHeight and a half below scrollY opens the second.
        tapCell(grid, 2);
        assertEquals(2, CategoryCanvas.selectedCategory);
        key(FIRE);
        assertEquals(SiteLinks.categoryUrls[2][0], nextUrl(0));
        MenuList list = field(grid, "detailView");
        int scrollY = (Integer) field(list, "scrollY");
        int rowHeight = (Integer) field(list, "itemHeight");
        tap(100, scrollY + rowHeight + rowHeight / 2);
        assertEquals(SiteLinks.categoryUrls[2][1], nextUrl(1));

        // RIGHT_SOFT goes back to the grid; cell 8's list then takes two DOWNs and FIRE to open
        // its third entry, checked against a literal address.
        key(RIGHT_SOFT);
        tapCell(grid, 8);
        key(DOWN, DOWN, FIRE);
        assertEquals(8, CategoryCanvas.selectedCategory);
        assertEquals("http://www.collegehumor.com/", nextUrl(2));
    }

    /** Opens Add, fills the form and submits it. */
    private static void addSite(CategoryCanvas grid, String name, String url) throws Exception {
        // LEFT wraps from cell 0 to Add before FIRE opens the form, so callers must leave the
        // cursor at 0.
        key(LEFT, FIRE);
        ((TextField) field(grid, "nameField")).setString(name);
        ((TextField) field(grid, "urlField")).setString(url);
        command("Submit");
    }

    @Test
    public void addStoresASiteAndExitReturns() throws Exception {
        CategoryCanvas grid = grid();
        key(LEFT, FIRE);
        assertTrue("" + current(), current() instanceof javax.microedition.lcdui.Form);
        command("Exit");
        assertSame(grid, current());
        // Exit left the cursor on Add, so RIGHT wraps it back to 0 before addSite presses LEFT.
        key(RIGHT);
        addSite(grid, "Mine", "http://mine.example/");
        // The save rebuilds the grid as CTBMidlet.gridCanvas, with the site at 12 ahead of Add at
        // 13.
        CategoryCanvas rebuilt = (CategoryCanvas) current();
        assertSame(CTBMidlet.gridCanvas, rebuilt);
        String[] names = gridNames(rebuilt);
        assertEquals("Mine", names[12]);
        assertEquals("Add", names[13]);
    }

    @Test
    public void storedSiteOpensItsUrl() throws Exception {
        addSite(grid(), "Mine", "http://mine.example/");
        // The rebuilt grid starts at 0: LEFT wraps to Add at 13 and another LEFT reaches the
        // stored site at 12.
        key(LEFT, LEFT, FIRE);
        assertEquals("http://mine.example/", nextUrl(0));
    }
}

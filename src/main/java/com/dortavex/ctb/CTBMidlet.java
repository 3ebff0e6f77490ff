package com.dortavex.ctb;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.dortavex.launcher.AdsClient;
import com.dortavex.launcher.AppInfo;
import com.dortavex.launcher.RecordStorage;

import unnamed.ImageUtils;
import unnamed.ShortcutCanvas;

/**
 * MIDlet entry point.
 * Manages the display, splash screen, ad manager integration
 * and navigation between the menu (MainMenuCanvas) and the shortcut canvas (ShortcutCanvas).
 */
public class CTBMidlet extends MIDlet implements smapps.AppCallback {

    /** Display reference used to switch canvases */
    public static Display display;

    /** Reference to the main menu screen */
    public MainMenuCanvas mainCanvas;

    /** Global reference to this MIDlet for cross-canvas access */
    public static CTBMidlet midlet;

    /** Store URL used when no valid link is passed to iOpenUrl */
    private String storeUrl = "http://store.ovi.com/publisher/Sample%20Publisher";

    /** Controller that manages ad SDK initialisation and lifecycle */
    private smapps.AdManager adController;

    /**
     * Tells which canvas receives ad callbacks:
     * <ul>
     *   <li>1 → main menu (set while it paints)</li>
     *   <li>2 → shortcut canvas</li>
     * </ul>
     */
    public static int adCallbackTarget = -1;

    /** Reference to the shortcut canvas */
    public static ShortcutCanvas gridCanvas;


    /**
     * Constructs the MIDlet: loads app properties, checks the stored flag,
     * shows splash, and initializes the menu canvas (after the status query, on a thread).
     */
    public CTBMidlet() {
        // Obtain default display
        display = Display.getDisplay(this);

        try {
            // Read application properties from the JAD/Manifest
            AppInfo.version    = "Version " + getAppProperty("MIDlet-Version");
            AppInfo.vendor     = getAppProperty("MIDlet-Vendor");
            AppInfo.appName    = getAppProperty("MIDlet-Name");
            AppInfo.smidText   = getAppProperty("SMID");
            AppInfo.stats      = getAppProperty("STATS");
            AppInfo.iof        = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");

            // A missing or non-numeric SMID throws here. The catch leaves smid unchanged,
            // while the properties assigned above keep the values just read, which may be null.
            AppInfo.smid = Integer.parseInt(AppInfo.smidText);

        } catch (Exception e1) {
            // ignore - missing properties leave the defaults in place
        }

        // store global midlet reference
        midlet = this;

        try {
            // If IOF flag is "No", store the flag as set; a missing IOF counts as any other value
            if ("No".equalsIgnoreCase(AppInfo.iof)) {
                // An IOF value of "No", in any case, stores the flag as set, so the load below
                // finds it and the status query is skipped.
                adFlag = flagYes;
                RecordStorage.setValue(checkAddKey, flagYes);
            }

            // Load the stored flag
            adFlag = RecordStorage.getValue(checkAddKey);
            // getValue gives null when the store can't be opened, which counts as not set.
            if (adFlag == null) {
                adFlag = "";
            }

            /* ---------- Flag already set ---------- */
            if (adFlag.equalsIgnoreCase(flagYes)) {
                // When the flag is already set, no splash is shown and this path sets no
                // displayable itself.
                mainCanvas = new MainMenuCanvas();
                buildGridCanvas();
                initAds();
                return;
            }

            /* ----- Flag not set ---- */
            final SplashCanvas splash = new SplashCanvas(this, false);
            // The splash is made current before the status query, which runs on its own thread,
            // so the constructor returns and the splash shows while the query runs. Created with
            // false, it does not yet leave on input.
            display.setCurrent(splash);

            statusQuery = new Thread(new Runnable() {
                public void run() {
                    String flag = "";

                    // Query the status
                    try {
                        flag = AdsClient.getInstance().fetchAdFlag();
                    } catch (Exception exception) {
                        //  ignored
                    }
                    // A failed query keeps "" and a null result becomes "", so the comparison
                    // below cannot throw and counts as not set.
                    if (flag == null) {
                        flag = "";
                    }

                    if (flag.equalsIgnoreCase(flagYes)) {
                        // Status confirms the flag: store it
                        isPaid = true;
                        adFlag = flagYes;
                        RecordStorage.setValue(checkAddKey, flagYes);
                        mainCanvas = new MainMenuCanvas();
                        buildGridCanvas();
                        initAds();
                        return;
                    }

                    // Otherwise prepare the menu and let the splash wait for the user
                    mainCanvas = new MainMenuCanvas();
                    buildGridCanvas();
                    // This is set only after mainCanvas and the shortcut canvas exist, so a key or
                    // touch on the splash cannot switch to a null canvas.
                    splash.readyToContinue = true;  // splash will wait for user press
                }
            });

        } catch (Exception e) {
            // swallow all exceptions during startup
        }
    }


    /* ==========================================================
     * Static / instance flags & strings
     * ==========================================================*/

    public static boolean isAddEnable = true;

    /** Key under which the flag is stored */
    private String checkAddKey = "CheckADD";

    /** String literal "Yes" used repeatedly */
    public static String flagYes = "Yes";

    /** Flag value read from the preference store */
    public static String adFlag = "";

    /** Set when the status query returns flagYes */
    private boolean isPaid = false;

    /** The status query; the first startApp starts it */
    private Thread statusQuery;


    /**
     * Called by AMS when MIDlet becomes active.
     * The first call starts the status query; all else happens in the constructor. MicroEmulator
     * finds images through the MIDlet it has started, so a query started before this could build
     * the canvases without their images.
     */
    public void startApp() {
        if (statusQuery != null) {
            statusQuery.start();
            statusQuery = null;
        }
    }

    /**
     * Called by AMS when MIDlet is being terminated.
     * Ensures graceful closing of the app.
     *
     * @param cond whether termination is unconditional
     */
    protected void destroyApp(boolean cond) {
        notifyDestroyed();
    }

    /**
     * Called when MIDlet is paused—nothing to do here.
     */
    protected void pauseApp() { }


    /* ==========================================================
     * Shortcut data setup
     * ==========================================================*/

    /** Site names shown on the shortcut canvas, starting with the defaults */
    private String[] siteNames = { "facebook", "Bing", "Google", "Youtube" , "twitter" };

    /**
     * Combines the built-in site list with user-added entries,
     * loads and scales their icons, and passes everything
     * to the shortcut canvas.
     */
    public void buildGridCanvas() {

        System.out.println("i am in a template");

        gridCanvas = null;

        // ------------------------------------------------------------------
        // 1) Read user-added items from shortcut store
        // ------------------------------------------------------------------
        gridCanvas = new ShortcutCanvas();
        gridCanvas.store.loadEntries();

        int addedItem = gridCanvas.names.length;
        System.out.println("value of adddddddded iteeeeem" + addedItem);

        // 2) Allocate arrays (defaults, added items, Add icon)
        int tatalItem = addedItem + 6;
        // siteNames is replaced below, so the current list is kept here. Only its first five
        // entries are read, so repeated calls still start with the defaults.
        String[] tempText = siteNames;
        // There are five default slots, then one per stored name, then the Add icon, hence
        // addedItem + 6. For example, 2 stored names give 8 slots: 0-4 defaults, 5-6 stored, 7
        // Add.
        Image img[] = new Image[tatalItem];
        siteNames = new String[tatalItem];

        // An exception such as a missing icon ends the loop. The rest of both arrays stays null
        // and is still handed to the shortcut canvas.
        try {
            int bufCnt = 0;
            for (int i = 0; i < tatalItem; i++) {
                // predefined sites
                if (i < 5) {
                    siteNames[i] = tempText[i];
                    img[i] = Image.createImage("/res/siteIcons/" + (i + 1) + ".png");

                    // Landscape uses a narrower width factor (15 instead of 20). The height factor
                    // is 12 in both orientations, and the same rule applies to every icon below.
                    if (ShortcutCanvas.screenWidth < ShortcutCanvas.screenHeight) {
                        img[i] = ImageUtils.scaleImage(img[i],
                                ImageUtils.scaleValue(ShortcutCanvas.screenWidth, 20),
                                ImageUtils.scaleValue(ShortcutCanvas.screenHeight, 12));
                    } else {
                        img[i] = ImageUtils.scaleImage(img[i],
                                ImageUtils.scaleValue(ShortcutCanvas.screenWidth, 15),
                                ImageUtils.scaleValue(ShortcutCanvas.screenHeight, 12));
                    }
                    System.out.println("Add predifend i " + i + "  " + siteNames[i] + "  " + img[i]);
                }
                // user items
                else if (i >= 5 && i < (tatalItem - 1)) {
                    // bufCnt walks the stored names in order, independent of i, which starts at 5
                    // here.
                    siteNames[i] = gridCanvas.names[bufCnt];
                    img[i] = Image.createImage("/res/siteIcons/13.png");

                    if (ShortcutCanvas.screenWidth < ShortcutCanvas.screenHeight) {
                        img[i] = ImageUtils.scaleImage(img[i],
                                ImageUtils.scaleValue(ShortcutCanvas.screenWidth, 20),
                                ImageUtils.scaleValue(ShortcutCanvas.screenHeight, 12));
                    } else {
                        img[i] = ImageUtils.scaleImage(img[i],
                                ImageUtils.scaleValue(ShortcutCanvas.screenWidth, 15),
                                ImageUtils.scaleValue(ShortcutCanvas.screenHeight, 12));
                    }
                    System.out.println("Add from rms i " + i + "  " + siteNames[i] + "  " + img[i]);
                    bufCnt++;
                }
                // Add icon
                else if (i == (tatalItem - 1)) {
                    siteNames[i] = "Add";
                    img[i] = Image.createImage("/res/siteIcons/14.png");

                    if (ShortcutCanvas.screenWidth < ShortcutCanvas.screenHeight) {
                        img[i] = ImageUtils.scaleImage(img[i],
                                ImageUtils.scaleValue(ShortcutCanvas.screenWidth, 20),
                                ImageUtils.scaleValue(ShortcutCanvas.screenHeight, 12));
                    } else {
                        img[i] = ImageUtils.scaleImage(img[i],
                                ImageUtils.scaleValue(ShortcutCanvas.screenWidth, 15),
                                ImageUtils.scaleValue(ShortcutCanvas.screenHeight, 12));
                    }
                    System.out.println("add add icon i " + i + "  " + siteNames[i] + "  " + img[i]);
                }
            }
        } catch (Exception e) { }

        // hand the names and icons to the shortcut canvas
        gridCanvas.initialize((byte) 0, siteNames, img);
    }


    // --------------------------------------------------------------------
    // UTILITY NAVIGATION / LIFECYCLE HELPERS
    // --------------------------------------------------------------------

    /**
     * Opens a web link using the phone’s built-in browser.
     * Uses either the supplied URL or the default {@link #storeUrl}.
     *
     * @param requestedUrl the URL to open
     */
    public void iOpenUrl(String requestedUrl) {
        System.out.println("iOpenUrl " + requestedUrl);
        String url;
        // An empty string or any value not starting with "http" opens storeUrl instead. Values
        // starting with "https" pass this check.
        if (requestedUrl.length() == 0 || !requestedUrl.startsWith("http")) {
            url = storeUrl;
            System.out.println("i am in the iopenurl of midlet");
        } else {
            url = requestedUrl;
        }
        try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /** Brings the main menu to focus */
    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    /** Switches to the shortcut canvas */
    public void callGridCanvas() {
        display.setCurrent(gridCanvas);
    }

    /**
     * Leaves the app from the main menu:
     * <ul>
     *   <li>If the flag is not set → exit app</li>
     *   <li>Else hand over to a new ad controller</li>
     * </ul>
     */
    public void midpStop() {
        // When the flag is set, exit is handed to a new ad controller and destroyApp is not called
        // here. Otherwise the app ends at once.
        if (adFlag.equalsIgnoreCase(flagYes)) {
            adController = new smapps.AdManager(this, AppInfo.smid, AppInfo.stats, this);
            adController.stop();
        } else {
            destroyApp(true);
        }
    }


    // --------------------------------------------------------------------
    // AD CONTROLLER METHODS
    // --------------------------------------------------------------------

    /**
     * Initialise the advertising SDK wrapper.
     */
    private void initAds() {
        adController = new smapps.AdManager(this, AppInfo.smid, AppInfo.stats, this);
        adController.start();
    }

    /**
     * Shows the splash screen, which leads on to the main menu.
     */
    public void startMainApp() {
        if (adFlag.equalsIgnoreCase(flagYes) && !isPaid) {
            // The splash is created ready to continue, so once its delay has passed any key or
            // touch moves on to the main menu.
            SplashCanvas splash = new SplashCanvas(this, true);
            display.setCurrent(splash);
        } else {
            SplashCanvas splash = new SplashCanvas(this, true);
            display.setCurrent(splash);
        }
    }

    /** Detects the Nokia Asha 501 platform */
    public static boolean isNokiaAsha501() {
        boolean result = false;
        String platform = null;
        // Any platform string containing "501" anywhere counts. A missing property gives false.
        if (((platform = System.getProperty("microedition.platform")) != null)
                && (platform.indexOf("501") != -1)) {
            result = true;
        }
        return result;
    }

    /** Public wrapper to terminate the app gracefully */
    public void ExisMainApp() {
        destroyApp(true);
    }
}

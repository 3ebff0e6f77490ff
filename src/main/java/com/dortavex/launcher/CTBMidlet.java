/*
 * Starts the MIDlet, copies its application properties into AppInfo, decides whether ads are on,
 * and builds the main menu canvas and the category grid canvas. The ad flag comes from the record
 * store when it is stored there. Otherwise AdsClient fetches it on a background thread that
 * startApp starts once, and a "Yes" result is stored, so later launches skip the fetch. With ads
 * on, an AdManager is started with this MIDlet as its callback. The static fields midlet, display,
 * adFlag, gridCanvas and adCallbackTarget are shared with the canvases.
 */
package com.dortavex.launcher;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import unnamed.CategoryCanvas;

/**
 * Entry point. All setup runs in the constructor, but for the ad-flag fetch, which runs on a
 * thread that the first startApp starts; resuming never rebuilds the canvases.
 */
public class CTBMidlet extends MIDlet implements smapps.AppCallback {

    /**
     * Set in the constructor before any canvas is built; the canvases reach the MIDlet through it.
     */
    public static CTBMidlet midlet;
    private smapps.AdManager adsController;
    /**
     * Fallback target for iOpenUrl when the requested URL is empty or does not start with "http".
     */
    private String storeUrl = "http://store.ovi.com/publisher/Sample%20Publisher";
    public static Display display;
    public MainCanvas mainCanvas;
    /**
     * Compared without regard to case; marks ads as enabled, both in the record store and in the
     * fetched result.
     */
    public static String flagYes = "Yes";
    /**
     * RecordStorage key under which the ad flag is kept across launches.
     */
    private String recordKey = "CheckADD";
    /**
     * Read by MainCanvas when it creates its AdView, and by midpStop; an empty value means ads are
     * off.
     */
    public static String adFlag = "";
    public static boolean isAddEnable = true;
    /**
     * Set only by the background fetch when it turns ads on.
     */
    private boolean adsShown = false;
    /**
     * Starts at -1; MainCanvas.paint sets it to 1, and MainCanvas.adCallBack forwards ad results
     * to gridCanvas only while it is 2.
     */
    public static int adCallbackTarget = -1;
    public static CategoryCanvas gridCanvas;
    /**
     * Created by the constructor only on the splash path; startApp starts it once and then clears
     * it, so a resume does not start it again.
     */
    private Thread flagFetch;
    /**
     * Twelve built-in names and "Add"; buildGridCanvas replaces the array with the built-in names,
     * then the stored names, then a final "Add".
     */
    private String categories[] = {"Top rated", "Movie", "Songs", "Sports",
        "News", "Hot", "Adult", "Jokes", "Fun", "Education", "Social", "Tech", "Add"};

    public CTBMidlet() {
        display = Display.getDisplay(this);

        // getAppProperty returns null for a missing key, so only parseInt can throw here; a
        // missing or non-numeric SMID is swallowed and leaves AppInfo.smid unchanged.
        try {
            AppInfo.version = "Version " + getAppProperty("MIDlet-Version");
            AppInfo.vendor = getAppProperty("MIDlet-Vendor");
            AppInfo.appName = getAppProperty("MIDlet-Name");
            AppInfo.smidText = getAppProperty("SMID");
            AppInfo.stats = getAppProperty("STATS");
            AppInfo.iof = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            AppInfo.smid = Integer.parseInt(AppInfo.smidText);

        } catch (Exception e) {
        }

        // This is set before any canvas is built, because MainCanvas reads CTBMidlet.midlet when
        // it gets its AdView.
        midlet = this;
        try {


            // When IOF is "No", the flag is forced to Yes and stored, so the read just below finds
            // it and ads start without any fetch.
            if ("No".equalsIgnoreCase(AppInfo.iof)) {
                adFlag = flagYes;
                RecordStorage.setValue(recordKey, flagYes);

            }
            adFlag = RecordStorage.getValue(recordKey);
            // getValue gives null when the store can't be opened, which counts as not set.
            if (adFlag == null) {
                adFlag = "";
            }
            // A stored Yes builds both canvases now and starts the AdManager; no splash and no
            // fetch thread are created.
            if (adFlag.equalsIgnoreCase(flagYes)) {
                mainCanvas = new MainCanvas();
                 buildGridCanvas();
                showAds();
            } else {
                // With no stored Yes, the splash shows at once and the fetch thread builds the
                // canvases later.
                final SplashCanvas splashCanvas = new SplashCanvas(this, false);
                display.setCurrent(splashCanvas);
                // The fetch runs on its own thread, so the constructor returns and the splash
                // shows while it waits. Any fetch failure or null result becomes an empty flag,
                // which takes the no-ad path.
                flagFetch = new Thread(new Runnable() {
                    public void run() {
                        String fetchedFlag = "";
                        try {
                            fetchedFlag = AdsClient.getInstance().fetchAdFlag();
                        } catch (Exception ex) {
                        }
                        if (fetchedFlag == null) {
                            fetchedFlag = "";
                        }
                        // A Yes result is stored, so the next launch takes the record-store path;
                        // canDismiss is not set on this path.
                        if (fetchedFlag.equalsIgnoreCase(flagYes)) {
                            adsShown = true;
                            adFlag = flagYes;
                            RecordStorage.setValue(recordKey, flagYes);
                            mainCanvas = new MainCanvas();
                            buildGridCanvas();
                            showAds();
                            return;
                        }
                        // Any other result builds the canvases without ads, and only afterwards
                        // lets the splash dismiss, so mainCanvas exists before it can be shown.
                        mainCanvas = new MainCanvas();
                        buildGridCanvas();
                        splashCanvas.canDismiss = true;
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * True when the microedition.platform property contains "501"; a null property gives false.
     * MainCanvas uses it to hide Exit and to use a BACK command instead of a drawn back icon.
     */
    public static boolean isNokiaAsha501() {
        boolean isNokia501 = false;
        String platform = System.getProperty("microedition.platform");
        if (platform != null) {
            if (platform.indexOf("501") != -1) {
                isNokia501 = true;
            }
        }
        return isNokia501;
    }

    public void startApp() {
        // The fetch starts here: MicroEmulator finds images through the MIDlet it has started, so
        // a fetch started in the constructor could build the canvases without their images.
        if (flagFetch != null) {
            flagFetch.start();
            flagFetch = null;
        }
    }

    /**
     * The unconditional flag is ignored, and notifyDestroyed is always called.
     */
    protected void destroyApp(boolean arg0) {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

     /**
      * Creates a fresh CategoryCanvas, loads its stored names and gives it the items. Slots 0-11
      * take the first twelve built-in names with icons 1.png to 12.png, each stored name follows
      * with icon 1.png, and the last slot is "Add". With 3 stored names, count is 16: slots 12-14
      * hold those names and slot 15 holds "Add". A failed image load ends the loop early and
      * leaves the later slots null.
      */
     public void buildGridCanvas() {
        int count = 0;

        gridCanvas = null;

        gridCanvas = new CategoryCanvas();

        gridCanvas.recordStore.loadRecords();

        // 13 counts the twelve built-in entries plus the trailing "Add".
        count = 13 + gridCanvas.recordNames.length;
        String temArray[] = categories;

        Image itemImages[] = new Image[count];
        categories = new String[count];

        try {
            int rmAddArrayCount = 0;
            for (int i = 0; i < count; i++) {
                if (i < 12) {
                    categories[i] = temArray[i];
                    itemImages[i] = Image.createImage("/res/siteIcons/" + (i + 1) + ".png");
                    System.out.println("Add predifend i " + i + "  " + categories[i] + "  " + itemImages[i]);
                } else if (i >= 12 && i < count - 1) {
                    categories[i] = gridCanvas.recordNames[rmAddArrayCount];
                    itemImages[i] = Image.createImage("/res/siteIcons/" + 1 + ".png");
                    System.out.println("Add from rms i " + i + "  " + categories[i] + "  " + itemImages[i]);
                    rmAddArrayCount++;
                } else if (i == count - 1) {
                    categories[i] = "Add";
                    itemImages[i] = Image.createImage("/res/siteIcons/" + 1 + ".png");
                    System.out.println("add add icon i " + i + "  " + categories[i] + "  " + itemImages[i]);
                }
            }
        } catch (Exception e) {
        }

        gridCanvas.setItems((byte) 0, categories, itemImages);
    }

    /**
     * An empty URL, or one not starting with "http", is replaced by storeUrl; a null argument
     * throws from length(). Failures from platformRequest are ignored.
     */
    public void iOpenUrl(String requestedUrl) {
        String url = requestedUrl;
        System.out.println("iOpenUrl " + url);
        if (url.length() == 0) {
            url = storeUrl;
        } else {
            if (!url.startsWith("http")) {
                url = storeUrl;
            }
        }

        try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);

        } catch (Exception e) {

        }
    }

    /**
     * Puts mainCanvas back on its menu page (state 1) and shows it.
     */
    public void callMainCanvas() {
        this.mainCanvas.state = 1;
        display.setCurrent(mainCanvas);
    }

    /**
     * Shows the grid canvas that buildGridCanvas built most recently.
     */
    public void callGridCanvas() {
        display.setCurrent(gridCanvas);
    }

    /**
     * Without ads the MIDlet ends at once; with ads a new AdManager is created and stopped instead
     * of calling destroyApp here.
     */
    public void midpStop() {
        if (!adFlag.equalsIgnoreCase(flagYes)) {
            destroyApp(true);
        } else {

            adsController = new smapps.AdManager(this, AppInfo.smid, AppInfo.stats, this);
            adsController.stop();
        }

    }

    /**
     * Uses the SMID and STATS values read in the constructor; every caller builds the canvases
     * first.
     */
    private void showAds() {
        adsController = new smapps.AdManager(this, AppInfo.smid, AppInfo.stats, this);
        adsController.start();

    }

    /**
     * Shows a new SplashCanvas built with true as its second argument, whatever adFlag and
     * adsShown hold.
     */
    public void startMainApp() {
        if (adFlag.equalsIgnoreCase(flagYes)
                && !adsShown) {
            SplashCanvas splashCanvas = new SplashCanvas(this, true);
            display.setCurrent(splashCanvas);

        } else {
            SplashCanvas splashCanvas = new SplashCanvas(this, true);
            display.setCurrent(splashCanvas);
        }
    }

    /**
     * Ends the MIDlet through destroyApp.
     */
    public void ExisMainApp() {
        destroyApp(true);
    }
}

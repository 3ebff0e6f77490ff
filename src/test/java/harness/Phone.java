package harness;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.app.util.DeviceEntry;
import org.microemu.app.util.FileRecordStoreManager;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

import com.dortavex.launcher.ScrollableText;

import adflag.AdFlagServer;

/**
 * Starts a MIDlet of the suite in MicroEmulator's Headless mode inside the test JVM, as
 * org.microemu.app.Headless does (--propertiesjad, --appclassloader system, --rms memory), and
 * presses keys and taps on the current screen.
 */
public final class Phone {

    public static final String LAUNCHER = "com.dortavex.launcher.CTBMidlet";
    public static final String SHORTCUTS = "com.dortavex.ctb.CTBMidlet";
    /** MicroEmulator's 240x320 phone, as in the README's start commands. */
    private static final String DEVICE = "org/microemu/device/large/device.xml";
    /** MicroEmulator's own default phone, 176x220. */
    public static final String SMALL_DEVICE = "org/microemu/device/default/device.xml";
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6,
            RIGHT_SOFT = -7;

    /** URLs the MIDlet asked the device to open, oldest first. */
    public static final List<String> openedUrls = new Vector<String>();
    private static final String URL_MESSAGE = "the following URL: ";
    private static Common emulator;
    private static boolean storageUnavailable;

    static {
        System.setProperty("java.awt.headless", "true");
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                if (text != null && text.indexOf(URL_MESSAGE) >= 0) {
                    openedUrls.add(text.substring(text.indexOf(URL_MESSAGE) + URL_MESSAGE.length()));
                }
            }
        });
    }

    private Phone() {
    }

    /** Starts the MIDlet on a new emulator, with empty record stores, from the suite's JAD. */
    public static void start(String midletClass) throws Exception {
        start(midletClass, "Yes", true);
    }

    /**
     * Starts the MIDlet with the given IOF property (null: none in the JAD); freshStores false
     * keeps the record stores of the MIDlet started before, as a second start on the same phone.
     */
    public static void start(String midletClass, String iof, boolean freshStores) throws Exception {
        start(midletClass, iof, freshStores, DEVICE);
    }

    public static void start(String midletClass, String iof, boolean freshStores, String phone)
            throws Exception {
        if (emulator == null || freshStores) {
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            emulator = (Common) field.get(new Headless());
        }
        openedUrls.clear();
        List<String> params = new ArrayList<String>();
        params.add("--rms");
        params.add("memory");
        params.add("--device");
        params.add(phone);
        params.add("--propertiesjad");
        params.add(jad(iof));
        params.add("--appclassloader");
        params.add("system");
        params.add(midletClass);
        DeviceEntry device = new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false);
        emulator.initParams(params, device, J2SEDevice.class);
        if (storageUnavailable) {
            final File notAFolder = File.createTempFile("storage", ".file");
            notAFolder.deleteOnExit();
            emulator.setRecordStoreManager(new FileRecordStoreManager() {
                protected File getSuiteFolder() {
                    return new File(notAFolder, "suite");
                }
            });
        }
        emulator.initMIDlet(true);
        settle();
    }

    /** Starts the MIDlet on a phone whose storage is unavailable, so no record store opens. */
    public static void startWithoutStorage(String midletClass) throws Exception {
        storageUnavailable = true;
        try {
            start(midletClass);
        } finally {
            storageUnavailable = false;
        }
    }

    private static String jad(String iof) throws IOException {
        String text = new String(Files.readAllBytes(new File("ctb.jad").toPath()), "UTF-8");
        File file = File.createTempFile("ctb", ".jad");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write(text.replaceAll("(?m)^IOF: .*\n", iof == null ? "" : "IOF: " + iof + "\n"));
        writer.close();
        return file.getPath();
    }

    /** The colour at (x, y) of what the canvas paints now. */
    public static int pixel(Canvas canvas, int x, int y) throws Exception {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        Method paint = Canvas.class.getDeclaredMethod("paint", Graphics.class);
        paint.setAccessible(true);
        paint.invoke(canvas, image.getGraphics());
        return pixel(image, x, y);
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Starts the ad-flag server stand-in answering this flag, and points the proxy at it. */
    public static AdFlagServer serveAdFlag(String flag) throws IOException {
        AdFlagServer server = new AdFlagServer(0, flag, "on");
        proxyTo(server.port());
        return server;
    }

    /** The lines a text box shows, joined by spaces. */
    public static String shownText(ScrollableText box) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String line : (String[]) field(box, "lines")) {
            text.append(text.length() > 0 ? " " : "").append(line);
        }
        return text.toString();
    }

    /** Points the JVM's HTTP proxy at this port on this machine. */
    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** A port on this machine where nothing listens. */
    public static int closedPort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    public static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    /** True once the MIDlet has ended and the emulator shows its own launcher. */
    public static boolean ended() {
        return midlet() instanceof Launcher;
    }

    /** Waits until every event queued so far, paints included, has run. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            display().getDisplay().callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            done.await(5, TimeUnit.SECONDS);
        }
    }

    public static void key(int... keyCodes) throws InterruptedException {
        for (int keyCode : keyCodes) {
            display().keyPressed(keyCode);
            display().keyReleased(keyCode);
            settle();
        }
    }

    public static void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    /** Presses at y, moves in the given number of steps to toY, and lets go. */
    public static void drag(int x, int y, int toY, int steps) throws InterruptedException {
        display().pointerPressed(x, y);
        for (int i = 1; i <= steps; i++) {
            display().pointerDragged(x, y + (toY - y) * i / steps);
            settle();
        }
        display().pointerReleased(x, toY);
        settle();
    }

    /** Runs the command with this label on the current screen, as its soft key would. */
    public static void command(String label) throws Exception {
        Displayable screen = current();
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(screen);
        for (int i = 0; i < commands.size(); i++) {
            Command command = (Command) commands.elementAt(i);
            if (command.getLabel().equals(label)) {
                display().commandAction(command, screen);
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /** Waits up to ten seconds for the splash to be replaceable, then presses a key on it. */
    public static void leaveSplash(Class<?> menuClass) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!menuClass.isInstance(current()) && System.currentTimeMillis() < end) {
            Thread.sleep(250);
            key(FIRE);
        }
    }

    /** Waits up to five seconds for the MIDlet to ask for one more URL, and returns it. */
    public static String nextUrl(int seen) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (openedUrls.size() <= seen && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return openedUrls.size() > seen ? openedUrls.get(seen) : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner instanceof Class ? null : owner);
    }
}

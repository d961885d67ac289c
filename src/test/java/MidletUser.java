import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the real MIDlet in MicroEmulator's headless mode against the quote server stand-in from
 * stubs/, and acts as its user: presses keys on the current canvas, fills and confirms text boxes,
 * waits for the fetch threads and reads what the current screen paints.
 */
public abstract class MidletUser {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static String defaultJad;

    /** What the emulator's event thread reported failing: a paint or key handler that threw. */
    private static final List<String> eventFailures = new java.util.Vector<>();

    static {
        System.setErr(new java.io.PrintStream(System.err, true) {
            @Override
            public void println(Object x) {
                if (x instanceof Throwable && Thread.currentThread().getName().startsWith("event-thread")) {
                    eventFailures.add(x.toString());
                }
                super.println(x);
            }
        });
    }

    protected root app;

    /** The device's screen size before a test changed it. */
    private int[] screenSize;

    /** Starts a quote server stand-in serving the data file with the given version, and writes a JAD for it. */
    static String serverJad(String version) throws Exception {
        Path data = Files.createTempFile("quotes", ".txt");
        Files.writeString(data, Files.readString(Path.of("stubs/quotes.txt")).replaceFirst("(?m)^version\\|.*$", "version|" + version));
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/QuoteServer.java", "0", data.toString()).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue("server: " + line, line != null && line.startsWith("Quote server stand-in on "));
        Path jad = Files.createTempFile("stockquotes", ".jad");
        Files.writeString(jad, Files.readString(Path.of("stockquotes.jad"))
                .replace("http://localhost:8080", line.substring(line.indexOf("http://"))));
        return jad.toString();
    }

    /** Starts the MIDlet with memory record stores against the stand-in of version 1.0, and agrees to the licence. */
    protected void startAgreed() throws Exception {
        if (defaultJad == null) {
            defaultJad = serverJad("1.0");
        }
        launch(defaultJad, "memory");
        press(SOFT_LEFT);
        assertTrue(current() instanceof SearchCanvas);
    }

    /** Starts the MIDlet and waits for the splash and the version check to end. */
    protected void launch(String jad, String rms) throws Exception {
        Object before = org.microemu.MIDletBridge.getCurrentMIDlet();
        org.microemu.app.Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "--propertiesjad", jad, "root"});
        // startApp builds the commission box last, after it has started the version check.
        await(() -> org.microemu.MIDletBridge.getCurrentMIDlet() != before
                && ((root) org.microemu.MIDletBridge.getCurrentMIDlet()).commission != null);
        app = (root) org.microemu.MIDletBridge.getCurrentMIDlet();
        await(() -> !app.updateChecked);
        idle();
    }

    @After
    public void stop() {
        if (screenSize != null) {
            screen().setDisplayRectangle(new Rectangle(0, 0, screenSize[0], screenSize[1]));
            screenSize = null;
        }
        if (app != null) {
            app.timer.cancel();
            if (app.refreshTimer != null) {
                app.refreshTimer.cancel();
            }
            if (org.microemu.MIDletBridge.getMIDletContext(app) != null) {
                app.destroyApp(true);
            }
            app = null;
        }
        String failures = eventFailures.toString();
        eventFailures.clear();
        assertEquals("the emulator's event thread failed", "[]", failures);
    }

    /** Presses a key that should end the MIDlet, and waits until the emulator has let it go. */
    protected void pressToEnd(int key) throws Exception {
        root ended = app;
        org.microemu.MIDletBridge.getMIDletAccess(ended).getDisplayAccess().keyPressed(key);
        org.microemu.MIDletBridge.getMIDletAccess(ended).getDisplayAccess().keyReleased(key);
        await(() -> org.microemu.MIDletBridge.getMIDletContext(ended) == null);
    }

    private static DeviceDisplayImpl screen() {
        return (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
    }

    /** Gives the device's screen a new size, as turning the device does, and tells the current screen. */
    protected void resize(int width, int height) throws Exception {
        if (screenSize == null) {
            screenSize = new int[] {screen().getFullWidth(), screen().getFullHeight()};
        }
        screen().setDisplayRectangle(new Rectangle(0, 0, width, height));
        org.microemu.MIDletBridge.getMIDletAccess(app).getDisplayAccess().sizeChanged();
        sync();
    }

    /** Turns the device to landscape, moves down three times to the end of the current list, and turns it back. */
    protected void scrollToTheEndInLandscape() throws Exception {
        resize(220, 176);
        shown();
        press(DOWN, DOWN, DOWN);
        resize(176, 220);
    }

    protected Displayable current() {
        return Display.getDisplay(app).getCurrent();
    }

    /** Presses and releases a key on the current screen, as the emulator's keypad does, and waits for what it starts. */
    protected void press(int key) throws Exception {
        pressOnly(key);
        idle();
    }

    /** Presses and releases a key, and waits only for the key's own handling. */
    protected void pressOnly(int key) throws Exception {
        org.microemu.MIDletBridge.getMIDletAccess(app).getDisplayAccess().keyPressed(key);
        org.microemu.MIDletBridge.getMIDletAccess(app).getDisplayAccess().keyReleased(key);
        sync();
    }

    protected void press(int... keys) throws Exception {
        for (int key : keys) {
            press(key);
        }
    }

    /**
     * Types into the current text box and confirms it as the emulator window does: its Ok command
     * runs when the right soft key goes down, and the key's release then reaches the screen that
     * the command made current.
     */
    protected void type(String text) throws Exception {
        TextBox box = (TextBox) current();
        box.setString(text);
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Command ok = (Command) ((java.util.Vector<?>) commands.invoke(box)).elementAt(0);
        org.microemu.MIDletBridge.getMIDletAccess(app).getDisplayAccess().commandAction(ok, box);
        sync();
        org.microemu.MIDletBridge.getMIDletAccess(app).getDisplayAccess().keyReleased(SOFT_RIGHT);
        idle();
    }

    /** Waits until no fetch or refresh thread runs and the events queued so far have been handled. */
    protected void idle() throws Exception {
        BooleanSupplier quiet = () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> (t instanceof UpdateChecker || t instanceof AutoRefreshThread) && t.isAlive());
        Thread.sleep(50); // lets a refresh timer that was just started begin its first run
        await(quiet);
        // A fetch thread that starts the next one and ends can slip through one snapshot of the threads.
        Thread.sleep(50);
        await(quiet);
        sync();
    }

    /** Waits for the events queued so far, and for the screen changes that they queue in turn. */
    private void sync() throws Exception {
        Displayable before;
        do {
            before = current();
            for (int i = 0; i < 2; i++) {
                CountDownLatch done = new CountDownLatch(1);
                Display.getDisplay(app).callSerially(done::countDown);
                assertTrue(done.await(10, TimeUnit.SECONDS));
            }
        } while (current() != before);
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Paints the current screen; returns the texts it draws, each followed by '|'. */
    protected String shown() throws Exception {
        return paint(current()).texts.toString();
    }

    /** Whether the current screen shows the text, which may be wrapped over several lines. */
    protected boolean says(String text) throws Exception {
        return shown().replace('|', ' ').contains(text);
    }

    protected Screen paint(Displayable shownScreen) throws Exception {
        Screen screen = new Screen();
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        Display.getDisplay(app).callSerially(() -> {
            try {
                Method paint = shownScreen.getClass().getDeclaredMethod("paint", Graphics.class);
                paint.setAccessible(true);
                paint.invoke(shownScreen, screen);
            } catch (Throwable e) {
                failure[0] = e;
            }
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        if (failure[0] != null) {
            throw new AssertionError("paint of " + shownScreen + " failed", failure[0]);
        }
        return screen;
    }

    /** A Graphics that keeps the texts drawn, where each was drawn last, and the colours filled. */
    protected static class Screen extends Graphics {
        final StringBuilder texts = new StringBuilder();
        final Map<String, Integer> y = new HashMap<>();
        final List<Integer> fills = new ArrayList<>();
        final List<Integer> fillHeights = new ArrayList<>();
        private int color;
        private Font font = Font.getDefaultFont();

        public void setColor(int red, int green, int blue) { color = (red << 16) | (green << 8) | blue; }
        public void setColor(int rgb) { color = rgb; }
        public int getColor() { return color; }
        public void setFont(Font f) { font = f; }
        public Font getFont() { return font; }
        public void drawString(String text, int x, int top, int anchor) { texts.append(text).append('|'); y.put(text, top); }
        public void fillRect(int x, int y, int w, int h) { fills.add(color); fillHeights.add(h); }
        public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { fills.add(color); }
        public void drawImage(Image image, int x, int y, int anchor) { image.getWidth(); }
        public void drawRect(int x, int y, int w, int h) { }
        public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { }
        public void drawLine(int x1, int y1, int x2, int y2) { }
        public void fillArc(int x, int y, int w, int h, int start, int arc) { }
    }
}

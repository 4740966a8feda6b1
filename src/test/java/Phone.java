import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Milioner once in MicroEmulator's headless mode (each test class runs in a JVM of its
 * own) and drives it with the phone's keys.
 */
class Phone {
    static Milioner midlet;
    static MilionerCanvas canvas;

    static void start() {
        if (midlet != null) {
            return;
        }
        Thread emulator = new Thread(() -> Headless.main(
                new String[] {"--rms", "memory", "--appclassloader", "system", "Milioner"}));
        emulator.setDaemon(true);
        emulator.start();
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Milioner
                && ((Milioner) MIDletBridge.getCurrentMIDlet()).myCanvas != null);
        midlet = (Milioner) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.myCanvas;
        waitFor(() -> canvas.lLoaded);
    }

    static void key(int keyCode) {
        canvas.keyPressed(keyCode);
    }

    /** Picks answer 0-3 (A-D) and confirms it with *. */
    static void answer(int answer) {
        key(Canvas.KEY_NUM1 + answer);
        key(Canvas.KEY_STAR);
    }

    /** Waits for the flicker after a confirmed answer to end. */
    static void waitForFlicker() {
        waitFor(() -> canvas.lLoaded && canvas.nStatus != 4);
    }

    /** Ends whatever game is on, and starts a new one from "Nova igra?". */
    static void newGame() {
        start();
        if (canvas.nStatus < 2) {
            key(Canvas.KEY_NUM0);
            key(Canvas.KEY_NUM0);
        }
        if (canvas.nStatus == 3) {
            key(Canvas.KEY_POUND);
            key(Canvas.KEY_STAR);
        }
        waitFor(() -> canvas.nStatus == 2 && canvas.lLoaded);
        if (canvas.nRezMesto != -1) {
            enterName("Test");
        }
        key(Canvas.KEY_STAR);
    }

    /** Types the name into the "Vase ime:" form and presses its Ok. */
    static void enterName(String name) {
        waitFor(() -> Milioner.enterForm != null
                && Display.getDisplay(midlet).getCurrent() == Milioner.enterForm);
        Milioner.nameText.setString(name);
        midlet.commandAction(Milioner.OK_CMD, Milioner.enterForm);
        Milioner.enterForm = null;    // so that the next call waits for a new form
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Walks through one MIDlet life: loading until both images are in, help, "Nova igra?", a question,
 * help from within it, quitting with a name, and exit from "Nova igra?".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void loadingHelpNewGameAndExit() {
        Phone.start();
        MilionerCanvas canvas = Phone.canvas;
        assertTrue(canvas.dugmeImage != null && canvas.pubxImage != null);
        assertEquals(0, canvas.nStatus);
        Phone.key(Canvas.KEY_NUM0);
        assertEquals("help", 1, canvas.nStatus);
        Phone.key(Canvas.KEY_NUM0);
        assertEquals("Nova igra?", 2, canvas.nStatus);

        // Key code -6 starts a game from "Nova igra?".
        Phone.key(-6);
        assertEquals("a question", 3, canvas.nStatus);
        Phone.key(Canvas.KEY_NUM5);
        assertEquals("help", 1, canvas.nStatus);
        Phone.key(Canvas.KEY_NUM0);
        assertEquals("back to the question", 3, canvas.nStatus);

        Phone.key(Canvas.KEY_POUND);
        Phone.key(Canvas.KEY_STAR);
        Phone.enterName("Start");
        assertEquals(2, canvas.nStatus);
        // # on "Nova igra?" ends the MIDlet: the canvas is dropped and the emulator no longer runs
        // this MIDlet.
        Phone.key(Canvas.KEY_POUND);
        assertNull(Phone.midlet.myCanvas);
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}

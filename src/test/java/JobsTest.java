/*
 * Checks the three lifelines, quitting mid-game, saving a score that reaches the table, and
 * pausing, all through key presses on one shared running game. Lifeline use, scores and the saved
 * table are read straight from the canvas, MilScore and the record store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class JobsTest {

    /**
     * Counts the answer slots that are not the empty string, which is how a hidden answer is held.
     */
    private static int shownAnswers(MilionerCanvas canvas) {
        int shown = 0;
        for (int i = 0; i < 4; i++) {
            if (canvas.cOdgovori[i] != "") {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void lifelinesWorkOnceAGame() {
        Phone.newGame();
        MilionerCanvas canvas = Phone.canvas;
        // Key 7 hides two wrong answers, and the right one stays.
        Phone.key(Canvas.KEY_NUM7);
        assertEquals(2, shownAnswers(canvas));
        assertTrue(canvas.cOdgovori[canvas.nTacan] != "");

        Phone.key(Canvas.KEY_NUM8);
        assertEquals(5, canvas.nStatus);
        // The friend's answer is ready once nPomocTimer passes 5, and it must be one that is still
        // shown.
        Phone.waitFor(() -> canvas.nPomocTimer > 5);
        assertTrue(canvas.cOdgovori[canvas.nIzbPit] != "");
        assertEquals("Prij.: Odgovor je " + canvas.Odg2Str(canvas.nIzbPit), canvas.acPrijatelj[0]);
        Phone.key(Canvas.KEY_NUM0);

        Phone.key(Canvas.KEY_NUM9);
        assertEquals(6, canvas.nStatus);
        // The audience percentages for A-D add up to exactly 100.
        assertEquals(100, canvas.anPub[0] + canvas.anPub[1] + canvas.anPub[2] + canvas.anPub[3]);
        Phone.key(Canvas.KEY_NUM0);

        // A second press of each lifeline key does nothing: the question stays up with two
        // answers.
        Phone.key(Canvas.KEY_NUM7);
        Phone.key(Canvas.KEY_NUM8);
        Phone.key(Canvas.KEY_NUM9);
        assertEquals(3, canvas.nStatus);
        assertEquals(2, shownAnswers(canvas));
    }

    @Test
    public void quitEndsTheGameWithThePointsOfTheQuestionsAnswered() {
        Phone.newGame();
        MilionerCanvas canvas = Phone.canvas;
        Phone.answer(canvas.nTacan);
        Phone.waitForFlicker();
        Phone.answer(canvas.nTacan);
        Phone.waitForFlicker();

        // # asks to quit (status 7) and a second # cancels; # followed by * confirms.
        Phone.key(Canvas.KEY_POUND);
        assertEquals(7, canvas.nStatus);
        Phone.key(Canvas.KEY_POUND);
        assertEquals(3, canvas.nStatus);
        Phone.key(Canvas.KEY_POUND);
        Phone.key(Canvas.KEY_STAR);
        assertEquals(2, canvas.nStatus);
        // Questions 1 and 2 are worth 100 and 200, less the time penalty, so a penalty of 12 gives
        // 288; the delta of 1 allows one tick of nBodoviTimer before this read.
        assertEquals(100 + 200 - canvas.nBodoviTimer, canvas.nTRez, 1);
        Phone.enterName("Odustao");
    }

    @Test
    public void aScoreThatMakesTheTableIsNamedAndSaved() throws Exception {
        Phone.newGame();
        MilionerCanvas canvas = Phone.canvas;
        int[] scores = {5000, 1000, 200, -1000, -1000};
        for (int i = 0; i < 5; i++) {
            // A full table whose two last places are -1000; the new score is expected to land
            // between 200 and -1000, take fourth place and push Igrac4 off.
            MilScore.anRez[i] = scores[i];
            MilScore.acRez[i] = "Igrac" + i;
        }
        Phone.answer((canvas.nTacan + 1) % 4);
        Phone.enterName("Pera");

        // Records 1-5 hold the places in order, each an int score followed by a UTF name.
        RecordStore store = RecordStore.openRecordStore("NajRez", false);
        int[] expected = {5000, 1000, 200, canvas.nTRez, -1000};
        String[] names = {"Igrac0", "Igrac1", "Igrac2", "Pera", "Igrac3"};
        for (int i = 0; i < 5; i++) {
            DataInputStream record = new DataInputStream(new ByteArrayInputStream(store.getRecord(i + 1)));
            assertEquals(expected[i], record.readInt());
            assertEquals(names[i], record.readUTF());
        }
    }

    @Test
    public void pauseStopsThePenaltyAndResumeGoesOn() throws Exception {
        Phone.newGame();
        MilionerCanvas canvas = Phone.canvas;
        String question = canvas.cPitanje;
        MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp();
        // The short sleep lets a tick already under way land before the penalty is read; after
        // that the penalty must not change for 600 ms.
        Phone.sleep(250);
        int penalty = canvas.nBodoviTimer;
        Phone.sleep(600);
        assertEquals(penalty, canvas.nBodoviTimer);

        MIDletBridge.getMIDletAccess(Phone.midlet).startApp();
        // Resuming keeps the same canvas with the same question up, and the penalty starts growing
        // again.
        assertSame(canvas, Phone.midlet.myCanvas);
        assertEquals(3, canvas.nStatus);
        assertEquals(question, canvas.cPitanje);
        Phone.waitFor(() -> canvas.nBodoviTimer > penalty);
    }
}

/*
 * Drives whole games of Milioner through Phone's key presses and checks what the canvas then
 * holds. It covers the question and its four answers, the win after fifteen right answers, the end
 * of a game on a wrong answer, how a question line is parsed, and which tones play around a pause.
 * It also checks the shape of the bundled question files. The tests share one running MIDlet, so
 * each one that plays begins with Phone.newGame or Phone.start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest {

    /** The question shown: four different answers A-D, and only letters the phone can draw. */
    private static void assertQuestionShown(MilionerCanvas canvas) {
        assertEquals(3, canvas.nStatus);
        String shown = canvas.cPitanje;
        HashSet<String> answers = new HashSet<String>();
        for (int i = 0; i < 4; i++) {
            // Each answer is its letter, a colon and a space before its text, so substring(3)
            // below keeps the text alone.
            assertTrue(canvas.cOdgovori[i], canvas.cOdgovori[i].matches("[ABCD]: .+"));
            answers.add(canvas.cOdgovori[i].substring(3));
            shown = shown + canvas.cOdgovori[i];
        }
        // Four entries in the set means no two answers share a text.
        assertEquals(4, answers.size());
        // Every character of the question and answers together must be printable ASCII (0x20 to
        // 0x7e) or one of YU_SLOVA; the length over 20 rules out a near-empty question.
        assertTrue(shown, shown.length() > 20 && shown.matches("[\\x20-\\x7e" + MilionerCanvas.YU_SLOVA + "]+"));
    }

    @Test
    public void fifteenRightAnswersWin() {
        Phone.newGame();
        MilionerCanvas canvas = Phone.canvas;
        for (int question = 1; question <= 15; question++) {
            assertEquals(question, canvas.nPitanje);
            assertQuestionShown(canvas);
            // nTacan is the index 0-3 of the right answer; waiting for the flicker lets the canvas
            // move on to the next question before nPitanje is checked again.
            Phone.answer(canvas.nTacan);
            Phone.waitForFlicker();
        }
        assertEquals(2, canvas.nStatus);
        assertTrue(canvas.cPitanje.startsWith("Osvojiili ste 3.000.000 dinara!!!"));
        Phone.enterName("Pobednik");
        // Naming the winner puts the score into the table, whose first place must then hold more
        // than 14000.
        assertTrue(MilScore.anRez[0] > 14000);
    }

    @Test
    public void wrongAnswerEndsTheGameWithThePointsUpToTheLastFifth() {
        Phone.newGame();
        MilionerCanvas canvas = Phone.canvas;
        for (int question = 1; question < 5; question++) {
            Phone.answer(canvas.nTacan);
            Phone.waitForFlicker();
        }
        // (nTacan + 1) % 4 is never the right answer: with nTacan 3 it picks 0, that is A.
        Phone.answer((canvas.nTacan + 1) % 4);
        Phone.waitForFlicker();
        assertEquals(2, canvas.nStatus);
        assertTrue(canvas.cPitanje.startsWith("Neta" + MilionerCanvas.YU_SLOVA.charAt(7) + "an odgovor!"));
        assertTrue(canvas.lPitanjaZ[canvas.nTacan]);
        // Missing question 5 completes no fifth, so the score is zero less any time penalty and
        // never positive.
        assertTrue("question 5 missed keeps nothing: " + canvas.nTRez, canvas.nTRez <= 0);
    }

    @Test
    public void emptyAndPlaceholderWrongAnswersAreNotShown() {
        Phone.start();
        // A question line holds the question, the right answer, then wrong answers separated by ~,
        // and ends in \r; the "?" and the empty field must be dropped, leaving three wrong
        // answers.
        Phone.canvas.String2Pitanje("Pitanje?~Tacno~?~~Jedan~Dva~Tri\r");
        HashSet<String> shown = new HashSet<String>();
        for (int i = 0; i < 4; i++) {
            shown.add(Phone.canvas.cOdgovori[i].substring(3));
        }
        assertEquals(new HashSet<String>(Arrays.asList("Tacno", "Jedan", "Dva", "Tri")), shown);
    }

    @Test
    public void rightAnswerPlaysTheTacnoToneAndNothingPlaysWhilePaused() throws Exception {
        Phone.newGame();
        MilionerCanvas canvas = Phone.canvas;
        PrintStream out = System.out;
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Sound prints one line for each call, so capturing System.out shows which tones played;
        // autoflush keeps the capture current.
        System.setOut(new PrintStream(played, true));
        try {
            Phone.answer(canvas.nTacan);
            // A right answer plays the 17-byte tone at once, before the flicker ends.
            assertTrue(played.toString().contains("Sound: tone of 17 bytes"));
            Phone.waitForFlicker();

            MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp();
            // Cleared so that only the presses made while paused are checked.
            played.reset();
            Phone.key(Canvas.KEY_NUM1);
            Phone.key(Canvas.KEY_POUND);
            assertFalse(played.toString(), played.toString().contains("Sound: tone"));
            MIDletBridge.getMIDletAccess(Phone.midlet).startApp();
            Phone.key(Canvas.KEY_NUM1);
            assertTrue(played.toString().contains("Sound: tone"));
            Phone.key(Canvas.KEY_POUND);
        } finally {
            // Restored even when an assertion fails, so later output still reaches the console.
            System.setOut(out);
        }
    }

    /** Each file has the size GetPitanje names; each line a question, an answer and 3-6 wrong ones. */
    @Test
    public void questionFilesHoldWhatTheReaderExpects() throws IOException {
        String[] names = {"11-1", "11-2", "11-3", "6-1", "6-2", "6-3", "3-1", "3-2", "1-1"};
        int[] sizes = {10055, 10346, 9135, 10738, 9565, 7935, 6305, 8942, 2013};
        for (int f = 0; f < names.length; f++) {
            InputStream in = getClass().getResourceAsStream("/" + names[f] + ".pit");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                bytes.write(b);
            }
            assertEquals(names[f], sizes[f], bytes.size());
            // ISO-8859-1 maps each byte to one char, so the lengths below count bytes and no byte
            // is rejected as malformed.
            String text = new String(bytes.toByteArray(), "ISO-8859-1");
            assertTrue(names[f], text.endsWith("\r\n"));
            // The file ends in \r\n, so split drops the empty tail and every piece still ends in
            // \r.
            for (String line : text.split("\n")) {
                assertTrue(line, line.length() < 100 && line.endsWith("\r"));
                // trim removes the \r; the -1 limit keeps trailing empty fields, so a line ending
                // in ~ fails the check below.
                String[] fields = line.trim().split("~", -1);
                assertTrue(line, fields.length >= 5 && fields.length <= 8);
                for (String field : fields) {
                    assertFalse(line, field.isEmpty());
                }
            }
        }
    }
}

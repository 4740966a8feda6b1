/*
 * Runs the game as a MIDlet: it creates and starts a MilionerCanvas, pauses and resumes that
 * canvas's sound effects through the lBodoviTimerPause flag, and asks for a player name on a form.
 * Confirming the form with Ok copies the typed text into nameRet, calls the canvas's saveRez and
 * shows the canvas again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Milioner extends MIDlet implements CommandListener {

    public static Form enterForm;
    public static TextField nameText;
    static final Command OK_CMD = new Command("Ok", Command.OK, 1);
    public String nameRet = "";
    public String nameT = "";
    MilionerCanvas myCanvas;

    public void startApp() throws MIDletStateChangeException {
        // A first start, or a start while not paused, builds a fresh canvas; a start after
        // pauseApp only clears the flag and resumes the effects, keeping the game where it was.
        if (myCanvas == null || (myCanvas != null && myCanvas.lBodoviTimerPause == false)) {
            myCanvas = new MilionerCanvas(this);
            myCanvas.start();
        } else if (myCanvas != null && myCanvas.lBodoviTimerPause) {
            myCanvas.lBodoviTimerPause = false;
            myCanvas.effects.resume();
        }
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        myCanvas = null;
        System.gc();
    }

    public void pauseApp() {
        // The flag is set and the effects paused; startApp reads the flag to resume instead of
        // restarting.
        myCanvas.lBodoviTimerPause = true;
        myCanvas.effects.pause();
    }

    public void exitMIDlet() {
        try {
            // Exceptions from destroyApp are ignored, so notifyDestroyed is always reached.
            destroyApp(true);
        } catch (Exception e) { /* Ignore */
        }

        notifyDestroyed();
    }

    public void commandAction(Command command, Displayable displayable) {
        // nameRet is set before saveRez runs, so the save can use the name just typed.
        if (command == OK_CMD) {
            nameRet = nameText.getString();
            myCanvas.saveRez();
            Display.getDisplay(this).setCurrent(myCanvas);
        }
    }

    /**
     * The form title comes from nameT, so callers set nameT first; the text field accepts at most
     * 10 characters.
     */
    public void getName() {
        nameText = new TextField("Vase ime:", "", 10, TextField.ANY);
        enterForm = new Form(nameT);

        // Setting up the input form
        enterForm.append(nameText);
        enterForm.addCommand(OK_CMD);
        enterForm.setCommandListener(this);
        Display.getDisplay(this).setCurrent(enterForm);
    }
}

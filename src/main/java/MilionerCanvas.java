/*
 * Runs a 15-question quiz game on a 128×128 full-screen canvas. nStatus drives it as a state
 * machine: keyPressed moves between states, and paint draws each state, mostly through iscrtaj.
 * The states are 0 loading, 1 instructions, 2 new-game prompt, 3 question, 4 confirm answer, 5
 * friend help, 6 audience help, 7 confirm quit and 8 scores. GetPitanje reads one record from a
 * resource file at a random offset, and String2Pitanje shuffles it into answers A–D. Three timer
 * tasks share the canvas fields: TimerPomoc loads images and animates help screens, TimerBodovi
 * counts ticks that are taken off the score, and TimerFlicker blinks answers before moving the
 * game on. Scores enter MilScore's five-entry tables through checkRez and then saveRez, and
 * connect can post them over HTTP.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Glavni canvas
 */

public class MilionerCanvas extends FullCanvas {
    static String VERZIJA = "v0.2.1";            // verzija
    /**
     * Characters are taken by index with charAt throughout this class, so changing the order of
     * this string changes every label built from it and the character replacement in GetPitanje.
     */
    static String YU_SLOVA = "ŽžŠšĆćČčĐđ";       		// 'unicode' YU slova
    /**
     * nextInt() can return negative values, so each use below wraps the remainder in Math.abs to
     * get a non-negative index or amount.
     */
    static Random random = new Random();
    
    /**
     * Holds the question text, and is also reused for result messages and the new-game prompt that
     * paint state 2 appends to it.
     */
    String cPitanje = "PITANJESTART";             // pitanje
    /**
     * Each entry is an answer line with an "A: " to "D: " prefix; an entry set to "" marks an
     * answer removed by 50:50, which the key handlers and both help features check.
     */
    String cOdgovori[];                           // 4 odgovora
    String cDA = "DA";	                          // DA
    String cNE = "NE";			        // NE
    /**
     * Audience percentages per answer, filled by the audience help so that they total 100.
     */
    int anPub[];                                  // odgovori publike
    String acPrijatelj[];                         // razmisljanje prijatelja
    int nTacan = 0;                               // tacno pitanje 0=A, 1=B, 2=C, 3=D
    /**
     * Current question, 1 to 15; 16 means the top prize was won. It also indexes PARE_STRING,
     * which has entries for 0 to 16.
     */
    int nPitanje = 0;                             // broj pitanja
    /**
     * -1 means no high-score slot is pending; checkRez reserves a slot here and saveRez fills it
     * and resets it to -1.
     */
    int nRezMesto = -1;                           // rezultat za unosenje novog mesta u high score
    int nTRez;                                    // trenutni rezultat
    /**
     * Set when an answer ends the game, so TimerFlicker runs checkRez only after the blink
     * animation has finished.
     */
    boolean lDoCheckRez = false;                  // check za rezultate
    
    final private static char hexChars[] = {'0', '1', '2', '3', '4', '5', '6', '7',
      	                                    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Screen state 0 to 8, as listed in the switch statements of keyPressed and paint.
     */
    int nStatus;                                // status/stranica
    /**
     * State to return to when leaving instructions, scores or a help screen.
     */
    int nOldStatus;                             // stari status/stranica
    /**
     * Answer chosen in state 3 and waiting for confirmation in state 4.
     */
    int nPostavljeno;                           // postavljeno 0=A, 1=B, 2=C, 3=D
    /**
     * State that TimerFlicker switches to when it finishes: 3 continues with the next question, 2
     * ends the game.
     */
    int nFlickerStatus;                         // status flicker-a
    Image goreImage, doleImage;                 // slike pozadine
    Image dugmeImage, dugmeCImage, dugmeZImage; // slike dugmeta
    Image p50Image, p50xImage;                  // 50:50
    Image prijateljImage, prijateljxImage;      // prijatelj
    Image pubImage, pubxImage;                  // publika
    /**
     * Prize label indexed by nPitanje; index 0 is empty before the first question and index 16
     * repeats the top prize for the winning state.
     */
    private static final String PARE_STRING[] = {   // niz novca za piramidu
    	     "", "300", "600", "900", "1,5k", "3k", "6k", "12k", 
    	     "24k", "48k", "96k", "192k", "375k", "750k", "1,5M", "3M", "3M"};
    /**
     * l50, lPrijatelj and lPub are true while that help is still unused; GetBodovi takes 500 off
     * the score for each one that is false.
     */
    boolean l50;                                // jel moze jos
    boolean lPrijatelj;
    boolean lPub;
    /**
     * lDaNe shows two soft-key labels (cDA, cNE) in the bottom bar, lOdustani shows only the quit
     * label, and when neither is set the version stamp is drawn there.
     */
    boolean lDaNe;
    boolean lOdustani;
    /**
     * True after the player asks to quit; GetBodovi then counts every question passed instead of
     * rounding down to the last safe level.
     */
    boolean lcOdustani;
    /**
     * lPitanjaC marks the chosen answer, lPitanjaZ is the alternate highlight that TimerFlicker
     * toggles, and lPitanjaFlicker marks which answers blink.
     */
    boolean [] lPitanjaC;
    boolean [] lPitanjaZ;
    boolean [] lPitanjaFlicker;
    /**
     * Makes the " Nova igra?" suffix be appended only once per game end, because paint runs many
     * times while in state 2.
     */
    boolean lUpNOVA = false;
    /**
     * lLoaded gates all key input; lLoadStarted makes paint schedule the loading task only once.
     */
    boolean lLoaded = false;
    boolean lLoadStarted = false;
    /**
     * Loading step counter; paint draws the progress bar 7 pixels wider for each step.
     */
    int nLoad = 0;
    java.util.Timer timerFlicker;
    /**
     * True while no flicker task is running; keyPressed schedules a new TimerFlicker only in that
     * case.
     */
    boolean lFlickerTimerPause = true;
    int nFlickerTimer = 0;
    /**
     * Ticks every 200 ms while lBodoviTimerPause is false; each tick in nBodoviTimer costs one
     * point in GetBodovi.
     */
    java.util.Timer timerBodovi;
    boolean lBodoviTimerPause = false;
    int nBodoviTimer = 0;
    /**
     * Shared by the loading sequence and both help animations; nPomocTimer counts its ticks and is
     * set to 0 before each schedule.
     */
    java.util.Timer timerPomoc;
    int nPomocTimer = 0;
    /**
     * Answer the friend names; the audience help also uses it as a scratch index.
     */
    int nIzbPit;             // izabrano od strane 'prijatelja'
    int nPost;		     // postotak sigurnosti
  	
    /**
     * Lines drawn on the instructions screen 11 pixels apart.
     */
    private static final String UPUTSTVO_STRING[] = {       "1,2,3,4 = A,B,C,D",
    	       "5=Uputstvo, 6=Rezultati", "7=50:50, 8=Prijatelj", 
    	       "9=Publika", "", "broj pitanja: 1024", 
    	       "Za nove verzije i ostalo",
               "www.kviz.example"};             // uputstvo

    Display myDisplay; 
    Milioner myMilioner;
    NokiaGameEffects effects = new NokiaGameEffects();   // zvuk i vibracija
    static boolean myGameOver;  

    /**
     * Fills the answer, highlight and friend arrays with empty values so that paint can trim and
     * test them before any question is loaded. It also starts the score tick timer at once and
     * then opens and saves the high-score tables.
     */
    public MilionerCanvas(Milioner myMilioner) {  
        myDisplay = Display.getDisplay(myMilioner);  
	this.myMilioner = myMilioner;  
        cOdgovori = new String[4];
        lPitanjaC = new boolean[4];
        lPitanjaZ = new boolean[4];
        lPitanjaFlicker = new boolean[4];
        for (int i=0; i<4; i++) {
            cOdgovori[i] = "";
            lPitanjaC[i] = false;
            lPitanjaZ[i] = false;
            lPitanjaFlicker[i] = false;
        }
        l50 = false;
        lPrijatelj = false;
        lPub = false;
        lDaNe = false;
        lOdustani = false;
        anPub = new int [4];
        acPrijatelj = new String[3];
        for (int i=0; i<3; i++)
            acPrijatelj[i] = "";
        timerFlicker = new Timer();
        timerBodovi = new Timer();
        // The tick count starts at construction; starting a new game resets nBodoviTimer to 0.
        timerBodovi.schedule(new TimerBodovi(this), 0, 200);
        timerPomoc = new Timer();
        MilScore.openHighScores();
        MilScore.saveHighScore();
    }
    
    /**
     * State 0 makes the next paint start the staged image loading.
     */
    void start() {
        effects.resume();
        nStatus = 0;
        myDisplay.setCurrent(this);
        nPitanje = 0;		// postavi nulto pitanje
        repaint();
    }
    void reset() {
        repaint();      
    }  
    /**
     * Every state change starts here. Keys are ignored until lLoaded is true, and the handler ends
     * with a repaint. Soft keys -6 and -7 act like * and # in each state that reads those keys.
     */
    protected void keyPressed( int keyCode ) {
    	if(lLoaded) {
            switch(nStatus) {
               // Any key after loading opens the instructions, and nOldStatus 2 makes the next key
               // show the new-game prompt; clearing cPitanje makes that prompt read only " Nova
               // igra?".
               case 0:				// 0-tastatura preko load-a
                   nStatus = nStatus+1;
                   nOldStatus = 2;
                   cPitanje = "";
                   break;
               case 1:				 // uputstvo
                   nStatus = nOldStatus;
                   break;
               case 2:				 // nova igra?
                   // Starts a game: clears highlights, gives back all three helps, resets the tick
                   // penalty and loads question 1.
                   if ((keyCode == Canvas.KEY_STAR) || (keyCode == -6)) {
                       nPitanje = 1;		 // postavi 1-vo pitanje 
                       nStatus = 3;
                       for (int k=0; k<4; k++) {
                           lPitanjaC[k] = false;
                           lPitanjaZ[k] = false;
                           lPitanjaFlicker[k] = false;
                       }
                       l50 = true;
                       lPrijatelj = true;
                       lPub = true;
                       lDaNe = false;
                       lOdustani = true;
                       nBodoviTimer = 0;
                       PostaviPitanje(nPitanje);
                   }
                   else if ((keyCode == Canvas.KEY_POUND) || (keyCode == -7)) {			// exit 
                       myMilioner.exitMIDlet();
                   }
                   break;
               case 3:				 // pitanje
                   // In the question state each key first clears highlights and resets the bar to
                   // the quit label; the branches below raise the confirmation bar again when
                   // needed.
                   for (int k=0; k<4; k++) {
                       lPitanjaC[k] = false;
                       lPitanjaZ[k] = false;
                   }
                   lDaNe = false;
                   lOdustani = true;
                   switch(keyCode) {
                       case Canvas.KEY_POUND:
                       case -7:			// # = odustajanje
                           lcOdustani = true;
                           lDaNe = true;
                           lOdustani = false;
                           cDA = "Odustajem";
                           cNE = "Otka" + YU_SLOVA.charAt(1) + "i";
                           nStatus = 7;
                          	break;
                       case Canvas.KEY_NUM1:		// 1 = A
                           // Only an answer still shown can be picked: it is highlighted, the
                           // confirmation labels are set and the state moves to 4.
                           if (cOdgovori[0] != "") {
                               lDaNe = true;
                               lOdustani = false;
                               cDA = "Kona" + YU_SLOVA.charAt(7) + "an";
                               cNE = "Otka" + YU_SLOVA.charAt(1) + "i";
                               nPostavljeno = 0;
                               lPitanjaC[0] = true;
                               nStatus = 4;
                           }
                           break;
                       case Canvas.KEY_NUM2:		// 2 = B
                           if (cOdgovori[1] != "") {
                               lDaNe = true;
                               lOdustani = false;
                               cDA = "Kona" + YU_SLOVA.charAt(7) + "an";
                               cNE = "Otka" + YU_SLOVA.charAt(1) + "i";
                               nPostavljeno = 1;
                               lPitanjaC[1] = true;
                               nStatus = 4;
                           }
                           break;
                       case Canvas.KEY_NUM3:		// 3 = C
                           if (cOdgovori[2] != "") {
                               lDaNe = true;
                               lOdustani = false;
                               cDA = "Kona" + YU_SLOVA.charAt(7) + "an";
                               cNE = "Otka" + YU_SLOVA.charAt(1) + "i";
                               nPostavljeno = 2;
                               lPitanjaC[2] = true;
                               nStatus = 4;
                           }
                           break;
                       case Canvas.KEY_NUM4:		// 4 = D
                           if (cOdgovori[3] != "") {
                               lDaNe = true;
                               lOdustani = false;
                               cDA = "Kona" + YU_SLOVA.charAt(7) + "an";
                               cNE = "Otka" + YU_SLOVA.charAt(1) + "i";
                               nPostavljeno = 3;
                               lPitanjaC[3] = true;
                               nStatus = 4;
                           }
                           break;
                       case Canvas.KEY_NUM5:		// 5 = Uputstvo
                           nOldStatus = nStatus;
                           nStatus = 1;
                           break;
                       case Canvas.KEY_NUM6:            // 6 = REZ ******************************
                           nOldStatus = nStatus;
                           nStatus = 8;
                           break;
                       case Canvas.KEY_NUM7:              // 7 = 50:50
                           if (l50) {
                               effects.playPomoc();
                               l50 = false;
                               int i = 0;
                               int j;
                               while(i<2) {
                                   // Picks random slots until two different wrong answers that are
                                   // still shown are cleared. Example with nTacan 2: j=0 is
                                   // cleared, j=0 again is skipped because it is now "", and j=3
                                   // is cleared.
                                   j = Math.abs(random.nextInt() % 4);
                                   if ((j != nTacan) && (cOdgovori[j] != "")) {
                                       cOdgovori[j] = "";
                                       i++;
                                   }
                               }
                           }
                           break;
                       case Canvas.KEY_NUM8:            // 8 = PRIJATELJ
                           if (lPrijatelj) {
                               effects.playPomoc();
                               acPrijatelj[0] = "";
                               acPrijatelj[1] = "";
                               acPrijatelj[2] = "";
                               lPrijatelj = false;
                               nOldStatus = nStatus;
                               nStatus = 5;
                               nPomocTimer = 0;
                               // Before question 5 the friend is sure. Later, nPost is 100 minus a
                               // random value below 5+(nPitanje-4)*10; at question 8 that gives 56
                               // to 100, and results under 10 are replaced by 5 to 24.
                               if (nPitanje < 5) {	// do 5. pitanja sigurno zna
                                   nIzbPit = nTacan;
                                   nPost = 100;
                               }
                               else {
                                   nIzbPit = nTacan;
                                   nPost = 100 - Math.abs(random.nextInt() % (5 + (nPitanje-4)*10));
                                   if (nPost < 10) nPost = Math.abs(random.nextInt() % 20) + 5;
                                   // A roll above nPost makes the friend name a random wrong
                                   // answer that is still shown; after 50:50 one wrong answer
                                   // remains, so the loop can finish.
                                   if (Math.abs(random.nextInt() % 100 + 1) > nPost) {
                                       while((nIzbPit == nTacan) || (cOdgovori[nIzbPit] == ""))
                                           nIzbPit = Math.abs(random.nextInt() % 4);
                                   }
                               }
                               // Reveals one friend line per 1400 ms tick through TimerPomoc.
                               timerPomoc.schedule(new TimerPomoc(this), 0, 1400);
                           }
                           break;
                       case Canvas.KEY_NUM9:            // 9 = PUBLIKA
                           if (lPub) {
                               effects.playPublika();
                               anPub[0] = 0;
                               anPub[1] = 0;
                               anPub[2] = 0;
                               anPub[3] = 0;
                               // The correct answer gets 100 minus up to 14 before question 5, and
                               // later 100 minus a random value below 20+(nPitanje-4)*10; at
                               // question 10 that is 21 to 100. Negative results are replaced with
                               // 0 to 24.
                               if (nPitanje < 5) {
                                   anPub[nTacan] = 100 - Math.abs(random.nextInt() % 15);
                               }
                               else {
                                   anPub[nTacan] = 100 - Math.abs(random.nextInt()) % (20 + (nPitanje-4)*10);
                               }
                               if (anPub[nTacan] < 0)
                                   anPub[nTacan] = Math.abs(random.nextInt() % 20 + 5);
                               // ns is the running total and cs holds the letters already given a
                               // share. Each pass picks a new letter. A removed answer gets under
                               // 5, or under the remainder if that is smaller; a shown answer gets
                               // under the remainder; the third pass takes the rest. Example: A
                               // 70, C 12, B 3, D 15.
                               int ns = anPub[nTacan];		// ns = ukupno
                               String cs = Odg2Str(nTacan);
                               nIzbPit = nTacan;
                               for (int i=0; i<3; i++) {
                                   while (cs.indexOf(Odg2Str(nIzbPit)) != -1)
                                       nIzbPit = Math.abs(random.nextInt() % 4);
                                   // If the correct answer already has 100, the other answers keep
                                   // 0.
                                   if (ns == 100) break;
                                   else if (i == 2) anPub[nIzbPit] = 100 - ns;
                                   else {
                                       if (cOdgovori[nIzbPit] == "") {
                                           if (5 > 100-ns) anPub[nIzbPit] = Math.abs(random.nextInt() % (100-ns));
                                           else anPub[nIzbPit] = Math.abs(random.nextInt() % 5);
                                       }
                                       else {
                                           anPub[nIzbPit] = Math.abs(random.nextInt() % (100-ns));
                                       }
                                       ns = ns + anPub[nIzbPit];
                                       cs = cs + Odg2Str(nIzbPit);
                                   }
                               }
                               lPub = false;
                               nOldStatus = nStatus;
                               nStatus = 6;
                               nPomocTimer = 0;
                               // Audience bars grow over the first 10 ticks of 250 ms, and
                               // TimerPomoc cancels after that.
                               timerPomoc.schedule(new TimerPomoc(this), 0, 250);
                           }
                           break;
                       }
                   // Plays the prompt sound whenever this key raised the confirmation bar, either
                   // for an answer or for quitting.
                   if (lDaNe) effects.playDaNe();
                   break;
               case 4:				// da li je DA ili NE
                   // On a confirmed correct answer nPitanje advances, with a different sound at
                   // multiples of 5. Reaching 16 ends the game as a win with a score check;
                   // otherwise TimerFlicker later returns to state 3 and loads the next question.
                   if ((keyCode == Canvas.KEY_STAR) || (keyCode == -6)) {	// DA
                       if (nPostavljeno == nTacan) {
                           if (nPitanje % 5 == 0) effects.playTacno2();
                           else effects.playTacno1();
                           nPitanje++;
                           if (nPitanje == 16) {
                               cPitanje = "Osvojiili ste 3.000.000 dinara!!!";
                               nFlickerStatus = 2;
                               lUpNOVA = false;
                               lDoCheckRez = true;
                           }
                           else {
                               cPitanje = "Ta" + YU_SLOVA.charAt(7) + "an odgovor!";
                               nFlickerStatus = 3;
                           }
                           // The correct answer stops showing the chosen highlight and blinks
                           // instead, through TimerFlicker toggling lPitanjaZ.
                           lPitanjaC[nTacan] = false;
                           lPitanjaFlicker[nTacan] = true;
                           lDaNe = false;
                           lOdustani = true;
                           // Clearing lLoaded blocks keys during the blink, and a task is
                           // scheduled only when none is running.
                           if(lFlickerTimerPause){
                               lLoaded=false;
                               nFlickerTimer = 0;
                               lFlickerTimerPause = false;
                               timerFlicker.schedule(new TimerFlicker(this), 0, 300);
                           }
                       }
                       else {
                           // A wrong answer clears lcOdustani so the score falls back to the last
                           // safe level. The chosen answer stays highlighted while the correct one
                           // blinks, and the game ends in state 2 with a score check.
                           effects.playNetacno1();
                           effects.vibrate();
                           lcOdustani = false;
                           nFlickerStatus = 2;
                           lPitanjaC[nPostavljeno] = true;
                           lPitanjaFlicker[nTacan] = true;
                           lDaNe = false;
                           lOdustani = false;
                           cPitanje = "Neta" + YU_SLOVA.charAt(7) + "an odgovor!";
                           lUpNOVA = false;
                           lDoCheckRez = true;
                           if(lFlickerTimerPause){
                               lLoaded=false;
                               nFlickerTimer = 0;
                               lFlickerTimerPause = false;
                               timerFlicker.schedule(new TimerFlicker(this), 0, 300);
                           }
                       }
                   }
                   else if ((keyCode == Canvas.KEY_POUND) || (keyCode == -7)) {	// NE (otkazuj)
                       // Cancels the answer and returns to the question with all highlights
                       // cleared.
                       for (int k=0; k<4; k++) {
                           lPitanjaC[k] = false;
                           lPitanjaZ[k] = false;
                           lPitanjaFlicker[k] = false;
                       }
                       lDaNe = false;
                       lOdustani = true;
                       nStatus = 3;
                   }
                   else if (keyCode == Canvas.KEY_NUM5) {			// 5 = Uputstvo
                      nOldStatus = nStatus;
                      nStatus = 1;
                   }
                   break;
               // Any key closes the help screen and restores the state saved when it opened.
               case 5:		// prikaz prijatelja
                   nStatus = nOldStatus;
                   break;
               case 6:		// prikaz publike
                   nStatus = nOldStatus;
                   break;
               case 7:              // potvrda odustajanja
                   // Quitting keeps lcOdustani true from the # press, so checkRez counts every
                   // question passed, then shows the new-game prompt.
                   if ((keyCode == Canvas.KEY_STAR) || (keyCode == -6)) {	// DA
                       lDaNe = false;
                       lOdustani = false;
                       cPitanje = "";
                       lUpNOVA = false;
                       nStatus = 2;
                       checkRez();
                   }
                   else if ((keyCode == Canvas.KEY_POUND) || (keyCode == -7)) {	// NE (otkazuj)
                       lDaNe = false;
                       lOdustani = true;
                       lcOdustani = false;
                       nStatus = 3;
                   }
                   break;
               case 8:              // 6 = REZ
                   // * sends scores only if some stored score exceeds 14000, the same rule paint
                   // uses to grey the hint. The network call runs on its own thread so the key
                   // handler returns at once. Any other key leaves the screen.
                   if (keyCode == Canvas.KEY_STAR) {			// po$alji rezultate
                       boolean lValid = false;
                       for (int i=0; i<5; i++) {
                           if (MilScore.anRez[i] > 14000) lValid = true;
                       }
                       if (lValid) {
                           MilScore.saveHighScore();
                           new Thread() {		// mreza ne sme da blokira tastaturu
                               public void run() {
                                   connect();
                               }
                           }.start();
                       }
                   }
                   else nStatus = nOldStatus;
                   break;
            }
            repaint();
    	}
    }

    /**
     * Draws the current state with fixed 128×128 coordinates. States 2, 3, 4 and 7 share the
     * question layout drawn by iscrtaj.
     */
    public void paint(Graphics g) {
    	switch (nStatus) {
        case 0:		// load imaga
            // The first paint in state 0 draws the logo and version, then starts TimerPomoc every
            // 1 ms to load images in steps. Later paints only redraw the progress bar; at nLoad 5
            // it is 35 pixels wide with colour (185, 187, 212).
            if(!lLoadStarted) {
                g.setClip(0,0,128,128);
                g.setColor(1, 2, 72);
                g.fillRect(0,0,128,128);
                try {
                    g.drawImage(Image.createImage("/logo.jpg"),0,0,Graphics.LEFT|Graphics.TOP);
                }
                catch(Exception e) {}
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.setColor(0,0,0);        // senka
    		g.drawString(VERZIJA + " Kviz 2004", 127,127,Graphics.BOTTOM|Graphics.RIGHT);
                g.setColor(255, 255, 255);
                g.drawString(VERZIJA + " Kviz 2004", 126,126,Graphics.BOTTOM|Graphics.RIGHT);
                nPomocTimer = 0;
                timerPomoc.schedule(new TimerPomoc(this), 0, 1);	// prikazuj dok ne zavrsi sa load-om
                lLoadStarted = true;
            }
            g.setColor(10 + nLoad*35, 12 + nLoad*35, 212);
            g.fillRect(3, 122, nLoad*7, 2);
    		break; 
    	case 1:		// uputstvo
            g.setColor(1, 2, 72);
            g.fillRect(0,0,128,128);
            g.drawImage(dugmeImage,0,2,Graphics.LEFT|Graphics.TOP);
            g.drawImage(dugmeImage,0,112,Graphics.LEFT|Graphics.TOP);
            g.setColor(0, 0, 0);
            g.fillRect(0,9,128,111);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(255, 255, 255);
            g.drawString("UPUTSTVO", 64,10,Graphics.TOP|Graphics.HCENTER);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            for (int i=0; i<UPUTSTVO_STRING.length; i++)
                g.drawString(UPUTSTVO_STRING[i], 64, 35+i*11, Graphics.TOP|Graphics.HCENTER);
            break;
    	case 2:		// nova igra?
            // Appends the prompt once; lUpNOVA is cleared wherever a game ends.
            if(!lUpNOVA) {
                lUpNOVA = true;
                cPitanje = cPitanje + " Nova igra?";
            }
            // This paint also sets the game-over bar: helps shown as used and Da/Ne labels, which
            // map to the * and # keys handled in state 2.
            cDA = "Da";
            cNE = "Ne";
            l50 = false;
            lPrijatelj = false;
            lPub = false;
            lDaNe = true;
            lOdustani = false;
            iscrtaj(g);
            break;
    	case 3:		// pitanje
            iscrtaj(g);
            break;
    	case 4:		// da li je DA/NE
            iscrtaj(g);
            break;
        case 5:		// prijatelj
            // The friend box is drawn inside a clip over the last question frame, one acPrijatelj
            // line every 18 pixels.
            g.setClip(14, 21, 102, 73); 
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(1, 2, 72);
            g.fillRect(14,21,102,73);
            g.setColor(155, 155, 255);
            g.drawRect(14, 21, 101, 72 );
            g.setColor(255,255,255);
            for (int i=0; i<3; i++)
                g.drawString(acPrijatelj[i], 18, 28+i*18, Graphics.TOP|Graphics.LEFT);
            break;
    	case 6:		// publika
            // Draws the audience chart frame: four columns, six grid rows and the header strip
            // that holds the percentages.
            g.setClip(14, 3, 98, 120); 
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.setColor(0, 0, 0);
            g.fillRect(14,3,98,120);
            g.setColor(204, 204, 204);
            g.drawRect(14, 3, 97, 119 );
            for (int i=0; i<4; i++)
                g.drawRect(18+22*i, 10, 11, 96 );
            for (int i=0; i<6; i++)
                g.drawRect(18, 10+16*i, 88, 8 );
            g.setColor(255, 100, 0);
            g.fillRect(18, 10, 88, 16);
            g.setColor(204, 204, 204);
            g.drawRect(18, 10, 88, 16 );
            for (int i=0; i<4; i++) {
                g.drawRect(18+22*i, 10, 22, 96 );
                g.drawString(Odg2Str(i), 18+22*i+12, 110, Graphics.TOP|Graphics.HCENTER);
            }
            // nPom runs from 0 to 10 and scales each bar. Height is percent*nPom/10*78/100 pixels
            // up from y 106, left to right in integer steps; for 60% at tick 5 that is 30, then 23
            // pixels, so the top is at 83.
            int nPom = nPomocTimer;
            if (nPom > 10) nPom = 10;
            for (int i=0; i<4; i++) {
                g.setColor(255, 255, 255);
                g.drawString(anPub[i]*nPom/10+"", 29+i*22, 14, Graphics.TOP|Graphics.HCENTER);
                g.setColor(190, 190, 190);
                milFilRect(g, 20+i*22, 106 - anPub[i]*nPom/10*78/100, 18, anPub[i]*nPom/10*78/100);
                // Restores the chart clip, which milFilRect narrowed to one bar.
                g.setClip(14, 3, 98, 120); 
            }
            break;
    	case 7:		// potvrda odustajanja
            iscrtaj(g);
            break;
    	case 8:		// rezultati
            g.setColor(1, 2, 72);
            g.fillRect(0,0,128,128);
            g.drawImage(dugmeImage,0,2,Graphics.LEFT|Graphics.TOP);
            g.drawImage(dugmeImage,0,112,Graphics.LEFT|Graphics.TOP);
            g.setColor(0, 0, 0);
            g.fillRect(0,9,128,111);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(255, 255, 255);
            g.drawString("REZULTATI", 64,10,Graphics.TOP|Graphics.HCENTER);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            for (int i=0; i<5; i++) {
                g.drawString(MilScore.acRez[i], 5, 38+i*12, Graphics.TOP|Graphics.LEFT);
                g.drawString(MilScore.anRez[i]+"", 123, 38+i*12, Graphics.TOP|Graphics.RIGHT);
            }
            g.drawString("http://kviz.example", 123, 98, Graphics.TOP|Graphics.RIGHT);
            // The send hint is greyed unless some stored score exceeds 14000, the same rule the *
            // key checks.
            boolean lValid = false;
            for (int i=0; i<5; i++) {
                if (MilScore.anRez[i] > 14000) lValid = true;
            }
            if (!lValid)
                g.setColor(128, 128, 128);
            g.drawString("*=po" + YU_SLOVA.charAt(3) + "alji rezultate", 123, 110, Graphics.TOP|Graphics.RIGHT);
            break;
    	}
    }
    /**
     * Maps question number to the level passed to GetPitanje: 1–5 use 11, 6–10 use 6, 11–13 use 3,
     * 14–15 use 1. Other numbers load nothing, but the sound still plays.
     */
    void PostaviPitanje(int nPitanje) {
        switch (nPitanje) {
            case 1: case 2: case 3: case 4: case 5:
                String2Pitanje(GetPitanje(11));
                break;
            case 6: case 7: case 8: case 9: case 10:
                String2Pitanje(GetPitanje(6));
                break;
            case 11: case 12: case 13:
                String2Pitanje(GetPitanje(3));
                break;
            case 14: case 15:
                String2Pitanje(GetPitanje(1));
                break;
        }
        effects.playMil1();
        repaint();
    }
    
	/**
	 * Splits a record on '~' into question, correct answer and up to six distractors, puts the
	 * correct answer in a random slot and fills the other three slots with distinct distractors.
	 * Example: "Q~R~x~?~y~z;" gives Q, R and the distractors x, ?, y, z, of which three can be
	 * used.
	 */
	void String2Pitanje(String cPom) {
        String cTMP = "";
    	String cOd = "";
    	String cP[] = new String[6];
    	for (int i=0; i<6; i++) cP[i] = "";
    	int nLMPom = 0;
    	char c1;
    	for (int i=0; i<cPom.length(); i++) {
            c1 = cPom.charAt(i);
            // The record's last character also closes the current field and is not kept, so each
            // record needs a trailing terminator.
            if ((c1 != '~') && (i != cPom.length()-1)) {
                cTMP = cTMP + c1;
            }
            else {
                switch (nLMPom) {
                case 0:
                    cPitanje = cTMP;
                    break;
                case 1:
                    cOd = cTMP;
                    break;
                case 2: case 3: case 4: case 5: case 6: case 7:
                    cP[nLMPom-2] = cTMP;
                    break;
                }
                cTMP = "";
                nLMPom++;
            }
    	}
    	nTacan = Math.abs(random.nextInt() % 4);	// pozicija ispravnog odogovra
    	cOdgovori[nTacan] = cOd;

    	// Counts the usable distractors, skipping empty and "?" entries. The distinct draw below
    	// needs at least three of them to complete.
    	int nBr = 0;
    	for (int i=0; i<6; i++) {
            if (!cP[i].equals("") && !cP[i].equals("?"))
                nBr++;	// unesenih replika osim ispravne
    	}
    	int[] nIzbrano = new int [6];
    	for (int i=0; i<6; i++) nIzbrano[i] = 0;
    	int nTMPr, nTMPr2;
    	// Draws three distinct ranks in 0..nBr-1, retrying on any collision.
    	for (int i=0; i<3; i++) {
            nTMPr = 0;
            while (nTMPr == 0) {
                nIzbrano[i] = Math.abs(random.nextInt() % nBr);
                nTMPr = 1;
                for (int j=0; j<i; j++) {
                    if (nIzbrano[j] == nIzbrano[i])
                        nTMPr = 0;
                }
            }
    	}
    	// Turns each rank into an index of cP by skipping empty and "?" entries; with cP {x, "?",
    	// y}, rank 1 becomes index 2.
    	for (int i=0; i<3; i++) {
            nTMPr2 = -1;
            nTMPr = -1;
            while (nTMPr2 != nIzbrano[i]) {
                nTMPr++;
                if (cP[nTMPr].equals("") || cP[nTMPr].equals("?")) continue;
                nTMPr2++;
            }
            nIzbrano[i] = nTMPr;
    	}
    	nTMPr = 0;
    	// Fills the three slots other than nTacan in order with the chosen distractors.
    	for (int i=0; i<4; i++) {
            if (i != nTacan) {
                cOdgovori[i] = cP[nIzbrano[nTMPr]];
                nTMPr++;
            }
    	}
    	// The prefixes are added last; 50:50 later replaces the whole prefixed line with "".
    	cOdgovori[0] = "A: " + cOdgovori[0];
    	cOdgovori[1] = "B: " + cOdgovori[1];
    	cOdgovori[2] = "C: " + cOdgovori[2];
    	cOdgovori[3] = "D: " + cOdgovori[3];
    }
    /**
     * Adds np*100 for each question passed, doubled at multiples of 5. Unless the player quit,
     * only questions up to the last safe level count: a wrong answer at 8 gives 2000, quitting at
     * 8 gives 3300. Then 500 is taken off per used help, and the tick count is taken off too.
     */
    int GetBodovi() {
        int nLMNovac = 0;
    	int nPom;
    	int nPit = nPitanje;
    	if (!lcOdustani) {
    		nPit = ((nPitanje-1)/5)*5 + 1;
    	}
    	for (int np=1;np<nPit;np++) {
    		nPom = np*100;
    		nLMNovac = nLMNovac + nPom;
    		if (np%5 == 0) nLMNovac = nLMNovac + nPom;
    	}
    	if(!lPub) nLMNovac = nLMNovac -500;
    	if(!lPrijatelj) nLMNovac = nLMNovac -500;
    	if(!l50) nLMNovac = nLMNovac -500;
    	nLMNovac = nLMNovac - nBodoviTimer;
    	return nLMNovac;
    }
    /**
     * Wraps text greedily to nL pixels in the small proportional font, into at most five lines;
     * words past the fifth line are dropped. Lines keep a leading space, which callers trim.
     */
    String[] Str2Lines(String cPol, int nL) {	// deli cPol u najvise 5 redova sirine do nL
      String cRedUl	= "";
      String cRed = "";
      Font CFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      int nRet = 0;
      int nPolReda = 0;
      String[] acLinije = new String[5];
      for (int j=0; j<5; j++) acLinije[j] = "";
      do {
        cRedUl = GetNextWord(cPol, nRet);      
        // The offset moves past the word plus one separator; GetNextWord trims leading spaces from
        // where it starts.
        nRet = nRet + cRedUl.length() + 1;
        if(cRedUl=="") break;
        if(CFont.stringWidth(cRed + " " + cRedUl)>nL) {
          acLinije[nPolReda] = cRed;
          nPolReda++;
          cRed = cRedUl;
        }
        else cRed = cRed + " " + cRedUl;
      }
      while((cRedUl != "") && (nPolReda < 5));
      if(nPolReda < 5) acLinije[nPolReda] = cRed + " " + cRedUl;
      return acLinije;
    }
    /**
     * Returns the first word at or after offset nRet, or "" once the offset passes the end.
     */
    String GetNextWord(String cPol, int nRet) {	// vraci rec iz stringa od ret bajta
      String cRet = "";
      String cPom2;
      if(nRet<cPol.length()) {
    	 cPom2 = cPol.substring(nRet).trim() + " ";
         cRet = cPom2.substring(0, cPom2.indexOf(" "));
      }
      return cRet.trim();
    }
    /**
     * Draws the question screen: the question text vertically centred, four 15-pixel answer
     * buttons from y 51, the three help icons, the current prize and the bottom bar.
     */
    void iscrtaj(Graphics g) {
    	int nLinea1;
    	int nLinea2;
        g.setColor(1, 2, 72);
        g.fillRect(0,0,128,128);
        g.setColor( 255, 255, 255 );
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        
        g.drawImage(goreImage,0,0,Graphics.LEFT|Graphics.TOP);
        
        g.setClip(1, 2, 101, 46); 
        g.setColor(255,255,255);
        String [] sPom = Str2Lines(cPitanje, 98);
        nLinea1 = 0;						// broj praznih redova
        nLinea2 = 0;
    	for (int i=0;i<5;i++) {
            if (sPom[i] == "") nLinea1++;
    	}
    	// Each empty line moves the text down 4.5 pixels, in integers: 3 empty lines give 13
    	// pixels.
    	nLinea2 = nLinea1 * 9/2;
    	for (int i=0;i<5-nLinea1;i++) {
            g.drawString(sPom[i].trim(), 51, 2+i*9+nLinea2, Graphics.TOP|Graphics.HCENTER);
    	}
        for (int i=0; i<4; i++) {
            g.setClip(0, 51+i*15, 128, 15); 
            // The chosen highlight wins over the alternate one, so a blinking answer switches
            // between the alternate image and the plain button.
            if (lPitanjaC[i]) {
                g.drawImage(dugmeCImage, 0, 51+i*15, Graphics.LEFT|Graphics.TOP);
                g.setColor(0,0,0);
            }
            else if (lPitanjaZ[i]) {
                g.drawImage(dugmeZImage, 0, 51+i*15, Graphics.LEFT|Graphics.TOP);
                g.setColor(0,0,0);
            }
            else {
                g.drawImage(dugmeImage, 0, 51+i*15, Graphics.LEFT|Graphics.TOP);
                g.setColor(255, 255, 255);
            }
            g.drawString(cOdgovori[i].trim(), 2, 54+i*15, Graphics.TOP|Graphics.LEFT);
        }
        
        g.setClip(103, 0, 23, 10); 
        if(l50) g.drawImage(p50Image,103,0,Graphics.LEFT|Graphics.TOP);
        else g.drawImage(p50xImage,103,0,Graphics.LEFT|Graphics.TOP);
        g.setClip(103, 10, 23, 12); 
        if(lPrijatelj) g.drawImage(prijateljImage,103,10,Graphics.LEFT|Graphics.TOP);
        else g.drawImage(prijateljxImage,103,10,Graphics.LEFT|Graphics.TOP);
        g.setClip(103, 22, 23, 12); 
        if(lPub) g.drawImage(pubImage,103,22,Graphics.LEFT|Graphics.TOP);
        else g.drawImage(pubxImage,103,22,Graphics.LEFT|Graphics.TOP);
        
        // The safe-level prizes at 5, 10 and 15 use a lighter colour.
        g.setColor(200, 128, 50);
        switch (nPitanje) {
            case 5: case 10: case 15:
                g.setColor(228, 233, 167);
                break;
        }
        g.setClip(100, 37, 28, 14);
        g.drawString(PARE_STRING[nPitanje], 127, 37, Graphics.TOP|Graphics.RIGHT);
    	// The bar shows either both soft-key labels, the quit label alone on the right, or the
    	// version stamp.
    	if(lDaNe) {
            g.setClip(0, 113, 128, 15); 
            g.drawImage(doleImage,0,113,Graphics.LEFT|Graphics.TOP);
            g.setClip(4, 115, 53, 10); 
            g.setColor(255,255,255);
            g.drawString(cDA.trim(), 31, 116, Graphics.TOP|Graphics.HCENTER);
            g.setClip(73, 115, 51, 10); 
            g.setColor(255,255,255);
            g.drawString(cNE.trim(), 98, 116, Graphics.TOP|Graphics.HCENTER);
    	}
    	else if(lOdustani) {
            g.setClip(63, 113, 64, 15); 
            g.drawImage(doleImage,64,113,Graphics.LEFT|Graphics.TOP);
            g.setClip(73, 115, 51, 10); 
            g.setColor(255,255,255);
            g.drawString("Odustani", 95, 116, Graphics.TOP|Graphics.HCENTER);
    	}
        else {
            g.setClip(0,0,128,128);
            g.setColor(0,0,0);
            g.drawString(VERZIJA + " Kviz 2004", 127,127,Graphics.BOTTOM|Graphics.RIGHT);
            g.setColor(20, 110, 200);
            g.drawString(VERZIJA + " Kviz 2004", 126,126,Graphics.BOTTOM|Graphics.RIGHT);
        }
     }
    /**
     * Fills a bar with a 13-band colour gradient. Band i starts at y+i*h/12 and is h/12+1 tall, so
     * the bands overlap slightly. The clip keeps the last band inside the bar, and an outline is
     * drawn on top.
     */
    void milFilRect(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w+1, h+1);
        for (int i=0; i<13; i++) {
            g.setColor(51+i*50/12, 203-i*202/12, 254-i*201/12);// prelaz boja u 13 traka
            g.fillRect(x, y+i*h/12, w, h/12+1);
        }
        g.setColor(190, 190, 190);
        g.drawRect(x, y, w, h );
    }
    /**
     * Letter for an answer index; indices outside 0 to 3 give "??".
     */
    String Odg2Str(int nInt) {
        if (nInt == 0) return "A";
        else if (nInt == 1) return "B";
        else if (nInt == 2) return "C";
        else if (nInt == 3) return "D";
        else return "??";
    }
	/**
	 * Picks one of nBrP files named "/<level>-<n>.pit" and skips to a random multiple of 50
	 * characters, bounded by that file's nByte entry minus 200. With 2013 the offset is 0 to 1800.
	 * It then reads up to 320 characters and returns the first full line after the offset.
	 */
	String GetPitanje(int nLevel) {
        try {
            int nBrP;
            int[] nByte = new int [10];
            switch (nLevel) {
                case 1:
                    nBrP = 1;
                    nByte[0] = 2013;
                    break;
                case 3:
                    nBrP = 2;
                    nByte[0] = 6305;
                    nByte[1] = 8942;
                    break;
                case 6: 
                    nBrP = 3;
                    nByte[0] = 10738;
                    nByte[1] = 9565;
                    nByte[2] = 7935;
                    break;
                case 11: 
                    nBrP = 3;
                    nByte[0] = 10055;
                    nByte[1] = 10346;
                    nByte[2] = 9135;
                    break;
                default: 
                    nBrP = 0;
                    break;
            }
            int nPit = Math.abs(random.nextInt() % nBrP);
            int nBytePit = Math.abs(random.nextInt() % (nByte[nPit]-200)/50)*50;
            InputStream is = getClass().getResourceAsStream("/" + nLevel + "-" + (nPit + 1) + ".pit");
            InputStreamReader isr = new InputStreamReader(is);
            StringBuffer sb = new StringBuffer();        
            char ch[] = new char[320];
            isr.skip(nBytePit);
            int nLen = isr.read(ch);
            //prvi se preskace
            int nI = 0;
            while((ch[nI] != '\n') && (nI<nLen-1)) nI++;
            nI++;
            // Copies until the next newline or the end of the read; the 320-character buffer must
            // hold the rest of the partial line plus one full record.
            while((ch[nI] != '\n') && (nI<nLen-1)) {
                // The reader uses the platform's default encoding; the listed code values are
                // replaced with the YU_SLOVA letter at the given index.
                switch (ch[nI]) {
                    case 142:
                        ch[nI] = YU_SLOVA.charAt(0);
                        break;
                    case 158:
                        ch[nI] = YU_SLOVA.charAt(1);
                        break;
                    case 154:
                        ch[nI] = YU_SLOVA.charAt(3);
                        break;
                    case 138:
                        ch[nI] = YU_SLOVA.charAt(2);
                        break;
                    case 208:
                        ch[nI] = YU_SLOVA.charAt(8);
                        break;
                    case 240:
                        ch[nI] = YU_SLOVA.charAt(9);
                        break;
                    case 198:
                        ch[nI] = YU_SLOVA.charAt(4);
                        break;
                    case 230:
                        ch[nI] = YU_SLOVA.charAt(5);
                        break;
                    case 200:
                        ch[nI] = YU_SLOVA.charAt(6);
                        break;
                    case 232:
                        ch[nI] = YU_SLOVA.charAt(7);
                        break;

                }
                sb.append(ch[nI]);
                nI++;
            }
            isr.close();
            return sb.toString();
        }
        catch (IOException e) {
            e.printStackTrace();
            return "";
        } 

	}
    /**
     * Finds the first table slot holding a lower score; ties do not displace an entry. It shifts
     * the entries below down, dropping the fifth, reserves the slot and asks myMilioner for a
     * name, which saveRez then stores.
     */
    public void checkRez() {
        nTRez = GetBodovi();
        for (int i=0; i<5; i++) {
            if (MilScore.anRez[i] < nTRez) {
                for (int j=4; j>i; j--) {
                    MilScore.anRez[j] = MilScore.anRez[j-1];
                    MilScore.acRez[j] = MilScore.acRez[j-1];
                }
                nRezMesto = i;
                myMilioner.nameT = "bodovi " + GetBodovi();
                myMilioner.getName();
                break;
            }
        }
    }
    /**
     * Called after name entry; writes the reserved slot and saves, and does nothing if no slot is
     * pending.
     */
    public void saveRez() {
        if (nRezMesto != -1) {
            MilScore.acRez[nRezMesto] = myMilioner.nameRet;
            MilScore.anRez[nRezMesto] = nTRez;
            MilScore.saveHighScore();
            nRezMesto = -1;
        }
    }
    /**
     * Builds five "name^score^" pairs and an 8-character check value by XOR-folding each character
     * with cKey into position i%8; the character at i=9 goes into position 1. Both are hex-encoded
     * into the query string, the POST is sent by reading the response code, errors are ignored and
     * the connection is closed in finally.
     */
    private void connect() {
        HttpConnection hc = null;

        try {
            String cURL = "http://rezultati.example/m02/rezm02.php";
            char [] cSif = {'0', '0', '0', '0', '0', '0', '0', '0'};
            char cKey = 0x22;                                                   //pomocna promenljiva za enkriptovanje
            String cPodatci = "";
            for(int i=0; i<5; i++)
               cPodatci = cPodatci + MilScore.acRez[i] + "^" + MilScore.anRez[i] + "^";
            for(int i=0; i<cPodatci.length(); i++)
                cSif[i%8] = (char)(cSif[i%8] ^ cPodatci.charAt(i) ^ cKey);//enkriptuje podatke
            cPodatci = StringToHex(cPodatci);
            String cSifra = "";
            for(int i=0; i<cSif.length; i++)
                cSifra = cSifra + cSif[i];
            cSifra = StringToHex(cSifra);
            cURL = cURL + "?enjj87=" + cPodatci + "&i1=" + cSifra + "&i2=" + StringToHex("-");
            hc = (HttpConnection)Connector.open(cURL);
            hc.setRequestMethod(HttpConnection.POST );
            hc.getResponseCode();
        }
        catch (IOException e) {
        }
        finally {
            try {
                if (hc != null)
                    hc.close();
            }
            catch (IOException e) {
            }
        }
    }
    /**
     * Example: "AB" gives "4142"; any high byte of a character is dropped by the cast.
     */
    String StringToHex(String s) {
    // kodira svaki znak (donji bajt) kao dve hex cifre
        String enkod = "";
        for (int i=0; i<s.length(); i++)
            enkod = enkod + ByteToHex((byte)s.charAt(i));
        return enkod;
    }
    /**
     * Masking gives correct digits for negative bytes too: (byte)0xE8 gives "E8".
     */
    String ByteToHex(byte b) {
        // metod za preslikavanje bajta u hex. oblik
        return "" + hexChars[(b & 0xF0) >> 4] + hexChars[b & 0x0F];
    }
    
    /**
     * Acts according to nStatus at each tick, then repaints and advances nPomocTimer. In state 5
     * it shows friend lines over ticks 1 to 4 and cancels at 5. In state 0 it loads images in
     * batches and sets lLoaded at tick 5. In any other state it cancels after tick 10.
     */
    static class TimerPomoc extends java.util.TimerTask {
        private final MilionerCanvas canvas;
        TimerPomoc( MilionerCanvas canvas ) {
            this.canvas  = canvas;
        }
        public void run() {
           if (canvas.nStatus == 5) {
                switch(canvas.nPomocTimer) {
                case 0:
                    canvas.acPrijatelj[0] = "";
                    canvas.acPrijatelj[1] = "";
                    canvas.acPrijatelj[2] = "";
                    break;
                case 1:
                    canvas.acPrijatelj[0] = "Prij.:";
                    canvas.acPrijatelj[1] = "";
                    canvas.acPrijatelj[2] = "";
                    break;
                case 2:
                    canvas.acPrijatelj[0] = "Prij.: Odgovor je " + canvas.Odg2Str(canvas.nIzbPit);
                    canvas.acPrijatelj[1] = "";
                    canvas.acPrijatelj[2] = "";
                    break;
                case 3:
                    canvas.acPrijatelj[0] = "Prij.: Odgovor je " + canvas.Odg2Str(canvas.nIzbPit);
                    canvas.acPrijatelj[1] = "Koliko si siguran?";
                    canvas.acPrijatelj[2] = "";
                    break;
                case 4:
                    canvas.acPrijatelj[0] = "Prij.: Odgovor je " + canvas.Odg2Str(canvas.nIzbPit);
                    canvas.acPrijatelj[1] = "Koliko si siguran?";
                    canvas.acPrijatelj[2] =  "Prij.: " + canvas.nPost + "%";
                    break;
                case 5: case 6: case 7:
                    cancel();
                    break;
                }
            }
           else if (canvas.nStatus == 0) {
                switch(canvas.nPomocTimer) {
                case 0:
                    // Each loading step bumps nLoad before it loads its images, so the progress
                    // bar grows even when an image fails to load.
                    canvas.nLoad++;
                    try {
                        canvas.goreImage = Image.createImage("/gore.png");
                        canvas.doleImage = Image.createImage("/dole.png");
                        canvas.dugmeImage = Image.createImage("/dugme.png");
                    } catch(Exception e) {}
                    break;
                case 1:
                    canvas.nLoad++;
                    try {
                        canvas.dugmeCImage = Image.createImage("/dugmec.png");
                        canvas.dugmeZImage = Image.createImage("/dugmez.png");
                        canvas.p50Image = Image.createImage("/50.png");
                    } catch(Exception e) {}
                    break;
                case 2:
                    canvas.nLoad++;
                    try {
                        canvas.p50xImage = Image.createImage("/50x.png");
                        canvas.prijateljImage = Image.createImage("/prijatelj.png");
                        canvas.prijateljxImage = Image.createImage("/prijateljx.png");
                    } catch(Exception e) {}
                    break;
                case 3:
                    canvas.nLoad++;
                    try {
                        canvas.pubImage = Image.createImage("/pub.png");
                        canvas.pubxImage = Image.createImage("/pubx.png");
                    } catch(Exception e) {}
                    break;
                case 4:
                    canvas.nLoad++;
                    try {
                        canvas.repaint();
                    } catch(Exception e) {}
                    break;
                case 5: case 6: case 7:
                    canvas.lLoaded = true;
                    cancel();
                    break;
                }
            }
            else {
                if (canvas.nPomocTimer > 10) cancel();
            }
            canvas.repaint();
            canvas.nPomocTimer++;
        }

    }
    
    /**
     * Runs every 200 ms, so the score drops by 5 each second: 30 seconds cost 150 points.
     */
    static class TimerBodovi extends java.util.TimerTask {
        private final MilionerCanvas canvas;
        TimerBodovi( MilionerCanvas canvas ) {
            this.canvas  = canvas;
        }
        public void run() {
            if (!canvas.lBodoviTimerPause) canvas.nBodoviTimer++;
        }
    }
    
    /**
     * Every 300 ms it toggles the alternate highlight on the flagged answers. After the seventh
     * run, or if lFlickerTimerPause is already set, it clears the flags, switches to
     * nFlickerStatus, runs any pending checkRez, loads the next question when continuing,
     * re-enables keys and cancels itself.
     */
    static class TimerFlicker extends java.util.TimerTask {
        private final MilionerCanvas canvas;
        TimerFlicker( MilionerCanvas canvas ) {
            this.canvas  = canvas;
        }
        public void run() {
            // Keeps key input blocked for each blink tick.
            canvas.lLoaded=false;
            for (int k=0; k<4; k++) {
                if (canvas.lPitanjaFlicker[k]) canvas.lPitanjaZ[k] = !canvas.lPitanjaZ[k];
            }
            canvas.repaint();
            canvas.nFlickerTimer++;
            if ((canvas.lFlickerTimerPause) || (canvas.nFlickerTimer > 6)) {
                canvas.lFlickerTimerPause = true;
                for (int k=0; k<4; k++) {
                    canvas.lPitanjaFlicker[k] = false;
                }
                // nStatus is set before checkRez, so the game is already in the new-game state
                // when the name prompt opens.
                canvas.nStatus = canvas.nFlickerStatus;
                if (canvas.lDoCheckRez) {
                    canvas.checkRez();
                    canvas.lDoCheckRez = false;
                }
                if (canvas.nFlickerStatus == 3) {
                    for (int k=0; k<4; k++) {
                        canvas.lPitanjaC[k] = false;
                        canvas.lPitanjaZ[k] = false;
                    }
                    canvas.lDaNe = false;
                    canvas.PostaviPitanje(canvas.nPitanje);
                }
                canvas.lLoaded=true;
                cancel();
            }
        }
    }
    
}

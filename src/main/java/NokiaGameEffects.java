/*
 * Plays short tone sequences and phone vibration for game events through the Nokia UI API. Effects
 * start paused, so nothing sounds until resume() is called, and pause() stops the current tone and
 * vibration. Each play method passes a fixed tone sequence and a priority to playSound, which
 * reuses or replaces a single Sound object and lets a new tone cut off one still playing only when
 * its priority is higher.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

/**
 * Sound and vibration effects using the Nokia UI API.
 */
class NokiaGameEffects {

    /**
     * Starts true, so effects stay silent until resume() runs; volatile lets playSound and vibrate
     * see a change made from another thread.
     */
    private volatile boolean isPaused = true;
    private Sound sound = null;
    /**
     * Priority of the tone last started; reset to 0 after a sound error so the next request always
     * gets through.
     */
    private volatile int currentPriority = 0;

    private final static byte[] S_MIL1 = {2, 74, 58, 85, 53, -91, -79, -91,
        -68, 4, 0, -102, -40, -12, 17, -126, -118, 64, -60, 13, -63, 101, 32, -93, 112, 49, 2, -116, 41,
        3, 16, 55, 5, -108, -126, -115, -64, -60, 10, 48, -92, 12, -63, 100, 96, 82, 4, 96, -93, 48, 40, -62, -112, 51, 5, -111, -127, 72, 17, -126, -116, -64, -93, 9, 64,
        -76, 12, -63, 100, -96, -93, 48, 45, 2, 76, 37, 2, -48, 51, 5, -110, -126, -116, -64, -76, 9,
        48, -100, 11, 64, -60, 22, 70, 10, 49, 2, -48, 38, -62, 112, 49, 3, -112, 89, 56, 40,
        -28, 12, 64, -100, 0};

    private final static byte[] S_TACNO1 = {2, 74, 58, -128, 64, 0, -13, 72, 34, -61, 76, 53, 2, -84, 34,
        -64, 0};
    private final static byte[] S_NETACNO1 = {2, 74, 58, -128, 64, 1, 82, 72, 45, 2, 113, 73, 24, 32, -44, 18, 114, 0,
        0};
    private final static byte[] S_TACNO2 = {2, 74, 58, -128, 64, 0, -46, -56, 49, 3, -112, 35, 18, -80,
        0};
    private final static byte[] S_PUBLIKA = {2, 74, 58, -128, 64, 6, -78, 8, 34, -126, -56, 44, -61,
        12, 52, -125, 76, 48, -62, -56, 44, -62, 108, 34, -126, 44, 42, -62, -56, 44, -62, -52, 44, -125,
        76, 73, 22, 19, 33, 20, 16, -127, 20, 19, 65, 54, 17, 98, 13, 32, -45, 18, 69, -120, 56, -61, 76,
        48, -62, -52, 38, -126, 44, 38, -62, -48, 44, -45, 80, 73, 22, -109, 65, 22, 32, -45, 12, 16, -79, 0, 0};

    private final static byte[] S_DANE = {2, 74, 58, -128, 64, 4, 17, -24, 44, -45, 16, 44, -62, 108, 44, -61,
        12, 52, -62, -52, 42, -46, -48, 42, -62, 108, 34, -46, 112, 42, -62, 12, 44, -45, 16, 44, -62, 108, 44,
        -61, 12, 52, -62, -52, 42, -61, 76, 48, -61, -116, 52, -125, 76, 0};

    boolean hasSoundCapability() {
        return (true);
    }

    boolean hasVibrationCapability() {
        return (true);
    }

    // Required for #pause()

    private synchronized void setIsPaused(boolean value) {
        isPaused = value;
    }

    /**
    Pause all effects
     */
    void pause() {
        setIsPaused(true);

        if (sound != null) {
            sound.stop();
        }
        DeviceControl.stopVibra();
    }

    /**
    Resume all effects
     */
    void resume() {
        setIsPaused(false);
    }

    /**
    Plays a tone sequence; a sound still playing is only replaced by a higher priority value.
     */
    private void playSound(int priority, byte[] bytes) {
        if (isPaused || !hasSoundCapability()) {
            return;
        }

        // Use Sound API

        try {
            // When nothing is playing, the old Sound is released and a new one built for the
            // requested tones, whatever the priority.
            if (sound == null || sound.getState() != 0) { // state 0: still playing
                if (sound != null) {
                    sound.release();
                }
                sound = new Sound(bytes, Sound.FORMAT_TONE);
                sound.setGain(128);
                sound.play(1);
                currentPriority = priority;
            } else {
                // Only a strictly higher priority cuts in: while the priority 1 audience tune
                // plays, playTacno1 (4) replaces it, but a playDaNe (3) during playTacno1 (4) is
                // dropped, and so is another priority 4 request.
                if (priority > currentPriority) {
                    sound.stop();
                    sound.init(bytes, Sound.FORMAT_TONE);
                    sound.play(1);
                    currentPriority = priority;
                }
            }
        } catch (Exception e) { // Sound engine failed
            currentPriority = 0;
        }
    }

    void playTacno1() {
        playSound(4, S_TACNO1);
    }

    void playMil1() {
        playSound(1, S_MIL1);
    }

    void playTacno2() {
        playSound(4, S_TACNO2);
    }

    void playNetacno1() {
        playSound(4, S_NETACNO1);
    }

    void playDaNe() {
        playSound(3, S_DANE);
    }

    /**
     * Uses the same tone data as playDaNe but at priority 4, so it can interrupt a playDaNe tone.
     */
    void playPomoc() {
        playSound(4, S_DANE);
    }

    void playPublika() {
        playSound(1, S_PUBLIKA);
    }

    /**
     * Vibrates at full strength for 300 ms unless paused; device errors are ignored.
     */
    void vibrate() {
        if (isPaused) {
            return;
        }
        try {
            DeviceControl.startVibra(100, 300);
        } catch (Exception e) {
        }
    }
}

/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. There is no tone player
 * here: each call that would reach it prints one line instead, and a tone is over as soon as
 * it is played.
 */
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;
    private static final int STOPPED = 1;

    private byte[] data;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
    }

    public void setGain(int gain) {
        System.out.println("Sound: gain " + gain);
    }

    public void play(int loop) {
        System.out.println("Sound: tone of " + data.length + " bytes, " + loop + " time(s)");
    }

    public void stop() {
        System.out.println("Sound: stop");
    }

    public void release() {
        System.out.println("Sound: release");
    }

    public int getState() {
        return STOPPED;
    }
}

/*
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves. There is no vibra
 * motor here: each call that would reach it prints one line instead.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    private DeviceControl() {
    }

    public static void startVibra(int strength, long time) {
        System.out.println("DeviceControl: vibra " + strength + " for " + time + " ms");
    }

    public static void stopVibra() {
        System.out.println("DeviceControl: vibra stop");
    }
}

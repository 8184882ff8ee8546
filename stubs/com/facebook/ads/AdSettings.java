// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads;

/** App-wide ad settings. */
public final class AdSettings {

    private AdSettings() {
    }

    /** Adds a test device id; with no ad server there is no one to tell. */
    public static void addTestDevice(String testDevice) {
    }
}

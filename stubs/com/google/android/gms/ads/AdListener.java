// Stand-in for the real ad SDK class: no network, never fills.
package com.google.android.gms.ads;

/**
 * Ad events; every method does nothing until overridden. Only onAdFailedToLoad is ever called
 * by these stand-ins.
 */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

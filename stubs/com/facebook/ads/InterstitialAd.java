// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: each load reports "no fill" once, to the listener set at that
 * time or else to the next one set. It is never loaded, and showing does nothing.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loadPending;

    public InterstitialAd(Context context, String placementId) {
    }

    /** Loads an ad. */
    public void loadAd() {
        loadPending = true;
        reportNoFill();
    }

    /** Whether an ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the ad: there is none, so nothing happens. */
    public void show() {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
        reportNoFill();
    }

    private void reportNoFill() {
        if (loadPending && listener != null) {
            loadPending = false;
            listener.onError(this, AdError.NO_FILL);
        }
    }
}

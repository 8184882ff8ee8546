// Stand-in for the real ad SDK class: no network, never fills.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: each load reports "no fill" once, to the listener set at that
 * time or else to the next one set. It is never loaded or loading, and showing does nothing.
 */
public class InterstitialAd {

    private AdListener listener;
    private boolean loadPending;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit; with no ad server it is not used. */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loadPending = true;
        reportNoFill();
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Whether an ad is loading: never, "no fill" is known at once. */
    public boolean isLoading() {
        return false;
    }

    /** Shows the ad: there is none, so nothing happens. */
    public void show() {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
        reportNoFill();
    }

    private void reportNoFill() {
        if (loadPending && listener != null) {
            loadPending = false;
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}

// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads;

import android.content.Context;

/**
 * A native ad that never loads: each load reports "no fill" once, to the listener set at that time
 * or else to the next one set.
 */
public class NativeAd implements Ad {

    private NativeAdListener listener;
    private boolean loadPending;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
        reportNoFill();
    }

    /** Loads an ad. */
    public void loadAd() {
        loadPending = true;
        reportNoFill();
    }

    private void reportNoFill() {
        if (loadPending && listener != null) {
            loadPending = false;
            listener.onError(this, AdError.NO_FILL);
        }
    }
}

// Stand-in for the real ad SDK class: no network, never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner a layout can hold. It never shows an ad: each load reports "no fill" once, to the
 * listener set at that time or else to the next one set.
 */
public class AdView extends View {

    private AdListener listener;
    private boolean loadPending;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        loadPending = true;
        reportNoFill();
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

// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Renders a NativeBannerAd; as no ad ever loads, the result is an empty view. */
public final class NativeBannerAdView {

    public enum Type {
        HEIGHT_120
    }

    private NativeBannerAdView() {
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        return new View(context);
    }
}

// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Renders a NativeAd; as no ad ever loads, the result is an empty view. */
public final class NativeAdView {

    public enum Type {
        HEIGHT_300
    }

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd ad, Type type) {
        return new View(context);
    }
}

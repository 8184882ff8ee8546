// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads;

import android.content.Context;

/**
 * A native banner ad that never loads, the same way as NativeAd.
 */
public class NativeBannerAd extends NativeAd {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}

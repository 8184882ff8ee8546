// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads;

/** Events of a NativeAd or NativeBannerAd; only onError is ever called by these stand-ins. */
public interface NativeAdListener {

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError error);
}

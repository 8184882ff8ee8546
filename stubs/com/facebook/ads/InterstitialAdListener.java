// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads;

/** Events of an InterstitialAd; only onError is ever called by these stand-ins. */
public interface InterstitialAdListener {

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError error);
}

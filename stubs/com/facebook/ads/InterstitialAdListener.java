// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads;

/** Events of an InterstitialAd; only onError is ever called by these stand-ins. */
public interface InterstitialAdListener {

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);

    void onError(Ad ad, AdError error);
}

/*
 * Holds one pending navigation target, an Intent or a Fragment, that an interstitial may delay,
 * and loads com.facebook.ads interstitial, native and native banner ads. Callers store the target
 * with setPendingNavigation and then call toggleAdsAndShow. On an enabled turn that call shows
 * this class's interstitial if it is loaded, and otherwise hands off to
 * AdMobAds.showAdThenNavigate. Navigation happens when either interstitial is dismissed, or right
 * away. Load failures fall back to AdMobAds: an interstitial error loads the AdMob interstitial,
 * and a native failure loads an AdMob banner into the AdView the caller supplied.
 */
package com.sm.pinkprideapp.ads;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.activity.MainActivity;

public class FacebookAds {

    /**
     * Shared with AdMobAds. Whoever navigates clears the field, so each stored target is used at
     * most once.
     */
    public static Intent pendingIntent = null;
    public static Fragment pendingFragment = null;
    public static InterstitialAd interstitialAd;
    private static final String logTag = "b";

    public static void loadInterstitial(final Context context) {
        // The first call always builds an instance. Later calls rebuild only when isAdLoaded() on the
        // current one is false. Either way a new listener bound to this context is attached below.
        if (interstitialAd != null) {
            if (!interstitialAd.isAdLoaded()) {
                // The current instance is not loaded, so it is replaced with a fresh one and a new
                // load is started.
                interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_full_ads_id));
                AdSettings.addTestDevice("1465e485-59fb-417e-bea6-dec9a975a4de");
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
            }
        } else {
            interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_full_ads_id));
            AdSettings.addTestDevice("1c76a2af-246a-40f5-80ae-bbb4d07b4e2d");
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }

        // The captured context is used for startActivity and is cast to AppCompatActivity, so it
        // must be the hosting activity.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Continue the pending navigation, then load the next interstitial
                if (pendingIntent != null) {
                    context.startActivity(pendingIntent);
                    pendingIntent = null;
                } else if (pendingFragment != null) {
                    MainActivity.replaceFragment((AppCompatActivity) context, pendingFragment, false);
                    pendingFragment = null;
                }
                // Prepares the next interstitial; loadInterstitial builds a new instance when the
                // current one reports isAdLoaded() false.
                FacebookAds.loadInterstitial(context);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Falls back to the AdMob interstitial, which toggleAdsAndShow can still reach
                // through AdMobAds.showAdThenNavigate.
                AdMobAds.loadInterstitial(context);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

        });
    }

    /**
     * On success the ad is rendered at HEIGHT_300 into cardView, which is made visible. On error
     * the card is hidden, and an AdMob banner is loaded into adView when adView is not null.
     */
    public static void loadNativeAd(final Context context, final CardView cardView, final AdView adView) {
        final NativeAd nativeAd = new NativeAd(context, context.getResources().getString(R.string.fb_native_ads_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                if (adView != null) {
                    AdMobAds.loadBannerAd(adView);
                }

                // The card is hidden even when no AdMob banner is requested.
                cardView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // This local shadows the adView parameter and holds the rendered native view.
                View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
                cardView.setVisibility(View.VISIBLE);
                cardView.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

        });
        // The listener is already attached before loadAd() is called on the ad.
        AdSettings.addTestDevice("1c76a2af-246a-40f5-80ae-bbb4d07b4e2d");
        nativeAd.loadAd();
    }

    /**
     * Works like loadNativeAd but renders at HEIGHT_120. On error it logs and loads the AdMob
     * banner but leaves the card's visibility unchanged.
     */
    public static void loadNativeBannerAd(final Context context, final CardView cardView, final AdView adView) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, context.getString(R.string.fb_native_banner_ads_id));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e(logTag, "Native ad failed to load: " + error.getErrorMessage());
                if (adView != null)
                    AdMobAds.loadBannerAd(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(logTag, "Native ad is loaded and ready to be displayed!");
                View adView = NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                cardView.setVisibility(View.VISIBLE);
                cardView.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(logTag, "Native ad finished downloading all assets.");
            }

        });
        AdSettings.addTestDevice("1c76a2af-246a-40f5-80ae-bbb4d07b4e2d");
        nativeBannerAd.loadAd();
    }

    /**
     * Both fields are overwritten. For example, (intent, null) clears any earlier Fragment, so
     * only the Intent is used.
     */
    public static void setPendingNavigation(Intent intent, Fragment fragment) {
        FacebookAds.pendingIntent = intent;
        FacebookAds.pendingFragment = fragment;
    }

    /**
     * Trace starting from adsEnabled false: the first call sets it true and tries to show an
     * interstitial, and the second sets it false and navigates directly. On a disabled turn with
     * nothing pending, nothing happens.
     */
    public static void toggleAdsAndShow(Context context) {
        // Flip the flag so an interstitial is offered on every other call
        if (AdMobAds.adsEnabled)
            AdMobAds.adsEnabled = false;
        else
            AdMobAds.adsEnabled = true;

        if (AdMobAds.adsEnabled) {
            if (FacebookAds.interstitialAd != null && FacebookAds.interstitialAd.isAdLoaded()) {
                FacebookAds.interstitialAd.show();
                // Navigation is left to onInterstitialDismissed.
                return;
            } else
                AdMobAds.showAdThenNavigate(context);
        } else {
            if (FacebookAds.pendingIntent != null) {
                context.startActivity(FacebookAds.pendingIntent);
                FacebookAds.pendingIntent = null;
                return;
            } else if (FacebookAds.pendingFragment != null) {
                MainActivity.replaceFragment((AppCompatActivity) context, FacebookAds.pendingFragment, false);
                FacebookAds.pendingFragment = null;
                return;
            }
        }
    }
}

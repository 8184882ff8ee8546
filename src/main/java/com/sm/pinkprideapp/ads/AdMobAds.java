/*
 * Loads and shows Google Mobile Ads banners and interstitials, and carries out the navigation that
 * FacebookAds parks in its static pendingIntent and pendingFragment fields. When an interstitial
 * is shown, its close callback performs that navigation and then loads the next ad. When no
 * interstitial is ready, or adsEnabled is false, showAdThenNavigate navigates at once. A pending
 * Intent takes precedence over a pending Fragment, and whichever one is used is set back to null.
 */
package com.sm.pinkprideapp.ads;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.activity.MainActivity;

public class AdMobAds {

    /**
     * Starts false and is flipped by FacebookAds.toggleAdsAndShow; read here to decide whether an
     * interstitial may be offered.
     */
    public static boolean adsEnabled;
    /**
     * Replaced by a new instance on every loadInterstitial call, including the reload from
     * onAdClosed, so only the latest instance is ever shown.
     */
    public static InterstitialAd interstitialAd;

    public static void loadInterstitial(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_full_screen));
        if (!interstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("ED487E48073C3F31DE74B9587A3C55AD")
                    .build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Continue the pending navigation, then load the next interstitial
                    if (FacebookAds.pendingIntent != null) {
                        context.startActivity(FacebookAds.pendingIntent);
                        FacebookAds.pendingIntent = null;
                    } else if (FacebookAds.pendingFragment != null) {
                        // The context captured by loadInterstitial must be an AppCompatActivity
                        // whenever a Fragment is pending, or this cast throws.
                        MainActivity.replaceFragment((AppCompatActivity) context, FacebookAds.pendingFragment, false);
                        FacebookAds.pendingFragment = null;
                    }
                    // Reloads so that the next showAdThenNavigate call can find a loaded ad; the
                    // same context is captured again.
                    AdMobAds.loadInterstitial(context);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
        }
    }


    /**
     * The banner becomes VISIBLE only when the listener's onAdLoaded() runs. Until then it keeps
     * whatever visibility the layout gave it.
     */
    public static void loadBannerAd(final AdView adView) {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("ED487E48073C3F31DE74B9587A3C55AD")
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * With ads enabled and a loaded interstitial, this only shows the ad and leaves navigation to
     * onAdClosed; in every other case it navigates now. If neither an Intent nor a Fragment is
     * pending, it does nothing.
     */
    public static void showAdThenNavigate(Context context) {
        if (AdMobAds.adsEnabled) {
            // Null until loadInterstitial has run at least once.
            if (AdMobAds.interstitialAd != null && AdMobAds.interstitialAd.isLoaded()) {
                AdMobAds.interstitialAd.show();
            } else {
                if (FacebookAds.pendingIntent != null) {
                    context.startActivity(FacebookAds.pendingIntent);
                    FacebookAds.pendingIntent = null;
                } else if (FacebookAds.pendingFragment != null) {
                    MainActivity.replaceFragment((AppCompatActivity) context, FacebookAds.pendingFragment, false);
                    FacebookAds.pendingFragment = null;
                }
            }
        } else {
            if (FacebookAds.pendingIntent != null) {
                context.startActivity(FacebookAds.pendingIntent);
                FacebookAds.pendingIntent = null;
            } else if (FacebookAds.pendingFragment != null) {
                MainActivity.replaceFragment((AppCompatActivity) context, FacebookAds.pendingFragment, false);
                FacebookAds.pendingFragment = null;
            }
        }
    }
}

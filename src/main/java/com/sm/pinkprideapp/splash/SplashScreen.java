/*
 * Applies the saved language, starts loading an interstitial ad and, after splashDelayMs (3000
 * ms), runs launchTask on the main thread. Unless the activity was paused or destroyed first,
 * launchTask opens WelcomeActivity or hands MainActivity to FacebookAds, depending on the
 * isfirsttime preference, and in every case it then finishes the splash.
 */
package com.sm.pinkprideapp.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.activity.WelcomeActivity;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

public class SplashScreen extends AppCompatActivity {

    private static int splashDelayMs = 3000;
    private boolean paused = false;

    Handler handler;
    Runnable launchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setLocale(this, PrefsHelper.getString(this, "language_code", ""));

        FacebookAds.loadInterstitial(this);

        launchTask = new Runnable() {
            public void run() {
                // If the user left during the delay, no screen is opened, but finish still runs
                // and closes the splash.
                if (!paused) {
                    // A missing key counts as true, so a fresh install goes to WelcomeActivity;
                    // this class never writes the key.
                    boolean isfirsttime = PrefsHelper.getBoolean(SplashScreen.this, "isfirsttime", true);
                    if (isfirsttime) {
                        Intent mainIntent = new Intent(SplashScreen.this, WelcomeActivity.class);
                        startActivity(mainIntent);
                    } else {
                        FacebookAds.setPendingNavigation(new Intent(SplashScreen.this, MainActivity.class), null);
                        FacebookAds.toggleAdsAndShow(SplashScreen.this);
                    }
                }
                finish();
            }
        };

        handler = new Handler();
        handler.postDelayed(launchTask, splashDelayMs);
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        paused = true;
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

/*
 * Robolectric tests of how the app starts. Launching SplashScreen on a fresh install opens the
 * welcome wizard only after a delay. A saved profile opens MainActivity whichever value
 * AdMobAds.adsEnabled has. Pausing the splash during its delay starts nothing. The FacebookAds
 * gate flips the ads flag on each call and runs a pending navigation only once.
 */
package com.sm.pinkprideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.activity.WelcomeActivity;
import com.sm.pinkprideapp.ads.AdMobAds;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.splash.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallOpensTheWizardAfterTheSplashDelay() {
        AppDriver app = new AppDriver();
        app.launch(new Intent(AppDriver.app(), SplashScreen.class));
        // At 2900 ms the splash is still on top; 100 ms more reaches 3000 ms, where the wizard
        // replaces it.
        app.waitFor(2900);
        assertEquals("SplashScreen", app.top().getClass().getSimpleName());
        app.waitFor(100);
        assertEquals(WelcomeActivity.class, app.top().getClass());
        // The splash finishes itself, so only the wizard remains on the stack.
        assertEquals(1, app.stack.size());
    }

    @Test
    public void savedProfileOpensTheMainScreenWhicheverWayTheAdGateFlips() {
        PrefsHelper.putBoolean(AppDriver.app(), "isfirsttime", false);
        PrefsHelper.putBoolean(AppDriver.app(), "islangfirsttime", false);
        // The static flag is set both ways, and each pass starts a separate app.
        for (boolean adsEnabled : new boolean[]{false, true}) {
            AdMobAds.adsEnabled = adsEnabled;
            AppDriver app = AppDriver.startApp();
            assertEquals(MainActivity.class, app.top().getClass());
            assertEquals(1, app.stack.size());
            // Reaching the main screen must leave no navigation waiting in the ad gate.
            assertNull(FacebookAds.pendingIntent);
        }
    }

    @Test
    public void splashPausedDuringTheDelayOpensNothingAndFinishes() {
        AppDriver app = new AppDriver();
        app.launch(new Intent(AppDriver.app(), SplashScreen.class));
        app.waitFor(1000);
        app.stack.get(0).pause();
        // The splash is paused at 1000 ms and the clock then runs to 3000 ms, past the delay.
        app.waitFor(2000);
        assertTrue(app.stack.isEmpty());
        // The splash has finished itself and no activity was started.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void adGateRunsThePendingNavigationOnceOnTheOnAndTheOffCall() {
        Application context = AppDriver.app();
        Intent target = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (boolean adsEnabled : new boolean[]{false, true}) {
            AdMobAds.adsEnabled = adsEnabled;
            FacebookAds.setPendingNavigation(target, null);
            FacebookAds.toggleAdsAndShow(context);
            // Each call flips the flag, so it ends up as the opposite of the value set before the
            // call.
            assertEquals(!adsEnabled, AdMobAds.adsEnabled);
            assertSame(target, shadowOf(context).getNextStartedActivity());
            FacebookAds.toggleAdsAndShow(context);
            // The second call starts nothing, because the first call used up the pending intent.
            assertNull(shadowOf(context).getNextStartedActivity());
        }
    }
}

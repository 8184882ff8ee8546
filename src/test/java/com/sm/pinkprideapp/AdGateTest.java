/*
 * Starts the app with both interstitial sources unable to show an ad and checks that navigation
 * sent through the ad gate still happens exactly once. The splash reaches MainActivity, the bottom
 * tabs swap fragments, and a list row opens ShowSubOpListActivity with no pending intent left
 * behind. The row is opened twice, backing out each time, to show that a second call behaves like
 * the first.
 */
package com.sm.pinkprideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.activity.ShowSubOpListActivity;
import com.sm.pinkprideapp.ads.AdMobAds;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.fragment.CalendarFragment;
import com.sm.pinkprideapp.fragment.InfoFragment;
import com.sm.pinkprideapp.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With ads that never fill, every call through the ad gate runs its navigation once. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {

    private static Class<?> shown(AppDriver app) {
        return ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass();
    }

    @Test
    public void eachCallRunsThePendingIntentOrFragmentOnce() {
        // The ad classes keep their state in static fields, which last across tests in one
        // process, so they are reset before the app starts.
        FacebookAds.setPendingNavigation(null, null);
        AdMobAds.interstitialAd = null;
        // With "isfirsttime" false, the splash is expected to lead to MainActivity, as the first
        // assertion checks.
        PrefsHelper.putBoolean(AppDriver.app(), "isfirsttime", false);
        AppDriver app = AppDriver.startApp();
        // The splash's intent went through the gate; the Facebook "no fill" loaded AdMob's instead
        assertEquals(MainActivity.class, app.top().getClass());
        assertNotNull(AdMobAds.interstitialAd);

        app.tap("calender");
        assertEquals(CalendarFragment.class, shown(app));
        app.tap("info");
        assertEquals(InfoFragment.class, shown(app));
        // Switching tabs leaves no fragment waiting in the gate.
        assertNull(FacebookAds.pendingFragment);
        for (int call = 0; call < 2; call++) {
            app.tap("\"Hygiene tips\"");
            assertEquals(ShowSubOpListActivity.class, app.top().getClass());
            // Only MainActivity and the list screen are on the stack, so the row's screen was
            // started exactly once.
            assertEquals(2, app.stack.size());
            assertNull(FacebookAds.pendingIntent);
            app.back();
        }
    }
}

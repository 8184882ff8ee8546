/*
 * Tests the main screen's five bottom tabs, its back-button handling, and the overflow menu and
 * More rows. The @Before saves a profile (28-day cycle, 4-day period, last period three days ago)
 * plus the first-run flags, then starts the app into the shared app field, so each test begins on
 * the home tab. assertTab checks both the fragment in the container and the background color of
 * every tab view. Screens that leave the app are checked through the intents collected in
 * app.external.
 */
package com.sm.pinkprideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;

import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.activity.ProfileActivity;
import com.sm.pinkprideapp.activity.ReminderActivity;
import com.sm.pinkprideapp.activity.SettingActivity;
import com.sm.pinkprideapp.fragment.AddNotesFragment;
import com.sm.pinkprideapp.fragment.CalendarFragment;
import com.sm.pinkprideapp.fragment.HomeFragment;
import com.sm.pinkprideapp.fragment.InfoFragment;
import com.sm.pinkprideapp.fragment.MoreFragment;
import com.sm.pinkprideapp.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private AppDriver app;

    @Before
    public void savedProfile() {
        Context ctx = AppDriver.app();
        PrefsHelper.putBoolean(ctx, "isfirsttime", false);
        PrefsHelper.putBoolean(ctx, "islangfirsttime", false);
        PrefsHelper.putInt(ctx, "cycle_length", 28);
        PrefsHelper.putInt(ctx, "piriod_length", 4);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -3);
        PrefsHelper.putLong(ctx, "last_period_date", start.getTimeInMillis());
        app = AppDriver.startApp();
    }

    /**
     * Returns the fragment currently held in fragmentContainer of the MainActivity on top.
     */
    private Fragment shown() {
        return app.top(MainActivity.class).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void assertTab(String tab, Class<?> fragment) {
        assertEquals(fragment, shown().getClass());
        // Exactly one tab, the named one, must use the selected color; the other four must use the
        // normal bar color. The id is the assertion message, so a failure names the tab.
        for (String id : new String[]{"todayCycle", "info", "addNotes", "calender", "more"}) {
            int color = id.equals(tab) ? R.color.colorBottombarSelected : R.color.colorBottombar;
            assertEquals(id, app.top().getColor(color), ((ColorDrawable) app.find(id).getBackground()).getColor());
        }
    }

    @Test
    public void tabsSwitchBackGoesHomeAndTwoBacksLeave() {
        // Starting the app has already copied the content database to a non-empty file.
        assertTrue(AppDriver.app().getDatabasePath("pinkcontent.db").length() > 0);
        assertTab("todayCycle", HomeFragment.class);
        String[] tabs = {"info", "addNotes", "calender", "more", "todayCycle"};
        Class<?>[] fragments = {InfoFragment.class, AddNotesFragment.class, CalendarFragment.class, MoreFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            app.tap(tabs[i]);
            assertTab(tabs[i], fragments[i]);
            Fragment before = shown();
            // A second tap on the current tab must keep the very same fragment instance
            // (assertSame), so re-tapping does not rebuild the tab. The loop ends back on
            // todayCycle.
            app.tap(tabs[i]);
            assertSame(before, shown());
        }
        app.tap("calender");
        // Back from any other tab returns to home instead of leaving the app.
        app.back();
        assertTab("todayCycle", HomeFragment.class);
        app.back();
        // On home, the first back only shows this toast.
        assertEquals("Press back again to exit", app.newToast());
        // After 2100 ms the next back counts as a new first press and MainActivity stays.
        app.waitFor(2100);
        app.back();
        assertEquals(MainActivity.class, app.top().getClass());
        // A back 1900 ms after the previous one falls inside the window, finishes MainActivity and
        // empties the stack; the window therefore lies between 1900 and 2100 ms.
        app.waitFor(1900);
        app.back();
        assertTrue(app.stack.isEmpty());
    }

    @Test
    public void menuAndMoreRowsOpenTheirScreens() {
        app.menu("action_settings");
        assertEquals(SettingActivity.class, app.top().getClass());
        app.back();
        app.tap("more");
        String[] rows = {"tvProfile", "tvSetting", "tvReminder"};
        Class<?>[] screens = {ProfileActivity.class, SettingActivity.class, ReminderActivity.class};
        for (int i = 0; i < rows.length; i++) {
            app.tap(rows[i]);
            assertEquals(screens[i], app.top().getClass());
            app.back();
        }
        // Share and rate-us are recorded in app.external and not started, and tvLogin opens no new
        // screen, so MainActivity stays on top.
        app.tap("tvShare");
        app.tap("tvRateUs");
        app.tap("tvLogin");
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals(2, app.external.size());
        // The share chooser wraps the actual share intent in EXTRA_INTENT; its text holds the app
        // name and its store link on separate lines.
        Intent share = app.external.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download\nPink Pride\nhttps://play.google.com/store/apps/details?id=com.sm.pinkprideapp\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Intent.ACTION_CHOOSER, app.external.get(0).getAction());
        assertEquals("market://details?id=com.sm.pinkprideapp", app.external.get(1).getDataString());
        assertEquals(Intent.ACTION_VIEW, app.external.get(1).getAction());
    }
}

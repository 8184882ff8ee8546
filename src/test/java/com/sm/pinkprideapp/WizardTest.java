/*
 * Robolectric tests that walk the first-run wizard through AppDriver. They cover the language
 * dialog, then cards for age, nickname, period length, cycle length and last period date, checking
 * the stored preferences and the three default reminder alarms. They also cover what back and "Not
 * Sure" do on each card and the date picker's allowed range. Editing from the main menu reopens
 * the wizard with saved values and rebuilds the main screen only when something is saved. The
 * helpers build local-midnight calendars so picker dates and stored millis can be compared
 * exactly.
 */
package com.sm.pinkprideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.activity.WelcomeActivity;
import com.sm.pinkprideapp.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    /**
     * Gives local midnight that many days ago, plus the given second; a second of 1 matches the
     * form in which the date is expected to be stored.
     */
    private static Calendar daysAgo(int days, int second) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Types the date into the picker and returns the day it shows. */
    private static Calendar pick(AppDriver app, String date) {
        app.type("datePicker", date);
        DatePicker picker = (DatePicker) app.find("datePicker");
        Calendar shown = daysAgo(0, 0);
        // Only year, month and day are copied from the picker onto today's midnight, so the result
        // equals daysAgo(n, 0) for the same day.
        shown.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return shown;
    }

    private static String skipText(AppDriver app) {
        return ((TextView) app.find("notSure")).getText().toString();
    }

    @Test
    public void firstLaunchGoesThroughTheLanguageAndAllCards() {
        Context ctx = AppDriver.app();
        AppDriver app = AppDriver.startApp();
        String dialog = app.describe();
        // The dialog lists English first and Hindi directly below it.
        assertTrue(dialog, dialog.contains("English\n  Hindi"));
        WelcomeActivity before = app.top(WelcomeActivity.class);
        app.tap("\"Hindi\"");
        assertEquals(1, PrefsHelper.getInt(ctx, "language", 0));
        assertEquals("hi", PrefsHelper.getString(ctx, "language_code", ""));
        assertFalse(PrefsHelper.getBoolean(ctx, "islangfirsttime", true));
        // Choosing a language recreates the wizard activity and leaves no dialog showing.
        assertNotSame(before, app.top());
        assertNull(app.dialog());

        app.type("npAge", "25");
        app.tap("next");
        assertEquals("Skip", skipText(app));
        app.type("etNickName", "Asha");
        // The done action on the nickname field moves on to the period length card.
        app.done("etNickName");
        app.type("npPLength", "5");
        // The skip label reads "Skip" on the nickname card and "Not Sure" on the period length
        // card.
        assertEquals("Not Sure", skipText(app));
        app.tap("next");
        app.back();
        app.back();
        assertEquals("Skip", skipText(app));
        // Going back twice returns to the nickname card; skipping it there still keeps the name
        // typed earlier, as the check below shows.
        app.tap("notSure");
        app.tap("next");
        app.type("npCLength", "30");
        app.tap("next");
        Calendar picked = daysAgo(5, 1);
        // "%tF" gives only the year-month-day, so the time of day comes from the app.
        app.type("datePicker", String.format("%tF", picked));
        app.tap("next");

        assertEquals(MainActivity.class, app.top().getClass());
        assertFalse(PrefsHelper.getBoolean(ctx, "isfirsttime", true));
        assertEquals(25, PrefsHelper.getInt(ctx, "userselectedage", 0));
        assertEquals("Asha", PrefsHelper.getString(ctx, "usernickname", ""));
        assertEquals(30, PrefsHelper.getInt(ctx, "cycle_length", 0));
        assertEquals(5, PrefsHelper.getInt(ctx, "piriod_length", 0));
        // The stored value, cut to whole seconds, is expected to be that day at 00:00:01.
        assertEquals(picked.getTimeInMillis(), PrefsHelper.getLong(ctx, "last_period_date", 0) / 1000 * 1000);
        // Three alarms follow from the default reminder choice of three days.
        assertEquals(3, shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        app.back();
        app.back();
        assertTrue(app.stack.isEmpty());
    }

    @Test
    public void backLeavesOnlyFromTheFirstCardAndNotSureOnTheLastOnlyClearsFirstTime() {
        Context ctx = AppDriver.app();
        AppDriver app = AppDriver.startApp();
        // Closing the language dialog without choosing still clears islangfirsttime.
        app.tap("close");
        assertFalse(PrefsHelper.getBoolean(ctx, "islangfirsttime", true));
        app.tap("next");
        app.back();
        assertEquals(WelcomeActivity.class, app.top().getClass());
        app.back();
        // Back from the first card leaves the app, while back from the second card returns to the
        // first.
        assertTrue(app.stack.isEmpty());

        app = AppDriver.startApp();
        assertNull(app.dialog());
        // Five "Not Sure" taps skip every card and finish the wizard.
        for (int i = 0; i < 5; i++) app.tap("notSure");
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals(1, app.stack.size());
        assertFalse(PrefsHelper.getBoolean(ctx, "isfirsttime", true));
        // Finishing by skipping clears isfirsttime but stores no cycle length.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ctx).contains("cycle_length"));
    }

    @Test
    public void datePickerWindowIsTheLastCycleLengthDays() {
        PrefsHelper.putBoolean(AppDriver.app(), "islangfirsttime", false);
        AppDriver app = AppDriver.startApp();
        // Three taps on next go from the age card to the cycle length card.
        for (int i = 0; i < 3; i++) app.tap("next");
        app.type("npCLength", "20");
        app.tap("next");
        // A future date is limited to today.
        assertEquals(daysAgo(0, 0), pick(app, "2100-01-01"));
        // With a cycle of 20, the earliest allowed date is 19 days ago, a window of 20 days
        // including today.
        assertEquals(daysAgo(19, 0), pick(app, "2000-01-01"));
        app.back();
        app.tap("notSure");
        // Skipping the cycle length falls back to 28 days, so the earliest date becomes 27 days
        // ago.
        assertEquals(daysAgo(27, 0), pick(app, "2000-01-01"));
    }

    @Test
    public void editShowsTheSavedValuesAndRebuildsTheMainScreen() {
        Context ctx = AppDriver.app();
        PrefsHelper.putBoolean(ctx, "isfirsttime", false);
        PrefsHelper.putBoolean(ctx, "islangfirsttime", false);
        PrefsHelper.putString(ctx, "usernickname", "Mira");
        PrefsHelper.putInt(ctx, "userselectedage", 30);
        PrefsHelper.putInt(ctx, "cycle_length", 32);
        PrefsHelper.putInt(ctx, "piriod_length", 6);
        // The date is stored at 00:00:01, the same form the wizard writes.
        PrefsHelper.putLong(ctx, "last_period_date", daysAgo(3, 1).getTimeInMillis());
        AppDriver app = AppDriver.startApp();
        MainActivity main = app.top(MainActivity.class);
        app.menu("action_edit");
        assertEquals(30, ((NumberPicker) app.find("npAge")).getValue());
        assertEquals("Mira", ((TextView) app.find("etNickName")).getText().toString());
        assertEquals(6, ((NumberPicker) app.find("npPLength")).getValue());
        assertEquals(32, ((NumberPicker) app.find("npCLength")).getValue());
        assertEquals(daysAgo(3, 0).get(Calendar.DAY_OF_MONTH), ((DatePicker) app.find("datePicker")).getDayOfMonth());
        app.tap("next");
        app.type("etNickName", "Mina");
        // One next and four more finish the edit after only the nickname was changed.
        for (int i = 0; i < 4; i++) app.tap("next");
        assertEquals(1, app.stack.size());
        assertNotSame(main, app.top());
        // Saving replaced the old main screen with a new one, which is also the static instance,
        // and left one activity on the stack.
        assertSame(MainActivity.instance, app.top());
        assertEquals("Mina", PrefsHelper.getString(ctx, "usernickname", ""));
        MainActivity rebuilt = app.top(MainActivity.class);
        app.menu("action_edit");
        for (int i = 0; i < 5; i++) app.tap("notSure");
        assertEquals(1, app.stack.size());
        // Skipping every card saves nothing and returns to the same main screen without rebuilding
        // it.
        assertSame(rebuilt, app.top());
    }
}

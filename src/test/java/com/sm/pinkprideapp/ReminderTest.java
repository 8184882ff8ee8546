/*
 * Robolectric tests that drive the app through AppDriver to check period reminders. Choosing a
 * reminder window sets one 9:00 alarm for each day before the predicted period start, and firing
 * an alarm posts a notification. The Settings notification switch, or a reminder day of 0, makes a
 * fired alarm post nothing. The setup step marks the profile as already saved and keeps the shadow
 * alarm manager and the notification manager that the helpers read. Alarms are matched to days by
 * trigger time and to notifications by request code, which these tests expect to equal the number
 * of days before the period.
 */
package com.sm.pinkprideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.RadioButton;

import com.sm.pinkprideapp.activity.CheckListActivity;
import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.activity.WelcomeActivity;
import com.sm.pinkprideapp.config.AppSettings;
import com.sm.pinkprideapp.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void savedProfile() {
        // Both first-run flags are false, so launching skips the language dialog and the wizard
        // and opens the main screen directly.
        PrefsHelper.putBoolean(AppDriver.app(), "isfirsttime", false);
        PrefsHelper.putBoolean(AppDriver.app(), "islangfirsttime", false);
        // The shadow lists the alarms set right now, so the counts below reflect alarms that were
        // cancelled as well as those that were set.
        alarms = shadowOf((AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Works on a clone so the caller's calendar is left alone, then pins the time to
     * hour:00:00.000 so results equal the millis the app schedules; for example, day(now, -5, 0)
     * is midnight five days ago.
     */
    private static Calendar day(Calendar from, int days, int hour) {
        Calendar c = (Calendar) from.clone();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        // Only trigger times are kept, so the tests compare days and ignore which intent each
        // alarm carries.
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) times.add(a.triggerAtTime);
        return times;
    }

    /** Fires the alarm with the given id as the system would, and lets the receiver run. */
    private void fire(int id) {
        // Every scheduled alarm whose pending intent has this request code is fired, not just the
        // first one.
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == id) alarms.fireAlarm(a);
        }
        // The broadcast only runs once the main looper drains, so the notification checks must
        // come after this line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingFiveDaysSetsFiveMorningAlarmsThatPostTheReminder() {
        // With no stored cycle length, the checks below expect a 28-day cycle counted from this
        // midnight.
        Calendar lastPeriod = day(Calendar.getInstance(), -5, 0);
        PrefsHelper.putLong(AppDriver.app(), "last_period_date", lastPeriod.getTimeInMillis());
        AppDriver app = AppDriver.startApp();
        app.tap("more");
        app.tap("tvReminder");
        // Three days is the preselected choice when nothing has been stored.
        assertTrue(((RadioButton) app.find("threeDay")).isChecked());
        app.tap("fiveDay");

        // Picking an option closes the chooser and returns straight to the main screen.
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals(5, PrefsHelper.getInt(AppDriver.app(), "remind_day", 3));
        List<Long> times = alarmTimes();
        assertEquals(5, times.size());
        for (int n = 1; n <= 5; n++) {
            // Alarm n is n days before day 28 at 9:00; for example, n = 1 gives day(lastPeriod,
            // 27, 9) and n = 5 gives day(lastPeriod, 23, 9).
            assertTrue(times.contains(day(lastPeriod, 28 - n, 9).getTimeInMillis()));
        }

        // Request code 2 is the alarm two days before the period, which matches the "in 2 days"
        // text and notification id 2.
        fire(2);
        Notification n = shadowOf(notifications).getNotification(2);
        assertEquals("Period reminder", shadowOf(n).getContentTitle());
        assertEquals("Your period starts in 2 days", shadowOf(n).getContentText());
        assertEquals("Plan ahead for your next period", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT));
        // Tapping the notification should open the checklist screen.
        assertEquals(CheckListActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // With Settings' Notifications switch off, the next alarm posts nothing.
        app.tap("more");
        app.tap("tvSetting");
        // The switch starts on, so a single tap turns notifications off.
        app.tap("swNotification");
        // The alarm with code 3 still fires, but the receiver posts nothing under id 3.
        fire(3);
        assertNull(shadowOf(notifications).getNotification(3));
    }

    @Test
    public void alarmsCrossTheMonthEndAndNeverStopsThem() {
        // Sets the next predicted start to midnight on day 2 of next month, so a three-day window
        // has to cross the month end.
        Calendar next = day(Calendar.getInstance(), 0, 0);
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.DAY_OF_MONTH, 2);
        // The start is 28 days before that date and the cycle length is 28, so the predicted start
        // lands on day 2 of next month.
        AppSettings.startTime = day(next, -28, 0).getTimeInMillis();
        AppSettings.cycleLength = 28;
        PrefsHelper.putInt(AppDriver.app(), "remind_day", 7);
        WelcomeActivity.scheduleReminders(AppDriver.app());
        PrefsHelper.putInt(AppDriver.app(), "remind_day", 3);
        // Scheduling with 7 and then 3 must leave three alarms, which shows that rescheduling
        // replaces the earlier alarms instead of adding to them.
        WelcomeActivity.scheduleReminders(AppDriver.app());

        Calendar monthEnd = day(next, 0, 9);
        monthEnd.add(Calendar.MONTH, -1);
        // Moves back one month from day 2 of next month and then to that month's last day at 9:00;
        // for a March 2 start this is the last day of February, whether it is the 28th or the
        // 29th.
        monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        List<Long> times = alarmTimes();
        assertEquals(3, times.size());
        assertTrue(times.contains(day(next, -1, 9).getTimeInMillis()));
        assertTrue(times.contains(monthEnd.getTimeInMillis()));
        assertTrue(times.contains(day(monthEnd, -1, 9).getTimeInMillis()));

        // "Never": an alarm already set shows nothing, and rescheduling leaves none.
        PrefsHelper.putInt(AppDriver.app(), "remind_day", 0);
        // After the reminder day is set to 0 ("Never"), an alarm that was already set still fires
        // but must post nothing.
        fire(1);
        assertNull(shadowOf(notifications).getNotification(1));
        WelcomeActivity.scheduleReminders(AppDriver.app());
        // Rescheduling with 0 cancels every alarm.
        assertEquals(0, alarmTimes().size());
    }
}

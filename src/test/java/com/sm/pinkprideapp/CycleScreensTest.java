/*
 * Writes a profile to the preferences (cycle length, period length, last period date, first-run
 * flags off) and starts the app from the splash. The tests check the home texts, the dots and day
 * labels the CycleView draws, the predicted-dates dialog, and the calendar's period marks and
 * month stepping. Other tests move the date across a month end, a daylight-saving change and a
 * passed cycle to check that counts are in whole calendar days. AppSettings.loggedCycles is
 * static, so it is emptied before each test.
 */
package com.sm.pinkprideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.sm.pinkprideapp.config.AppSettings;
import com.sm.pinkprideapp.fragment.CycleView;
import com.sm.pinkprideapp.model.Tally;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The home cycle screen and the calendar, from a saved profile. */
@RunWith(RobolectricTestRunner.class)
public class CycleScreensTest {

    @Before
    public void reset() {
        AppSettings.loggedCycles.clear();
    }

    /**
     * Keeps the current time of day, so the result is exactly that many calendar days back at the
     * same clock time.
     */
    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return c;
    }

    /**
     * Works on a clone so the caller's calendar is left where it was. The result uses the app's
     * own date format, so it can be compared with text shown on screen.
     */
    private static String date(Calendar from, int days) {
        Calendar c = (Calendar) from.clone();
        c.add(Calendar.DATE, days);
        return AppUtils.formatDate(c.getTimeInMillis());
    }

    /**
     * The profile is written before startApp, so the first screens are built from it.
     */
    private static AppDriver start(Calendar lastPeriod, int cycle, int period) {
        PrefsHelper.putBoolean(AppDriver.app(), "isfirsttime", false);
        PrefsHelper.putBoolean(AppDriver.app(), "islangfirsttime", false);
        PrefsHelper.putInt(AppDriver.app(), "cycle_length", cycle);
        PrefsHelper.putInt(AppDriver.app(), "piriod_length", period);
        PrefsHelper.putLong(AppDriver.app(), "last_period_date", lastPeriod.getTimeInMillis());
        return AppDriver.startApp();
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void homeShowsTheCycleRingAndTheDialogOfPredictedDates() {
        Calendar last = daysAgo(10);
        AppDriver app = start(last, 28, 5);
        assertEquals(date(Calendar.getInstance(), 0), text(app, "todayDate"));
        // With the last period 10 days ago and a 28-day cycle, today is day 11 and 28 - 10 = 18
        // days remain.
        assertEquals("Day 11 of your cycle", text(app, "day"));
        assertEquals("Next period in 18 days", text(app, "toNextPeriod"));
        assertEquals("You are in your fertile window", text(app, "fertileOrNot"));

        ViewGroup main = (ViewGroup) app.find("main");
        View ring = main.getChildAt(main.getChildCount() - 1);
        assertTrue(ring instanceof CycleView);
        final List<String> labels = new ArrayList<>();
        final List<Integer> dots = new ArrayList<>();
        // The Canvas subclass records each text and each circle's paint colour instead of
        // painting, so the test reads exactly what the ring's drawing asked for.
        ring.draw(new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots.add(paint.getColor());
            }
        });
        // One dot per day of the 28-day cycle, in drawing order, so dots.get(d - 1) is day d.
        assertEquals(28, dots.size());
        // With a 5-day period: day 5 is the last period day, day 6 the first ordinary one, day 10
        // fertile, day 14 ovulation, and day 28 ordinary again.
        int[] days = {5, 6, 10, 14, 28};
        int[] colours = {R.color.edit_period_color, R.color.small_circle_color_blue, R.color.fertile_color,
                R.color.ovulation_color, R.color.small_circle_color_blue};
        for (int i = 0; i < days.length; i++) {
            assertEquals("day " + days[i], AppDriver.app().getColor(colours[i]), (int) dots.get(days[i] - 1));
        }
        assertEquals(28, labels.size());
        for (int i = 0; i < 28; i++) {
            // Each label is the day of the month of that cycle day, taken from the first two
            // characters of the formatted date with a leading zero dropped. The test therefore
            // relies on the app's date format starting with the day.
            assertEquals(date(last, i).substring(0, 2).replaceFirst("^0", ""), labels.get(i));
        }

        app.tap("linLay");
        Dialog dialog = app.dialog();
        RecyclerView.Adapter adapter = ((RecyclerView) dialog.findViewById(R.id.rv)).getAdapter();
        // Offsets are days from the next period, which is 28 days after the last. The earliest
        // possible ovulation at -16 falls 12 days after the last period. Position 1 has no title
        // or date to check.
        int[] offsets = {-16, 0, -12, -14, -21, -12, -14, -4, 0};
        int[] titles = {R.string.earlst_poss_ovul_ttl, 0, R.string.letest_poss_ovul_ttl, R.string.most_likly_date_ovul_ttl,
                R.string.fertile_strt_date_ttl, R.string.fertile_untill_ttl, R.string.high_prob_to_preg_ttl,
                R.string.preg_test_ttl, R.string.preg_test_with_99_ttl};
        assertEquals(9, adapter.getItemCount());
        for (int p = 0; p < 9; p++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) dialog.findViewById(R.id.rv), adapter.getItemViewType(p));
            adapter.bindViewHolder(holder, p);
            // Row 1 is a CardView set to GONE.
            if (p == 1) {
                assertTrue(holder.itemView instanceof CardView);
                assertEquals(View.GONE, holder.itemView.getVisibility());
                continue;
            }
            assertEquals(AppDriver.app().getString(titles[p]), ((TextView) holder.itemView.findViewById(R.id.title)).getText());
            assertEquals(date(last, 28 + offsets[p]), ((TextView) holder.itemView.findViewById(R.id.date)).getText());
        }
        app.tap("cancel");
        assertNull(app.dialog());
    }

    private static void assertMarks(CompactCalendarView calendar, Calendar last, int first, int step, int count) {
        Calendar day = (Calendar) last.clone();
        // Day d is expected to carry exactly one red event when k = d - first satisfies 0 <= k <
        // 30 * step and k % step < count. Every other day must carry none. For example, first 28,
        // step 28 and count 5 mark days 28 to 32, 56 to 60 and so on, and the loop runs count days
        // past the thirtieth step.
        for (int d = 0; d < first + 30 * step + count; d++) {
            int k = d - first;
            boolean marked = k >= 0 && k < 30 * step && k % step < count;
            List<Event> events = calendar.getEvents(day.getTimeInMillis());
            assertEquals("day " + d, marked ? 1 : 0, events.size());
            if (marked) assertEquals(Color.RED, events.get(0).getColor());
            day.add(Calendar.DATE, 1);
        }
    }

    @Test
    public void calendarMarksThirtyPredictedPeriodsAndStepsTheMonth() {
        Calendar last = daysAgo(10);
        AppDriver app = start(last, 28, 5);
        app.tap("calender");
        // With no logged cycles, the saved 28-day cycle places the first mark 28 days after the
        // last period and spaces the rest 28 days apart, each 5 days long.
        assertMarks((CompactCalendarView) app.find("compactcalendar_view"), last, 28, 28, 5);

        // The header uses "MMM - yyyy" in the default locale. One next and two prev taps end one
        // month before the current one.
        SimpleDateFormat format = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
        Calendar month = Calendar.getInstance();
        assertEquals(format.format(month.getTime()), text(app, "month"));
        app.tap("next");
        month.add(Calendar.MONTH, 1);
        assertEquals(format.format(month.getTime()), text(app, "month"));
        app.tap("prev");
        app.tap("prev");
        month.add(Calendar.MONTH, -2);
        assertEquals(format.format(month.getTime()), text(app, "month"));
    }

    @Test
    public void calendarStepsByTheAveragesOfTheLoggedCycles() throws Exception {
        // The Tally fields are private, so reflection sets them: count is periodLength and limit
        // is cycleLength.
        Field count = Tally.class.getDeclaredField("periodLength"), limit = Tally.class.getDeclaredField("cycleLength");
        count.setAccessible(true);
        limit.setAccessible(true);
        int[][] logged = {{4, 28}, {5, 29}, {5, 30}};
        for (int[] cycle : logged) {
            Tally tally = new Tally();
            count.setInt(tally, cycle[0]);
            limit.setInt(tally, cycle[1]);
            AppSettings.loggedCycles.add(tally);
        }
        Calendar last = daysAgo(3);
        // The saved period length 6 is expected to give way to the logged average of 4.
        AppDriver app = start(last, 26, 6);
        app.tap("calender");
        // 14 / 3 = 4 days, every 87 / 3 = 29 days, the first at the saved cycle length
        assertMarks((CompactCalendarView) app.find("compactcalendar_view"), last, 26, 29, 4);
    }

    @Test
    public void dayCountAndDaysToNextAcrossAMonthEnd() {
        Calendar last = Calendar.getInstance();
        int today = last.get(Calendar.DAY_OF_MONTH);
        last.set(Calendar.DAY_OF_MONTH, 1);
        // Three days before the 1st always falls in the previous month. On the 10th, for instance,
        // the last period was 12 days ago: day 13, and 35 - 12 = 23 days to the next period,
        // matching 33 - 10.
        last.add(Calendar.DATE, -3);
        AppDriver app = start(last, 35, 5);
        assertEquals("Day " + (today + 3) + " of your cycle", text(app, "day"));
        assertEquals("Next period in " + (33 - today) + " days", text(app, "toNextPeriod"));
    }

    @Test
    public void dayCountAcrossADaylightSavingChange() {
        TimeZone zone = TimeZone.getDefault();
        // Clocks go forward an hour at 02:00 five days ago, and back in a month
        Calendar forward = daysAgo(5), back = daysAgo(-30);
        // Offset 0 with start and end rules on exact month and day at a wall time of 7200000 ms
        // (02:00). The zone is swapped only inside the try, so the finally block restores the real
        // one for later tests.
        TimeZone.setDefault(new SimpleTimeZone(0, "Test", forward.get(Calendar.MONTH), forward.get(Calendar.DAY_OF_MONTH), 0,
                7200000, back.get(Calendar.MONTH), back.get(Calendar.DAY_OF_MONTH), 0, 7200000));
        try {
            AppDriver app = start(daysAgo(10), 28, 5);
            // The ten local days back span the one-hour jump, only 239 hours in all, yet the
            // expected values match those of the test with no change.
            assertEquals("Day 11 of your cycle", text(app, "day"));
            assertEquals("Next period in 18 days", text(app, "toNextPeriod"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void fertileWindowIsStrictlyBetween21And11DaysBeforeTheNextPeriod() {
        // With a 28-day cycle the next period is 28 - ago days away. 7 and 17 days ago put it
        // exactly 21 and 11 days away, outside the window, while 8 and 16 put it 20 and 12 away,
        // inside.
        int[] ago = {7, 8, 16, 17};
        boolean[] fertile = {false, true, true, false};
        for (int i = 0; i < ago.length; i++) {
            Calendar last = daysAgo(ago[i]);
            // A saved date keeps the milliseconds of the moment it was picked
            last.set(Calendar.MILLISECOND, i % 2 * 999);
            AppDriver app = start(last, 28, 5);
            assertEquals("days ago " + ago[i], AppDriver.app().getString(fertile[i] ? R.string.in_fertile : R.string.not_in_fertile),
                    text(app, "fertileOrNot"));
        }
    }

    @Test
    public void pastTheCycleThePredictedPeriodBecomesTheLastPeriod() {
        // 70 days with a 20-day cycle: three predicted periods have passed, the last 10 days ago
        AppDriver app = start(daysAgo(70), 20, 5);
        // Counted from the passed period 10 days ago, today is day 11 of 20, leaving 10 days.
        assertEquals("Day 11 of your cycle", text(app, "day"));
        assertEquals("Next period in 10 days", text(app, "toNextPeriod"));
        // The passed predicted period is expected to have been saved as the new last period date.
        // Comparing formatted dates ignores its time of day.
        assertEquals(date(daysAgo(10), 0), AppUtils.formatDate(PrefsHelper.getLong(AppDriver.app(), "last_period_date", 0)));
    }
}

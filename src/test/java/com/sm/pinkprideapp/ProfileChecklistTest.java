/*
 * Tests the profile screen and the shopping checklist reached from it. @Before resets static state
 * that earlier tests may leave behind (the adapter's selection mode, the activity's stored options
 * menu, AppSettings.cycleLength) and saves a profile: 28-day cycle, 5-day period, last period five
 * days ago. Profile dialogs share one number picker, npPLength, and are checked through shown
 * text, preferences and alarms recorded by ShadowAlarmManager. Checklist tests read back
 * faq.json's "checklist" array of title, url and isSelected. Only selected entries are listed as
 * rows, and deleting a row sets isSelected to false instead of removing the entry.
 */
package com.sm.pinkprideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sm.pinkprideapp.activity.CheckListActivity;
import com.sm.pinkprideapp.activity.SelectCheckListActivity;
import com.sm.pinkprideapp.adapter.CheckListAdapter;
import com.sm.pinkprideapp.config.AppSettings;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileChecklistTest {

    private final Context ctx = AppDriver.app();
    private final Calendar lastPeriod = Calendar.getInstance();

    @Before
    public void savedProfile() {
        CheckListAdapter.selectionMode = false;
        CheckListActivity.optionsMenu = null;
        AppSettings.cycleLength = 0;
        // Fixes the last period to 00:00:01 five days ago; the expected alarm dates below are
        // computed from this same calendar.
        lastPeriod.add(Calendar.DATE, -5);
        lastPeriod.set(Calendar.HOUR_OF_DAY, 0);
        lastPeriod.set(Calendar.MINUTE, 0);
        lastPeriod.set(Calendar.SECOND, 1);
        PrefsHelper.putBoolean(ctx, "isfirsttime", false);
        PrefsHelper.putBoolean(ctx, "islangfirsttime", false);
        PrefsHelper.putInt(ctx, "cycle_length", 28);
        PrefsHelper.putInt(ctx, "piriod_length", 5);
        PrefsHelper.putLong(ctx, "last_period_date", lastPeriod.getTimeInMillis());
    }

    private AppDriver openProfile() {
        AppDriver app = AppDriver.startApp();
        app.tap("more");
        app.tap("tvProfile");
        return app;
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /**
     * Removes the screen description up to each "Select all" or "Add" menu label, with (?s)
     * letting the match span lines. What remains is the rows' text on one line with single spaces,
     * or "" when there are no rows.
     */
    private static String rows(AppDriver app) {
        return app.describe().replaceAll("(?s).*?Select all\n|.*?Add\n", "").trim().replaceAll("\\s+", " ");
    }

    /**
     * Collects the ViewHolder at each adapter position, so the tests can read each row's checkbox
     * state directly.
     */
    private List<RecyclerView.ViewHolder> holders(AppDriver app) {
        RecyclerView rv = app.top().findViewById(R.id.rv);
        List<RecyclerView.ViewHolder> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(rv.findViewHolderForAdapterPosition(i));
        return out;
    }

    /**
     * Builds "title=isSelected;" for each checklist entry in stored order, for example
     * "Pads=false;Tea=true;".
     */
    private String saved() throws Exception {
        JSONArray list = new org.json.JSONObject(AppUtils.readFile(ctx, "faq.json")).getJSONArray("checklist");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.length(); i++)
            out.append(list.getJSONObject(i).getString("title")).append('=').append(list.getJSONObject(i).getBoolean("isSelected")).append(';');
        return out.toString();
    }

    @Test
    public void profileEditsAreSavedAndShown() {
        AppDriver app = openProfile();
        // With no saved nickname the name reads N.A, and age shows 18 years; the lengths come from
        // the saved 5 and 28.
        assertEquals("N.A", text(app, "nameValue"));
        assertEquals("18 years 5 days 28 days", text(app, "ageValue") + " " + text(app, "pLValue") + " " + text(app, "cLValue"));
        app.tap("nickName");
        app.type("etNickName", "Asha");
        app.tap("save");
        app.tap("age");
        app.type("npPLength", "25");
        app.tap("save");
        // The period-length change is cancelled, so the shown value stays at 5 days.
        app.tap("tvPeriodLength");
        app.type("npPLength", "7");
        app.tap("cancel");
        app.tap("tvCycleLength");
        app.type("npPLength", "32");
        app.tap("save");
        assertEquals("5 days", text(app, "pLValue"));
        // Leaving and reopening the profile shows that the nickname, age and cycle length were
        // stored, not only displayed.
        app.back();
        app.tap("tvProfile");
        assertEquals("Asha 25 years 5 days 32 days", text(app, "nameValue") + " " + text(app, "ageValue") + " "
                + text(app, "pLValue") + " " + text(app, "cLValue"));
        app.tap("tvPeriodLength");
        assertEquals(5, ((NumberPicker) app.find("npPLength")).getValue());
        app.tap("cancel");
        app.tap("tvEditChecklist");
        // With nothing picked yet, the checklist opens with the picker above it, so the entry just
        // below the top is CheckListActivity.
        assertTrue(app.stack.get(app.stack.size() - 2).get() instanceof CheckListActivity);
    }

    @Test
    public void pickersKeepTheirRangesAndAnEmptyNicknameIsStoredEmpty() {
        AppDriver app = openProfile();
        String[] rows = {"age", "tvPeriodLength", "tvCycleLength"};
        String ranges = "";
        for (String row : rows) {
            app.tap(row);
            NumberPicker p = (NumberPicker) app.find("npPLength");
            ranges += p.getMinValue() + "-" + p.getMaxValue() + " ";
            app.tap("cancel");
        }
        // Each of the three dialogs reuses npPLength with its own range: age 12-60, period 3-7,
        // cycle 20-50.
        assertEquals("12-60 3-7 20-50 ", ranges);
        PrefsHelper.putString(ctx, "usernickname", "Asha");
        app.tap("nickName");
        assertEquals("Asha", text(app, "etNickName"));
        // Saving an emptied nickname stores "" rather than removing the key, and the screen shows
        // N.A for it.
        app.type("etNickName", "");
        app.tap("save");
        assertEquals("N.A", text(app, "nameValue"));
        assertEquals("", PrefsHelper.getString(ctx, "usernickname", null));
    }

    @Test
    public void savingTheCycleLengthReschedulesTheRemindersForIt() {
        AppDriver app = openProfile();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        app.tap("age");
        app.tap("save");
        // Saving the age schedules no alarm; only a cycle-length save does.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        app.tap("tvCycleLength");
        app.type("npPLength", "35");
        app.tap("save");
        assertEquals(35, AppSettings.cycleLength);
        // One alarm on each of the 3 days before the next start, 35 days after the last one.
        List<String> expected = new ArrayList<>();
        // For 35 days after the last period, the offsets 32, 33 and 34 days give three dates that
        // are 27, 28 and 29 days from today.
        for (int days = 3; days >= 1; days--) {
            Calendar c = (Calendar) lastPeriod.clone();
            c.add(Calendar.DATE, 35 - days);
            expected.add(String.format("%tF", c));
        }
        List<String> dates = new ArrayList<>();
        // Trigger times are formatted as year-month-day with %tF and sorted, so the check ignores
        // the time of day and the scheduling order.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) dates.add(String.format("%tF", a.getTriggerAtMs()));
        dates.sort(null);
        assertEquals(expected, dates);
    }

    @Test
    public void checklistIsPickedSavedReopenedAndTrimmed() throws Exception {
        AppDriver app = openProfile();
        app.tap("tvEditChecklist");
        // With an empty checklist the picker screen is on top.
        assertTrue(app.top() instanceof SelectCheckListActivity);
        CheckBox first = (CheckBox) holders(app).get(0).itemView;
        assertEquals("fonts/comic.ttf", shadowOf(first.getTypeface()).getFontDescription().getFamilyName());
        app.tap("\"Sanitary pads\"");
        app.tap("\"Pain relief\"");
        // Done writes all five default items in their default order, with the two tapped ones
        // true. The list then shows only picked items, each with a Buy button.
        app.menu("done");
        assertEquals("Sanitary pads=true;Heating pad=false;Pain relief=true;Period tracker journal=false;Spare underwear=false;", saved());
        assertEquals("Sanitary pads Buy Pain relief Buy", rows(app));
        app.back();
        app.tap("tvEditChecklist");
        assertEquals("Sanitary pads Buy Pain relief Buy", rows(app));
        // Buy fires an external view intent for the item's search URL; remove(0) clears it from
        // app.external.
        app.tap("btnBuy");
        assertEquals(Intent.ACTION_VIEW, app.external.get(0).getAction());
        assertEquals("https://www.example.com/search?q=sanitary+pads", app.external.remove(0).getDataString());
        app.longPress("\"Pain relief\"");
        CheckListAdapter.CheckListHolder row = (CheckListAdapter.CheckListHolder) holders(app).get(1);
        // In selection mode the long-pressed row's checkbox is shown and checked while its Buy
        // button is hidden.
        assertTrue(row.checkBox.isChecked() && row.checkBox.isShown() && !row.buyButton.isShown());
        app.menu("delete");
        // Delete only sets Pain relief's isSelected to false; the entry stays in the file and the
        // list shows no Buy while selecting.
        assertEquals("Sanitary pads=true;Heating pad=false;Pain relief=false;Period tracker journal=false;Spare underwear=false;", saved());
        assertEquals("Sanitary pads", rows(app));
        // Back ends selection mode without leaving CheckListActivity, and Buy buttons return.
        app.back();
        assertTrue(app.top() instanceof CheckListActivity);
        assertEquals("Sanitary pads Buy", rows(app));
        app.menu("add");
        // The picker reopened by Add reflects the saved state: only Sanitary pads is checked.
        assertEquals("[x] Sanitary pads [ ] Heating pad [ ] Pain relief [ ] Period tracker journal [ ] Spare underwear",
                app.describe().replaceAll("(?s).*?Done\n", "").trim().replaceAll("\\s+", " "));
    }

    @Test
    public void selectAllTogglesAndDeleteClearsEveryEntryWithACheckedTitle() throws Exception {
        // Two entries share the title Pads but have different urls.
        AppUtils.saveChecklist(ctx, new JSONArray("[{title:Pads,url:'u:1',isSelected:true},{title:Pads,url:'u:2',isSelected:true},"
                + "{title:Tea,url:'u:3',isSelected:true}]"));
        AppDriver app = openProfile();
        app.tap("tvEditChecklist");
        app.longPress("\"Tea\"");
        app.menu("selectAll");
        String checks = "";
        for (RecyclerView.ViewHolder h : holders(app)) checks += ((CheckListAdapter.CheckListHolder) h).checkBox.isChecked();
        app.menu("selectAll");
        for (RecyclerView.ViewHolder h : holders(app)) checks += ((CheckListAdapter.CheckListHolder) h).checkBox.isChecked();
        // The first selectAll checks all three rows and the second unchecks them all.
        assertEquals("truetruetruefalsefalsefalse", checks);
        app.tap("\"Pads\"");
        app.menu("delete");
        // Tapping one Pads row and deleting clears every entry titled Pads, not only the tapped
        // one.
        assertEquals("Pads=false;Pads=false;Tea=true;", saved());
        assertEquals("Pads Tea", rows(app));
        // Rows remain after the delete, so selection mode and the delete item stay.
        assertTrue(CheckListActivity.optionsMenu.findItem(R.id.delete).isVisible());
        app.menu("selectAll");
        app.menu("delete");
        // Deleting the last rows ends selection mode, hides delete and shows add again.
        assertEquals("", rows(app));
        assertFalse(CheckListAdapter.selectionMode);
        assertTrue(CheckListActivity.optionsMenu.findItem(R.id.add).isVisible());
        assertFalse(CheckListActivity.optionsMenu.findItem(R.id.delete).isVisible());
    }

    @Test
    public void longListsAreSavedAndTrimmedWithRowsOffScreen() throws Exception {
        JSONArray many = new JSONArray();
        String unpicked = "", cleared = "";
        // 30 rows are more than the screen shows at once. unpicked expects only Item 0 false and
        // cleared expects all false.
        for (int i = 0; i < 30; i++) {
            many.put(new org.json.JSONObject().put("title", "Item " + i).put("url", "u:" + i).put("isSelected", true));
            unpicked += "Item " + i + "=" + (i > 0) + ";";
            cleared += "Item " + i + "=false;";
        }
        AppUtils.saveChecklist(ctx, many);
        AppDriver app = openProfile();
        app.tap("tvEditChecklist");
        app.menu("add");
        app.tap("\"Item 0\"");
        app.menu("done");
        assertEquals(unpicked, saved());
        // Select all and delete run over 29 rows, many of them never laid out. Every entry must
        // still be cleared in the file, not only those with a view.
        app.longPress("\"Item 1\"");
        app.menu("selectAll");
        app.menu("delete");
        assertEquals(cleared, saved());
        assertEquals("", rows(app));
    }
}

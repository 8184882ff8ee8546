/*
 * Tests the notes section, where entries typed into an add dialog are written as JSON files in app
 * storage and listed in a RecyclerView. Temperature, weight and others share info.json with four
 * arrays, while medicines are written to their own medicine.json. Tests seed these files with
 * AppUtils.writeFile before starting the app, drive the screens through AppDriver, then read the
 * files back and compare exact JSON strings, so key order and number formatting matter. The cases
 * cover adding, long-press selection with select all, cancel and delete, missing fields, and units
 * kept in the stored values.
 */
package com.sm.pinkprideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sm.pinkprideapp.activity.AddNotesLogActivity;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotesLogTest {

    @Before
    public void savedProfile() {
        PrefsHelper.putBoolean(AppDriver.app(), "isfirsttime", false);
        PrefsHelper.putBoolean(AppDriver.app(), "islangfirsttime", false);
        FacebookAds.setPendingNavigation(null, null);
    }

    private static AppDriver openNotes() {
        AppDriver app = AppDriver.startApp();
        app.tap("addNotes");
        return app;
    }

    /** Opens the add dialog, fills "id=value" fields and presses OK. */
    private static void add(AppDriver app, String... fields) {
        app.menu("add");
        // Each field is "id=value", split at the first '=' so a value may itself contain '='. The
        // id names the edit text to type into.
        for (String f : fields) app.type(f.substring(0, f.indexOf('=')), f.substring(f.indexOf('=') + 1));
        app.tap("customDialogOk");
    }

    /**
     * Parses a file from app storage; it throws if the file is absent, which is why
     * anEmptyFieldSavesNothing checks medicine.json with fileExists instead.
     */
    private static JSONObject file(String name) throws Exception {
        return new JSONObject(AppUtils.readFile(AppDriver.app(), name));
    }

    /**
     * Takes the background color of the parent of the view showing the text, that is, of the row.
     * In the tests below gray marks a selected row and white an unselected one.
     */
    private static int rowColor(AppDriver app, String text) {
        return ((ColorDrawable) ((View) app.find("\"" + text + "\"").getParent()).getBackground()).getColor();
    }

    /**
     * The footer is shown only while rows are in selection mode.
     */
    private static int footer(AppDriver app) {
        return app.top().findViewById(R.id.footer).getVisibility();
    }

    @Test
    public void addsTwoEntriesAndListsThem() throws Exception {
        AppDriver app = openNotes();
        app.tap("tvOthers");
        assertEquals("Others", app.top(AddNotesLogActivity.class).getSupportActionBar().getTitle());
        // Before anything is added, info.json already holds the four empty arrays.
        assertEquals("{\"medicine\":[],\"temperature\":[],\"weight\":[],\"others\":[]}", file("info.json").toString());
        add(app, "etOthers=Headache", "etDate=2026-12-01");
        add(app, "etOthers=Felt tired", "etDate=2026-12-02");
        RecyclerView rv = app.top().findViewById(R.id.rv);
        // Both adds land in the list in this section; the entered date is shown in the row as
        // well.
        assertEquals(2, rv.getAdapter().getItemCount());
        app.find("\"Headache\"");
        app.find("\"Felt tired\"");
        app.find("\"2026-12-02\"");
    }

    @Test
    public void selectedRowsAreDeletedFromTheirSectionsFile() throws Exception {
        // Seeds three temperatures and one weight, and separately two medicines, before the app
        // reads them.
        AppUtils.writeFile(AppDriver.app(), "info.json", "{\"medicine\":[],\"temperature\":[{\"name\":\"37 ℃\",\"date\":\"d1\"},"
                + "{\"name\":\"38 ℃\",\"date\":\"d2\"},{\"name\":\"39 ℃\",\"date\":\"d3\"}],\"weight\":[{\"name\":\"60kg\",\"date\":\"d4\"}],\"others\":[]}");
        AppUtils.writeFile(AppDriver.app(), "medicine.json", "{\"medicine\":[{\"name\":\"Iron\",\"power\":\"5mg\",\"startdate\":\"s1\","
                + "\"enddate\":\"e1\",\"prescription\":\"p1\"},{\"name\":\"Zinc\",\"power\":\"2mg\",\"startdate\":\"s2\",\"enddate\":\"e2\",\"prescription\":\"p2\"}]}");
        AppDriver app = openNotes();
        app.tap("tvTemperature");
        // A long press starts selection mode, shows the footer and grays that row.
        app.longPress("\"37 ℃\"");
        assertEquals(View.VISIBLE, footer(app));
        assertEquals(Color.GRAY, rowColor(app, "37 ℃"));
        // selectAll grays every row, including ones not tapped, such as 39 ℃.
        app.tap("selectAll");
        assertEquals(Color.GRAY, rowColor(app, "39 ℃"));
        // Cancel leaves selection mode, hides the footer and turns rows white again.
        app.tap("cancel");
        assertEquals(View.GONE, footer(app));
        assertEquals(Color.WHITE, rowColor(app, "37 ℃"));
        app.longPress("\"37 ℃\"");
        // Taps in selection mode toggle rows: 38 and 39 are added, then 38 is tapped again and
        // removed, leaving 37 and 39 to delete.
        app.tap("\"38 ℃\"");
        app.tap("\"39 ℃\"");
        app.tap("\"38 ℃\"");
        assertEquals(Color.WHITE, rowColor(app, "38 ℃"));
        app.tap("delete");
        // Only the temperature array shrinks, to its one unselected entry; weight and others are
        // written back unchanged.
        assertEquals("{\"medicine\":[],\"temperature\":[{\"name\":\"38 ℃\",\"date\":\"d2\"}],\"weight\":[{\"name\":\"60kg\",\"date\":\"d4\"}],\"others\":[]}",
                file("info.json").toString());
        assertEquals(1, ((RecyclerView) app.top().findViewById(R.id.rv)).getAdapter().getItemCount());
        // The first back only ends selection mode and hides the footer; the second leaves the
        // section.
        app.back();
        assertEquals(View.GONE, footer(app));
        app.back();
        app.tap("tvMedicines");
        // Medicines use the same selection on medicine.json: deleting Iron keeps Zinc with all
        // five fields.
        app.longPress("\"Iron\"");
        app.tap("delete");
        assertEquals("{\"medicine\":[{\"name\":\"Zinc\",\"power\":\"2mg\",\"startdate\":\"s2\",\"enddate\":\"e2\",\"prescription\":\"p2\"}]}",
                file("medicine.json").toString());
    }

    @Test
    public void anEmptyFieldSavesNothing() throws Exception {
        AppDriver app = openNotes();
        // Each case leaves one field empty: medicines without an end date, temperature without a
        // time, others without text.
        String[][] cases = {{"tvMedicines", "etMDName=Iron", "etMDPower=5mg", "etMDPrctn=Daily", "etStDate=2026-12-01"},
                {"tvTemperature", "etTemp=37"}, {"tvOthers", "etDate=2026-12-01"}};
        for (String[] c : cases) {
            app.tap(c[0]);
            add(app, java.util.Arrays.copyOfRange(c, 1, c.length));
            // The toast appears and the dialog stays open, so the first back closes the dialog and
            // the second leaves the section.
            assertEquals("Please fill all fields", app.newToast());
            assertNotNull(app.dialog());
            app.back();
            app.back();
        }
        // Nothing was written: medicine.json was never created and info.json still holds only
        // empty arrays.
        assertFalse(AppUtils.fileExists(AppDriver.app(), "medicine.json"));
        assertEquals("{\"medicine\":[],\"temperature\":[],\"weight\":[],\"others\":[]}", file("info.json").toString());
    }

    /** Temperature and weight keep their unit in the value; a write keeps the file's other sections. */
    @Test
    public void valuesAreStoredWithTheirUnitsKeepingTheOtherSections() throws Exception {
        // Seeds an "others" entry to show that later temperature and weight writes keep it.
        AppUtils.writeFile(AppDriver.app(), "info.json", "{\"medicine\":[],\"temperature\":[],\"weight\":[],\"others\":[{\"name\":\"Note\",\"date\":\"d\"}]}");
        AppDriver app = openNotes();
        app.tap("tvTemperature");
        app.menu("add");
        assertEquals("Enter Temperature in °C", ((TextView) app.find("etTemp")).getHint().toString());
        // Closes the dialog opened only to read its hint; nothing is saved.
        app.back();
        // Temperature is stored as the typed value plus " ℃" with a space, and weight as the value
        // plus "kg" with no space. Both dialogs use etTemp and etTime.
        add(app, "etTemp=37.5", "etTime=2026-12-01");
        app.back();
        app.tap("tvWeight");
        add(app, "etTemp=60", "etTime=2026-12-02");
        assertEquals("{\"medicine\":[],\"temperature\":[{\"name\":\"37.5 ℃\",\"date\":\"2026-12-01\"}],\"weight\":[{\"name\":\"60kg\","
                + "\"date\":\"2026-12-02\"}],\"others\":[{\"name\":\"Note\",\"date\":\"d\"}]}", file("info.json").toString());
        app.find("\"60kg\"");
        app.back();
        app.tap("tvMedicines");
        // Dialog fields map to medicine keys: etMDPrctn to prescription and etStDate/etEnDate to
        // startdate/enddate.
        add(app, "etMDName=Iron", "etMDPower=5mg", "etMDPrctn=Daily", "etStDate=2026-12-01", "etEnDate=2026-12-09");
        assertEquals("{\"medicine\":[{\"name\":\"Iron\",\"power\":\"5mg\",\"startdate\":\"2026-12-01\",\"enddate\":\"2026-12-09\","
                + "\"prescription\":\"Daily\"}]}", file("medicine.json").toString());
        app.find("\"Daily\"");
    }
}

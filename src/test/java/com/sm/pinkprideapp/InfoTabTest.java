/*
 * Robolectric tests drive the app with AppDriver through the info tab: its three tabs, the rows
 * read from the bundled content database, the html pages shown in web views, and the FAQ list,
 * first in English and then after switching to Hindi. Each test first saves first-run flags and
 * clears pending ad navigation, then starts the app. checkInfoTab is shared by the English and
 * Hindi tests and expects the tab order list, html, FAQ. Two tests call DatabaseHelper directly:
 * one checks that an unknown id gives empty lists, nulls and an unloaded page, and the other
 * checks that the database file is only copied when it is absent.
 */
package com.sm.pinkprideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ExpandableListView;
import android.webkit.WebView;

import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.activity.ShowHtmlActivity;
import com.sm.pinkprideapp.activity.ShowSubOpListActivity;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.database.DatabaseHelper;
import com.sm.pinkprideapp.fragment.InfoFragment;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {

    @Before
    public void savedProfile() {
        // Both first-run flags are set to false before any app start, and every test here taps
        // main-screen tabs right after startApp.
        PrefsHelper.putBoolean(AppDriver.app(), "isfirsttime", false);
        PrefsHelper.putBoolean(AppDriver.app(), "islangfirsttime", false);
        // Resets the navigation that FacebookAds holds statically, so nothing left by an earlier
        // test is replayed.
        FacebookAds.setPendingNavigation(null, null);
    }

    /**
     * Returns the URL the shadow WebView last loaded, which is null when the view never loaded
     * anything; the no-rows test relies on that null.
     */
    private static String page(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    /**
     * Reads one field of the first entry in the FAQ json's "data" array: qs and ans for English,
     * hqs and hans for Hindi. The expected FAQ texts therefore come from the same asset the app
     * shows rather than being written out here.
     */
    private static String faq(String key) throws Exception {
        return new JSONObject(AppUtils.loadFaqJson(AppDriver.app())).getJSONArray("data").getJSONObject(0).getString(key);
    }

    /** Opens the info tab and checks its tabs, the list tab's rows, the html tab's page and the FAQ's first group. */
    private static void checkInfoTab(AppDriver app, String[] tabs, String[] rows, String htmlFile, String qs, String ans) {
        app.tap("info");
        TabLayout tabLayout = InfoFragment.tabLayout;
        // The tab count must match the names given, so tabs needs exactly three entries: index 1
        // is the html tab and index 2 is the FAQ tab used below.
        assertEquals(tabs.length, tabLayout.getTabCount());
        for (int i = 0; i < tabs.length; i++) assertEquals(tabs[i], tabLayout.getTabAt(i).getText().toString());
        // A quoted argument is looked up by its shown text and a bare one by view id; each row
        // name must appear on the list tab.
        for (String row : rows) app.find("\"" + row + "\"");
        app.tap("\"" + tabs[1] + "\"");
        // htmlFile is only the file name, for example nutrition_en.html, under the assets html
        // folder.
        assertEquals("file:///android_asset/html/" + htmlFile, shadowOf((WebView) app.find("webView")).getLastLoadedUrl());
        app.tap("\"" + tabs[2] + "\"");
        assertEquals(2, InfoFragment.viewPager.getCurrentItem());
        // The FAQ is expected to have 4 groups; tapping the first group's question must then show
        // its answer text.
        assertEquals(4, ((ExpandableListView) app.find("lvExp")).getExpandableListAdapter().getGroupCount());
        app.tap("\"" + qs + "\"");
        app.find("\"" + ans + "\"");
        // Returns to the first tab so the caller continues from the list tab.
        app.tap("\"" + tabs[0] + "\"");
    }

    @Test
    public void infoTabShowsTheDatabasePagesAndTheFaq() throws Exception {
        AppDriver app = AppDriver.startApp();
        checkInfoTab(app, new String[]{"Period Care", "Nutrition", "FAQ"}, new String[]{"Hygiene tips", "Easing cramps"},
                "nutrition_en.html", faq("qs"), faq("ans"));
    }

    @Test
    public void subOptionListOpensItsPages() {
        AppDriver app = AppDriver.startApp();
        app.tap("info");
        // A row with sub-options opens ShowSubOpListActivity titled with that row's text.
        app.tap("\"Hygiene tips\"");
        ShowSubOpListActivity list = app.top(ShowSubOpListActivity.class);
        assertEquals("Hygiene tips", list.getSupportActionBar().getTitle());
        app.find("\"Changing pads and tampons\"");
        app.tap("\"Washing and staying clean\"");
        ShowHtmlActivity html = app.top(ShowHtmlActivity.class);
        assertEquals("Washing and staying clean", html.getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/html/washing_en.html", page(html, R.id.webView));
        // Two backs are needed: one leaves the html page and one leaves the sub-option list,
        // returning to the info tab.
        app.back();
        app.back();
        // This row has no sub-option list: one tap goes straight to ShowHtmlActivity with the row
        // as title.
        app.tap("\"Easing cramps\"");
        assertEquals("Easing cramps", app.top(ShowHtmlActivity.class).getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/html/cramps_en.html", page(app.top(), R.id.webView));
    }

    /** After switching to Hindi in Settings every query reads the Hindi title and page columns. */
    @Test
    public void hindiReadsTheHindiColumnsOfEveryQuery() throws Exception {
        AppDriver app = AppDriver.startApp();
        // The language is changed in Settings and the screen is left before the info tab is
        // opened, so every query below runs under Hindi.
        app.menu("action_settings");
        app.tap("langLinLay");
        app.tap("\"Hindi\"");
        app.back();
        checkInfoTab(app, new String[]{"मासिक धर्म देखभाल", "पोषण", "सामान्य प्रश्न"},
                new String[]{"स्वच्छता के सुझाव", "ऐंठन में राहत"}, "nutrition_hi.html", faq("hqs"), faq("hans"));
        // The Hindi rows lead to the same pages as in English, but with the _hi html files.
        app.tap("\"ऐंठन में राहत\"");
        assertEquals("file:///android_asset/html/cramps_hi.html", page(app.top(), R.id.webView));
        app.back();
        app.tap("\"स्वच्छता के सुझाव\"");
        app.tap("\"धुलाई और सफ़ाई\"");
        assertEquals("धुलाई और सफ़ाई", app.top(ShowHtmlActivity.class).getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/html/washing_hi.html", page(app.top(), R.id.webView));
    }

    @Test
    public void anIdWithNoRowsGivesNothingAndLeavesThePageEmpty() {
        // The helper is built on the app context, and copyDatabaseIfMissing runs before any query
        // so the bundled file is in place.
        DatabaseHelper db = new DatabaseHelper(AppDriver.app());
        db.copyDatabaseIfMissing();
        // Id "9" has no rows in either language: list queries give empty lists and single-row
        // queries give null instead of failing.
        assertTrue(db.getSubOptions("9", "en").isEmpty());
        assertTrue(db.getSoItems("9", "hi").isEmpty());
        assertNull(db.getFirstSubOption("9", "en"));
        assertNull(db.getSubOptionById("9", "hi"));
        // Assigns this helper to the static MainActivity.database, because ShowHtmlActivity is
        // launched here on its own without starting MainActivity.
        MainActivity.database = db;
        AppDriver app = new AppDriver();
        app.launch(new Intent(AppDriver.app(), ShowHtmlActivity.class).putExtra("suboptionid", "9"));
        // With no row for the id no page is loaded, so the last loaded URL stays null.
        assertNull(page(app.top(), R.id.webView));
    }

    @Test
    public void theDatabaseIsCopiedOnceIntoTheHelpersOwnFolder() {
        File file = AppDriver.app().getDatabasePath("pinkcontent.db");
        // The file at the app's database path must not exist yet, which proves the copy below is
        // what creates it.
        assertFalse(file.exists());
        DatabaseHelper db = new DatabaseHelper(AppDriver.app());
        db.copyDatabaseIfMissing();
        assertTrue(file.exists());
        assertEquals("Period Care", db.getOptions("en").get(0).getTitle());
        // Changes a title in place and then reopens the database. Reading "Changed" afterwards
        // shows that the second copyDatabaseIfMissing kept the existing file instead of copying
        // the bundled one over it.
        db.getWritableDatabase().execSQL("UPDATE option SET title='Changed' WHERE optionid='1'");
        db.close();
        db = new DatabaseHelper(AppDriver.app());
        db.copyDatabaseIfMissing();
        assertEquals("Changed", db.getOptions("en").get(0).getTitle());
    }
}

/*
 * Hosts the main screen: a toolbar, a five-tab bottom bar and one fragment container that shows
 * the home, info, add-notes, calendar or more fragment. onCreate applies the saved language, opens
 * the bundled database into the static database field, highlights the first tab and shows
 * HomeFragment directly. Later tab clicks do not swap fragments here. They hand the target
 * fragment to FacebookAds as pending navigation and call toggleAdsAndShow. Back returns any other
 * tab to home, and on home it needs two presses within two seconds to leave.
 */
package com.sm.pinkprideapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.ads.AdMobAds;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.config.AppSettings;
import com.sm.pinkprideapp.database.DatabaseHelper;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.fragment.AddNotesFragment;
import com.sm.pinkprideapp.fragment.CalendarFragment;
import com.sm.pinkprideapp.fragment.HomeFragment;
import com.sm.pinkprideapp.fragment.InfoFragment;
import com.sm.pinkprideapp.fragment.MoreFragment;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These static fields are assigned in onCreate and overwritten by each new MainActivity. They
     * stay null until the first onCreate runs.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static MainActivity instance;
    public static DatabaseHelper database;
    /**
     * Set by the first back press on the home tab and cleared by a delayed runnable 2000 ms later.
     */
    boolean exitPressedOnce = false;
    Toolbar toolbar;
    /**
     * Bottom-bar view ids in tab order. selectTab walks all of them, so a new tab must be added
     * here to get a click listener and a highlight.
     */
    int[] tabIds = new int[]{R.id.todayCycle, R.id.info, R.id.addNotes, R.id.calender, R.id.more};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        FacebookAds.loadInterstitial(this);

        // The saved language is applied before setContentView, so the layout is inflated after the
        // locale is set.
        String languageCode = PrefsHelper.getString(instance, "language_code", "");
        AppUtils.setLocale(instance, languageCode);

        setContentView(R.layout.activity_main);

        database = new DatabaseHelper(this);
        // A failure to copy the database throws an Error, so the activity cannot start without it.
        database.copyDatabaseIfMissing();

        try {
            database.openDatabaseFile();
        } catch (SQLException sqle) {
            throw sqle;
        }

        // Must follow setContentView because selectTab looks up the tab views. This first call is
        // also what attaches this activity as each tab's click listener.
        selectTab(R.id.todayCycle);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        MainActivity.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        MainActivity.prefsEditor = MainActivity.prefs.edit();

        Calendar calendar = Calendar.getInstance();
        // All four strings come from one Calendar reading, so they describe the same moment. MMM
        // gives a short month name, dd a two-digit day with a leading zero, yyyy the four-digit
        // year and EEEE the full weekday name, all in the default locale.
        AppSettings.currentMonth = new SimpleDateFormat("MMM").format(calendar.getTime());
        AppSettings.currentDay = new SimpleDateFormat("dd").format(calendar.getTime());
        AppSettings.currentYear = new SimpleDateFormat("yyyy").format(calendar.getTime());
        AppSettings.currentWeekDay = new SimpleDateFormat("EEEE").format(calendar.getTime());

        // isBack is false, so home is not put on the back stack and Back is handled by
        // onBackPressed below.
        replaceFragment(this, HomeFragment.newInstance(), false);

    }

    @Override
    protected void onPause() {
        MyApplication.pinEnabled = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // onPause raises this flag and onDestroy lowers it again, so a destroyed MainActivity
        // leaves it false.
        MyApplication.pinEnabled = false;
        // The static interstitials' listeners hold this activity; the next MainActivity sets its own
        FacebookAds.interstitialAd.setAdListener(null);
        if (AdMobAds.interstitialAd != null)
            AdMobAds.interstitialAd.setAdListener(null);
        database.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Read before the highlight changes, so the checks below compare against the fragment
        // actually showing. Tapping the tab that is already shown only refreshes its highlight.
        Fragment currentFragment = this.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        // The highlight moves at once, even though the fragment changes only when FacebookAds acts
        // on the pending navigation.
        selectTab(v.getId());

        switch (v.getId()) {
            case R.id.todayCycle:
                if (!(currentFragment instanceof HomeFragment)) {
                    FacebookAds.setPendingNavigation(null, HomeFragment.newInstance());
                    FacebookAds.toggleAdsAndShow(instance);
                }
                break;

            case R.id.info:
                if (!(currentFragment instanceof InfoFragment)) {
                    FacebookAds.setPendingNavigation(null, new InfoFragment());
                    FacebookAds.toggleAdsAndShow(instance);
                }
                break;

            case R.id.addNotes:
                if (!(currentFragment instanceof AddNotesFragment)) {
                    FacebookAds.setPendingNavigation(null, new AddNotesFragment());
                    FacebookAds.toggleAdsAndShow(instance);
                }
                break;

            case R.id.calender:
                if (!(currentFragment instanceof CalendarFragment)) {
                    FacebookAds.setPendingNavigation(null, CalendarFragment.newInstance());
                    FacebookAds.toggleAdsAndShow(instance);
                }
                break;

            case R.id.more:
                if (!(currentFragment instanceof MoreFragment)) {
                    FacebookAds.setPendingNavigation(null, MoreFragment.newInstance(""));
                    FacebookAds.toggleAdsAndShow(instance);
                }
                break;

        }

    }

    /**
     * Recolors every tab. The one matching id gets the selected color and the rest get the normal
     * color, so an id not in tabIds leaves all of them unselected. The click listener is set again
     * on each call.
     */
    void selectTab(int id) {

        for (int tabId : tabIds) {

            findViewById(tabId).setOnClickListener(this);
            if (tabId == id)
                findViewById(tabId).setBackgroundColor(getResources().getColor(R.color.colorBottombarSelected));
            else
                findViewById(tabId).setBackgroundColor(getResources().getColor(R.color.colorBottombar));
        }
    }

    @Override
    public void onBackPressed() {

        Fragment currentFragment = this.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        if (currentFragment instanceof HomeFragment) {
            // A second press inside the 2000 ms window leaves through the default back handling.
            if (exitPressedOnce) {
                super.onBackPressed();

            } else {
                exitPressedOnce = true;
                AppUtils.showToast(this, getString(R.string.exit_msg));

                // The runnable resets the flag, so a second press after two seconds only shows the
                // toast again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        exitPressedOnce = false;
                    }
                }, 2000);

            }
        } else {
            // From any other fragment, Back goes straight to home with no ad and no back-stack
            // entry.
            selectTab(R.id.todayCycle);
            replaceFragment(this, HomeFragment.newInstance(), false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.option_menu_items, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;

            case R.id.action_edit:
                startActivity(new Intent(MainActivity.this, WelcomeActivity.class).putExtra("is_edit", true));
                break;

        }

        return true;
    }

    /**
     * Replaces whatever is in fragmentContainer and tags it with the fragment's class name. With
     * isBack true, the same name labels the back-stack entry.
     */
    public static void replaceFragment(AppCompatActivity activity, Fragment fragment, boolean isBack) {
        String fragmentName = fragment.getClass().getName();

        try {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragmentContainer, fragment, fragmentName);

            if (isBack)
                ft.addToBackStack(fragmentName);

            // commit throws IllegalStateException once the activity has saved its state. That case
            // is caught and ignored, and the new fragment is not shown.
            ft.commit();

        } catch (IllegalStateException e) {
        }

    }
}

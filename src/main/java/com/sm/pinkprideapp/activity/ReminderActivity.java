/*
 * Lets the user pick how many days ahead a reminder fires, from never to seven, using a radio
 * group. The choice is stored as the int "remind_day" and equals its index in dayButtonIds, so
 * onCreate can check the saved button directly. Clicking a button saves the value, reschedules
 * reminders through WelcomeActivity and closes the screen.
 */
package com.sm.pinkprideapp.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

public class ReminderActivity extends AppCompatActivity {

    private TextView titleText;
    private LinearLayout layout;
    private RadioGroup reminderGroup;
    /**
     * The order must match the stored values: index 0 is never and index n is n days. For example,
     * a saved 3 checks threeDay.
     */
    private int[] dayButtonIds = new int[]{R.id.never, R.id.oneDay, R.id.twoDay, R.id.threeDay, R.id.fourDay, R.id.fiveDay, R.id.sixDay, R.id.sevenDay};

    void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.tvTitle);
        layout = (LinearLayout) findViewById(R.id.linLay);
        reminderGroup = (RadioGroup) findViewById(R.id.rdGroup);

        // Fonts are applied before the group is checked. The walk covers every RadioButton under
        // linLay.
        applyFontToRadioButtons(this, layout);

        toolbar.setTitle(getString(R.string.reminder_lable));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String languageCode = PrefsHelper.getString(this, "language_code", "");
        AppUtils.setLocale(this, languageCode);

        setContentView(R.layout.activity_reminder);

        initViews();

        CardView cardView = (CardView) findViewById(R.id.native_ad_container);
        AdView adView = (AdView) findViewById(R.id.adView);

        FacebookAds.loadNativeBannerAd(this, cardView, adView);

        // Defaults to 3 when nothing is saved. onRadioButtonClicked only writes 0 to 7, which are
        // the valid indexes here.
        int prevPosition = PrefsHelper.getInt(this, "remind_day", 3);
        reminderGroup.check(dayButtonIds[prevPosition]);
    }

    @Override
    protected void onPause() {
        MyApplication.pinEnabled = true;
        super.onPause();
    }

    /**
     * Public with a single View parameter, the shape an android:onClick layout handler needs. Each
     * button id stores its own dayButtonIds index.
     */
    public void onRadioButtonClicked(View view) {

        switch (view.getId()) {
            case R.id.never:
                PrefsHelper.putInt(view.getContext(), "remind_day", 0);
                break;

            case R.id.oneDay:
                PrefsHelper.putInt(view.getContext(), "remind_day", 1);
                break;
            case R.id.twoDay:
                PrefsHelper.putInt(view.getContext(), "remind_day", 2);
                break;
            case R.id.threeDay:
                PrefsHelper.putInt(view.getContext(), "remind_day", 3);
                break;
            case R.id.fourDay:
                PrefsHelper.putInt(view.getContext(), "remind_day", 4);
                break;
            case R.id.fiveDay:
                PrefsHelper.putInt(view.getContext(), "remind_day", 5);
                break;
            case R.id.sixDay:
                PrefsHelper.putInt(view.getContext(), "remind_day", 6);
                break;
            case R.id.sevenDay:
                PrefsHelper.putInt(view.getContext(), "remind_day", 7);
                break;
        }

        // Reschedules with the value just stored, then finish returns to the previous screen. A
        // click from an unlisted view still reschedules and closes.
        WelcomeActivity.scheduleReminders(view.getContext());
        finish();
    }

    /**
     * A depth-first walk: ViewGroups recurse into each child, and RadioButtons get the comic.ttf
     * asset. Other views are left alone.
     */
    public static void applyFontToRadioButtons(Context context, View view) {
        // Any exception, such as a missing font asset, ends the walk quietly, and the remaining
        // buttons keep their default font.
        try {
            if (view instanceof ViewGroup) {

                ViewGroup vg = (ViewGroup) view;

                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    applyFontToRadioButtons(context, child);
                }
            } else if (view instanceof RadioButton) {
                RadioButton tv = (RadioButton) view;
                // A new Typeface is loaded from assets for each button found.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/comic.ttf");
                tv.setTypeface(typeface);
            }
        } catch (Exception e) {
        }
    }
}

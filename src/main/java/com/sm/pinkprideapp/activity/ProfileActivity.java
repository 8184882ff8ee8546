/*
 * Shows and edits the profile values nickname, age, period length and cycle length, each stored in
 * preferences through PrefsHelper. onCreate loads the saved values into the value labels, falling
 * back to 18, 4 and 28, and starts a native banner ad. Tapping a row opens a modal dialog whose
 * input starts from the stored value. Save writes the new value both to the label and to
 * preferences. A cycle-length change also updates AppSettings and reschedules reminders. The
 * checklist text opens CheckListActivity.
 */
package com.sm.pinkprideapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.config.AppSettings;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Row containers. The clickable ones route to onClick, which picks a dialog by view id.
     */
    private LinearLayout nickNameLayout, ageLayout, parentLayout, periodLayout, cycleLayout, ovulationLayout;;
    /**
     * Value labels that onCreate fills and each dialog's Save updates directly.
     */
    private TextView nameValueText, ageValueText, periodValueText, cycleValueText, ovulationValueText, editChecklistText;

    /**
     * Must run after setContentView, because every lookup here reads the inflated profile layout.
     */
    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(getString(R.string.profile_lable));
        setSupportActionBar(toolbar);
        // The Up arrow is shown and wired to onBackPressed, so it behaves like the system Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nickNameLayout = (LinearLayout) findViewById(R.id.nickName);
        nickNameLayout.setOnClickListener(this);
        ageLayout = (LinearLayout) findViewById(R.id.age);
        ageLayout.setOnClickListener(this);
        parentLayout = (LinearLayout) findViewById(R.id.parLinLay);
        periodLayout = (LinearLayout) findViewById(R.id.tvPeriodLength);
        periodLayout.setOnClickListener(this);
        cycleLayout = (LinearLayout) findViewById(R.id.tvCycleLength);
        cycleLayout.setOnClickListener(this);
        ovulationLayout = (LinearLayout) findViewById(R.id.tvOvulationFertile);
        ovulationLayout.setOnClickListener(this);

        nameValueText = (TextView) findViewById(R.id.nameValue);
        ageValueText = (TextView) findViewById(R.id.ageValue);
        periodValueText = (TextView) findViewById(R.id.pLValue);
        cycleValueText = (TextView) findViewById(R.id.cLValue);
        ovulationValueText = (TextView) findViewById(R.id.ofValue);
        editChecklistText = (TextView) findViewById(R.id.tvEditChecklist);
        editChecklistText.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language is applied before the layout is inflated, as in the other screens.
        String languageCode = PrefsHelper.getString(this, "language_code", "");
        AppUtils.setLocale(this, languageCode);

        setContentView(R.layout.profile);

        initViews();

        CardView cardView = (CardView) findViewById(R.id.native_ad_container);
        AdView adView = (AdView) findViewById(R.id.adView);

        FacebookAds.loadNativeBannerAd(this, cardView, adView);

        // Keys and defaults here must match the ones the dialogs below use. The key
        // "piriod_length" is spelled this way in every access in this file.
        String nickName = PrefsHelper.getString(this, "usernickname", "");
        String age = String.valueOf(PrefsHelper.getInt(this, "userselectedage", 18));
        String periodLength = String.valueOf(PrefsHelper.getInt(this, "piriod_length", 4));
        // With nothing saved, the labels read 18 years, 4 days and 28 days, using the localized
        // years and days strings.
        String cycleLength = String.valueOf(PrefsHelper.getInt(this, "cycle_length", 28));

        if (age.isEmpty())
            age = "N.A";
        else
            age = age + " " + getString(R.string.years);
        // The nickname label keeps its layout text when no nickname is stored.
        if (!nickName.isEmpty())
            nameValueText.setText(nickName);
        ageValueText.setText(age);
        periodValueText.setText(periodLength + " " + getString(R.string.days));
        cycleValueText.setText(cycleLength + " " + getString(R.string.days));
    }

    @Override
    protected void onPause() {
        // Every pause of this screen sets MyApplication.pinEnabled to true.
        MyApplication.pinEnabled = true;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nickName:
                showNicknameDialog(v.getContext());
                break;
            case R.id.age:
                showAgeDialog(v.getContext());
                break;
            case R.id.tvPeriodLength:
                showPeriodLengthDialog(v.getContext());
                break;
            case R.id.tvCycleLength:
                showCycleLengthDialog(v.getContext());
                break;
            case R.id.tvEditChecklist:
                startActivity(new Intent(v.getContext(), CheckListActivity.class));
                break;
        }
    }

    /**
     * Every dialog here follows the same steps. It builds a themed Dialog, drops the title before
     * setContentView (requestFeature cannot run once content is set), and disables outside taps so
     * only Cancel or Save closes it. It then fills the input from preferences and shows the
     * dialog.
     */
    private void showNicknameDialog(Context ctx) {
        final Dialog dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.set_name_dialog);

        final TextInputEditText nickNameInput = (TextInputEditText) dialog.findViewById(R.id.etNickName);
        // Read through the application context. An empty stored value leaves the field blank.
        final String previousNickname = PrefsHelper.getString(ctx.getApplicationContext(), "usernickname", "");
        if (!previousNickname.isEmpty()) {
            nickNameInput.setText(previousNickname);
        }

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add to sharedPref
                String getTextValue = nickNameInput.getText().toString();
                // The label falls back to N.A for empty input, while the raw text, possibly empty,
                // is what gets stored.
                if (getTextValue.isEmpty())
                    getTextValue = "N.A";
                nameValueText.setText(getTextValue);
                PrefsHelper.putString(v.getContext(),"usernickname", nickNameInput.getText().toString());

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reuses the period-length dialog layout with a new title. The picker runs from 12 to 60.
     */
    private void showAgeDialog(Context ctx) {
        final Dialog dialog = new Dialog(ctx, R.style.Theme_Dialog);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.set_p_length_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(ctx.getString(R.string.select_age));
        final NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.npPLength);
        // Min and max are set before setValue, so the stored age is placed against this range.
        picker.setMinValue(12);
        picker.setMaxValue(60);

        int previousAge = PrefsHelper.getInt(ctx.getApplicationContext(), "userselectedage", 18);
        picker.setValue(previousAge);

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add to sharedPref
                ageValueText.setText(picker.getValue() + " " + getString(R.string.years));
                // ctx is captured from the enclosing method, and its application context receives
                // the write.
                PrefsHelper.putInt(ctx.getApplicationContext(),"userselectedage", picker.getValue());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The picker runs from 3 to 7 days and defaults to 4 when nothing is stored.
     */
    private void showPeriodLengthDialog(Context ctx) {

        final Dialog dialog = new Dialog(ctx, R.style.Theme_Dialog);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.set_p_length_dialog);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(ctx.getString(R.string.select_period_length));
        final NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.npPLength);
        picker.setMinValue(3);
        picker.setMaxValue(7);

        int previousLength = PrefsHelper.getInt(ctx.getApplicationContext(), "piriod_length", 4);
        picker.setValue(previousLength);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add to sharedPref
                periodValueText.setText(picker.getValue() + " " + getString(R.string.days));
                // Only the preference changes here; unlike the cycle length, this save schedules
                // no reminders.
                PrefsHelper.putInt(v.getContext(),"piriod_length", picker.getValue());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The picker runs from 20 to 50 days and defaults to 28.
     */
    private void showCycleLengthDialog(Context ctx) {

        final Dialog dialog = new Dialog(ctx, R.style.Theme_Dialog);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.set_p_length_dialog);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(ctx.getString(R.string.select_cycle_length));
        final NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.npPLength);
        picker.setMinValue(20);
        picker.setMaxValue(50);

        int previousLength = PrefsHelper.getInt(ctx.getApplicationContext(), "cycle_length", 28);
        picker.setValue(previousLength);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add to sharedPref
                cycleValueText.setText(picker.getValue() + " " + getString(R.string.days));
                // AppSettings and the preference are both updated before scheduleReminders runs,
                // so whichever of them it reads already holds the new length.
                AppSettings.cycleLength = picker.getValue();
                PrefsHelper.putInt(v.getContext(),"cycle_length", picker.getValue());
                WelcomeActivity.scheduleReminders(v.getContext());
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

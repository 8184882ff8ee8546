/*
 * Builds the home screen, which shows today's cycle day, the days left until the next period and
 * whether today is in the fertile window. Tapping the cycle layout opens a dialog of derived
 * dates. onCreateView loads the period length, cycle length and last period date from preferences
 * into the static AppSettings fields and computes nextPeriodTime and cycleDay. It rolls the start
 * forward whole cycles, saving each new start, until today falls inside the cycle. Every date in
 * the dialog is a day offset from AppSettings.nextPeriodTime, so it depends on onCreateView having
 * set that first. screenWidth, screenHeight and dayText are static and are overwritten each time a
 * view is built.
 */
package com.sm.pinkprideapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.adapter.CalendarInfoAdapter;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.config.AppSettings;
import com.sm.pinkprideapp.model.CalendarItem;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;
import com.sm.pinkprideapp.utility.SquareLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends Fragment implements View.OnClickListener {
    public static int screenWidth;
    public static int screenHeight;
    public static TextView dayText;
    private RelativeLayout mainLayout;
    private SquareLinearLayout cycleLayout;
    private TextView todayDateText;
    private TextView nextPeriodText;
    private TextView fertileText;

    /**
     * Must run before the cycle-day helpers, because currentCycleDay and daysToNextPeriod write to
     * todayDateText.
     */
    void bindViews(View view) {
        this.mainLayout = (RelativeLayout) view.findViewById(R.id.main);
        this.cycleLayout = (SquareLinearLayout) view.findViewById(R.id.linLay);
        this.cycleLayout.setOnClickListener(this);
        dayText = (TextView) view.findViewById(R.id.day);
        this.todayDateText = (TextView) view.findViewById(R.id.todayDate);
        this.nextPeriodText = (TextView) view.findViewById(R.id.toNextPeriod);
        this.fertileText = (TextView) view.findViewById(R.id.fertileOrNot);
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String language = PrefsHelper.getString(getActivity(), "language_code", "");
        AppUtils.setLocale(getActivity(), language);
        View view = layoutInflater.inflate(R.layout.home, viewGroup, false);
        FacebookAds.loadNativeAd(getContext(), (CardView) view.findViewById(R.id.native_ad_container), (AdView) view.findViewById(R.id.adView));
        getActivity().setTitle(getString(R.string.app_name));

        bindViews(view);
        Calendar today = Calendar.getInstance();
        this.todayDateText.setText(AppUtils.formatDate(today.getTimeInMillis()));
        // Today is set to 00:00:01.000, the same time of day nextPeriodMillis uses, so the
        // fertile-window comparison works on dates.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 1);
        today.set(Calendar.MILLISECOND, 0);
        // Defaults are 4 and 28 days when nothing is saved. With no saved last period date the
        // start is now, which makes today cycle day 1.
        AppSettings.periodLength = PrefsHelper.getInt(getActivity(), "piriod_length", 4);
        AppSettings.cycleLength = PrefsHelper.getInt(getActivity(), "cycle_length", 28);
        AppSettings.startTime = PrefsHelper.getLong(getActivity(), "last_period_date", System.currentTimeMillis());
        AppSettings.nextPeriodTime = nextPeriodMillis();
        AppSettings.cycleDay = currentCycleDay();
        // Past the cycle length: the predicted period becomes the new last period, cycle after
        // cycle until today falls within one
        while (AppSettings.cycleDay > AppSettings.cycleLength) {
            AppSettings.startTime = AppSettings.nextPeriodTime;
            AppSettings.nextPeriodTime = nextPeriodMillis();
            PrefsHelper.putLong(getActivity(), "last_period_date", AppSettings.startTime);
            AppSettings.cycleDay = currentCycleDay();
        }
        // The cycle day is placed between the two localized halves of the sentence.
        String dayCountText = String.format(getString(R.string.day_part1) + " %d " + getString(R.string.day_part2), AppSettings.cycleDay);
        dayText.setText(dayCountText);
        String nextPeriodCountText = String.format(getString(R.string.next_part1) + " %d " + getString(R.string.next_part2), daysToNextPeriod());
        this.nextPeriodText.setText(nextPeriodCountText);
        // Fertile window: between 21 and 11 days before the next period
        Calendar fertileStart = Calendar.getInstance();
        fertileStart.setTimeInMillis(AppSettings.nextPeriodTime);
        fertileStart.add(Calendar.DATE, -21);
        Calendar fertileEnd = Calendar.getInstance();
        fertileEnd.setTimeInMillis(AppSettings.nextPeriodTime);
        fertileEnd.add(Calendar.DATE, -11);
        // Both comparisons are strict and all three values share the same time of day, so the two
        // boundary days count as not fertile. For example, with the next period 30 days after a
        // given day, fertile runs from 9 to 19 days after it, both ends included.
        if (!today.after(fertileStart) || !today.before(fertileEnd)) {
            this.fertileText.setText(getString(R.string.not_in_fertile));
        } else {
            this.fertileText.setText(getString(R.string.in_fertile));
        }
        // Clamped only after the day text is set. The text shows the real day, while anything
        // reading cycleDay afterwards gets at most the cycle length.
        if (AppSettings.cycleDay > AppSettings.cycleLength) {
            AppSettings.cycleDay = AppSettings.cycleLength;
        }
        // The display size is stored in the static fields, and the CycleView is then built with
        // it.
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        mainLayout.addView(new CycleView(getContext(), screenWidth, screenHeight));

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linLay) {
            showPeriodInfoDialog(view.getContext(), true);
        }
    }

    /**
     * cancelable controls both the back button and touches outside the dialog.
     */
    void showPeriodInfoDialog(Context context, boolean cancelable) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // A transparent window background leaves only the dialog layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // It must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.period_info_dialog);
        final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Raw list because it mixes CalendarItem rows with the String placeholder at position 1.
        ArrayList arrayList = new ArrayList();
        // One Calendar is reused, and each entry resets it to nextPeriodTime before adding its
        // offset, so the offsets never add up. Relative to the next period the offsets are -16,
        // -12, -14, -21, -12, -14, -4 and 0 days.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(AppSettings.nextPeriodTime);
        instance.add(Calendar.DATE, -16);
        String earliestOvulationDate = AppUtils.formatDate(instance.getTimeInMillis());
        arrayList.add(new CalendarItem(getStringRes(context, R.string.earlst_poss_ovul_ttl), earliestOvulationDate, getStringRes(context, R.string.ovul_poss_date_onward_msg)));
        // Placeholder entry for the ad row
        arrayList.add("Show Ads on this index");
        instance.setTimeInMillis(AppSettings.nextPeriodTime);
        instance.add(Calendar.DATE, -12);
        String latestOvulationDate = AppUtils.formatDate(instance.getTimeInMillis());
        arrayList.add(new CalendarItem(getStringRes(context, R.string.letest_poss_ovul_ttl), latestOvulationDate, getStringRes(context, R.string.ovul_poss_upto_date_msg)));
        instance.setTimeInMillis(AppSettings.nextPeriodTime);
        instance.add(Calendar.DATE, -14);
        String likelyOvulationDate = AppUtils.formatDate(instance.getTimeInMillis());
        arrayList.add(new CalendarItem(getStringRes(context, R.string.most_likly_date_ovul_ttl), likelyOvulationDate, getStringRes(context, R.string.ovul_prob_on_date_msg)));
        instance.setTimeInMillis(AppSettings.nextPeriodTime);
        instance.add(Calendar.DATE, -21);
        String fertileStartDate = AppUtils.formatDate(instance.getTimeInMillis());
        arrayList.add(new CalendarItem(getStringRes(context, R.string.fertile_strt_date_ttl), fertileStartDate, getStringRes(context, R.string.get_preg_before_ovul_msg)));
        instance.setTimeInMillis(AppSettings.nextPeriodTime);
        instance.add(Calendar.DATE, -12);
        String fertileUntilDate = AppUtils.formatDate(instance.getTimeInMillis());
        arrayList.add(new CalendarItem(getStringRes(context, R.string.fertile_untill_ttl), fertileUntilDate, getStringRes(context, R.string.last_date_become_preg_msg)));
        instance.setTimeInMillis(AppSettings.nextPeriodTime);
        instance.add(Calendar.DATE, -14);
        String highProbabilityDate = AppUtils.formatDate(instance.getTimeInMillis());
        arrayList.add(new CalendarItem(getStringRes(context, R.string.high_prob_to_preg_ttl), highProbabilityDate, getStringRes(context, R.string.high_prob_becom_preg_msg)));
        instance.setTimeInMillis(AppSettings.nextPeriodTime);
        instance.add(Calendar.DATE, -4);
        String pregnancyTestDate = AppUtils.formatDate(instance.getTimeInMillis());
        arrayList.add(new CalendarItem(getStringRes(context, R.string.preg_test_ttl), pregnancyTestDate, getStringRes(context, R.string.preg_test_poss_msg)));
        instance.setTimeInMillis(AppSettings.nextPeriodTime);
        instance.add(Calendar.DATE, 0);
        String accurateTestDate = AppUtils.formatDate(instance.getTimeInMillis());
        arrayList.add(new CalendarItem(getStringRes(context, R.string.preg_test_with_99_ttl), accurateTestDate, getStringRes(context, R.string.preg_test_day_onward_msg)));
        // Row order is what the adapter shows, so the placeholder stays at index 1.
        recyclerView.setAdapter(new CalendarInfoAdapter(arrayList));
        // The cancel button dismisses the dialog even when it is not cancelable.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private String getStringRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Last period date plus the cycle length, at 00:00:01.000. For example, a start at day 0 with
     * a 28-day cycle gives day 28.
     */
    private long nextPeriodMillis() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(AppSettings.startTime);
        instance.add(Calendar.DATE, AppSettings.cycleLength);
        // The time is set after the days are added, so the result always falls at the same time of
        // day, whatever time startTime holds.
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 1);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * Counts from today to the next period. For example, on cycle day 5 of a 28-day cycle it
     * returns 24. It also writes today's date into todayDateText.
     */
    private int daysToNextPeriod() {
        Calendar instance = Calendar.getInstance();
        this.todayDateText.setText(AppUtils.formatDate(instance.getTimeInMillis()));
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 1);
        return daysBetween(AppSettings.nextPeriodTime, instance.getTimeInMillis());
    }

    /**
     * The start date itself is day 1, so a start four days ago returns 5.
     */
    private int currentCycleDay() {
        Calendar instance = Calendar.getInstance();
        this.todayDateText.setText(AppUtils.formatDate(instance.getTimeInMillis()));
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 1);
        return daysBetween(instance.getTimeInMillis(), AppSettings.startTime) + 1;
    }

    // Whole days from endMillis to startMillis, compared by calendar date only
    private int daysBetween(long startMillis, long endMillis) {
        // The text is parsed in the default time zone, so both dates become local midnight and the
        // time of day drops out. This depends on AppUtils.formatDate producing text in this
        // pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        Date date2 = null;
        try {
            date = simpleDateFormat.parse(AppUtils.formatDate(startMillis));
            date2 = simpleDateFormat.parse(AppUtils.formatDate(endMillis));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Positive when startMillis falls on a later date than endMillis.
        long time = date.getTime() - date2.getTime();
        // Rounded, since a day with a daylight-saving change is an hour shorter or longer
        return (int) Math.round((double) time / TimeUnit.DAYS.toMillis(1));
    }
}

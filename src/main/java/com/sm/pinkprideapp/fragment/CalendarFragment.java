package com.sm.pinkprideapp.fragment;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.ads.AdHelper;
import com.sm.pinkprideapp.common.AppData;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar with the predicted period days marked in red. Prev and next step the shown month, and
 * the title shows the month as "MMM - yyyy".
 */
public class CalendarFragment extends h implements View.OnClickListener {
    CompactCalendarView calendarView;
    ImageView prevButton;
    ImageView nextButton;
    TextView monthText;
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    int periodDaySum = 0;
    int cycleDaySum = 0;
    private CardView adContainer;

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    void bindViews(View view) {
        prevButton = (ImageView) view.findViewById(R.id.prev);
        prevButton.setOnClickListener(this);

        nextButton = (ImageView) view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        monthText = (TextView) view.findViewById(R.id.month);
        calendarView = (CompactCalendarView) view.findViewById(R.id.compactcalendar_view);
        adContainer = (CardView) view.findViewById(R.id.native_ad_container);
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String language = PrefsHelper.getString(f(), "language_code", "");
        AppUtils.setLocale(f(), language);
        View view = layoutInflater.inflate(R.layout.calendar, viewGroup, false);
        bindViews(view);
        f().setTitle(a(R.string.calendar));
        AdHelper.loadAds(e(), adContainer, (AdView)view.findViewById(R.id.adView));
        // selectedCount is the number of days marked per cycle. selectedLevel is the step between
        // cycles. They start from the saved period and cycle lengths that HomeFragment loads into
        // selectedPageIndex and selectedPageSize.
        AppData.selectedCount = AppData.selectedPageIndex;
        AppData.selectedLevel = AppData.selectedPageSize;
        // With more than one logged cycle, use the averages instead of the saved lengths
        if (AppData.cachedItems.size() > 1) {
            for (int i = 0; i < AppData.cachedItems.size(); i++) {
                periodDaySum += AppData.cachedItems.get(i).getPeriodLength();
                cycleDaySum += AppData.cachedItems.get(i).getCycleLength();
            }
            // Integer division truncates. For example, period lengths 4, 5, 5 give 14 / 3 = 4, and
            // cycle lengths 28, 29, 30 give 87 / 3 = 29.
            AppData.selectedCount = periodDaySum / AppData.cachedItems.size();
            AppData.selectedLevel = cycleDaySum / AppData.cachedItems.size();
        }
        f().getWindowManager().getDefaultDisplay().getSize(new Point());
        addPeriodMarkers();
        monthText.setText(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.next) {
            if (id == R.id.prev) {
                calendarView.b();
            }
        } else {
            calendarView.a();
        }
    }

    @Override
    public void o() {
        super.o();
        addPeriodMarkers();
        monthText.setText(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
    }

    // Marks the predicted period days of the next 30 cycles
    void addPeriodMarkers() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(AppData.startTime);
        // The first prediction uses the saved cycle length, not the averaged step. For example,
        // with a saved length of 28 and an average of 30, the periods start 28, 58, 88... days
        // after the last period.
        instance.add(Calendar.DATE, AppData.selectedPageSize);
        for (int i = 0; i < 30; i++) {
            if (i != 0) {
                instance.add(Calendar.DATE, AppData.selectedLevel);
            }
            for (int i2 = 0; i2 < AppData.selectedCount; i2++) {
                // Each day gets a fresh Calendar, so adding i2 never moves the cycle start held in
                // instance. A count of zero marks nothing.
                Calendar instance2 = Calendar.getInstance();
                instance2.setTimeInMillis(instance.getTimeInMillis());
                instance2.add(Calendar.DATE, i2);
                calendarView.a(new com.github.sundeepk.compactcalendarview.b.a(Color.RED, instance2.getTimeInMillis(), "Next period date"), true);
            }
        }
    }
}

package com.sm.pinkprideapp.fragment;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.gms.ads.AdView;
import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.ads.FacebookAds;
import com.sm.pinkprideapp.config.AppSettings;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar with the predicted period days marked in red. Prev and next step the shown month, and
 * the title shows the month as "MMM - yyyy".
 */
public class CalendarFragment extends Fragment implements View.OnClickListener {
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
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String language = PrefsHelper.getString(getActivity(), "language_code", "");
        AppUtils.setLocale(getActivity(), language);
        View view = layoutInflater.inflate(R.layout.calendar, viewGroup, false);
        bindViews(view);
        getActivity().setTitle(getString(R.string.calendar));
        FacebookAds.loadNativeAd(getContext(), adContainer, (AdView)view.findViewById(R.id.adView));
        // averagePeriodLength is the number of days marked per cycle. averageCycleLength is the
        // step between cycles. They start from the saved period and cycle lengths that
        // HomeFragment loads into periodLength and cycleLength.
        AppSettings.averagePeriodLength = AppSettings.periodLength;
        AppSettings.averageCycleLength = AppSettings.cycleLength;
        // With more than one logged cycle, use the averages instead of the saved lengths
        if (AppSettings.loggedCycles.size() > 1) {
            // The sums are fields, so they start again from zero each time the view is built
            periodDaySum = 0;
            cycleDaySum = 0;
            for (int i = 0; i < AppSettings.loggedCycles.size(); i++) {
                periodDaySum += AppSettings.loggedCycles.get(i).getPeriodLength();
                cycleDaySum += AppSettings.loggedCycles.get(i).getCycleLength();
            }
            // Integer division truncates. For example, period lengths 4, 5, 5 give 14 / 3 = 4, and
            // cycle lengths 28, 29, 30 give 87 / 3 = 29.
            AppSettings.averagePeriodLength = periodDaySum / AppSettings.loggedCycles.size();
            AppSettings.averageCycleLength = cycleDaySum / AppSettings.loggedCycles.size();
        }
        getActivity().getWindowManager().getDefaultDisplay().getSize(new Point());
        addPeriodMarkers();
        monthText.setText(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.next) {
            if (id == R.id.prev) {
                calendarView.scrollLeft();
            }
        } else {
            calendarView.scrollRight();
        }
        monthText.setText(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
    }

    @Override
    public void onResume() {
        super.onResume();
        addPeriodMarkers();
        monthText.setText(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
    }

    // Marks the predicted period days of the next 30 cycles
    void addPeriodMarkers() {
        // Both onCreateView and onResume mark, so the days are not marked twice
        calendarView.removeAllEvents();
        Calendar cycleStart = Calendar.getInstance();
        cycleStart.setTimeInMillis(AppSettings.startTime);
        // The first prediction uses the saved cycle length, not the averaged step. For example,
        // with a saved length of 28 and an average of 30, the periods start 28, 58, 88... days
        // after the last period.
        cycleStart.add(Calendar.DATE, AppSettings.cycleLength);
        for (int i = 0; i < 30; i++) {
            if (i != 0) {
                cycleStart.add(Calendar.DATE, AppSettings.averageCycleLength);
            }
            for (int day = 0; day < AppSettings.averagePeriodLength; day++) {
                // Each day gets a fresh Calendar, so adding day never moves cycleStart. A count of
                // zero marks nothing.
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(cycleStart.getTimeInMillis());
                date.add(Calendar.DATE, day);
                calendarView.addEvent(new Event(Color.RED, date.getTimeInMillis(), "Next period date"), true);
            }
        }
    }
}

/*
 * Process-wide static state shared between screens: the current menu selections, cycle and period
 * lengths, the date parts as strings and the logged cycles. It is held only in memory. startTime
 * is captured from AppUtils.nowMillis() when the class is first initialised.
 */
package com.sm.pinkprideapp.config;

import com.sm.pinkprideapp.model.Tally;
import com.sm.pinkprideapp.utility.AppUtils;

import java.util.ArrayList;

public class AppSettings {
    public static boolean showIntro = true;
    public static String selectedOptionTitle;
    public static int cycleDay;
    public static String selectedSubOptionTitle;
    public static String selectedContentId;
    public static String selectedImage;
    public static int averageCycleLength;
    public static int averagePeriodLength;
    public static int periodLength;
    public static int cycleLength;
    public static String currentMonth;
    public static String currentDay;
    public static String currentYear;
    public static String currentWeekDay;

    public static long startTime = AppUtils.nowMillis();
    public static ArrayList<Tally> loggedCycles = new ArrayList<>();
    public static long nextPeriodTime;
}

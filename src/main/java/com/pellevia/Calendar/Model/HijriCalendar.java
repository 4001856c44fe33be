package com.pellevia.Calendar.Model;

import android.content.Context;

import com.pellevia.MarocAthan.R;

/**
 * Converts a Gregorian date to the tabular (arithmetic) Islamic calendar. getHijriDate holds the
 * result of the last conversion for getDay, getMonthS and getYear.
 */
public class HijriCalendar {
    /**
     * Julian day number of 1 Muharram 1 (16 July 622, Julian calendar).
     */
    private static final int ISLAMIC_EPOCH = 1948440;

    private static int day;
    private static int month;
    private static int year;

    /**
     * Converts year, month (1 to 12) and day; returns 1 when the date was converted.
     */
    public static int getHijriDate(int gregorianYear, int gregorianMonth, int gregorianDay) {
        int a = (14 - gregorianMonth) / 12;
        int y = gregorianYear + 4800 - a;
        int m = gregorianMonth + 12 * a - 3;
        int julianDay = gregorianDay + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
        if (julianDay < ISLAMIC_EPOCH)
            return 0;

        year = (30 * (julianDay - ISLAMIC_EPOCH) + 10646) / 10631;
        month = Math.min(12, (int) Math.ceil((julianDay - 29 - toJulianDay(year, 1, 1)) / 29.5) + 1);
        day = julianDay - toJulianDay(year, month, 1) + 1;
        return 1;
    }

    private static int toJulianDay(int hijriYear, int hijriMonth, int hijriDay) {
        return hijriDay + (int) Math.ceil(29.5 * (hijriMonth - 1)) + (hijriYear - 1) * 354
                + (3 + 11 * hijriYear) / 30 + ISLAMIC_EPOCH - 1;
    }

    public static int getDay() {
        return day;
    }

    public static int getYear() {
        return year;
    }

    /**
     * The month's name in the current language.
     */
    public static String getMonthS(Context context) {
        return context.getResources().getStringArray(R.array.hijri_months)[month - 1];
    }
}

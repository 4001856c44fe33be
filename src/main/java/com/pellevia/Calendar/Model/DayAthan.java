package com.pellevia.Calendar.Model;

import com.pellevia.Core.Singleton.Constants;

import java.util.Calendar;

/**
 * One day of the calendar: the day and its five prayer times as "HH:mm". The day's text is fixed
 * when it is built, since the screens shift the Calendar for the Hijri date.
 */
public class DayAthan {
    private Calendar date;
    private String day;
    private String sobh;
    private String dohr;
    private String asr;
    private String maghrib;
    private String isha;

    public DayAthan(Calendar date, String sobh, String dohr, String asr, String maghrib, String isha) {
        this.date = date;
        this.day = Constants.dayFormatList.format(date.getTime());
        this.sobh = sobh;
        this.dohr = dohr;
        this.asr = asr;
        this.maghrib = maghrib;
        this.isha = isha;
    }

    public String getDay() {
        return day;
    }

    public Calendar getDate() {
        return date;
    }

    public String getSobh() {
        return sobh;
    }

    public String getDohr() {
        return dohr;
    }

    public String getAsr() {
        return asr;
    }

    public String getMaghrib() {
        return maghrib;
    }

    public String getIsha() {
        return isha;
    }
}

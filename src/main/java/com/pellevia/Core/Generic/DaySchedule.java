/*
 * Holds one day's prayer times as Calendar values, along with the day itself and sunrise and
 * sunset. The string constructor parses database strings through PrayTimesUtils, but it leaves
 * Shorouk and Ghouroub null until their setters are called. The no-arg constructor fills every
 * field with the current instant. equals compares times to the millisecond.
 */
package com.pellevia.Core.Generic;

import com.pellevia.Athan.Utils.PrayTimesUtils;

import java.util.Calendar;

public class DaySchedule {
    private Calendar DateAthan;
    private Calendar Sobh;
    private Calendar Shorouk;
    private Calendar Ghouroub;
    private Calendar Dohr;
    private Calendar Asr;
    private Calendar Maghrib;
    private Calendar Isha;

    /**
     * The day string goes through getCalendarDayFromDbStringFormat, while each prayer string goes
     * through getCalendarDateFromDbStringFormat.
     */
    public DaySchedule(String dateAthan, String sobhStr, String dohrStr, String asrStr, String maghribStr, String ishaStr) {
        DateAthan = PrayTimesUtils.getCalendarDayFromDbStringFormat(dateAthan);

        Sobh = PrayTimesUtils.getCalendarDateFromDbStringFormat(sobhStr);

        Dohr = PrayTimesUtils.getCalendarDateFromDbStringFormat(dohrStr);

        Asr = PrayTimesUtils.getCalendarDateFromDbStringFormat(asrStr);

        Maghrib = PrayTimesUtils.getCalendarDateFromDbStringFormat(maghribStr);

        Isha = PrayTimesUtils.getCalendarDateFromDbStringFormat(ishaStr);
    }

    /**
     * All eight fields get separate Calendar objects, each set to the moment of construction, so
     * none of them is null.
     */
    public DaySchedule() {
        DateAthan = Calendar.getInstance();
        Sobh = Calendar.getInstance();
        Shorouk = Calendar.getInstance();
        Ghouroub = Calendar.getInstance();
        Dohr = Calendar.getInstance();
        Asr = Calendar.getInstance();
        Maghrib = Calendar.getInstance();
        Isha = Calendar.getInstance();
    }

    @Override
    public boolean equals(Object object) {
        // Compares Shorouk and the five prayer times to the millisecond. DateAthan and Ghouroub
        // are not compared. Anything but a DaySchedule is not equal, and a Shorouk left null by
        // the string constructor only equals another null one.
        if (!(object instanceof DaySchedule))
            return false;
        DaySchedule ds = (DaySchedule) object;

        if (this.Shorouk != ds.getShorouk() && (this.Shorouk == null || ds.getShorouk() == null
                || this.Shorouk.getTimeInMillis() != ds.getShorouk().getTimeInMillis()))
            return false;

        // These getters are called on the other schedule without null checks, so both schedules
        // need all five prayer times set.
        if (this.Sobh.getTimeInMillis() != ds.getSobh().getTimeInMillis())
            return false;

        if (this.Dohr.getTimeInMillis() != ds.getDohr().getTimeInMillis())
            return false;

        if (this.Asr.getTimeInMillis() != ds.getAsr().getTimeInMillis())
            return false;

        if (this.Maghrib.getTimeInMillis() != ds.getMaghrib().getTimeInMillis())
            return false;

        if (this.Isha.getTimeInMillis() != ds.getIsha().getTimeInMillis())
            return false;

        return true;
    }

    public Calendar getDateAthan() {
        return DateAthan;
    }

    /**
     * Setters store the given Calendar reference, so later changes made by the caller show up in
     * this schedule.
     */
    public void setDateAthan(Calendar dateAthan) {
        DateAthan = dateAthan;
    }

    public Calendar getDohr() {
        return Dohr;
    }

    public void setDohr(Calendar dohr) {
        Dohr = dohr;
    }

    public Calendar getSobh() {
        return Sobh;
    }

    public void setSobh(Calendar sobh) {
        Sobh = sobh;
    }

    public Calendar getAsr() {
        return Asr;
    }

    public void setAsr(Calendar asr) {
        Asr = asr;
    }

    public Calendar getMaghrib() {
        return Maghrib;
    }

    public void setMaghrib(Calendar maghrib) {
        Maghrib = maghrib;
    }

    public Calendar getIsha() {
        return Isha;
    }

    public void setIsha(Calendar isha) {
        Isha = isha;
    }

    public Calendar getShorouk() {
        return Shorouk;
    }

    public void setShorouk(Calendar shorouk) {
        Shorouk = shorouk;
    }

    /**
     * The setter is spelled setGouroub but writes the same Ghouroub field that getGhouroub
     * returns.
     */
    public void setGouroub(Calendar gouroub) {
        Ghouroub = gouroub;
    }

    public Calendar getGhouroub() {
        return Ghouroub;
    }
}

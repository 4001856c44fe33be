package com.pellevia.Athan.Utils;

import android.content.Context;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.pellevia.Calendar.Model.DayAthan;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.MarocAthan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Prayer times of the cities of R.array.Ville_Values, computed with the Moroccan ministry's angles
 * (Fajr 19°, Isha 17°, standard Asr). Times are Moroccan clock times: GMT plus the given offset.
 */
public class PrayTimesUtils {
    private static final String DAY_FORMAT = "dd/MM/yyyy";
    private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm";

    /**
     * Today's schedule for the city, or null when the city is not in the city list.
     */
    public static DaySchedule getDayScheduleByCity(Context context, String ville, boolean gmt1) {
        Coordinates coordinates = getCoordinates(context, ville);
        if (coordinates == null)
            return null;

        Calendar today = Calendar.getInstance();
        PrayerTimes times = getPrayerTimes(coordinates, today);
        double offsetHours = gmt1 ? 1.0 : 0.0;

        String maghrib = clock(times.maghrib, offsetHours, DATE_FORMAT);
        DaySchedule daySchedule = new DaySchedule(new SimpleDateFormat(DAY_FORMAT, Locale.ENGLISH).format(today.getTime()),
                clock(times.fajr, offsetHours, DATE_FORMAT), clock(times.dhuhr, offsetHours, DATE_FORMAT),
                clock(times.asr, offsetHours, DATE_FORMAT), maghrib, clock(times.isha, offsetHours, DATE_FORMAT));
        daySchedule.setShorouk(getCalendarDateFromDbStringFormat(clock(times.sunrise, offsetHours, DATE_FORMAT)));
        // Sunset is the maghrib time: no minutes are added to it.
        daySchedule.setGouroub(getCalendarDateFromDbStringFormat(maghrib));
        return daySchedule;
    }

    /**
     * One DayAthan a day for the given number of days from the given day; empty for an unknown
     * city.
     */
    public static List<DayAthan> getMonthAthans(Context context, String ville, Calendar from, double offsetHours, int days) {
        List<DayAthan> dayAthans = new ArrayList<>();
        Coordinates coordinates = getCoordinates(context, ville);
        if (coordinates == null)
            return dayAthans;

        for (int i = 0; i < days; i++) {
            Calendar day = (Calendar) from.clone();
            day.add(Calendar.DATE, i);
            PrayerTimes times = getPrayerTimes(coordinates, day);
            dayAthans.add(new DayAthan(day, clock(times.fajr, offsetHours, "HH:mm"), clock(times.dhuhr, offsetHours, "HH:mm"),
                    clock(times.asr, offsetHours, "HH:mm"), clock(times.maghrib, offsetHours, "HH:mm"),
                    clock(times.isha, offsetHours, "HH:mm")));
        }
        return dayAthans;
    }

    /**
     * Parses a day written as "dd/MM/yyyy".
     */
    public static Calendar getCalendarDayFromDbStringFormat(String day) {
        return parse(day, DAY_FORMAT);
    }

    /**
     * Parses a clock time written as "dd/MM/yyyy HH:mm".
     */
    public static Calendar getCalendarDateFromDbStringFormat(String date) {
        return parse(date, DATE_FORMAT);
    }

    private static Calendar parse(String text, String pattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text));
            return calendar;
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a " + pattern + " date: " + text, e);
        }
    }

    private static Coordinates getCoordinates(Context context, String ville) {
        int index = Arrays.asList(context.getResources().getStringArray(R.array.Ville_Values)).indexOf(ville);
        if (index < 0)
            return null;
        String[] latLng = context.getResources().getStringArray(R.array.Ville_coordinates)[index].split(",");
        return new Coordinates(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
    }

    private static PrayerTimes getPrayerTimes(Coordinates coordinates, Calendar day) {
        DateComponents date = new DateComponents(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        return new PrayerTimes(coordinates, date, new CalculationParameters(19.0, 17.0));
    }

    /**
     * The clock time of an instant at GMT plus offsetHours.
     */
    private static String clock(Date instant, double offsetHours, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(instant.getTime() + (long) (offsetHours * 3600000)));
    }
}

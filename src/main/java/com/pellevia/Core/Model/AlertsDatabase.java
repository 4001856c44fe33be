/*
 * Builds the app's alerts from one day's prayer times and the saved preferences: the five prayers,
 * a reminder before each, and the joumouaa, adkar sabah, adkar massae, shour and reveil alerts.
 * GetAlerts and GetAlertById both rebuild the shared static list through InitAlerts. InitAlerts
 * loads preferences, fetches a schedule when none is given, and pairs each fixed id with a Salat
 * for display and an AlertProperties for scheduling. Builders that shift a time clone the
 * schedule's Calendar first, so the schedule is not moved. getNextSalat works separately and picks
 * the first prayer still ahead of the current time.
 */
package com.pellevia.Core.Model;

import android.content.Context;
import android.net.Uri;

import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Core.Generic.Alert;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.MarocAthan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the fifteen alerts on every call, with the current settings, and keeps them in a static
 * list.
 */
public class AlertsDatabase {

    /**
     * These ids are what GetAlertById matches against. Each must stay unique, because the lookup
     * returns the first match.
     */
    public static final int sobh_alert_id = 1;
    public static final int dohr_alert_id = 2;
    public static final int asr_alert_id = 3;
    public static final int maghrib_alert_id = 4;
    public static final int isha_alert_id = 5;
    public static final int pre_sobh_alert_id = 6;
    public static final int pre_dohr_alert_id = 7;
    public static final int pre_asr_alert_id = 8;
    public static final int pre_maghrib_alert_id = 9;
    public static final int pre_isha_alert_id = 10;
    public static final int joumouaa_alert_id = 11;
    public static final int reveil_alert_id = 12;
    public static final int adkar_sabah_alert_id = 13;
    public static final int adkar_massae_alert_id = 14;
    public static final int shour_alert_id = 15;
    /**
     * Rebuilt on every call, from the DaySchedule given or else today's for the saved city, so
     * that each new day and each change of settings gets its own times and sounds.
     */
    private static List<Alert> alerts;

    /**
     * Returns null when no alert has this id. A null schedule builds the alerts for today.
     */
    public static Alert GetAlertById(int id, DaySchedule daySchedule, Context context) {
        // Rebuilding assigns a new list, so a list returned by an earlier GetAlerts call is left
        // as it was and is simply no longer the shared one.
        InitAlerts(daySchedule, context);
        // Linear scan in insertion order. For example, id 12 is found last, because reveilAlert is
        // added after the shour alert (id 15).
        for (Alert alert : alerts) {
            if (alert.getId() == id) return alert;
        }

        return null;
    }

    /**
     * Returns the static list itself, not a copy. Changes a caller makes to it last only until the
     * next call rebuilds the list.
     */
    public static List<Alert> GetAlerts(DaySchedule daySchedule, Context context) {

        InitAlerts(daySchedule, context);

        return alerts;
    }

    private static void InitAlerts(DaySchedule daySchedule, Context context) {

        // A fresh list on each call keeps entries from piling up over repeated calls.
        alerts = new ArrayList<>();
        // Preferences must be loaded before the schedule lookup and before the sound and minute
        // settings that every builder below reads.
        Preferences.initializePreferences(context);

        if ( daySchedule == null )
            daySchedule = PrayTimesUtils.getDayScheduleByCity( context, Preferences.Ville, Preferences.gmt1_activated);

        // Each prayer alert pairs display data from GetSalatByName with scheduling data. Its
        // properties hold the schedule's own Calendar, not a copy.
        Alert sobhAlert = new Alert(sobh_alert_id, GetSalatByName("SOBH"), GetSalatAlertPropertiesBySalatName("SOBH", daySchedule, context));
        Alert dohrAlert = new Alert(dohr_alert_id, GetSalatByName("DOHR"), GetSalatAlertPropertiesBySalatName("DOHR", daySchedule, context));
        Alert asrAlert = new Alert(asr_alert_id, GetSalatByName("ASR"), GetSalatAlertPropertiesBySalatName("ASR", daySchedule, context));
        Alert maghribAlert = new Alert(maghrib_alert_id, GetSalatByName("MAGHRIB"), GetSalatAlertPropertiesBySalatName("MAGHRIB", daySchedule, context));
        Alert ishaAlert = new Alert(isha_alert_id, GetSalatByName("ISHA"), GetSalatAlertPropertiesBySalatName("ISHA", daySchedule, context));
        // Pre-prayer alerts reuse the same Salat display data. The pre-salat builder has no SOBH
        // branch, so this alert comes back with a null time and alarm id 0.
        Alert preSobhAlert = new Alert(pre_sobh_alert_id, GetSalatByName("SOBH"), GetPreSalatAlertPropertiesBySalatName("SOBH", daySchedule, context));
        Alert preDohrAlert = new Alert(pre_dohr_alert_id, GetSalatByName("DOHR"), GetPreSalatAlertPropertiesBySalatName("DOHR", daySchedule, context));
        Alert preAsrAlert = new Alert(pre_asr_alert_id, GetSalatByName("ASR"), GetPreSalatAlertPropertiesBySalatName("ASR", daySchedule, context));
        Alert preMaghribAlert = new Alert(pre_maghrib_alert_id, GetSalatByName("MAGHRIB"), GetPreSalatAlertPropertiesBySalatName("MAGHRIB", daySchedule, context));
        Alert preIshaAlert = new Alert(pre_isha_alert_id, GetSalatByName("ISHA"), GetPreSalatAlertPropertiesBySalatName("ISHA", daySchedule, context));
        // The remaining alerts are not tied to one Salat and carry null there, so code reading an
        // alert's Salat has to allow for null.
        Alert joumouaaAlert = new Alert(joumouaa_alert_id, null, GetJoumouaAlertProperties(daySchedule, context));
        Alert adkarSabahAlert = new Alert(adkar_sabah_alert_id, null, GetAdkarSabahAlertProperties(daySchedule, context));
        Alert adkarMassaeAlert = new Alert(adkar_massae_alert_id, null, GetAdkarMassaeAlertProperties(daySchedule, context));
        Alert shourAlert = new Alert(shour_alert_id, null, GetShourAlertProperties(daySchedule, context));
        Alert reveilAlert = new Alert(reveil_alert_id, null, GetReveilAlertProperties(daySchedule, context));

        // The add order sets the order GetAlerts callers see: ids 1 to 11, then 13, 14, 15 and
        // finally 12.
        alerts.add(sobhAlert);
        alerts.add(dohrAlert);
        alerts.add(asrAlert);
        alerts.add(maghribAlert);
        alerts.add(ishaAlert);
        alerts.add(preSobhAlert);
        alerts.add(preDohrAlert);
        alerts.add(preAsrAlert);
        alerts.add(preMaghribAlert);
        alerts.add(preIshaAlert);
        alerts.add(joumouaaAlert);
        alerts.add(adkarSabahAlert);
        alerts.add(adkarMassaeAlert);
        alerts.add(shourAlert);
        alerts.add(reveilAlert);
    }

    /**
     * Returns a Salat filled with the drawables, menu colour, text and parts count for one of five
     * names, matched case-sensitively. Any other name gives an empty Salat with no name rather
     * than null. No time is set here; getNextSalat adds it.
     */
    public static Salat GetSalatByName(String name) {

        Salat salat = new Salat();

        if (name.equals("SOBH")) {

            salat.setImageResource(R.drawable.sobh_back);
            salat.setSkyImageResource(R.drawable.sobh_sky_back);
            salat.setAthanBackgroundImageResource(R.drawable.sobh_back_athan);
            salat.setAthanSkyBackgroundImageResource(R.drawable.sobh_sky_back_athan);
            salat.setAthanImageResource(R.drawable.sobh);
            salat.setMenuBackgroundResource(R.color.prayers_menu_background_sobh);
            salat.setParts(2);
            salat.setTextResource(R.string.sobh);
            salat.setName("SOBH");

        } else if (name.equals("DOHR")) {

            salat.setImageResource(R.drawable.dohr_back);
            salat.setSkyImageResource(R.drawable.dohr_sky_back);
            salat.setAthanBackgroundImageResource(R.drawable.dohr_back_athan);
            salat.setAthanSkyBackgroundImageResource(R.drawable.dohr_sky_back_athan);
            salat.setMenuBackgroundResource(R.color.prayers_menu_background_dohr);
            salat.setAthanImageResource(R.drawable.dohr);
            salat.setParts(4);
            salat.setTextResource(R.string.dohr);
            salat.setName("DOHR");

        } else if (name.equals("ASR")) {

            salat.setImageResource(R.drawable.asr_back);
            salat.setSkyImageResource(R.drawable.asr_sky_back);
            salat.setAthanBackgroundImageResource(R.drawable.asr_back_athan);
            salat.setAthanSkyBackgroundImageResource(R.drawable.asr_sky_back_athan);
            salat.setAthanImageResource(R.drawable.asr);
            salat.setMenuBackgroundResource(R.color.prayers_menu_background_asr);
            salat.setParts(4);
            salat.setTextResource(R.string.asr);
            salat.setName("ASR");

        } else if (name.equals("MAGHRIB")) {

            salat.setImageResource(R.drawable.maghrib_back);
            salat.setSkyImageResource(R.drawable.maghrib_sky_back);
            salat.setAthanBackgroundImageResource(R.drawable.maghrib_back_athan);
            salat.setAthanSkyBackgroundImageResource(R.drawable.maghrib_sky_back_athan);
            salat.setAthanImageResource(R.drawable.maghrib);
            salat.setMenuBackgroundResource(R.color.prayers_menu_background_maghrib);
            salat.setParts(3);
            salat.setTextResource(R.string.maghrib);
            salat.setName("MAGHRIB");

        } else if (name.equals("ISHA")) {

            salat.setImageResource(R.drawable.ishaa_back);
            salat.setSkyImageResource(R.drawable.ishaa_sky_back);
            salat.setAthanImageResource(R.drawable.ishaa);
            salat.setAthanBackgroundImageResource(R.drawable.ishaa_back_athan);
            salat.setAthanSkyBackgroundImageResource(R.drawable.ishaa_sky_back_athan);
            salat.setMenuBackgroundResource(R.color.prayers_menu_background_isha);
            salat.setName("ISHA");
            salat.setTextResource(R.string.isha);
            salat.setParts(4);
        }

        return salat;
    }

    /**
     * Builds the athan alert for one prayer: fixed type, notification id and strings, a sound
     * resolved from mouadin_alert_path, then the prayer's time and alarm id. An unknown name keeps
     * the sound but leaves the time null and the alarm id 0.
     */
    public static AlertProperties GetSalatAlertPropertiesBySalatName(String name, DaySchedule daySchedule, Context context) {

        AlertProperties properties = new AlertProperties();

        properties.setAlertType( Constants.AlertTypeSalat );
        properties.setNotificationId( Constants.AthanNotificationID );
        properties.setTitleResource(R.string.app_name );
        properties.setDescriptionResource(R.string.AthanNotificationText );

        // Resolves the athan sound. A leading "/" means a file path, "content" a content URI; any
        // other value is a raw resource name. Missing files, contents or resources fall back to
        // raw/abd.
        if (Preferences.mouadin_alert_path.startsWith("/")) {

            // The stored path is set first and replaced only if the file no longer exists.
            properties.setSound(Preferences.mouadin_alert_path);
            File file = new File(Preferences.mouadin_alert_path);

            if (!file.exists()) {
                properties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/abd");
            }
        } else if (!Preferences.mouadin_alert_path.startsWith("content")) {

            properties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/" + Preferences.mouadin_alert_path);
            // A bundled sound is looked up among the raw resources, not on the file system
            int rawId = context.getResources().getIdentifier(Preferences.mouadin_alert_path, "raw", context.getApplicationContext().getPackageName());

            // getIdentifier returns 0 when no raw resource has that name.
            if (rawId == 0) {
                properties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/abd");
            }
        } else {

            properties.setSound(Preferences.mouadin_alert_path);

            // A content URI names no file: its provider tells whether it still holds the sound.
            if (context.getContentResolver().getType(Uri.parse(Preferences.mouadin_alert_path)) == null) {
                properties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/abd");
            }
        }

        if (name.equals("SOBH")) {

            // The schedule's Calendar is stored as is, so changing this time later would also move
            // the schedule's sobh.
            properties.setTime(daySchedule.getSobh());
            properties.setInfoResource(R.string.sobh);
            properties.setAlarmId(Constants.sobhSalatAlarmIdentifier);

        } else if (name.equals("DOHR")) {

            properties.setTime(daySchedule.getDohr());
            properties.setInfoResource(R.string.dohr);
            properties.setAlarmId(Constants.dohrSalatAlarmIdentifier);

        } else if (name.equals("ASR")) {

            properties.setTime(daySchedule.getAsr());
            properties.setInfoResource(R.string.asr);
            properties.setAlarmId(Constants.asrSalatAlarmIdentifier);

        } else if (name.equals("MAGHRIB")) {

            properties.setTime(daySchedule.getMaghrib());
            properties.setInfoResource(R.string.maghrib);
            properties.setAlarmId(Constants.maghribSalatAlarmIdentifier);

        } else if (name.equals("ISHA")) {

            properties.setTime(daySchedule.getIsha());
            properties.setInfoResource(R.string.isha);
            properties.setAlarmId(Constants.ishaSalatAlarmIdentifier);
        }

        return properties;
    }

    /**
     * Builds the reminder shown before a prayer. Its time is a clone of the prayer time minus that
     * prayer's configured minutes. Only DOHR, ASR, MAGHRIB and ISHA have branches; any other name,
     * SOBH included, returns properties with a sound but a null time and alarm id 0.
     */
    public static AlertProperties GetPreSalatAlertPropertiesBySalatName(String name, DaySchedule daySchedule, Context context) {

        AlertProperties properties = new AlertProperties();

        properties.setAlertType( Constants.AlertTypePreSalat );
        properties.setNotificationId( Constants.RappelSalatNotificationID );
        properties.setTitleResource(R.string.app_name );
        properties.setDescriptionResource(R.string.alert_avant_priere );

        // Only the exact value beep maps to the bundled raw/beep. Any other value is used as the
        // sound exactly as stored, without the existence checks the athan sound goes through.
        if (Preferences.notification_alert_path.compareTo("beep") == 0)
            properties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/beep");
        else properties.setSound(Preferences.notification_alert_path);

        if (name.equals("DOHR")) {

            // Cloning keeps the schedule's Calendar unchanged. For example, dohr at 13:30 with 15
            // configured minutes gives 13:15, and Calendar.add carries across hour or day
            // boundaries.
            Calendar calendar = (Calendar) daySchedule.getDohr().clone();
            calendar.add(Calendar.MINUTE, -Preferences.alert_pre_dohr_minutes);
            properties.setTime(calendar);
            properties.setInfoResource(R.string.dohr);
            properties.setAlarmId(Constants.dohrPreSalatAlarmIdentifier);

        } else if (name.equals("ASR")) {

            Calendar calendar = (Calendar) daySchedule.getAsr().clone();
            calendar.add(Calendar.MINUTE, -Preferences.alert_pre_asr_minutes);
            properties.setTime(calendar);
            properties.setInfoResource(R.string.asr);
            properties.setAlarmId(Constants.asrPreSalatAlarmIdentifier);

        } else if (name.equals("MAGHRIB")) {

            Calendar calendar = (Calendar) daySchedule.getMaghrib().clone();
            calendar.add(Calendar.MINUTE, -Preferences.alert_pre_maghrib_minutes);
            properties.setTime(calendar);
            properties.setInfoResource(R.string.maghrib);
            properties.setAlarmId(Constants.maghribPreSalatAlarmIdentifier);

        } else if (name.equals("ISHA")) {

            Calendar calendar = (Calendar) daySchedule.getIsha().clone();
            calendar.add(Calendar.MINUTE, -Preferences.alert_pre_isha_minutes);
            properties.setTime(calendar);
            properties.setInfoResource(R.string.isha);
            // Only the ISHA reminder sets a vibration pattern. The others leave it null, which
            // writeToParcel turns into an empty array.
            properties.setVibrationPattern(new long[]{100, 200});
            properties.setAlarmId(Constants.ishaPreSalatAlarmIdentifier);
        }

        return properties;
    }

    /**
     * Builds the joumouaa alert one hour before the day's dohr, with the info text set to dohr.
     */
    public static AlertProperties GetJoumouaAlertProperties(DaySchedule daySchedule, Context context) {

        AlertProperties properties = new AlertProperties();

        properties.setAlertType( Constants.AlertTypeJoumouaa);
        properties.setNotificationId( Constants.RappelJoumouaNotificationID );
        properties.setTitleResource(R.string.app_name );
        properties.setDescriptionResource(R.string.rappelJoumoua);
        // For example, dohr at 13:30 gives 12:30. The clone leaves the schedule's dohr untouched.
        Calendar calendar = (Calendar) daySchedule.getDohr().clone();
        calendar.add( Calendar.MINUTE, -60 );
        properties.setTime( calendar);

        // Same three-way sound resolution as GetSalatAlertPropertiesBySalatName, with raw/abd as
        // the fallback. Keeping both in step keeps this alert on the same sound as the athan.
        if (Preferences.mouadin_alert_path.startsWith("/")) {

            properties.setSound(Preferences.mouadin_alert_path);
            File file = new File(Preferences.mouadin_alert_path);

            if (!file.exists()) {
                properties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/abd");
            }
        } else if (!Preferences.mouadin_alert_path.startsWith("content")) {

            properties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/" + Preferences.mouadin_alert_path);
            // A bundled sound is looked up among the raw resources, not on the file system
            int rawId = context.getResources().getIdentifier(Preferences.mouadin_alert_path, "raw", context.getApplicationContext().getPackageName());

            if (rawId == 0) {
                properties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/abd");
            }
        } else {

            properties.setSound(Preferences.mouadin_alert_path);

            // A content URI names no file: its provider tells whether it still holds the sound.
            if (context.getContentResolver().getType(Uri.parse(Preferences.mouadin_alert_path)) == null) {
                properties.setSound("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/abd");
            }
        }

        properties.setInfoResource( R.string.dohr);
        properties.setAlarmId(Constants.joumouaAlarmIdentifier);

        return properties;
    }

    /**
     * Sets the shour alert to sobh minus alert_shour_minutes. For example, sobh at 05:10 with 30
     * minutes gives 04:40, and Calendar.add rolls back into the previous day if the minutes cross
     * midnight.
     */
    public static AlertProperties GetShourAlertProperties(DaySchedule daySchedule, Context context) {

        AlertProperties properties = new AlertProperties();
        properties.setAlertType(Constants.AlertTypeShour);
        properties.setNotificationId(Constants.RappelShourNotificationId);
        properties.setTitleResource(R.string.app_name);
        properties.setDescriptionResource(R.string.rappelShourSummary);
        Calendar calendar = (Calendar) daySchedule.getSobh().clone();
        calendar.add(Calendar.MINUTE, -Preferences.alert_shour_minutes);
        properties.setTime(calendar);
        properties.setSound("");
        properties.setInfoResource(R.string.rappelShour);
        properties.setAlarmId(Constants.shourAlarmIdentifier);

        return properties;
    }

    /**
     * Sets the reveil alert to sobh minus alert_reveil_minutes_before_fajr, and uses the ringFajr
     * preference as the sound exactly as stored, with no existence check.
     */
    public static AlertProperties GetReveilAlertProperties(DaySchedule daySchedule, Context context) {

        AlertProperties properties = new AlertProperties();
        properties.setAlertType(Constants.AlertTypeReveil);
        properties.setNotificationId(Constants.ReveilFajrNotificationId);
        properties.setTitleResource(R.string.app_name);
        properties.setDescriptionResource(R.string.reveilSobhNotification);
        Calendar calendar = (Calendar) daySchedule.getSobh().clone();
        calendar.add(Calendar.MINUTE, -Preferences.alert_reveil_minutes_before_fajr);
        properties.setTime(calendar);
        properties.setSound(Preferences.ringFajr);
        properties.setInfoResource(R.string.sobh);
        properties.setAlarmId(Constants.reveilAlertIdentifier);

        return properties;
    }

    /**
     * Compares each prayer time with the current time in day order and returns the first one still
     * ahead, with its time in milliseconds. A time equal to now counts as passed, because after()
     * is strict. Since the checks run in order, the result is right only when the times rise from
     * sobh to isha.
     */
    public static Salat getNextSalat(DaySchedule daySchedule) {

        Calendar now = Calendar.getInstance();

        Salat salat = null;

        if (daySchedule.getSobh().after(now)) {

            salat = GetSalatByName("SOBH");
            salat.setTime(daySchedule.getSobh().getTimeInMillis());

        } else if (daySchedule.getDohr().after(now)) {

            salat = GetSalatByName("DOHR");
            salat.setTime(daySchedule.getDohr().getTimeInMillis());

        } else if (daySchedule.getAsr().after(now)) {

            salat = GetSalatByName("ASR");
            salat.setTime(daySchedule.getAsr().getTimeInMillis());

        } else if (daySchedule.getMaghrib().after(now)) {

            salat = GetSalatByName("MAGHRIB");
            salat.setTime(daySchedule.getMaghrib().getTimeInMillis());

        } else if (daySchedule.getIsha().after(now)) {

            salat = GetSalatByName("ISHA");
            salat.setTime(daySchedule.getIsha().getTimeInMillis());

        } else {
            // After isha, the next prayer is tomorrow's sobh
            salat = GetSalatByName("SOBH");
            // Cloning before adding a day leaves the schedule's sobh unchanged. Today's sobh clock
            // time is reused, so 05:10 today becomes 05:10 tomorrow.
            Calendar calendar = (Calendar) daySchedule.getSobh().clone();
            calendar.add(Calendar.DATE, 1);
            salat.setTime(calendar.getTimeInMillis());
        }
        return salat;
    }

    /**
     * Sets the adkar massae alert 40 minutes after isha. For example, isha at 20:50 gives 21:30,
     * and an isha after 23:20 pushes the alert into the next day.
     */
    public static AlertProperties GetAdkarMassaeAlertProperties(DaySchedule daySchedule, Context context) {

        AlertProperties properties = new AlertProperties();
        properties.setAlertType(Constants.AlertTypeAdkarMassae);
        properties.setNotificationId(Constants.AdkarMassaeNotificationId);
        properties.setTitleResource(R.string.app_name);
        properties.setDescriptionResource(R.string.adkarMassaeNotification);
        Calendar calendar = (Calendar) daySchedule.getIsha().clone();
        calendar.add(Calendar.MINUTE, 40);
        properties.setTime(calendar);
        properties.setSound("");
        properties.setInfoResource(R.string.hadith_menu);
        properties.setAlarmId(Constants.adkarMassaeAlarmIdentifier);

        return properties;
    }

    /**
     * Sets the adkar sabah alert 240 minutes before dohr. For example, dohr at 13:30 gives 09:30.
     * The clone leaves the schedule's dohr as it was.
     */
    public static AlertProperties GetAdkarSabahAlertProperties(DaySchedule daySchedule, Context context) {

        AlertProperties properties = new AlertProperties();
        properties.setAlertType(Constants.AlertTypeAdkarSabah);
        properties.setNotificationId(Constants.AdkarMassaeNotificationId);
        properties.setTitleResource(R.string.app_name);
        properties.setDescriptionResource(R.string.adkarSabahNotification);
        Calendar calendar = (Calendar) daySchedule.getDohr().clone();
        calendar.add(Calendar.MINUTE, -240);
        properties.setTime(calendar);
        properties.setSound("");
        properties.setInfoResource(R.string.hadith_menu);
        properties.setAlarmId(Constants.adkarSabahAlarmIdentifier);

        return properties;
    }

}

/*
 * Copies every setting from the default SharedPreferences into public static fields that the alert
 * and screen code reads directly. initializePreferences must run before those fields are read,
 * since until then they hold Java defaults (false, 0, null). Booleans and strings come straight
 * from the store; minute values go through minutes, because the screens save them as text.
 */
package com.pellevia.Core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The saved settings as static fields. initializePreferences reads them again on every call, so a
 * change made in the settings screens takes effect at once. Keys and defaults are the ones the
 * preference screens (res/xml) use.
 */
public class Preferences {

    /**
     * Stays false until the first full read, so code can tell whether the fields below have been
     * loaded.
     */
    public static boolean isInitialised = false;

    public static String Ville;
    public static boolean iArabic;
    public static boolean gmt1_activated;

    public static boolean salat_alerts_activated;
    public static boolean alert_sobh_activated;
    public static boolean alert_dohr_activated;
    public static boolean alert_asr_activated;
    public static boolean alert_maghrib_activated;
    public static boolean alert_isha_activated;
    public static String mouadin_alert_path;

    public static boolean pre_salat_alerts_activated;
    public static boolean alert_pre_dohr_activated;
    public static boolean alert_pre_asr_activated;
    public static boolean alert_pre_maghrib_activated;
    public static boolean alert_pre_isha_activated;
    public static int alert_pre_dohr_minutes;
    public static int alert_pre_asr_minutes;
    public static int alert_pre_maghrib_minutes;
    public static int alert_pre_isha_minutes;
    public static String notification_alert_path;

    public static boolean alert_joumouaa_activated;
    public static boolean rappel_adkar_sabah;
    public static boolean rappel_adkar_massae;

    public static boolean alert_reveil_activated;
    public static int alert_reveil_minutes_before_fajr;
    public static String ringFajr;
    public static int alert_shour_minutes;

    public static boolean mode_salat_activated;
    public static int minutes_after_salat_to_activate_salat_mode;
    public static int salat_mode_duration;

    public static void initializePreferences(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A fresh install, with nothing saved yet, gets Casablanca and has its times computed for
        // that city.
        Ville = prefs.getString("listVille", "Casablanca");
        iArabic = prefs.getBoolean("iArabic", false);
        // Defaults to on, so times are shown at GMT plus one hour until the user turns it off.
        gmt1_activated = prefs.getBoolean("gmt1_activated", true);

        // The master switch for the five athan alerts; each prayer also has its own switch below.
        salat_alerts_activated = prefs.getBoolean("salat_alerts_activated", true);
        alert_sobh_activated = prefs.getBoolean("alert_sobh_activated", true);
        alert_dohr_activated = prefs.getBoolean("alert_dohr_activated", true);
        alert_asr_activated = prefs.getBoolean("alert_asr_activated", true);
        alert_maghrib_activated = prefs.getBoolean("alert_maghrib_activated", true);
        alert_isha_activated = prefs.getBoolean("alert_isha_activated", true);
        // The saved mouadin choice; "abd" is used when none was picked.
        mouadin_alert_path = prefs.getString("listMouadin", "abd");

        pre_salat_alerts_activated = prefs.getBoolean("pre_salat_alerts_activated", true);
        alert_pre_dohr_activated = prefs.getBoolean("alert_pre_dohr_activated", true);
        alert_pre_asr_activated = prefs.getBoolean("alert_pre_asr_activated", true);
        alert_pre_maghrib_activated = prefs.getBoolean("alert_pre_maghrib_activated", true);
        alert_pre_isha_activated = prefs.getBoolean("alert_pre_isha_activated", true);
        // Each pre-alert lead time defaults to 15 minutes when nothing is saved.
        alert_pre_dohr_minutes = minutes(prefs, "EditboxDohr", 15);
        alert_pre_asr_minutes = minutes(prefs, "EditboxAsr", 15);
        alert_pre_maghrib_minutes = minutes(prefs, "EditboxMaghrib", 15);
        alert_pre_isha_minutes = minutes(prefs, "EditboxIsha", 15);
        notification_alert_path = prefs.getString("notification_alert_path", "beep");

        alert_joumouaa_activated = prefs.getBoolean("alert_joumouaa_activated", true);
        rappel_adkar_sabah = prefs.getBoolean("rappel_adkar_sabah", true);
        rappel_adkar_massae = prefs.getBoolean("rappel_adkar_massae", true);

        alert_reveil_activated = prefs.getBoolean("alert_reveil_activated", false);
        // The wake-up lead before fajr defaults to 30 minutes.
        alert_reveil_minutes_before_fajr = minutes(prefs, "EditboxFajr", 30);
        ringFajr = prefs.getString("RingFajr", "");
        // The shour reminder lead defaults to 90 minutes.
        alert_shour_minutes = minutes(prefs, "EditboxShour", 90);

        mode_salat_activated = prefs.getBoolean("mode_salat_activated", false);
        // The salat mode starts 10 minutes after the prayer and lasts 30 by default.
        minutes_after_salat_to_activate_salat_mode = minutes(prefs, "EditboxModeSalatDelay", 10);
        salat_mode_duration = minutes(prefs, "EditboxModeSalatDuration", 30);

        // Set last, so the flag turns true only once every field above has been read.
        isInitialised = true;
    }

    /**
     * The minute settings are EditTextPreferences, saved as text; a value that is not a number
     * gives the default.
     */
    private static int minutes(SharedPreferences prefs, String key, int defaultMinutes) {
        // Example: a saved " 20 " trims to 20; "abc" or an empty entry gives the default. A
        // negative number passes as it is.
        try {
            return Integer.parseInt(prefs.getString(key, String.valueOf(defaultMinutes)).trim());
        } catch (NumberFormatException e) {
            return defaultMinutes;
        }
    }
}

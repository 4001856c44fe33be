/*
 * Runs once per start: reads the settings, builds today's prayer schedule for the saved city and
 * programs each alert AlertsDatabase gives for it. It then sets an alarm for 00:01 next day that
 * fires AthanReboot, which starts this service again, and stops.
 */
package com.pellevia.Athan.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Core.Generic.Alert;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;

import java.util.Calendar;

/**
 * Programs today's alerts for the chosen city, then AthanReboot for just after the next midnight
 * so that the next day's alerts get programmed, and stops.
 */
public class AthanService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service can start at boot with no screen open, so the settings are read here rather
        // than assumed loaded.
        Preferences.initializePreferences(this);
        // Null for a city not in the list; then no alert is programmed, but the midnight alarm
        // below is still set.
        DaySchedule daySchedule = PrayTimesUtils.getDayScheduleByCity(this, Preferences.Ville, Preferences.gmt1_activated);
        if (daySchedule != null) {
            for (Alert alert : AlertsDatabase.GetAlerts(daySchedule, this))
                alert.programAlert(this);
        }

        // Example: started at 22:30 on the 5th, this becomes the 6th at 00:01:00; the milliseconds
        // of now are left as they are.
        Calendar nextDay = Calendar.getInstance();
        nextDay.add(Calendar.DATE, 1);
        nextDay.set(Calendar.HOUR_OF_DAY, 0);
        nextDay.set(Calendar.MINUTE, 1);
        nextDay.set(Calendar.SECOND, 0);
        // One fixed request id with FLAG_UPDATE_CURRENT makes each run replace the same pending
        // broadcast, so the next-day alarms do not pile up.
        PendingIntent piReboot = PendingIntent.getBroadcast(this, Constants.AthanRebootReceiverPendingIntentId,
                new Intent(this, AthanReboot.class), PendingIntent.FLAG_UPDATE_CURRENT);
        com.pellevia.Core.Singleton.AlarmManager.GetAlarmManager(this).set(AlarmManager.RTC_WAKEUP, nextDay.getTimeInMillis(), piReboot);

        // stopSelf(startId) stops only if no newer start is waiting, and START_NOT_STICKY keeps a
        // killed service from restarting without an Intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

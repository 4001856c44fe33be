/*
 * Switches the phone into silent salat mode for the number of minutes the user chose. Each start
 * silences the ringer and schedules a wake-up alarm that starts CancelSalatService when the time
 * is up. It also shows a toast with the duration and posts an ongoing notification; a tap on it or
 * its action button ends the mode early through the same service. Preferences must be loaded
 * before salat_mode_duration is read, and the locale must be set before any string is fetched.
 * Both services use Constants.ModeSalatNotificationId, which lets the cancel side remove this
 * notification.
 */
package com.pellevia.Core.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.widget.Toast;

import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.MarocAthan.R;

public class StartSalatService extends Service {

    /**
     * Because this request code and the same intent are reused, starting the mode again replaces
     * the pending alarm instead of adding a second one.
     */
    final int ALARM_IDCANCEL = 1234588;
    Context context;


    public class MyBinder extends Binder {
        StartSalatService getService() {
            return StartSalatService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // This must run before salat_mode_duration is read below, for the alarm time and the
        // toast.
        Preferences.initializePreferences(this);
        Constants.setLocale(this);

        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        android.app.AlarmManager alarmManager = com.pellevia.Core.Singleton.AlarmManager.GetAlarmManager(this);


        Intent cancelServiceIntent = new Intent(this, CancelSalatService.class);
        PendingIntent cancelServicePendingIntent = PendingIntent.getService(this, ALARM_IDCANCEL, cancelServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Minutes become milliseconds: a 20-minute duration fires 1,200,000 ms from now.
        // RTC_WAKEUP fires even while the device sleeps.
        alarmManager.set(android.app.AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Preferences.salat_mode_duration * 60 * 1000, cancelServicePendingIntent);

        // The duration fills the placeholder in the string resource, and the same text is used for
        // the toast and the notification title.
        String string_salat_activated = String.format(getResources().getString(R.string.salat_mode_activated), Preferences.salat_mode_duration);
        Toast.makeText(this, string_salat_activated, Toast.LENGTH_LONG).show();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder =  new NotificationCompat.Builder(this);
        builder.setContentTitle(string_salat_activated);
        builder.setContentText(this.getString(R.string.tapez_pour_desactiver_le_mode_salat));
        builder.setSmallIcon(R.drawable.icon);

        Intent callBackIntent = new Intent(this, CancelSalatService.class);
        // This request code differs from ALARM_IDCANCEL, so this PendingIntent stays separate from
        // the alarm's. It serves both the content tap and the action button.
        PendingIntent pendingIntent = PendingIntent.getService(this, Constants.StopSalatServiceRequestCode, callBackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.addAction(R.drawable.silent1, this.getString(R.string.desactivate_mode_salat), pendingIntent);

        builder.setVibrate(new long[]{100, 200});
        builder.setAutoCancel(true);


        Notification notification = builder.build();
        // Replaces all builder flags, which also drops the auto-cancel set above. The notification
        // stays until CancelSalatService cancels it.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        notificationManager.notify(Constants.ModeSalatNotificationId, notification);


        // Not sticky, because the alarm, not this service, keeps the mode's end time.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }
}

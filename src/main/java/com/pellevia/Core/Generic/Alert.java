/*
 * Turns a scheduled alert into an alarm, a status-bar notification and, for some alert types, a
 * full-screen activity. programAlert registers an exact wake-up alarm aimed at AthanReceiver,
 * carrying this alert's id. When the alarm fires, Notify refreshes the static Preferences and asks
 * shouldNotifyCurrent whether the user's toggles allow this alert. If they do, buildNotification
 * posts the notification and show_window opens ReveilActivity for salat and reveil alerts. The
 * alert is also Parcelable, so it can be handed to that activity whole.
 */
package com.pellevia.Core.Generic;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.pellevia.Athan.Activity.ReveilActivity;
import com.pellevia.Athan.Receiver.AthanReceiver;
import com.pellevia.Core.Model.AlertProperties;
import com.pellevia.Core.Model.Salat;
import com.pellevia.Core.Service.StartSalatService;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.Main.Activity.SplashScreenActivity;
import com.pellevia.MarocAthan.R;

import java.util.Calendar;

public class Alert implements Parcelable {
    /**
     * Identifier put into the intents as "alert_id", so the receiver and activity can find this
     * alert again.
     */
    private int id;
    /**
     * Prayer this alert belongs to; it may be null, and then the per-prayer checks in
     * shouldNotifyCurrent are skipped.
     */
    private Salat salat;
    /**
     * Holds the alert type, which picks every branch below, plus the time, sound, vibration,
     * resource ids and the alarm and notification ids.
     */
    private AlertProperties properties;

    /**
     * Leaves id at 0 and salat null, but creates properties so getters on it work right away.
     */
    public Alert() {
        properties = new AlertProperties();
    }

    public Alert(int id, Salat salat, AlertProperties properties) {
        this.id = id;
        this.salat = salat;
        this.properties = properties;
    }

    /**
     * Reads fields in the order writeToParcel writes them: id, salat, then properties. Changing
     * one order without the other corrupts the unparcelled alert.
     */
    protected Alert(Parcel in) {
        id = in.readInt();
        salat = in.readParcelable(Salat.class.getClassLoader());
        properties = in.readParcelable(AlertProperties.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(salat, flags);
        dest.writeParcelable(properties, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };

    /**
     * Preferences are loaded first because shouldNotifyCurrent and show_window read its static
     * fields. Alerts that are switched off return before anything is shown. Every alert that
     * passes gets a notification; only salat and reveil alerts also open an activity.
     */
    public void Notify(Context context) {
        Preferences.initializePreferences(context);

        if (!shouldNotifyCurrent())
            return;

        buildNotification(context);
        show_window(context);

    }

    /**
     * Both branches open ReveilActivity from a non-activity context, which is why
     * FLAG_ACTIVITY_NEW_TASK is needed. On Honeycomb and later, FLAG_ACTIVITY_CLEAR_TASK also
     * clears that task first. Other alert types open nothing here.
     */
    private void show_window(Context context) {
        if (properties.getAlertType().equals(Constants.AlertTypeSalat)) {
            Intent intent = new Intent(context, ReveilActivity.class);
            // A salat alert passes only its id, while the reveil branch below passes the whole
            // parcelled alert and its properties.
            intent.putExtra("alert_id", id);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);

            // Schedules StartSalatService to run later, with the delay set in the preferences. For
            // example, 10 minutes gives now + 10 * 60 * 1000 = 600000 ms.
            if (Preferences.mode_salat_activated) {
                AlarmManager alarmMgr = com.pellevia.Core.Singleton.AlarmManager.GetAlarmManager(context);
                Intent intentStartSalat = new Intent(context, StartSalatService.class);
                PendingIntent piStartSalat = PendingIntent.getService(context, Constants.DelayStartSalatServiceRequestCode, intentStartSalat, PendingIntent.FLAG_UPDATE_CURRENT);
                // The PendingIntent uses a fixed request code, so cancelling first drops any
                // earlier pending start before the new one is set.
                alarmMgr.cancel(piStartSalat);
                alarmMgr.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + Preferences.minutes_after_salat_to_activate_salat_mode * 60 * 1000, piStartSalat);
            }
        } else if (getProperties().getAlertType().equals(Constants.AlertTypeReveil)) {
            Intent intent = new Intent(context, ReveilActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("alert", this);
            bundle.putParcelable("properties", this.getProperties());
            intent.putExtras(bundle);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    /**
     * Returns false as soon as any toggle that matches this alert's type is off. First come the
     * global per-type switches, then a special rule for Joumouaa, then per-prayer switches chosen
     * by the salat name. A null salat, or a name not listed in the switch, falls through to true.
     */
    private boolean shouldNotifyCurrent() {
        if (!Preferences.salat_alerts_activated && this.getProperties().getAlertType().equals(Constants.AlertTypeSalat))
            return false;

        if (!Preferences.pre_salat_alerts_activated && this.getProperties().getAlertType().equals(Constants.AlertTypePreSalat))
            return false;

        if (!Preferences.alert_reveil_activated && this.getProperties().getAlertType().equals(Constants.AlertTypeReveil))
            return false;

        if (!Preferences.rappel_adkar_massae && this.getProperties().getAlertType().equals(Constants.AlertTypeAdkarMassae))
            return false;

        if (!Preferences.rappel_adkar_sabah && this.getProperties().getAlertType().equals(Constants.AlertTypeAdkarSabah))
            return false;

        // Joumouaa alerts are never notified when off; when on, the answer depends only on the
        // weekday.
        if (this.getProperties().getAlertType().equals(Constants.AlertTypeJoumouaa)) {
            if (Preferences.alert_joumouaa_activated && Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
                return true;
            else
                return false;
        }

        // Each prayer case applies two checks: one for the salat alert and one for the pre-salat
        // alert of that prayer.
        if (this.getSalat() != null) {
            switch (this.getSalat().getName()) {
                case "SOBH":
                    if (!Preferences.alert_sobh_activated && this.getProperties().getAlertType().equals(Constants.AlertTypeSalat))
                        return false;

                    if (!Preferences.alert_reveil_activated && this.getProperties().getAlertType().equals(Constants.AlertTypePreSalat))
                        return false;
                    break;

                case "DOHR":
                    if (!Preferences.alert_dohr_activated && this.getProperties().getAlertType().equals(Constants.AlertTypeSalat))
                        return false;

                    if (!Preferences.alert_pre_dohr_activated && this.getProperties().getAlertType().equals(Constants.AlertTypePreSalat))
                        return false;
                    break;

                case "ASR":
                    if (!Preferences.alert_asr_activated && this.getProperties().getAlertType().equals(Constants.AlertTypeSalat))
                        return false;

                    if (!Preferences.alert_pre_asr_activated && this.getProperties().getAlertType().equals(Constants.AlertTypePreSalat))
                        return false;

                    break;

                case "MAGHRIB":
                    if (!Preferences.alert_maghrib_activated && this.getProperties().getAlertType().equals(Constants.AlertTypeSalat))
                        return false;

                    if (!Preferences.alert_pre_maghrib_activated && this.getProperties().getAlertType().equals(Constants.AlertTypePreSalat))
                        return false;

                    break;

                case "ISHA":
                    if (!Preferences.alert_isha_activated && this.getProperties().getAlertType().equals(Constants.AlertTypeSalat))
                        return false;

                    if (!Preferences.alert_pre_isha_activated && this.getProperties().getAlertType().equals(Constants.AlertTypePreSalat))
                        return false;

                    break;
            }
        }

        return true;
    }

    /**
     * The broadcast PendingIntent uses the properties' alarm id as its request code, with
     * FLAG_UPDATE_CURRENT. Programming an alert again with the same alarm id therefore replaces
     * its pending alarm rather than adding a second one. With no time set, nothing is scheduled.
     */
    public void programAlert(Context context) {
        AlarmManager salatAlarmMgr = com.pellevia.Core.Singleton.AlarmManager.GetAlarmManager(context);

        Intent intentAlert = new Intent(context, AthanReceiver.class);
        intentAlert.putExtra("alert_id", id);
        PendingIntent piAlert = PendingIntent.getBroadcast(context, this.getProperties().getAlarmId(), intentAlert, PendingIntent.FLAG_UPDATE_CURRENT);

        if (this.getProperties().getTime() == null) {
            return;
        }
        // Works on a clone so that setting the seconds does not change the Calendar stored in the
        // properties.
        Calendar calendar = (Calendar) this.getProperties().getTime().clone();
        calendar.set(Calendar.SECOND, 5); // triggers the alarm at 5 seconds instead of 0 second

        //if the alarm time already passed
        if (Calendar.getInstance().after(calendar)) {
            if(this.getSalat() != null && this.getSalat().getName() != null) Log.e("alert programmer", "didn't program alert " + this.getSalat().getName() + " : time passed");
            return;
        }

        // From Marshmallow on, setExactAndAllowWhileIdle lets the alarm fire in Doze. From KitKat
        // on, plain set may be deferred, so setExact is used instead. Before KitKat, set was
        // already exact.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            salatAlarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), piAlert);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            salatAlarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), piAlert);
        } else {
            salatAlarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), piAlert);
        }


    }

    ///////////////////////////////////////////////////////////////builders//////////////////////////////////////////////////////////////////////

    private void buildNotification(Context context) {
        // Every branch starts from the same title, text, info and icon, and a tap opens
        // SplashScreenActivity. The alert type then chooses the sound, the vibration, auto-cancel
        // and, for adkar, a different tap target. A type that matches no branch is logged but
        // still posted with those defaults.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText(context.getString(this.properties.getDescriptionResource()));

        String info = context.getString(properties.getInfoResource());
        mBuilder.setContentInfo(info);
        mBuilder.setSmallIcon(R.drawable.icon);

        Intent resultIntent = new Intent(context, SplashScreenActivity.class);
        PendingIntent pendingResultIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingResultIntent);

        if (this.getProperties().getAlertType().equals(Constants.AlertTypePreSalat)) {
            // Vibration patterns alternate delay and vibrate times in milliseconds, so {100, 200}
            // waits 100 ms and then vibrates for 200 ms. A custom pattern from the properties
            // overrides that default.
            mBuilder.setSound(Uri.parse(this.getProperties().getSound()));
            mBuilder.setVibrate(new long[]{100, 200});

            if (this.getProperties().getVibrationPattern() != null)
                mBuilder.setVibrate(this.getProperties().getVibrationPattern());

            mBuilder.setAutoCancel(true);

            // Adds an action button whose service PendingIntent starts StartSalatService right
            // away, unlike the delayed start set in show_window.
            Intent intentStartSalat = new Intent(context, StartSalatService.class);

            PendingIntent piStartSalat = PendingIntent.getService(context, Constants.StartSalatServiceRequestCode, intentStartSalat, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.addAction(R.drawable.icon, context.getString(R.string.activate_salat_mode), piStartSalat);
        } else if (this.getProperties().getAlertType().equals(Constants.AlertTypeJoumouaa)) {
            mBuilder.setVibrate(new long[]{100, 200});
            mBuilder.setAutoCancel(true);
        } else if (this.getProperties().getAlertType().equals(Constants.AlertTypeShour)) {
            mBuilder.setVibrate(new long[]{100, 200});
            mBuilder.setAutoCancel(true);
        } else if (this.getProperties().getAlertType().equals(Constants.AlertTypeReveil)) {
            mBuilder.setVibrate(new long[]{100, 200});
            mBuilder.setAutoCancel(true);
            // The reveil sound plays on the ring stream, while salat alerts use the notification
            // stream.
            mBuilder.setSound(Uri.parse(this.getProperties().getSound()), AudioManager.STREAM_RING);

        } else if (this.getProperties().getAlertType().equals(Constants.AlertTypeGOSleep)) {
            mBuilder.setVibrate(new long[]{100, 200});
            mBuilder.setAutoCancel(true);
        } else if (this.getProperties().getAlertType().equals(Constants.AlertTypeSalat)) {
            mBuilder.setVibrate(new long[]{100, 200});
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(Uri.parse(this.getProperties().getSound()), AudioManager.STREAM_NOTIFICATION);
        } else if (this.getProperties().getAlertType().equals(Constants.AlertTypeAdkarMassae)) {
            mBuilder.setVibrate(new long[]{200, 200, 200});
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            resultIntent = new Intent(context, SplashScreenActivity.class);
            resultIntent.setAction(Constants.ACTION_START_ADKAR);
            // Extra "2" marks the evening adkar category and "1" the morning one. Each has its own
            // request code, so the two PendingIntents stay apart and keep their own extras.
            resultIntent.putExtra("adkar_category", "2");

            pendingResultIntent = PendingIntent.getActivity(context, 126958, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(pendingResultIntent);
        } else if (this.getProperties().getAlertType().equals(Constants.AlertTypeAdkarSabah)) {
            mBuilder.setVibrate(new long[]{200, 200, 200});
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            resultIntent = new Intent(context, SplashScreenActivity.class);
            resultIntent.setAction(Constants.ACTION_START_ADKAR);
            resultIntent.putExtra("adkar_category", "1");

            pendingResultIntent = PendingIntent.getActivity(context, 126959, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(pendingResultIntent);
        } else {
            FirebaseCrash.logcat(1, "Alert: Notify", "No alert type was specified");
        }

        Notification mNotification = mBuilder.build();
        // FLAG_INSISTENT is added to the flags set by build(), so a reveil notification's sound
        // repeats until it is cancelled or opened, and opening it removes it.
        if (this.getProperties().getAlertType().equals(Constants.AlertTypeReveil)) {
            mNotification.flags |= Notification.FLAG_INSISTENT;
        }

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting again with the same notification id replaces the notification already shown
        // under that id.
        int mNotificationId = this.getProperties().getNotificationId();
        mNotifyMgr.notify(mNotificationId, mNotification);
    }

    /////////////////////////////////////////////////getters and setters///////////////////////////////////////////////////////////////////////////////

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Salat getSalat() {
        return salat;
    }

    public void setSalat(Salat salat) {
        this.salat = salat;
    }

    public AlertProperties getProperties() {
        return properties;
    }

    public void setProperties(AlertProperties properties) {
        this.properties = properties;
    }
}

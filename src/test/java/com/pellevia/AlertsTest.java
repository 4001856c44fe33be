/*
 * Robolectric tests of the prayer alerts. AthanService and the boot broadcast should program one
 * AlarmManager alarm per alert still ahead, plus a midnight alarm. AthanReceiver, called directly
 * with an alert id, posts notifications, opens ReveilActivity and schedules the salat-mode
 * services. Each test checks the shadow alarm and notification managers after the app code runs,
 * keying alarms by their PendingIntent request code. Preferences are written before an alert
 * fires, and the receiver is expected to honour them at that moment.
 */
package com.pellevia;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevia.Athan.Activity.ReveilActivity;
import com.pellevia.Athan.Receiver.AthanReceiver;
import com.pellevia.Athan.Service.AthanService;
import com.pellevia.Core.Generic.Alert;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.AlertProperties;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.Service.CancelSalatService;
import com.pellevia.Core.Service.StartSalatService;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.MarocAthan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private Application app;
    /**
     * Fetched once per test after the statics are reset; their shadows record every alarm set and
     * every notification posted.
     */
    private NotificationManager notifications;
    private AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The scheduled alarms by request code.
     */
    private Map<Integer, ScheduledAlarm> scheduled() {
        // Keyed by request code, so if two alarms share a code only the last listed is kept; tests
        // look alarms up by the identifiers the app uses.
        Map<Integer, ScheduledAlarm> byCode = new HashMap<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            byCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        return byCode;
    }

    private void fire(int alertId) {
        // Calls onReceive directly with the alert_id extra, so the alert fires at once on the test
        // thread instead of waiting for an alarm.
        new AthanReceiver().onReceive(app, new Intent(app, AthanReceiver.class).putExtra("alert_id", alertId));
    }

    private void assertAlertsAheadAndMidnightAreProgrammed() {
        // The expected set holds every alert from GetAlerts whose time is at most 5 seconds in the
        // past, plus the reboot receiver's id. Equality means no passed alert was scheduled and
        // nothing else was either.
        Map<Integer, ScheduledAlarm> byCode = scheduled();
        Set<Integer> ahead = new HashSet<>();
        for (Alert alert : AlertsDatabase.GetAlerts(null, app)) {
            Calendar time = alert.getProperties().getTime();
            if (time != null && time.getTimeInMillis() + 5000 > System.currentTimeMillis())
                ahead.add(alert.getProperties().getAlarmId());
        }
        ahead.add(Constants.AthanRebootReceiverPendingIntentId);
        assertEquals(ahead, byCode.keySet());

        // Next midnight is tomorrow with hour, minute and second set to zero. The reboot alarm
        // must fire 0 to 120 seconds after it, so a trigger one minute past midnight gives 60000
        // ms and passes.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DATE, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long afterMidnight = byCode.get(Constants.AthanRebootReceiverPendingIntentId).getTriggerAtMs() - midnight.getTimeInMillis();
        assertTrue(afterMidnight >= 0 && afterMidnight <= 120000);
    }

    @Test
    public void athanServiceProgramsTodaysAlertsAndTheNextMidnight() {
        // startCommand(0, 1) delivers onStartCommand with no flags and start id 1.
        Robolectric.buildService(AthanService.class).create().startCommand(0, 1);

        assertAlertsAheadAndMidnightAreProgrammed();
        // Apart from the midnight alarm, every request code must fall between 400 and 415
        // inclusive.
        for (int code : scheduled().keySet())
            assertTrue(code == Constants.AthanRebootReceiverPendingIntentId || (code >= 400 && code <= 415));
    }

    @Test
    public void bootCompletedProgramsTheAlarmsAgain() {
        // The broadcast is queued on the main looper, so the looper is idled to run the receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric only records started services, so the test runs AthanService itself with the
        // recorded intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AthanService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AthanService.class, service).create().startCommand(0, 1);
        assertAlertsAheadAndMidnightAreProgrammed();
    }

    @Test
    public void dohrAlarmNotifiesOpensItsWindowAndProgramsSalatMode() {
        // With salat mode switched on, the Dohr alert must also schedule StartSalatService.
        AppTestSupport.prefs().edit().putBoolean("mode_salat_activated", true).commit();
        fire(AlertsDatabase.dohr_alert_id);

        // The athan notification is posted under id 1, with the prayer name as its info text.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Athan", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("C'est l'heure de la prière", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Dohr", notification.extras.getString(Notification.EXTRA_INFO_TEXT));

        // StartSalatService is due ten minutes after the athan, within a five-second margin for
        // the time the test itself takes.
        long delay = scheduled().get(Constants.DelayStartSalatServiceRequestCode).getTriggerAtMs() - System.currentTimeMillis();
        assertEquals(10 * 60 * 1000, delay, 5000);
        assertEquals(StartSalatService.class.getName(), shadowOf(scheduled().get(Constants.DelayStartSalatServiceRequestCode).operation).getSavedIntent().getComponent().getClassName());

        Intent window = shadowOf(app).getNextStartedActivity();
        assertEquals(ReveilActivity.class.getName(), window.getComponent().getClassName());
        // The window built from the recorded intent shows the prayer's name and its drawable
        // resource.
        ReveilActivity reveil = Robolectric.buildActivity(ReveilActivity.class, window).setup().get();
        assertEquals("Dohr", ((TextView) reveil.findViewById(R.id.reveil_text)).getText().toString());
        assertEquals(R.drawable.dohr, shadowOf(((ImageView) reveil.findViewById(R.id.reveil_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void preSalatActionStartsSalatModeWhichEndsByItself() {
        fire(AlertsDatabase.pre_dohr_alert_id);
        // The pre-alert's first notification action holds a PendingIntent whose saved intent
        // targets StartSalatService.
        PendingIntent action = shadowOf(notifications).getNotification(1).actions[0].actionIntent;
        Intent start = shadowOf(action).getSavedIntent();
        assertEquals(StartSalatService.class.getName(), start.getComponent().getClassName());

        Robolectric.buildService(StartSalatService.class, start).create().startCommand(0, 1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Salat mode silences the ringer, posts an ongoing notification and schedules its own end
        // thirty minutes later under request code 1234588.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        Notification ongoing = shadowOf(notifications).getNotification(Constants.ModeSalatNotificationId);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        ScheduledAlarm cancel = scheduled().get(1234588);
        assertEquals(30 * 60 * 1000, cancel.getTriggerAtMs() - System.currentTimeMillis(), 5000);

        // Running the service saved in that alarm's PendingIntent ends salat mode: the ringer
        // returns to normal and the ongoing notification is removed.
        Robolectric.buildService(CancelSalatService.class, shadowOf(cancel.operation).getSavedIntent()).create().startCommand(0, 2);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertNull(shadowOf(notifications).getNotification(Constants.ModeSalatNotificationId));
    }

    @Test
    public void wakeUpAlertRingsUntilItsButtonStopsIt() {
        AppTestSupport.prefs().edit().putBoolean("alert_reveil_activated", true).commit();
        fire(AlertsDatabase.reveil_alert_id);

        // The flags are exactly insistent plus auto-cancel, so the sound repeats until the
        // notification is cancelled, and it plays on the ring stream.
        Notification notification = shadowOf(notifications).getNotification(Constants.ReveilFajrNotificationId);
        assertEquals(Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL, notification.flags);
        assertEquals(AudioManager.STREAM_RING, notification.audioStreamType);

        Intent window = shadowOf(app).getNextStartedActivity();
        // The window's intent carries the alert's AlertProperties as a parcelable, typed as a
        // wake-up alert.
        AlertProperties properties = window.getParcelableExtra("properties");
        assertEquals(Constants.AlertTypeReveil, properties.getAlertType());
        ReveilActivity reveil = Robolectric.buildActivity(ReveilActivity.class, window).setup().get();
        assertEquals("Réveil pour la prière du Sobh", ((TextView) reveil.findViewById(R.id.reveil_text)).getText().toString());
        // The stop button cancels the wake-up notification and finishes the window.
        reveil.findViewById(R.id.reveil_stop).performClick();
        assertNull(shadowOf(notifications).getNotification(Constants.ReveilFajrNotificationId));
        assertTrue(reveil.isFinishing());
    }

    @Test
    public void settingSwitchesDecideWhatIsNotified() {
        // With both switches off, neither alert posts a notification or opens a window.
        AppTestSupport.prefs().edit().putBoolean("alert_dohr_activated", false).putBoolean("alert_joumouaa_activated", false).commit();
        fire(AlertsDatabase.dohr_alert_id);
        fire(AlertsDatabase.joumouaa_alert_id);
        assertEquals(0, shadowOf(notifications).size());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The Friday alert notifies only when today is a Friday, so the expected count depends on
        // the day the test runs.
        AppTestSupport.prefs().edit().putBoolean("alert_joumouaa_activated", true).commit();
        fire(AlertsDatabase.joumouaa_alert_id);
        boolean friday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
        assertEquals(friday ? 1 : 0, shadowOf(notifications).size());

        // Turning salat_alerts_activated off silences Asr even with Dohr's switch back on, so the
        // count stays unchanged.
        AppTestSupport.prefs().edit().putBoolean("salat_alerts_activated", false).putBoolean("alert_dohr_activated", true).commit();
        fire(AlertsDatabase.asr_alert_id);
        assertEquals(friday ? 1 : 0, shadowOf(notifications).size());
    }

    @Test
    public void programAlertSkipsATimeAlreadyPassed() {
        // An alert one minute in the past schedules nothing. The test then moves the same Calendar
        // two minutes later, to one minute ahead, and expects an alarm under its id.
        AlertProperties properties = new AlertProperties();
        properties.setAlarmId(Constants.asrSalatAlarmIdentifier);
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, -1);
        properties.setTime(time);
        Alert alert = new Alert(AlertsDatabase.asr_alert_id, AlertsDatabase.GetSalatByName("ASR"), properties);

        alert.programAlert(app);
        assertTrue(scheduled().isEmpty());

        time.add(Calendar.MINUTE, 2);
        alert.programAlert(app);
        assertNotNull(scheduled().get(Constants.asrSalatAlarmIdentifier));
    }

    @Test
    public void aNewDayScheduleOrANewSettingRebuildsTheAlerts() {
        DaySchedule today = new DaySchedule();
        // The passed schedule sets the alert times: today's Dohr alert matches today's schedule.
        // GetAlerts with a schedule one day later puts that later Dohr at index 1.
        assertEquals(today.getDohr(), AlertsDatabase.GetAlertById(AlertsDatabase.dohr_alert_id, today, app).getProperties().getTime());

        DaySchedule tomorrow = new DaySchedule();
        tomorrow.getDohr().add(Calendar.DATE, 1);
        assertEquals(tomorrow.getDohr(), AlertsDatabase.GetAlerts(tomorrow, app).get(1).getProperties().getTime());

        // After the alerts are built, a new listMouadin value still reaches the next Dohr
        // notification as the raw resource URI of that name, so the sound is read when the alert
        // fires.
        Robolectric.buildService(AthanService.class).create().startCommand(0, 1);
        AppTestSupport.prefs().edit().putString("listMouadin", "beep").commit();
        fire(AlertsDatabase.dohr_alert_id);
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/raw/beep"), shadowOf(notifications).getNotification(1).sound);
    }
}

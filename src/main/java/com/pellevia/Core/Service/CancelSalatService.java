/*
 * Ends the silent salat mode that StartSalatService turns on. On each start it restores the normal
 * ringer, shows a toast in the chosen language, removes the mode notification and stops itself. It
 * is started either by the alarm StartSalatService schedules, or by a tap on that notification or
 * its action button.
 */
package com.pellevia.Core.Service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.pellevia.Core.Singleton.Constants;
import com.pellevia.MarocAthan.R;

public class CancelSalatService extends Service {

    TelephonyManager telephonyManager;
    Context context;

    public class MyBinder extends Binder {
        CancelSalatService getService() {
            return CancelSalatService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means nothing can bind to this service; it can only be started.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The locale is set before getString so the toast uses the Arabic or French preference.
        Constants.setLocale(this);
        Toast.makeText(this, this.getString(R.string.mode_salat_desactivated), Toast.LENGTH_LONG).show();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The ongoing notification that StartSalatService posts.
        nm.cancel(Constants.ModeSalatNotificationId);

        stopSelf();

        // Not sticky: the work is already done and stopSelf was called, so nothing needs
        // restarting after a kill.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

// Stand-in for the push server's delivery, which is not served at a version with this class.
// Starting the service with an Intent delivers one message: the extras "title" and "body" make its
// notification (none when both are absent), and the Bundle extra "data" its data, key to value.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_DATA = "data";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Map<String, String> data = new HashMap<>();
            Bundle bundle = intent.getBundleExtra(EXTRA_DATA);
            if (bundle != null)
                for (String key : bundle.keySet())
                    data.put(key, bundle.getString(key));
            String title = intent.getStringExtra(EXTRA_TITLE);
            String body = intent.getStringExtra(EXTRA_BODY);
            RemoteMessage.Notification notification = (title == null && body == null) ? null : new RemoteMessage.Notification(title, body);
            onMessageReceived(new RemoteMessage(data, notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification that opens the
 * splash screen. The data payload is scanned for a "channel_url" key. When that key is found, the
 * notification is labelled as media, and the launch intent gets the channels action and, if the
 * value is not empty, the URL as an extra. A notification payload, if there is one, then supplies
 * the title and overrides the body text. Every message is posted under id 33, so a new push
 * replaces the one before it.
 */
package com.pellevia.Core.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Main.Activity.SplashScreenActivity;
import com.pellevia.MarocAthan.R;

import java.util.Map;

public class PushNotificationsService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d("test","message received "+remoteMessage.getData());

        String title = "";
        String contentText = "";
        String contentInfo = "";

        Intent intent = new Intent(this, SplashScreenActivity.class);

        if (remoteMessage.getData() != null)
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet())
        {
            if (entry != null)
            if (entry.getKey().equals("channel_url"))
            {
                contentInfo = getString(R.string.media);
                contentText = getString(R.string.regardez_votre_stream_prefere);
                if (entry.getValue() != null)
                {
                    // The action is set whenever the value is non-null, but the extra is added
                    // only for a non-empty URL.
                    intent.setAction(Constants.ACTION_START_CHANNELS);
                    String channel_url = entry.getValue();

                    if (!channel_url.equals(""))
                        intent.putExtra(Constants.ACTION_START_CHANNELS_KEY, channel_url);
                }
            }
        }


        if (remoteMessage.getNotification() != null)
        {
            // This runs after the loop, so a notification body replaces the media text;
            // contentInfo stays as the loop set it.
            contentText = remoteMessage.getNotification().getBody();
            title = remoteMessage.getNotification().getTitle();
        }


        NotificationCompat.Builder builder =  new NotificationCompat.Builder(this);
        builder.setContentTitle(title);
        builder.setContentText(contentText);
        builder.setContentInfo(contentInfo);
        builder.setSmallIcon(R.drawable.icon);
        // The pattern waits 100 ms, then vibrates for 200 ms.
        builder.setVibrate(new long[]{100, 200});
        builder.setAutoCancel(true);


        // FLAG_UPDATE_CURRENT with the fixed request code 1548 replaces the extras of the earlier
        // PendingIntent, so a tap always carries the latest message's channel URL.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,1548,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);


        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(33, notification);



    }




}

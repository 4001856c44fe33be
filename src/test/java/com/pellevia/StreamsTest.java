/*
 * Robolectric tests for live streams: the channel list opening the player, and push messages whose
 * notification leads through the splash screen. Depending on the channel_url data, that path ends
 * at the player, the main screen or the channel list.
 */
package com.pellevia;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.pellevia.Core.Service.PushNotificationsService;
import com.pellevia.Main.Activity.MainActivity;
import com.pellevia.Main.Activity.SplashScreenActivity;
import com.pellevia.MarocAthan.R;
import com.pellevia.Streams.Activity.StreamPlayer;
import com.pellevia.Streams.Activity.StreamsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StreamsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStatics();
    }

    /**
     * Reads the URI that the player's shadow VideoView was given, which the tests compare with
     * channel addresses.
     */
    private static String playing(StreamPlayer player) {
        return shadowOf((VideoView) player.findViewById(R.id.myVideoView)).getVideoURIString();
    }

    /**
     * Delivers a push through the stand-in, as the push server would, and returns the notification.
     */
    private static Notification push(String channelUrl) {
        // The title and body extras make the push's notification. channel_url goes in the data
        // bundle only when given, so null sends no data at all, while an empty string is sent as a
        // value.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), PushNotificationsService.class)
                .putExtra(FirebaseMessagingService.EXTRA_TITLE, "Direct").putExtra(FirebaseMessagingService.EXTRA_BODY, "La prière en direct");
        if (channelUrl != null) {
            Bundle data = new Bundle();
            data.putString("channel_url", channelUrl);
            message.putExtra(FirebaseMessagingService.EXTRA_DATA, data);
        }
        // Creating the service and sending one start command delivers the message, and the
        // resulting notification is read back from the shadow NotificationManager under id 33.
        Robolectric.buildService(PushNotificationsService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(33);
    }

    /**
     * Taps the notification: the splash screen it opens hands on to the next screen.
     */
    private static <T extends Activity> T tap(Notification notification, Class<T> next) {
        // The Intent saved inside the notification's PendingIntent is what a tap would launch, so
        // the splash screen is built with it directly.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        return AppTestSupport.follow(splash, next);
    }

    @Test
    public void channelListOpensThePlayerOnTheChosenChannel() {
        StreamsActivity streams = Robolectric.buildActivity(StreamsActivity.class).setup().get();
        ListView list = (ListView) streams.findViewById(R.id.channels);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Chaîne Sunna", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.chanel_title)).getText().toString());

        // Clicking row 1 must open the player on that channel's stream address.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        StreamPlayer player = AppTestSupport.follow(streams, StreamPlayer.class);
        assertEquals("https://streams.example/sunna/live.m3u8", playing(player));
    }

    @Test
    public void pushWithAChannelOpensThePlayerOnIt() {
        Notification notification = push("https://streams.example/live/direct.m3u8");
        assertEquals("Direct", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("La prière en direct", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("média", notification.extras.getString(Notification.EXTRA_INFO_TEXT));

        assertEquals("https://streams.example/live/direct.m3u8", playing(tap(notification, StreamPlayer.class)));
    }

    @Test
    public void pushWithoutAChannelOpensTheAppAndAnEmptyOneTheChannelList() {
        // A push with no channel_url leads to the main screen, and one with an empty channel_url
        // leads to the channel list.
        tap(push(null), MainActivity.class);
        tap(push(""), StreamsActivity.class);
    }
}

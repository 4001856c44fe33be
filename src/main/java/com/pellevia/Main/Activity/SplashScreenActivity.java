package com.pellevia.Main.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Streams.Activity.StreamPlayer;
import com.pellevia.Streams.Activity.StreamsActivity;

/**
 * The launcher and the target of every notification tap: hands the user on and finishes. The
 * channels action opens the player on its URL, or the channel list without one; anything else
 * opens MainActivity with the same action and extras.
 */
public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent received = getIntent();
        Intent next;
        if (Constants.ACTION_START_CHANNELS.equals(received.getAction())) {
            String channelUrl = received.getStringExtra(Constants.ACTION_START_CHANNELS_KEY);
            if (channelUrl != null && !channelUrl.equals("")) {
                next = new Intent(this, StreamPlayer.class);
                next.putExtra("channel", channelUrl);
            } else {
                next = new Intent(this, StreamsActivity.class);
            }
        } else {
            next = new Intent(this, MainActivity.class);
            next.setAction(received.getAction());
            if (received.getExtras() != null)
                next.putExtras(received.getExtras());
        }
        startActivity(next);
        finish();
    }
}

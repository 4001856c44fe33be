/*
 * Plays one video stream in a VideoView with media controls, with a banner ad at the top of the
 * layout. The stream comes from the intent, either as a serialized StreamsModel under "STREAM" or
 * as a bare URL under "channel" wrapped in a StreamsModel. A cancelable wait dialog stays up until
 * the player is prepared, and then playback starts.
 */
package com.pellevia.Streams.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.MarocAthan.R;
import com.pellevia.Streams.Model.StreamsModel;

public class StreamPlayer extends Activity {
	private StreamsModel chanel;
	private String channel_url;

	private ProgressDialog progress;

	// Admob
	public AdView adView;

	// MediaPlayer
	private VideoView myVideoView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stream);
		chanel = (StreamsModel) getIntent().getSerializableExtra("STREAM");

		channel_url = getIntent().getStringExtra("channel");

		// Ads
				adView = (AdView) findViewById(R.id.adView1);

				// Initiate a generic request to load it with an ad
				AdRequest adRequest =  new AdRequest.Builder()
						.addTestDevice(Constants.TEST_DEVICE_ID)
		                .addTestDevice(Constants.TEST_DEVICE_ID_OTHMANE)
						.build();
				adView.loadAd(adRequest);
		if (chanel != null) {

			progress = ProgressDialog.show(this, "", getString(R.string.plz_wait), true, true);
			initStream();

		}

		// If both extras are present, both blocks run: the "channel" URL replaces the model and
		// its dialog replaces the one in the field.
		if (channel_url != null) {
			progress = ProgressDialog.show(this, "", getString(R.string.plz_wait), true, true);
			chanel = new StreamsModel(channel_url,"","");
			initStream();

		}
	}

	private void initStream() {
		myVideoView = (VideoView) findViewById(R.id.myVideoView);

		MediaController mc = new MediaController(this);
		myVideoView.setMediaController(mc);
		// onCreate already runs on the UI thread, so runOnUiThread runs this block immediately.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Plays the chosen channel, set by both callers.
				myVideoView.setVideoURI(Uri.parse(chanel.getUrl()));
				myVideoView
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								// Closes the wait dialog first, then starts playback as soon as
								// the stream is ready.
								progress.dismiss();
								mp.start();

							}
						});
			}
		});
	}

}

/*
 * Turns each "title|stream URL|drawable name" entry of R.array.channels into a StreamsModel with
 * the drawable's resource id. It lists them through ChanelAdapter and, on a tap, sends the tapped
 * model to StreamPlayer.
 */
package com.pellevia.Streams.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellevia.Main.Activity.BaseActivity;
import com.pellevia.MarocAthan.R;
import com.pellevia.Streams.Adapter.ChanelAdapter;
import com.pellevia.Streams.Model.StreamsModel;

import java.util.ArrayList;

/**
 * The channels of R.array.channels ("title|stream URL|drawable name"); a tap plays the channel in
 * StreamPlayer.
 */
public class StreamsActivity extends BaseActivity {
    private ArrayList<StreamsModel> channels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streams);
        initActionBar(R.string.streams_menu);

        channels = new ArrayList<>();
        for (String channel : getResources().getStringArray(R.array.channels)) {
            // The pipe is escaped because split takes a regex, where a bare | would split between
            // every character.
            String[] fields = channel.split("\\|");
            // Looks up the drawable by name at run time; a name with no matching drawable gives 0.
            int image = getResources().getIdentifier(fields[2], "drawable", getPackageName());
            channels.add(new StreamsModel(fields[1], fields[0], "drawable://" + image));
        }

        ListView list = (ListView) findViewById(R.id.channels);
        list.setAdapter(new ChanelAdapter(this, channels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StreamsActivity.this, StreamPlayer.class);
                // The extra carries the model itself, not just its URL, unlike the "channel" extra
                // that SplashScreenActivity uses.
                intent.putExtra("STREAM", channels.get(position));
                startActivity(intent);
            }
        });
    }
}

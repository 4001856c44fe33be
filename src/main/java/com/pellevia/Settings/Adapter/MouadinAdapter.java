/*
 * A list adapter for Mouadin items, where each row can preview its sound and download it. Previews
 * stream the item's URL through one static MediaPlayer, so only one sound plays at a time. The
 * downloading and playing flags on each item decide what getView draws, so every change to a flag
 * is followed by notifyDataSetChanged. A download runs in an AsyncTask that writes the file to the
 * app's files directory and stores its path under "listMouadin". On success it closes the
 * ListMouadinActivity. An item flagged as intent gets a "choose from phone" row with all its
 * controls hidden.
 */
package com.pellevia.Settings.Adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevia.MarocAthan.R;
import com.pellevia.Settings.Activity.ListMouadinActivity;
import com.pellevia.Settings.Model.Mouadin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MouadinAdapter extends ArrayAdapter<Mouadin> {
    /**
     * Shared by every adapter instance and null whenever nothing is loaded. playCurrent,
     * stopMouadin, stopAllMouadins, the completion listener and finishSession all release it and
     * set it back to null.
     */
    static MediaPlayer player;
    /**
     * Holds the bar of the row most recently bound in getView. showProgress and hideProgress act
     * on this field, so they only reach the row being bound at that moment.
     */
    ProgressBar progressBar;
    String lastMouadin;
    List<Mouadin> mouadins;
    Context context;

    public MouadinAdapter(Context context, int resource, List<Mouadin> objects) {
        super(context, resource, objects);
        // Kept as the same list handed to the superclass, so flag changes made here show up in the
        // adapter's data.
        this.mouadins = objects;
        this.context = context;
    }
    /**
     * Static, so it can be called when the screen closes even without an adapter reference; it
     * does nothing when no player exists.
     */
    public static void finishSession(){
        if(player!=null){
            player.stop();
            player.release();
            player=null;
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Mouadin mouadin = mouadins.get(position);
        View v;
        if (convertView == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_mouadin, parent, false);
        } else {
            v = convertView;
        }
        // The intent row reuses the same layout and hides play, download and progress. The other
        // branch sets play and download visible again because views are recycled between the two
        // kinds of row.
        if (mouadin.isIntent()) {
            TextView textView = (TextView) v.findViewById(R.id.mouadin_name);
            textView.setText(R.string.choisir_depuis_le_telephone);
            ImageButton play_btn = (ImageButton) v.findViewById(R.id.mouadin_play);
            play_btn.setVisibility(View.INVISIBLE);
            ImageButton downloadButton = (ImageButton) v.findViewById(R.id.download);
            downloadButton.setVisibility(View.INVISIBLE);
            progressBar = (ProgressBar) v.findViewById(R.id.progress);
            progressBar.setVisibility(View.INVISIBLE);

            return v;
        } else {
            TextView title = (TextView) v.findViewById(R.id.mouadin_name);
            final ImageButton play_btn = (ImageButton) v.findViewById(R.id.mouadin_play);
            // A view recycled from the pick-from-phone row has its buttons hidden.
            play_btn.setVisibility(View.VISIBLE);
            //play preview
            play_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        //Si pressé lorsqu' il joue deja
                        if (mouadin.isPlaying()) {
                                        stopMouadin(mouadin);
                        } else {
                                        // Every other playing item is cleared and the old player
                                        // released first, so playCurrent builds a fresh
                                        // MediaPlayer. setDataSource on a player that already has
                                        // a source would fail.
                                        stopAllMouadins(mouadin);
                                        playCurrent(mouadin);
                                        play_btn.setImageResource(R.drawable.ic_stop_black_36dp);
                        }
                    } catch (IOException e) {
                        // The sound could not be set: the row stops playing and the player, left
                        // unprepared, is released.
                        e.printStackTrace();
                        mouadin.setPlaying(false);
                        player.release();
                        player = null;
                        notifyDataSetChanged();
                        Toast.makeText(getContext(), R.string.erreur_connexion, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), R.string.erreur_connexion, Toast.LENGTH_SHORT).show();
                    }
                }

            });
            progressBar = (ProgressBar) v.findViewById(R.id.progress);
            // Indeterminate because the download task never publishes progress.
            progressBar.setIndeterminate(true);
            //download
            ImageButton downloadButton = (ImageButton) v.findViewById(R.id.download);
            downloadButton.setVisibility(View.VISIBLE);

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), getContext().getString(R.string.telechargement_en_cours), Toast.LENGTH_SHORT).show();
                    // The flag is set before the task starts so the redraw shows this row's
                    // spinner; onPostExecute clears it.
                    mouadin.setDownloading(true);
                    notifyDataSetChanged();
                    new downloadMouadin().execute(mouadin);

                }
            });
            // The spinner follows the item's flag rather than the view, since a recycled view may
            // come from a row that was downloading.
            if (mouadin.isDownloading()) {
                showProgress();
                notifyDataSetChanged();
            } else {
                hideProgress();
                notifyDataSetChanged();
            }
            title.setText(mouadin.getName());
            // The icon is derived from the flag on every bind, so a recycled view never keeps
            // another row's stop icon.
            if (mouadin.isPlaying())
                play_btn.setImageResource(R.drawable.ic_stop_black_36dp);
            else
                play_btn.setImageResource(R.drawable.ic_play_arrow_black_36dp);
            return v;
        }
    }

    /**
     * doInBackground returns true when the sound file is in place, or when the response had no
     * body, and false on any network, status or file error.
     */
    class downloadMouadin extends AsyncTask<Mouadin, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Mouadin... mouadins) {

            File file = new File(getContext().getFilesDir(), mouadins[0].getName());
            // A file with this item's name already in the files directory counts as downloaded, so
            // no request is made and only its path is stored again.
            if (file.exists()) {
                // Makes the file readable by every user, not only the app's owner.
                file.setReadable(true, false);
                // commit() writes synchronously, which is acceptable here because this runs on the
                // background thread.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("listMouadin", file.getAbsolutePath()).commit();
                return true;
            }

            HttpEntity entity;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet request = new HttpGet(mouadins[0].getUrl());
                HttpResponse response = httpClient.execute(request);
                // An error answer is no sound file.
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                    return false;
                entity = response.getEntity();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (entity != null) {

                try {
                    File fileDir = getContext().getFilesDir();
                    if (fileDir.isDirectory()) {
                        // Every file in the app's files directory is deleted before the new sound
                        // is written, so only the latest download is kept there.
                        int nbr_files = fileDir.listFiles().length;
                        for (int i = 0; i < nbr_files; i++) {
                            fileDir.listFiles()[i].delete();
                        }
                    }
                    // openFileOutput writes into the same getFilesDir directory, which is why the
                    // File built on the next lines points at the file just written.
                    FileOutputStream f = getContext().openFileOutput(mouadins[0].getName(), Context.MODE_PRIVATE);
                    try {
                        entity.writeTo(f);
                    } finally {
                        // The stream is closed in finally so a failed write does not leave it
                        // open.
                        f.close();
                    }
                    File d=new File(getContext().getFilesDir().toString()+"/"+mouadins[0].getName());
                    d.setReadable(true, false);
                    // Replaces any previously stored choice under "listMouadin" with the new
                    // file's absolute path.
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("listMouadin", d.getAbsolutePath()).commit();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            } else {
                return true;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success the context is cast to ListMouadinActivity and finished, so this adapter
            // must be created with that activity as its context.
            if (result) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.mouadin_telecharge), Toast.LENGTH_SHORT).show();
                ((ListMouadinActivity)context).finish();
            } else {

                Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
            }
            // Clears the downloading flag on every item, not only the one downloaded, then redraws
            // to hide the spinners.
            if (mouadins != null) {
                for (int i = 0; i < mouadins.size(); i++)
                    mouadins.get(i).setDownloading(false);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Marks the item playing and redraws at once, then prepares the stream asynchronously.
     * onPrepared starts it, and onCompletion clears the flag, releases the player and redraws.
     * setDataSource can throw IOException, which the play button's handler catches.
     */
    private void playCurrent(final Mouadin mouadin) throws IOException {
        mouadin.setPlaying(true);
        notifyDataSetChanged();
        // After stopAllMouadins this is always null, so a new player is created for each preview.
        if (player == null) {
            player = new MediaPlayer();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setDataSource(mouadin.getUrl());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mouadin.setPlaying(false);
                mediaPlayer.stop();
                mediaPlayer.release();
                player = null;
                notifyDataSetChanged();
            }
        });
        // Returns at once, so the URL is fetched off the UI thread; start only happens in
        // onPrepared.
        player.prepareAsync();

    }

    /**
     * Items are matched by name: any playing item with the same name as mouadin2 keeps its flag.
     * No redraw happens here, because playCurrent redraws right after.
     */
    private void stopAllMouadins(Mouadin mouadin2) {
        if (mouadins == null)
            return;
        for (Mouadin mouadin : mouadins) {
            if (mouadin.isPlaying() && !mouadin.getName().equals(mouadin2.getName())) {
                mouadin.setPlaying(false);

            }
        }

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * When no player exists, nothing changes, including the item's playing flag.
     */
    private void stopMouadin(Mouadin mouadin) {
        if (player != null) {
            player.stop();
            mouadin.setPlaying(false);
            player.release();
            player = null;
            notifyDataSetChanged();
        }

    }
    @Nullable
    @Override
    public Mouadin getItem(int position) {
        // Reads from the same list the constructor kept, or null if that list is null.
        if(mouadins!=null)
            return mouadins.get(position);
        return null;
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);

    }

}

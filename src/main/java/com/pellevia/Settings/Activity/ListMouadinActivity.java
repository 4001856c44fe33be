/*
 * Screen that downloads the mouadin list on a background thread and shows it in a ListView.
 * getMouadinFiles parses the lines into Mouadin objects. onPostExecute, on the UI thread, prepends
 * a blank entry flagged isIntent and installs a MouadinAdapter, or shows an error and closes the
 * screen if the download failed. A tap on a flagged entry opens a chooser for audio/mpeg content,
 * and onActivityResult saves the choice. onPause ends the adapter's session.
 */
package com.pellevia.Settings.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pellevia.MarocAthan.R;
import com.pellevia.Settings.Adapter.MouadinAdapter;
import com.pellevia.Settings.Model.Mouadin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows mouadin entries downloaded as a text list. Entries flagged isIntent let the user pick an
 * audio file, whose path or content URI is stored under "listMouadin".
 */
public class ListMouadinActivity extends Activity {
    /**
     * onActivityResult matches this code to recognise the file chooser's result.
     */
    public static final int MOUADIN_CHOICE = 156548;

    ListView lv;

    /**
     * The background task rewrites this field for each line it reads, so it holds the fields of
     * the last line parsed.
     */
    String[] mouadinFields  ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActionBar exists only from Honeycomb on, and it can also return null when the theme
        // has no action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null)
            getActionBar().hide();
        setContentView(R.layout.activity_list_mouadin);
        
        lv = (ListView) findViewById(R.id.mouadins);

        // The download runs asynchronously, so the list stays empty until onPostExecute sets the
        // adapter; only then can the click listener below receive items.
        new getMouadinFiles().execute("https://files.example/mouadins/urls.txt");

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Mouadin itemAtPosition = (Mouadin) parent.getItemAtPosition(position);
                // Only flagged entries open the chooser. onPostExecute flags the blank entry at
                // position 0, and a tap on an unflagged row does nothing here.
                if(itemAtPosition != null && itemAtPosition.isIntent()){
                    Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    mIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    mIntent.setType("audio/mpeg");

                    Intent chooser = Intent.createChooser(mIntent, getString(R.string.choose_a_file));
                    startActivityForResult(chooser, MOUADIN_CHOICE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A file is stored by its path; a content URI whole, since its path names no file.
        if(requestCode == MOUADIN_CHOICE && data != null){
            Uri mouadinUri = data.getData();
            PreferenceManager.getDefaultSharedPreferences(getApplication()
                    .getApplicationContext()).edit().putString("listMouadin", "content".equals(mouadinUri.getScheme()) ? mouadinUri.toString() : mouadinUri.getPath()).commit();
        }

    }



    @Override
    protected void onPause() {
        super.onPause();
        MouadinAdapter.finishSession();
        
    }

    class getMouadinFiles extends AsyncTask<String, Integer, List<Mouadin>> {

        @Override
        protected List<Mouadin> doInBackground(String... args) {
            List<Mouadin> listMouadin = new ArrayList<Mouadin>();
            BufferedReader in = null;
            try {
                URL url = new URL(args[0]);

                in = new BufferedReader(
                        new InputStreamReader(url.openStream()));

                String inputLine;
                // each line holds a name and a url separated by a tab
                while ((inputLine = in.readLine()) != null){
                    // "Name\tURL" gives two fields and one entry, and "A\tB\tC" uses only A and B.
                    // A line with no tab, including an empty line, gives one field and triggers
                    // the error toast instead of an entry.
                    mouadinFields = inputLine.split("\t");

                   if(mouadinFields.length > 1){
                        listMouadin.add(new Mouadin(mouadinFields[0], mouadinFields[1]));

                    } else {
                       // A toast must be shown from the UI thread, so the message is posted with
                       // runOnUiThread; one toast is queued per bad line.
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_connexion), Toast.LENGTH_SHORT).show();
                           }
                       });

                   }

                }
                in.close();
                // An empty response returns an empty list, not null, so the screen still shows the
                // blank chooser entry.
                return listMouadin;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            // Reached only after a MalformedURLException or an IOException; null tells
            // onPostExecute that the download failed.
            return null;
        }

        @Override
        protected void onPostExecute(List<Mouadin> listMouadin) {
            if (listMouadin != null) {
                 // Inserting at index 0 places the chooser entry ahead of all downloaded entries.
                 listMouadin.add(0, new Mouadin());
                 listMouadin.get(0).setIntent(true);

                 MouadinAdapter dataAdapter = new MouadinAdapter(ListMouadinActivity.this,
                         R.id.list_item, listMouadin);
                 lv.setAdapter(dataAdapter);
            }else{
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_connexion), Toast.LENGTH_SHORT).show();
                ListMouadinActivity.this.finish();
            }
        }
    }


}

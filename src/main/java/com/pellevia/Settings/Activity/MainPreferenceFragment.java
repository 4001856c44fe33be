/*
 * Root settings screen that PreferenceActivity places in the R.id.fragment container. It inflates
 * main_preferences, registers an alarm sound file with the media store, and routes clicks. The
 * RingFajr key opens the system ringtone picker, and onActivityResult stores the pick under
 * "RingFajr", the key ConfigReveilPreferenceFragment also uses. The MouadinActivity key opens
 * ListMouadinActivity, and each of the four config keys swaps in its sub-screen fragment. A change
 * to listVille also records the chosen entry's index under "ville_pos".
 */
package com.pellevia.Settings.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevia.MarocAthan.R;

import java.io.File;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainPreferenceFragment extends PreferenceFragment {
/**
 * Keys of the four sub-screen entries; each must match main_preferences for onPreferenceTreeClick
 * to route the click.
 */
private static final String config_athan_key = "config_athan";
private static final String config_notifications_key = "config_notification";
private static final String config_reveil_key = "config_reveil";
private static final String config_mode_salat_key = "config_mode_salat";
    /**
     * Computed when the fragment instance is constructed; path is the external storage root
     * followed by "/media/alarms/", the folder saveas uses for abd.mp3.
     */
    String  exStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    String path = exStoragePath + "/media/alarms/";
    /**
     * Pairs the ringtone picker launch with its result in onActivityResult.
     */
    private static final int PICK_REVEIL_REQUEST_CODE = 2;


@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.main_preferences);

    // Runs on every creation of this fragment, after inflation, so a media store row is inserted
    // each time the root screen is created.
    saveas(1);

    findPreference("listVille").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference list = (ListPreference) preference;
        // findIndexOfValue gives the position of newValue among the entry values, for example 1
        // for "b" in {a, b, c}, and -1 for a value not listed. Returning true still lets the
        // ListPreference save newValue under its own key.
        int index = list.findIndexOfValue(newValue.toString());
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().
                putInt("ville_pos", index).apply();
        return true;
    }
});
}

public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
}


    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Same picker setup as the Fajr screen: alarm sounds with Default and Silent rows,
        // preselecting the URI saved under "RingFajr", or nothing when it is "".
        if (preference.getKey().equals("RingFajr")) {
            Intent i = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            i.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
            i.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            i.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            i.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_ALARM_ALERT_URI);

            String ring = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("RingFajr", "");

            if (ring != null)
            {
                if (ring.length() == 0)
                {
                    i.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                }
                else
                {
                    i.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(ring));
                }
            }
            else
            {
                i.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_ALARM_ALERT_URI);
            }

            startActivityForResult(i, PICK_REVEIL_REQUEST_CODE);
            return true;
        }
        // This key starts ListMouadinActivity as a separate activity and then falls through to the
        // super call, unlike the config keys, which return true after the swap.
        if (preference.getKey().equals("MouadinActivity")) {
            Intent intent = new Intent(getActivity(), ListMouadinActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        } else if (preference.getKey().equals(config_athan_key)) {
            // replace plus addToBackStack lets Back pop the sub-screen and bring the root screen
            // back into R.id.fragment.
            getFragmentManager().beginTransaction().replace(R.id.fragment, new ConfigAthanPreferenceFragment()).addToBackStack(null).commit();
            return true;
        } else if (preference.getKey().equals(config_notifications_key)) {
            getFragmentManager().beginTransaction().replace(R.id.fragment, new ConfigNotifPreferenceFragment()).addToBackStack(null).commit();
            return true;
        } else if (preference.getKey().equals(config_reveil_key)) {
            getFragmentManager().beginTransaction().replace(R.id.fragment, new ConfigReveilPreferenceFragment()).addToBackStack(null).commit();
            return true;
        } else if (preference.getKey().equals(config_mode_salat_key)) {
            getFragmentManager().beginTransaction().replace(R.id.fragment, new ConfigModeSalatPreferenceFragment()).addToBackStack(null).commit();
            return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or unrelated results go to super and leave "RingFajr" unchanged; a null picked
        // URI, which means Silent, is saved as "".
        if (requestCode == PICK_REVEIL_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null)
        {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            if(uri != null)
            {
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("RingFajr", uri.toString()).commit();
            }
            else
            {
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("RingFajr", "").apply();
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Builds ContentValues for abd.mp3 under path with a fixed title, artist, size, duration and
     * MIME type. The row is flagged as a ringtone and an alarm but not as a notification or music,
     * then inserted through the activity's content resolver.
     */
    public boolean saveas(int x){
        File myFile = new File(path,"abd.mp3");

        //register the sound file in the media store
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA,myFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "Youssef Amrani");
        values.put(MediaStore.MediaColumns.SIZE, 235251);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, "Youssef");
        values.put(MediaStore.Audio.Media.DURATION, 93);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        //Insert it into the database
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(myFile.getAbsolutePath());
        getActivity().getContentResolver().insert(uri, values);

        return true;
    }
}

/*
 * Settings sub-screen for the Fajr wake-up alarm. It inflates config_reveil_preferences, keeps the
 * EditboxFajr summary as "<minutes> <text>", and lets the user pick the alarm sound with the
 * system ringtone picker. Tapping ringtone_fajr launches the picker preselected from the
 * "RingFajr" preference. onActivityResult writes the pick back under that same key, which
 * MainPreferenceFragment also reads and writes. onResume refreshes the summary from
 * Preferences.alert_reveil_minutes_before_fajr.
 */
package com.pellevia.Settings.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crash.FirebaseCrash;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.MarocAthan.R;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class ConfigReveilPreferenceFragment extends PreferenceFragment {

    private static final String ringtone_fajr = "ringtone_fajr";
    /**
     * Ties the picker launch in onPreferenceTreeClick to its result in onActivityResult; results
     * with any other code go to super.
     */
    private static final int PICK_REVEIL_REQUEST_CODE = 1515454;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede initChangeListener, which looks up EditboxFajr in the inflated screen.
        addPreferencesFromResource(R.xml.config_reveil_preferences);

        initChangeListener();

    }

    private void initChangeListener() {
        // Returning true persists the new minute value. The summary uses that value raw, so "10"
        // yields "10 " plus the minutage_alarm_summary text. A summary failure is reported to
        // Firebase without rejecting the value.
        findPreference("EditboxFajr").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String prefString = getString(R.string.minutage_alarm_summary);
                try {
                    findPreference("EditboxFajr").setSummary(newValue + " " + prefString);
                } catch (Exception e) {
                    FirebaseCrash.report(e);
                }
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // A click on ringtone_fajr is consumed here by returning true, so super never sees it;
        // every other key goes to super.
        if (preference.getKey().equals(ringtone_fajr)) {
            Intent i = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            // Lists only alarm sounds, with Default and Silent rows shown in the picker.
            i.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
            i.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            i.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            // The "Default" entry in the picker maps to the system alarm sound.
            i.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_ALARM_ALERT_URI);

            // The "" fallback means a key that was never set preselects Silent, just like an
            // explicitly stored empty value.
            String ring = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("RingFajr", "");

            // Preselection rule: an empty string preselects nothing (silent), a non-empty string
            // preselects the stored URI, and null falls back to the default alarm sound.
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

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an accepted picker result with data is handled; a cancelled picker leaves
        // "RingFajr" unchanged.
        if (requestCode == PICK_REVEIL_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null)
        {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            // The picker returns a null URI when Silent is chosen, and that is stored as "" so the
            // next launch preselects Silent. A real URI is written synchronously with commit, the
            // empty value asynchronously with apply.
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


    @Override
    public void onResume()  {
        super.onResume();
        try {
            // Runs before the static minute field is read. An exception from either call is
            // reported to Firebase, so the screen still resumes.
            Preferences.initializePreferences(this.getActivity());
            updateReveilSummaryMinutes();
        }catch (Exception e){
            FirebaseCrash.report(e);
        }
    }

    private void updateReveilSummaryMinutes() {
        String prefSummary = getString(R.string.minutage_alarm_summary);
        findPreference("EditboxFajr").setSummary(Preferences.alert_reveil_minutes_before_fajr + " " + prefSummary);
    }
}

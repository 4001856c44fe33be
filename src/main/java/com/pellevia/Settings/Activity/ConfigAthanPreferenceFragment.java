/*
 * Settings sub-screen for athan reminders. It inflates config_athan_preferences and keeps the
 * summaries of the Dohr, Asr, Maghrib and Isha edit boxes in the form "<minutes> <text>". onResume
 * rebuilds all four summaries from the static Preferences fields, and each change listener
 * rewrites one summary as the user commits a new value. Tapping the mouadin_choice_key entry opens
 * ListMouadinActivity.
 */
package com.pellevia.Settings.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crash.FirebaseCrash;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.MarocAthan.R;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class ConfigAthanPreferenceFragment extends PreferenceFragment {


    /**
     * onPreferenceTreeClick compares against this key, so it must match the key declared in
     * config_athan_preferences for the click to open the mouadin list.
     */
    private static final String mouadin_choice_key = "mouadin_choice_key";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initChangeListener, because findPreference only finds entries once the
        // XML is inflated; a null result there would throw when the listener is set.
        addPreferencesFromResource(R.xml.config_athan_preferences);

        initChangeListener();
    }

    private void initChangeListener () {
        // Returning true lets the edit box persist newValue. The summary uses the raw value, so
        // entering "15" shows "15 " followed by the rappel_dohr_summary text.
        findPreference("EditboxDohr").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String prefString = getString(R.string.rappel_dohr_summary);
                // A failure while setting the summary is reported to Firebase and swallowed, so
                // the new value is still accepted.
                try {
                    findPreference("EditboxDohr").setSummary(newValue + " " + prefString);
                } catch (Exception e) {
                    FirebaseCrash.report(e);
                }
                return  true;
            }
        });

        // The Asr, Maghrib and Isha listeners repeat the Dohr pattern, each with its own key and
        // summary string, and each key must exist in the XML.
        findPreference("EditboxAsr").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String prefString = getString(R.string.rappel_asr_summary);
                try {
                    findPreference("EditboxAsr").setSummary(newValue + " " + prefString);
                } catch (Exception e) {
                    FirebaseCrash.report(e);
                }
                return  true;
            }
        });

        findPreference("EditboxMaghrib").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String prefString = getString(R.string.rappel_maghrib_summary);
                try {
                    findPreference("EditboxMaghrib").setSummary(newValue + " " + prefString);
                } catch (Exception e) {
                    FirebaseCrash.report(e);
                }
                return  true;
            }
        });

        findPreference("EditboxIsha").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String prefString = getString(R.string.rappel_isha_summary);
                try {
                    findPreference("EditboxIsha").setSummary(newValue + " " + prefString);
                } catch (Exception e) {
                    FirebaseCrash.report(e);
                }
                return  true;
            }
        });
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Opens the mouadin list as a separate activity, then still passes the click to super,
        // whose result is returned for every key.
        if (preference.getKey().equals(mouadin_choice_key)) {
            Intent intent = new Intent(getActivity(), ListMouadinActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    public void onResume()  {
        super.onResume();
        try {
            // Runs before the static minute fields are read below. An exception from either call
            // is reported to Firebase, so the screen still resumes.
            Preferences.initializePreferences(getActivity());
            updateRappelSummaryMinutes();
        }catch (Exception e){
            FirebaseCrash.report(e);
        }
    }

    /**
     * Uses the same "<minutes> <text>" layout as the change listeners, so the summaries are filled
     * in when the screen appears, before any edit.
     */
    private void updateRappelSummaryMinutes() {
        String prefSummary = getString(R.string.rappel_dohr_summary);
        findPreference("EditboxDohr").setSummary(Preferences.alert_pre_dohr_minutes + " " + prefSummary);

        prefSummary = getString(R.string.rappel_asr_summary);
        findPreference("EditboxAsr").setSummary(Preferences.alert_pre_asr_minutes + " " + prefSummary);

        prefSummary = getString(R.string.rappel_maghrib_summary);
        findPreference("EditboxMaghrib").setSummary(Preferences.alert_pre_maghrib_minutes + " " + prefSummary);

        prefSummary = getString(R.string.rappel_isha_summary);
        findPreference("EditboxIsha").setSummary(Preferences.alert_pre_isha_minutes + " " + prefSummary);
    }
}

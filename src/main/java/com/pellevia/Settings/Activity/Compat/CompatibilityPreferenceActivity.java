/*
 * Loads the settings screen from the preferences XML. Whenever the city list changes, it also
 * stores the chosen entry's position under "ville_pos", next to the value the list saves itself.
 */
package com.pellevia.Settings.Activity.Compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.pellevia.MarocAthan.R;

@TargetApi(Build.VERSION_CODES.FROYO)
public class CompatibilityPreferenceActivity extends PreferenceActivity {


    @Override     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        PreferenceListener();
    }


    private void PreferenceListener() {
        // The preferences XML must define a preference with this key and it must be a
        // ListPreference. Otherwise the listener call below fails on null, or the cast in the
        // listener fails.
        Preference listVille = findPreference("listVille");
        Preference.OnPreferenceChangeListener valChanged = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // findIndexOfValue gives -1 when the new value is not among the list's entry
                // values, and that -1 is stored as is.
                int index = ((ListPreference) preference).findIndexOfValue(newValue.toString());
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("ville_pos", index).apply();
                // Returning true lets the ListPreference persist the new value as well. False
                // would reject the change, though "ville_pos" would already be written.
                return true;

            }
        };
        listVille.setOnPreferenceChangeListener(valChanged);
    }
}

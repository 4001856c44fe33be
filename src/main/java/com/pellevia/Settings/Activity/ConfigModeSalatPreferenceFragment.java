/*
 * Settings sub-screen that only inflates config_mode_salat_preferences. It has no listeners or
 * click handling, so its values are saved by the stock preference widgets. MainPreferenceFragment
 * swaps it into the container for the config_mode_salat key.
 */
package com.pellevia.Settings.Activity;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevia.MarocAthan.R;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class ConfigModeSalatPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.config_mode_salat_preferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

package com.pellevia.Settings.Activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pellevia.MarocAthan.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PreferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prefs);





        // Hosts the root settings screen. It is not on the back stack, so Back from it leaves the
        // activity, while sub-screens replace it in the same container. A recreated activity
        // keeps the screen and back stack the system restores.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(R.id.fragment, new MainPreferenceFragment()).commit();
    }
}

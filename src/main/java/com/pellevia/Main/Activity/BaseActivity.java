package com.pellevia.Main.Activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity with the support action bar; initActionBar shows a title and the home-as-up arrow.
 */
public class BaseActivity extends AppCompatActivity {

    protected void initActionBar(int titleRes) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleRes);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}

/*
 * Holds the main screen's fragments in one frame. On first creation it shows the adhkar when the
 * Intent carries ACTION_START_ADKAR, or the prayer times otherwise. The toolbar menu swaps in the
 * circle menu on the back stack, and the activity takes the interaction callbacks of all three
 * fragments.
 */
package com.pellevia.Main.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.pellevia.Adkar.Fragment.AdkarFragment;
import com.pellevia.Calendar.Fragment.AthanCalendarFragment;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Main.Fragment.MainFragment;
import com.pellevia.Main.Fragment.MenuFragment;
import com.pellevia.MarocAthan.R;

/**
 * Hosts the prayer times (or the adhkar for ACTION_START_ADKAR) in content_frame, under the
 * collapsing toolbar; the toolbar's menu item opens MenuFragment.
 */
public class MainActivity extends AppCompatActivity implements MainFragment.OnFragmentInteractionListener,
        AthanCalendarFragment.OnFragmentInteractionListener, AdkarFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // On re-creation, after a rotation for example, the fragment manager restores the shown
        // fragment itself; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // SplashScreenActivity copies the incoming action here, so a tapped adkar reminder
            // lands on the adhkar.
            boolean adkar = Constants.ACTION_START_ADKAR.equals(getIntent().getAction());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, adkar ? new AdkarFragment() : new MainFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // True makes the inflated menu show in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu) {
            // Added to the back stack, so Back leaves the menu and shows the fragment that was
            // there before.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new MenuFragment()).addToBackStack(null).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}

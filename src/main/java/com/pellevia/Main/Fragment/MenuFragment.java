/*
 * A full-screen menu: a grid of circle items, each a title, an icon and an Intent, plus buttons
 * for the app's social pages and an email chooser. onCreateView inflates the layout into the
 * static mView, and initWidgets builds the items, hands them to MenuCircleAdapter, sets the button
 * listeners and sets the bottom image. setImageForCity is static and reads mView, so callers
 * outside this class can use it only while a fragment's view exists; onDestroyView clears mView
 * when that view goes. The fragment handles all button taps itself through onClick.
 */
package com.pellevia.Main.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.pellevia.Coran.Activity.IndexesActivity;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Main.Activity.MainActivity;
import com.pellevia.Main.Adapter.MenuCircleAdapter;
import com.pellevia.Main.Model.CircleItem;
import com.pellevia.MarocAthan.R;
import com.pellevia.Settings.Activity.Compat.CompatibilityPreferenceActivity;
import com.pellevia.Settings.Activity.PreferenceActivity;
import com.pellevia.Streams.Activity.StreamsActivity;

import java.util.ArrayList;

/**
 * Fragment containing the menu
 */
public class MenuFragment extends Fragment implements
        View.OnClickListener {
    /**
     * The view is static, so setImageForCity only works while an instance's view exists. Before
     * that, and after its onDestroyView, mView is null and the call throws.
     */
    static View mView;
    final String TAG = getClass().getSimpleName();
    private ArrayList<CircleItem> menuItems;
    private GridView grid;
    private MenuCircleAdapter adapter;

    /**
     * Whatever city is stored under listVille, the image set is mosquecasa.
     */
    public static void setImageForCity(Activity activity) {
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        myPrefs.getString("listVille", "Casablanca");

        ImageView mImageTarget = (ImageView) mView.findViewById(R.id.menu_bottom_img);

        mImageTarget.setImageResource(R.drawable.mosquecasa);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the fragment manager adds the returned view to the
        // container, and it is kept in the static field for setImageForCity.
        mView = inflater.inflate(R.layout.menu_fullscreen, null);
        initWidgets(mView);
        return mView;
    }

    private void initMenuItems() {
        // One item per section; the last, with no Intent, goes back to the prayer times.
        menuItems = new ArrayList<>();
        addMenuItem(getString(R.string.hadith_menu), R.drawable.menu_adkar,
                new Intent(getActivity(), MainActivity.class).setAction(Constants.ACTION_START_ADKAR));
        addMenuItem(getString(R.string.coran), R.drawable.menu_coran, new Intent(getActivity(), IndexesActivity.class));
        addMenuItem(getString(R.string.streams_menu), R.drawable.menu_streams, new Intent(getActivity(), StreamsActivity.class));
        // Settings open PreferenceActivity on Honeycomb and later, and
        // CompatibilityPreferenceActivity on older systems.
        addMenuItem(getString(R.string.settings_menu), R.drawable.menu_settings, new Intent(getActivity(),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? PreferenceActivity.class : CompatibilityPreferenceActivity.class));
        addMenuItem(getString(R.string.back_menu), R.drawable.menu_back, null);
    }

    private void addMenuItem(String title, int resourceId, Intent content) {
        menuItems.add(new CircleItem(title, resourceId, content));
    }

    private void initWidgets(View view) {
        grid = (GridView) view.findViewById(R.id.menu_fullscreen_grid);
        initMenuItems();
        // The adapter gets the list built just above, so initMenuItems must run first.
        adapter = new MenuCircleAdapter(getActivity(), menuItems);
        grid.setAdapter(adapter);
        View mImage1 = view.findViewById(R.id.menu_bottom_img);
        mImage1.setVisibility(View.VISIBLE);

        view.findViewById(R.id.menu_facebook).setOnClickListener(this);
        view.findViewById(R.id.menu_twitter).setOnClickListener(this);
        view.findViewById(R.id.menu_mail).setOnClickListener(this);

        // Safe to call here only because mView was assigned in onCreateView before initWidgets
        // ran.
        setImageForCity(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view, unless a newer instance's view has replaced it already.
        if (mView == getView())
            mView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lookup reads the static mView, which is this instance's view unless a newer instance
        // has replaced it.
        if (mView.findViewById(R.id.menu_bottom_img) != null) {
            setImageForCity(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        Intent facebookIntent;
        switch (v.getId()) {


            case R.id.menu_facebook:
                facebookIntent = new Intent(Intent.ACTION_VIEW);
                facebookIntent.setData(Uri.parse("https://www.facebook.com/pages/Prayer-Times-App/1000000000000000?sk=timeline"));
                startActivity(facebookIntent);
                break;
            case R.id.menu_twitter:
                String url = "https://twitter.com/#!/" + "PrayerTimesApp";
                String Name = "PrayerTimesApp";
                Intent intent = null;
                try {
                    // open in the Twitter app, fall back to the website
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + Name));
                    startActivity(intent);
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);


                }
                break;
            case R.id.menu_mail:
                // The message/rfc822 type with a chooser lets the user pick an email app;
                // EXTRA_EMAIL takes an array of recipients, not a single string.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                String[] recipients = new String[]{"support@prayer-times.example"};
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Support pour Maroc Athan");
                startActivity(Intent.createChooser(emailIntent, "Contact us using:"));
                break;
        }
    }
}

/*
 * Shows today's prayer times for the saved city, counts down to the next prayer, and fills a month
 * table of times with Hijri dates. onCreate loads animations and preferences. onViewCreated calls
 * initViews, which inflates cards into the activity's content container and keeps the views it
 * finds through the activity. onStart rebuilds the month table with init, and onResume calls
 * AfficherAthan to build the day's schedule, pick the next prayer and start a per-second
 * countdown. The view fields, the current schedule and the timer are shared between these calls,
 * so initViews must run before init or AfficherAthan touch any view. onStop cancels the timer and
 * starts AthanService.
 */
package com.pellevia.Main.Fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crash.FirebaseCrash;
import com.pellevia.Athan.Service.AthanReboot;
import com.pellevia.Athan.Service.AthanService;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Calendar.Fragment.AthanCalendarFragment;
import com.pellevia.Calendar.Model.DayAthan;
import com.pellevia.Calendar.Model.HijriCalendar;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.Model.Salat;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.MarocAthan.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Athan list & executer
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MainFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class MainFragment extends Fragment
{
    private static final String TAG = "MainFragment";
    ProgressDialog dialog;
    /**
     * Views of the today card, looked up in the activity by initViews and then written by
     * AfficherAthan, setVilleText and the countdown.
     */
    TextView textViewTextTempsRestant, textViewNextTime, textViewSobh, textViewShourouk, textViewDohr, textViewAsr, textViewMaghrib, textViewIshaa, textViewVille, textViewDateHijri, textViewAlarm;
    TextView textViewTextSobh, textViewTextDohr, textViewTextAsr, textViewTextMaghrib, textViewTextIshaa;
    LinearLayout frameTextSobh, frameTextDohr, frameTextAsr, frameTextMaghrib, frameTextIshaa, imageBackSkyMosque, imageBackMosque;
    /**
     * Set by AfficherAthan from the city lookup; it stays null until a lookup succeeds, and
     * AfficherAthan then shows a toast instead of times.
     */
    DaySchedule daySchedule = null;
    /**
     * Read by updateSalatText when the countdown ends, so it must be set before the timer that
     * uses it is created.
     */
    Salat nextSalat = null;
    /**
     * At most one countdown is kept: AfficherAthan cancels the old one before making a new one,
     * and onStop cancels it.
     */
    CountDownTimer nextSalatCountDownTimer;
    Toolbar toolbar;
    public AdView adView;
    public Calendar TimeReveil;
    ImageView imageNextSalat;
    private Animation animationFadeIn, animationFadeOut, animationScale;

    private static final int START_WIZARD_REQUEST_CODE = 20254;

    private RecyclerView mRecyclerView;

    private OnFragmentInteractionListener mListener;

    private BroadcastReceiver mLanguageChangedReceiver;

    public MainFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Loaded once per fragment; animationFadeIn is started on every table row in init and
        // animationScale on the mosque background.
        animationFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
        animationFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.left_in);
        animationScale = AnimationUtils.loadAnimation(getContext(), R.anim.scale);
        PreferenceManager
                .getDefaultSharedPreferences(getContext())
                .getBoolean("intro11", true);
        try
        {
            // Asks the AthanReboot receiver to run; a failure is reported to Firebase Crash so
            // that creating the fragment still goes on.
            getActivity().sendBroadcast(new Intent(getContext(), AthanReboot.class));
        }
        catch (Exception e)
        {
            FirebaseCrash.report(new Exception("couldn't start athanreboot from athanactivity"));
        }
        getActivity().registerReceiver(mLanguageChangedReceiver, new IntentFilter("Language.changed"));
        // The same two calls also run in onStart and onResume, so init and AfficherAthan read
        // preferences and locale just before they use them.
        Preferences.initializePreferences(getContext());
        Constants.setLocale(getContext());
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_athan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

        super.onViewCreated(view, savedInstanceState);

       // initViews inflates into the activity's R.id.content and finds every view through
       // getActivity(), so the activity layout must already hold those ids.
       initViews();


    }

    /**
     * Appends three cards to the activity's content container on each call, then stores references
     * to the views the other methods write to and starts the header animation and the banner ad.
     */
    private void initViews()
    {
        LinearLayout content = (LinearLayout) getActivity().findViewById(R.id.content);
        getActivity().getLayoutInflater().inflate(R.layout.card_today_prayers, content, true);
        getActivity().getLayoutInflater().inflate(R.layout.card_sunshine_sunset, content, true);
        // With attachToRoot true, inflate returns the content container, so the calendar card is
        // looked up in it and only a tap on the card opens the calendar.
        getActivity().getLayoutInflater().inflate(R.layout.card_athan_calendar, content, true).findViewById(R.id.card_athan_calendar).setOnClickListener(new View.OnClickListener()
        {
            Fragment fragmentToDisplay = null;
            CollapsingToolbarLayout mCollapsingToolbarLayout;
            private static final String TAG = "AthanFragment";
            @Override
            public void onClick(View v)
            {
                try
                {
                    fragmentToDisplay = new AthanCalendarFragment();


                    LinearLayout toolbarBackMosque = (LinearLayout) getActivity().findViewById(R.id.toolbar_back_mosque);


                    toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);


                    mCollapsingToolbarLayout = (CollapsingToolbarLayout) getActivity().findViewById(R.id.collapsing_toolbar);
                    // Shrinks the collapsing header to the toolbar's own height, so the calendar
                    // is shown with no expanded header above it.
                    mCollapsingToolbarLayout.getLayoutParams().height = toolbar.getLayoutParams().height;
                    mCollapsingToolbarLayout.requestLayout();

                    // Swaps the prayer picture in the header for the drawer header background
                    // while the calendar is shown.
                    toolbarBackMosque.setBackgroundResource(R.drawable.drawer_header);

                    if (fragmentToDisplay != null)
                    {
                        // The transaction is not added to the back stack, so the fragment
                        // manager's Back does not bring this fragment back.
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragmentToDisplay);
                        ft.commit();
                    }
                }
                catch (Exception done)
                {

                }
            }
        });



        // These ids must exist in the activity's view tree; findViewById returns null otherwise
        // and the later setText calls throw.
        textViewNextTime = (TextView) getActivity().findViewById(R.id.textNextAthan);
        textViewTextTempsRestant = (TextView) getActivity().findViewById(R.id.textTempsRestant);
        textViewSobh = (TextView) getActivity().findViewById(R.id.sobhTime);
        textViewDohr = (TextView) getActivity().findViewById(R.id.dohrTime);
        textViewAsr = (TextView) getActivity().findViewById(R.id.asrTime);
        textViewMaghrib = (TextView) getActivity().findViewById(R.id.maghribTime);
        textViewIshaa = (TextView) getActivity().findViewById(R.id.ishaaTime);
        textViewShourouk = (TextView) getActivity().findViewById(R.id.textShourouq);
        textViewVille = (TextView) getActivity().findViewById(R.id.textVille);
        textViewDateHijri = (TextView) getActivity().findViewById(R.id.arabic_date);


        // col1 and col3 to col6 hold the prayer names that setVilleText writes in the current
        // locale.
        textViewTextSobh = (TextView) getActivity().findViewById(R.id.col1);
        textViewTextDohr = (TextView) getActivity().findViewById(R.id.col3);
        textViewTextAsr = (TextView) getActivity().findViewById(R.id.col4);
        textViewTextMaghrib = (TextView) getActivity().findViewById(R.id.col5);
        textViewTextIshaa = (TextView) getActivity().findViewById(R.id.col6);

        frameTextSobh = (LinearLayout) getActivity().findViewById(R.id.frameSobh);
        frameTextDohr = (LinearLayout) getActivity().findViewById(R.id.frameDohr);
        frameTextAsr = (LinearLayout) getActivity().findViewById(R.id.frameAsr);
        frameTextMaghrib = (LinearLayout) getActivity().findViewById(R.id.frameMaghrib);
        frameTextIshaa = (LinearLayout) getActivity().findViewById(R.id.frameIsha);

        ImageButton mShareButton = (ImageButton) getActivity().findViewById(R.id.imageButton);
        mShareButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            }
        });

        imageBackMosque = (LinearLayout) getActivity().findViewById(R.id.toolbar_back_mosque);
        imageBackSkyMosque = (LinearLayout) getActivity().findViewById
                (R.id.toolbar_back_sky);
        imageNextSalat = (ImageView) getActivity().findViewById(R.id.imageNextSalat);
        // Started once here; the scale animation is not restarted when the next-prayer picture
        // changes.
        imageBackMosque.startAnimation(animationScale);
        adView = (AdView)getActivity().findViewById(R.id.adView1);
        // The emulator and the two configured device ids get test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice(AdRequest.DEVICE_ID_EMULATOR).
                addTestDevice(Constants.TEST_DEVICE_ID).
                addTestDevice(Constants.TEST_DEVICE_ID_OTHMANE).
                build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each return to the screen rebuilds the schedule and restarts the countdown through
        // AfficherAthan.
        Preferences.initializePreferences(getContext());
        Constants.setLocale(getContext());
        AfficherAthan();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public void onStart()
    {
        super.onStart();
        Preferences.initializePreferences(getContext());
        Constants.setLocale(getContext());
        // init() runs on every start and replaces the rows of table_main.
        init();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Leaving the screen starts AthanService and stops the countdown, which AfficherAthan starts
        // again on resume. The progress dialog is dismissed and cleared so it cannot outlive the view.
        if (nextSalatCountDownTimer != null)
            nextSalatCountDownTimer.cancel();
        // Started on every stop; AthanService keeps running after the fragment is gone.
        Intent mServiceIntent = new Intent(getContext(), AthanService.class);

        getContext().startService(mServiceIntent);
        if (dialog != null)
            dialog.dismiss();
        dialog = null;
    }

    /**
     * Builds today's schedule for Preferences.Ville and the GMT+1 flag, writes the Hijri date, the
     * city, the prayer names, the next prayer's pictures and label, then restarts the countdown
     * and fills the five times and the sunrise and sunset line. It always returns true. If the
     * lookup throws, the exception is printed and daySchedule keeps the value it held before, so
     * the toast appears only while it is still null.
     */
    public boolean AfficherAthan()
    {

        // isInitialised is cleared before initializePreferences here, unlike in onStart and
        // onResume, where the call is made as is.
        Preferences.isInitialised = false;
        Preferences.initializePreferences(getContext());

        try
        {
            daySchedule = PrayTimesUtils.getDayScheduleByCity(
                    getContext(), Preferences.Ville, Preferences.gmt1_activated);
            Calendar calendar = Calendar.getInstance();

            // getDate shifts the Calendar it is given by the days_difference setting; this
            // Calendar is local and used for nothing else.
            String date = getDate(calendar);
            textViewDateHijri.setText(date);
        }
        catch (Exception done)
        {
            done.printStackTrace();
        }


        if (daySchedule != null)
        {
            // Runs before the next-prayer block because it resets the remaining-time label to the
            // bare text, which that block then extends with the prayer name.
            setVilleText(textViewVille);

            // If no next prayer is returned, none of the images, the countdown or the five times
            // below are updated.
            nextSalat = AlertsDatabase.getNextSalat(daySchedule);

            if (nextSalat != null)
            {

                imageBackMosque.setBackgroundResource(nextSalat.getImageResource());
                imageBackSkyMosque.setBackgroundResource(nextSalat.getSkyImageResource());
                textViewTextTempsRestant.setText(getResources().getString(R.string.temps_restant) + " " +
                        getResources().getString(R.string.pour) + " " + getResources().getString(nextSalat.getTextResource()));
                // The picture is chosen by comparing the next prayer's localized name with each
                // prayer's string; if none matches, imageNextSalat keeps its previous picture.
                if (getResources().getString(nextSalat.getTextResource()).equals(getResources().getString(R.string.sobh)))
                {
                    imageNextSalat.setImageResource(R.drawable.sobh);
                }
                if (getResources().getString(nextSalat.getTextResource()).equals(getResources().getString(R.string.dohr)))
                {
                    imageNextSalat.setImageResource(R.drawable.dohr_big);
                }
                if (getResources().getString(nextSalat.getTextResource()).equals(getResources().getString(R.string.asr)))
                {
                    imageNextSalat.setImageResource(R.drawable.asr_big);
                }
                if (getResources().getString(nextSalat.getTextResource()).equals(getResources().getString(R.string.maghrib)))
                {
                    imageNextSalat.setImageResource(R.drawable.maghrib_big);

                }
                if (getResources().getString(nextSalat.getTextResource()).equals(getResources().getString(R.string.isha)))
                {
                    imageNextSalat.setImageResource(R.drawable.ishaa_big);

                }

                // Without this cancel an older timer would keep ticking and write to the same text
                // view as the new one.
                if (nextSalatCountDownTimer != null)
                {
                    nextSalatCountDownTimer.cancel();
                }
                Calendar nowCalendar = Calendar.getInstance();

                Calendar nextAlertCalendar = Calendar.getInstance();
                nextAlertCalendar.setTimeInMillis(nextSalat.getTime());

                // count down until one minute after the next prayer time
                long countDownTime = (nextAlertCalendar.getTimeInMillis() - nowCalendar.getTimeInMillis()) + 60000;
                nextSalatCountDownTimer =
                        new CountDownTimer(countDownTime, 1000)
                        {

                            public void onTick(long millisUntilFinished)
                            {

                                // The remaining milliseconds are put in a GMT calendar so the
                                // fields read as a length of time and not as a local time of day.
                                // Example: 3,725,000 ms gives hour 1, minute 2, second 5, shown as
                                // "1:02:05".
                                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                c.setTimeInMillis(millisUntilFinished);


                                String seconds, minutes;
                                seconds = "" + c.get(Calendar.SECOND);
                                minutes = "" + c.get(Calendar.MINUTE);
                                minutes = c.get(Calendar.MINUTE) < 10 ? ("0" + minutes) : minutes;
                                seconds = c.get(Calendar.SECOND) < 10 ? ("0" + seconds) : seconds;

                                // Hours come from Calendar.HOUR, which runs 0 to 11, and are not
                                // padded; minutes and seconds are padded to two digits above.
                                String time = c.get(Calendar.HOUR) + ":" + minutes + ":" + seconds;
                                SpannableString s = new SpannableString(time);
                                // The last two characters are the seconds, drawn at half size:
                                // 5 and 6 in "1:02:05", 6 and 7 in "10:02:05".
                                s.setSpan(new RelativeSizeSpan(0.5f), time.length() - 2, time.length(), 0);
                                textViewNextTime.setText(s);


                            }

                            // Replaces the countdown with the next prayer's name; no new timer
                            // starts here, the next one starts on the next AfficherAthan.
                            public void onFinish()
                            {
                                updateSalatText();


                            }
                        };
                if (nextSalatCountDownTimer != null)
                {
                    nextSalatCountDownTimer.start();
                }
                // Each time is HOUR_OF_DAY and MINUTE padded to two digits, so 5:07 in the morning
                // reads "05:07".
                textViewSobh.setText(showFormattedTime(daySchedule.getSobh().get(Calendar.HOUR_OF_DAY)) + ":" +
                        showFormattedTime(daySchedule.getSobh().get(Calendar.MINUTE)));
                // Sunrise and sunset go on one line, each formatted with Constants.dateFormat and
                // framed by the symbol strings.
                textViewShourouk.setText(getResources().getString(R.string.Shourouk) + " " +
                        Constants.dateFormat.format(daySchedule.getShorouk().getTime()) +
                        getResources().getString(R.string.symbolChourouk) + " " +
                        getResources().getString(R.string.symbolSeparation) + " " +
                        getResources().getString(R.string.ghouroub) +
                        Constants.dateFormat.format(daySchedule.getGhouroub().getTime()) +
                        getResources().getString(R.string.symbolGhouroub));
                textViewDohr.setText(showFormattedTime(daySchedule.getDohr().get(Calendar.HOUR_OF_DAY)) + ":" +
                        showFormattedTime(daySchedule.getDohr().get(Calendar.MINUTE)));
                textViewAsr.setText(showFormattedTime(daySchedule.getAsr().get(Calendar.HOUR_OF_DAY)) + ":" +
                        showFormattedTime(daySchedule.getAsr().get(Calendar.MINUTE)));
                textViewMaghrib.setText(showFormattedTime(daySchedule.getMaghrib().get(Calendar.HOUR_OF_DAY)) + ":" +
                        showFormattedTime(daySchedule.getMaghrib().get(Calendar.MINUTE)));
                textViewIshaa.setText(showFormattedTime(daySchedule.getIsha().get(Calendar.HOUR_OF_DAY)) + ":" +
                        showFormattedTime(daySchedule.getIsha().get(Calendar.MINUTE)));
            }
        }
        else
        {
            // Shown when no schedule could be built for the city, on this call or any earlier one.
            Toast.makeText(getContext(), "Veuillez reinstaller l'application !", Toast.LENGTH_LONG).show();
        }


        return true;
    }

    /**
     * Clears table_main and adds one row per DayAthan that getMonthAthans returns for the city,
     * the current date and an offset of 1.0 or 0.0 hours from the GMT+1 flag. Each row gets the
     * day, a short Hijri date, the five times, the fade-in animation and vertical margins;
     * odd-numbered rows are bold.
     */
    public void init()
    {
        Calendar mycalendar = Calendar.getInstance();
        TableLayout table = (TableLayout) getActivity().findViewById(R.id.table_main);
        table.removeAllViews();

        int i = 0;

        for (DayAthan a : PrayTimesUtils.getMonthAthans(getContext(), Preferences.Ville, mycalendar,
                Preferences.gmt1_activated ? 1.0 : 0.0,
                5))
        {

            // Both margins use the same table_bottom_margin dimension, converted to whole pixels
            // by the cast.
            int marginTop = (int) getResources().getDimension(R.dimen.table_bottom_margin);
            int marginBottom = (int) getResources().getDimension(R.dimen.table_bottom_margin);

            // Inflated with a null parent, so the row's XML layout params are dropped; that is why
            // the params below are built and set by hand.
            TableRow rowView = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.attrib_row, null);

            TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, marginTop, 0, marginBottom);

            rowView.setLayoutParams(lp);

            TextView textDay = (TextView) rowView.findViewById(R.id.Date);
            TextView textDateHijri = (TextView) rowView.findViewById(R.id.DateHijri);
            TextView textSobh = (TextView) rowView.findViewById(R.id.sobhTimeCalendar);
            TextView textDohr = (TextView) rowView.findViewById(R.id.dohrTimeCalendar);
            TextView textAsr = (TextView) rowView.findViewById(R.id.asrTimeCalendar);
            TextView textMaghrib = (TextView) rowView.findViewById(R.id.maghribTimeCalendar);
            TextView textIshaa = (TextView) rowView.findViewById(R.id.ishaaTimeCalendar);
            try
            {
                // A failing Hijri conversion only leaves this cell as inflated; the rest of the
                // row is still filled and added.
                textDateHijri.setText(getDateCalendar(a.getDate()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            textDay.setText(a.getDay());
            textSobh.setText(a.getSobh());
            textDohr.setText(a.getDohr());
            textAsr.setText(a.getAsr());
            textMaghrib.setText(a.getMaghrib());
            textIshaa.setText(a.getIsha());

            rowView.startAnimation(animationFadeIn);
            // i counts rows from 1, so the first, third, fifth and later odd rows are made bold.
            i++;
            // every other row is shown in bold
            if (i % 2 != 0)
            {
                textDay.setTypeface(textDay.getTypeface(), Typeface.BOLD);
                textDateHijri.setTypeface(textDateHijri.getTypeface(), Typeface.BOLD);
                textSobh.setTypeface(textDay.getTypeface(), Typeface.BOLD);
                textDohr.setTypeface(textDay.getTypeface(), Typeface.BOLD);
                textAsr.setTypeface(textDay.getTypeface(), Typeface.BOLD);
                textMaghrib.setTypeface(textDay.getTypeface(), Typeface.BOLD);
                textIshaa.setTypeface(textDay.getTypeface(), Typeface.BOLD);
            }
            table.addView(rowView);


        }


    }

    /**
     * Pads a single-digit value with a leading zero: 7 becomes "07", 12 stays "12". A negative
     * one-digit value such as -5 already has two characters and is left as it is.
     */
    public static String showFormattedTime(int minute)
    {
        String date_Text = String.valueOf(minute);

        // if minute value is one digit we need to had "0" at the begining
        if (date_Text.length() == 1)
            date_Text = "0" + date_Text;
        return date_Text;


    }


    /**
     * setText with an int looks the value up as a string resource id, so the prayer's text
     * resource is shown in the current locale. Only the countdown's onFinish calls this, and that
     * timer is made only once nextSalat is set.
     */
    private void updateSalatText()
    {
        textViewNextTime.setText(nextSalat.getTextResource());
    }

    /**
     * Takes the city name from the ville_pos index (25 when unset) in the Arabic or the Latin city
     * array, depending on Preferences.iArabic; an index past the array's end throws. The five
     * prayer labels and the remaining-time label are set even when targetCity is null.
     */
    private void setVilleText(TextView targetCity)
    {

        if (targetCity != null)
        {
            SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

            int select = myPrefs.getInt("ville_pos", 25);
            if (Preferences.iArabic)
            {
                targetCity.setText(getResources().getStringArray(R.array.Ville_arabic)[select]);

            }
            else
            {
                targetCity.setText(getResources().getStringArray(R.array.Ville_Values)[select]);
            }
        }
        textViewTextSobh.setText(getResources().getString(R.string.sobh));
        textViewTextDohr.setText(getResources().getString(R.string.dohr));
        textViewTextAsr.setText(getResources().getString(R.string.asr));
        textViewTextMaghrib.setText(getResources().getString(R.string.maghrib));
        textViewTextIshaa.setText(getResources().getString(R.string.isha));
        textViewTextTempsRestant.setText(getResources().getString(R.string.temps_restant));

    }


    /**
     * Hosts must implement this; onAttach throws a RuntimeException when they do not.
     */
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Shifts the given Calendar in place by the days_difference setting (stored as a string, -1
     * when unset), converts it with a 1-based month, and builds "day month year" from
     * HijriCalendar's static values when the conversion returns 1, else returns "". Example: with
     * -1, the 10th of a month is converted as the 9th. A setting that is not an integer makes
     * Integer.valueOf throw NumberFormatException, which the caller receives.
     */
    public String getDate(Calendar calendar) throws Exception
    {
        calendar.add(Calendar.DATE, Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("days_difference", "-1")));
        int x = HijriCalendar.getHijriDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        if (x == 1)
        {
            return HijriCalendar.getDay() + " " + HijriCalendar.getMonthS(getContext()) + " " + HijriCalendar.getYear();
        }
        return "";
    }

    /**
     * Same shift and conversion as getDate, but returns only the day and the first three
     * characters of the month name plus a dot; the Calendar passed in is shifted in place, and a
     * month name shorter than three characters makes substring throw.
     */
    public String getDateCalendar(Calendar calendar) throws Exception
    {
        calendar.add(Calendar.DATE, Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("days_difference", "-1")));
        int x = HijriCalendar.getHijriDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        if (x == 1)
        {
            return HijriCalendar.getDay() + " " + HijriCalendar.getMonthS(getContext()).substring(0, 3) + ".";
        }
        return "";
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time instead of later.
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the activity it has left.
        mListener = null;
    }
}

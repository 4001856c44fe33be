/*
 * Shows prayer times as rows added to a TableLayout, with the city name above them and a Hijri
 * label on rows where HijriCalendar's check passes for the shifted date. onCreate loads the two
 * animations and initializes Preferences. onCreateView inflates the layout, then onViewCreated
 * calls init, which needs both the animations and the inflated views. init asks PrayTimesUtils for
 * the days starting today, builds one TableRow per DayAthan, and fills it, with getDateCalendar
 * supplying the Hijri text. The host activity must implement OnFragmentInteractionListener;
 * onAttach enforces this and onDetach clears the reference.
 */
package com.pellevia.Calendar.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Calendar.Model.DayAthan;
import com.pellevia.Calendar.Model.HijriCalendar;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.MarocAthan.R;

import java.util.Calendar;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AthanCalendarFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AthanCalendarFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AthanCalendarFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Animation animationFadeOut;
    private Animation animationFadeIn;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public AthanCalendarFragment() {
        // Required empty public constructor
    }


    /**
     * Values go into the arguments bundle, which the framework keeps when it recreates the
     * fragment, rather than into constructor parameters.
     */
    public static AthanCalendarFragment newInstance(String param1, String param2) {
        AthanCalendarFragment fragment = new AthanCalendarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor, leaving mParam1
        // and mParam2 null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // animationFadeIn holds right_in and animationFadeOut holds left_in. Both must be loaded
        // before init runs from onViewCreated.
        animationFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
        animationFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.left_in);

        // Initialize Preferences
        Preferences.initializePreferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_athan_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs only once the view exists, because it looks up table_main and textVille.
        init();
    }

    public void init(){
        Calendar calendar = Calendar.getInstance();

        // Views are found through the activity, not the fragment's own view, so these ids must be
        // reachable from the activity's hierarchy.
        TableLayout tableLayout= (TableLayout) getActivity().findViewById(R.id.table_main);

        TextView textville= (TextView) getActivity().findViewById(R.id.textVille);
        setVilleText(textville);
        textville.startAnimation(animationFadeOut);

        // Preferences is initialized again right before its static Ville and gmt1_activated fields
        // are read.
        Preferences.initializePreferences(getContext());
        // The offset is 1.0 when the GMT+1 flag is on and 0.0 otherwise. The start date is the
        // calendar created at the top of init.
        List<DayAthan> dayAthans = PrayTimesUtils.getMonthAthans(getContext(), Preferences.Ville, calendar, (Preferences.gmt1_activated) ? 1.0 : 0.0, 30);
        for (DayAthan dayAthan :dayAthans) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating with a null parent skips the XML's root layout params, so the LayoutParams
            // built below supply the width and height.
            TableRow row = (TableRow) inflater.inflate(R.layout.attrib_row_details, null);
            TableLayout.LayoutParams tableRowParams =
                    new TableLayout.LayoutParams
                            (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

            int leftMargin = 0;
            // setMargins takes pixels, so each row gets a 30 px gap above it that is not scaled by
            // screen density.
            int topMargin = 30;
            int rightMargin = 0;
            int bottomMargin = 0;

            tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

            row.setLayoutParams(tableRowParams);


            TextView Datetext= (TextView) row.findViewById(R.id.Date);
            TextView DateHijritext= (TextView) row.findViewById(R.id.DateHijri);


            TextView SobhText= (TextView) row.findViewById(R.id.sobhTimeCalendar);
            TextView DohrText= (TextView) row.findViewById(R.id.dohrTimeCalendar);
            TextView AsrText= (TextView) row.findViewById(R.id.asrTimeCalendar);
            TextView MaghribText= (TextView) row.findViewById(R.id.maghribTimeCalendar);
            TextView IshaaText= (TextView) row.findViewById(R.id.ishaaTimeCalendar);

            // getDateCalendar can throw, for example on a non-numeric days_difference preference.
            // The exception is caught per row, so only that row's Hijri label keeps its layout
            // text. The call also shifts the Calendar it is handed in place.
            try {
                DateHijritext.setText(getDateCalendar(dayAthan.getDate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Datetext.setText(dayAthan.getDay());

            SobhText.setText(dayAthan.getSobh());
            DohrText.setText(dayAthan.getDohr());
            AsrText.setText(dayAthan.getAsr());
            MaghribText.setText(dayAthan.getMaghrib());
            IshaaText.setText(dayAthan.getIsha());

            // The same Animation instance is started on every row.
            row.startAnimation(animationFadeIn);

            // Rows are only appended and nothing clears the table, so each call to init adds
            // another full set of rows.
            tableLayout.addView(row);


        }
    }

    /**
     * ville_pos (default 25) indexes either the Arabic or the plain city array depending on
     * Preferences.iArabic, so the stored index must be valid in whichever array is chosen.
     */
    private void setVilleText(TextView textville) {
        if (textville != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            int ville = prefs.getInt("ville_pos", 25);
            if (Preferences.iArabic)
                textville.setText(getResources().getStringArray(R.array.Ville_arabic)[ville]);
            else
                textville.setText(getResources().getStringArray(R.array.Ville_Values)[ville]);
        }
    }


    /**
     * Shifts the given date by the days_difference preference, then labels it only when
     * HijriCalendar.getHijriDate returns 1. With the default "-1", a row for the 10th is checked
     * as the 9th. Any other result gives an empty string.
     */
    public String getDateCalendar(Calendar calendar) throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The preference is stored as a string, and Integer.valueOf throws NumberFormatException
        // if it is not numeric.
        int difference= Integer.valueOf(prefs.getString("days_difference","-1"));
        // add mutates the caller's Calendar rather than a copy.
        calendar.add(Calendar.DATE, difference);
        int HijriDayfirst = HijriCalendar.getHijriDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));

        if (HijriDayfirst == 1 ){

            return HijriCalendar.getDay() + " " + HijriCalendar.getMonthS(getContext());

        }
        return "";
    }
    /**
     * Same check as getDateCalendar, but for today on a fresh Calendar and with the Hijri year
     * appended.
     */
    public String getDate() throws Exception {
        Calendar calendar2=Calendar.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        int difference= Integer.valueOf(prefs.getString("days_difference","-1"));
        calendar2.add(Calendar.DATE, difference);

        int HijriDayfirst = HijriCalendar.getHijriDate(calendar2.get(Calendar.YEAR),calendar2.get(Calendar.MONTH)+1,calendar2.get(Calendar.DAY_OF_MONTH));
        if (HijriDayfirst == 1 )
            return (HijriCalendar.getDay() + " " + HijriCalendar.getMonthS(getContext()) + " " + HijriCalendar.getYear());
        return "";
    }
    /**
     * Forwards the Uri to the host only while it is attached, otherwise does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the interface fails immediately with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The reference is dropped so the fragment holds no detached activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

/*
 * Backs a RecyclerView with one card inflated from card_today_prayers. MainHolder looks up the
 * card's text, frame and image views once, and tapping the card starts HadithDetailsActivity.
 * Helper methods fill parts of the card: setVilleText fills the city name and column labels from
 * string resources, updateSalatText shows nextSalat's text, and getDate turns a Calendar, shifted
 * by a stored day offset, into a Hijri date string. showFormattedTime pads a number to two digits
 * for clock-style display.
 */
package com.pellevia.Main.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevia.Adkar.Activity.HadithDetailsActivity;
import com.pellevia.Calendar.Model.HijriCalendar;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.Salat;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.MarocAthan.R;

import java.util.Calendar;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainHolder> {

    /**
     * This adapter's context. The static MainHolder's click listener uses its own view's context,
     * so no destroyed activity is kept.
     */
    public Context context;

    AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Separate from the holder's own nextSalatCountDownTimer field; the two are not linked by any
     * code here.
     */
    CountDownTimer nextSalatCountDownTimer;

    View itemView;

    int index = 0, count = 0;

    DaySchedule daySchedule = null;

    Salat nextSalat = null;

    public MainAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself; the parent is
        // still passed so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_today_prayers, parent, false);

        return new MainHolder(view);
    }

    @Override
    public void onBindViewHolder(final MainHolder holder, final int position) {
    }

    private void updateSalatText(MainHolder holder) {
        // Reads nextSalat without a null check, so nextSalat must be assigned before this is
        // called.
        holder.textViewNextTime.setText(nextSalat.getTextResource());
    }

    /**
     * The add() below changes the caller's Calendar in place, so the caller sees the shifted date
     * afterwards. The offset is stored as a string, so a non-numeric value makes Integer.valueOf
     * throw; an absent value gives -1. Example: 15 March with offset -1 becomes 14 March and is
     * passed as (year, 3, 14), since Calendar.MONTH counts from 0.
     */
    public String getDate(Calendar cal) throws Exception {
        // Apply the user's Hijri day correction before converting
        cal.add(Calendar.DAY_OF_MONTH,
                Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("days_difference", "-1")));
        // A result of 1 means the conversion filled HijriCalendar's static day, month and year,
        // which are read back next; any other result yields an empty string.
        if (HijriCalendar.getHijriDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)) == 1) {
            return HijriCalendar.getDay() + " " + HijriCalendar.getMonthS(context) + " " + HijriCalendar.getYear();
        }
        return "";
    }

    /**
     * Pads only single-character results: 7 gives "07", 0 gives "00", 12 stays "12", and -5 stays
     * "-5" because it is already two characters.
     */
    public static String showFormattedTime(int mTime) {
        String t = String.valueOf(mTime);
        if (t.length() == 1) {
            return ("0" + t);
        } else {
            return (t);
        }
    }

    private void setVilleText(TextView villeTxtView, MainHolder holder) {
        if (villeTxtView != null) {
            // The stored city position defaults to 25, and that same index is used in whichever
            // array Preferences.iArabic selects.
            int villePos = PreferenceManager.getDefaultSharedPreferences(context).getInt("ville_pos", 25);

            if (Preferences.iArabic) {
                villeTxtView.setText(context.getResources().getStringArray(R.array.Ville_arabic)[villePos]);
            } else {
                villeTxtView.setText(context.getResources().getStringArray(R.array.Ville_Values)[villePos]);
            }
        }
        // The column labels are set even when villeTxtView is null, so a call with a null text
        // view still refreshes them.
        holder.textViewTextSobh.setText(context.getResources().getString(R.string.sobh));
        holder.textViewTextDohr.setText(context.getResources().getString(R.string.dohr));
        holder.textViewTextAsr.setText(context.getResources().getString(R.string.asr));
        holder.textViewTextMaghrib.setText(context.getResources().getString(R.string.maghrib));
        holder.textViewTextIshaa.setText(context.getResources().getString(R.string.isha));
        holder.textViewTextTempsRestant.setText(context.getResources().getString(R.string.temps_restant));
    }

    @Override
    public int getItemCount() {
        // The adapter always shows exactly one card, whatever data it holds.
        return 1;
    }

    /**
     * Static, so it holds no reference to the adapter or its context.
     */
    public static class MainHolder extends RecyclerView.ViewHolder {
        CountDownTimer nextSalatCountDownTimer;
        TextView textViewAlarm;
        TextView textViewNextTime, textViewTextTempsRestant, textViewSobh, textViewDohr, textViewAsr, textViewMaghrib,
                textViewIshaa, textViewShourouk, textViewVille, textViewDateHijri, textViewTextSobh, textViewTextDohr, textViewTextAsr,
                textViewTextMaghrib, textViewTextIshaa;
        LinearLayout frameTextSobh, frameTextDohr, frameTextAsr, frameTextMaghrib, frameTextIshaa,
                imageBackMosque, imageBackSkyMosque;
        ImageView imageNextSalat;

        public MainHolder(final View itemView) {
            super(itemView);
            textViewNextTime = (TextView) itemView.findViewById(R.id.textNextAthan);
            textViewTextTempsRestant = (TextView) itemView.findViewById(R.id.textTempsRestant);
            textViewSobh = (TextView) itemView.findViewById(R.id.sobhTime);
            textViewDohr = (TextView) itemView.findViewById(R.id.dohrTime);
            textViewAsr = (TextView) itemView.findViewById(R.id.asrTime);
            textViewMaghrib = (TextView) itemView.findViewById(R.id.maghribTime);
            textViewIshaa = (TextView) itemView.findViewById(R.id.ishaaTime);
            textViewShourouk = (TextView) itemView.findViewById(R.id.textShourouq);
            textViewVille = (TextView) itemView.findViewById(R.id.textVille);
            textViewDateHijri = (TextView) itemView.findViewById(R.id.arabic_date);
            textViewTextSobh = (TextView) itemView.findViewById(R.id.col1);
            textViewTextDohr = (TextView) itemView.findViewById(R.id.col3);
            textViewTextAsr = (TextView) itemView.findViewById(R.id.col4);
            textViewTextMaghrib = (TextView) itemView.findViewById(R.id.col5);
            textViewTextIshaa = (TextView) itemView.findViewById(R.id.col6);

            frameTextSobh = (LinearLayout) itemView.findViewById(R.id.frameSobh);
            frameTextDohr = (LinearLayout) itemView.findViewById(R.id.frameDohr);
            frameTextAsr = (LinearLayout) itemView.findViewById(R.id.frameAsr);
            frameTextMaghrib = (LinearLayout) itemView.findViewById(R.id.frameMaghrib);
            frameTextIshaa = (LinearLayout) itemView.findViewById(R.id.frameIsha);
            ImageButton shareButton = (ImageButton) itemView.findViewById(R.id.imageButton);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            imageBackMosque = (LinearLayout) itemView.findViewById(R.id.toolbar_back_mosque);
            imageBackSkyMosque = (LinearLayout) itemView.findViewById(R.id.toolbar_back_sky);
            imageNextSalat = (ImageView) itemView.findViewById(R.id.imageNextSalat);

            // Tapping anywhere on the card opens HadithDetailsActivity with no extras.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The card's own context is the activity that shows it.
                    Intent intent = new Intent(v.getContext(), HadithDetailsActivity.class);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}

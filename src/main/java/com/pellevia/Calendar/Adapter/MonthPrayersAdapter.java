/*
 * Binds a list of DayAthan rows to item_month_prayers views, one day label and five prayer times
 * per row. Each position is its own view type (getItemViewType together with getViewTypeCount), so
 * a recycled view is only handed back for the position that created it. That is why getView fills
 * in text only when it inflates. Styling is then layered on every call: column colors for position
 * 0, one highlight color for the row matching today's day and month, and bold italic on even
 * positions.
 */
package com.pellevia.Calendar.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellevia.Calendar.Model.DayAthan;
import com.pellevia.MarocAthan.R;

import java.util.Calendar;
import java.util.List;

/**
 * The context is kept for color lookups, and dayAthans is the same list handed to super, so
 * dayAthans.get(position) reads the row the adapter counts.
 */
public class MonthPrayersAdapter extends ArrayAdapter<DayAthan> {
    Context context;
    List<DayAthan> dayAthans;

    public MonthPrayersAdapter(Context context, int textViewResourceId, List<DayAthan> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.dayAthans = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayAthan object = dayAthans.get(position);
        // A fresh holder is made on each call and is replaced by the tagged one when a view is
        // recycled.
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {

            // Get rowView from inflater
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_month_prayers, null);

            viewHolder.dayTextView = (TextView) convertView.findViewById(R.id.day);
            viewHolder.sobhTextView = (TextView) convertView.findViewById(R.id.sobh);
            viewHolder.dohrTextView = (TextView) convertView.findViewById(R.id.dohr);
            viewHolder.asrTextView = (TextView) convertView.findViewById(R.id.asr);
            viewHolder.maghribTextView = (TextView) convertView.findViewById(R.id.maghrib);
            viewHolder.ishaTextView = (TextView) convertView.findViewById(R.id.isha);

            // Set texts
            viewHolder.dayTextView.setText(object.getDay());
            viewHolder.sobhTextView.setText(object.getSobh());
            viewHolder.dohrTextView.setText(object.getDohr());
            viewHolder.asrTextView.setText(object.getAsr());
            viewHolder.maghribTextView.setText(object.getMaghrib());
            viewHolder.ishaTextView.setText(object.getIsha());
            // The holder is stored as the tag so the else branch can fetch it. Since a view only
            // comes back for its own position, the text set above still matches the row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder= (ViewHolder) convertView.getTag();

        }
        // Position 0 gets a distinct color per prayer column. The today check below runs
        // afterwards, so if row 0 is also today its colors are overwritten.
        if (position == 0){
            viewHolder.sobhTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_sobh));
            viewHolder.dohrTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_dohr));
            viewHolder.asrTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_asr));
            viewHolder.maghribTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_maghrib));
            viewHolder.ishaTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_isha));
        }

        if (dayAthans != null) {
            // Rows without a date skip the today highlight.
            if (dayAthans.get(position).getDate() != null) {
                // Only day of month and month are compared, not year, so a row dated 5 March of
                // any year is highlighted on 5 March. Each Calendar.getInstance call reads the
                // current time afresh.
                if (dayAthans.get(position).getDate().get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) && dayAthans.get(position).getDate().get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {

                    viewHolder.sobhTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_maghrib));
                    viewHolder.dohrTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_maghrib));
                    viewHolder.asrTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_maghrib));
                    viewHolder.maghribTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_maghrib));
                    viewHolder.ishaTextView.setBackgroundColor(context.getResources().getColor(R.color.prayers_maghrib));

                }
            }
        }
        // Positions 0, 2, 4 and so on become bold italic, and odd rows keep the layout's typeface.
        // No reset is needed because a view never moves to another position.
        if (position % 2 == 0) {
            viewHolder.sobhTextView.setTypeface(null, Typeface.BOLD_ITALIC);
            viewHolder.dayTextView.setTypeface(null, Typeface.BOLD_ITALIC);
            viewHolder.dohrTextView.setTypeface(null, Typeface.BOLD_ITALIC);
            viewHolder.asrTextView.setTypeface(null, Typeface.BOLD_ITALIC);
            viewHolder.maghribTextView.setTypeface(null, Typeface.BOLD_ITALIC);
            viewHolder.ishaTextView.setTypeface(null, Typeface.BOLD_ITALIC);

        }
        return convertView;
    }

    static class ViewHolder {
        TextView dayTextView;
        TextView sobhTextView;
        TextView dohrTextView;
        TextView asrTextView;
        TextView maghribTextView;
        TextView ishaTextView;


    }
    /**
     * One view type per item, paired with getItemViewType returning the position, so the view type
     * count equals the item count; a list view needs at least one, even for no item.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    /**
     * Using the position as the type gives, for example, types 0 to 30 for 31 rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}

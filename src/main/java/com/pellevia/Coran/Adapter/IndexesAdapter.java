/*
 * List adapter for the sourate index, showing each entry's French and Arabic titles and, for
 * bookmarked entries, a pink icon that removes the bookmark when tapped. A sourate counts as
 * bookmarked when the default SharedPreferences hold true under its French title, the flag
 * CoranActivity writes. Removal clears that flag and the saved page index stored under the title
 * plus "_".
 */
package com.pellevia.Coran.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevia.Coran.Model.SouratIndex;
import com.pellevia.MarocAthan.R;

import java.util.ArrayList;

public class IndexesAdapter extends BaseAdapter {
    private ArrayList<SouratIndex> data;
    private LayoutInflater inflater;
    Activity activity;
    SharedPreferences prefs;

    public IndexesAdapter(Activity context, ArrayList<SouratIndex> data) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.activity = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        // Inflates the row and caches its three child views on first use; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.coran_index_item, parent, false);
            holder.french = (TextView) v.findViewById(R.id.index_item_fr);
            holder.arabic = (TextView) v.findViewById(R.id.index_item_arabic);
            holder.bookmark = (ImageView) v.findViewById(R.id.index_item_bookmark);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Read on every bind, so a row reflects the bookmark state at the moment it is drawn.
        if (prefs.getBoolean(data.get(position).getFrTitle(), false)) {
            holder.bookmark.setImageResource(R.drawable.bookmark_pink);
            final ViewHolder finalHolder = holder;
            // setOnClickListener also makes the icon clickable again on a row that an earlier bind
            // set non-clickable.
            holder.bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the icon in place; the preference is removed right after, so the next
                    // bind of this row shows no bookmark either.
                    finalHolder.bookmark.setImageResource(0);
                    // Both keys must go, or CoranActivity would still restore the old page from
                    // the index key.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(data.get(position).getFrTitle()).apply();
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(data.get(position).getFrTitle()+"_").apply();
                    Toast.makeText(activity, activity.getString(R.string.bookmark_remove), Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            // A recycled row drops the listener it had for another, bookmarked sourate.
            holder.bookmark.setImageResource(0);
            holder.bookmark.setOnClickListener(null);
            holder.bookmark.setClickable(false);
        }


        holder.arabic.setText(data.get(position).getArTitle());
        holder.french.setText(data.get(position).getFrTitle());
        return v;
    }

    /**
     * Caches the row's child views so getView avoids repeated lookups.
     */
    private class ViewHolder {
        TextView french, arabic;
        ImageView bookmark;

    }


}

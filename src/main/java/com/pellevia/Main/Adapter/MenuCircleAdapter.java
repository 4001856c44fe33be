/*
 * Feeds an AdapterView with circular menu buttons, one per CircleItem, each showing the item's
 * icon and name. getView reuses recycled views through a ViewHolder stored in the view's tag, and
 * each button either starts the item's Intent or, when the item has none, acts like the back key
 * of the owning activity.
 */
package com.pellevia.Main.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pellevia.Main.Model.CircleItem;
import com.pellevia.MarocAthan.R;

import java.util.ArrayList;

public class MenuCircleAdapter extends BaseAdapter {
    /**
     * Static, so it is shared by all instances and reset by each constructor call.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<CircleItem> data;
    private Activity activity;
    private ViewHolder holder;

    public MenuCircleAdapter(Activity activity, ArrayList<CircleItem> circleItems) {
        this.activity = activity;
        data = circleItems;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CircleItem at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null root the layout's own root layout parameters are ignored, and the
            // AdapterView supplies its own.
            convertView = inflater.inflate(R.layout.circle_item, null);

            holder = new ViewHolder();
            holder.circleItem = (ImageButton) convertView.findViewById(R.id.circle_menu_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.circle_menu_item_title);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder in its tag, so the view lookups are
            // skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.circleItem.setImageResource(data.get(position).getIconRes());
        holder.circleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null Intent makes this item behave like the back key rather than opening a
                    // screen.
                    if (data.get(position).getIntent() == null)
                        activity.onBackPressed();
                    else {
                        activity.startActivity(data.get(position).getIntent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.title.setText(data.get(position).getName());

        return convertView;
    }

    static class ViewHolder {
        ImageButton circleItem;
        TextView title;
    }
}

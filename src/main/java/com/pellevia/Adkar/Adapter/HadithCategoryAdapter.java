/*
 * Builds one card per category, showing the category name twice, a preview of its first hadith, a
 * divider colour and an image. Tapping a card opens HadithDetailsActivity with that category's
 * hadiths. Colours and images come from fixed lists that two adapter counters cycle through. The
 * category to open is stored in the view holder at each bind, so the holder's single click
 * listener always sends the category it last showed.
 */
package com.pellevia.Adkar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevia.Adkar.Activity.HadithDetailsActivity;
import com.pellevia.Adkar.Model.HadithCategory;
import com.pellevia.MarocAthan.R;

import java.util.ArrayList;
import java.util.List;

public class HadithCategoryAdapter extends RecyclerView.Adapter<HadithCategoryAdapter.HadithCategoryViewHolder> {

    List<HadithCategory> hadithsCategories;
    /**
     * Both counters advance once per bind, not per position, so a card's colour and image depend
     * on how many binds ran before it, and a card rebound after scrolling may get different ones.
     */
    int colorIndex = 0;
    int imageIndex = 0;

    public HadithCategoryAdapter(List<HadithCategory> hadithsCategories, Context context) {
        // No context is kept: the static view holder starts activities with its own view's
        // context, so no destroyed activity is held or used.
        this.hadithsCategories = hadithsCategories;
    }

    @Override
    public int getItemCount() {
        return hadithsCategories.size();
    }

    @Override
    public HadithCategoryViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_adkar_category, viewGroup, false);
        return new HadithCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HadithCategoryViewHolder holder, final int position) {
        List<Integer> colors = new ArrayList<>();
        colors.add(R.color.card_divider);
        colors.add(R.color.card_divider1);
        colors.add(R.color.card_divider2);
        colors.add(R.color.card_divider3);
        colors.add(R.color.card_divider4);

        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.adkar_nawm);
        images.add(R.drawable.adkar_athan);
        images.add(R.drawable.adkar_salat);
        images.add(R.drawable.adkar_oudoue);
        images.add(R.drawable.akdar_sabah);
        images.add(R.drawable.adkar_isstiykad);
        images.add(R.drawable.adkar_in_salat);
        images.add(R.drawable.akdar_massae);

        // A preview of 100 or more characters is cut to its first 100 plus "...", so a
        // 150-character text shows 103 characters, and a text of exactly 100 gets "..." after its
        // full text. Each category needs at least one hadith here, which the grouping in
        // AdkarFragment ensures.
        if(hadithsCategories.get(position).getHadiths().get(0).getHadith().length() >= 100)
            holder.hadithCategory.setText(hadithsCategories.get(position).getHadiths().get(0).getHadith().substring(0,100) +"...");
        else
            holder.hadithCategory.setText(hadithsCategories.get(position).getHadiths().get(0).getHadith());

        holder.cardTitleDivider.setText(hadithsCategories.get(position).getName());
        holder.cardTitle.setText(hadithsCategories.get(position).getName());



        // With five colours and eight images, the sixth bind resets colorIndex to 0 and takes the
        // first colour, while imageIndex is at 5 and takes the sixth image, so the two cycles
        // drift apart.
        if(colorIndex >= colors.size())
            colorIndex = 0;
        holder.divider.setBackgroundResource(colors.get(colorIndex++));

        if(imageIndex >= images.size())
            imageIndex = 0;
        holder.image.setImageResource(images.get(imageIndex++));

        holder.currentCat = hadithsCategories.get(position);

    }

    public static class HadithCategoryViewHolder  extends  RecyclerView.ViewHolder{
        CardView cardView;
        TextView hadithCategory;
        TextView cardTitleDivider;
        TextView cardTitle;
        ImageView image;
        View divider;
        /**
         * onBindViewHolder sets this before the card can be tapped, and the listener reads it at
         * click time, so a recycled holder opens the category it now shows.
         */
        public HadithCategory currentCat;
        public HadithCategoryViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.hadith_category_card_view);
            hadithCategory = (TextView)itemView.findViewById(R.id.hadithCategory);
            cardTitleDivider = (TextView) itemView.findViewById(R.id.card_title_divider);
            cardTitle = (TextView) itemView.findViewById(R.id.card_title);
            divider = itemView.findViewById(R.id.divider);
            image = (ImageView) itemView.findViewById(R.id.imagedikr);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("test","item "+currentCat.getName()+" clicked");
                    Intent intent = new Intent(v.getContext(), HadithDetailsActivity.class);
                    Bundle extra = new Bundle();
                    // The cast needs the category's list to be an ArrayList, as AdkarFragment
                    // builds it, with parcelable elements so they can travel in the intent.
                    extra.putParcelableArrayList("hadiths", (ArrayList<? extends Parcelable>) currentCat.getHadiths());
                    intent.putExtras(extra);
                    v.getContext().startActivity(intent);
                }
            });
        }

    }

}

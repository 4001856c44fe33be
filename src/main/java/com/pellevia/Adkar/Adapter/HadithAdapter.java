/*
 * Puts each hadith on a card with its text, its type and its remaining repetition count, and
 * counts recitations by tapping. Each tap lowers the count by one, and a tap when the count is one
 * removes the entry. The adapter keeps the caller's list reference, so these changes are made to
 * the list the activity holds.
 */
package com.pellevia.Adkar.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pellevia.Adkar.Model.Hadith;
import com.pellevia.MarocAthan.R;

import java.util.List;

public class HadithAdapter extends RecyclerView.Adapter<HadithAdapter.HadithViewHolder> {

    List<Hadith> hadiths;
    Context context;

    public HadithAdapter(List<Hadith> hadiths, Context context) {
        this.hadiths = hadiths;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return hadiths.size();
    }

    @Override
    public HadithViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_adkar, viewGroup, false);
        return new HadithViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HadithViewHolder holder, final int position) {
        holder.hadith.setText(hadiths.get(position).getHadith());
        // A count of 1 shows the singular word alone, 2 to 10 show the number with the plural
        // word, and any other value, such as 0 or 11, shows the number with the singular word.
        if(hadiths.get(position).getRepetition() == 1)
            holder.repetition.setText(" مرة");
        else if(hadiths.get(position).getRepetition() > 1 && hadiths.get(position).getRepetition() <= 10)
            holder.repetition.setText(hadiths.get(position).getRepetition()+" مرات");
        else
            holder.repetition.setText(hadiths.get(position).getRepetition()+" مرة");
        holder.hadithType.setText(hadiths.get(position).getType());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // A count above one is lowered in place, a count of one removes the entry, and a count
            // of zero or below changes nothing.
            int repetition = hadiths.get(position).getRepetition();
            if(repetition == 1)
                hadiths.remove(position);
            else if(repetition > 1)
                hadiths.get(position).setRepetition(repetition-1);
                // This call sits outside the if/else chain, so it runs after every tap and redraws
                // all cards, even when nothing changed.
                notifyDataSetChanged();
            }
        });
    }

    public static class HadithViewHolder  extends  RecyclerView.ViewHolder{
        CardView cardView;
        TextView hadith;
        TextView hadithType;
        Button repetition;

        public HadithViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            hadith = (TextView)itemView.findViewById(R.id.hadithText);
            hadithType = (TextView) itemView.findViewById(R.id.hadithType);
            repetition = (Button) itemView.findViewById(R.id.repetition);
        }
    }
}

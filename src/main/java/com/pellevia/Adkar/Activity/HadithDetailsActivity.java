/*
 * Shows the hadith entries passed in the starting intent under the "hadiths" extra as a vertical
 * list of cards built by HadithAdapter, and titles the action bar with the first entry's type. If
 * the list is absent or empty, the screen closes at once, so the adapter never gets an empty list
 * from here.
 */
package com.pellevia.Adkar.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellevia.Adkar.Adapter.HadithAdapter;
import com.pellevia.Adkar.Model.Hadith;
import com.pellevia.Main.Activity.BaseActivity;
import com.pellevia.MarocAthan.R;

import java.util.List;

public class HadithDetailsActivity extends BaseActivity {

    List<Hadith> ahadiths;

    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hadith_details);
        // Both senders, the category card click and AdkarFragment's direct-open path, put a
        // parcelable ArrayList under this key.
        ahadiths = getIntent().getParcelableArrayListExtra("hadiths");
        if(ahadiths!=null && ahadiths.size()!=0) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view_hadiths);
            if (getSupportActionBar() != null) {
                // Only the first entry is used for the title, because both senders pass one group
                // of entries that share a type.
                getSupportActionBar().setTitle(ahadiths.get(0).getType());
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            AfficherHadith();
        }
        else{
            finish();
        }
    }

    private void AfficherHadith() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HadithAdapter adapter = new HadithAdapter(ahadiths,this);
        recyclerView.setAdapter(adapter);
    }
}

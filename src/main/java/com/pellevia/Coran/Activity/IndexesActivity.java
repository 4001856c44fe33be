/*
 * Reads raw/sourates into SouratIndex rows, shows them in a list through IndexesAdapter, and on a
 * tap passes the tapped row to CoranActivity. The adapter is kept so that the list can be redrawn
 * when the screen comes back.
 */
package com.pellevia.Coran.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellevia.Coran.Adapter.IndexesAdapter;
import com.pellevia.Coran.Model.CSVFile;
import com.pellevia.Coran.Model.SouratIndex;
import com.pellevia.Main.Activity.BaseActivity;
import com.pellevia.MarocAthan.R;

import java.util.ArrayList;

/**
 * The 114 sourates (raw/sourates: arabic title, french title, first page, last page + 1); a tap
 * opens CoranActivity on the sourate.
 */
public class IndexesActivity extends BaseActivity {
    private ArrayList<SouratIndex> indexes;
    private IndexesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indexes);
        initActionBar(R.string.coran);

        indexes = new ArrayList<>();
        // Each row must have four columns with numbers in the last two; a shorter row or a
        // non-number throws and stops the screen opening.
        for (String[] row : new CSVFile(getResources().openRawResource(R.raw.sourates)).read())
            indexes.add(new SouratIndex(row[0], row[1], Integer.parseInt(row[2]), Integer.parseInt(row[3])));

        ListView list = (ListView) findViewById(R.id.indexes);
        // Kept as a field because onResume redraws through it.
        adapter = new IndexesAdapter(this, indexes);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IndexesActivity.this, CoranActivity.class);
                // SouratIndex is Serializable, so the whole row travels as the extra and the
                // reader gets both its titles and its page range.
                intent.putExtra("selected_index", indexes.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A bookmark set in the reader shows when the list comes back.
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows one sourate as a swipeable series of page images read from external storage, with a footer
 * giving the jouz, the hizb and the Arabic title of the visible page. onCreate loads a raw CSV
 * into a page-number map, binds the footer views, takes the SouratIndex passed in the intent,
 * builds the file list and hands it to CoranAdapter. Every page change then refreshes the footer
 * through getPageInfo. A per-sourate bookmark lives in the default SharedPreferences as a boolean
 * under the French title and a pager index under the title plus "_", the same keys IndexesAdapter
 * reads and clears.
 */
package com.pellevia.Coran.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevia.Coran.Adapter.CoranAdapter;
import com.pellevia.Coran.Model.CSVFile;
import com.pellevia.Coran.Model.Classification;
import com.pellevia.Coran.Model.SouratIndex;
import com.pellevia.Coran.Utils.JouzUtil;
import com.pellevia.Main.Activity.BaseActivity;
import com.pellevia.MarocAthan.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CoranActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private final String TAG = CoranActivity.class.getSimpleName();
    private ViewPager pager;
    private CoranAdapter adapter;
    private SouratIndex selectedIndex;
    /**
     * Keyed by the page number in the fourth CSV column; filled once in parseClassifications and
     * read by getPageInfo.
     */
    private HashMap<Integer, Classification> classificationsMap;
    /**
     * Page images in pager order, highest page number first after the reversal in onCreate.
     */
    private List<File> files;
    private TextView hizb, jouz, chapterTitle;
    private int toPage;
    private SharedPreferences prefs;
    /**
     * Null until onPrepareOptionsMenu runs, which is why onPageSelected checks it before changing
     * the icon.
     */
    private MenuItem bookmark;
    float downX;


    float upX;
    float downY;
    float upY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coran_book);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both calls must come before getPageInfo below, which reads the map and writes to the
        // three footer views.
        parseClassifications();
        initBottomText();
        // The index is required: the file list and the bookmark keys are all derived from it, so
        // without it the activity closes.
        if (getIntent().getSerializableExtra("selected_index") != null)
            this.selectedIndex = (SouratIndex) getIntent().getSerializableExtra("selected_index");
        else {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "no selected index");
            finish();
            return;
        }


        // A null list means no mounted storage; getFiles has already called finish, so setup
        // simply stops.
        files = getFiles();
        if (files == null)
            return;
        // Reversing puts the lowest page last: pageFrom 5 and pageTo 8 give 5, 6, 7, stored as 7,
        // 6, 5, so item 2 holds 5.jpg.
        if (files.size() > 0)
            Collections.reverse(files);
        initActionBar(R.string.coran);
        adapter = new CoranAdapter(this, files);
        pager = (ViewPager) findViewById(R.id.pager_coran);
        pager.setAdapter(adapter);
        // Opens on the last item, the sourate's first page, without animation.
        pager.setCurrentItem(files.size() - 1, false);
        pager.setOnPageChangeListener(this);
        // restore the bookmarked page once the pager is laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The saved value is a pager index, not a page number; with no bookmark the
                // default keeps the first page.
                pager.setCurrentItem(prefs.getInt(selectedIndex.getFrTitle()+"_", files.size() - 1), true);
            }
        }, 500);
        // The last file is the first page. Its number is the file name without extension, so
        // "12.jpg" gives 12. With no file, the sourate's first page is shown.
        getPageInfo(Integer.valueOf((files.size() > 0 ? files.get(files.size() - 1).getName().replaceFirst("[.][^.]+$", "") :
                String.valueOf(selectedIndex.getPageFrom()))));


    }

    private void parseClassifications() {
        String page = "1";
        classificationsMap = new HashMap<Integer, Classification>();
        InputStream inputStream = getResources().openRawResource(R.raw.classifications);
        CSVFile csvFile = new CSVFile(inputStream);
        List<String[]> results = csvFile.read();

        // The first row is also stored under pages 8, 9 and 10; a later row with one of those keys
        // overwrites it.
        Classification classification = new Classification(results.get(0)[0], results.get(0)[1], results.get(0)[2], results.get(0)[3]);
        classificationsMap.put(8, classification);
        classificationsMap.put(9, classification);
        classificationsMap.put(10, classification);
        for (String[] row : results) {
            // Rows with an empty first column carry forward the last non-empty one, starting from
            // "1".
            if (row[0].length() > 0)
                page = row[0];
            classification = new Classification(page, row[1], row[2], row[3]);
            classificationsMap.put(Integer.valueOf(row[3]), classification);

        }


    }

    /**
     * Tries the page, then the one before, then the one two before, so a page absent from the CSV
     * takes the nearest entry up to two pages back: page 12 with only 10 mapped uses 10.
     */
    private void getPageInfo(int pageSelected) {

        Classification classification = classificationsMap.get(pageSelected) == null ?
                (classificationsMap.get(pageSelected - 1) == null ?
                        classificationsMap.get(pageSelected - 2) : classificationsMap.get(pageSelected - 1))
                : classificationsMap.get(pageSelected);

        this.jouz.setText(JouzUtil.getJouzText(classification.getJouz()));
        this.hizb.setText(classification.getHizb());
        // The title stays the sourate's own, whatever page is shown.
        this.chapterTitle.setText(selectedIndex.getArTitle());


    }

    private void initBottomText() {
        hizb = (TextView) findViewById(R.id.quran_hizb);
        jouz = (TextView) findViewById(R.id.quran_jouz);
        chapterTitle = (TextView) findViewById(R.id.quran_chaptername);


    }

    /**
     * Builds paths for pages pageFrom up to pageTo minus one without checking that the files
     * exist; when pageFrom is not below pageTo the list is empty.
     */
    private List<File> getFiles() {
        ArrayList<File> files = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            for (int x = selectedIndex.getPageFrom(); x < selectedIndex.getPageTo(); x++)
                files.add(new File(Environment.getExternalStorageDirectory() + "/Maroc/CoranImgs/QuranAthan/" + x + ".jpg"));
        } else {
            Toast.makeText(this, "Pas de carte memoire", Toast.LENGTH_LONG).show();
            finish();
            return null;

        }
        return files;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Kept so that page changes can switch its icon.
        bookmark = menu.findItem(R.id.coran_bookmark);
        Log.d(TAG, "preparemenu " + bookmark);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.coram_menu, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.coran_bookmark:
                bookmarkUnmarkPage();
                return true;
            case R.id.coran_fullscreen:
                // Hides the action bar and writes the fullscreen flag.
                if (!prefs.getBoolean("fulscreen", false)) {
                    getSupportActionBar().hide();
                    prefs.edit().putBoolean("fullscreen", true).apply();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Toggles on the current pager index: if it is not the saved one it becomes the bookmark,
     * replacing any other page saved for this sourate; otherwise both keys are removed.
     */
    private void bookmarkUnmarkPage() {

        if (!isPageBookmarked()) {
            prefs.edit().putBoolean(selectedIndex.getFrTitle(), true).apply();
            prefs.edit().putInt(selectedIndex.getFrTitle()+"_", pager.getCurrentItem()).apply();
            bookmark.setIcon(R.drawable.bookmark_pink);
        } else {
            prefs.edit().remove(selectedIndex.getFrTitle()).apply();
            prefs.edit().remove(selectedIndex.getFrTitle()+"_").apply();
            bookmark.setIcon(R.drawable.bookmark_gray);
        }

    }

    private boolean isPageBookmarked() {
        // Only the saved index counts; the default of -1 never equals a pager position.
        return prefs.getInt(selectedIndex.getFrTitle()+"_", -1) == pager.getCurrentItem();
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

        // Strips the extension to recover the page number, so "7.jpg" gives 7; getFiles builds
        // every name from an integer, so the parse succeeds.
        String pageName = files.get(i).getName().replaceFirst("[.][^.]+$", "");

        Log.d(TAG, "onPageSelected " + i + " value " + pageName);
        getPageInfo(Integer.valueOf(pageName));
        Log.d(TAG, "pageSelected bookmark " + this.bookmark);
        if (isPageBookmarked() && this.bookmark != null)
            bookmark.setIcon(R.drawable.bookmark_pink);
        else if (this.bookmark != null) {
            bookmark.setIcon(R.drawable.bookmark_gray);


        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}

/*
 * Robolectric tests for the Quran screens: the index list of sourates with its bookmark marks, and
 * the page reader with its jouz, hizb and chapter labels and its bookmark and fullscreen menu
 * items. Bookmarks are read and written in shared preferences through AppTestSupport.prefs(), so a
 * bookmark set in one screen is checked in the other. The first three tests run with mounted
 * shadow external storage holding a few empty page files, and the last unmounts it to check that
 * the reader gives up.
 */
package com.pellevia;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevia.Coran.Activity.CoranActivity;
import com.pellevia.Coran.Activity.IndexesActivity;
import com.pellevia.Coran.Model.SouratIndex;
import com.pellevia.MarocAthan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuranTest {

    /**
     * Mounts the shadow external storage and creates the page folder with empty files 2.jpg, 3.jpg
     * and 4.jpg, which hold no image data.
     */
    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pages = new File(Environment.getExternalStorageDirectory(), "Maroc/CoranImgs/QuranAthan");
        pages.mkdirs();
        for (int page = 2; page <= 4; page++)
            new FileOutputStream(new File(pages, page + ".jpg")).close();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view for the position and returns the drawable resource id its bookmark
     * icon was created from, or 0 when the icon has no drawable, so assertions can compare it with
     * R.drawable.bookmark_pink.
     */
    private static int markOf(ListView list, int position) {
        ImageView mark = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.index_item_bookmark);
        return mark.getDrawable() == null ? 0 : shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    private static CoranActivity reader(SouratIndex index) {
        CoranActivity reader = Robolectric.buildActivity(CoranActivity.class, new Intent().putExtra("selected_index", index)).setup().get();
        // Advances the main looper by one second of simulated time, so work the reader posts with
        // a delay has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return reader;
    }

    @Test
    public void indexListsTheSouratesMarksBookmarksAndOpensTheReader() {
        // Seeds a bookmark for the sourate at row 1: a true flag under its name, and a page
        // position under its name followed by an underscore.
        AppTestSupport.prefs().edit().putBoolean("Al Baqarah", true).putInt("Al Baqarah_", 3).commit();
        IndexesActivity index = Robolectric.buildActivity(IndexesActivity.class).setup().get();
        ListView list = (ListView) index.findViewById(R.id.indexes);

        assertEquals(114, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Al Baqarah", text(row, R.id.index_item_fr));
        assertEquals("البَقَرَة", text(row, R.id.index_item_arabic));
        assertEquals(R.drawable.bookmark_pink, markOf(list, 1));
        assertEquals(0, markOf(list, 2));
        // Row 1's view is passed as the recycled view for row 2, and clicking the mark on it must
        // act for row 2, so row 1's bookmark key is still present afterwards.
        list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list).findViewById(R.id.index_item_bookmark).performClick();
        assertTrue(AppTestSupport.prefs().contains("Al Baqarah_"));

        row.findViewById(R.id.index_item_bookmark).performClick();
        assertEquals("Marque-page supprimé", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestSupport.prefs().contains("Al Baqarah_"));
        assertEquals(0, markOf(list, 1));

        // Clicking row 1 starts the reader with a SouratIndex extra whose first page is 2.
        list.performItemClick(row, 1, 1);
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(CoranActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, ((SouratIndex) opened.getSerializableExtra("selected_index")).getPageFrom());
    }

    @Test
    public void readerShowsPagesWithJouzAndHizbAndBookmarksThem() {
        // Pages 2 to 50 give 48 pager items, and the reader starts on the last item, 47. The test
        // writes items as 49 minus a page number: 27 for page 22, which shows jouz 2 and hizb 3,
        // and 28 for page 21, which is back in jouz 1.
        CoranActivity reader = reader(new SouratIndex("البَقَرَة", "Al Baqarah", 2, 50));
        ViewPager pager = (ViewPager) reader.findViewById(R.id.pager_coran);
        assertEquals(48, pager.getAdapter().getCount());
        assertEquals(47, pager.getCurrentItem());
        assertEquals("الجزء 1", text(reader.getWindow().getDecorView(), R.id.quran_jouz));
        assertEquals("1", text(reader.getWindow().getDecorView(), R.id.quran_hizb));
        assertEquals("البَقَرَة", text(reader.getWindow().getDecorView(), R.id.quran_chaptername));

        pager.setCurrentItem(49 - 22);
        assertEquals("الجزء 2", text(reader.getWindow().getDecorView(), R.id.quran_jouz));
        assertEquals("3", text(reader.getWindow().getDecorView(), R.id.quran_hizb));
        pager.setCurrentItem(49 - 21);
        assertEquals("الجزء 1", text(reader.getWindow().getDecorView(), R.id.quran_jouz));

        // Builds and prepares the options menu by hand, as the framework would, then selects the
        // bookmark item. Its icon turns pink, the current item 28 is stored under the sourate's
        // name plus an underscore, and a freshly built index shows the mark on row 1.
        Menu menu = new MenuBuilder(reader);
        reader.onCreateOptionsMenu(menu);
        reader.onPrepareOptionsMenu(menu);
        reader.onOptionsItemSelected(menu.findItem(R.id.coran_bookmark));
        assertEquals(R.drawable.bookmark_pink, shadowOf(menu.findItem(R.id.coran_bookmark).getIcon()).getCreatedFromResId());
        assertEquals(49 - 21, AppTestSupport.prefs().getInt("Al Baqarah_", -1));
        ListView list = (ListView) Robolectric.buildActivity(IndexesActivity.class).setup().get().findViewById(R.id.indexes);
        assertEquals(R.drawable.bookmark_pink, markOf(list, 1));

        reader.onOptionsItemSelected(menu.findItem(R.id.coran_fullscreen));
        assertFalse(reader.getSupportActionBar().isShowing());
    }

    @Test
    public void readerLooksBackTwoPagesAndCarriesTheJouzForward() {
        // Pages 605 to 607 start on jouz 30, and item 0 keeps jouz 30 with hizb 60.
        CoranActivity reader = reader(new SouratIndex("x", "Test", 605, 607));
        assertEquals("الجزء 30", text(reader.getWindow().getDecorView(), R.id.quran_jouz));
        ((ViewPager) reader.findViewById(R.id.pager_coran)).setCurrentItem(0);
        assertEquals("الجزء 30", text(reader.getWindow().getDecorView(), R.id.quran_jouz));
        assertEquals("60", text(reader.getWindow().getDecorView(), R.id.quran_hizb));

        // A range whose first page equals its last gives no pager items but still sets the jouz
        // label to jouz 1.
        reader = reader(new SouratIndex("x", "Test", 5, 5));
        assertEquals(0, ((ViewPager) reader.findViewById(R.id.pager_coran)).getAdapter().getCount());
        assertEquals("الجزء 1", text(reader.getWindow().getDecorView(), R.id.quran_jouz));
    }

    @Test
    public void readerWithoutStorageSaysSoAndCloses() {
        // With storage unmounted, the reader is built directly, without the looper advance done in
        // reader(). It must show a toast and finish.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        CoranActivity reader = Robolectric.buildActivity(CoranActivity.class,
                new Intent().putExtra("selected_index", new SouratIndex("x", "Test", 1, 2))).setup().get();

        assertEquals("Pas de carte memoire", ShadowToast.getTextOfLatestToast());
        assertTrue(reader.isFinishing());
    }
}

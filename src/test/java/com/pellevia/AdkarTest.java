/*
 * Robolectric tests of the adhkar screens. They cover the category list that MainActivity shows
 * for the ACTION_START_ADKAR action and the HadithDetailsActivity it opens with a "hadiths"
 * parcelable list. They also cover the tap-to-count-down rows, the route from a notification-style
 * intent through the splash screen, and the skipping of malformed resource entries. Each test
 * starts from reset static caches and lays each RecyclerView out by hand, so its rows exist as
 * children before they are read.
 */
package com.pellevia;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevia.Adkar.Activity.HadithDetailsActivity;
import com.pellevia.Adkar.Model.Hadith;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Main.Activity.MainActivity;
import com.pellevia.Main.Activity.SplashScreenActivity;
import com.pellevia.MarocAthan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdkarTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStatics();
    }

    /**
     * A RecyclerView creates child views only for rows that fit its laid-out area, so an exact
     * 1080 by 20000 pixel layout makes every row of these short lists a child. Calling it again
     * after a click applies adapter changes, which only appear on the next layout pass.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The ACTION_START_ADKAR intent makes the host show the adhkar category list; setup() runs
     * create, start and resume.
     */
    private static MainActivity adkarScreen(Class<? extends MainActivity> host) {
        return Robolectric.buildActivity(host, new Intent(Constants.ACTION_START_ADKAR)).setup().get();
    }

    @Test
    public void categoriesShowPreviewsAndOpenTheirTexts() {
        MainActivity main = adkarScreen(MainActivity.class);
        RecyclerView list = laidOut((RecyclerView) main.findViewById(R.id.recycler_view));
        assertEquals(8, list.getAdapter().getItemCount());

        // The morning card is found by its title, not its position; if several match, the loop
        // keeps the last one.
        View morning = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.card_title).equals("أذكار الصباح"))
                morning = list.getChildAt(i);
        assertNotNull(morning);
        String preview = text(morning, R.id.hadithCategory);
        // The preview is exactly 103 characters long, counting the trailing three dots.
        assertEquals(103, preview.length());
        assertTrue(preview.startsWith("أَصْبَحْنَا") && preview.endsWith("..."));

        // Under Robolectric a click only records the started intent, so the test reads it and
        // builds the details screen from it by hand.
        morning.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        List<Hadith> texts = details.getParcelableArrayListExtra("hadiths");
        assertEquals(3, texts.size());
        HadithDetailsActivity activity = Robolectric.buildActivity(HadithDetailsActivity.class, details).setup().get();
        RecyclerView shown = laidOut((RecyclerView) activity.findViewById(R.id.recycler_view_hadiths));
        assertEquals(3, shown.getChildCount());
        assertEquals("100 مرة", text(shown.getChildAt(2), R.id.repetition));
    }

    @Test
    public void tappingATextCountsItDownThenRemovesIt() {
        ArrayList<Hadith> texts = new ArrayList<>();
        Hadith hadith = new Hadith();
        hadith.setType("أذكار المساء");
        hadith.setHadith("أَعُوذُ بِكَلِمَاتِ اللَّهِ التَّامَّاتِ مِنْ شَرِّ مَا خَلَقَ");
        hadith.setRepetition(3);
        texts.add(hadith);
        Intent intent = new Intent().putParcelableArrayListExtra("hadiths", texts);
        HadithDetailsActivity activity = Robolectric.buildActivity(HadithDetailsActivity.class, intent).setup().get();
        RecyclerView list = laidOut((RecyclerView) activity.findViewById(R.id.recycler_view_hadiths));

        assertEquals("3 مرات", text(list.getChildAt(0), R.id.repetition));
        // Each tap lowers the count by one and relabels the row: 3, then 2, then at one the label
        // is the unit word after a space, and a tap at one removes the row.
        list.getChildAt(0).performClick();
        assertEquals("2 مرات", text(laidOut(list).getChildAt(0), R.id.repetition));
        list.getChildAt(0).performClick();
        assertEquals(" مرة", text(laidOut(list).getChildAt(0), R.id.repetition));
        list.getChildAt(0).performClick();
        assertEquals(0, laidOut(list).getChildCount());
    }

    @Test
    public void eveningNotificationOpensTheEveningTexts() {
        // Category "2" rides as a string extra on the adhkar action through the splash screen,
        // which forwards to MainActivity.
        Intent tap = new Intent(Constants.ACTION_START_ADKAR).putExtra("adkar_category", "2");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        MainActivity main = AppTestSupport.follow(splash, MainActivity.class);

        // MainActivity goes straight on to the details screen, so its next started activity
        // carries the evening texts, the first with id 2.
        Intent details = shadowOf(main).getNextStartedActivity();
        List<Hadith> texts = details.getParcelableArrayListExtra("hadiths");
        assertEquals(HadithDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("أذكار المساء", texts.get(0).getType());
        assertEquals(2, texts.get(0).getId());
    }

    @Test
    public void detailsWithoutTextsCloseAtOnce() {
        // With no intent extras at all, the details activity is already finishing after setup.
        assertTrue(Robolectric.buildActivity(HadithDetailsActivity.class).setup().get().isFinishing());
    }

    /**
     * A host whose adhkar resource holds malformed entries among good ones.
     */
    public static class MalformedAdkarHost extends MainActivity {
        /**
         * Built on the first call and reused, so every caller gets the same wrapper.
         */
        private Resources resources;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The theme is applied before super.onCreate so it is in place for anything that
            // onCreate inflates.
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public Resources getResources() {
            final Resources base = super.getResources();
            if (resources == null)
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        if (id != R.array.hadiths)
                            return base.getStringArray(id);
                        // Semicolon-separated entries: the first and last are well formed and
                        // share category A, the second has a non-numeric first field, and the
                        // third has no fourth field.
                        return new String[]{"1;A;first;2", "x;B;not a number;1", "2;C;no count", "3;A;second;1"};
                    }
                };
            return resources;
        }
    }

    @Test
    public void malformedEntriesAreSkipped() {
        RecyclerView list = laidOut((RecyclerView) adkarScreen(MalformedAdkarHost.class).findViewById(R.id.recycler_view));

        // Both broken entries are dropped, so B and C never appear and A is left as the one card.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("A", text(list.getChildAt(0), R.id.card_title));
    }
}

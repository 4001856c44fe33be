/*
 * Robolectric tests of the prayer-times screens and their helpers. They cover the main screen
 * after launch or with a chosen city, and its countdown, which ticks on the main looper and
 * freezes while the activity is stopped. They reach the thirty-day calendar and the toolbar menu
 * by clicks and finger drags. They also check the error toast and Arabic labels set by
 * preferences, and the HijriCalendar and PrayTimesUtils helpers. The tests idle the main looper or
 * advance its clock so fragment transactions, scrolling and timed updates finish before any
 * assertion.
 */
package com.pellevia;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Calendar.Adapter.MonthPrayersAdapter;
import com.pellevia.Calendar.Fragment.AthanCalendarFragment;
import com.pellevia.Calendar.Model.DayAthan;
import com.pellevia.Calendar.Model.HijriCalendar;
import com.pellevia.Coran.Activity.IndexesActivity;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Main.Activity.MainActivity;
import com.pellevia.Main.Fragment.MainFragment;
import com.pellevia.Main.Fragment.MenuFragment;
import com.pellevia.MarocAthan.R;
import com.pellevia.Settings.Activity.PreferenceActivity;
import com.pellevia.Streams.Activity.StreamsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStatics();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The start command of the README: launches the app and prints what its first screen shows.
     */
    @Test
    public void launcherOpensTodaysPrayerTimes() {
        MainActivity main = AppTestSupport.launch();

        String[] times = {text(main, R.id.sobhTime), text(main, R.id.dohrTime), text(main, R.id.asrTime),
                text(main, R.id.maghribTime), text(main, R.id.ishaaTime)};
        System.out.println("City: " + text(main, R.id.textVille));
        System.out.println("Hijri date: " + text(main, R.id.arabic_date));
        System.out.println("Sobh " + times[0] + "  Dohr " + times[1] + "  Asr " + times[2]
                + "  Maghrib " + times[3] + "  Isha " + times[4]);
        System.out.println(text(main, R.id.textShourouq));
        System.out.println(text(main, R.id.textTempsRestant) + ": " + text(main, R.id.textNextAthan));

        // With no city chosen in preferences, the screen shows Casablanca.
        assertEquals("Casablanca", text(main, R.id.textVille));
        // Each time must be HH:mm, and the Hijri date needs a day number, a month word and a
        // four-digit year.
        for (String time : times)
            assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        assertTrue(text(main, R.id.arabic_date).matches("\\d+ \\S.* \\d{4}"));
        assertTrue(text(main, R.id.textTempsRestant).startsWith("Temps restant pour "));
        // Advancing the main looper's clock by two seconds must change the countdown, so it is
        // refreshed by a timed message.
        String countdown = text(main, R.id.textNextAthan);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(countdown, text(main, R.id.textNextAthan));
        // The prayer table holds one row per prayer.
        assertEquals(5, ((TableLayout) main.findViewById(R.id.table_main)).getChildCount());
    }

    private static Fragment shown(MainActivity main) {
        // Idling lets pending fragment transactions run before the content frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void chosenCityKeepsFiveRowsAfterStopAndStart() {
        // ville_pos is stored alongside the city name, and the screen must show Rabat instead of
        // the default.
        AppTestSupport.prefs().edit().putString("listVille", "Rabat").putInt("ville_pos", 30).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("Rabat", text(main, R.id.textVille));

        // While stopped, two seconds of looper time leave the countdown unchanged, so its updates
        // stop with the activity.
        controller.pause().stop();
        String countdown = text(main, R.id.textNextAthan);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(countdown, text(main, R.id.textNextAthan));

        // After restart the table still has exactly five rows, with none added twice, and the
        // countdown moves again.
        controller.restart().start().resume();
        assertEquals(5, ((TableLayout) main.findViewById(R.id.table_main)).getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(countdown, text(main, R.id.textNextAthan));
    }

    /**
     * A finger drag of dy pixels from the middle of the view, as the window delivers it, then the
     * frames that follow.
     */
    private static void drag(MainActivity main, View from, int dy) {
        int[] at = new int[2];
        from.getLocationInWindow(at);
        float x = at[0] + from.getWidth() / 2f, y = at[1] + from.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Events go through the decor view so the window routes them as a real touch. With dy of
        // -300, the ten moves step 30 pixels each and end 300 pixels above the start at 110 ms.
        // The 500 ms idle then lets any scroll or fling settle.
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void assertInWindow(MainActivity main, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's top must be at or below the window top and its bottom within the window
        // height; the failure message shows top plus height.
        assertTrue(at[1] + "+" + view.getHeight(), at[1] >= 0 && at[1] + view.getHeight() <= main.getWindow().getDecorView().getHeight());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void calendarCardShowsThirtyDaysWithHijriDates() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content click opens MainFragment, whose calendar card opens the calendar fragment.
        main.findViewById(R.id.content).performClick();
        assertTrue(shown(main) instanceof MainFragment);
        main.findViewById(R.id.card_athan_calendar).performClick();

        assertTrue(shown(main) instanceof AthanCalendarFragment);
        TableLayout table = (TableLayout) main.findViewById(R.id.table_main);
        assertEquals(30, table.getChildCount());
        // After half a second the collapsing toolbar must have the plain toolbar's height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(main.findViewById(R.id.toolbar).getHeight(), main.findViewById(R.id.collapsing_toolbar).getHeight());
        // Ten upward drags of 300 pixels on the table's parent must scroll far enough for the
        // thirtieth row to lie fully in the window.
        for (int i = 0; i < 10; i++)
            drag(main, (View) table.getParent(), -300);
        assertInWindow(main, table.getChildAt(29));
        // Row 0 is today, formatted with dayFormatList, and it has a Hijri date beside it.
        assertEquals(Constants.dayFormatList.format(new java.util.Date()), ((TextView) table.getChildAt(0).findViewById(R.id.Date)).getText().toString());
        String hijri = ((TextView) table.getChildAt(0).findViewById(R.id.DateHijri)).getText().toString();
        assertTrue(hijri, hijri.matches("\\d+ \\S.*"));
        String sobh = ((TextView) table.getChildAt(29).findViewById(R.id.sobhTimeCalendar)).getText().toString();
        assertTrue(sobh, sobh.matches("\\d\\d:\\d\\d"));
        // A ListView must accept an adapter over an empty day list without throwing.
        new ListView(main).setAdapter(new MonthPrayersAdapter(main, 0, new ArrayList<DayAthan>()));
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void toolbarMenuOpensEachSectionAndComesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu));
        assertTrue(shown(main) instanceof MenuFragment);

        GridView grid = (GridView) main.findViewById(R.id.menu_fullscreen_grid);
        // One upward drag of the grid must bring all three social buttons fully into the window.
        drag(main, grid, -300);
        for (int id : new int[]{R.id.menu_facebook, R.id.menu_twitter, R.id.menu_mail})
            assertInWindow(main, main.findViewById(id));
        assertEquals(5, grid.getAdapter().getCount());
        Class<?>[] targets = {MainActivity.class, IndexesActivity.class, StreamsActivity.class, PreferenceActivity.class};
        // Positions 0 to 3 each start an activity, and the first reuses MainActivity with the
        // adhkar action; a fresh view is built for each position and its icon clicked.
        for (int i = 0; i < targets.length; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.circle_menu_item_icon).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
            if (i == 0)
                assertEquals(Constants.ACTION_START_ADKAR, started.getAction());
        }

        // The social buttons start outside activities: a view intent, one whose data is an app
        // deep-link URI, and a chooser.
        main.findViewById(R.id.menu_facebook).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.menu_twitter).performClick();
        assertEquals(Uri.parse("twitter://user?screen_name=PrayerTimesApp"), shadowOf(main).getNextStartedActivity().getData());
        main.findViewById(R.id.menu_mail).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        // The fifth item starts no activity; it brings back MainFragment.
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.circle_menu_item_icon).performClick();
        assertTrue(shown(main) instanceof MainFragment);
    }

    @Test
    public void unknownCityShowsTheReinstallToast() {
        // A city name not in the app's data makes setup show this toast.
        AppTestSupport.prefs().edit().putString("listVille", "Atlantis").commit();
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("Veuillez reinstaller l'application !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arabicSettingShowsArabicLabels() {
        // The iArabic preference switches the city, a column header and the countdown label to
        // Arabic.
        AppTestSupport.prefs().edit().putBoolean("iArabic", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("الدار البيضاء", text(main, R.id.textVille));
        assertEquals("الظهر", text(main, R.id.col3));
        assertTrue(text(main, R.id.textTempsRestant).startsWith("الوقت المتبقي"));
    }

    @Test
    public void hijriConversionOfKnownDates() {
        // getHijriDate keeps its result in static state read by getDay, getMonthS and getYear, so
        // those calls must come after it. This date maps to day 1 of year 1 and returns 1.
        assertEquals(1, HijriCalendar.getHijriDate(622, 7, 19));
        assertEquals(1, HijriCalendar.getDay());
        assertEquals(1, HijriCalendar.getYear());

        HijriCalendar.getHijriDate(2024, 3, 11);
        // getMonthS needs a Context to look up the month name.
        assertEquals("1 Ramadan 1445", HijriCalendar.getDay() + " " + HijriCalendar.getMonthS(RuntimeEnvironment.getApplication()) + " " + HijriCalendar.getYear());

        HijriCalendar.getHijriDate(1979, 11, 21);
        assertEquals("1 Mouharram 1400", HijriCalendar.getDay() + " " + HijriCalendar.getMonthS(RuntimeEnvironment.getApplication()) + " " + HijriCalendar.getYear());
        // A date before the one that maps to day 1 of year 1 returns 0.
        assertEquals(0, HijriCalendar.getHijriDate(600, 1, 1));
    }

    @Test
    public void gmt1AddsOneHourToEveryTime() {
        // The boolean chooses GMT+1, so each of the six times must then be exactly 3600000 ms, one
        // hour, later.
        DaySchedule gmt = PrayTimesUtils.getDayScheduleByCity(RuntimeEnvironment.getApplication(), "Casablanca", false);
        DaySchedule gmt1 = PrayTimesUtils.getDayScheduleByCity(RuntimeEnvironment.getApplication(), "Casablanca", true);
        Calendar[][] pairs = {{gmt.getSobh(), gmt1.getSobh()}, {gmt.getShorouk(), gmt1.getShorouk()}, {gmt.getDohr(), gmt1.getDohr()},
                {gmt.getAsr(), gmt1.getAsr()}, {gmt.getMaghrib(), gmt1.getMaghrib()}, {gmt.getIsha(), gmt1.getIsha()}};
        for (Calendar[] pair : pairs)
            assertEquals(3600000L, pair[1].getTimeInMillis() - pair[0].getTimeInMillis());

        // With the arguments 1.0 and 1, the first returned day's Dohr string equals the GMT+1 Dohr
        // formatted with dateFormat.
        List<DayAthan> days = PrayTimesUtils.getMonthAthans(RuntimeEnvironment.getApplication(), "Casablanca", Calendar.getInstance(), 1.0, 1);
        assertEquals(Constants.dateFormat.format(gmt1.getDohr().getTime()), days.get(0).getDohr());

        String[] times = {"17/12/2026", "17/12/2026 06:54", "17/12/2026 13:26", "17/12/2026 16:06", "17/12/2026 18:24", "17/12/2026 19:49"};
        // DaySchedule compares by value: two built from the same strings are equal, and one built
        // from fixed strings differs from today's computed schedule.
        assertEquals(new DaySchedule(times[0], times[1], times[2], times[3], times[4], times[5]),
                new DaySchedule(times[0], times[1], times[2], times[3], times[4], times[5]));
        assertNotEquals(gmt, new DaySchedule(times[0], times[1], times[2], times[3], times[4], times[5]));
    }

    @Test
    public void unknownCityHasNoTimes() {
        // An unknown city gives a null schedule and an empty month list rather than an exception.
        assertEquals(null, PrayTimesUtils.getDayScheduleByCity(RuntimeEnvironment.getApplication(), "Atlantis", true));
        assertTrue(PrayTimesUtils.getMonthAthans(RuntimeEnvironment.getApplication(), "Atlantis", Calendar.getInstance(), 1.0, 30).isEmpty());
    }
}

/*
 * Robolectric tests for the settings screens and for the list of mouadin sounds. The preference
 * tests open the settings from the main menu, walk through each sub-screen, and check what a
 * changed value stores in shared preferences or shows in a summary. The mouadin tests run the list
 * against a local HTTP server: each test fills the static map served with the bodies to answer by
 * path, and an https URL handler, installed once per run, sends the list's https requests to that
 * server. Downloads are awaited by polling with waitFor.
 */
package com.pellevia;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Main.Activity.MainActivity;
import com.pellevia.MarocAthan.R;
import com.pellevia.Settings.Activity.Compat.CompatibilityPreferenceActivity;
import com.pellevia.Settings.Activity.ConfigAthanPreferenceFragment;
import com.pellevia.Settings.Activity.ConfigModeSalatPreferenceFragment;
import com.pellevia.Settings.Activity.ConfigNotifPreferenceFragment;
import com.pellevia.Settings.Activity.ConfigReveilPreferenceFragment;
import com.pellevia.Settings.Activity.ListMouadinActivity;
import com.pellevia.Settings.Activity.MainPreferenceFragment;
import com.pellevia.Settings.Activity.PreferenceActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * What the local server answers, by path; a path it does not hold answers 404.
     */
    private static final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /**
     * Counts the requests the server has answered since the last reset, so a test can check that a
     * download made none.
     */
    private static final AtomicInteger requests = new AtomicInteger();
    /**
     * Base http address of the local server; once set, the server and URL handler are not built
     * again while this class stays loaded.
     */
    private static String base;

    /**
     * Serves `served` on 127.0.0.1, and sends the list's fixed https address there: a URL handler
     * installed once for the whole run reads the port from a system property.
     */
    @Before
    public void setUp() throws Exception {
        // Per-test state is reset before the one-time setup below, so every test starts with no
        // served bodies and a zero request count even when the server already runs.
        AppTestSupport.resetStatics();
        served.clear();
        requests.set(0);
        if (base != null)
            return;
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                byte[] body = served.get(exchange.getRequestURI().getPath());
                // A length of -1 sends no body, so a path missing from served gives a bare 404.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        // The port goes in a system property because the URL handler may come from an earlier
        // loading of this class and cannot see this loading's fields.
        System.setProperty("test.mouadin.port", String.valueOf(server.getAddress().getPort()));
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // URL.setURLStreamHandlerFactory may be set only once per JVM and throws an Error on a
            // second call, which the catch below absorbs.
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    // Returning null leaves every protocol but https to the default handlers, so
                    // the http base address reaches the server directly.
                    if (!protocol.equals("https"))
                        return null;
                    return new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL url) throws IOException {
                            // Keeps the path and query of the https URL but swaps scheme, host and
                            // port for the local server, reading the port at each connection so
                            // the latest server is used.
                            return new URL("http", "127.0.0.1", Integer.parseInt(System.getProperty("test.mouadin.port")), url.getFile()).openConnection();
                        }
                    };
                }
            });
        } catch (Error alreadyInstalled) {
            // installed by an earlier sandbox of this run; it reads the current port
        }
    }

    /**
     * The phone's document provider, which knows the audio file the user picks.
     */
    public static class PhoneSounds extends ContentProvider {
        /**
         * The authority the mouadin test registers this provider under, so its content URI
         * resolves here.
         */
        static final String AUTHORITY = "com.android.providers.media.documents";

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            // Only the picked document reports an audio MIME type; Uri.getPath decodes the %3A in
            // the test's URI into the colon compared here.
            return uri.getPath().equals("/document/audio:42") ? "audio/mpeg" : null;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds, idling the main looper after
     * each sleep so results posted by background work are delivered. It fails with "timed out" if
     * the condition still does not hold.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Waits until the list has an adapter or the screen is finishing, so both the success tests
     * and the failure test can use it.
     */
    private static ListView mouadins(final Activity screen) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.mouadins);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null || screen.isFinishing();
            }
        });
        return list;
    }

    private static PreferenceFragment shown(Activity activity) {
        // Idles the main looper first so that pending fragment transactions are committed before
        // the fragment in R.id.fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * What the screen does when the user sets a new value.
     */
    private static boolean changed(Preference preference, Object value) {
        // Calls the listener directly and returns its verdict without setting the preference's
        // value, so a caller that wants the value stored sets it when this returns true.
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    private static void click(PreferenceFragment fragment, String key) {
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference(key));
    }

    @Test
    public void settingsOpenFromTheMenuStoreTheCityAndOpenEverySubScreen() {
        // Reaches the settings as a user would: opens the full-screen menu and taps the icon in
        // its fourth grid cell.
        MainActivity launched = AppTestSupport.launch();
        launched.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu));
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) launched.findViewById(R.id.menu_fullscreen_grid);
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.circle_menu_item_icon).performClick();
        PreferenceActivity settings = AppTestSupport.follow(launched, PreferenceActivity.class);
        PreferenceFragment main = shown(settings);
        assertTrue(main instanceof MainPreferenceFragment);
        // The first recorded insert in the content resolver must be a media row whose data path
        // ends in media/alarms/abd.mp3.
        ContentValues sound = shadowOf(settings.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(sound.getAsString(MediaStore.MediaColumns.DATA), sound.getAsString(MediaStore.MediaColumns.DATA).endsWith("/media/alarms/abd.mp3"));
        for (String key : new String[]{"iArabic", "gmt1_activated", "days_difference"})
            assertTrue(key, main.findPreference(key) != null);

        ListPreference city = (ListPreference) main.findPreference("listVille");
        // Mirrors a ListPreference, which keeps a new value only if the change listener accepts
        // it. Kénitra is stored as position 17, and a newly built main screen shows it.
        if (changed(city, "Kénitra"))
            city.setValue("Kénitra");
        assertEquals(17, AppTestSupport.prefs().getInt("ville_pos", -1));
        MainActivity times = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Kénitra", ((TextView) times.findViewById(R.id.textVille)).getText().toString());

        String[] keys = {"config_athan", "config_notification", "config_reveil", "config_mode_salat"};
        Class<?>[] screens = {ConfigAthanPreferenceFragment.class, ConfigNotifPreferenceFragment.class,
                ConfigReveilPreferenceFragment.class, ConfigModeSalatPreferenceFragment.class};
        // Each sub-screen key must show its fragment class; popping the back stack returns to the
        // main fragment, so the next click starts from it.
        for (int i = 0; i < keys.length; i++) {
            click(main, keys[i]);
            assertEquals(screens[i], shown(settings).getClass());
            settings.getFragmentManager().popBackStackImmediate();
        }
        click(main, "MouadinActivity");
        assertEquals(ListMouadinActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The Dohr summary follows the stored minutes: 15 before the change, and 20 right after
        // the listener accepts "20".
        click(main, "config_athan");
        EditTextPreference dohr = (EditTextPreference) shown(settings).findPreference("EditboxDohr");
        assertEquals("15 minutes avant Dohr", dohr.getSummary().toString());
        changed(dohr, "20");
        assertEquals("20 minutes avant Dohr", dohr.getSummary().toString());

        // The compatibility screen writes the same city position key, with Agadir at position 0.
        CompatibilityPreferenceActivity compat = Robolectric.buildActivity(CompatibilityPreferenceActivity.class).setup().get();
        changed(compat.findPreference("listVille"), "Agadir");
        assertEquals(0, AppTestSupport.prefs().getInt("ville_pos", -1));
    }

    @Test
    public void aSubScreenStaysShownWhenTheScreenIsRecreated() {
        ActivityController<PreferenceActivity> controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
        click(shown(controller.get()), "config_athan");
        // After recreation, the sub-screen must still be on top with the main screen under it in
        // the back stack.
        controller.recreate();
        assertEquals(ConfigAthanPreferenceFragment.class, shown(controller.get()).getClass());
        controller.get().getFragmentManager().popBackStackImmediate();
        assertEquals(MainPreferenceFragment.class, shown(controller.get()).getClass());
    }

    @Test
    public void wakeUpSoundComesFromTheRingtonePicker() {
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        click(shown(settings), "config_reveil");
        PreferenceFragment reveil = shown(settings);
        click(reveil, "ringtone_fajr");
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());

        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // A picked URI is stored as its string under RingFajr; a result without one stores an
        // empty string, not null.
        reveil.onActivityResult(1515454, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), AppTestSupport.prefs().getString("RingFajr", null));
        reveil.onActivityResult(1515454, Activity.RESULT_OK, new Intent());
        assertEquals("", AppTestSupport.prefs().getString("RingFajr", null));
    }

    @Test
    public void mouadinListPreviewsDownloadsAndPicksFromThePhone() throws Exception {
        // One mouadin per line, with the name and the URL split by a tab. Only a.mp3 has a body,
        // so the other two URLs answer 404.
        served.put("/mouadins/urls.txt", ("Mouadin A\t" + base + "/a.mp3\nMouadin B\t" + base + "/b.mp3\nMouadin C\t" + base + "/c.mp3\n").getBytes(StandardCharsets.UTF_8));
        served.put("/a.mp3", new byte[]{1, 2, 3, 4});
        // Registers a.mp3 with Robolectric's media player as a 1000 ms clip, so a player given
        // that address can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/a.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final ListMouadinActivity screen = Robolectric.buildActivity(ListMouadinActivity.class).setup().get();
        ListView list = mouadins(screen);

        // The three entries plus a first row for choosing a file on the phone make four rows.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Choisir depuis le téléphone", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.mouadin_name)).getText().toString());
        // Row 0 opens a chooser for a result, and a file URI returned from it is stored as its
        // plain path under listMouadin.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        shadowOf(screen).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/athan.mp3"))));
        assertEquals("/sdcard/athan.mp3", AppTestSupport.prefs().getString("listMouadin", null));
        // The document URI has its colon encoded as %3A. Once PhoneSounds answers for its
        // authority, picking it sets the sound of the Dohr and Joumouaa alerts to the URI string.
        String picked = "content://" + PhoneSounds.AUTHORITY + "/document/audio%3A42";
        Robolectric.setupContentProvider(PhoneSounds.class, PhoneSounds.AUTHORITY);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(screen).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
        assertEquals(picked, AlertsDatabase.GetAlertById(AlertsDatabase.dohr_alert_id, null, screen).getProperties().getSound());
        assertEquals(picked, AlertsDatabase.GetAlertById(AlertsDatabase.joumouaa_alert_id, null, screen).getProperties().getSound());

        // Row 0's view is recycled for row 1, whose play and download buttons must then be
        // visible.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.mouadin_play).getVisibility());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.download).getVisibility());
        // A fresh row 1 shows the play icon, which turns to stop once the preview starts.
        ImageButton play = (ImageButton) list.getAdapter().getView(1, null, list).findViewById(R.id.mouadin_play);
        assertEquals(R.drawable.ic_play_arrow_black_36dp, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.ic_stop_black_36dp, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Download on row 1 fetches a.mp3 and finishes the screen. The four bytes land in a file
        // named after the mouadin in the app's files directory, and its absolute path is stored
        // under listMouadin.
        list.getAdapter().getView(1, null, list).findViewById(R.id.download).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Mouadin A");
        assertEquals(4, saved.length());
        assertEquals(saved.getAbsolutePath(), AppTestSupport.prefs().getString("listMouadin", null));
    }

    @Test
    public void failedListDownloadSaysSoAndCloses() throws Exception {
        // Nothing is served, so the list request gets a 404, and the screen finishes with a
        // connection-error toast.
        ListMouadinActivity screen = Robolectric.buildActivity(ListMouadinActivity.class).setup().get();
        mouadins(screen);

        assertTrue(screen.isFinishing());
        assertEquals("Erreur de connexion", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listSkipsALineWithoutATabAndAFileAlreadySavedIsReused() throws Exception {
        // The second line has no tab and is dropped, which leaves the phone row and Mouadin A. An
        // empty file already saved under the mouadin's name is reused: the count is reset after
        // the list load, and the click makes no request.
        served.put("/mouadins/urls.txt", ("Mouadin A\t" + base + "/a.mp3\nno tab here\n").getBytes(StandardCharsets.UTF_8));
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Mouadin A");
        new FileOutputStream(saved).close();
        final ListMouadinActivity screen = Robolectric.buildActivity(ListMouadinActivity.class).setup().get();
        ListView list = mouadins(screen);
        assertEquals(2, list.getAdapter().getCount());

        requests.set(0);
        list.getAdapter().getView(1, null, list).findViewById(R.id.download).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(0, requests.get());
        assertEquals(saved.getAbsolutePath(), AppTestSupport.prefs().getString("listMouadin", null));
    }
}

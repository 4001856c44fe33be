package com.pellevia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Main.Activity.MainActivity;
import com.pellevia.Main.Activity.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: the app's static caches outlive one test under Robolectric, so each
 * test starts from cleared ones.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void resetStatics() throws Exception {
        setStatic(AlertsDatabase.class, "alerts", null);
        setStatic(com.pellevia.Core.Singleton.AlarmManager.class, "alarmManager", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * What the launcher does: starts the splash screen, then the prayer-times screen it opens.
     */
    public static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        assertTrue(splash.isFinishing());
        return follow(splash, MainActivity.class);
    }

    /**
     * The activity that `from` started next, checked to be of the given class, then created and
     * resumed as the system would.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}

// Stand-in for the crash-reporting service, which is not served at a version with this class:
// reports go to the Android log only.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    public static void report(Throwable throwable) {
        Log.e(TAG, "reported", throwable);
    }

    public static void logcat(int level, String tag, String message) {
        Log.println(Math.max(level, Log.VERBOSE), tag, message);
    }
}

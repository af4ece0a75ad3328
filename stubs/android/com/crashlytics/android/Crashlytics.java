/*
 * Stand-in for Crashlytics (crash reporting), which no registry serves at the version the app
 * calls. Only the members the app calls; they write to the Android log instead of a crash server.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }
}

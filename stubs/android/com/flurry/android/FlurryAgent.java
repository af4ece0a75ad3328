/*
 * Stand-in for Flurry's FlurryAgent (analytics): no served version has onStartSession(Context,
 * String). Only the members the app calls; they write to the Android log instead of Flurry's servers.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started for " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session ended for " + context.getClass().getSimpleName());
    }

    public static void setReportLocation(boolean reportLocation) {
        Log.i(TAG, "report location: " + reportLocation);
    }

    public static void logEvent(String eventId, boolean timed) {
        Log.i(TAG, eventId + (timed ? " (timed)" : ""));
    }
}

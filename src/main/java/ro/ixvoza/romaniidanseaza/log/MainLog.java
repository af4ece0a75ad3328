package ro.ixvoza.romaniidanseaza.log;

import android.util.Log;

/**
 * Debug log of the app. The value is written as text, so both strings and numbers can be passed.
 */
public class MainLog {

    public static void logMsg(String tag, Object value) {
        Log.d(tag, "" + value);
    }
}

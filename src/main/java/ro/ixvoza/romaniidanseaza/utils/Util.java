package ro.ixvoza.romaniidanseaza.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import ro.ixvoza.romaniidanseaza.model.Config;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentConfig;

public class Util {

    /**
     * Large and extra large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The file path of a picked or recorded video: a file Uri's own path, else the media store's
     * DATA column, or null when the media store does not know the Uri.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * True while now (in milliseconds) lies in the SMS voting window of the saved config. Without
     * a saved config this throws NullPointerException.
     */
    public static boolean showSmsDialog(long now, Context context) {
        Config config = PersistentConfig.load(context).getConfig();
        long seconds = now / 1000;
        return seconds >= config.getVoteStart() && seconds <= config.getVoteEnd();
    }
}

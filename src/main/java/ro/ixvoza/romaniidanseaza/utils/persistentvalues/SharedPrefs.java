package ro.ixvoza.romaniidanseaza.utils.persistentvalues;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SharedPrefs {


    public static final String KEY_LOGGED_IN = "KEY_LOGGED_IN";

    /**
     * A login flag under KEY_LOGGED_IN. It reads false until it is set, because the int default is
     * 0.
     */
    public static PersistentBooleanValue sRemainLoggedIn = new PersistentBooleanValue(
            KEY_LOGGED_IN);

    public static HashMap<String, SharedPreferences> mPrefs = new HashMap<String, SharedPreferences>();

    /**
     * Caches one SharedPreferences per file name in a static map. Only the first call for a name
     * uses its Context to open the file, in private mode.
     */
    public static SharedPreferences getPrefs(Context c, String file) {
        if (!mPrefs.containsKey(file))
            mPrefs.put(file,
                    c.getSharedPreferences(file, Context.MODE_PRIVATE));

        return mPrefs.get(file);
    }

}

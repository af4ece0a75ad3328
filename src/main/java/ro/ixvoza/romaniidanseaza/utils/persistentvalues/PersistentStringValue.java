/*
 * Wraps a single string entry in a named preferences file. Each write commits synchronously, and
 * reads give "" when the key is absent.
 */
package ro.ixvoza.romaniidanseaza.utils.persistentvalues;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistentStringValue extends PersistentValue {

    public PersistentStringValue(String key) {
        super(key);
    }

    public void setValue(Context c, String value) {
        SharedPreferences prefs = SharedPrefs.getPrefs(c, mFile);
        SharedPreferences.Editor pointsEditor = prefs.edit();
        pointsEditor.putString(mKey, value);
        // commit blocks until the write is stored on disk.
        pointsEditor.commit();
    }

    public String getValue(Context c) {
        SharedPreferences prefs = SharedPrefs.getPrefs(c, mFile);
        // "" is the fallback, so callers can test length() without a null check when the key has
        // never been set.
        String value = prefs.getString(mKey, "");
        return value;
    }

    /**
     * The remove and the empty put go into one commit, and getValue reads "" afterwards either
     * way.
     */
    public void removeValue(Context c) {
        SharedPreferences prefs = SharedPrefs.getPrefs(c, mFile);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(mKey);
        editor.putString(mKey, "");
        editor.commit();
    }

}

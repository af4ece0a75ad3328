package ro.ixvoza.romaniidanseaza.utils.persistentvalues;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Behaves like PersistentIntegerValue, except that an unset key reads 1 instead of 0.
 */
public class PersistentIntegerBooleanValue extends PersistentValue {
    public static final int DEFAULT_VALUE = 1;

    public int mValue;
    public int mDefaultValue = DEFAULT_VALUE;
    public boolean isInit = false;
    public boolean shouldCommit = true;


    public PersistentIntegerBooleanValue(String key) {
        super(key);
    }

    /**
     * Sets if we should write or not to shared preferences when calling set
     * @param shouldCommit if we should or not
     */
    public void setCommit(boolean shouldCommit){
        this.shouldCommit = shouldCommit;
    }

    public void setValue(Context c, int value) {
        // With commit off, only mValue changes, and getValue reads it back until commit is on.
        if (!shouldCommit){
            mValue = value;
            isInit = true;
        }else {
            SharedPreferences prefs = SharedPrefs.getPrefs(c, mFile);
            SharedPreferences.Editor pointsEditor = prefs.edit();
            pointsEditor.putInt(mKey, value);
            // commit() writes synchronously, so the value is saved before this returns.
            pointsEditor.commit();
            mValue = value;
        }
    }


    public int getValue(Context c) {
        SharedPreferences prefs = SharedPrefs.getPrefs(c, mFile);
        int value = prefs.getInt(mKey, mDefaultValue);

        if (!isInit) {
            isInit = true;
        } else if (!shouldCommit) {
            return mValue;
        }

        mValue = value;
        return mValue;
    }

    //Convenience functions

    public void increment(Context c) {
        // With commit off, increments start from mValue. For example, with commit off and 3
        // stored, two calls give 5 and leave 3 stored.
        setValue(c, getValue(c) + 1);
    }
    public void increment(Context c, int bulkQuantity) {
        // bulkQuantity may be negative. The int sum wraps on overflow.
        setValue(c, getValue(c) + bulkQuantity);
    }

    public void decrement(Context c) {
        setValue(c, getValue(c) - 1);
    }
}

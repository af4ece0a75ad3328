package ro.ixvoza.romaniidanseaza.utils.persistentvalues;

import android.content.Context;

/**
 * The parent's default is 1, so an unset key reads true.
 */
public class PersistentBooleanValueDefaultTrue extends PersistentIntegerBooleanValue {

    public static final boolean DEFAULT_VALUE = true;
    /**
     * This boolean hides the parent's int mDefaultValue; reads use the int default of 1.
     */
    public boolean mDefaultValue = true;


    public PersistentBooleanValueDefaultTrue(String key) {
        super(key);
    }

    public void set(Context c, boolean value) {
        if (value) {
            setValue(c, 1);
        } else {
            setValue(c, 0);
        }
    }

    public boolean get(Context c) {
        // the value is stored as an int (default 1), so read it back the same way
        return getValue(c) > 0;
    }
}

/*
 * Keeps a boolean in preferences as an int, storing true as 1 and false as 0.
 */
package ro.ixvoza.romaniidanseaza.utils.persistentvalues;

import android.content.Context;

public class PersistentBooleanValue extends PersistentIntegerValue {

    public static final boolean DEFAULT_VALUE = false;
    /**
     * This field hides the parent's int of the same name; reads use the parent's int default of 0,
     * so a value never set reads false.
     */
    public boolean mDefaultValue = false;


    public PersistentBooleanValue(String key) {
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
        // Any stored value above 0 counts as true, for example 2 gives true and -1 gives false.
        return getValue(c) > 0;
    }
}

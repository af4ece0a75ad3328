/*
 * Stores and reads a registration id under the key "reg id" in the default preferences file,
 * through one static PersistentStringValue.
 */
package ro.ixvoza.romaniidanseaza.utils;

import android.content.Context;

import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentStringValue;

public class Token {


    private static PersistentStringValue persistentStringValue = new PersistentStringValue("reg id");

    public static void storeRegistrationId(Context context, String registration_id){
        persistentStringValue.setValue(context, registration_id);
    }

    public static String getRegistrationId(Context context){
        String value = persistentStringValue.getValue(context);
        // The stored string is returned if it is not empty; otherwise the result is "", which is
        // also what an id that was never stored reads as.
        return value.length()>0?persistentStringValue.getValue(context):"";
    }

}

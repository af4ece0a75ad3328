/*
 * Holds process-wide state as static fields, shared by every screen through the class name. Four
 * boolean wrappers and one string wrapper are each built with a fixed key string, plus one plain
 * in-memory flag; onCreate only defers to the base class.
 */
package ro.ixvoza.romaniidanseaza;

import android.app.Application;

import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentBooleanValue;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentStringValue;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }


    public static PersistentBooleanValue isUserLoggedIn = new PersistentBooleanValue("userLogin");
    public static PersistentBooleanValue streamAvailable = new PersistentBooleanValue("stream");
    public static PersistentBooleanValue acceptedTerms = new PersistentBooleanValue("terms");
    public static PersistentBooleanValue isUserFisrtTimeInApp = new PersistentBooleanValue("firstTime");
    public static PersistentStringValue deviceToken = new PersistentStringValue("deviceTOken");
    /**
     * Not backed by a wrapper, so it starts as false again each time the process is created.
     */
    public static boolean isMainActivityStarted = false;
}

/*
 * Base for the preference wrappers. It holds the key and the name of the preferences file they
 * use.
 */
package ro.ixvoza.romaniidanseaza.utils.persistentvalues;

public abstract class PersistentValue {
    public static final String DEFAULT_FILE_NAME = "DEFAULT_FILE_NAME";

    /**
     * Every wrapper uses this file unless a caller changes mFile.
     */
    public String mFile = DEFAULT_FILE_NAME;
    public String mKey = null;

    public PersistentValue(String key) {
        mKey = key;
    }

}

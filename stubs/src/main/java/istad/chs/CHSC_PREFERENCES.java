// Stand-in for the host application: its preferences, kept with java.util.prefs.
package istad.chs;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class CHSC_PREFERENCES {
    private static Preferences prefs = Preferences.userNodeForPackage(CHSC_PREFERENCES.class);

    /**
     * @param strKey
     * Preference name
     * @param strDefault
     * Value when it is not set
     * @return
     * Preference value
     */
    public static String getPreference(String strKey, String strDefault) {
        return prefs.get(strKey, strDefault);
    }

    /**
     * Store a preference.
     * @param strKey
     * Preference name
     * @param strValue
     * Value
     */
    public static void setPreference(String strKey, String strValue) {
        prefs.put(strKey, strValue);
        try {
            prefs.flush();
        } catch (BackingStoreException ex) {
            istad.util.Debug.log(ex);
        }
    }
}

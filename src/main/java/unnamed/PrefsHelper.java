/*
 * Stores strings in the private preferences file "prefs". getInstance builds a new helper on every
 * call, but all helpers read the same file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's SharedPreferences.
 */
public class PrefsHelper {

    public final SharedPreferences preferences;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    /** Returns "" when the key is unset. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}

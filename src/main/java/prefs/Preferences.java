/*
 * Wraps one private SharedPreferences file as a singleton and stores each value under the name of
 * its PrefKey constant. init must run before getInstance, which returns null until then, and each
 * later init replaces the instance.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved session and settings, kept in one SharedPreferences file.
 */
public class Preferences {

    public enum PrefKey {
        ACCESS_TOKEN, REFRESH_TOKEN, PENTAHO_TOKEN, PENTAHO_SESSION, USER_NAME, REMEMBER_ME,
        USER_ID, FLEET_ID, CHAT, IS_CHAT_NOTIFICATION, APP_INITIALIZATION
    }

    private static Preferences instance;

    private final SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = context.getSharedPreferences("nwf_manager", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so an Activity passed in is
        // not held beyond its own life.
        instance = new Preferences(context.getApplicationContext());
    }

    public static Preferences getInstance() {
        return instance;
    }

    public String getString(PrefKey key) {
        return getString(key, null);
    }

    public String getString(PrefKey key, String defaultValue) {
        return prefs.getString(key.name(), defaultValue);
    }

    /**
     * Ids are saved as text, so a long is read back from that text.
     */
    public long getLong(PrefKey key) {
        // A missing key reads as "0" and so gives 0. Stored text that is not a number throws
        // NumberFormatException.
        return Long.parseLong(getString(key, "0"));
    }

    public boolean getBoolean(PrefKey key, boolean defaultValue) {
        return prefs.getBoolean(key.name(), defaultValue);
    }

    public void putString(PrefKey key, String value) {
        prefs.edit().putString(key.name(), value).apply();
    }

    public void putBoolean(PrefKey key, boolean value) {
        prefs.edit().putBoolean(key.name(), value).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}

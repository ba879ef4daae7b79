/*
 * Wraps the context's private SharedPreferences file of the given name. Each getInstance call
 * makes a new wrapper, and a read falls back to the caller's default when the key is absent.
 */
package app.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file with string and boolean entries: the store behind DiskStore and AppStorage too.
 */
public class PrefsStore {
    private final SharedPreferences prefs;

    private PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefsStore getInstance(Context context, String name) {
        return new PrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void setString(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // failed write is not reported.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}

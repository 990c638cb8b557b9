/*
 * Wraps one SharedPreferences with typed getters that take a default and single-key setters, each
 * opening its own editor.
 */
package prilaren.com.nft.utils.prefs;

import android.content.SharedPreferences;

/** One SharedPreferences file. put* apply in the background; the numbered puts commit at once. */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public int getInt(String key, int def) { return prefs.getInt(key, def); }
    public long getLong(String key, long def) { return prefs.getLong(key, def); }
    public boolean getBoolean(String key, boolean def) { return prefs.getBoolean(key, def); }
    public String getString(String key, String def) { return prefs.getString(key, def); }

    /**
     * apply returns at once and writes to disk in the background; the getters see the new value
     * straight away.
     */
    public void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }
    public void putLong(String key, long value) { prefs.edit().putLong(key, value).apply(); }
    public void putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
    public void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }

    /**
     * commit writes synchronously and returns whether the write succeeded, so these block the
     * calling thread until the write ends.
     */
    public boolean putInt2(String key, int value) { return prefs.edit().putInt(key, value).commit(); }
    public boolean putLong2(String key, long value) { return prefs.edit().putLong(key, value).commit(); }
    public boolean putBoolean3(String key, boolean value) { return prefs.edit().putBoolean(key, value).commit(); }
}

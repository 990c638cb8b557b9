/*
 * Lazily created singleton around a private SharedPreferences file for NFT-related flags and
 * strings. The preferences handle lives in a static field and is re-checked before every read and
 * write, and every accessor is synchronized on the instance. Reads with a null or empty key return
 * false or null without touching storage.
 */
package app.chain;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.wallet.ChainLinks;

public class NftInfoPrefs {

    private volatile static NftInfoPrefs instance;

    private static SharedPreferences preferences;

    private NftInfoPrefs() {
        initPreferences();
    }

    /**
     * Needs ChainLinks.appContext to be set before first use. The null check makes repeated calls
     * cheap, which is why every accessor can call it.
     */
    private synchronized void initPreferences() {
        if (preferences == null) {
            preferences = ChainLinks.appContext.getSharedPreferences("NFTInfo", Context.MODE_PRIVATE);
        }
    }

    public static NftInfoPrefs getInstance() {
        if (instance == null) {
            synchronized (NftInfoPrefs.class) {
                if (instance == null) {
                    instance = new NftInfoPrefs();
                }
            }
        }
        return instance;
    }

    public synchronized boolean getBoolean(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        initPreferences();
        return preferences.getBoolean(key, false);
    }

    public synchronized String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        initPreferences();
        return preferences.getString(key, null);
    }

    public synchronized void putBoolean(String key, boolean b) {
        initPreferences();
        // apply() persists in the background, so this returns before the value reaches disk,
        // though later reads through the same handle already see it.
        preferences.edit().putBoolean(key, b).apply();
    }

    public synchronized void putString(String key, String s) {
        initPreferences();
        preferences.edit().putString(key, s).apply();
    }
}

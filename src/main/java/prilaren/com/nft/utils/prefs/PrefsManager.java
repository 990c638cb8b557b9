/*
 * Hands out one cached PrefsStore per SharedPreferences file name from a single shared instance;
 * getStore is synchronized so concurrent callers get the same store. The default store goes
 * through getStore with the package name plus "_preferences", opened in private mode like the
 * named ones.
 */
package prilaren.com.nft.utils.prefs;

import android.content.Context;

import com.prilaren.utils.AppContext;

import java.util.HashMap;
import java.util.Map;

/** The app's preference stores: the default one and named ones, each a SharedPreferences file. */
public class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();
    private final Map<String, PrefsStore> stores = new HashMap<>();

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    public PrefsStore getDefaultStore() {
        return getStore(AppContext.context.getPackageName() + "_preferences");
    }

    public synchronized PrefsStore getStore(String name) {
        PrefsStore store = stores.get(name);
        if (store == null) {
            store = new PrefsStore(AppContext.context.getSharedPreferences(name, Context.MODE_PRIVATE));
            stores.put(name, store);
        }
        return store;
    }
}

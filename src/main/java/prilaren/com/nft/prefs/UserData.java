/*
 * Caches the user token and two image-saving options from the "UserData" preference store in
 * fields. It reads the store lazily, and the setters update both the field and the store.
 * StatusData names its own store after this token.
 */
package prilaren.com.nft.prefs;

import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.prefs.PrefsStore;

public class UserData {
    private static UserData instance;
    private PrefsStore store;

    private boolean saveHd;
    private boolean showWatermark;
    private String token;

    private UserData() {
        store = PrefsManager.getInstance().getStore("UserData");
    }

    public static UserData getInstance() {
        if (instance == null) {
            synchronized (UserData.class) {
                if (instance == null) {
                    instance = new UserData();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        // The store is read only while the field is null; this class never clears the field, so
        // the first value read is kept for the process.
        if (token == null) {
            token = store.getString("token", null);
        }
        return token;
    }

    public boolean isSaveHdImage() {
        // A false field rereads the store on each call, while true is cached; the store defaults
        // to false.
        if (!saveHd) {
            saveHd = store.getBoolean("isSaveHDImage", false);
        }
        return saveHd;
    }

    public boolean isShowWatermark() {
        // Defaults to true when unset; setting false makes each read consult the store again.
        if (!showWatermark) {
            showWatermark = store.getBoolean("isShowWatermark", true);
        }
        return showWatermark;
    }

    public void setSaveHdImage(boolean saveHdImage) {
        this.saveHd = saveHdImage;
        store.putBoolean("isSaveHDImage", saveHdImage);
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
        store.putBoolean("isShowWatermark", showWatermark);
    }

}

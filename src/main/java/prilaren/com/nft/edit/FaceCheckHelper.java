package prilaren.com.nft.edit;

import android.app.Dialog;

import prilaren.com.nft.bean.feature.Feature;

/**
 * Makes sure a feature can run its face step before its editor opens. Portrait features find
 * faces with the platform's detector, which needs nothing downloaded, so the check passes at once.
 */
public class FaceCheckHelper {

    public interface Callback {
        void onChecked(boolean success, Dialog dialog);
    }

    public static void checkFaces(Feature feature, Boolean force, Dialog dialog, Callback callback) {
        if (callback != null) callback.onChecked(feature != null, dialog);
    }
}

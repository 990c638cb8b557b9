/*
 * Sends error messages to android.util.Log only while the static enabled flag is true.
 */
package prilaren.com.nft.utils;

import android.util.Log;

public class LogUtils {

    private static boolean enabled;

    public static void logError(String tag, String log) {
        if (enabled) {
            Log.e(tag, log);
        }
    }
}

/*
 * Turns three-part event names into one underscore-joined id and writes it to the debug log.
 * Events whose first part is one of the listed categories are dropped.
 */
package prilaren.com.nft.analytics;

import android.util.Log;

public class EventTracker {

    public static int eventCount = 0;

    /**
     * For example, ("Home", "tab", "click") falls to default and logs "Home_tab_click", while any
     * listed category logs nothing.
     */
    public static void reportEvent(String first, String second, String third) {

        String param = second + "_" + third;

        // These categories are not reported
        switch (first) {
            case "商店":
            case "中区":
                break;

            case "贴纸":
                break;

            case "PGC模版":
                break;

            case "Features":
                break;

            case "美区":
                break;

            case "编辑页面":
                break;

            default:
                logEvent(first + "_" + param);
                break;
        }
    }

    // Events are only written to the log here; nothing is sent.
    public static void logEvent(String id) {
        Log.d("EventTracker", id);
    }

    /**
     * Joins id and key with an underscore, so ("open", "menu") logs "open_menu".
     */
    public static void logParamEvent(String id, String key) {
        logEvent(id + "_" + key);
    }
}

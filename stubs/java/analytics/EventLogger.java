// Stand-in for the analytics SDK's event logger (not served): events are written to the log;
// nothing is sent.
package analytics;

import android.util.Log;

public final class EventLogger {

    private EventLogger() {
    }

    public static void logEvent(String name, String version) {
        Log.d("EventLogger", name + " (" + version + ")");
    }

    public static void logEventWithExtras(String category, String label, String name, String version) {
        logEvent(name, version);
    }
}

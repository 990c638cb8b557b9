/*
 * Writes debug and error lines to Android's log under a fixed tag, each line prefixed.
 */
package lib.ml.base.core.internal.logging;

import android.util.Log;

/** Logs under one tag, each line prefixed. */
public class SdkLogger {
    private final String tag;
    private final String prefix;

    public SdkLogger(String tag, String prefix) {
        this.tag = tag;
        // A null prefix becomes empty, so messages are not prefixed with "null".
        this.prefix = prefix == null ? "" : prefix;
    }

    public void d(String message) {
        Log.d(tag, prefix + message);
    }

    public void e(String message, Throwable t) {
        Log.e(tag, prefix + message, t);
    }
}

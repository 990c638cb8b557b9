/*
 * Holds one Handler on the main looper, made at class load, for posting work to the main thread.
 */
package lib.base.utils.common;

import android.os.Handler;
import android.os.Looper;

public final class MainExecutors {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainExecutors() {
    }
}

// Stand-in for OpenCV's Android OpenCVLoader (not in the served desktop OpenCV jar): loads the
// native library that the served org.openpnp:opencv jar carries for this machine.
package org.opencv.android;

import android.content.Context;

public final class OpenCVLoader {
    private static Boolean loaded;

    private OpenCVLoader() {
    }

    public static synchronized boolean initDebug() {
        if (loaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
        }
        return loaded;
    }

    /** There is no OpenCV Manager app to load from, so this reports the same result as initDebug. */
    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        boolean ok = initDebug();
        callback.onManagerConnected(ok ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return ok;
    }
}

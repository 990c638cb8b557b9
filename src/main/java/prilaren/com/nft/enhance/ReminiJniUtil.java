/*
 * Thin static wrappers over the native remini library; callers load model bytes with
 * initWaifu2xMnn, run normalEnhance, then call destroyMnn, as BitmapEnhancer does.
 */
package prilaren.com.nft.enhance;

import android.graphics.Bitmap;
import android.util.Log;

public class ReminiJniUtil {
    private static final String TAG;

    static {
        // Loads the native library when the class initialises, before any native method can run.
        System.loadLibrary("remini");
        TAG = ReminiJniUtil.class.getSimpleName();
    }

    public static void initWaifu2xMnn(byte[] buf, int threadCount) {
        nativeInitWaifu2xMnn(buf, threadCount);
    }

    private static native void nativeInitWaifu2xMnn(byte[] buf, int threadCount);

    public static void normalEnhance(Bitmap srcBmp, Bitmap dstBmp, int level) {
        // Exceptions are logged, not rethrown, so the caller gets dstBmp back either way.
        try {
            nativeNormalEnhance(srcBmp, dstBmp, level);
        } catch (Exception e) {
            Log.e(TAG, "#### normalEnhance error: " + e.getMessage());
        }
    }

    public static void destroyMnn() {
        nativeDestroyMNN();
    }

    private static native void nativeNormalEnhance(Bitmap srcBmp, Bitmap dstBmp, int level);

    private static native void nativeDestroyMNN();
}

package prilaren.com.nft.effect.disperse;

import android.graphics.Bitmap;

/**
 * Holds the prepared dispersion input (the filled-in picture, the subject mask and the mask the
 * particles move into) between the segmentation thread and the GL thread.
 */
public class SegManager {
    private static volatile boolean ready;
    private static Bitmap result, maskBitmap, moveMask;

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        SegManager.ready = ready;
    }

    public static synchronized void setResult(Bitmap result, Bitmap maskBitmap, Bitmap moveMask) {
        SegManager.result = result;
        SegManager.maskBitmap = maskBitmap;
        SegManager.moveMask = moveMask;
    }

    public static synchronized Bitmap getResult() {
        return result;
    }

    public static synchronized Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public static synchronized Bitmap getMoveMask() {
        return moveMask;
    }

    public static synchronized void release() {
        for (Bitmap b : new Bitmap[]{result, maskBitmap, moveMask}) {
            if (b != null && !b.isRecycled()) b.recycle();
        }
        result = maskBitmap = moveMask = null;
        ready = false;
    }
}

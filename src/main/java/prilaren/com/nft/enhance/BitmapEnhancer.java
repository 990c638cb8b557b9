/*
 * Runs two stages: TiledEnhancer first at the input's own size, then a native pass into a new
 * bitmap twice as wide and tall; a null or recycled input or first-stage result yields null.
 */
package prilaren.com.nft.enhance;

import android.graphics.Bitmap;

import com.prilaren.utils.ResourceLoader;

public class BitmapEnhancer {

    /**
     * The static lock keeps one call's native init, enhance and destroy from interleaving with
     * another's.
     */
    public static synchronized Bitmap enhance(Bitmap srcBitmap) {
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return null;
        }
        Bitmap bitmap = TiledEnhancer.enhanceTiled(srcBitmap, false);
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ReminiJniUtil.initWaifu2xMnn(ResourceLoader.instance.loadAssetBytes("remini/6988b15653e2c5d8.dat"), 1);
        try {
            Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth() * 2, bitmap.getHeight() * 2, bitmap.getConfig());
            ReminiJniUtil.normalEnhance(bitmap, outBitmap, 0);
            return outBitmap;
        } finally {
            ReminiJniUtil.destroyMnn();
        }
    }
}

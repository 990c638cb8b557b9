/*
 * Runs a native style transfer. The content and style images are loaded at 1024x1024, a model is
 * read from the local file ai_filter.dat, and native code renders into a new bitmap. That bitmap
 * takes the content image's original dimensions after its rotation is applied. Returns null when
 * either image fails to load or the content size cannot be read.
 */
package prilaren.com.nft.edit;

import android.graphics.Bitmap;
import android.util.Log;

import image.bitmap.BitmapUtil;

import com.prilaren.hotdl.utils.StyleTransferJniUtil;
import com.prilaren.utils.ResourceLoader;

import java.io.IOException;

import prilaren.com.nft.config.AiFilterManager;
import prilaren.com.nft.utils.BitmapUtils;

public class AiFilterHelper {


    /**
     * Static and synchronized, so concurrent callers run one transfer at a time, each with its own
     * native handle.
     */
    public static synchronized Bitmap transferStyle(String contentPath, String stylePath) {
        Bitmap contentBmp = BitmapUtils.loadScaledBitmap(contentPath, 1024, 1024, BitmapUtils.ScaleMode.FIT_XY);
        Bitmap styleBmp = BitmapUtils.loadScaledBitmap(stylePath, 1024, 1024, BitmapUtils.ScaleMode.FIT_XY);

        if (contentBmp == null || contentBmp.isRecycled() ||
                styleBmp == null || styleBmp.isRecycled()) {
            return null;
        }

        int width = 0;
        int height = 0;

        try {
            int[] size = BitmapUtil.getImageSize(contentPath);
            int rotate = BitmapUtils.getPictureRotation(contentPath);

            // A rotation of 90 or 270 swaps the sides: a 4000x3000 photo rotated 90 gives a result
            // 3000 wide and 4000 tall.
            if (rotate % 180 == 0) {
                width = size[0];
                height = size[1];
            } else {
                width = size[1];
                height = size[0];
            }
        } catch (IOException e) {
            Log.e("AIFilterHelper", e.getMessage());

            // Both loaded bitmaps are recycled before the null return.
            BitmapUtils.recycleBitmap(contentBmp);
            BitmapUtils.recycleBitmap(styleBmp);
            return null;
        }

        long appHandle = StyleTransferJniUtil.nativeCreateApp2(ResourceLoader.instance.loadFileBytes(AiFilterManager.getInstance().getLocalPath("ai_filter.dat")));
        // The output keeps the full oriented size of the original content, not the 1024x1024
        // working size.
        Bitmap resultBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Both inputs reach the native call at 1024x1024 whatever the output size; the native side
        // writes its pixels into resultBmp.
        StyleTransferJniUtil.nativeTransferStyle2(appHandle,
                BitmapUtils.toPixelBuffer(BitmapUtils.scaleBitmap(contentBmp, 1024, 1024, BitmapUtils.ScaleMode.FIT_XY)),
                BitmapUtils.toPixelBuffer(BitmapUtils.scaleBitmap(styleBmp, 1024, 1024, BitmapUtils.ScaleMode.FIT_XY)),
                resultBmp,
                resultBmp.getWidth(),
                resultBmp.getHeight());

        // The handle is created and destroyed within every call, so nothing native outlives the
        // method.
        StyleTransferJniUtil.nativeDestroyApp2(appHandle);

        BitmapUtils.recycleBitmap(contentBmp);
        BitmapUtils.recycleBitmap(styleBmp);

        return resultBmp;
    }


}

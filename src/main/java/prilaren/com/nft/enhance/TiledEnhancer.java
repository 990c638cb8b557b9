/*
 * Returns an enhanced bitmap the same size as the input. Inputs up to 1200 on both sides go
 * straight to the engine. Larger ones are cut into four overlapping corner tiles, and each tile is
 * enhanced. The quadrant-sized part of each result that faces its outer corner is drawn into one
 * output canvas. enhanceDirect creates the shared engine lazily and releases it after every pass.
 */
package prilaren.com.nft.enhance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import prilaren.com.nft.App;
import prilaren.com.nft.enhance.c.EnhanceEngine;
import prilaren.com.nft.enhance.c.EnhanceParams;
import prilaren.com.nft.enhance.c.EnhanceMode;

public class TiledEnhancer {

    public static EnhanceEngine engine;

    /**
     * 如果原图像的宽或高大于1200，则拆分成四份分别处理后再拼接
     */
    public static Bitmap enhanceTiled(Bitmap src, boolean releaseOrigin) {
        System.currentTimeMillis();
        int width = src.getWidth();
        int height = src.getHeight();
        if (width <= 1200 && height <= 1200) {
            System.currentTimeMillis();
            return enhanceDirect(src, releaseOrigin);
        }
        // The output matches the source size, and tile results are drawn back at their original
        // positions.
        Bitmap srcOut = Bitmap.createBitmap(width, height, src.getConfig());
        Canvas canvas = new Canvas(srcOut);
        //每块取原图宽高的52%，分别在四个角截取，相邻块略有重叠
        int halfWidth = width * 52 / 100;
        // For 2000x1500, tiles are 1040x780, so left and right tiles overlap by 80 columns and top
        // and bottom ones by 60 rows, each beyond its 1000x750 quadrant.
        int halfHeight = height * 52 / 100;

        //左上角
        Bitmap leftTop = Bitmap.createBitmap(src, 0, 0, halfWidth, halfHeight);
        Bitmap topLeftOut;
        // Unlike the entry check, a tile recurses only when both sides exceed 1200; a 3000x2000
        // source gives 1560x1040 tiles that go to enhanceDirect whole.
        if (leftTop.getWidth() > 1200 && leftTop.getHeight() > 1200) {
            topLeftOut = enhanceTiled(leftTop, true);
        } else {
            topLeftOut = enhanceDirect(leftTop, true);
        }
        if (topLeftOut != null) {
            // Copies the top-left width/2 by height/2 of the result, which relies on the result
            // keeping the tile's size as requested through setOutputSize.
            canvas.drawBitmap(topLeftOut, new Rect(0, 0, width / 2, height / 2), new Rect(0, 0, width / 2, height / 2), null);
            if (!topLeftOut.isRecycled()) {
                topLeftOut.recycle();
            }
        }

        //右上
        Bitmap rightTop = Bitmap.createBitmap(src, width - halfWidth, 0, halfWidth, halfHeight);
        Bitmap topRightOut;
        if (rightTop.getWidth() > 1200 && rightTop.getHeight() > 1200) {
            topRightOut = enhanceTiled(rightTop, true);
        } else {
            topRightOut = enhanceDirect(rightTop, true);
        }
        if (topRightOut != null) {
            // Takes the rightmost width/2 columns of the result, dropping the overlapped left edge
            // of this tile.
            canvas.drawBitmap(topRightOut,
                    new Rect(topRightOut.getWidth() - width / 2, 0, topRightOut.getWidth(), height / 2),
                    new Rect(width / 2, 0, width, height / 2), null);
            if (!topRightOut.isRecycled()) {
                topRightOut.recycle();
            }
        }

        //左下
        Bitmap leftBottom = Bitmap.createBitmap(src, 0, height - halfHeight, halfWidth, halfHeight);
        Bitmap bottomLeftOut;
        if (leftBottom.getWidth() > 1200 && leftTop.getHeight() > 1200) {
            bottomLeftOut = enhanceTiled(leftBottom, true);
        } else {
            bottomLeftOut = enhanceDirect(leftBottom, true);
        }
        if (bottomLeftOut != null) {
            // The source rect starts height/2 rows above the result's bottom, keeping the lower
            // part and dropping the overlap.
            canvas.drawBitmap(bottomLeftOut,
                    new Rect(0, bottomLeftOut.getHeight() - height / 2, width / 2, bottomLeftOut.getHeight()),
                    new Rect(0, height / 2, width / 2, height), null);
            if (!bottomLeftOut.isRecycled()) {
                bottomLeftOut.recycle();
            }
        }

        //右下
        Bitmap rightBottom = Bitmap.createBitmap(src, width - halfWidth, height - halfHeight, halfWidth, halfHeight);
        Bitmap bottomRightOut;
        if (rightBottom.getWidth() > 1200 && rightBottom.getHeight() > 1200) {
            bottomRightOut = enhanceTiled(rightBottom, true);
        } else {
            bottomRightOut = enhanceDirect(rightBottom, true);
        }
        if (bottomRightOut != null) {
            canvas.drawBitmap(bottomRightOut,
                    new Rect(bottomRightOut.getWidth() - width / 2, bottomRightOut.getHeight() - height / 2, bottomRightOut.getWidth(), bottomRightOut.getHeight()),
                    new Rect(width / 2, height / 2, width, height), null);
            if (!bottomRightOut.isRecycled()) {
                bottomRightOut.recycle();
            }
        }

        // The source is recycled only after all four tiles have been cut from it.
        if (releaseOrigin) {
            src.recycle();
        }
        System.currentTimeMillis();
        return srcOut;
    }

    /**
     * Runs one engine pass with fresh params that ask for output at the source's size; engine and
     * params are released afterwards, so every call sets them up again.
     */
    public static Bitmap enhanceDirect(Bitmap src, boolean releaseOrigin) {
        if (engine == null) {
            engine = new EnhanceEngine(App.appContext);
        }
        EnhanceParams enhanceParams = new EnhanceParams();
        engine.setParams(enhanceParams);
        engine.setMode(EnhanceMode.NORMAL, false, true);
        enhanceParams.setOutputSize(src.getWidth(), src.getHeight());
        Bitmap bitmap = engine.process(src);
        // With releaseOrigin, the input is recycled after process returns, so callers must not
        // reuse it.
        if (releaseOrigin) {
            src.recycle();
        }
        engine.release();
        enhanceParams.destroy();
        return bitmap;
    }

}

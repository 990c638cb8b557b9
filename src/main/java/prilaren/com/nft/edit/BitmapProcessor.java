/*
 * Turns a normalised region of an image file into a bitmap. toPixels reads only the file's bounds
 * and converts the region to a clipped pixel Rect, and a power-of-two sample size is picked
 * against a limit. decode then reads just that region, falling back to decoding the whole file and
 * cutting. decodeRegion limits the longer side and rescales to it, while decodeCroppedBitmap
 * limits the pixel count and can mirror. Intermediate bitmaps are recycled once replaced.
 */
package prilaren.com.nft.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import prilaren.com.nft.utils.GeometryUtils;

/** Bitmap steps of the crop and outline tools. Each returns null when decoding or memory fails. */
public class BitmapProcessor {

    public static BitmapProcessor instance = new BitmapProcessor();

    /** Decodes a part of an image file without loading the rest. */
    public static class BitmapRegionLoader {

        /**
         * region is normalised (0..1 of the image's width and height); the result's longer side
         * is at most maxSize.
         */
        public static Bitmap decodeRegion(String path, int maxSize, GeometryUtils.FloatRect region) {
            Rect rect = toPixels(path, region);
            if (rect == null) {
                return null;
            }
            int sample = 1;
            // Doubles the sample until the longer side fits. A 4000×3000 region with maxSize 1024
            // tries 4000, then 2000, and stops at sample 4 with 1000.
            while (Math.max(rect.width(), rect.height()) / sample > maxSize) {
                sample *= 2;
            }
            Bitmap bitmap = decode(path, rect, sample);
            if (bitmap == null) {
                return null;
            }
            // In that example scale is 1.024, so the bitmap is returned as decoded; a scale below
            // 1 shrinks it so the longer side lands on maxSize, never below 1 pixel.
            float scale = maxSize * 1f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale >= 1f) {
                return bitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
    }

    private static Rect toPixels(String path, GeometryUtils.FloatRect region) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth, h = options.outHeight;
        if (w <= 0 || h <= 0 || region == null) {
            return null;
        }
        // Scales by the image's own size and rounds: x 0.25 and width 0.5 on an 800-wide image
        // give left 200 and right 600. intersect then clips to the image, and a region wholly
        // outside or with no area yields null.
        Rect rect = new Rect(Math.round(region.x * w), Math.round(region.y * h),
                Math.round((region.x + region.width) * w), Math.round((region.y + region.height) * h));
        return rect.intersect(0, 0, w, h) && !rect.isEmpty() ? rect : null;
    }

    private static Bitmap decode(String path, Rect rect, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(path, false);
            return decoder.decodeRegion(rect, options);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            // formats the region decoder does not read: decode whole, then cut
            try {
                Bitmap full = BitmapFactory.decodeFile(path, options);
                if (full == null) {
                    return null;
                }
                // The whole file is decoded at the same sample, so the rect is divided by sample
                // to match; width and height are clamped to what remains of the decoded image, at
                // least 1 pixel each.
                Bitmap part = Bitmap.createBitmap(full, rect.left / sample, rect.top / sample,
                        Math.max(1, Math.min(rect.width() / sample, full.getWidth() - rect.left / sample)),
                        Math.max(1, Math.min(rect.height() / sample, full.getHeight() - rect.top / sample)));
                if (part != full) {
                    full.recycle();
                }
                return part;
            } catch (Exception | OutOfMemoryError e2) {
                return null;
            }
        } finally {
            // Runs after the return value is computed, so the decoder is freed on success and on
            // both fallback outcomes.
            if (decoder != null) {
                decoder.recycle();
            }
        }
    }

    /** The region at no more than maxPixels pixels, mirrored as asked. */
    public Bitmap decodeCroppedBitmap(String path, int maxPixels, GeometryUtils.FloatRect region, boolean flipHorizontal, boolean flipVertical) {
        Rect rect = toPixels(path, region);
        if (rect == null) {
            return null;
        }
        int sample = 1;
        // Counts pixels in long so the product cannot overflow int. 4000×3000 with maxPixels
        // 1000000 goes 12M, 3M, then 750K at sample 4.
        while ((long) (rect.width() / sample) * (rect.height() / sample) > maxPixels) {
            sample *= 2;
        }
        Bitmap bitmap = decode(path, rect, sample);
        if (bitmap == null || (!flipHorizontal && !flipVertical)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        if (flipped != bitmap) {
            bitmap.recycle();
        }
        return flipped;
    }

    /** The layer as a mutable ARGB_8888 bitmap, as the GL upload and the mask need it. */
    public static Bitmap prepareLayer(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A bitmap that is already mutable ARGB_8888 is returned itself; otherwise the result is a
        // new copy and the caller still owns the original.
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888 && bitmap.isMutable()) {
            return bitmap;
        }
        try {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The layer's shape (its alpha) on a canvas grown by margin, centred: what the outline is
     * drawn around.
     */
    public static Bitmap createOutlineMask(Bitmap bitmap, int margin) {
        if (bitmap == null) {
            return null;
        }
        try {
            // margin is the total growth: a 100×80 layer with margin 20 gives a 120×100 mask with
            // the shape 10 pixels in from each edge. Drawing the alpha-only bitmap fills its shape
            // with the paint's white.
            Bitmap mask = Bitmap.createBitmap(bitmap.getWidth() + margin, bitmap.getHeight() + margin, Bitmap.Config.ARGB_8888);
            Bitmap alpha = bitmap.extractAlpha();
            Paint paint = new Paint();
            paint.setColor(0xFFFFFFFF);
            new Canvas(mask).drawBitmap(alpha, margin / 2f, margin / 2f, paint);
            alpha.recycle();
            return mask;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}

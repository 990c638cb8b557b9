/*
 * A Glide transformation that centre-crops the source to the requested size, then paints it
 * through a clamped bitmap shader as a rounded rectangle onto a new ARGB_8888 bitmap from the
 * pool. The output depends only on the three constructor fields, and equals, hashCode and
 * updateDiskCacheKey are all built from them, so Glide caches each radius and flag combination
 * separately.
 */
package prilaren.com.nft.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Glide: centre-crop with rounded corners (radius in dp), optionally only the top or bottom ones. */
public class ImageTransformation extends BitmapTransformation {
    private final int radiusDp;
    private final boolean topOnly;
    private final boolean bottomOnly;

    public ImageTransformation(int radiusDp, boolean topOnly, boolean bottomOnly) {
        this.radiusDp = radiusDp;
        this.topOnly = topOnly;
        this.bottomOnly = bottomOnly;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap src = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap out = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // The corners are left unpainted, so the result must keep an alpha channel for them to
        // show as transparent.
        out.setHasAlpha(true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = DensityUtils.dp2px(radiusDp);
        RectF rect = new RectF(0, 0, outWidth, outHeight);
        canvas.drawRoundRect(rect, r, r, paint);
        // Repainting the lower half as a plain rectangle squares the bottom corners, so only the
        // top ones stay rounded; setting both flags covers both halves and leaves no rounded
        // corners.
        if (topOnly) canvas.drawRect(0, outHeight / 2f, outWidth, outHeight, paint);
        if (bottomOnly) canvas.drawRect(0, 0, outWidth, outHeight / 2f, paint);
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransformation && ((ImageTransformation) o).radiusDp == radiusDp
                && ((ImageTransformation) o).topOnly == topOnly && ((ImageTransformation) o).bottomOnly == bottomOnly;
    }

    @Override
    public int hashCode() {
        return (radiusDp * 31 + (topOnly ? 2 : 0) + (bottomOnly ? 1 : 0)) * 31 + 7;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // With a radius of 8, topOnly set and bottomOnly clear, the key text is
        // ImageTransformation8truefalse.
        digest.update(("ImageTransformation" + radiusDp + topOnly + bottomOnly).getBytes(StandardCharsets.UTF_8));
    }
}

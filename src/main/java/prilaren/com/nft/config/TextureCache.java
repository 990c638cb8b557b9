/*
 * Turns image files into GL textures of a requested size and keeps each texture id under a key
 * built from path, size, scale type and LUT flag, so repeat requests reuse it. Textures are
 * created and deleted through GlTextureUtils, so calls belong on the thread that owns the GL
 * context; releaseTextures frees every cached id and empties the map.
 */
package prilaren.com.nft.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;

/**
 * Filter (LUT and overlay) textures by image path and size, made on the GL thread on first use.
 * A LUT is stretched to the size; an overlay is fitted by its scale type (centre-crop or centre).
 */
public class TextureCache {

    private final Map<String, Integer> textures = new HashMap<>();

    public int getTexture(String path, BitmapUtils.ScaleType scaleType, int width, int height, boolean lut) {
        // Every argument is part of the key, so the same image at another size or fit gets its own
        // texture.
        String key = path + "|" + width + "x" + height + "|" + scaleType + "|" + lut;
        Integer cached = textures.get(key);
        if (cached != null) {
            return cached;
        }
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null || width <= 0 || height <= 0) {
            // Nothing is cached here, so a later call with the same arguments tries again.
            return -1;
        }
        Bitmap fitted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        float sx = (float) width / source.getWidth();
        float sy = (float) height / source.getHeight();
        if (lut) {
            m.setScale(sx, sy);
        } else {
            // Example: a 200x100 image into 100x100 gives sx 0.5 and sy 1. Centre-crop takes 1 and
            // cuts 50 px from each side; any other type takes 0.5 and leaves 25 px bands above and
            // below.
            float s = scaleType == BitmapUtils.ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
            m.setScale(s, s);
            m.postTranslate((width - source.getWidth() * s) / 2f, (height - source.getHeight() * s) / 2f);
        }
        new Canvas(fitted).drawBitmap(source, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        source.recycle();
        int texture = GlTextureUtils.loadTexture(fitted, -1, true);
        textures.put(key, texture);
        return texture;
    }

    public void releaseTextures() {
        for (int texture : textures.values()) {
            GlTextureUtils.deleteTexture(texture);
        }
        textures.clear();
    }
}

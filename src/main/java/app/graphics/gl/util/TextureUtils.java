package app.graphics.gl.util;

import android.graphics.Bitmap;

import prilaren.com.nft.video.gpuimage.GlTextureUtils;

/** Uploads a bitmap into a new GL texture; -1 when there is no bitmap. */
public final class TextureUtils {
    private TextureUtils() {
    }

    public static int createTexture(Bitmap bitmap) {
        return GlTextureUtils.loadTexture(bitmap, -1, false);
    }
}

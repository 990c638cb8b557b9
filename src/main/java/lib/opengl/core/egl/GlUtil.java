package lib.opengl.core.egl;

import android.graphics.Bitmap;

import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;

public final class GlUtil {

    public static final float[] IDENTITY_MATRIX = GlBuffers.IDENTITY_MATRIX;

    private GlUtil() {
    }

    /** A new texture holding the bitmap (the bitmap is kept). */
    public static int loadTexture(Bitmap bitmap) {
        return GlTextureUtils.loadTexture(bitmap, -1, false);
    }
}

package prilaren.com.nft.video.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Bitmap textures: an id of -1 (or 0) means "make a new one"; recycle frees the bitmap after upload.
 */
public class GlTextureUtils {

    public static int loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return textureId;
        }
        if (textureId <= 0) {
            textureId = GlBuffers.createTexture(false);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (recycle) {
            bitmap.recycle();
        }
        return textureId;
    }

    public static int loadTexture(Bitmap bitmap, int textureId) {
        return loadTexture(bitmap, textureId, false);
    }

    public static int loadImageTexture(Bitmap bitmap, int textureId, boolean recycle) {
        return loadTexture(bitmap, textureId, recycle);
    }

    /** Always a new texture (the old id, if any, is deleted first). */
    public static int createTexture(Bitmap bitmap, int textureId, boolean recycle) {
        deleteTexture(textureId);
        return loadTexture(bitmap, -1, recycle);
    }

    /** Replaces the content; the size may change, so the whole image is re-specified. */
    public static int updateTexture(Bitmap bitmap, int textureId, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return textureId;
        }
        if (textureId <= 0) {
            return loadTexture(bitmap, -1, recycle);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (recycle) {
            bitmap.recycle();
        }
        return textureId;
    }

    public static int reloadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        return updateTexture(bitmap, textureId, recycle);
    }

    /** Returns -1, the "no texture" id, for the caller to store. */
    public static int deleteTexture(int textureId) {
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        return -1;
    }

    /** Returns null once deleted, for the caller to store. */
    public static int[] deleteTextures(int[] textureIds) {
        if (textureIds != null) {
            for (int id : textureIds) {
                deleteTexture(id);
            }
        }
        return null;
    }
}

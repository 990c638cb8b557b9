/*
 * Creates the GL texture name for an external OES stream once, with linear filtering and edge
 * clamping. bind uses the external target rather than GL_TEXTURE_2D.
 */
package app.graphics.compose.gl.resource;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import core.media.engine.gl.target.Texture;

/** An external OES texture that a SurfaceTexture streams into. */
public class OesTexture extends Texture {

    /** size may be null; the stream sets the content. False when GL gives no texture. */
    public boolean allocate(int[] size) {
        // Already created: returns true and leaves the size unchanged, even if a new size is
        // passed.
        if (id > 0) return true;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        id = ids[0];
        // A generated id of 0 means GL gave no texture.
        if (id <= 0) return false;
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, id);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Unbinds so that setting the parameters leaves no external texture bound.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        // Only the first two entries are read; a null or shorter array keeps the old size.
        if (size != null && size.length >= 2) {
            width = size[0];
            height = size[1];
        }
        return true;
    }

    @Override
    public void bind() {
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, id);
    }
}

package app.gl.filter.base;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

/**
 * Texture coordinates for the ShaderProgram quad (same corner order: bottom-left, top-left,
 * bottom-right, top-right; t grows downwards as in bitmaps), plus nine extra per-draw parameters.
 */
public class VertexAttribs {

    private final FloatBuffer texCoords = GlBuffers.toFloatBuffer(new float[]{0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f});
    private final float[] extraParams = new float[9];

    public static VertexAttribs create() {
        return new VertexAttribs();
    }

    public void enableAttrib(int location) {
        GLES20.glEnableVertexAttribArray(location);
    }

    public void bindAttrib(int location) {
        enableAttrib(location);
    }

    public void setAttribPointer(int location) {
        texCoords.position(0);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, texCoords);
    }

    public void setExtraParams(float p1, float p2, float p3, float p4, float p5, float p6, float p7, float p8, float p9) {
        float[] p = {p1, p2, p3, p4, p5, p6, p7, p8, p9};
        System.arraycopy(p, 0, extraParams, 0, 9);
    }

    public float[] getExtraParams() {
        return extraParams;
    }
}

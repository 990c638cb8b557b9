package app.gl.filter.base;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

/**
 * Texture coordinates for the ShaderProgram quad (same corner order: bottom-left, top-left,
 * bottom-right, top-right; t grows downwards as in bitmaps), optionally a window of the texture.
 */
public class VertexAttribs {

    final FloatBuffer texCoords = GlBuffers.toFloatBuffer(new float[]{0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f});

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

    /**
     * Texture window: of a texWidth x texHeight texture, sample the w x h area at (left, top),
     * turned by rotation degrees about (pivotX, pivotY) in that area. A zero texture size keeps
     * the whole texture.
     */
    public void setExtraParams(float texWidth, float texHeight, float left, float top, float w, float h,
                               float rotation, float pivotX, float pivotY) {
        if (texWidth <= 0f || texHeight <= 0f) {
            texCoords.position(0);
            texCoords.put(new float[]{0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f}).position(0);
            return;
        }
        float[] corners = {0f, h, 0f, 0f, w, h, w, 0f};
        double r = Math.toRadians(rotation);
        float cos = (float) Math.cos(r);
        float sin = (float) Math.sin(r);
        float[] out = new float[8];
        for (int i = 0; i < 8; i += 2) {
            float dx = corners[i] - pivotX;
            float dy = corners[i + 1] - pivotY;
            out[i] = (left + pivotX + dx * cos - dy * sin) / texWidth;
            out[i + 1] = (top + pivotY + dx * sin + dy * cos) / texHeight;
        }
        texCoords.position(0);
        texCoords.put(out).position(0);
    }

    /** The same texture window as setExtraParams. */
    public void setVertices(float texWidth, float texHeight, float left, float top, float w, float h,
                            float rotation, float pivotX, float pivotY) {
        setExtraParams(texWidth, texHeight, left, top, w, h, rotation, pivotX, pivotY);
    }
}

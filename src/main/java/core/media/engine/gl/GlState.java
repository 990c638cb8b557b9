package core.media.engine.gl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

/** Shared GL constants and small state helpers of the composition and mockup renderers. */
public final class GlState {

    /** Identity matrix: the "no transform" value for a matrix left null. */
    public static final float[] EMPTY_FLOATS = identity();
    public static final float[] DEFAULT_MATRIX = EMPTY_FLOATS;
    public static final float[] texMatrix = EMPTY_FLOATS;
    public static final float[] vertexMatrix = EMPTY_FLOATS;

    /** Quad corners as a triangle fan: top-left, bottom-left, bottom-right, top-right. */
    public static final float[] defaultVertexCoords = {-1f, 1f, -1f, -1f, 1f, -1f, 1f, 1f};
    public static final float[] defaultTextureCoords = {0f, 1f, 0f, 0f, 1f, 0f, 1f, 1f};

    /** Triangle-strip quad shared with the GPU filters. */
    public static final FloatBuffer vertexBuffer = GlBuffers.vertexBuffer;
    public static final FloatBuffer textureBuffer = GlBuffers.textureBuffer;
    public static final FloatBuffer filterCubeBuffer = vertexBuffer;
    public static final FloatBuffer filterTexCoordBuffer = textureBuffer;
    public static final FloatBuffer quadPositions = vertexBuffer;
    public static final FloatBuffer quadTexCoords = textureBuffer;

    private static int maxTextureSize = 4096;

    private GlState() {
    }

    private static float[] identity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    public static FloatBuffer toFloatBuffer(float[] data) {
        return GlBuffers.toFloatBuffer(data);
    }

    public static FloatBuffer createFloatBuffer(float[] data) {
        return toFloatBuffer(data);
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        return GlBuffers.createProgram(vertexSource, fragmentSource);
    }

    /** Clears the bound target to an ARGB colour. */
    public static void clear(int color) {
        GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f, Color.alpha(color) / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public static void bindFramebuffer(int framebufferId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
    }

    public static void setViewport(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    /** query: ask GL (a context must be current) and remember it; otherwise the last known value. */
    public static int getMaxTextureSize(boolean query) {
        if (query) {
            int[] size = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
            if (size[0] > 0) {
                maxTextureSize = size[0];
            }
        }
        return maxTextureSize;
    }

    /** The bound target's pixels, top row first. */
    public static Bitmap readPixels(int width, int height) {
        return GlBuffers.readBitmap(width, height, true);
    }

}

/*
 * Holds GL helpers shared by the filters: a full-screen quad's coordinates as direct float
 * buffers, identity and t-flip matrices, shader loading, shader and program building, texture
 * creation and framebuffer read-back to a Bitmap. Many fields are alias names for one buffer or
 * array object, so changing one's contents or position changes all of them. The GL calls need a
 * current context on the calling thread.
 */
package prilaren.com.nft.video.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.prilaren.utils.ResourceLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shared GL quads, matrices, shader loading and read-back helpers. The quad is a triangle strip:
 * bottom-left, bottom-right, top-left, top-right.
 */
public class GlBuffers {

    /**
     * Clip-space corners in strip order: (-1,-1), (1,-1), (-1,1), (1,1).
     */
    public static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] TEXTURE_NO_ROTATION = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * Same order with t swapped, so the top and bottom rows trade places.
     */
    public static final float[] TEXTURE_FLIPPED = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * The five names share one buffer and its position.
     */
    public static final FloatBuffer vertexBuffer = toFloatBuffer(CUBE);
    public static final FloatBuffer VERTEX_BUFFER = vertexBuffer;
    public static final FloatBuffer DEFAULT_VERTEX_BUFFER = vertexBuffer;
    public static final FloatBuffer CUBE_BUFFER = vertexBuffer;
    public static final FloatBuffer FULL_VERTICES = vertexBuffer;

    public static final FloatBuffer textureBuffer = toFloatBuffer(TEXTURE_NO_ROTATION);
    public static final FloatBuffer TEXTURE_BUFFER = textureBuffer;
    public static final FloatBuffer DEFAULT_TEXTURE_BUFFER = textureBuffer;
    public static final FloatBuffer texCoordBuffer = textureBuffer;
    public static final FloatBuffer textureCoordBuffer = textureBuffer;
    public static final FloatBuffer FULL_TEX_COORDS = textureBuffer;
    public static final FloatBuffer flippedTextureBuffer = toFloatBuffer(TEXTURE_FLIPPED);

    /** Identity 4x4 matrices. */
    public static final float[] identityMatrix = identity();
    public static final float[] IDENTITY_MATRIX = identityMatrix;
    public static final float[] DEFAULT_MATRIX = identityMatrix;
    public static final float[] TEX_COORDS = identityMatrix;
    /** Texture matrices that flip t (v -> 1 - v), for bitmaps uploaded top row first. */
    public static final float[] textureMatrix = flipY();
    public static final float[] TEXTURE_MATRIX = textureMatrix;
    public static final float[] ftexMatrix = textureMatrix;
    public static final float[] FLIPPED_TEX_COORDS = textureMatrix;

    private static float[] identity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    /**
     * Column-major: m[5] = -1 scales y and m[13] = 1 adds 1, so t becomes 1 - t (0.25 becomes
     * 0.75).
     */
    private static float[] flipY() {
        float[] m = identity();
        m[5] = -1f;
        m[13] = 1f;
        return m;
    }

    /** Draws the full-screen quad with the shared vertex and texture coordinates at the given attributes. */
    public static void drawQuad(int positionLoc, int coordLoc) {
        // Position 0 is set because glVertexAttribPointer reads from the buffer's current position
        // and the buffer is shared; the arrays are disabled after the draw so they do not stay
        // enabled for the next program.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(coordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordLoc);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(coordLoc);
    }

    public static FloatBuffer toFloatBuffer(float[] data) {
        // Direct and in native byte order, as GL needs for client-side arrays; position 0 leaves
        // it ready to read.
        FloatBuffer fb = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(data).position(0);
        return fb;
    }

    /** Shader text of a raw resource, read through ResourceLoader as the other raw loaders do. */
    public static String loadShaderSource(int rawId) {
        return ResourceLoader.instance.loadRawString(rawId);
    }

    public static String readShader(int rawId) {
        return loadShaderSource(rawId);
    }

    public static String readShaderFromRaw(int rawId) {
        return loadShaderSource(rawId);
    }

    /** The flag is not needed here: every raw shader goes through ResourceLoader. */
    public static String readShaderSource(int rawId, boolean encoded) {
        return loadShaderSource(rawId);
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // On a failed compile the log is written and the shader deleted; callers get 0.
        if (status[0] == 0) {
            android.util.Log.e("GlBuffers", "compile: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Links a program from two shader sources; 0 on failure. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vs == 0) return 0;
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fs == 0) {
            GLES20.glDeleteShader(vs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Shaders can be deleted once attached: GL keeps them until the program is deleted.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (status[0] == 0) {
            android.util.Log.e("GlBuffers", "link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public static int createOesTexture() {
        return createTexture(true);
    }

    /** A new texture with linear filtering and clamped edges: external (OES) or 2D, left bound. */
    public static int createTexture(boolean external) {
        int target = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(target, tex[0]);
        setParams(target, true);
        return tex[0];
    }

    /**
     * Clamp-to-edge on both axes, which external textures require and which lets non-power-of-two
     * 2D textures work in GLES 2.0.
     */
    static void setParams(int target, boolean linear) {
        int filter = linear ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /** Reads the bound framebuffer; flip turns GL's bottom-up rows into bitmap order. */
    public static Bitmap readBitmap(int width, int height, boolean flip) {
        // A non-positive size returns null without touching GL.
        if (width <= 0 || height <= 0) return null;
        // Four bytes per RGBA pixel: 100x50 reads 20000 bytes.
        ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        buf.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bytes are copied as they are, so bitmap row 0 is the framebuffer's bottom row until
        // flipped.
        bitmap.copyPixelsFromBuffer(buf);
        if (!flip) return bitmap;
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.preScale(1f, -1f);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
        // The unflipped copy is recycled only when createBitmap made a new one.
        if (flipped != bitmap) bitmap.recycle();
        return flipped;
    }

    public static Bitmap captureBitmap(int width, int height, boolean flip) {
        return readBitmap(width, height, flip);
    }

    /**
     * Reads with flipping on.
     */
    public static Bitmap captureBitmap(int width, int height) {
        return readBitmap(width, height, true);
    }

    public static Bitmap createBitmap(int width, int height, boolean flip) {
        return readBitmap(width, height, flip);
    }
}

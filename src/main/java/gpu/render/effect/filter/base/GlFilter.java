/*
 * Builds one shader program from the shared vertex shader and HEADER plus a subclass's fragment
 * body, and draws one quad with it. Callers store input textures by slot and uniform values by
 * name at any time. Nothing touches GL until draw, which compiles on first use, binds all three
 * slots, uploads every stored value again and optionally blends. Stored textures and values
 * persist, so one setting serves every later draw until it is replaced.
 */
package gpu.render.effect.filter.base;

import android.opengl.GLES20;

import com.weltetec.blend.BlendMode;

import java.util.HashMap;
import java.util.Map;

import prilaren.com.nft.video.gpuimage.GlBuffers;

/**
 * A full-quad shader pass of the blur tool. Inputs are bound by slot (sampler uTexture0..2);
 * float and vec uniforms are set by name and uploaded at the next draw. The shared GLSL helpers
 * blurDir (a 9-tap blur along a direction, in pixels) and shapeMask (0 inside the shape, 1 outside)
 * are available to every fragment shader.
 */
public class GlFilter {

    /**
     * blurDir's weights sum to 1 (0.18 + 2 × (0.15 + 0.12 + 0.09 + 0.05)), so brightness is kept,
     * and the outer taps sit uIndensity pixels away: uIndensity 8 on a 1000-wide input gives uv
     * steps of 0.002. In shapeMask, uRotate 0.5 means no rotation. The half size is scale times a
     * quarter of the shorter side, so uScaleX 1 on 1000×800 gives 200 px. uType below 0.5 picks an
     * ellipse, otherwise a rectangle, and uScaleX ≤ 0 blurs everywhere.
     */
    protected static final String HEADER = "precision highp float;\n"
            + "varying vec2 uv;\n"
            + "uniform sampler2D uTexture0;\n"
            + "uniform sampler2D uTexture1;\n"
            + "uniform sampler2D uTexture2;\n"
            + "uniform vec2 uSize;\n"
            + "uniform float uIndensity;\n"
            + "uniform float uAngle;\n"
            + "uniform float uSmooth;\n"
            + "uniform vec2 uCenter;\n"
            + "uniform float uScaleX;\n"
            + "uniform float uScaleY;\n"
            + "uniform float uRotate;\n"
            + "uniform float uType;\n"
            + "uniform float uReverse;\n"
            + "uniform float uDebug;\n"
            + "vec4 blurDir(sampler2D t, vec2 p, vec2 dir) {\n"
            + "    vec2 s = dir * uIndensity / 4.0 / uSize;\n"
            + "    vec4 c = texture2D(t, p) * 0.18;\n"
            + "    c += (texture2D(t, p + s) + texture2D(t, p - s)) * 0.15;\n"
            + "    c += (texture2D(t, p + 2.0 * s) + texture2D(t, p - 2.0 * s)) * 0.12;\n"
            + "    c += (texture2D(t, p + 3.0 * s) + texture2D(t, p - 3.0 * s)) * 0.09;\n"
            + "    c += (texture2D(t, p + 4.0 * s) + texture2D(t, p - 4.0 * s)) * 0.05;\n"
            + "    return c;\n"
            + "}\n"
            + "float shapeMask(vec2 p) {\n"
            + "    if (uScaleX <= 0.0) return 1.0;\n"
            + "    float a = (uRotate - 0.5) * 6.2831853;\n"
            + "    vec2 d = (p - uCenter) * uSize;\n"
            + "    d = vec2(d.x * cos(a) + d.y * sin(a), -d.x * sin(a) + d.y * cos(a));\n"
            + "    vec2 hs = vec2(uScaleX, uScaleY) * min(uSize.x, uSize.y) * 0.25;\n"
            + "    float r = uType < 0.5 ? length(d / hs) : max(abs(d.x / hs.x), abs(d.y / hs.y));\n"
            + "    float m = smoothstep(1.0 - max(uSmooth, 0.001), 1.0, r);\n"
            + "    return uReverse > 0.5 ? 1.0 - m : m;\n"
            + "}\n";

    /**
     * uFlip 0 keeps the texture's y and uFlip 1 uses 1 − y.
     */
    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "uniform float uFlip;\n"
            + "varying vec2 uv;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    uv = vec2(inputTextureCoordinate.x, mix(inputTextureCoordinate.y, 1.0 - inputTextureCoordinate.y, uFlip));\n"
            + "}";

    private final String fragmentShader;
    private int program;
    /**
     * Texture ids for slots 0 to 2; an id of 0 leaves that slot unbound at draw.
     */
    private final int[] textures = {0, 0, 0};
    private final Map<String, float[]> values = new HashMap<>();
    private boolean blend;

    protected GlFilter(String fragmentBody) {
        this.fragmentShader = HEADER + fragmentBody;
    }

    public void init() {
        program = GlBuffers.createProgram(VERTEX, fragmentShader);
    }

    /**
     * Slot must be 0, 1 or 2; any other slot throws ArrayIndexOutOfBoundsException.
     */
    public void setTexture(int slot, int texture) {
        textures[slot] = texture;
    }

    public void setFloat(String name, float value) {
        values.put(name, new float[]{value});
    }

    public void setFloatArray(String name, float[] value) {
        // The array is cloned, so later changes by the caller do not reach the shader.
        values.put(name, value.clone());
    }

    /** Only normal (source-over, premultiplied) blending exists; enabled turns it on for draw. */
    public void setBlendMode(BlendMode mode, boolean premultiplied, boolean enabled) {
        blend = enabled;
    }

    /** clear: clear the target first; flip: mirror the input vertically. */
    public void draw(boolean clear, boolean flip) {
        // The program is compiled lazily, so after release the next draw compiles it again.
        if (program == 0) {
            init();
        }
        if (clear) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        GLES20.glUseProgram(program);
        for (int i = 0; i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture" + i), i);
        }
        // Unit 0 is made active again for any GL code that runs after this pass.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uFlip"), flip ? 1f : 0f);
        // A name the shader lacks gets location −1, which GL ignores. Lengths 1, 2 and 4 upload as
        // float, vec2 and vec4; any other length, 3 included, uploads as a float array of that
        // length.
        for (Map.Entry<String, float[]> e : values.entrySet()) {
            int loc = GLES20.glGetUniformLocation(program, e.getKey());
            float[] v = e.getValue();
            if (v.length == 1) GLES20.glUniform1f(loc, v[0]);
            else if (v.length == 2) GLES20.glUniform2fv(loc, 1, v, 0);
            else if (v.length == 4) GLES20.glUniform4fv(loc, 1, v, 0);
            else GLES20.glUniform1fv(loc, v.length, v, 0);
        }
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // ONE, ONE_MINUS_SRC_ALPHA is source-over for premultiplied colours.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        int position = GLES20.glGetAttribLocation(program, "position");
        int coord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GlBuffers.drawQuad(position, coord);
        // Blending is switched off again so it does not carry into later draws.
        if (blend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}

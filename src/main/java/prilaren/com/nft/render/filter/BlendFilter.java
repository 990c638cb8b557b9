/*
 * Composites a layer texture over a base texture using one of 26 blend modes. The constructor
 * fixes the mode, onInit finds the mode and strength uniforms, and setUniforms uploads the mode's
 * ordinal and the stored strength, so draw stores strength before rendering. Both inputs are read
 * through the same full-quad texture coordinates.
 */
package prilaren.com.nft.render.filter;

import android.opengl.GLES20;

import prilaren.com.nft.shape.filter.TwoInputPass;
import prilaren.com.nft.video.gpuimage.GlBuffers;

/**
 * Blends a layer (second input) onto a base (first input) with a Photoshop-style mode, at the
 * given strength, into the bound target.
 */
public class BlendFilter extends TwoInputPass {

    /**
     * The order is the contract with the shader: each constant's ordinal is the mode number it
     * tests, so inserting or reordering constants changes which formula runs. NORMAL, ordinal 0,
     * falls through to the branch that returns the layer colour.
     */
    public enum BlendMode {
        NORMAL, MULTIPLY, SCREEN, OVERLAY, DARKEN, LIGHTEN, COLORDODGE, COLORBURN, HARDLIGHT,
        DIFFERENCE, EXCLUSION, LINEARDODGE, LINEARBURN, DARKERCOLOR, LIGHTERCOLOR, SOFTLIGHT,
        VIVIDLIGHT, LINEARLIGHT, PINLIGHT, HARDMIX, SUBTRACT, DIVIDE, HUE, SATURATION, COLOR, LUMINOSITY
    }

    private final BlendMode mode;
    private float strength = 1f;
    private int modeLoc, strengthLoc;

    public BlendFilter(BlendMode mode) {
        // The shader divides alpha out of both inputs, blends them and writes premultiplied output
        // over the base. Where the base is transparent the layer colour is used unblended, and the
        // layer's alpha times strength decides how much of the base is covered. Dodge, burn and
        // divide keep their divisors at 0.001 or more, so they never divide by zero. The hue,
        // saturation, colour and luminosity modes rebuild the colour from weighted luminance and
        // clip it back into range. Example: a layer with alpha 1 at strength 0.5 over an opaque
        // base gives half blended colour plus half base, with alpha 1.
        super("precision highp float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "varying vec2 textureCoordinate2;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform int mode;\n"
                + "uniform float strength;\n"
                + "float lum(vec3 c) { return dot(c, vec3(0.3, 0.59, 0.11)); }\n"
                + "vec3 clipColor(vec3 c) { float l = lum(c); float n = min(min(c.r, c.g), c.b); float x = max(max(c.r, c.g), c.b);\n"
                + "  if (n < 0.0) c = l + (c - l) * l / (l - n); if (x > 1.0) c = l + (c - l) * (1.0 - l) / (x - l); return c; }\n"
                + "vec3 setLum(vec3 c, float l) { return clipColor(c + (l - lum(c))); }\n"
                + "float sat(vec3 c) { return max(max(c.r, c.g), c.b) - min(min(c.r, c.g), c.b); }\n"
                + "vec3 setSat(vec3 c, float s) { float n = min(min(c.r, c.g), c.b); float x = max(max(c.r, c.g), c.b);\n"
                + "  return x > n ? (c - n) * s / (x - n) : vec3(0.0); }\n"
                + "vec3 blend(vec3 b, vec3 s) {\n"
                + "  if (mode == 1) return b * s;\n"
                + "  if (mode == 2) return b + s - b * s;\n"
                + "  if (mode == 3) return mix(2.0 * b * s, 1.0 - 2.0 * (1.0 - b) * (1.0 - s), step(0.5, b));\n"
                + "  if (mode == 4) return min(b, s);\n"
                + "  if (mode == 5) return max(b, s);\n"
                + "  if (mode == 6) return min(b / max(1.0 - s, 0.001), 1.0);\n"
                + "  if (mode == 7) return 1.0 - min((1.0 - b) / max(s, 0.001), 1.0);\n"
                + "  if (mode == 8) return mix(2.0 * b * s, 1.0 - 2.0 * (1.0 - b) * (1.0 - s), step(0.5, s));\n"
                + "  if (mode == 9) return abs(b - s);\n"
                + "  if (mode == 10) return b + s - 2.0 * b * s;\n"
                + "  if (mode == 11) return min(b + s, 1.0);\n"
                + "  if (mode == 12) return max(b + s - 1.0, 0.0);\n"
                + "  if (mode == 13) return lum(s) < lum(b) ? s : b;\n"
                + "  if (mode == 14) return lum(s) > lum(b) ? s : b;\n"
                + "  if (mode == 15) return mix(2.0 * b * s + b * b * (1.0 - 2.0 * s), sqrt(b) * (2.0 * s - 1.0) + 2.0 * b * (1.0 - s), step(0.5, s));\n"
                + "  if (mode == 16) return mix(1.0 - min((1.0 - b) / max(2.0 * s, 0.001), 1.0), min(b / max(2.0 * (1.0 - s), 0.001), 1.0), step(0.5, s));\n"
                + "  if (mode == 17) return clamp(b + 2.0 * s - 1.0, 0.0, 1.0);\n"
                + "  if (mode == 18) return mix(min(b, 2.0 * s), max(b, 2.0 * s - 1.0), step(0.5, s));\n"
                + "  if (mode == 19) return step(1.0, b + s);\n"
                + "  if (mode == 20) return max(b - s, 0.0);\n"
                + "  if (mode == 21) return min(b / max(s, 0.001), 1.0);\n"
                + "  if (mode == 22) return setLum(setSat(s, sat(b)), lum(b));\n"
                + "  if (mode == 23) return setLum(setSat(b, sat(s)), lum(b));\n"
                + "  if (mode == 24) return setLum(s, lum(b));\n"
                + "  if (mode == 25) return setLum(b, lum(s));\n"
                + "  return s;\n"
                + "}\n"
                + "void main() {\n"
                + "  vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  vec4 top = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "  vec3 b = base.a > 0.0 ? base.rgb / base.a : vec3(0.0);\n"
                + "  vec3 s = top.a > 0.0 ? top.rgb / top.a : vec3(0.0);\n"
                + "  vec3 mixed = mix(s, blend(b, s), base.a);\n"
                + "  float a = top.a * strength;\n"
                + "  gl_FragColor = vec4(mixed * a, a) + base * (1.0 - a);\n"
                + "}");
        // A null mode falls back to NORMAL, so setUniforms always has an ordinal to send.
        this.mode = mode != null ? mode : BlendMode.NORMAL;
    }

    @Override
    public void onInit() {
        super.onInit();
        modeLoc = GLES20.glGetUniformLocation(program, "mode");
        strengthLoc = GLES20.glGetUniformLocation(program, "strength");
    }

    @Override
    protected void setUniforms() {
        // Uploaded on every draw, so a changed strength takes effect on the next draw.
        GLES20.glUniform1i(modeLoc, mode.ordinal());
        GLES20.glUniform1f(strengthLoc, strength);
    }

    /** Draws base and layer blended at strength (0..1) into the bound target. */
    public void draw(int baseTexture, int layerTexture, float strength) {
        // Stored first because setUniforms reads this field while the pass draws.
        this.strength = strength;
        // The layer uses the same texture coordinates as the base, so both inputs cover the whole
        // quad.
        draw(baseTexture, layerTexture, GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlBuffers.textureBuffer);
    }

    public void render(int baseTexture, int layerTexture, float strength) {
        draw(baseTexture, layerTexture, strength);
    }
}

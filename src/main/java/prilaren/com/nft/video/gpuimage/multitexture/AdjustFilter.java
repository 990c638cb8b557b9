package prilaren.com.nft.video.gpuimage.multitexture;

import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.List;

import prilaren.com.nft.bean.adjust.AdjustParams;
import prilaren.com.nft.bean.adjust.HSLColorIcon;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.video.gpuimage.GpuFilter;

/**
 * The layer's adjust tools in one pass. Each AdjustParams value is read by its key (the names of
 * the adjust menu's tools), clamped to -1..1, 0 leaving the picture unchanged; fade, grain and
 * sharpen act only above 0. Works on straight (un-premultiplied) colour and keeps alpha.
 * The HSL list's values ("hsl" + the colour's id, config/color_hsl.json) change the saturation of
 * the pixels in their colour's hue range: full at the colour's hue, falling to none at the hues of
 * its neighbours on the colour wheel (-1 greys them, 1 doubles their saturation).
 */
public class AdjustFilter extends GpuFilter {

    public static final String[] KEYS = {"brightness", "contrast", "exposure", "saturation", "vibrance",
            "hue", "temp", "tint", "highlights", "shadows", "ambiance", "fade", "vignette", "grain", "sharpen"};

    /** The most HSL colours the pass takes. */
    public static final int MAX_HSL = 8;

    private static final String FRAGMENT = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 texelSize;\n"
            + "uniform float brightness, contrast, exposure, saturation, vibrance, hue, temp, tint;\n"
            + "uniform float highlights, shadows, ambiance, fade, vignette, grain, sharpen;\n"
            + "uniform vec3 hslRange[" + MAX_HSL + "];\n"
            + "uniform float hslValue[" + MAX_HSL + "];\n"
            + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
            + "vec3 unpremul(vec4 c) { return c.a > 0.0 ? c.rgb / c.a : vec3(0.0); }\n"
            + "float hueOf(vec3 c) {\n"
            + "    vec4 k = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n"
            + "    vec4 p = mix(vec4(c.bg, k.wz), vec4(c.gb, k.xy), step(c.b, c.g));\n"
            + "    vec4 q = mix(vec4(p.xyw, c.r), vec4(c.r, p.yzx), step(p.x, c.r));\n"
            + "    return abs(q.z + (q.w - q.y) / (6.0 * (q.x - min(q.w, q.y)) + 1e-10));\n"
            + "}\n"
            + "void main() {\n"
            + "    vec4 src = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 c = unpremul(src);\n"
            + "    if (sharpen > 0.0) {\n"
            + "        vec3 n = unpremul(texture2D(inputImageTexture, textureCoordinate + vec2(texelSize.x, 0.0)))\n"
            + "               + unpremul(texture2D(inputImageTexture, textureCoordinate - vec2(texelSize.x, 0.0)))\n"
            + "               + unpremul(texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelSize.y)))\n"
            + "               + unpremul(texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelSize.y)));\n"
            + "        c += (c * 4.0 - n) * sharpen * 0.5;\n"
            + "    }\n"
            + "    c *= pow(2.0, exposure);\n"
            + "    c += brightness * 0.3;\n"
            + "    c = (c - 0.5) * (1.0 + contrast * 0.5) + 0.5;\n"
            + "    float l = clamp(dot(c, W), 0.0, 1.0);\n"
            + "    float sh = pow(1.0 - smoothstep(0.0, 0.6, l), 2.0);\n"
            + "    float hl = pow(smoothstep(0.4, 1.0, l), 2.0);\n"
            + "    c += (shadows * sh + highlights * hl) * 0.4;\n"
            + "    c += ambiance * 0.3 * (sh - hl);\n"
            + "    c.r += temp * 0.1;\n"
            + "    c.b -= temp * 0.1;\n"
            + "    c.rb += tint * 0.05;\n"
            + "    c.g -= tint * 0.1;\n"
            + "    if (hue != 0.0) {\n"
            + "        float a = hue * 3.14159265;\n"
            + "        vec3 yiq = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312) * c;\n"
            + "        yiq.yz = mat2(cos(a), sin(a), -sin(a), cos(a)) * yiq.yz;\n"
            + "        c = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703) * yiq;\n"
            + "    }\n"
            + "    float g = dot(c, W);\n"
            + "    c = mix(vec3(g), c, 1.0 + saturation + ambiance * 0.3);\n"
            + "    float h = hueOf(clamp(c, 0.0, 1.0));\n"
            + "    float s = 1.0;\n"
            + "    for (int i = 0; i < " + MAX_HSL + "; i++) {\n"
            + "        float dh = fract(h - hslRange[i].x + 0.5) - 0.5;\n"
            + "        s += hslValue[i] * max(0.0, 1.0 - abs(dh) / (dh < 0.0 ? hslRange[i].y : hslRange[i].z));\n"
            + "    }\n"
            + "    c = mix(vec3(dot(c, W)), c, s);\n"
            + "    float mx = max(c.r, max(c.g, c.b));\n"
            + "    c = mix(c, vec3(mx), (mx - (c.r + c.g + c.b) / 3.0) * (-vibrance * 3.0));\n"
            + "    c = c * (1.0 - max(fade, 0.0) * 0.3) + max(fade, 0.0) * 0.15;\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    c *= 1.0 - vignette * smoothstep(0.3, 0.75, d);\n"
            + "    float r = fract(sin(dot(textureCoordinate, vec2(12.9898, 78.233))) * 43758.5453);\n"
            + "    c += (r - 0.5) * max(grain, 0.0) * 0.3;\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0) * src.a, src.a);\n"
            + "}";

    /** Current values in the order of KEYS. */
    final float[] values = new float[KEYS.length];
    private final int[] locations = new int[KEYS.length];
    private int texelSizeLoc = -1;
    /** Per HSL colour slot: its hue and the hue distances down and up to its neighbours (0..1 a turn). */
    public final float[] hslRanges = new float[MAX_HSL * 3];
    /** Per HSL colour slot, in the order of config/color_hsl.json; unused slots stay 0. */
    public final float[] hslValues = new float[MAX_HSL];
    private int hslRangeLoc = -1;
    private int hslValueLoc = -1;

    public AdjustFilter() {
        super(FRAGMENT);
    }

    /** Takes every known key from the layer's params; missing or null ones go back to 0. */
    public void setAdjust(AdjustParams adjust) {
        for (int i = 0; i < KEYS.length; i++) {
            Float v = adjust == null ? null : adjust.values.get(KEYS[i]);
            values[i] = v == null ? 0f : clamp(v, -1f, 1f);
        }
        List<HSLColorIcon> colors = ConfigManager.getInstance().getHslColors();
        for (int i = 0; i < MAX_HSL; i++) {
            HSLColorIcon color = colors != null && i < colors.size() ? colors.get(i) : null;
            Float v = adjust == null || color == null ? null : adjust.values.get("hsl" + color.id);
            hslValues[i] = v == null ? 0f : clamp(v, -1f, 1f);
            hslRanges[i * 3] = color == null ? 0f : hue(color);
            hslRanges[i * 3 + 1] = hslRanges[i * 3 + 2] = 1f;
            for (int j = 0; color != null && j < colors.size() && j < MAX_HSL; j++) {
                float d = hue(colors.get(j)) - hslRanges[i * 3];
                d -= (float) Math.floor(d);
                if (d > 0f) {
                    hslRanges[i * 3 + 1] = Math.min(hslRanges[i * 3 + 1], 1f - d);
                    hslRanges[i * 3 + 2] = Math.min(hslRanges[i * 3 + 2], d);
                }
            }
        }
    }

    /** A colour's hue as a part of a turn (0..1). */
    private static float hue(HSLColorIcon color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color.getColor(), hsv);
        return hsv[0] / 360f;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < KEYS.length; i++) {
            locations[i] = GLES20.glGetUniformLocation(program, KEYS[i]);
        }
        texelSizeLoc = GLES20.glGetUniformLocation(program, "texelSize");
        hslRangeLoc = GLES20.glGetUniformLocation(program, "hslRange");
        hslValueLoc = GLES20.glGetUniformLocation(program, "hslValue");
    }

    /** The player sizes and draws this filter without init, so the program is built on first use. */
    @Override
    public int drawFrame(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (!isInitialized()) {
            init();
        }
        return super.drawFrame(texture, vertexBuffer, textureBuffer);
    }

    @Override
    protected void bindSecondTexture() {
        for (int i = 0; i < KEYS.length; i++) {
            GLES20.glUniform1f(locations[i], values[i]);
        }
        GLES20.glUniform2f(texelSizeLoc, width > 0 ? 1f / width : 0f, height > 0 ? 1f / height : 0f);
        GLES20.glUniform3fv(hslRangeLoc, MAX_HSL, hslRanges, 0);
        GLES20.glUniform1fv(hslValueLoc, MAX_HSL, hslValues, 0);
    }
}

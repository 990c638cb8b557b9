package prilaren.com.nft.video.gpuimage.multitexture;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.nft.bean.adjust.AdjustParams;
import prilaren.com.nft.video.gpuimage.GpuFilter;

/**
 * The layer's adjust tools in one pass. Each AdjustParams value is read by its key (the names of
 * the adjust menu's tools), clamped to -1..1, 0 leaving the picture unchanged; fade, grain and
 * sharpen act only above 0. Works on straight (un-premultiplied) colour and keeps alpha.
 */
public class AdjustFilter extends GpuFilter {

    public static final String[] KEYS = {"brightness", "contrast", "exposure", "saturation", "vibrance",
            "hue", "temp", "tint", "highlights", "shadows", "ambiance", "fade", "vignette", "grain", "sharpen"};

    private static final String FRAGMENT = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 texelSize;\n"
            + "uniform float brightness, contrast, exposure, saturation, vibrance, hue, temp, tint;\n"
            + "uniform float highlights, shadows, ambiance, fade, vignette, grain, sharpen;\n"
            + "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
            + "vec3 unpremul(vec4 c) { return c.a > 0.0 ? c.rgb / c.a : vec3(0.0); }\n"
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
            + "    float mx = max(c.r, max(c.g, c.b));\n"
            + "    c = mix(c, vec3(mx), (mx - (c.r + c.g + c.b) / 3.0) * (-vibrance * 3.0));\n"
            + "    c = c * (1.0 - fade * 0.3) + fade * 0.15;\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    c *= 1.0 - vignette * smoothstep(0.3, 0.75, d);\n"
            + "    float r = fract(sin(dot(textureCoordinate, vec2(12.9898, 78.233))) * 43758.5453);\n"
            + "    c += (r - 0.5) * grain * 0.3;\n"
            + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0) * src.a, src.a);\n"
            + "}";

    /** Current values in the order of KEYS. */
    final float[] values = new float[KEYS.length];
    private final int[] locations = new int[KEYS.length];
    private int texelSizeLoc = -1;

    public AdjustFilter() {
        super(FRAGMENT);
    }

    /** Takes every known key from the layer's params; missing or null ones go back to 0. */
    public void setAdjust(AdjustParams adjust) {
        for (int i = 0; i < KEYS.length; i++) {
            Float v = adjust == null ? null : adjust.values.get(KEYS[i]);
            values[i] = v == null ? 0f : clamp(v, -1f, 1f);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < KEYS.length; i++) {
            locations[i] = GLES20.glGetUniformLocation(program, KEYS[i]);
        }
        texelSizeLoc = GLES20.glGetUniformLocation(program, "texelSize");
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
    }
}

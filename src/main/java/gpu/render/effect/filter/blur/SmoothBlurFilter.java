package gpu.render.effect.filter.blur;

import gpu.render.effect.filter.base.GlFilter;

/** Debug view of the shape: softens the result (uTexture0) over the shape edge given by uSmooth. */
public class SmoothBlurFilter extends GlFilter {

    public SmoothBlurFilter() {
        super("void main() {\n"
                + "    float m = shapeMask(uv);\n"
                + "    vec4 c = texture2D(uTexture0, uv);\n"
                + "    gl_FragColor = mix(c, blurDir(uTexture0, uv, vec2(0.7071, 0.7071)), m * (1.0 - m) * 4.0);\n"
                + "}");
    }
}

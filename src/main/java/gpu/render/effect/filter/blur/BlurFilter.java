package gpu.render.effect.filter.blur;

import gpu.render.effect.filter.base.GlFilter;

/** First pass: horizontal blur of the source, limited to the area outside the shape (uCenter, uScaleX/Y, uRotate, uType), with a red tint there when uDebug is set. */
public class BlurFilter extends GlFilter {

    public BlurFilter() {
        super("void main() {\n"
                + "    vec4 src = texture2D(uTexture0, uv);\n"
                + "    float m = shapeMask(uv);\n"
                + "    vec4 c = mix(src, blurDir(uTexture0, uv, vec2(1.0, 0.0)), m);\n"
                + "    gl_FragColor = uDebug > 0.5 ? mix(c, vec4(1.0, 0.0, 0.0, 1.0), 0.3 * (1.0 - m)) : c;\n"
                + "}");
    }
}

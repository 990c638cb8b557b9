package gpu.render.effect.filter.blur;

import gpu.render.effect.filter.base.GlFilter;

/** Final pass: the blurred result (uTexture2, smoothed along uAngle) where the first pass (uTexture1) was blurred, the source (uTexture0) elsewhere. */
public class NormalBlurFilter extends GlFilter {

    public NormalBlurFilter() {
        super("void main() {\n"
                + "    float m = shapeMask(uv);\n"
                + "    vec4 blurred = blurDir(uTexture2, uv, vec2(cos(radians(uAngle)), sin(radians(uAngle))));\n"
                + "    gl_FragColor = mix(texture2D(uTexture0, uv), blurred, m);\n"
                + "}");
    }
}

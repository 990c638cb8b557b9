package gpu.render.effect.filter.blur;

import gpu.render.effect.filter.base.GlFilter;

/** Averages the two-dimensional blur (uTexture0) with the first pass (uTexture1). */
public class MixFilter extends GlFilter {

    public MixFilter() {
        super("void main() {\n"
                + "    gl_FragColor = mix(texture2D(uTexture0, uv), texture2D(uTexture1, uv), 0.5);\n"
                + "}");
    }
}

package gpu.render.effect.filter.blur;

import gpu.render.effect.filter.base.GlFilter;

/** Blur of the input along uAngle (degrees) plus 90, completing the first pass in two dimensions. */
public class AngleBlurFilter extends GlFilter {

    public AngleBlurFilter() {
        super("void main() {\n"
                + "    float a = radians(uAngle + 90.0);\n"
                + "    gl_FragColor = blurDir(uTexture0, uv, vec2(cos(a), sin(a)));\n"
                + "}");
    }
}

/*
 * GPU filter that draws its second input over its first. The fragment shader multiplies the
 * overlay by opacity and outputs base + overlay − base·overlay.a, which for premultiplied colours
 * is the usual over operation.
 */
package app.effect.motionblur;

import androidx.annotation.NonNull;

import app.gl.filter.GpuFilter;

public final class OpacityBlendFilter extends GpuFilter {

    private float opacity = 1.0f;

    public OpacityBlendFilter() {
        super("precision highp float;\n" +
                "\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "\n" +
                "uniform float opacity;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2) * opacity;\n" +
                "\n" +
                "    gl_FragColor = base + overlay - base * overlay.a;" +
                "}");
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected void onDraw() {
        super.onDraw();

        // opacity is uploaded on every draw after the base setup, so setOpacity takes effect on
        // the next render. For example, an overlay with alpha 0.5 at opacity 1 keeps half of the
        // base colour.
        setFloat("opacity", opacity);
    }



    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @NonNull
    @Override
    protected String getAttributeName() {
        return "position";
    }
}

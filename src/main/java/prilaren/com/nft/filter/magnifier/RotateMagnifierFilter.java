/*
 * Draws the second input; in mode 1 it lays it over the first input scaled by opacity. It then
 * paints a thin white ring around the touch point. The setters only store values in fields, which
 * setUniforms uploads on each draw using the locations onInit looked up after linking.
 */
package prilaren.com.nft.filter.magnifier;

import android.graphics.PointF;
import android.opengl.GLES20;

import prilaren.com.nft.shape.filter.TwoInputPass;

/**
 * Renders the layer being erased into the magnifier's buffer. In restore mode (1) the base shows
 * through at the given opacity, so what can be brought back is visible; a ring marks the touch point.
 */
public class RotateMagnifierFilter extends TwoInputPass {

    /**
     * The touch point is in the same 0..1 texture coordinates as the first input; the default is
     * the centre.
     */
    private final PointF touchPoint = new PointF(0.5f, 0.5f);
    /**
     * Scales the whole premultiplied base. For example, 0.3 lets 30% of the base show under
     * transparent parts of the layer.
     */
    private float opacity = 0.3f;
    /**
     * Only 1 blends in the base; any other value shows the layer alone.
     */
    private int mode;
    private float imageAspect = 1f;
    private float surfaceAspect = 1f;
    private float rotation;
    private int touchLoc, opacityLoc, modeLoc, aspectLoc;

    public RotateMagnifierFilter() {
        // The ring is fully white where the distance from the touch point is within 0.002 of 0.02,
        // and fades out by 0.004. It therefore spans radii of about 0.016 to 0.024 in texture
        // units, solid from 0.018 to 0.022.
        super("precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "varying vec2 textureCoordinate2;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform vec2 touch;\n"
                + "uniform float opacity;\n"
                + "uniform float aspect;\n"
                + "uniform int mode;\n"
                + "void main() {\n"
                + "    vec4 top = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "    vec4 base = texture2D(inputImageTexture, textureCoordinate) * opacity;\n"
                + "    vec4 c = mode == 1 ? top + base * (1.0 - top.a) : top;\n"
                + "    vec2 d = textureCoordinate - touch;\n"
                + "    d.y /= aspect;\n"
                + "    float ring = 1.0 - smoothstep(0.002, 0.004, abs(length(d) - 0.02));\n"
                + "    gl_FragColor = mix(c, vec4(1.0), ring);\n"
                + "}");
    }

    public void setTouchPoint(PointF point) {
        touchPoint.set(point);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setImageAspect(float aspect) {
        imageAspect = aspect;
    }

    public void setSurfaceAspect(float aspect) {
        surfaceAspect = aspect;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public void onInit() {
        super.onInit();
        touchLoc = GLES20.glGetUniformLocation(program, "touch");
        opacityLoc = GLES20.glGetUniformLocation(program, "opacity");
        modeLoc = GLES20.glGetUniformLocation(program, "mode");
        aspectLoc = GLES20.glGetUniformLocation(program, "aspect");
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform2f(touchLoc, touchPoint.x, touchPoint.y);
        GLES20.glUniform1f(opacityLoc, opacity);
        GLES20.glUniform1i(modeLoc, mode);
        // The vertical offset is divided by this ratio. For example, with a surface aspect of 2
        // and an image aspect of 1, the ratio is 2, so the ring reaches twice as far in v as in u.
        GLES20.glUniform1f(aspectLoc, surfaceAspect / imageAspect);
    }
}

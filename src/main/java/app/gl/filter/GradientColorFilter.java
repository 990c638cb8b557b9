/*
 * Configures a gradient shader loaded from an asset. Callers set two colors, an angle in degrees,
 * a 2-float position and an opacity. bindUniforms uploads them after the parent's matrices and
 * adds the output aspect ratio. Colors are stored as normalized RGBA floats.
 */
package app.gl.filter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.prilaren.utils.ResourceLoader;

public class GradientColorFilter extends AbstractMatrixFilter {
    private final float[] startColor = new float[4];
    private final float[] endColor = new float[4];
    private final float[] gradientPosition = new float[2];
    /**
     * Starts at 0, not 1 as in the sibling filters, and stays 0 until setOpacity is called.
     */
    private float opacity;
    private float gradientRadians;

    public GradientColorFilter() {
        super("attribute vec4 position;\n" +
                        "attribute vec2 inputTextureCoordinate;\n" +
                        "\n" +
                        "uniform mat4 uVertexMatrix;\n" +
                        "uniform mat4 uTextureMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main(){\n" +
                        "    gl_Position = uVertexMatrix*position;\n" +
                        "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                        "}",
                ResourceLoader.instance.loadAssetString("shader/gradient_color.glsl"));
    }

    @NonNull
    @Override
    protected String getVertexCoordName() {
        return "position";
    }

    @NonNull
    @Override
    protected String getTextureCoordName() {
        return "inputTextureCoordinate";
    }

    public void setGradientDegree(float degree) {
        // Converts degrees to radians for the shader: 90 degrees gives PI/2, about 1.5708.
        gradientRadians = (float)(degree * Math.PI / 180);
    }

    public void setGradientPosition(float[] position) {
        // The input must hold at most 2 floats. arraycopy copies position.length entries, so it
        // throws on a longer array and leaves the later slot untouched for a shorter one.
        System.arraycopy(position, 0, gradientPosition, 0, position.length);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();

        setUniform4fv("uGradientColor1", 1, startColor, 0);
        setUniform4fv("uGradientColor2", 1, endColor, 0);
        setUniform2fv("uGradientProgress", 1, gradientPosition, 0);
        setUniform1f("uGradientDegree", gradientRadians);
        setUniform1f("uOpacity", opacity);
        // Multiplying by 1f first forces float division: 1920x1080 gives about 1.778, where int
        // division would give 1.
        setUniform1f("uAspectRatio", 1f * outputSize.width / outputSize.height);
    }

    public void setStartColor(int color) {
        // Each 0–255 channel is scaled to 0–1. For example, 0x80FF0000 becomes (1, 0, 0, about
        // 0.502).
        startColor[0] = Color.red(color) / 255f;
        startColor[1] = Color.green(color) / 255f;
        startColor[2] = Color.blue(color) / 255f;
        startColor[3] = Color.alpha(color) / 255f;
    }

    public void setEndColor(int color) {
        endColor[0] = Color.red(color) / 255f;
        endColor[1] = Color.green(color) / 255f;
        endColor[2] = Color.blue(color) / 255f;
        endColor[3] = Color.alpha(color) / 255f;
    }
}

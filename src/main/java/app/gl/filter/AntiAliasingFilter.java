/*
 * Draws a 2D texture through the matrix pipeline, multiplying the sampled color by an opacity and
 * optionally fading the image to transparent black near its edges. The Java side holds only the
 * opacity and the on/off flag. bindUniforms pushes them, together with a size, after the parent
 * has uploaded the matrices and the texture-coordinate attribute.
 */
package app.gl.filter;

import androidx.annotation.NonNull;

public class AntiAliasingFilter extends AbstractMatrixFilter {
    private float opacity = 1f;
    private boolean antiAliasingEnabled = false;

    /**
     * The default fragment shader measures each edge fade against texSize. With a 1000-wide size,
     * the left fade covers uv.x from 0 to 0.005 (5/1000), so about the outer 5 units ramp up
     * through smoothstep. All four edge factors are multiplied into one weight that blends from
     * black to the sampled color.
     */
    public AntiAliasingFilter() {
        this(
                "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float opacity;\n" +
                "uniform vec2 texSize;\n" +
                "uniform int antiAliasingEnabled;" +
                "vec4 antiAliasing2D(sampler2D tex, vec2 uv, vec2 parent, vec4 pos) {\n" +
                "    float pct = smoothstep(pos.x, pos.x + 5.0/parent.x, uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, uv.y) * smoothstep(pos.x, pos.x + 5.0/parent.x, 1.0 - uv.x) * smoothstep(pos.y, pos.y + 5.0/parent.y, 1.0 - uv.y);\n" +
                "//    pct *= (smoothstep(0.0, 3.0/parent.x, pos.x) * smoothstep(0.0, 3.0/parent.y, pos.y) * smoothstep(0.0, 3.0/parent.x, 1.0 - pos.x) * smoothstep(0.0, 3.0/parent.y, 1.0 - pos.y));\n" +
                "    return mix(vec4(0.0), texture2D(tex, uv), pct);\n" +
                "}" +
                "void main() {\n" +
                "     vec4 color;\n" +
                "     if (antiAliasingEnabled == 1) {" +
                "         color = antiAliasing2D( inputImageTexture, textureCoordinate, texSize, vec4(0.0, 0.0, 1.0, 1.0));\n" +
                "     } else {\n" +
                "         color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     }" +
                "     gl_FragColor = color * opacity;\n" +
                "}");
    }

    /**
     * Pairs a caller's fragment shader with the standard vertex shader, which transforms position
     * by uVertexMatrix and the texture coordinate by uTextureMatrix. A custom fragment shader must
     * declare the same textureCoordinate varying to link with it.
     */
    public AntiAliasingFilter(String fragmentShader) {
        this("attribute vec4 position;\n" +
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
                fragmentShader);
    }

    public AntiAliasingFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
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

    /**
     * Names the sampler uniform declared in the default fragment shader.
     */
    @NonNull
    public String getTextureUniformName() {
        return "inputImageTexture";
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    protected void bindAttribs() {
        super.bindAttribs();
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();

        setUniform1f("opacity", opacity);
        // The flag goes up as an int because the shader compares antiAliasingEnabled == 1.
        setUniform1i("antiAliasingEnabled", antiAliasingEnabled ? 1 : 0);
        // texSize here comes from outputSize rather than from the input texture's dimensions, so
        // the width of the edge fade follows that size.
        setUniform2f("texSize", outputSize.width, outputSize.height);
    }

    public void setAntiAliasingEnabled(boolean antiAliasingEnabled) {
        this.antiAliasingEnabled = antiAliasingEnabled;
    }
}

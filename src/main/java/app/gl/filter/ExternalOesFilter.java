/*
 * Same matrix-driven draw, opacity and edge fade as the 2D variant, but it samples an external OES
 * texture, with the fade arithmetic written inline in main. Unlike the 2D variant, texSize comes
 * from the texture dimensions recorded by onSizeChanged. Those dimensions stay at zero until
 * onSizeChanged has run.
 */
package app.gl.filter;

import androidx.annotation.NonNull;

public class ExternalOesFilter extends AbstractMatrixFilter {
    private float opacity = 1f;
    /**
     * Written only by onSizeChanged; each stays 0 until then.
     */
    private int texWidth, texHeight;
    private boolean antiAliasingEnabled = false;

    /**
     * The #extension directive enables samplerExternalOES. GLSL requires such directives before
     * any other declarations, so it leads the fragment source.
     */
    public ExternalOesFilter() {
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
                "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform samplerExternalOES inputImageTexture;\n" +
                "uniform float opacity;\n" +
                "uniform vec2 texSize;\n" +
                "uniform int antiAliasingEnabled;" +
                "void main() {\n" +
                "     vec4 color;\n" +
                "     if (antiAliasingEnabled == 1) {" +
                "         vec4 pos = vec4(0.0, 0.0, 1.0, 1.0);\n" +
                "         float pct = smoothstep(pos.x, pos.x + 5.0/texSize.x, textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, textureCoordinate.y) * smoothstep(pos.x, pos.x + 5.0/texSize.x, 1.0 - textureCoordinate.x) * smoothstep(pos.y, pos.y + 5.0/texSize.y, 1.0 - textureCoordinate.y);\n" +
                "         color = mix(vec4(0.0), texture2D(inputImageTexture, textureCoordinate), pct);\n" +
                "     } else {\n" +
                "         color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     }" +
                "     gl_FragColor = color * opacity;\n" +
                "}");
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

    @NonNull
    public String getTextureUniformName() {
        return "inputImageTexture";
    }

    @Override
    public void onSizeChanged(int viewportWidth, int viewportHeight, int texWidth, int texHeight) {
        super.onSizeChanged(viewportWidth, viewportHeight, texWidth, texHeight);
        // Only the texture size is kept here; the viewport dimensions go to the parent alone.
        this.texWidth = texWidth;
        this.texHeight = texHeight;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();

        setUniform1f("opacity", opacity);
        setUniform1i("antiAliasingEnabled", antiAliasingEnabled ? 1 : 0);
        // The ints widen to float. A 1920x1080 texture gives a fade band of 5/1920 in u and 5/1080
        // in v.
        setUniform2f("texSize", texWidth, texHeight);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setAntiAliasingEnabled(boolean antiAliasingEnabled) {
        this.antiAliasingEnabled = antiAliasingEnabled;
    }

}

package prilaren.com.nft.shape.filter;

/**
 * Shows an edited layer (second input) over a faint copy of the original (first input), so what
 * was erased stays visible as a ghost.
 */
public class OverlayRenderer extends TwoInputPass {

    public OverlayRenderer() {
        super("precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "varying vec2 textureCoordinate2;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "void main() {\n"
                + "    vec4 base = texture2D(inputImageTexture, textureCoordinate) * 0.3;\n"
                + "    vec4 top = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "    gl_FragColor = top + base * (1.0 - top.a);\n"
                + "}");
    }
}

/*
 * Composites a second texture over the input in one pass, using SecondTextureFilter for the second
 * input.
 */
package prilaren.com.nft.video.gpuimage.multitexture;

/** Puts the second texture over the input with (premultiplied) alpha. */
public class GpuBlendRenderFilter extends SecondTextureFilter {

    public GpuBlendRenderFilter() {
        // Source-over for premultiplied colour: a top alpha of 0.25 keeps 75% of the base, and a
        // top alpha of 1 hides it.
        super("precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "varying vec2 textureCoordinate2;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "void main() {\n"
                + "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec4 top = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "    gl_FragColor = top + base * (1.0 - top.a);\n"
                + "}");
    }
}

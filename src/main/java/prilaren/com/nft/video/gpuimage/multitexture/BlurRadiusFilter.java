/*
 * Blurs with the same nine-tap shader pair in both passes run by TwoPassTexelOffsetFilter. The
 * radius only sets the texel step that the base class feeds into texelWidthOffset and
 * texelHeightOffset.
 */
package prilaren.com.nft.video.gpuimage.multitexture;

/** Separable gaussian blur (9 taps per pass) reaching radius pixels on each side. */
public class BlurRadiusFilter extends TwoPassTexelOffsetFilter {

    /**
     * Computes nine sample coordinates at -4 to 4 steps from the pixel, and the varyings carry
     * them to the fragment stage.
     */
    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform float texelWidthOffset;\n"
            + "uniform float texelHeightOffset;\n"
            + "varying vec2 blurCoordinates[9];\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    vec2 step = vec2(texelWidthOffset, texelHeightOffset);\n"
            + "    for (int i = 0; i < 9; i++) {\n"
            + "        blurCoordinates[i] = inputTextureCoordinate.xy + step * float(i - 4);\n"
            + "    }\n"
            + "}";
    /**
     * The weights sum to 0.18 + 2 × (0.15 + 0.12 + 0.09 + 0.05) = 1.0, so overall brightness is
     * kept.
     */
    private static final String FRAGMENT = "precision mediump float;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "varying vec2 blurCoordinates[9];\n"
            + "void main() {\n"
            + "    vec4 sum = texture2D(inputImageTexture, blurCoordinates[4]) * 0.18;\n"
            + "    sum += (texture2D(inputImageTexture, blurCoordinates[3]) + texture2D(inputImageTexture, blurCoordinates[5])) * 0.15;\n"
            + "    sum += (texture2D(inputImageTexture, blurCoordinates[2]) + texture2D(inputImageTexture, blurCoordinates[6])) * 0.12;\n"
            + "    sum += (texture2D(inputImageTexture, blurCoordinates[1]) + texture2D(inputImageTexture, blurCoordinates[7])) * 0.09;\n"
            + "    sum += (texture2D(inputImageTexture, blurCoordinates[0]) + texture2D(inputImageTexture, blurCoordinates[8])) * 0.05;\n"
            + "    gl_FragColor = sum;\n"
            + "}";

    private final float radius;

    public BlurRadiusFilter(float radius) {
        super(VERTEX, FRAGMENT, VERTEX, FRAGMENT);
        this.radius = radius;
    }

    @Override
    public float getTexelWidth() {
        // A step of radius/4 puts the outermost tap, four steps out, at the radius; for example, a
        // radius of 8 gives a step of 2 and taps from -8 to 8.
        return radius / 4f;
    }

    @Override
    public float getTexelHeight() {
        return radius / 4f;
    }
}

/*
 * Blurs a layer horizontally while drawing it onto any four-cornered quad. The corners are rebuilt
 * into strip order, and the drawing is delegated to Canvas2's transform draw.
 */
package prilaren.com.nft.video.gpuimage;

import java.nio.FloatBuffer;

/**
 * Horizontal motion blur of a layer, drawn on the quad given by its four corners (top-left,
 * bottom-left, bottom-right, top-right) with a texture matrix.
 */
public class MotionBlurFilter extends prilaren.com.nft.media.gl.Canvas2 {

    public MotionBlurFilter() {
        // Averages 13 samples at offsets i*0.003 for i from -6 to 6, so the blur reaches ±0.018 of
        // the texture width with equal weights of 1/13.
        super("precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "    vec4 c = vec4(0.0);\n"
                + "    for (int i = -6; i <= 6; i++) {\n"
                + "        c += texture2D(inputImageTexture, textureCoordinate + vec2(float(i) * 0.003, 0.0));\n"
                + "    }\n"
                + "    gl_FragColor = c / 13.0;\n"
                + "}");
    }

    private FloatBuffer corners = GlBuffers.vertexBuffer;
    private float[] texMatrix = GlBuffers.identityMatrix;

    public void setVertices(float[] topLeft, float[] bottomLeft, float[] bottomRight, float[] topRight) {
        // Reorders the corners into triangle-strip order (bottom-left, bottom-right, top-left,
        // top-right), two floats each.
        corners = GlBuffers.toFloatBuffer(new float[]{
                bottomLeft[0], bottomLeft[1], bottomRight[0], bottomRight[1],
                topLeft[0], topLeft[1], topRight[0], topRight[1]});
    }

    public void setTexCoords(float[] texMatrix) {
        this.texMatrix = texMatrix;
    }

    @Override
    public int draw(int texture) {
        // The result goes to the bound target, so the input id is returned.
        drawWithTransform(corners, texMatrix, null, null, texture, true);
        return texture;
    }
}

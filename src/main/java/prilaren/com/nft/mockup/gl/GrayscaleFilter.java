/*
 * GPU filter that turns its input gray. The vertex shader passes position and texture coordinates
 * through, and the fragment shader replaces red, green and blue with one weighted sum while
 * keeping alpha.
 */
package prilaren.com.nft.mockup.gl;

import prilaren.com.nft.video.gpuimage.GpuFilter;

import java.nio.FloatBuffer;

public class GrayscaleFilter extends GpuFilter {
    public GrayscaleFilter() {
        // Gray is 0.299R + 0.587G + 0.114B. The weights sum to 1, so white stays 1.0, and pure red
        // (1, 0, 0) becomes 0.299 in all three channels.
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "   textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    // Convert to grayscale using NTSC conversion weights\n" +
                        "    lowp float gray = dot(textureColor.rgb, vec3(0.299, 0.587, 0.114));\n" +
                        "    \n" +
                        "    gl_FragColor = vec4(gray, gray, gray, textureColor.a);\n" +
                        "}");
    }

    /**
     * onDraw, onInit and onInitialized only delegate to GpuFilter.
     */
    @Override
    public int onDraw(int texture, FloatBuffer position, FloatBuffer textureCoor) {
        return super.onDraw(texture, position, textureCoor);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }
}

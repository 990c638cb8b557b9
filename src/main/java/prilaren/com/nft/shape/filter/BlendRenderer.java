package prilaren.com.nft.shape.filter;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GpuFilter;

/** Draws a mask with its coverage reversed: what was kept becomes erased and the other way round. */
public class BlendRenderer extends GpuFilter {

    public BlendRenderer() {
        super("precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    gl_FragColor = vec4(c.rgb, 1.0 - c.a);\n"
                + "}");
    }

    @Override
    public int draw(int texture, FloatBuffer vertices, FloatBuffer coords) {
        if (!initialized) {
            init();
        }
        return super.draw(texture, vertices, coords);
    }
}

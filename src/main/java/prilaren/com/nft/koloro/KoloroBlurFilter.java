/*
 * Blurs a texture in two chained passes, each a KoloroBlurFilter with its own shader and
 * framebuffer. The public constructor builds the first pass and links a second one made through
 * the private constructor. That second pass's nextPass stays null, so the chain is exactly two
 * long. Stride, init, size changes, draw and destroy are each forwarded from the first pass to the
 * second.
 */
package prilaren.com.nft.koloro;

import android.opengl.GLES20;

import com.dranonix.nft.R;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GpuFilter;
import prilaren.com.nft.gl.buffer.FrameBuffer2;

class KoloroBlurFilter extends GpuFilter {

    private float stride;
    private int strideLocation;
    private int resolutionLocation;

    private KoloroBlurFilter nextPass;
    private FrameBuffer2 frameBuffer = new FrameBuffer2();


    public KoloroBlurFilter() {
        this(GlBuffers.loadShaderSource(R.raw.koloro_blur_v_fs_zxy_11_2));
        nextPass = new KoloroBlurFilter(GlBuffers.loadShaderSource(R.raw.koloro_blur_h_fs_zxy_11_2));

    }

    /**
     * Stride is floored at 1 on each pass: 0.5 becomes 1.0, while 3 stays 3. The raw value is
     * forwarded, and the next pass floors it again.
     */
    public void setStride(float stride) {
        this.stride = Math.max(stride, 1.0f);
        if (nextPass != null) {
            nextPass.setStride(stride);
        }
        setFloat(strideLocation, this.stride);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nextPass != null) {
            nextPass.destroy();
        }
        if (frameBuffer != null) {
            frameBuffer.release();
        }
    }

    @Override
    public int draw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        frameBuffer.setSize(width, height);
        useProgram();
        super.draw(texture, cubeBuffer, textureBuffer);
        int intermediate = frameBuffer.getTexture();
        frameBuffer.unbind();
        
        if (nextPass != null) {
            return nextPass.draw(intermediate, cubeBuffer, textureBuffer);
        }
        return intermediate;
    }

    @Override
    public void onInit() {
        super.onInit();
        resolutionLocation = GLES20.glGetUniformLocation(program, "iResolution");
        strideLocation = GLES20.glGetUniformLocation(program, "stride");
        if (nextPass != null) {
            nextPass.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (nextPass != null) {
            nextPass.onOutputSizeChanged(width, height);
        }
        // Resolution goes to the shader as a two-float array holding the new width and height.
        setFloatArray(resolutionLocation, new float[]{width, height});
    }

    private KoloroBlurFilter(String fragmentShader) {
        super(fragmentShader);
    }
}

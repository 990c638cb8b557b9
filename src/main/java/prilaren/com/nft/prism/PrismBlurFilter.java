/*
 * Renders a two-stage prism effect: its own blur shader draws the input into a framebuffer, and an
 * owned PrismFilter then draws that texture and returns the result. Both stages expose the same
 * radius, strength, center and resolution uniforms, and setIntensity updates both, so they stay in
 * step. onInit looks up this program's uniforms, initializes the PrismFilter and pushes default
 * values. onOutputSizeChanged sends the resolution to both stages.
 */
package prilaren.com.nft.prism;

import android.opengl.GLES20;

import com.dranonix.nft.R;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GpuFilter;
import prilaren.com.nft.gl.buffer.FrameBuffer2;

public class PrismBlurFilter extends GpuFilter {

    private float radius = 0.22f;
    private int radiusLocation = -1;

    private float strength = 1.0f;
    private int strengthLocation;

    private float[] center = new float[]{0.5f, 0.5f};
    private int centerLocation = -1;

    private int resolutionLocation = -1;

    private PrismFilter prismFilter;
    private FrameBuffer2 frameBuffer;
    /**
     * Chooses which uniform setIntensity drives. It starts at 1 and nothing in this class changes
     * it, so only strength is updated.
     */
    private int mode = 1;

    public PrismBlurFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlBuffers.loadShaderSource(R.raw.prism_blur_frag));
        strengthLocation = -1;
        prismFilter = new PrismFilter();
        frameBuffer = new FrameBuffer2();
    }

    /**
     * Each center setter replaces one component and uploads both as a two-float array.
     */
    private void setCenterX(float x) {
        center[0] = x;
        setFloatArray(centerLocation, center);
    }

    private void setCenterY(float y) {
        center[1] = y;
        setFloatArray(centerLocation, center);
    }

    private void setRadius(float radius) {
        this.radius = radius;
        setFloat(radiusLocation, radius);
    }

    private void sendResolution() {
        setFloatArray(resolutionLocation, new float[]{width, height});
    }

    private void setStrength(float strength) {
        this.strength = strength;
        setFloat(strengthLocation, strength);
    }

    @Override
    public void destroy() {
        super.destroy();
        prismFilter.destroy();
        if (frameBuffer != null) {
            frameBuffer.release();
        }
    }

    @Override
    public int draw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        frameBuffer.setSize(width, height);
        super.draw(texture, cubeBuffer, textureBuffer);
        int intermediate = frameBuffer.getTexture();
        frameBuffer.unbind();
        return prismFilter.draw(intermediate, cubeBuffer, textureBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        resolutionLocation = GLES20.glGetUniformLocation(program, "iChannelResolution");
        centerLocation = GLES20.glGetUniformLocation(program, "uCenter");
        strengthLocation = GLES20.glGetUniformLocation(program, "uStrength");
        radiusLocation = GLES20.glGetUniformLocation(program, "uRadius");
        if (prismFilter != null) {
            prismFilter.init();
        }
        // Pushes the defaults (radius 0.22, strength 1, center 0.5, 0.5), so the shader starts
        // with known values.
        setRadius(radius);
        setStrength(strength);
        setCenterX(center[0]);
        setCenterY(center[1]);
    }


    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        sendResolution();
        prismFilter.onOutputSizeChanged(width, height);
    }

    @Override
    public void setIntensity(float intensity) {
        super.setIntensity(intensity);
        // Intensity is treated as a percentage: 50 gives strength 0.5. Mode 0 instead clamps the
        // raw intensity into 0.12..1, so 50 would give radius 1.
        final double progress = intensity / 100d;
        switch (mode) {
            case 0: {
                setRadius(clamp(intensity, 0.12f, 1.0f));
            }
            break;
            case 1: {
                setStrength((float) progress);
            }
            break;
            case 2: {
                setCenterX((float) progress);
            }
            break;
            case 3: {
                setCenterY((float) progress);
            }
            break;
            default: {
            }
        }
        prismFilter.setIntensity(intensity);
    }

    @Override
    public void setProgress(float progress) {
        // Maps progress 1..4 onto 0..100: progress 2.5 gives 50, which becomes strength 0.5 here
        // and in PrismFilter.
        setIntensity((progress - 1) / 3 * 100);
    }
}

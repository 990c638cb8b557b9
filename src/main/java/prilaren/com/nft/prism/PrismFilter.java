/*
 * Second stage of the prism effect, a single shader with radius, strength, center and resolution
 * uniforms. onInit finds the uniform locations and uploads the defaults, and onOutputSizeChanged
 * sends the resolution. setIntensity turns an intensity percentage into the one uniform chosen by
 * mode. That mode stays 1, so only strength changes.
 */
package prilaren.com.nft.prism;

import android.opengl.GLES20;

import com.dranonix.nft.R;

import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GpuFilter;

public class PrismFilter extends GpuFilter {

    private float radius = 0.22f;
    private int radiusLocation = -1;

    private float strength = 1.0f;
    private int strengthLocation;

    private float[] center = new float[]{0.5f, 0.5f};
    private int centerLocation = -1;

    private int resolutionLocation = -1;

    private int mode = 1;

    public PrismFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlBuffers.loadShaderSource(R.raw.prism_frag));
        strengthLocation = -1;
    }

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

    /**
     * Sends the current width and height fields; onOutputSizeChanged calls it after the base
     * method has run.
     */
    private void sendResolution() {
        setFloatArray(resolutionLocation, new float[]{width, height});
    }

    @Override
    public void onInit() {
        super.onInit();
        resolutionLocation = GLES20.glGetUniformLocation(program, "iChannelResolution");
        centerLocation = GLES20.glGetUniformLocation(program, "uCenter");
        strengthLocation = GLES20.glGetUniformLocation(program, "uStrength");
        radiusLocation = GLES20.glGetUniformLocation(program, "uRadius");
        setRadius(radius);
        setStrength(strength);
        setCenterX(center[0]);
        setCenterY(center[1]);
    }

    /**
     * Does not call super, so the base onInitialized steps never run for this filter; its uniforms
     * are set in onInit instead.
     */
    @Override
    public void onInitialized() {
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        sendResolution();
    }

    private void setStrength(float strength) {
        this.strength = strength;
        setFloat(strengthLocation, strength);
    }

    @Override
    public void setIntensity(float intensity) {
        super.setIntensity(intensity);
        // Modes 1 to 3 do no clamping: intensity 150 gives strength 1.5.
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
    }
}

/*
 * Adds film grain through a GpuFilter whose fragment shader takes a grain amount and the output
 * width and height. A grain level is clamped to 0..20, stored, and pushed to the shader. Uniform
 * locations are known only after onInit, so onInitialized re-sends the stored value, and a level
 * chosen earlier still takes effect.
 */
package prilaren.com.nft.grain;

import android.opengl.GLES20;

import com.dranonix.nft.R;

import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GpuFilter;

public class GrainFilter extends GpuFilter {

    private int grainLocation;
    private float grain = 0.0f;
    private int widthLocation;
    private int heightLocation;

    /**
     * Loaded once, when the class is first used, rather than once per instance.
     */
    public static final String FRAGMENT_SHADER = GlBuffers.loadShaderSource(R.raw.filter_grain_fs);

    public GrainFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                FRAGMENT_SHADER);
        grainLocation = -1;
    }


    private void setGrain(float grain) {
        this.grain = grain;
        setFloat(grainLocation, grain);
    }

    /**
     * The unclamped level goes to the base intensity while the grain uniform gets the clamped one:
     * level 25 stores intensity 25 but grain 20.
     */
    public void setGrainLevel(int level) {
        super.setIntensity(level);
        setGrain(clamp(level, 0, 20));
    }

    @Override
    public void onInit() {
        super.onInit();
        grainLocation = GLES20.glGetUniformLocation(getProgram(), "grain");
        widthLocation = GLES20.glGetUniformLocation(getProgram(), "width");
        heightLocation = GLES20.glGetUniformLocation(getProgram(), "height");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setGrain(grain);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloat(widthLocation, width);
        setFloat(heightLocation, height);
    }

    @Override
    public void setProgress(float progress) {
        // Maps progress 1..4 to 0..20, and the cast truncates. Progress 4 gives 20. Progress
        // below 1 gives a negative level, which is clamped to 0.
        setGrainLevel((int) ((progress - 1) / 3 * 20));
    }
}

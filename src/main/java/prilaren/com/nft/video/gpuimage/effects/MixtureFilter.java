/*
 * Adds a float mixturePercent uniform to a second-texture filter, 1 by default with the
 * one-argument constructor. The value lives in a field, so it can be set before the program
 * exists, and onInitialized writes it to the shader.
 */
package prilaren.com.nft.video.gpuimage.effects;

import android.opengl.GLES20;

import prilaren.com.nft.video.gpuimage.multitexture.SecondTextureFilter;

public class MixtureFilter extends SecondTextureFilter {

    public MixtureFilter(String fragmentShader) {
        this(fragmentShader, 1f);
    }

    public MixtureFilter(String fragmentShader, float mixturePercent) {
        super(fragmentShader);
        this.mixturePercent = mixturePercent;
    }

    private int mixturePercentLocation;
    private float mixturePercent;

    private void applyMixturePercent() {
        setFloat(mixturePercentLocation, mixturePercent);
    }

    public void setMixturePercent(float percent) {
        this.mixturePercent = percent;
        applyMixturePercent();
    }

    @Override public void onInit() {
        super.onInit();
        // The location is only known once super.onInit has built the program.
        mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
    }

    @Override public void onInitialized() {
        super.onInitialized();
        applyMixturePercent();
    }
}

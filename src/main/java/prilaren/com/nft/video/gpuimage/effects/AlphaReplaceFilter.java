/*
 * Drives a mixture shader with one extra float uniform, process, which starts at 0 unless given;
 * the no-argument form loads the alphareplace1 shader asset.
 */
package prilaren.com.nft.video.gpuimage.effects;

import android.opengl.GLES20;

import prilaren.com.nft.utils.AssetUtils2;

public class AlphaReplaceFilter extends MixtureFilter {

    public AlphaReplaceFilter() {
        this(AssetUtils2.load("shader/alphareplace1.glsl"));
    }

    public AlphaReplaceFilter(String fragmentShader) {
        this(fragmentShader, 0f);
    }

    public AlphaReplaceFilter(String fragmentShader, float process) {
        super(fragmentShader);
        this.process = process;
    }

    private int processLocation;
    private float process;

    private void applyProcess() {
        setFloat(processLocation, process);
    }

    public void setProcess(float percent) {
        this.process = percent;
        applyProcess();
    }

    @Override public void onInit() {
        super.onInit();
        // Read after super.onInit because the program must exist; onInitialized then writes the
        // stored process value to this location.
        processLocation = GLES20.glGetUniformLocation(getProgram(), "process");
    }

    @Override public void onInitialized() {
        super.onInitialized();
        applyProcess();
    }
}

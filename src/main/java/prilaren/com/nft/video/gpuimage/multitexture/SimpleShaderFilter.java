package prilaren.com.nft.video.gpuimage.multitexture;

import android.opengl.GLES20;

import prilaren.com.nft.video.gpuimage.GpuFilter;

/** A one-input effect shader that may read iResolution (output size) and iTime (seconds). */
public class SimpleShaderFilter extends GpuFilter {

    private int resolutionLoc = -1;
    private int timeLoc = -1;

    public SimpleShaderFilter(String fragmentShader) {
        super(fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        resolutionLoc = GLES20.glGetUniformLocation(program, "iResolution");
        timeLoc = GLES20.glGetUniformLocation(program, "iTime");
    }

    @Override
    protected void bindSecondTexture() {
        GLES20.glUniform2f(resolutionLoc, width, height);
        GLES20.glUniform1f(timeLoc, time);
    }
}

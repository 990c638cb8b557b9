package prilaren.com.nft.video.gpuimage.multitexture;

import android.opengl.GLES20;

/** RGB channel shift; amount is the offset as a fraction of the width. */
public class RgbShiftFilter extends SimpleShaderFilter {

    private final float amount;
    private int amountLoc = -1;

    public RgbShiftFilter(String fragmentShader, float amount) {
        super(fragmentShader);
        this.amount = amount;
    }

    @Override
    public void onInit() {
        super.onInit();
        amountLoc = GLES20.glGetUniformLocation(program, "amount");
    }

    @Override
    protected void bindSecondTexture() {
        super.bindSecondTexture();
        GLES20.glUniform1f(amountLoc, amount);
    }
}

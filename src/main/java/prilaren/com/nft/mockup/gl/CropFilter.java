/*
 * GPU filter that pairs a pass-through vertex shader with a crop fragment shader from a raw
 * resource, driven by two float uniforms, wCropRatio and hCropRatio. onInit looks up the uniform
 * locations and onInitialized pushes the ratios given to the constructor. The setters store a new
 * ratio and upload it to the location found in onInit.
 */
package prilaren.com.nft.mockup.gl;

import android.opengl.GLES20;

import com.dranonix.nft.R;
import com.prilaren.utils.ResourceLoader;

import prilaren.com.nft.video.gpuimage.GpuFilter;

import java.nio.FloatBuffer;

public class CropFilter extends GpuFilter {

    /**
     * These locations are assigned in onInit, and the setters upload through them, so ratio
     * changes reach the shader only after onInit.
     */
    protected int wCropLocation;
    protected int hCropLocation;

    /**
     * Cached ratios that onInitialized re-uploads, so values from the constructor take effect once
     * the program exists.
     */
    protected float wCropRatio;
    protected float hCropRatio;

    public CropFilter(float wCropRatio, float hCropRatio) {
        // The vertex shader copies position into gl_Position with w forced to 1.0 and passes
        // texture coordinates through unchanged.
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = vec4(position.x,position.y,position.z, 1.0);\n" +
                        "   textureCoordinate = vec2(inputTextureCoordinate.x, inputTextureCoordinate.y);\n" +
                        "}",
                ResourceLoader.instance.loadRawString(R.raw.mockupcrop));

        this.wCropRatio = wCropRatio;
        this.hCropRatio = hCropRatio;
    }

    public void setHCropRatio(float hCropRatio) {
        this.hCropRatio = hCropRatio;
        setFloat(hCropLocation, hCropRatio);
    }

    public void setWCropRatio(float wCropRatio) {
        this.wCropRatio = wCropRatio;
        setFloat(wCropLocation, wCropRatio);
    }

    @Override
    public int onDraw(int texture, FloatBuffer position, FloatBuffer textureCoor) {
        return super.onDraw(texture, position, textureCoor);
    }

    @Override
    public void onInit() {
        super.onInit();

        wCropLocation = GLES20.glGetUniformLocation(programId, "wCropRatio");
        hCropLocation = GLES20.glGetUniformLocation(programId, "hCropRatio");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();

        setWCropRatio(wCropRatio);
        setHCropRatio(hCropRatio);
    }

}

/*
 * Runs a two-filter group where the first pass gets a horizontal-only texel offset and the second
 * a vertical-only one, each divided by the output size to give texture-coordinate units. Offsets
 * are written in onInit and rewritten on every output size change.
 */
package prilaren.com.nft.video.gpuimage.multitexture;

import android.opengl.GLES20;

import prilaren.com.nft.video.gpuimage.GpuFilter;

/**
 * 2次pass的滤镜修改纹理偏移参数，第一次横向、第二次纵向
 */
public class TwoPassTexelOffsetFilter extends DualFilterGroup {

    public TwoPassTexelOffsetFilter(String vertexShader1, String fragmentShader1, String vertexShader2, String fragmentShader2) {
        super(vertexShader1, fragmentShader1, vertexShader2, fragmentShader2);
    }

    public float getTexelWidth() {
        throw null;
    }

    public float getTexelHeight() {
        throw null;
    }

    protected void calculateTexelOffsets() {
        float texelOffset = getTexelWidth();
        // Pass 1: texelWidthOffset is texel width / width, vertical 0; a width of 2 on a 720-pixel
        // output gives about 0.00278.
        GpuFilter filter = filters.get(0);
        int texelWidthOffsetLocation = GLES20.glGetUniformLocation(filter.getProgram(), "texelWidthOffset");
        int texelHeightOffsetLocation = GLES20.glGetUniformLocation(filter.getProgram(), "texelHeightOffset");
        filter.setFloat(texelWidthOffsetLocation, texelOffset / width);
        filter.setFloat(texelHeightOffsetLocation, 0f);

        texelOffset = getTexelHeight();
        // Pass 2 mirrors it: horizontal 0, vertical texel height / height.
        filter = filters.get(1);
        texelWidthOffsetLocation = GLES20.glGetUniformLocation(filter.getProgram(), "texelWidthOffset");
        texelHeightOffsetLocation = GLES20.glGetUniformLocation(filter.getProgram(), "texelHeightOffset");
        filter.setFloat(texelWidthOffsetLocation, 0f);
        filter.setFloat(texelHeightOffsetLocation, texelOffset / height);
    }

    @Override public void onInit() {
        super.onInit();
        calculateTexelOffsets();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The offsets depend on the size, so they must follow every resize.
        calculateTexelOffsets();
    }

    @Override
    public void setTexelSize(float texelSize) {
        super.setTexelSize(texelSize);
    }
}

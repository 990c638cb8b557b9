/*
 * Horizontal pass of the blur group: an inline vertex shader transforms positions by uVertexMatrix
 * and texture coordinates by uTextureMatrix. The fragment shader is loaded from
 * shader/blur_h_fs.glsl. Every uniform upload sends the stored stride, and the width-height pair
 * from setResolution as iResolution.
 */
package app.render.blur;

import app.gl.filter.AntiAliasingFilter;
import com.prilaren.utils.ResourceLoader;

public class BlurHorizontalFilter extends AntiAliasingFilter {

    private float[] resolution = new float[2];
    private float stride;

    public BlurHorizontalFilter(float stride) {
        super("attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\n\nuniform mat4 uVertexMatrix;\nuniform mat4 uTextureMatrix;\nvarying vec2 textureCoordinate;\n\nvoid main(){\n    gl_Position = uVertexMatrix*position;\n    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n}",
                ResourceLoader.instance.loadAssetString("shader/blur_h_fs.glsl"));
        setStride(stride);
    }

    public void setStride(float stride) {
        this.stride = stride;
    }

    public void setResolution(int w, int h) {
        resolution[0] = w;
        resolution[1] = h;
    }

    @Override
    protected void onSetUniforms() {
        super.onSetUniforms();

        setFloat("stride", stride);
        setFloat2v("iResolution", 1, resolution,
                0);
    }

}

/*
 * Two-texture filter that feeds four float uniforms, width, height, offsetX and offsetY, to the
 * fragment shader it is given. The constructor stores the values and calls setRotation with
 * BlendMode.NORMAL. onInit looks up the four locations and onInitialized uploads the stored
 * values. There are no setters, so changing a value means building a new instance, as
 * ReplaceMockupFilter does.
 */
package prilaren.com.nft.mockup.gl;

import android.opengl.GLES20;

import com.weltetec.blend.BlendMode;
import prilaren.com.nft.video.gpuimage.multitexture.SecondTextureFilter;

public class SizeOffsetFilter extends SecondTextureFilter {

    private int widthLocation;
    private int heightLocation;
    private int offsetXLocation;
    private int offsetYLocation;

    /**
     * The scaleX and scaleY arguments are stored here and sent as the width and height uniforms.
     */
    private float width;
    private float height;
    private float offsetX;
    private float offsetY;

    public SizeOffsetFilter(String fragmentShader, float scaleX, float scaleY, float offsetX, float offsetY) {
        super(fragmentShader);

        this.width = scaleX;
        this.height = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        setRotation(BlendMode.NORMAL, false, true);
    }

    /**
     * Uses the locations from onInit and is called only from onInitialized.
     */
    private void uploadUniforms() {
        setFloat(widthLocation, width);
        setFloat(heightLocation, height);
        setFloat(offsetXLocation, offsetX);
        setFloat(offsetYLocation, offsetY);
    }

    @Override
    public void onInit() {
        super.onInit();

        widthLocation = GLES20.glGetUniformLocation(getProgram(), "width");
        heightLocation = GLES20.glGetUniformLocation(getProgram(), "height");
        offsetXLocation = GLES20.glGetUniformLocation(getProgram(), "offsetX");
        offsetYLocation = GLES20.glGetUniformLocation(getProgram(), "offsetY");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        uploadUniforms();
    }
}

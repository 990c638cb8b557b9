/*
 * GPU filter that applies a 4x4 matrix uniform named transform through a fragment shader from a
 * raw resource, with a pass-through vertex shader. The constructor only stores the matrix. onInit
 * looks up the uniform location and onInitialized uploads the stored matrix, while setTransform
 * both stores and uploads a new one. MockupWarpFilter passes in an inverted square-to-quad matrix.
 */
package prilaren.com.nft.mockup.gl;

import android.opengl.GLES20;

import androidx.annotation.Nullable;

import com.dranonix.nft.R;
import com.prilaren.utils.ResourceLoader;

import prilaren.com.nft.video.gpuimage.GpuFilter;

import java.nio.FloatBuffer;

public class TransformFilter extends GpuFilter {

    protected int transformLocation;

    /**
     * Kept so that onInitialized can upload a matrix supplied before the program existed. It may
     * be null, per the constructor annotation.
     */
    private float[] transform;

    public TransformFilter(@Nullable float[] transform) {
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = vec4(position.x,position.y,position.z, 1.0);\n" +
                        "   textureCoordinate = vec2(inputTextureCoordinate.x, inputTextureCoordinate.y);\n" +
                        "}",
                ResourceLoader.instance.loadRawString(R.raw.mockupreshape));

        this.transform = transform;
    }


    /**
     * Uploads to the location found in onInit, so it should follow onInit. The array is stored by
     * reference.
     */
    public void setTransform(float[] matrix) {
        transform = matrix;
        setUniformMatrix4f(transformLocation, matrix);
    }

    @Override
    public int onDraw(int texture, FloatBuffer position, FloatBuffer textureCoor) {
        return super.onDraw(texture, position, textureCoor);
    }

    @Override
    public void onInit() {
        super.onInit();

        transformLocation = GLES20.glGetUniformLocation(programId, "transform");

    }

    @Override
    public void onInitialized() {
        super.onInitialized();

        setTransform(transform);
    }

}

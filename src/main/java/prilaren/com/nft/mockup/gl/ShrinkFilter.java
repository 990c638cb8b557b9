/*
 * Draws a texture with its own geometry, using vertex and fragment shaders from raw resources and
 * two matrix uniforms taken from GlState. setVertexCoords and setTextureCoords store the
 * coordinates and build the FloatBuffers that drawFrame points its attributes at. drawFrame
 * therefore needs both setters to have run, and onInit to have fetched the uniform locations. A
 * non-null indices array switches drawFrame from an array draw to an indexed draw.
 */
package prilaren.com.nft.mockup.gl;

import android.opengl.GLES20;
import android.util.Log;

import com.dranonix.nft.R;
import com.prilaren.utils.ResourceLoader;

import core.media.engine.gl.GlState;

import prilaren.com.nft.video.gpuimage.GpuFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ShrinkFilter extends GpuFilter {
    private int vertexMatrixLocation;
    private int texMatrixLocation;
    /**
     * Only the setters build these buffers. The coordinate arrays below are not drawn until the
     * matching setter has turned them into a buffer.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private ShortBuffer indexBuffer;


    /**
     * Default quad as top-left, bottom-left, bottom-right, top-right, the corner order a triangle
     * fan needs to cover the full viewport.
     */
    public float[] vertexCoords = new float[]{
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
            1.0f, 1.0f};

    public float[] textureCoords = new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f};

    /**
     * When non-null, drawFrame draws these as unsigned-short triangle indices into the vertex
     * list, so each value must be below vertexCoords.length / 2.
     */
    public short[] indices;


    public ShrinkFilter() {
        super(
                ResourceLoader.instance.loadRawString(R.raw.format_vs1),
                ResourceLoader.instance.loadRawString(R.raw.format_fs1));
    }

    /**
     * Needs a linked program, so it runs from onInit after super.onInit().
     */
    private void fetchUniformLocations() {
        vertexMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "vertexMatrix");
        texMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "texMatrix");
    }

    /**
     * Clears the bound target to transparent black over a width x height viewport and draws once
     * with texture on unit 0. It then leaves texture, program and attribute arrays unbound.
     */
    public void drawFrame(int texture, int width, int height) {
        //设置窗口显示尺寸值
        GLES20.glViewport(0, 0, width, height);
        //设置背景颜色
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        //给OpenGL扫把，让扫把把我们刚才设置的颜色扫一扫
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Select our program for rendering.
        GLES20.glUseProgram(getProgram());
        // Activate texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the 2D texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Use texture unit 0 for the sampler uniform.
        GLES20.glUniform1i(textureUniform, 0);
        // Send matrix via texMatrix uniform.
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, GlState.texMatrix, 0);
        // Send matrix via vertexMatrix uniform.
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, GlState.vertexMatrix, 0);
        // Set the attribute pointer. textureCoordHandle is used to pass the texture coordinates buffer.
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        // A stride of 8 bytes is two floats per vertex, matching the 2 components given.
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
        // Set the attribute pointer. positionHandle is used to pass the vertex coordinates buffer.
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        // Here we go!
        if (indices != null) {
            if (indexBuffer == null || indexBuffer.capacity() != indices.length) {
                // Reallocated only when the index count changes, at 2 bytes per short in native
                // byte order.
                indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            }
            // The array is copied in on every frame, so edits to indices show on the next draw.
            // position(0) rewinds after put so GL reads from the start.
            indexBuffer.clear();
            indexBuffer.put(indices);
            indexBuffer.position(0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        } else {
            // Eight floats means four vertices, drawn as a fan that covers the quad. Any other
            // length is read as separate triangles: 12 floats give 6 vertices and 2 triangles.
            GLES20.glDrawArrays(vertexCoords.length == 8 ? GLES20.GL_TRIANGLE_FAN : GLES20.GL_TRIANGLES, 0, vertexCoords.length / 2);
        }
        // Clear attribute pointers.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        // Unbind the texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Clear shader program.
        GLES20.glUseProgram(0);

        // Check for OpenGL errors.
        int result = GLES20.glGetError();
        // Only one pending error code is read and logged, and drawing has already finished.
        if (result != GLES20.GL_NO_ERROR) {
            Log.e("ShrinkFilter", "error code=" + result);
        }
    }

    /**
     * null restores a clone of GlState's defaults. A non-null array is stored as given, not
     * cloned.
     */
    public void setTextureCoords(float[] coords) {
        if (coords == null) {
            textureCoords = GlState.defaultTextureCoords.clone();
            textureBuffer = GlState.toFloatBuffer(textureCoords);
            return;
        }

        textureCoords = coords;
        textureBuffer = GlState.toFloatBuffer(textureCoords);
    }

    /**
     * Same rule as setTextureCoords. A length of 8 selects the fan draw in drawFrame.
     */
    public void setVertexCoords(float[] coords) {
        if (coords == null) {
            vertexCoords = GlState.defaultVertexCoords.clone();
            vertexBuffer = GlState.toFloatBuffer(vertexCoords);
            return;
        }

        vertexCoords = coords;
        vertexBuffer = GlState.toFloatBuffer(vertexCoords);
    }

    @Override
    public void onInit() {
        super.onInit();
        fetchUniformLocations();
    }
}

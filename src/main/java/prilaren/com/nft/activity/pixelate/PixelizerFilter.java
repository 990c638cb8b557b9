/*
 * GPU pixelation filter. The constructor compiles and links the vertex and fragment shaders and
 * caches attribute and uniform locations, so it must run on a thread with a current GL context.
 * setTexSize and setMosaicSize upload uniforms into the program, drawWithMatrix draws the
 * full-screen quad from the input texture, and destroy deletes the program.
 */
package prilaren.com.nft.activity.pixelate;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

public class PixelizerFilter extends BasePixelizerFilter {

    private int programId = -1;
    private int positionAttrib;
    private int texCoordAttrib;
    private int texMatrixLoc;
    private int vertexMatrixLoc;
    private int inputTextureLoc;
    private int texSizeLoc;
    private int mosaicSizeLoc;

    private float[] texSize = new float[2];

    private float mosaicSize = 32;

    public PixelizerFilter(){
        programId = GlBuffers.createProgram(
                GlBuffers.loadShaderSource(R.raw.one_input_vs),
                GlBuffers.loadShaderSource(R.raw.jyi_mt_pixelizer_fs)
        );
        positionAttrib = GLES20.glGetAttribLocation(programId, "position");
        texCoordAttrib = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        texMatrixLoc = GLES20.glGetUniformLocation(programId, "texMatrix");
        vertexMatrixLoc = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        inputTextureLoc = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        texSizeLoc = GLES20.glGetUniformLocation(programId, "texSize");
        mosaicSizeLoc = GLES20.glGetUniformLocation(programId, "mosaicSize");

        Logger.log("JYIPixelizerFilter", "JYIRotateMagnifierFilter: " + programId + "/" + texCoordAttrib
                + "/" + texSizeLoc + "/" + inputTextureLoc + "/" + mosaicSizeLoc + "/");
    }

    /**
     * Maps progress to a block size in pixels between about w/15 and w/100, and progress near 85
     * reaches roughly the minimum. For w 1000, min is 10 and max 66.67: progress 0 gives 67 and
     * progress 30 gives ceil(66.67 - 20) = 47. A width or height of 1 or less returns 1.
     */
    public static float calculateMosaicSize(int w, int h, int progress){
        if(w<=1||h<=1){
            return 1;
        }
        float min = 1*w/100f;
        float max = 1*w/15f;
        // a larger progress gives a smaller mosaic block
        float size = (float) Math.ceil(max - progress / (85f / (max - min)));
        float count = w/size;
        Logger.log("JYIPixelizerFilter", "getMosaicSize: " + "w=" + w + ", size=" + size + ", count=" + count);
        return size;
    }

    @Override
    public void drawTexture(int tex){
        drawWithMatrix(tex, GlBuffers.ftexMatrix);
    }

    @Override
    public void destroy(){
        // This guard makes destroy idempotent, so a call after programId is -1 does nothing.
        if(programId == -1) return;
        GLES20.glDeleteProgram(programId);
        programId = -1;
    }

    @Override
    public void setTexSize(int width, int height){
        texSize[0] = width;
        texSize[1] = height;

        // A uniform applies to the program in use, so the program is bound first, and it stays
        // bound afterwards.
        GLES20.glUseProgram(programId);
        GLES20.glUniform2fv(texSizeLoc, 1, texSize, 0);
    }

    @Override
    public void setMosaicSize(float texSize){
        mosaicSize = texSize;

        GLES20.glUseProgram(programId);
        GLES20.glUniform1f(mosaicSizeLoc, texSize);
    }

    public void drawWithMatrix(final int texture,final float[] texMatrix){
        FloatBuffer gLVertexBuffer = GlBuffers.vertexBuffer;
        FloatBuffer gLTextureBuffer = GlBuffers.textureBuffer;

        GLES20.glUseProgram(programId);

        // With an identity vertex matrix the GlBuffers quad is drawn untransformed, and only
        // texMatrix changes how the texture is sampled.
        final float[] vertexMatrix = new float[16];
        Matrix.setIdentityM(vertexMatrix, 0 );

        GLES20.glEnable(GLES20.GL_BLEND);

        //传入纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(inputTextureLoc, 0);

        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLoc, 1, false, vertexMatrix, 0);

        ((Buffer) gLVertexBuffer).position(0);
        // Each vertex has two floats with an 8-byte stride, and reading starts at the buffer
        // position reset to 0 just above.
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, gLVertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);

        ((Buffer) gLTextureBuffer).position(0);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, gLTextureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);

        // Four vertices as a triangle strip form the quad. The state is unwound afterwards, so
        // later drawing starts with blending off, no texture bound and no program in use.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glUseProgram(0);
    }
}

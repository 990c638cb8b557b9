package app.render.gl.filter;

import android.opengl.GLES20;

import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GpuFilter;

/**
 * A full-quad pass with a subclass's fragment shader: onInit after linking, onDrawPre with the
 * program in use, before each draw.
 */
public abstract class BaseFilter {

    protected int programId;
    protected int outputWidth;
    protected int outputHeight;
    private final String fragmentShader;
    private int positionLoc, coordLoc, textureLoc;

    protected BaseFilter() {
        this(GpuFilter.NO_FILTER_FRAGMENT_SHADER);
    }

    protected BaseFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public void init() {
        programId = GlBuffers.createProgram(GpuFilter.NO_FILTER_VERTEX_SHADER, fragmentShader);
        onInit();
    }

    protected void onInit() {
        positionLoc = GLES20.glGetAttribLocation(programId, "position");
        coordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureLoc = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    protected void onDrawPre() {
    }

    public void draw(int texture) {
        if (programId == 0) {
            init();
        }
        GLES20.glUseProgram(programId);
        onDrawPre();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLoc, 0);
        GlBuffers.drawQuad(positionLoc, coordLoc);
        GLES20.glUseProgram(0);
    }

    public void destroy() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}

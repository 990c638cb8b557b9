/*
 * Draws the two-input quad through the clone-stamp fragment shader and feeds it six brush
 * parameters: offset, points, radius, ratio, opacity and hardness. Each setter stores its value in
 * a field, binds the program and uploads the uniform at once; uniforms persist in the program, so
 * they need setting only when they change, not before every draw. Radius is sent divided by scale,
 * and setScale resends the stored radius, so the two stay consistent in either call order. draw
 * binds the textures and attributes, renders and unbinds, and release deletes the program. Every
 * call needs a current GL context.
 */
package prilaren.com.nft.feature.tool;

import android.opengl.GLES20;
import android.util.Log;

import com.dranonix.nft.R;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

public class CloneStampFilter {

    /**
     * Divisor applied to radius before upload; it starts at 1, so radius passes unchanged until
     * setScale is called.
     */
    private float scale = 1;

    /**
     * Each value field keeps the last value sent, and the paired int field holds the shader
     * location it goes to.
     */
    private float[] offsetValue;
    private int offsetUniform;
    private float[] pointsValue;
    private int pointsUniform;
    private float radius;
    private int radiusUniform;
    private float ratio;
    private int ratioUniform;
    private float opacity;
    private int opacityUniform;
    private float hardness;
    private int hardnessUniform;

    private String fragmentShader;
    /**
     * -1 marks no program, either before creation or after release.
     */
    private int program = -1;
    private int positionAttrib;
    private int textureCoordAttrib;
    private int textureCoord2Attrib;
    private int inputTextureUniform;
    private int inputTexture2Uniform;
    private int texMatrixUniform;
    private int vertexMatrixUniform;

    public CloneStampFilter() {
        fragmentShader = GlBuffers.readShader(R.raw.clonestamp_fs);
        program = GlBuffers.createProgram(GlBuffers.readShader(R.raw.two_input_vs), fragmentShader);
        positionAttrib = GLES20.glGetAttribLocation(program, "position");
        textureCoordAttrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureCoord2Attrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTexture2Uniform = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixUniform = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixUniform = GLES20.glGetUniformLocation(program, "vertexMatrix");
        offsetUniform = GLES20.glGetUniformLocation(program, "offset");
        pointsUniform = GLES20.glGetUniformLocation(program, "points");
        radiusUniform = GLES20.glGetUniformLocation(program, "radius");
        ratioUniform = GLES20.glGetUniformLocation(program, "ratio");
        opacityUniform = GLES20.glGetUniformLocation(program, "opacity");
        hardnessUniform = GLES20.glGetUniformLocation(program, "hardness");

        Log.e("JYICloneStampFilter", program + "/" + textureCoordAttrib + "/" + textureCoord2Attrib + "/" + inputTextureUniform + "/" + inputTexture2Uniform
                + "/" + offsetUniform + "/" + pointsUniform + "/" + radiusUniform + "/" + ratioUniform + "/" + opacityUniform + "/" + hardnessUniform);
    }

    /**
     * Null buffers fall back to the shared GlBuffers ones; unlike the setters, this method ends by
     * unbinding the program.
     */
    public void draw(int textureId, int textureId2, FloatBuffer vertexBuf, FloatBuffer textureBuf, FloatBuffer texture2Buf) {
        if (vertexBuf == null) {
            vertexBuf = GlBuffers.vertexBuffer;
        }
        if (textureBuf == null) {
            textureBuf = GlBuffers.textureBuffer;
        }
        if (texture2Buf == null) {
            texture2Buf = GlBuffers.textureBuffer;
        }

        GLES20.glUseProgram(program);

        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Sampler uniforms take unit indices, so this sends 0 and the next binding sends 1.
        GLES20.glUniform1i(inputTextureUniform, GLES20.GL_TEXTURE0 - GLES20.GL_TEXTURE0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);
        GLES20.glUniform1i(inputTexture2Uniform, GLES20.GL_TEXTURE1 - GLES20.GL_TEXTURE0);

        // Both matrices are the identity, so positions and texture coordinates pass through
        // unchanged.
        GLES20.glUniformMatrix4fv(texMatrixUniform, 1, false, GlBuffers.identityMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixUniform, 1, false, GlBuffers.identityMatrix, 0);

        // Rewound because glVertexAttribPointer reads from the buffer's current position; the
        // stride 2 * 4 is two 4-byte floats per vertex.
        vertexBuf.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuf);
        GLES20.glEnableVertexAttribArray(positionAttrib);

        textureBuf.position(0);
        GLES20.glVertexAttribPointer(textureCoordAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, textureBuf);
        GLES20.glEnableVertexAttribArray(textureCoordAttrib);

        texture2Buf.position(0);
        GLES20.glVertexAttribPointer(textureCoord2Attrib, 2, GLES20.GL_FLOAT, false, 2 * 4, texture2Buf);
        GLES20.glEnableVertexAttribArray(textureCoord2Attrib);

        // Four triangle-strip vertices form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(textureCoordAttrib);
        GLES20.glDisableVertexAttribArray(textureCoord2Attrib);

        // Only TEXTURE1, still the active unit, is cleared; unit 0 keeps textureId.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glUseProgram(0);
    }

    /**
     * Repeated calls are no-ops once program is -1.
     */
    public void release() {
        if (program == -1) {
            return;
        }

        GLES20.glDeleteProgram(program);
        program = -1;
    }

    /**
     * Resending the stored radius keeps the uniform equal to radius / scale; e.g. a stored radius
     * of 40 with a new scale of 2 uploads 20.
     */
    public void setScale(float newScale) {
        scale = newScale;

        setRadius(radius);
    }

    /**
     * Null becomes a zero offset {0, 0}; the array goes up as one vec2, so only its first two
     * entries are read.
     */
    public void setOffset(float[] offset) {
        if (offset == null) {
            offset = new float[]{0f, 0f};
        }

        offsetValue = offset;
        GLES20.glUseProgram(program);
        GLES20.glUniform2fv(offsetUniform, 1, offset, 0);
    }

    /**
     * Null becomes four -10 values; the array goes up as one vec4, so only its first four entries
     * are read.
     */
    public void setPoints(float[] points) {
        if (points == null) {
            points = new float[]{-10f, -10f, -10f, -10f};
        }

        pointsValue = points;
        GLES20.glUseProgram(program);
        GLES20.glUniform4fv(pointsUniform, 1, points, 0);
    }

    /**
     * Keeps the unscaled radius so setScale can recompute; the uniform gets r / scale, e.g. r = 30
     * at scale 1.5 sends 20.
     */
    public void setRadius(float r) {
        radius = r;
        // glUniform writes to the program in use, so it is bound first and left bound afterwards.
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(radiusUniform, r / scale);

        Log.e("JYICloneStampFilter", "setRadius: " + r + ", " + r / scale);
    }

    /**
     * Ratio is uploaded as given, without the scale division radius gets.
     */
    public void setRatio(float r) {
        ratio = r;
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(ratioUniform, r);

        Log.e("JYICloneStampFilter", "setRatio: " + r);
    }

    /**
     * Opacity and hardness are uploaded as given, with no clamping.
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(opacityUniform, opacity);
    }

    public void setHardness(float hardness) {
        this.hardness = hardness;
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(hardnessUniform, hardness);
    }
}

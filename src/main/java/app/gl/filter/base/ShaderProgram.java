/*
 * Wraps a GL program built from vertex and fragment source strings and compiled lazily, the first
 * time use() or begin() finds no program. Uniform and attribute locations are looked up by name
 * once and cached until the program is rebuilt, reset or destroyed. A frame runs use(), then
 * optional setViewport and uniform setters, then drawTo(target), then endDraw(). Subclasses extend
 * the draw through its hooks and may replace the quad's vertices. Every GL call needs a current
 * context on the calling thread.
 */
package app.gl.filter.base;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import prilaren.com.nft.video.gpuimage.GlBuffers;

/**
 * A shader program drawing a four-vertex quad (getQuadVertices, vec4 positions) into a target.
 * Uniforms are set by name while the program is in use. A draw runs onBeforeDraw, bindAttribs,
 * bindUniforms, onSetUniforms, the quad, then onAfterDraw.
 */
public abstract class ShaderProgram {

    public static class OutputSize {
        public int width;
        public int height;
    }

    /** Quad corners in triangle-strip order: bottom-left, top-left, bottom-right, top-right. */
    public static class Quad {
        private final float[] vertices = {-1f, -1f, 0f, 1f, -1f, 1f, 0f, 1f, 1f, -1f, 0f, 1f, 1f, 1f, 0f, 1f};
        private final FloatBuffer buffer = GlBuffers.toFloatBuffer(vertices);

        public void setVertices(float... xyzw) {
            // At most 16 floats are copied, and a shorter array changes only the leading corners:
            // 8 floats replace the first two.
            System.arraycopy(xyzw, 0, vertices, 0, Math.min(16, xyzw.length));
            // The direct buffer is refilled and rewound so the next glVertexAttribPointer reads
            // from the first vertex.
            buffer.position(0);
            buffer.put(vertices).position(0);
        }

        public FloatBuffer getBuffer() {
            return buffer;
        }
    }

    protected final OutputSize outputSize = new OutputSize();
    private final String vertexShader;
    private final String fragmentShader;
    private final Map<String, Integer> uniforms = new HashMap<>();
    private final Map<String, Integer> attribs = new HashMap<>();
    private final Quad quad = new Quad();
    private final int[] viewport = new int[4];
    private int program;
    private boolean inUse;
    private float stretch = 1f;

    public ShaderProgram(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    protected String getVertexCoordName() {
        return "position";
    }

    public String getInputTextureName() {
        return "inputImageTexture";
    }

    /** Returns false when the program failed to compile or link. */
    public boolean init() {
        // If compiling or linking fails, program stays 0, so isActive is false and initIfNeeded
        // retries the build on the next use.
        program = GlBuffers.createProgram(vertexShader, fragmentShader);
        // Cached locations belong to the previous program, so they are dropped.
        uniforms.clear();
        attribs.clear();
        return program != 0;
    }

    public void initIfNeeded() {
        if (program == 0) {
            init();
        }
    }

    public void ensureInitialized() {
        initIfNeeded();
    }

    public boolean isActive() {
        return program != 0;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void begin() {
        initIfNeeded();
    }

    public void use() {
        // The program is built lazily, so the first use() may compile on the GL thread.
        initIfNeeded();
        GLES20.glUseProgram(program);
        inUse = true;
    }

    public void unuse() {
        GLES20.glUseProgram(0);
        inUse = false;
    }

    public void unbind() {
        unuse();
    }

    public void end() {
        unuse();
    }

    public void endDraw() {
        // The texture on the active unit is unbound before the program is released.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        unuse();
    }

    public void reset() {
        uniforms.clear();
        attribs.clear();
    }

    public Quad getQuadVertices() {
        return quad;
    }

    public void setStretch(float stretch) {
        this.stretch = stretch;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewport[0] = x;
        viewport[1] = y;
        viewport[2] = width;
        viewport[3] = height;
        GLES20.glViewport(x, y, width, height);
        // onSizeChanged stores the size in outputSize, where subclasses can read it.
        onSizeChanged(x, y, width, height);
    }

    public void onSizeChanged(int x, int y, int width, int height) {
        outputSize.width = width;
        outputSize.height = height;
    }

    public int getUniformLocation(String name) {
        Integer loc = uniforms.get(name);
        // A name missing from the shader is also cached, as -1, so GL is asked only once; GL
        // ignores uniform calls at location -1.
        if (loc == null) {
            loc = GLES20.glGetUniformLocation(program, name);
            uniforms.put(name, loc);
        }
        return loc;
    }

    public int getAttribLocation(String name) {
        Integer loc = attribs.get(name);
        if (loc == null) {
            loc = GLES20.glGetAttribLocation(program, name);
            attribs.put(name, loc);
        }
        return loc;
    }

    /**
     * Slot 0 is the default unit for the single input sampler.
     */
    public int getTextureSlot() {
        return 0;
    }

    public int inputTexture() {
        return getTextureSlot();
    }

    public int getTextureUnit() {
        return GLES20.GL_TEXTURE0 + getTextureSlot();
    }

    public int getInputTextureLocation() {
        return getUniformLocation(getInputTextureName());
    }

    public int getTextureLocation() {
        return getInputTextureLocation();
    }

    /** Binds texture to the given unit and points the input sampler at it. */
    public void bindTexture(int slot, Texture texture) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + slot);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.id());
        // The sampler takes the unit index, not the GL_TEXTUREi enum.
        GLES20.glUniform1i(getInputTextureLocation(), slot);
    }

    /** Binds texture on unit 0 for the sampler at location. */
    public void setTexture(int location, Texture texture) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.id());
        // This always uses unit 0, so it replaces whatever another sampler had bound on unit 0.
        GLES20.glUniform1i(location, 0);
    }

    /** unit is a GL_TEXTUREi constant (see getTextureUnit). */
    public void bindTexture(int unit, int textureId) {
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Subtracting GL_TEXTURE0 turns the enum back into the index the sampler expects:
        // GL_TEXTURE0 + 2 sets the sampler to 2.
        GLES20.glUniform1i(getInputTextureLocation(), unit - GLES20.GL_TEXTURE0);
    }

    public void setUniform1f(String name, float v) {
        GLES20.glUniform1f(getUniformLocation(name), v);
    }

    public void setFloat(String name, float v) {
        setUniform1f(name, v);
    }

    public void setUniform1i(String name, int v) {
        GLES20.glUniform1i(getUniformLocation(name), v);
    }

    public void setUniform2f(String name, float x, float y) {
        GLES20.glUniform2f(getUniformLocation(name), x, y);
    }

    public void setUniform2fv(String name, int count, float[] v, int offset) {
        GLES20.glUniform2fv(getUniformLocation(name), count, v, offset);
    }

    public void setFloat2v(String name, int count, float[] v, int offset) {
        setUniform2fv(name, count, v, offset);
    }

    public void setUniform4fv(String name, int count, float[] v, int offset) {
        GLES20.glUniform4fv(getUniformLocation(name), count, v, offset);
    }

    public void setUniformMatrix4fv(String name, int count, FloatBuffer matrix) {
        // Transpose is false, as OpenGL ES 2.0 requires, so the matrix must already be
        // column-major.
        GLES20.glUniformMatrix4fv(getUniformLocation(name), count, false, matrix);
    }

    protected void onBeforeDraw() {
    }

    protected void onAfterDraw() {
    }

    protected void bindAttribs() {
    }

    protected void bindUniforms() {
    }

    protected void onSetUniforms() {
        // Only shaders that declare a stretch uniform receive it; its default is 1.
        int loc = getUniformLocation("stretch");
        if (loc != -1) {
            GLES20.glUniform1f(loc, stretch);
        }
    }

    /** Draws the quad into the currently bound target (the program must be in use). */
    public void draw() {
        onBeforeDraw();
        bindAttribs();
        bindUniforms();
        onSetUniforms();
        // The attribute name comes from getVertexCoordName, so a subclass can rename it.
        int position = getAttribLocation(getVertexCoordName());
        FloatBuffer buffer = quad.getBuffer();
        buffer.position(0);
        // Each vertex is four tightly packed floats (x, y, z, w) with stride 0, read from the
        // rewound quad buffer.
        GLES20.glVertexAttribPointer(position, 4, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(position);
        // The four vertices in strip order form two triangles that cover clip space from -1 to 1.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the array again keeps a later program from reading this client buffer.
        GLES20.glDisableVertexAttribArray(position);
        onAfterDraw();
    }

    /** Binds target, keeps a viewport set by setViewport, and draws. */
    public void drawTo(RenderSize target) {
        target.bind();
        // A zero width or height means setViewport has not been called, and the viewport stays as
        // it was after target.bind.
        if (viewport[2] > 0 && viewport[3] > 0) {
            GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        }
        draw();
    }

    public void draw(RenderSize target) {
        drawTo(target);
    }

    public void render(RenderSize target) {
        drawTo(target);
    }

    public void destroy() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
        }
        // With program at 0, a later use() rebuilds the program from the same sources.
        program = 0;
        inUse = false;
        uniforms.clear();
        attribs.clear();
    }
}

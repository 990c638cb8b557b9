/*
 * Wraps one GLSL program that draws a four-vertex textured quad. init builds it: onInit links the
 * program and looks up its handles, then onInitialized flags it ready. Each frame, draw renders
 * into whatever target is bound, while drawFrame renders into a framebuffer owned by the filter.
 * release frees that framebuffer and then the program. Uniform setters only queue work, and onDraw
 * runs that work on the drawing thread. Subclasses add their own uniform lookups in onInit and
 * their per-draw uploads in bindSecondTexture.
 */
package prilaren.com.nft.video.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import prilaren.com.nft.gl.buffer.FrameBuffer2;

/**
 * One shader pass over a texture (attributes position / inputTextureCoordinate, sampler
 * inputImageTexture). GL calls run on the GL thread: setters queue their uniform uploads through
 * runOnDraw, which runs them at the next draw.
 */
public class GpuFilter {

    /**
     * onDraw feeds only two floats per vertex, so the z and w of both attributes take the GL
     * defaults of 0 and 1.
     */
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n{\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    /**
     * Guarded by its own monitor because setters and onDraw can run on different threads.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    protected final String vertexShader;
    protected final String fragmentShader;
    /**
     * Holds the same id as programId, and destroy zeroes both.
     */
    public int program;
    public int programId;
    public int positionHandle;
    public int textureCoordHandle;
    public int textureUniform;
    public int width;
    public int height;
    /**
     * initialized is set by onInit once the handles are looked up, and ready is set by
     * onInitialized; destroy clears both.
     */
    public boolean initialized;
    public boolean ready;
    /**
     * The base class only stores this value; subclasses such as GpuGrainFilter upload it
     * themselves.
     */
    protected float time;
    /**
     * Both default to the shared GlBuffers quad, and draw(int) uses them.
     */
    private FloatBuffer vertices = GlBuffers.vertexBuffer;
    private FloatBuffer texCoords = GlBuffers.textureBuffer;
    /**
     * Created on the first drawFrame and dropped by onRelease.
     */
    private FrameBuffer2 outputBuffer;

    public GpuFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GpuFilter(String fragmentShader) {
        this(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    public GpuFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * onInit has to run first, because onInitialized assumes the program and handles exist.
     */
    public void init() {
        onInit();
        onInitialized();
    }

    public void onInit() {
        program = GlBuffers.createProgram(vertexShader, fragmentShader);
        programId = program;
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        initialized = true;
    }

    public void onInitialized() {
        markReady();
    }

    public void markReady() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Builds the program if it is not there yet, then pushes the current size again. */
    public void refresh() {
        if (!initialized) {
            init();
        }
        // Sends the stored size back through onOutputSizeChanged so an override can recompute from
        // it; in the base class the call just reassigns the same values.
        onOutputSizeChanged(width, height);
    }

    public int getProgram() {
        return program;
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    public void onOutputSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSize(int width, int height) {
        // A repeated size does nothing, so an override of onOutputSizeChanged only runs on a real
        // change; for example, 720x1280 followed by 720x1280 makes one call.
        if (width != this.width || height != this.height) {
            onOutputSizeChanged(width, height);
        }
    }

    public int getOutputWidth() {
        return width;
    }

    public int getOutputHeight() {
        return height;
    }

    /** Intensity and progress are the slider hooks of the effect filters; plain passes ignore them. */
    public void setIntensity(float intensity) {
    }

    public void setProgress(float progress) {
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setVertices(FloatBuffer vertices) {
        this.vertices = vertices;
    }

    public void setTexCoords(FloatBuffer texCoords) {
        this.texCoords = texCoords;
    }

    /** Draws into the bound target with the buffers set by setVertices / setTexCoords. */
    public int draw(int texture) {
        return draw(texture, vertices, texCoords);
    }

    public int draw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        return onDraw(texture, vertexBuffer, textureBuffer);
    }

    /** Draws into this filter's own framebuffer at the output size and returns its texture. */
    public int drawFrame(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (outputBuffer == null) {
            outputBuffer = new FrameBuffer2();
        }
        // The framebuffer is sized from the stored output size, which stays 0x0 until
        // onOutputSizeChanged runs.
        outputBuffer.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        // Clearing to transparent black leaves pixels the quad does not cover at alpha 0.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        draw(texture, vertexBuffer, textureBuffer);
        outputBuffer.unbind();
        // Returns the framebuffer's texture rather than the input, so the next filter in a chain
        // can sample this result.
        return outputBuffer.getTextureId();
    }

    public int onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // The program is made current before the queued tasks and the early return, so queued
        // uniform uploads run even when the filter has not been initialized.
        GLES20.glUseProgram(program);
        runPendingOnDrawTasks();
        if (!initialized) {
            // Without a program nothing is drawn, and the caller gets its input texture back
            // unchanged.
            return texture;
        }
        // glVertexAttribPointer reads from the buffer's current position, and these buffers may be
        // shared, so each one is rewound first.
        vertexBuffer.position(0);
        // Two tightly packed floats per vertex (stride 0), so the four vertices take eight floats.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        // The main input always uses unit 0; bindSecondTexture runs after this, so a subclass can
        // use other units or upload other uniforms.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureUniform, 0);
        bindSecondTexture();
        // The four vertices form a triangle strip, so their order must zig-zag, for example
        // bottom-left, bottom-right, top-left, top-right.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays and unbinding the texture keeps later GL code from inheriting this
        // filter's state.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The output went to the bound target, so the input id is what gets returned.
        return texture;
    }

    /** Hook for filters with a second input, called with the program in use before drawing. */
    protected void bindSecondTexture() {
    }

    /** Frees what onInit and drawFrame made. */
    public void destroy() {
        initialized = false;
        ready = false;
        // An id of 0 means there is no program, so nothing is deleted.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
        }
        program = 0;
        programId = 0;
    }

    /** Hook run by release before destroy: drops the drawFrame buffer. */
    public void onRelease() {
        if (outputBuffer != null) {
            outputBuffer.release();
            outputBuffer = null;
        }
    }

    public void release() {
        // onRelease runs before destroy, so the framebuffer is freed while the filter still holds
        // it.
        onRelease();
        destroy();
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    /**
     * Each task is taken out under the lock but run outside it, so other threads can keep
     * queueing, and any task queued during the drain runs in the same loop.
     */
    protected void runPendingOnDrawTasks() {
        while (true) {
            Runnable r;
            synchronized (runOnDraw) {
                if (runOnDraw.isEmpty()) return;
                r = runOnDraw.removeFirst();
            }
            r.run();
        }
    }

    /**
     * The location and value are captured when the setter is called and uploaded at the next draw.
     */
    public void setFloat(final int location, final float value) {
        runOnDraw(() -> {
            useProgram();
            GLES20.glUniform1f(location, value);
        });
    }

    /** Arrays of 2, 3 or 4 floats go to vec2/vec3/vec4 uniforms; other lengths to a float array. */
    public void setFloatArray(final int location, final float[] values) {
        runOnDraw(() -> {
            useProgram();
            // The array's length picks the call; for example, a length of 9 uploads a float[9]
            // uniform through glUniform1fv with a count of 9.
            switch (values.length) {
                case 2: GLES20.glUniform2fv(location, 1, values, 0); break;
                case 3: GLES20.glUniform3fv(location, 1, values, 0); break;
                case 4: GLES20.glUniform4fv(location, 1, values, 0); break;
                default: GLES20.glUniform1fv(location, values.length, values, 0);
            }
        });
    }

    /**
     * The lambda keeps a reference to the array, so a change to it before the next draw shows up
     * in the upload; transpose is false, so the matrix is read column-major.
     */
    public void setUniformMatrix4f(final int location, final float[] matrix) {
        runOnDraw(() -> {
            useProgram();
            GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
        });
    }

    /**
     * For example, clamp(1.4, -1, 1) gives 1; when min is greater than max the result is min.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}

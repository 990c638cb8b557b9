/*
 * Extends ShaderProgram with a pass-through vertex shader that copies the quad's coordinates into
 * both textureCoordinate and textureCoordinate2. It adds a counter that gives named input textures
 * units in call order, and a one-shot transparent clear. Callers call use(), bind inputs with
 * setInputTexture, then draw; each use() restarts the unit numbering at 0. Subclasses hook in
 * through onInit after the build, onPrepare, and onDraw just before the quad is drawn.
 */
package app.gl.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.gl.filter.base.ShaderProgram;
import app.gl.filter.base.VertexAttribs;
import core.media.engine.gl.target.Texture;

/**
 * A fragment-shader pass on the ShaderProgram quad, with up to several named input textures
 * (inputImageTexture, inputImageTexture2, ...) bound to consecutive units after use().
 */
public class GpuFilter extends ShaderProgram {

    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "    textureCoordinate2 = inputTextureCoordinate;\n"
            + "}";

    /** The target of the next render; clear() has it cleared to transparent before drawing. */
    public final class OutputFrame {
        public void clear() {
            clearPending = true;
        }
    }

    private final VertexAttribs attribs = VertexAttribs.create();
    private final OutputFrame outputFrame = new OutputFrame();
    private boolean clearPending;
    private int nextUnit;

    public GpuFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
    }

    @NonNull
    protected String getAttributeName() {
        return "position";
    }

    @NonNull
    protected String getPositionAttributeName() {
        return getAttributeName();
    }

    /**
     * This resolves to "position" unless a subclass overrides getAttributeName, because both
     * lookups chain down to it.
     */
    @Override
    protected String getVertexCoordName() {
        return getPositionAttributeName();
    }

    @Override
    public boolean init() {
        // onInit runs even when the build failed. prepare reaches it as well, because initIfNeeded
        // calls this override.
        boolean built = super.init();
        onInit();
        return built;
    }

    protected void onInit() {
    }

    protected void onPrepare() {
    }

    /** Builds the program if needed; false when it could not be built. */
    public boolean prepare() {
        initIfNeeded();
        onPrepare();
        return isActive();
    }

    @Override
    public void use() {
        super.use();
        // Units restart on each use, so the first setInputTexture lands on unit 0 and the second
        // on unit 1.
        nextUnit = 0;
    }

    public void disuse() {
        unuse();
    }

    public void finish() {
        endDraw();
    }

    public void setInputTexture(String name, Texture texture) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + nextUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.id());
        // The uniform is set on the program in use, so this must follow use().
        GLES20.glUniform1i(getUniformLocation(name), nextUnit);
        nextUnit++;
        // Unit 0 is made active again so that later binds with no explicit unit go to unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    public void setTexture(String name, Texture texture) {
        setInputTexture(name, texture);
    }

    public OutputFrame getOutputFrame() {
        return outputFrame;
    }

    protected void onDraw() {
    }

    @Override
    protected void onBeforeDraw() {
        super.onBeforeDraw();
        // Only the next draw consumes the flag, and onDraw then runs after the clear.
        if (clearPending) {
            clearPending = false;
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        onDraw();
    }

    @Override
    protected void bindAttribs() {
        int loc = getAttribLocation("inputTextureCoordinate");
        // A shader that ignores its coordinates may have this attribute dropped at link time,
        // which gives -1, so the pointer is set only when the attribute exists.
        if (loc != -1) {
            attribs.setAttribPointer(loc);
            attribs.enableAttrib(loc);
        }
    }
}

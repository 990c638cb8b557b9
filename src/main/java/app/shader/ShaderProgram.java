/*
 * Loads vertex and fragment shader text from assets under a prefix, builds a GL program through
 * GlState and holds its id in programId, with -1 meaning none.
 */
package app.shader;

import android.opengl.GLES20;

import core.media.engine.gl.GlState;
import com.prilaren.utils.ResourceLoader;

public class ShaderProgram {
    protected int programId = -1;

    public ShaderProgram(String vertFile, String fragFile) {
        this(vertFile, fragFile, "unidream/shader/");
    }

    public void release() {
        // Resetting to -1 makes a second call do nothing.
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
    }

    public ShaderProgram(String vertFile, String fragFile, String shaderPrefix) {
        String vert = ResourceLoader.instance.loadAssetString(shaderPrefix + vertFile);
        String frag = ResourceLoader.instance.loadAssetString(shaderPrefix + fragFile);
        programId = GlState.createProgram(vert, frag);
        // Runs inside the constructor, before any subclass field initializers or constructor body.
        onLinked();
    }

    // Hook for subclasses, called once the program has been created
    protected void onLinked() {
    }
}

/*
 * Contract for one effect in a combined fragment shader: supply GLSL text and a snippet line, find
 * uniform locations, read FxBean values, then upload them.
 */
package app.shader.base;

import app.fx.FxBean;

public abstract class Effect2 {
    private final String name;
    private final String sourcePath;

    public Effect2(String name, String sourcePath) {
        this.name = name;
        this.sourcePath = sourcePath;
    }

    /**
     * The effects in this package tree pass loaded GLSL text here, not a file path.
     */
    public String getSourcePath() {
        return sourcePath;
    }

    public abstract void findLocations(int glProgram);

    public abstract void loadParams(FxBean p);

    public abstract void uploadUniforms();

    // GLSL line that applies this effect inside the combined fragment shader
    public abstract String getFragmentSnippet();

}

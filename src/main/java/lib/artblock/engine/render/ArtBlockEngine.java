package lib.artblock.engine.render;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.fx.engine.shader.FilterEngine;
import app.shader.base.Effect2;

/**
 * The character/collection generator's art engine: the generative engine, whose shader may instead
 * come from a script file (the fragment shader text written in the code editor).
 */
public class ArtBlockEngine extends FilterEngine {

    private boolean previewMode;

    public void setEffects(List<Effect2> effects) {
        setEffects(effects, null);
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public void setScriptPath(String path) {
        try {
            setFragmentSource(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds one generative fragment shader from a list of effects and draws it as a full-screen quad.
 * Setting effects or a source only marks the program stale. render, called on the GL thread,
 * rebuilds the program and lets each effect look up its locations. On every frame it then uploads
 * the time, the resolution, an optional input texture and each effect's uniforms. Size, time and
 * params are plain fields that the next render reads.
 */
package app.fx.engine.shader;

import android.opengl.GLES20;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.fx.FxBean;
import app.shader.base.Effect2;
import app.zalderio.ZaldeRioManager;
import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.video.gpuimage.GlBuffers;

/**
 * Generative art renderer: joins the effects' GLSL sources and their main() snippets into one
 * fragment shader (st = uv in 0..1, vec3 color, uTime in seconds, uResolution in pixels) and draws
 * it into a target with the current parameters. The joined source goes to the shader processor
 * when one is given. The program is (re)built on the GL thread at the next render.
 */
public class FilterEngine {

    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 uv;\n"
            + "void main() {\n    gl_Position = position;\n    uv = inputTextureCoordinate.xy;\n}";

    private final List<Effect2> effects = new ArrayList<>();
    private String fragmentSource;
    private boolean dirty;
    private boolean prepared;
    private int program;
    private int width;
    private int height;
    private float time;
    private FxBean params;

    public void load(String effectName) {
        Effect2 effect = ZaldeRioManager.createEffect(effectName);
        // An unknown name gives an empty list, so the shader has no body and every pixel comes out
        // opaque black.
        setEffects(effect != null ? Collections.singletonList(effect) : Collections.emptyList(), null);
    }

    public void setEffects(List<Effect2> effects, Consumer<String> shaderProcessor) {
        this.effects.clear();
        StringBuilder sources = new StringBuilder();
        StringBuilder body = new StringBuilder();
        // Null effects are skipped and the rest keep their order: with effects A then B, A's
        // source comes before B's, and B's snippet runs after A's on the same color.
        for (Effect2 effect : effects) {
            if (effect == null) continue;
            this.effects.add(effect);
            sources.append(effect.getSourcePath()).append('\n');
            body.append(effect.getFragmentSnippet());
        }
        setFragmentSource("precision highp float;\n"
                + "varying vec2 uv;\n"
                + "uniform float uTime;\n"
                + "uniform vec2 uResolution;\n"
                + sources
                + "void main() {\n"
                + "    vec2 st = uv;\n"
                + "    vec3 color = vec3(0.0);\n"
                + body
                + "    gl_FragColor = vec4(color, 1.0);\n"
                + "}\n");
        // The processor receives the source after it has been stored; building still waits for the
        // next render.
        if (shaderProcessor != null) {
            shaderProcessor.accept(fragmentSource);
        }
    }

    public void setFragmentSource(String source) {
        fragmentSource = source;
        // This only flags the program, because compiling needs the GL thread and happens in
        // render.
        dirty = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setTime(float seconds) {
        time = seconds;
    }

    public void setParams(FxBean params) {
        this.params = params;
    }

    private void build() {
        release();
        // The flag is cleared before the null check, so a missing source is not retried on every
        // frame.
        dirty = false;
        if (fragmentSource == null) return;
        program = GlBuffers.createProgram(VERTEX, fragmentSource);
        // findLocations runs only on a linked program, which is the only kind that has locations
        // to look up.
        prepared = program != 0;
        if (prepared) {
            for (Effect2 effect : effects) {
                effect.findLocations(program);
            }
        }
    }

    /** Draws into target at the engine size; inputTexture (or -1) goes to sampler uTexture. */
    public void render(FrameBuffer2 target, int inputTexture) {
        // Building here keeps every GL call on the render thread.
        if (dirty) build();
        // With no program, or with a zero width or height, nothing is drawn and the target is
        // never bound.
        if (program == 0 || width <= 0 || height <= 0) return;
        target.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        // Uniform locations are looked up by name on every frame rather than cached.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uTime"), time);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uResolution"), width, height);
        // Both 0 and -1 skip the binding, which leaves uTexture unset.
        if (inputTexture > 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        }
        for (Effect2 effect : effects) {
            // Params go into each effect on every frame before its uniforms are uploaded, so a
            // change made through setParams shows on the next render.
            if (params != null) effect.loadParams(params);
            effect.uploadUniforms();
        }
        int position = GLES20.glGetAttribLocation(program, "position");
        int coord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GlBuffers.drawQuad(position, coord);
        // The program and the target are released so that later drawing on this thread does not
        // inherit them.
        GLES20.glUseProgram(0);
        target.unbind();
    }

    public void release() {
        if (program != 0) {
            // This must run on the GL thread, in the context that built the program.
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}

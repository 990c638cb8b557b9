package c.h.q.d.a.render;

import android.util.Log;

import androidx.annotation.NonNull;

import core.media.engine.gl.GlState;
import app.gl.pool.FramebufferPool;
import app.gl.filter.AntiAliasingFilter;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import app.render.handler.RunnableHandler;
import com.prilaren.vavcomposition.utils.entity.TransformMatrix;

import java.util.concurrent.TimeUnit;

/**
 * Draws a texture borrowed from a lazily created AsyncGlRenderer through an AntiAliasingFilter.
 * render initializes the program and the renderer, locks the texture, draws, and unlocks in a
 * finally block; if any step yields nothing, it clears the target instead. render(pool) releases
 * both, and the next render creates them again. Subclasses supply the renderer, the target size
 * and the area.
 */
public abstract class TexturedRenderer extends WaitingRenderStage {


    private final AntiAliasingFilter glProgram = new AntiAliasingFilter();
    private boolean loaded = false;
    private final TransformMatrix savedTransform = new TransformMatrix();
    private final TransformMatrix transform = new TransformMatrix();
    private AsyncGlRenderer imageRenderer;
    /**
     * Passed to each renderer. A null context makes every renderer start its own thread and EGL
     * context.
     */
    protected final RunnableHandler context;
    /**
     * requestedArea is the caller's value; targetArea is the value after bucketing, and it is what
     * the renderer receives.
     */
    protected int requestedArea;
    protected int targetArea;


    public TexturedRenderer(RunnableHandler context){
        this.context = context;
    }

    protected abstract int getTargetWidth();

    protected abstract int getTargetHeight();

    protected abstract AsyncGlRenderer createRenderer();

    /**
     * createRenderer exceptions are logged and reported as failure, so render clears the target
     * instead.
     */
    private boolean initialize() {
        if (imageRenderer != null) {
            return true;
        } else if (glProgram.init()) {
            try {
                imageRenderer = createRenderer();
                imageRenderer.setRequestedArea(targetArea);
                return true;
            } catch (Exception e) {
                Log.e(tag, "doInit: ", e);
                return false;
            }
        }
        release();
        return false;
    }


    private void release() {
        glProgram.destroy();
        if (imageRenderer != null) {
            imageRenderer.release();
            imageRenderer = null;
        }
    }

    @Override
    public void render(@NonNull FramebufferPool pool) {
        this.release();
    }

    @Override
    public void render(@NonNull FramebufferPool pool, @NonNull RenderSize size, boolean flipH, boolean flipV, float opacity) {
        if (initialize()) {
            // With strict waiting the GL thread can block for up to 30000 ms while a decode for a
            // new area finishes.
            Texture texture = imageRenderer.lockTexture(isStrictWait(), TimeUnit.SECONDS.toMillis(30));
            if (texture != null) {
                try {
                    glProgram.begin();
                    glProgram.use();
                    glProgram.setViewport(0, 0, size.getWidth(), size.getHeight());
                    glProgram.bindTexture(glProgram.getTextureLocation(), texture);
                    glProgram.getVertexMatrix().reset();
                    if (flipH) {
                        glProgram.getVertexMatrix().flipHorizontal();
                    }
                    if (flipV) {
                        glProgram.getVertexMatrix().flipVertical();
                    }
                    // When loaded, the saved transform is reused; otherwise the transform is reset
                    // to the target size with no translation or rotation.
                    if (loaded) {
                        transform.copyFrom(savedTransform);
                    } else {
                        transform.setSize(getTargetHeight(), getTargetWidth());
                        transform.translate(0, 0);
                        transform.rotate(0);
                    }
                    // image 默认镜像
                    glProgram.getTextureMatrix().reset();
                    glProgram.getTextureMatrix().transform(1, -1, 1, 0.5F, 0.5F, 0);
                    glProgram.getVertexAttribs().setVertices(getTargetHeight(), getTargetWidth(), transform.getTranslateX(), transform.getTranslateY(), transform.getScaleX(), transform.getScaleY(), transform.getRotation(), transform.getPivotX(), transform.getPivotY());
                    glProgram.setOpacity(opacity);
                    glProgram.draw(size);
                    glProgram.end();
                } finally {
                    // Unlocking in finally keeps decodeFrame able to take the lock even if a GL
                    // call throws.
                    imageRenderer.unlockTexture();
                }

                return;
            }
        }
        size.bind();
        GlState.clear(0);
        size.unbind();
    }

    /**
     * Returns null before the first successful initialize and after render(pool).
     */
    protected final AsyncGlRenderer getRenderer() {
        return this.imageRenderer;
    }

}

package c.h.q.d.a.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.gl.pool.FramebufferPool;
import app.gl.filter.ExternalOesFilter;
import app.graphics.compose.gl.resource.OesTexture;

/**
 * Owns an OES texture wrapped by a SurfaceTexture and a Surface that subclasses draw into.
 */
public abstract class SurfaceRenderStage extends WaitingRenderStage {

    protected SurfaceTexture surfaceTexture;
    protected Surface surface;
    protected final ExternalOesFilter program = new ExternalOesFilter();
    protected final OesTexture texture = new OesTexture();

    /**
     * 释放外部纹理资源
     */
    @Override
    public void render(@NonNull FramebufferPool pool) {
        this.releaseResources();
    }

    /**
     *  初始化外部纹理
     */
    protected final boolean initialize() {
        // The SurfaceTexture and Surface are created only after both the texture and the program
        // succeed; any failure frees the partial state.
        if (this.texture.isInitialized()) {
            return true;
        } else if (!this.texture.allocate(null)) {
            this.releaseResources();
            return false;
        } else if (!this.program.init()) {
            this.releaseResources();
            return false;
        } else {
            surfaceTexture = new SurfaceTexture(this.texture.id());
            surface = new Surface(surfaceTexture);
            return true;
        }
    }

    /**
     * 释放 texture program surface 等资源
     */
    protected final void releaseResources() {
        // The Surface is released before the SurfaceTexture it wraps. Both are nulled, so a later
        // initialize starts fresh.
        this.program.destroy();
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }

        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }

        this.texture.destroy();
    }

}

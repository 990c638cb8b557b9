/*
 * Wraps one EGL window surface, made from a GlSurface context around an Android Surface, and
 * forwards makeCurrent and swapBuffers to that context.
 */
package prilaren.com.nft.gl.core;

import android.opengl.EGLSurface;
import android.view.Surface;

/** A window surface of a GlSurface context. releaseSurface: release() also releases the Surface. */
public class GlSurface2 {

    private GlSurface core;
    private EGLSurface eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    public GlSurface2(GlSurface core, Surface surface, boolean releaseSurface) {
        this.core = core;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        // The EGL surface is made at construction, so the context must be ready by then.
        eglSurface = core.createWindowSurface(surface);
    }

    public Surface getSurface() {
        return surface;
    }

    public boolean makeCurrent() {
        return core.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return core.swapBuffers(eglSurface);
    }

    /**
     * Releases the EGL surface first, then the Surface only when releaseSurface is set; nulling
     * the fields makes a repeat call skip both.
     */
    public void release() {
        if (core != null) {
            core.releaseSurface(eglSurface);
        }
        eglSurface = null;
        if (surface != null && releaseSurface) {
            surface.release();
        }
        surface = null;
        core = null;
    }
}

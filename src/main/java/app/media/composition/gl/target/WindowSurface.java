/*
 * Uses an EGL window surface as the render target. The stored size is used only for the viewport
 * and can be changed with setSize. bind makes the surface current, selects framebuffer 0 and
 * covers that size.
 */
package app.media.composition.gl.target;

import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.media.composition.gl.EglCore;

import app.graphics.compose.gl.resource.RenderSize;

/** A window EGL surface as a render target: binding makes it current with framebuffer 0 and its viewport. */
public class WindowSurface implements RenderSize {
    protected final EglCore eglCore;
    protected final EGLSurface eglSurface;
    private int width;
    private int height;

    public WindowSurface(EglCore eglCore, EGLSurface eglSurface, int width, int height) {
        this.eglCore = eglCore;
        this.eglSurface = eglSurface;
        setSize(width, height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void bind() {
        eglCore.makeCurrent(eglSurface);
        // Binding 0 drops any offscreen framebuffer left bound, so drawing reaches the window
        // surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Does nothing; the surface stays current after the draw.
     */
    @Override
    public void unbind() {
    }
}

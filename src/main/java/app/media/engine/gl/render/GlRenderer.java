package app.media.engine.gl.render;

import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.media.composition.gl.EglCore;

import app.media.composition.gl.target.WindowSurface;

/** The preview's window surface; render starts a frame at the given size on a cleared target. */
public class GlRenderer extends WindowSurface {

    public GlRenderer(EglCore eglCore, EGLSurface eglSurface, int width, int height) {
        super(eglCore, eglSurface, width, height);
    }

    public void render(int width, int height) {
        setSize(width, height);
        bind();
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}

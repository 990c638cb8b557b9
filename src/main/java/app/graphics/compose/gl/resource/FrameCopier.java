package app.graphics.compose.gl.resource;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

/** Holds the texture transform of the frame a SurfaceTexture last latched. */
public class FrameCopier {
    private final float[] matrix = new float[16];

    public FrameCopier() {
        Matrix.setIdentityM(matrix, 0);
    }

    /** Call after updateTexImage. */
    public void copyFrom(SurfaceTexture surfaceTexture) {
        surfaceTexture.getTransformMatrix(matrix);
    }

    public float[] getMatrix() {
        return matrix;
    }
}

package app.gl.core;

import android.opengl.Matrix;

import app.graphics.compose.gl.resource.FrameCopier;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A 4x4 column-major matrix with a direct buffer for glUniformMatrix4fv. translate, rotate, flip
 * and multiply post-multiply (this = this × op, so the last call acts first on a point); set
 * pre-multiplies (this = m × this), which stacks model, view and projection in call order.
 */
public class MatrixStack {

    private final float[] matrix = new float[16];
    private final float[] temp = new float[16];
    private final FloatBuffer buffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public MatrixStack() {
        setIdentity();
    }

    public float[] getMatrix() {
        return matrix;
    }

    public FloatBuffer getBuffer() {
        return buffer;
    }

    /** Copies the matrix into the buffer. Every operation here calls it. */
    public MatrixStack apply() {
        buffer.position(0);
        buffer.put(matrix);
        buffer.position(0);
        return this;
    }

    public MatrixStack setIdentity() {
        Matrix.setIdentityM(matrix, 0);
        return apply();
    }

    public MatrixStack identity() {
        return setIdentity();
    }

    public MatrixStack reset() {
        return setIdentity();
    }

    public MatrixStack translate(float x, float y, float z) {
        Matrix.translateM(matrix, 0, x, y, z);
        return apply();
    }

    /** Rotations in degrees about x, then y, then z. */
    public MatrixStack rotate(float angleX, float angleY, float angleZ) {
        Matrix.rotateM(matrix, 0, angleX, 1f, 0f, 0f);
        Matrix.rotateM(matrix, 0, angleY, 0f, 1f, 0f);
        Matrix.rotateM(matrix, 0, angleZ, 0f, 0f, 1f);
        return apply();
    }

    public MatrixStack flipHorizontal() {
        Matrix.scaleM(matrix, 0, -1f, 1f, 1f);
        return apply();
    }

    public MatrixStack flipVertical() {
        Matrix.scaleM(matrix, 0, 1f, -1f, 1f);
        return apply();
    }

    /** Replaces the matrix with a scale followed by a translation (T × S). */
    public MatrixStack setScaleTranslate(float sx, float sy, float sz, float tx, float ty, float tz) {
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, tx, ty, tz);
        Matrix.scaleM(matrix, 0, sx, sy, sz);
        return apply();
    }

    /** Scales by (sx, sy, sz) about the pivot (px, py, pz): this = this × T(p) × S × T(-p). */
    public MatrixStack transform(float sx, float sy, float sz, float px, float py, float pz) {
        Matrix.translateM(matrix, 0, px, py, pz);
        Matrix.scaleM(matrix, 0, sx, sy, sz);
        Matrix.translateM(matrix, 0, -px, -py, -pz);
        return apply();
    }

    /** Applies the texture transform that frame last copied from its SurfaceTexture. */
    public MatrixStack setFrom(FrameCopier frame) {
        return set(frame.getMatrix());
    }

    public MatrixStack multiply(MatrixStack other) {
        Matrix.multiplyMM(temp, 0, matrix, 0, other.matrix, 0);
        System.arraycopy(temp, 0, matrix, 0, 16);
        return apply();
    }

    public MatrixStack set(float[] m) {
        Matrix.multiplyMM(temp, 0, m, 0, matrix, 0);
        System.arraycopy(temp, 0, matrix, 0, 16);
        return apply();
    }

    public static void copy(MatrixStack from, MatrixStack to) {
        System.arraycopy(from.matrix, 0, to.matrix, 0, 16);
        to.apply();
    }

    /** m = m × T(0, pivotY, pivotZ) × Rx(angle) × T(0, -pivotY, -pivotZ). */
    public static void rotateX(float[] m, float angle, float pivotY, float pivotZ) {
        rotateAbout(m, angle, 1f, 0f, 0f, 0f, pivotY, pivotZ);
    }

    public static void rotateY(float[] m, float angle, float pivotX, float pivotZ) {
        rotateAbout(m, angle, 0f, 1f, 0f, pivotX, 0f, pivotZ);
    }

    public static void rotateZ(float[] m, float angle, float pivotX, float pivotY) {
        rotateAbout(m, angle, 0f, 0f, 1f, pivotX, pivotY, 0f);
    }

    private static void rotateAbout(float[] m, float angle, float ax, float ay, float az, float px, float py, float pz) {
        Matrix.translateM(m, 0, px, py, pz);
        Matrix.rotateM(m, 0, angle, ax, ay, az);
        Matrix.translateM(m, 0, -px, -py, -pz);
    }

    /**
     * Perspective tilt: w grows by (ratioX·x + ratioY·y) / (distance · scale), so the side the
     * ratios point to recedes. m = m × tilt.
     */
    public static void applyTilt(float[] m, float ratioX, float ratioY, float distance, float scale) {
        float d = distance * (scale != 0f ? scale : 1f);
        if (d == 0f) {
            return;
        }
        float[] tilt = new float[16];
        Matrix.setIdentityM(tilt, 0);
        tilt[3] = ratioX / d;
        tilt[7] = ratioY / d;
        float[] out = new float[16];
        Matrix.multiplyMM(out, 0, m, 0, tilt, 0);
        System.arraycopy(out, 0, m, 0, 16);
    }
}

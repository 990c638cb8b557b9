/*
 * Checks MatrixStack by mapping points through getMatrix: flips around the texture centre, the
 * order in which set and multiply compose, and that the buffer and copy match the matrix.
 */
package app.gl.core;

import static org.junit.Assert.assertArrayEquals;

import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatrixStackTest {

    /**
     * Applies the matrix to (x, y, 0, 1) and keeps x and y.
     */
    private static float[] map(MatrixStack m, float x, float y) {
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, m.getMatrix(), 0, new float[]{x, y, 0f, 1f}, 0);
        return new float[]{out[0], out[1]};
    }

    /** PerspectiveFilter's texture flips: translate, flip, translate back mirrors about 0.5. */
    @Test
    public void flipAroundCentreMirrorsTextureCoordinates() {
        MatrixStack m = new MatrixStack().identity();
        m.translate(0.5f, 0.5f, 0f);
        m.flipHorizontal();
        m.translate(-0.5f, -0.5f, 0f);
        // Horizontal flip about 0.5 sends x to 1 - x: 0.2 becomes 0.8 and y stays 0.3.
        assertArrayEquals(new float[]{0.8f, 0.3f}, map(m, 0.2f, 0.3f), 1e-5f);

        m.identity().translate(0.5f, 0.5f, 0f);
        m.flipVertical();
        m.translate(-0.5f, -0.5f, 0f);
        // identity() resets the stack; the vertical flip sends 0.3 to 0.7 and leaves x.
        assertArrayEquals(new float[]{0.2f, 0.7f}, map(m, 0.2f, 0.3f), 1e-5f);
    }

    /** set() stacks model, then view, then projection: the last one set acts last on a point. */
    @Test
    public void setStacksInCallOrderAndBufferFollows() {
        MatrixStack m = new MatrixStack().identity();
        float[] scale = new float[16];
        Matrix.setIdentityM(scale, 0);
        Matrix.scaleM(scale, 0, 2f, 2f, 1f);
        float[] move = new float[16];
        Matrix.setIdentityM(move, 0);
        Matrix.translateM(move, 0, 1f, 0f, 0f);
        m.set(scale);
        m.set(move);
        // Scale first, then move: (1, 1) scales to (2, 2) and moves to (3, 2); the other order
        // would give (4, 2).
        assertArrayEquals(new float[]{3f, 2f}, map(m, 1f, 1f), 1e-5f);

        float[] fromBuffer = new float[16];
        // The buffer is rewound first, since a relative get reads from its current position.
        m.getBuffer().position(0);
        m.getBuffer().get(fromBuffer);
        assertArrayEquals(m.getMatrix(), fromBuffer, 0f);
    }

    /** TileSampleFilter: multiply(B) then multiply(A) gives B × A, so A acts first. */
    @Test
    public void multiplyAndCopyKeepOrder() {
        MatrixStack b = new MatrixStack();
        // Scales x by 0.25 and y by 0.5 with no translation.
        b.setScaleTranslate(0.25f, 0.5f, 1f, 0f, 0f, 0f);
        MatrixStack a = new MatrixStack().identity().translate(4f, 2f, 0f);
        MatrixStack result = new MatrixStack().identity();
        result.multiply(b);
        result.multiply(a);
        // A acts first: (1, 1) moves to (5, 3), then B scales it to (1.25, 1.5).
        assertArrayEquals(new float[]{1.25f, 1.5f}, map(result, 1f, 1f), 1e-5f);

        MatrixStack copy = new MatrixStack();
        // Copies from the first stack into the second.
        MatrixStack.copy(result, copy);
        assertArrayEquals(result.getMatrix(), copy.getMatrix(), 0f);
    }
}

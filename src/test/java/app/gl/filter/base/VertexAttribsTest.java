/*
 * Reads back the texture coordinates that setExtraParams writes into VertexAttribs, for a window
 * inside the texture, for a full window turned 180, and for all-zero parameters.
 */
package app.gl.filter.base;

import static org.junit.Assert.assertArrayEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VertexAttribsTest {

    /**
     * Four vertices, each an (s, t) pair.
     */
    private static float[] coords(VertexAttribs attribs) {
        float[] out = new float[8];
        attribs.texCoords.position(0);
        attribs.texCoords.get(out);
        return out;
    }

    /** The generative compositor samples only the bounds window of its square texture. */
    @Test
    public void windowOfTheTextureAndBackToWhole() {
        VertexAttribs attribs = VertexAttribs.create();
        attribs.setExtraParams(100, 100, 10, 20, 50, 40, 0, 25, 20);
        // The window runs from x 10 to 10 + 50 = 60 and y 20 to 20 + 40 = 60 of 100, giving s
        // 0.1..0.6 and t 0.2..0.6.
        assertArrayEquals(new float[]{0.1f, 0.6f, 0.1f, 0.2f, 0.6f, 0.6f, 0.6f, 0.2f}, coords(attribs), 1e-5f);

        attribs.setExtraParams(100, 100, 0, 0, 100, 100, 180, 50, 50);
        // The full window at 180 gives the same corners as the default with both axes reversed.
        assertArrayEquals(new float[]{1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f}, coords(attribs), 1e-5f);

        attribs.setExtraParams(0, 0, 0, 0, 0, 0, 0, 0, 0);
        // All-zero parameters give back the default full-texture coordinates exactly.
        assertArrayEquals(new float[]{0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f}, coords(attribs), 0f);
    }
}

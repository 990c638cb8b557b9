/*
 * Robolectric test of EraserFilter's stroke interpolation: two far-apart points are filled with
 * intermediate dabs, takePoints drains them, and resetStroke starts a stroke that has no earlier
 * point to fill from.
 */
package prilaren.com.nft.shape.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EraserFilterTest {

    /** A fast stroke is filled in so that no gap between dabs exceeds 0.3 radius. */
    @Test
    public void strokeIsFilledBetweenPointsAndResetStartsANewOne() {
        EraserFilter filter = new EraserFilter();
        filter.setRadius(0.1f);
        filter.setScale(2f);
        filter.addPoint(new PointF(0.1f, 0.5f));
        filter.addPoint(new PointF(0.5f, 0.5f));
        List<PointF> dabs = filter.takePoints();
        // Maximum gap is radius / scale * 0.3 = 0.1 / 2 * 0.3 = 0.015, so the 0.4 span from x 0.1
        // to 0.5 needs at least about 27 dabs.
        float step = 0.1f / 2f * 0.3f;
        assertTrue(dabs.size() > 2);
        for (int i = 1; i < dabs.size(); i++) {
            assertTrue(dabs.get(i).x - dabs.get(i - 1).x <= step + 1e-4f);
        }
        // The last dab lands exactly on the final point instead of stopping short of it.
        assertEquals(0.5f, dabs.get(dabs.size() - 1).x, 0f);
        // takePoints hands over and clears the buffer, so a second call right after is empty.
        assertTrue(filter.takePoints().isEmpty());

        filter.resetStroke();
        filter.addPoint(new PointF(0.9f, 0.9f));
        // After the reset the new point is not joined to 0.5, so it yields one dab alone.
        assertEquals(1, filter.takePoints().size());
    }
}

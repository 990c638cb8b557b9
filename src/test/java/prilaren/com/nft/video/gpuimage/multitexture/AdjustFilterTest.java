/*
 * Robolectric tests of AdjustFilter.setAdjust. Named values from AdjustParams are written into the
 * slot that KEYS assigns to that name, clamped to -1..1. Every slot the params lack, and every
 * slot when params are null, is reset to 0.
 */
package prilaren.com.nft.video.gpuimage.multitexture;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import prilaren.com.nft.bean.adjust.AdjustParams;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdjustFilterTest {

    /**
     * A name's position in KEYS is its slot in values; an unknown name gives -1.
     */
    private static int index(String key) {
        return Arrays.asList(AdjustFilter.KEYS).indexOf(key);
    }

    /** A layer's values reach the pass by name, clamped to -1..1; unknown names are ignored. */
    @Test
    public void layerValuesByName() {
        AdjustParams p = new AdjustParams();
        p.values.put("brightness", 0.5f);
        // -3 is out of range and is clamped to -1.
        p.values.put("contrast", -3f);
        // A null value counts as 0 rather than failing.
        p.values.put("saturation", null);
        p.values.put("nonsense", 1f);
        AdjustFilter f = new AdjustFilter();
        f.setAdjust(p);
        assertEquals(0.5f, f.values[index("brightness")], 0f);
        assertEquals(-1f, f.values[index("contrast")], 0f);
        assertEquals(0f, f.values[index("saturation")], 0f);
        float sum = 0;
        for (float v : f.values) sum += Math.abs(v);
        // 0.5 + 1 + 0 = 1.5, so the unknown name reached no slot.
        assertEquals(1.5f, sum, 1e-6f);
    }

    /** The player reuses one filter for every layer: a value a layer lacks goes back to 0. */
    @Test
    public void nextLayerDoesNotInheritValues() {
        AdjustFilter f = new AdjustFilter();
        AdjustParams a = new AdjustParams();
        a.values.put("vignette", 0.8f);
        f.setAdjust(a);
        AdjustParams b = new AdjustParams();
        b.values.put("temp", -0.2f);
        // The second layer must not keep the first layer's vignette.
        f.setAdjust(b);
        assertEquals(0f, f.values[index("vignette")], 0f);
        assertEquals(-0.2f, f.values[index("temp")], 0f);
        // Null params clear every slot.
        f.setAdjust(null);
        assertEquals(0f, f.values[index("temp")], 0f);
    }
}

/*
 * Robolectric tests of FilterGroup2 chaining. A logging pass shows that each pass receives the
 * previous pass's output texture and the group's size, and that a null pass is left out. The blur
 * group shows that a nested two-pass radius filter takes the group's output size.
 */
package prilaren.com.nft.video.gpuimage;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.video.gpuimage.multitexture.BlurPassFilter;
import prilaren.com.nft.video.gpuimage.multitexture.BlurRadiusFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterGroup2Test {

    /**
     * A fake pass that records the texture and size it was drawn with and returns texture * 10, so
     * the final value counts how many passes ran.
     */
    private static class Step extends GpuFilter {
        final List<String> log;
        final String name;

        Step(List<String> log, String name) {
            this.log = log;
            this.name = name;
        }

        @Override
        public int drawFrame(int texture, FloatBuffer v, FloatBuffer t) {
            log.add(name + ":" + texture + "@" + width + "x" + height);
            return texture * 10;
        }
    }

    /** Each pass reads the previous pass's output, in the order the screens add them. */
    @Test
    public void passesRunInAddOrderAtTheGroupSize() {
        List<String> log = new ArrayList<>();
        FilterGroup2 group = new FilterGroup2();
        group.addFilter(new Step(log, "a"));
        // A null is handed in as a pass; the asserted size of 2 shows that it is not kept.
        group.addFilter(null);
        group.addFilter(new Step(log, "b"));
        group.setSize(720, 1280);
        int out = group.drawFrame(3, GlBuffers.FULL_VERTICES, GlBuffers.FULL_TEX_COORDS);
        // 3 goes into a, which returns 30; b gets 30 and returns 300.
        assertEquals(300, out);
        assertEquals("[a:3@720x1280, b:30@720x1280]", log.toString());
        assertEquals(2, group.size());
    }

    /** The "Blur" effect: a copy pass, then a two-pass blur whose passes share the group size. */
    @Test
    public void blurEffectGroupKeepsItsPassesAndSize() {
        FilterGroup2 group = new FilterGroup2();
        group.addFilter(new BlurPassFilter());
        BlurRadiusFilter radius = new BlurRadiusFilter(20f);
        group.addFilter(radius);
        // The size is set only on the group, so the nested passes must get it from the group.
        group.onOutputSizeChanged(1080, 1920);
        assertEquals(BlurPassFilter.class, group.get(0).getClass());
        // The radius filter is itself a group of two passes.
        assertEquals(2, radius.size());
        assertEquals(1920, radius.get(1).getOutputHeight());
        assertEquals(5f, radius.getTexelWidth(), 0f);
    }
}

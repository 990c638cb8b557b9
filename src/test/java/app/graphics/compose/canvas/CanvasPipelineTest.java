/*
 * Feeds CanvasPipeline a three-frame source and checks that updateFrame reports only frame changes
 * and that frames decoded once come back from the BitmapCache.
 */
package app.graphics.compose.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import image.bitmap.BitmapCache;
import lib.media.player.frames.Analytics;
import lib.media.player.frames.ShopManager;

@RunWith(RobolectricTestRunner.class)
public class CanvasPipelineTest {

    /** Three frames at 10 fps; counts decodes. */
    static class Frames implements ShopManager {
        /**
         * Counts decodeFrame calls, to tell fresh decodes from cache hits.
         */
        int decodes;

        public long id() { return 7; }
        public int srcW() { return 4; }
        public int srcH() { return 2; }
        /**
         * 300 ms and 3 frames at 10 fps: frame k covers k * 100 ms up to (k + 1) * 100 ms.
         */
        public long durationUs() { return 300_000; }
        public int frameCnt() { return 3; }
        public double frameRate() { return 10; }
        public Bitmap decodeFrame(int index) {
            decodes++;
            return Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        }
        public int timeUs2FrameIdx(long timeUs) { return Analytics.frameIndexAt(this, timeUs); }
    }

    @Test
    public void updateFrameReportsFrameChangesAndReusesCachedFrames() {
        Frames frames = new Frames();
        BitmapCache cache = new BitmapCache();
        CanvasPipeline pipeline = new CanvasPipeline(cache, frames);

        assertTrue(pipeline.updateFrame(0));
        assertFalse(pipeline.updateFrame(50_000));       // still frame 0
        assertTrue(pipeline.updateFrame(150_000));       // frame 1
        // Any time past the end clamps to frame 2.
        assertTrue(pipeline.updateFrame(10_000_000));    // clamped to the last frame
        assertTrue(pipeline.updateFrame(0));             // back to frame 0, from the cache
        // Frames 0, 1 and 2 were each decoded once; the return to frame 0 came from the cache.
        assertEquals(3, frames.decodes);
        // Three 4x2 ARGB_8888 bitmaps at 4 bytes a pixel: 3 * 8 * 4 = 96 bytes.
        assertEquals(3 * 4 * 2 * 4, cache.size());
    }
}

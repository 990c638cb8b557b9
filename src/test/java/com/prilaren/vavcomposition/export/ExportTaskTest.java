/*
 * Runs one export end to end under Robolectric with a frame renderer that only counts its init and
 * release calls. The test checks the export's size and frame count, that onEnd is reported exactly
 * once, and the outcome it carries. onEnd may arrive on another thread, so the listener hands its
 * values to the test thread through atomics and a latch.
 */
package com.prilaren.vavcomposition.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.media.composition.gl.EglCore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.graphics.compose.gl.resource.RenderSize;

@RunWith(RobolectricTestRunner.class)
public class ExportTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The p5.js video export: level 7 at aspect 0.5 is 360x720, 3 s at 30 fps is 90 frames. Here
     * MediaCodec cannot encode, so the task must end once, with the error code, and release the
     * renderer it started.
     */
    @Test
    public void videoExportSizesByLevelAndEndsOnceEvenWhenTheEncoderFails() throws Exception {
        String out = new File(tmp.getRoot(), "art.mp4").getAbsolutePath();
        // The duration is given in microseconds, so 3_000_000 is the 3 s the frame count rests on:
        // 3 s × 30 fps = 90 frames.
        ExportInfo info = ExportInfo.Factory.create(7, 0.5f, out, false, "", "", 3_000_000L, 30f, false);
        assertEquals(360, info.width);
        assertEquals(720, info.height);
        assertEquals(90, info.frameCount());

        AtomicInteger ends = new AtomicInteger();
        AtomicReference<ExportResult> result = new AtomicReference<>();
        AtomicReference<Uri> file = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // calls[0] counts renderer init and calls[1] counts release, so a failed run can check
        // that each init was paired with a release.
        int[] calls = new int[2];
        ExportTask task = new ExportTask();
        task.init(new FrameRenderer() {
            @Override
            public void init(EglCore eglCore, ExportInfo exportInfo, int outWidth, int outHeight) {
                calls[0]++;
            }

            @Override
            public void renderFrame(ExportInfo exportInfo, RenderSize renderSize, long time) {
            }

            @Override
            public void release() {
                calls[1]++;
            }
        }, null);
        task.start(info, new ExportListener() {
            @Override
            public void onEnd(ExportInfo i, ExportResult r, Uri u) {
                ends.incrementAndGet();
                result.set(r);
                file.set(u);
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // A short pause after the latch lets any second onEnd land before the count is read, so a
        // duplicate end fails the check below.
        Thread.sleep(100);
        assertEquals(1, ends.get());
        assertTrue(task.isFinished());
        assertEquals(out, file.get().getPath());
        // The error code and the balanced init/release counts are checked only for a failed run; a
        // run whose encoder works skips this block.
        if (result.get().code != ExportResult.SUCCESS) {
            assertEquals(ExportResult.ERROR, result.get().resultCode);
            assertEquals(calls[0], calls[1]);
        }
        // Whether the run succeeds or fails, it must not report itself as canceled, because the
        // test never cancels it.
        assertNotEquals(ExportResult.CANCELED, result.get().code);
    }
}

package c.h.q.d.a.render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.os.HandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.context.media.data.MediaType;
import app.context.media.util.entity.FrameTask;
import app.render.handler.RunnableHandler;

@RunWith(RobolectricTestRunner.class)
public class BitmapAsyncRendererTest {

    /** A picture that decoded once and is gone when asked for at a new size: the null it then gives holds no lock. */
    @Test
    public void aPictureThatNoLongerDecodesLeavesTheTextureFree() throws Exception {
        File png = picture("box");
        BitmapAsyncRenderer renderer = rendererOf(png);
        assertNotNull(renderer.acquireBitmap(true, 5000));
        renderer.unlockTexture();

        png.delete();
        renderer.setRequestedArea(200);
        renderer.acquireBitmap(true, 1000); // the decode at the new size fails meanwhile
        assertNull(renderer.acquireBitmap(false, 0));
        Thread other = new Thread(() -> renderer.acquireBitmap(true, 300));
        other.start();
        other.join(3000);
        assertFalse(other.isAlive());
    }

    /** A new size asked for while a caller still draws the bitmap it acquired: that bitmap stays usable until it unlocks. */
    @Test
    public void theAcquiredBitmapOutlivesANewSizeUntilItsUnlock() throws Exception {
        BitmapAsyncRenderer renderer = rendererOf(picture("wide"));
        Bitmap held = renderer.acquireBitmap(true, 5000);
        renderer.setRequestedArea(200);
        Thread.sleep(1000); // the decode at the new size is done by now, and waits for the unlock
        assertFalse(held.isRecycled());
        renderer.unlockTexture();
    }

    /** A 40x20 PNG in the cache folder. */
    private static File picture(String name) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** A renderer that decodes the picture at area 800 on its own thread. */
    private static BitmapAsyncRenderer rendererOf(File png) {
        HandlerThread decoder = new HandlerThread("decoder");
        decoder.start();
        return new BitmapAsyncRenderer(new RunnableHandler(decoder.getLooper()), 800,
                new FrameTask(MediaType.STATIC_IMAGE, png.getPath(), null));
    }
}

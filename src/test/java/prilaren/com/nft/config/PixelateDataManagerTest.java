/*
 * Saves pixelizer projects through the PixelateDataManager singleton and reads them back from its
 * JSON config on disk. The first test checks the written result bitmap, the stored block size and
 * that removal deletes the folder and the listing. The second clears the singleton through
 * reflection to act as an app restart, saves once more and checks the earlier project is still
 * listed.
 */
package prilaren.com.nft.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import app.context.AppContextHolder;
import prilaren.com.nft.bean.pixelate.MTPixelizerProject;

/** A pixelizer project saved through the app's file helpers, read back from disk and removed. */
@RunWith(RobolectricTestRunner.class)
public class PixelateDataManagerTest {

    @Before
    public void setUp() {
        // What App.onCreate does first: hand the application context to the helpers.
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void projectIsSavedReloadedAndRemoved() {
        PixelateDataManager manager = PixelateDataManager.getInstance();
        // The result is filled red and the original left blank; only the result's file size is
        // checked.
        Bitmap result = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.RED);
        Bitmap original = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);

        // Saves with a block size of 12, which must come back after reloading.
        MTPixelizerProject project = manager.addProject(result, original, 12f, true);
        File dir = new File(manager.getProjectDir(project));
        File resultFile = new File(dir, project.resultPath);
        assertTrue(resultFile.isFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Bounds-only decoding reads the stored width without loading pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resultFile.getPath(), o);
        assertEquals(8, o.outWidth);

        manager.loadProjects(); // from the JSON config on disk
        MTPixelizerProject loaded = null;
        // Finds the reloaded copy by id; if it is absent, loaded stays null and the next line
        // throws.
        for (MTPixelizerProject p : manager.getProjects()) if (p.id == project.id) loaded = p;
        assertEquals(12f, loaded.blockSize, 0f);

        assertTrue(manager.removeProject(loaded));
        // Removal deletes the project's folder as well as its entry.
        assertFalse(dir.exists());
        manager.loadProjects();
        for (MTPixelizerProject p : manager.getProjects()) assertFalse(p.id == project.id);
    }

    @Test
    public void savingFirstAfterARestartKeepsTheSavedProjects() throws Exception {
        Bitmap art = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        MTPixelizerProject saved = PixelateDataManager.getInstance().addProject(art, art, 1f, true);
        // Clearing the private static instance makes the next getInstance build a new manager, as
        // on a fresh start.
        Field instance = PixelateDataManager.class.getDeclaredField("instance"); // a new start of the app
        instance.setAccessible(true);
        instance.set(null, null);
        // Saving before any loadProjects is the case checked: the new manager must not overwrite
        // the earlier list.
        PixelateDataManager.getInstance().addProject(art, art, 1f, true); // the first thing it does
        PixelateDataManager.getInstance().loadProjects();
        boolean kept = false;
        // Accumulates over all listed projects whether the one saved before the restart is among
        // them.
        for (MTPixelizerProject p : PixelateDataManager.getInstance().getProjects()) kept |= p.id == saved.id;
        assertTrue("the project saved before the restart is still listed", kept);
    }
}

/*
 * Drives NewProjectActivity's banner-album list against the local MintServer. The test first taps
 * with the server stopped, then taps again with it running. waitFor polls the main looper while
 * download threads work. The test checks the failure toast, that no screen opens and no files are
 * left, and later the EditActivity launch with its project and the downloaded base.json. tearDown
 * stops the server and restores the resource base URL that starting it changes.
 */
package prilaren.com.nft.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import core.lib.server.ServerConfig;
import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.NewProjectActivity;
import prilaren.com.nft.bean.templatesAlbum.TemplatesAlbum;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.manager.album.TemplatesAlbumManager;
import prilaren.com.nft.utils.download.DownloadState;
import stubs.server.MintServer;

/** A template album in the new-project screen is downloaded from the resource server when tapped. */
@RunWith(RobolectricTestRunner.class)
public class TemplateDownloadTest {
    /**
     * Captured when the test instance is built, before any server starts, so tearDown can put it
     * back.
     */
    private final String resBase = ServerConfig.getInstance().getResBaseUrl(true);

    @After
    public void tearDown() {
        MintServer.stop();
        ServerConfig.getInstance().setResBaseUrl(resBase);
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 s in total. Idling
     * runs callbacks that background work posted. The final assert fails the test if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aFailedDownloadToastsAndATapAfterItDownloadsAndOpensTheAlbum() throws Exception {
        // the file host is down: the resource URL points at the stand-in's closed port
        MintServer.start();
        MintServer.stop();
        // the bundled banner album, not downloaded yet
        TemplatesAlbum album = TemplatesAlbumManager.getInstance().getBannerAlbums().get(0);
        // Marked failed and with its files deleted, so the tap must download it.
        album.downloadState = DownloadState.FAIL;
        FileUtils.deleteDir(album.getFileDir());

        NewProjectActivity screen = Robolectric.buildActivity(NewProjectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvBanner);
        waitFor(() -> list.getChildCount() > 0);

        list.getChildAt(0).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The failed download leaves no album directory.
        assertTrue(!new File(album.getFileDir()).exists());

        MintServer.start();
        Thread.sleep(1100); // the click guard ignores a second tap within a second
        list.getChildAt(0).performClick();
        // peek leaves the intent queued, so the get on the next line still returns it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        // The launch carries template type 3 and a project id that DataManager can resolve.
        assertEquals(3, started.getIntExtra("templateType", -1));
        assertNotNull(DataManager.getInstance().findProject(started.getLongExtra("projectId", 0)));
        // The path is joined without a separator, so getFileDir() must end with one.
        assertTrue(new File(album.getFileDir() + "base.json").isFile());
    }
}

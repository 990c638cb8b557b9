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
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

/** A template album in the new-project screen is downloaded from the resource server when tapped. */
@RunWith(RobolectricTestRunner.class)
public class TemplateDownloadTest {
    private final String resBase = ServerConfig.getInstance().getResBaseUrl(true);
    private HttpServer server;
    private volatile boolean serverUp;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        ServerConfig.getInstance().setResBaseUrl(resBase);
    }

    private static byte[] albumZip(String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + "/base.json"));
            zip.write("{\"w\":300,\"h\":200,\"ls\":[]}".getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aServerErrorToastsAndATapAfterItDownloadsAndOpensTheAlbum() throws Exception {
        String name = "album" + System.nanoTime();
        byte[] zip = albumZip(name);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean ok = serverUp && ex.getRequestURI().getPath().endsWith("/unipixel/templatesAlbum/project/" + name + ".zip");
            ex.sendResponseHeaders(ok ? 200 : 500, ok ? zip.length : -1);
            if (ok) ex.getResponseBody().write(zip);
            ex.close();
        });
        server.start();
        ServerConfig.getInstance().setResBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");

        TemplatesAlbum album = new TemplatesAlbum();
        album.name = name;
        album.width = 300;
        album.height = 200;
        album.preview = name + ".png";
        album.templateType = 3;
        TemplatesAlbumManager.getInstance().getBannerAlbums().add(0, album);

        NewProjectActivity screen = Robolectric.buildActivity(NewProjectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvBanner);
        waitFor(() -> list.getChildCount() > 0);

        list.getChildAt(0).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(!new File(album.getFileDir()).exists());

        serverUp = true;
        Thread.sleep(1100); // the click guard ignores a second tap within a second
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("templateType", -1));
        assertNotNull(DataManager.getInstance().findProject(started.getLongExtra("projectId", 0)));
        assertTrue(new File(album.getFileDir() + "base.json").isFile());
        TemplatesAlbumManager.getInstance().getBannerAlbums().remove(album);
    }
}

package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import core.lib.server.ServerConfig;
import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.NewProjectActivity;
import prilaren.com.nft.activity.mint.poster.MTPosterEditActivity;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.view.mint.CreateTemplatesAdapter;
import prilaren.com.nft.utils.prefs.PrefsManager;

/** Template albums: a poster row item on the Create tab downloads its album zip and opens the poster editor on it; its result goes back to the hub. */
@RunWith(RobolectricTestRunner.class)
public class TemplateAlbumTest {

    @Test
    public void posterAlbumIsDownloadedAndOpensInThePosterEditor() throws Exception {
        // the resource server with the album's zip (one template file at its root)
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("template_edit_1.json"));
            z.write("{\"templateId\":1,\"width\":1080,\"height\":1350,\"elements\":[]}".getBytes("UTF-8"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/unipixel/templatesAlbum/project/poster_1.zip", ex -> {
            ex.sendResponseHeaders(200, zip.size());
            ex.getResponseBody().write(zip.toByteArray());
            ex.close();
        });
        // a photo-editor album (memes): its base.json with no layers
        ByteArrayOutputStream memes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(memes)) {
            z.putNextEntry(new ZipEntry("base.json"));
            z.write("{\"w\":1080,\"h\":1080,\"ls\":[]}".getBytes("UTF-8"));
        }
        server.createContext("/unipixel/templatesAlbum/project/memes_1.zip", ex -> {
            ex.sendResponseHeaders(200, memes.size());
            ex.getResponseBody().write(memes.toByteArray());
            ex.close();
        });
        server.start();
        String base = ServerConfig.getInstance().getResBaseUrl(true);
        try {
            ServerConfig.getInstance().setResBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowFirstPermissionHint", true);
            MTMainActivity main = Robolectric.buildActivity(MTMainActivity.class).setup().get();
            clickRow(main, "Posters");

            Intent next = null;
            for (int i = 0; i < 500 && next == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(main).getNextStartedActivity();
            }
            assertNotNull("the editor opens once the album is downloaded", next);
            assertEquals(MTPosterEditActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(1, next.getIntExtra("projectId", -1));
            MTPosterEditActivity editor = Robolectric.buildActivity(MTPosterEditActivity.class, next).setup().get();
            for (int i = 0; i < 500 && !editor.isFinishing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("the downloaded template loads", false, editor.isFinishing());

            // The poster editor's saved result (drawn on GL) comes back to the hub as a new photo-editor project.
            android.graphics.Bitmap poster = android.graphics.Bitmap.createBitmap(40, 50, android.graphics.Bitmap.Config.ARGB_8888);
            String saved = com.prilaren.utils.FileUtils.getDirPath("rs") + "poster_result.png";
            com.prilaren.utils.FileUtils.saveBitmap(poster, saved);
            shadowOf(main).receiveResult(next, android.app.Activity.RESULT_OK, new Intent().putExtra("imagePath", saved));
            Intent edit = shadowOf(main).getNextStartedActivity();
            assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
            assertNotNull(DataManager.getInstance().findProject(edit.getLongExtra("projectId", -1)));

            // The memes row downloads its album and opens it in the photo editor.
            clickRow(main, "Memes");
            Intent meme = null;
            for (int i = 0; i < 500 && meme == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                meme = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(EditActivity.class.getName(), meme.getComponent().getClassName());
            assertEquals(2, meme.getIntExtra("templateType", -1));
        } finally {
            ServerConfig.getInstance().setResBaseUrl(base);
            server.stop(0);
        }
    }

    // A row's more arrow opens the templates page scrolled to that row's section.
    @Test
    public void moreOpensTheTemplatesAtTheRowsSection() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowFirstPermissionHint", true);
        MTMainActivity main = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        ((ViewGroup) row(main, "Memes").getParent()).getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewProjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("templateType", -1));
        NewProjectActivity page = Robolectric.buildActivity(NewProjectActivity.class, next).setup().get();
        View memes = page.findViewById(R.id.llMemes), scroll = (View) memes.getParent().getParent();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            scroll.computeScroll(); // the smooth scroll's frames (nothing draws here)
        }
        assertTrue(memes.getTop() > 0);
        assertEquals(memes.getTop(), scroll.getScrollY());
    }

    /** Taps the first template of the Create tab's row with the title. */
    private static void clickRow(MTMainActivity main, String title) throws InterruptedException {
        RecyclerView row = row(main, title);
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1000, 400);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** The Create tab's row with the title. */
    private static RecyclerView row(MTMainActivity main, String title) throws InterruptedException {
        RecyclerView row = null;
        for (int i = 0; i < 500 && row == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (RecyclerView rv : DraftReopenTest.findAll(main.getWindow().getDecorView(), RecyclerView.class)) {
                ViewGroup section = (ViewGroup) rv.getParent();
                if (rv.getAdapter() instanceof CreateTemplatesAdapter
                        && title.contentEquals(((TextView) section.getChildAt(0)).getText())) row = rv;
            }
        }
        return row;
    }
}

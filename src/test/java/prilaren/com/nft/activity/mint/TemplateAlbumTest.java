/*
 * Drives the Create tab of the main screen against the stub resource server. One test scrolls to
 * each template row, waits for its first preview, taps it and checks which editor opens and what
 * the downloaded album gave it. For a poster row it also feeds a saved poster back to the hub. A
 * second test checks that a row's more arrow opens the templates page scrolled to that row's
 * section. A third binds a recycled adapter holder to an item with no album. tapFirstItem and row
 * do the scrolling, finding and polling for these tests.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import core.lib.server.ServerConfig;
import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.NewProjectActivity;
import prilaren.com.nft.activity.mint.poster.MTPosterEditActivity;
import prilaren.com.nft.adapter.BaseViewHolder;
import prilaren.com.nft.bean.CreatePageTemplate;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.templatesAlbum.TemplatesAlbum;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.PosterTemplateManager;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.view.mint.CreateTemplatesAdapter;
import prilaren.com.nft.utils.prefs.PrefsManager;
import stubs.server.MintServer;

/** Template albums: each row item on the Create tab shows its preview and downloads its album zip from the resource server and opens its editor on it; a poster's result goes back to the hub. */
@RunWith(RobolectricTestRunner.class)
public class TemplateAlbumTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachAlbumOfTheCreateTabIsDownloadedAndOpensItsEditorOnItsTemplate() throws Exception {
        // Saved so the finally block can put the resource base URL back after the stub server run.
        String base = ServerConfig.getInstance().getResBaseUrl(true);
        MintServer.start();
        try {
            // Storage permissions are granted and the first-permission hint is marked as shown
            // before the main screen is built.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowFirstPermissionHint", true);
            // visible() attaches the window, so the decor view below can be drawn into a canvas.
            MTMainActivity main = Robolectric.buildActivity(MTMainActivity.class).setup().visible().get();
            MintFlowTest.tap(main.findViewById(R.id.rl_btn_create));
            // no frames are drawn here: a few drawn by hand let the pager's scroll onto Create run
            android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
            // 60 rounds of 16 ms advance the clock by about 960 ms, with one hand-drawn frame
            // after each.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                main.getWindow().getDecorView().draw(frame);
            }

            // The poster rows (Posters, Graffiti) open the poster editor on the album's template, unzipped under its id.
            String[] posterRows = {"Posters", "Graffiti"};
            // The expected project id is the row's 1-based position in posterRows: Posters gives 1
            // and Graffiti gives 2. The album is unzipped into the template directory of that id.
            for (int id = 1; id <= posterRows.length; id++) {
                Intent next = tapFirstItem(main, posterRows[id - 1]);
                assertNotNull(posterRows[id - 1] + ": the editor opens once the album is downloaded", next);
                assertEquals(MTPosterEditActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(id, next.getIntExtra("projectId", -1));
                assertTrue(new File(PosterTemplateManager.getInstance().getTemplateDir(id), "bg.png").isFile());
                MTPosterEditActivity editor = Robolectric.buildActivity(MTPosterEditActivity.class, next).setup().get();
                // Polls up to 500 times 10 ms, stopping early if the editor finishes or once its
                // image button has a click listener.
                for (int i = 0; i < 500 && !editor.isFinishing() && !editor.findViewById(R.id.btnImage).hasOnClickListeners(); i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals("the downloaded template loads", false, editor.isFinishing());
                // Only the first poster row goes on to test the result path back to the hub.
                if (id == 1) {
                    // The poster editor's saved result (drawn on GL) comes back to the hub as a new photo-editor project.
                    android.graphics.Bitmap poster = android.graphics.Bitmap.createBitmap(40, 50, android.graphics.Bitmap.Config.ARGB_8888);
                    String saved = com.prilaren.utils.FileUtils.getDirPath("rs") + "poster_result.png";
                    com.prilaren.utils.FileUtils.saveBitmap(poster, saved);
                    // receiveResult hands RESULT_OK and the saved path to the hub's result
                    // handling. The hub must then start the photo editor on a project that
                    // DataManager can find.
                    shadowOf(main).receiveResult(next, android.app.Activity.RESULT_OK, new Intent().putExtra("imagePath", saved));
                    Intent edit = shadowOf(main).getNextStartedActivity();
                    assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
                    assertNotNull(DataManager.getInstance().findProject(edit.getLongExtra("projectId", -1)));
                }
            }

            // The other rows open the photo editor on a new project holding the album's layer (its 8x8 picture).
            String[] rows = {"Pixel", "Memes", "Banners"};
            // Parallel to rows: Pixel expects templateType 3, Memes 2 and Banners 3.
            int[] types = {3, 2, 3};
            for (int i = 0; i < rows.length; i++) {
                Intent edit = tapFirstItem(main, rows[i]);
                assertNotNull(rows[i] + ": the editor opens once the album is downloaded", edit);
                assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
                assertEquals(types[i], edit.getIntExtra("templateType", -1));
                Project project = DataManager.getInstance().findProject(edit.getLongExtra("projectId", -1));
                assertEquals(1, project.layers.size());
                // decodeBounds reads only the image size, and the album's picture must be 8 px
                // wide.
                assertEquals(8, BitmapUtils.decodeBounds(project.layers.get(0).getImagePath(project.id)).outWidth);
            }
        } finally {
            // Runs even when an assertion fails, so no later test finds the server still running
            // or the resource URL changed.
            MintServer.stop();
            ServerConfig.getInstance().setResBaseUrl(base);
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
        // The more arrow is the section's second child; row() reads the section's first child as
        // its title.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewProjectActivity.class.getName(), next.getComponent().getClassName());
        // From the more arrow, the Memes row asks for templateType 4.
        assertEquals(4, next.getIntExtra("templateType", -1));
        NewProjectActivity page = Robolectric.buildActivity(NewProjectActivity.class, next).setup().get();
        // The view that scrolls is the Memes section's grandparent.
        View memes = page.findViewById(R.id.llMemes), scroll = (View) memes.getParent().getParent();
        RecyclerView poster = page.findViewById(R.id.rvPoster), pixel = page.findViewById(R.id.rvPixel);
        // The rows above Memes must be filled first, or the Memes section's top would still move
        // as they grow.
        CharacterEditorTest.waitFor("the rows above are filled", () -> poster.getAdapter().getItemCount() > 0 && pixel.getAdapter().getItemCount() > 0);
        // 20 rounds of 100 ms; computeScroll advances the smooth scroll by hand, since nothing is
        // drawn in this test.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            scroll.computeScroll(); // the smooth scroll's frames (nothing draws here)
        }
        assertTrue(memes.getTop() > 0);
        // The page has scrolled so that the Memes section sits at the top: its offset is above 0
        // and equals the scroll position.
        assertEquals(memes.getTop(), scroll.getScrollY());
    }

    @Test
    public void anItemWithoutAnAlbumReportsNoneAfterItsHolderShowedOne() {
        CreatePageTemplate page = new CreatePageTemplate();
        page.type = 2;
        // Two ids but only the Neon album is passed to setData, so position 1 (Retro) has no
        // album.
        page.templateIds = Arrays.asList("Neon", "Retro");
        TemplatesAlbum neon = new TemplatesAlbum();
        neon.name = "Neon";
        neon.preview = "Neon.webp";
        neon.width = 100;
        neon.height = 100;
        CreateTemplatesAdapter adapter = new CreateTemplatesAdapter();
        adapter.setData(page, Collections.singletonList(neon));
        // Starts as neon, so a null afterwards proves the listener ran and received no album; a
        // listener that never ran would leave neon and fail the assertion.
        TemplatesAlbum[] clicked = {neon};
        adapter.setOnTemplateClickListener((type, name, isPro, album) -> clicked[0] = album);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // One holder of view type 0 is bound first to position 0 and then reused for position 1.
        BaseViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // the same holder is recycled for the item that has no album
        adapter.bindViewHolder(holder, 1);
        // The click comes after the rebind, so it must report the second item's missing album, not
        // Neon.
        holder.itemView.performClick();
        assertNull(clicked[0]);
    }

    /** Scrolls the Create tab to the row with the title, taps its first template and waits for the screen it starts. */
    private static Intent tapFirstItem(MTMainActivity main, String title) throws InterruptedException {
        // Polls for the row first; a null row here throws when its parent chain is walked.
        RecyclerView row = row(main, title);
        View v = row;
        int top = 0;
        // Adds up each view's top offset up to the first ScrollView ancestor, which gives the
        // row's position in the scroll content. For example, a row 40 px into a section that sits
        // 300 px down yields 340.
        for (; !(v instanceof ScrollView); v = (View) v.getParent()) top += v.getTop();
        // Scrolling there lets the RecyclerView lay out its first holder, which the following
        // lines need.
        v.scrollTo(0, top);
        shadowOf(Looper.getMainLooper()).idle();
        // its preview from the resource server is shown, fitted to the item's picture (not the 16 px placeholder)
        ImageView picture = row.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivImage);
        CharacterEditorTest.waitFor(title + ": its preview is shown", () -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicHeight() == picture.getHeight());
        MintFlowTest.tap(row.findViewHolderForAdapterPosition(0).itemView);
        Intent next = null;
        // Polls up to 500 times 20 ms. It returns null if no activity was started, and the callers
        // assert non-null.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(main).getNextStartedActivity();
        }
        return next;
    }

    /** The Create tab's row with the title. */
    private static RecyclerView row(MTMainActivity main, String title) throws InterruptedException {
        // Rescans the whole view tree on each of up to 500 rounds 20 ms apart and returns null if
        // no row ever matches.
        RecyclerView row = null;
        for (int i = 0; i < 500 && row == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (RecyclerView rv : DraftReopenTest.findAll(main.getWindow().getDecorView(), RecyclerView.class)) {
                // Each RecyclerView's parent is its section. The title cast is reached only for
                // CreateTemplatesAdapter rows, because the adapter check comes first.
                ViewGroup section = (ViewGroup) rv.getParent();
                if (rv.getAdapter() instanceof CreateTemplatesAdapter
                        && title.contentEquals(((TextView) section.getChildAt(0)).getText())) row = rv;
            }
        }
        return row;
    }
}

/*
 * Tests the new-project screen's ways into the editor and a few of its other paths, each on a real
 * MediaStore row, the data manager and the activities Robolectric builds. Picking a gallery photo,
 * a fill canvas or a template must start the editor with a stored project of the expected size and
 * layers, and the editor must open it with one child in its container. A deleted photo is refused
 * with a toast, a caller that asks for a result gets the photo's path back instead of the editor,
 * and the album strip opens again after it is closed. The helpers await, galleryPhoto and
 * pickNewestPhoto are shared with other tests. The click guard is reset before each test and
 * before every tap that follows another within its window.
 */
package prilaren.com.nft.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;


import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.prilaren.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.Supplier;

import core.lib.server.ServerConfig;
import prilaren.com.nft.activity.mint.CharacterEditorTest;
import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.mint.MintFlowTest;
import prilaren.com.nft.adapter.templatesAlbum.TemplatesAlbumAdapter;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.clickguard.FreshClicks;
import prilaren.com.nft.bean.templatesAlbum.TemplatesAlbum;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.edit.ColorHistory;
import prilaren.com.nft.utils.prefs.PrefsManager;
import stubs.server.MintServer;

@RunWith(RobolectricTestRunner.class)
public class NewProjectTest {

    @Before
    public void freshClicks() throws Exception {
        // Clears the click guard left over from an earlier test.
        FreshClicks.reset();
    }

    /** Idles the main looper until the background work it waits on has posted back. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // Each round moves the looper's clock 50 ms, running what has come due, then sleeps 10 ms
        // of real time so background threads can move on. After 200 rounds, about 10 s of looper
        // time and 2 s of sleep, it fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            // A null result means not ready yet; the first non-null result is returned.
            if (v != null) return v;
            Thread.sleep(10);
        }
        // Thrown as an AssertionError so JUnit reports a failed test, not an error.
        throw new AssertionError("timed out");
    }

    /** A photo in the device's gallery, as the camera app stores it: its MediaStore row and its file. */
    static String galleryPhoto(int w, int h) {
        Application app = RuntimeEnvironment.getApplication();
        // Without these grants the screen cannot read the gallery and its grid stays empty.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues values = new ContentValues();
        // The nanoTime suffix gives each call its own name, so repeated calls in one test add new
        // rows.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + System.nanoTime() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Filed under DCIM/Camera, the photo lands in the Camera album as well as All.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String photo;
        // The DATA column gives the file path the MediaStore picked for the row; the bitmap is
        // written there so row and file agree.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            photo = c.getString(0);
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        FileUtils.saveBitmap(b, photo);
        return photo;
    }

    /** The new-project screen and a tap on the newest photo of its grid (after template, canvas and camera). */
    static NewProjectActivity pickNewestPhoto(Intent toNew) throws Exception {
        NewProjectActivity np = Robolectric.buildActivity(NewProjectActivity.class, toNew).setup().get();
        RecyclerView grid = np.findViewById(R.id.rvFileItem);
        // The gallery is read in the background, so each round lays the grid out again until the
        // holder exists.
        await(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            return grid.findViewHolderForAdapterPosition(3);
        }).itemView.performClick();
        return np;
    }

    @Test
    public void pictureOfTheGalleryOpensInTheEditor() throws Exception {
        galleryPhoto(4000, 3000); // larger than CanvasSize.MAX_SIZE (1920 here)
        MTMainActivity main = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_btn_create_work).performClick(); // the Create tab's "create work"
        Intent toNew = shadowOf(main).getNextStartedActivity();
        assertEquals(NewProjectActivity.class.getName(), toNew.getComponent().getClassName());
        NewProjectActivity np = pickNewestPhoto(toNew);
        // The editor starts after the picture is prepared in the background, so this polls for it.
        Intent edit = await(() -> shadowOf(np).getNextStartedActivity());
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // Once the editor is started, the new-project screen finishes itself.
        assertTrue(np.isFinishing());
        Project project = DataManager.getInstance().findProject(edit.getLongExtra("projectId", -1));
        assertEquals(1, project.layers.size());
        Layer layer = project.layers.get(0); // the photo fitted into the canvas, and its one layer filling it
        // 4000 by 3000 is scaled by 1920 / 4000 = 0.48 to 1920 by 1440, and the layer sits at the
        // origin with that same size.
        assertEquals("1920x1440 0.0,0.0 1920x1440", project.width + "x" + project.height + " " + layer.x + "," + layer.y + " " + layer.width + "x" + layer.height);

        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        assertFalse(editor.isFinishing());
        assertEquals(1, editor.binding.container.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        View canvas = editor.binding.videoTextureView; // the layer's frame covers the canvas on screen
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        // Left, top, right and bottom of the layer's frame match the canvas's place in the window
        // within 1.5 px.
        assertArrayEquals(new float[]{at[0], at[1], at[0] + canvas.getWidth(), at[1] + canvas.getHeight()}, EditActivityTest.frameRect(editor, layer), 1.5f);

        galleryPhoto(120, 80); // a picture no larger than MAX_SIZE keeps its own size
        FreshClicks.reset();
        // The same intent opens the screen again; the reset lets this tap count though it follows
        // the last one closely.
        NewProjectActivity again = pickNewestPhoto(toNew);
        Project small = DataManager.getInstance().findProject(await(() -> shadowOf(again).getNextStartedActivity()).getLongExtra("projectId", -1));
        Layer whole = small.layers.get(0);
        // 120 by 80 is within the 1920 limit, so the canvas and layer keep that size unscaled.
        assertEquals("120x80 0.0,0.0 120x80", small.width + "x" + small.height + " " + whole.x + "," + whole.y + " " + whole.width + "x" + whole.height);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen: the fills are tapped where they lie
    public void fillCanvasOfTheNewProjectScreenOpensInTheEditor() throws Exception {
        // Seeds the colour history so its row's first entry is blue.
        ColorHistory.getInstance().addColor(Color.BLUE); // a colour the user picked before
        // Kept so the finally block can restore the base URL for later tests.
        String base = ServerConfig.getInstance().getResBaseUrl(true);
        MintServer.start(); // the stand-in's /res/ serves the fills and their thumbnails from stubs/res/fill
        try {
            // the first gradient (orange over purple), pattern (green and white checks) and texture (magenta)
            int[] rows = {R.id.rvGradient, R.id.rvPattern, R.id.rvTexture};
            // Each entry is the pixel at (0, 0) expected from the first cell of the matching row.
            int[] fills = {0xFFFF9500, Color.GREEN, Color.MAGENTA};
            for (int i = 0; i < 3; i++) {
                Intent toNew = new Intent(RuntimeEnvironment.getApplication(), NewProjectActivity.class).putExtra("willShowCollage", true);
                NewProjectActivity np = Robolectric.buildActivity(NewProjectActivity.class, toNew).setup().get();
                MintFlowTest.tap(np.findViewById(R.id.tvCanvas));
                // A second of looper time lets the switch to the canvas page run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                np.findViewById(R.id.pageFragment).computeScroll(); // the page's slide ends (drawing would step it)
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(np.findViewById(R.id.tvCanvas).isSelected());
                View canvas = np.canvasFragment.getView();
                ImageView preview = canvas.findViewById(R.id.ivCanvas);
                // Only the first round checks the history colour; the later rounds go straight to
                // their row.
                if (i == 0) { // the colour picked before is in the history row and colours the canvas
                    FreshClicks.reset();
                    MintFlowTest.tap(((ViewGroup) canvas.findViewById(R.id.llLeftColor)).getChildAt(0));
                    assertEquals(Color.BLUE, ((ColorDrawable) preview.getBackground()).getColor());
                }
                RecyclerView row = canvas.findViewById(rows[i]);
                // Rows fill from downloaded lists, so the test waits for a first child.
                CharacterEditorTest.waitFor("the row is filled", () -> row.getChildCount() > 0);
                View cell = row.getChildAt(0);
                ImageView thumb = cell.findViewById(R.id.ivShow);
                int fill = fills[i];
                // fill is copied into a local so the lambda can capture it.
                CharacterEditorTest.waitFor("the cell shows its thumbnail", () -> thumb.getDrawable() instanceof RoundedDrawable
                        && ((RoundedDrawable) thumb.getDrawable()).getSourceBitmap().getPixel(0, 0) == fill);
                assertTrue(thumb.getWidth() > 0);
                // a tap downloads the fill (its cell shows the download mark until it is on the phone; on loopback it may
                // be there already when the tap returns), the next picks it
                FreshClicks.reset();
                MintFlowTest.tap(cell);
                View progress = cell.findViewById(R.id.progressContainer);
                // Waits for GONE rather than for the mark to show, since on loopback the download
                // may end before the tap returns.
                CharacterEditorTest.waitFor("the fill is downloaded", () -> progress.getVisibility() == View.GONE);
                FreshClicks.reset();
                MintFlowTest.tap(cell);
                // The cell is read from the row again, as the adapter may have rebound it after
                // the pick.
                assertEquals(View.VISIBLE, row.getChildAt(0).findViewById(R.id.ivSelect).getVisibility());
                // and the preview shows that fill over all of the canvas
                Drawable shown = preview.getDrawable();
                assertEquals(fill, ((BitmapDrawable) shown).getBitmap().getPixel(0, 0));
                // The drawable's bounds equal the preview's size, so the fill covers the whole
                // canvas.
                assertTrue(preview.getWidth() > 0 && shown.getBounds().width() == preview.getWidth() && shown.getBounds().height() == preview.getHeight());
                shadowOf(Looper.getMainLooper()).idle();
                FreshClicks.reset();
                MintFlowTest.tap(canvas.findViewById(R.id.ivDone));

                // The editor starts after the canvas picture is saved in the background, so this
                // polls for it.
                Intent edit = await(() -> shadowOf(np).getNextStartedActivity());
                assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
                Project project = DataManager.getInstance().findProject(edit.getLongExtra("projectId", -1));
                assertEquals(1, project.layers.size()); // a filled canvas is a picture layer, a transparent one only the background
                assertEquals(project.width, project.height); // no size picked: square
                // Reads the layer's stored picture back from disk and checks its first pixel is
                // the fill.
                assertEquals(fill, BitmapFactory.decodeFile(project.layers.get(0).getImagePath(project.id)).getPixel(0, 0)); // its picture is the fill
                EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
                assertEquals(1, editor.binding.container.getChildCount());
            }
        } finally {
            // Runs even when an assertion fails, so the server does not outlive this test.
            MintServer.stop();
            ServerConfig.getInstance().setResBaseUrl(base);
        }
    }

    @Test
    public void templateOfTheNewProjectScreenOpensInTheEditor() throws Exception {
        TemplatesAlbum album = new TemplatesAlbum();
        album.name = "m" + System.nanoTime();
        // The album's folder holds both the layer picture and its base.json.
        FileUtils.saveBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), album.getFileDir() + "a.png");
        // A 300 by 100 template with one picture layer, so the project's aspect ratio is 3.
        FileUtils.writeString("{\"w\":300,\"h\":100,\"ls\":[{\"t\":0,\"img\":\"a.png\",\"r\":[0,0,0.5,1]}]}", album.getFileDir() + "base.json");
        // Index 1 opens the screen on its Templates tab, as checked next.
        Intent toNew = new Intent(RuntimeEnvironment.getApplication(), NewProjectActivity.class).putExtra("index", 1);
        NewProjectActivity np = Robolectric.buildActivity(NewProjectActivity.class, toNew).setup().get();
        assertTrue(np.findViewById(R.id.tvTemplates).isSelected());
        RecyclerView memes = np.templatesFragment.getView().findViewById(R.id.rvMemes);
        // The albums' config lists are not among the app's assets here: the memes list gets one album as if loaded.
        ((TemplatesAlbumAdapter) memes.getAdapter()).setTemplates(Collections.singletonList(album));
        // A 1080 by 400 box is enough to create the first album's view holder.
        memes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        memes.layout(0, 0, 1080, 400);
        memes.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Read at once, without await: the template path is expected to start the editor within
        // the click.
        Intent edit = shadowOf(np).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        Project project = DataManager.getInstance().findProject(edit.getLongExtra("projectId", -1));
        // Only the ratio is checked, 300 / 100 = 3 within 0.01, as the canvas size may be scaled.
        assertEquals(3f, (float) project.width / project.height, 0.01f);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        assertEquals(1, editor.binding.container.getChildCount());
    }

    @Test
    public void aGonePictureIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File(galleryPhoto(30, 30)).delete(); // still listed by the gallery
        NewProjectActivity np = pickNewestPhoto(new Intent(app, NewProjectActivity.class));
        // Idling runs the work the pick posted, which shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(np.getString(R.string.photo_been_deleted), ShadowToast.getTextOfLatestToast());
        assertFalse(np.isFinishing());
        // Null means the editor was never started.
        assertNull(shadowOf(np).getNextStartedActivity());
    }

    @Test
    public void aCallerMayTakeThePictureBack() throws Exception {
        String photo = galleryPhoto(30, 30);
        // With finishHandlerCode set, the screen hands the pick back to its caller instead of
        // opening the editor.
        NewProjectActivity pick = pickNewestPhoto(new Intent(RuntimeEnvironment.getApplication(), NewProjectActivity.class)
                .putExtra("finishHandlerCode", 1));
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(photo, shadowOf(pick).getResultIntent().getStringExtra("imagePath"));
        assertNull(shadowOf(pick).getNextStartedActivity());
    }

    /** The album strip opens again once closed (closing leaves it GONE), its albums side by side, and a tap picks one. */
    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen: the albums are tapped where they lie
    public void theAlbumStripOpensAgainAfterItIsClosed() throws Exception {
        galleryPhoto(30, 30);
        // Marks the strip's guide as seen so it does not show over the strip and take the taps.
        PrefsManager.getInstance().getDefaultStore().putBoolean("isGuideReorderFolds", false); // its one-time guide seen
        NewProjectActivity np = Robolectric.buildActivity(NewProjectActivity.class).setup().get();
        RecyclerView albums = np.findViewById(R.id.rvFileKind);
        // Albums are read in the background; tapping before they are listed would open an empty
        // strip.
        CharacterEditorTest.waitFor("the albums are read", () -> albums.getAdapter().getItemCount() > 0);
        for (int i = 0; i < 3; i++) { // open, close, open
            FreshClicks.reset();
            MintFlowTest.tap(np.findViewById(R.id.tvAlbum));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(np.findViewById(R.id.rlFileKind).isShown());
        assertEquals(2, albums.getChildCount()); // All and Camera, both on screen
        for (int i = 0; i < 2; i++) {
            View name = albums.getChildAt(i);
            // Each album name has a height and ends within the strip's width, so both lie side by
            // side and uncut.
            assertTrue(name.getHeight() > 0 && name.getRight() <= albums.getWidth());
        }
        // The second child is the Camera album, holding the photo added above.
        View camera = albums.getChildAt(1);
        FreshClicks.reset();
        MintFlowTest.tap(camera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.view_select_line).getVisibility()); // picked
        assertFalse(np.findViewById(R.id.rlFileKind).isShown()); // and the strip closes
    }
}

/*
 * Robolectric tests of the poster editor. Each test writes a template JSON named
 * template_edit_<id>.json into the directory PosterTemplateManager gives for that id, then starts
 * MTPosterEditActivity with the id as "projectId". Because the editor builds its views and render
 * core asynchronously, each test then polls by sleeping and draining the main looper until the
 * expected state appears. openPosterWithOneBox builds a one-box template and hands the canvas a
 * surface, and the picker, undo, save-to-hub, drag and reload tests all start from it. Undo state
 * is read from the EditHistory3 singleton, and render-core threads are counted by name.
 */
package prilaren.com.nft.activity.mint.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;
import com.prilaren.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.nft.activity.mint.MtMediaSelectActivity;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.mint.MTMainActivity;
import org.robolectric.annotation.Config;
import prilaren.com.nft.activity.mint.MintFlowTest;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.PosterTemplateManager;
import prilaren.com.nft.edit.EditHistory3;
import prilaren.com.nft.bean.posterTemplate.PosterProject;
import prilaren.com.nft.bean.posterTemplate.clip.ClipBase;
import prilaren.com.nft.bean.posterTemplate.clip.ImageBoxClip;
import prilaren.com.nft.bean.posterTemplate.clip.VisibilityParams;
import prilaren.com.nft.view.mint.poster.ClipEditCallback;
import prilaren.com.nft.view.mint.poster.PosterClipView;
import com.prilaren.vavcomposition.utils.entity.Area;

/**
 * Posters: the editor opens the template album unzipped under its id (as the hub's album download leaves it).
 * The poster is drawn on the GL render core; the tests check the state the editor keeps (the image box's picture,
 * the undo history) and the saved result the hub receives.
 */
@RunWith(RobolectricTestRunner.class)
public class MTPosterEditActivityTest {

    /**
     * With the empty element list the editor still opens. Its image button then starts the media
     * picker for a result.
     */
    @Test
    public void downloadedTemplateOpensAndImageAsksThePickerForOnePicture() throws Exception {
        // The application context is set before the template manager and file helpers are used, as
        // the other template-writing tests also do.
        AppContext.init(RuntimeEnvironment.getApplication());
        int id = 7;
        File dir = new File(PosterTemplateManager.getInstance().getTemplateDir(id));
        dir.mkdirs();
        // The JSON is written under the exact name the editor looks for, with the id matching both
        // the directory and the "projectId" extra.
        FileUtils.writeString("{\"templateId\":7,\"width\":1080,\"height\":1350,\"elements\":[]}",
                new File(dir, "template_edit_7.json").getPath());

        MTPosterEditActivity a = Robolectric.buildActivity(MTPosterEditActivity.class,
                new Intent().putExtra("projectId", id)).setup().get();
        // This waits up to 500 rounds of 20 ms for btnImage to get a click listener, which happens
        // only once the editor's setup has run. Each round drains the main looper so that work
        // posted from background threads gets to run.
        for (int i = 0; i < 500 && !a.findViewById(R.id.btnImage).hasOnClickListeners(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A found template keeps the activity open; compare missingTemplateClosesTheEditor, where
        // no file exists and the editor finishes.
        assertFalse(a.isFinishing());
        // Back and Save are apart, and the image button can be seen
        View back = a.findViewById(R.id.btnBack), save = a.findViewById(R.id.btnSave);
        // After layout, Back's right edge must not pass Save's left edge, and the image button
        // must have a non-zero width.
        assertTrue(back.getRight() <= save.getLeft() && a.findViewById(R.id.btnImage).getWidth() > 0);
        a.findViewById(R.id.btnImage).performClick();
        // getNextStartedActivityForResult pops the launch, so a later call sees only newer
        // launches.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MtMediaSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker must receive modeType 1. Because the default here is 0, a missing extra fails
        // the check.
        assertEquals(1, pick.intent.getIntExtra("modeType", 0));
        assertEquals(1112, pick.requestCode);
    }

    /** A tap on the poster where no picture box lies, with none chosen, asks for no picture. */
    @Test
    public void tapOnEmptyPosterOpensNoPicker() throws Exception {
        // Same setup as the first test but with template id 9. The empty element list means no
        // picture box exists anywhere on the poster.
        AppContext.init(RuntimeEnvironment.getApplication());
        File dir = new File(PosterTemplateManager.getInstance().getTemplateDir(9));
        dir.mkdirs();
        FileUtils.writeString("{\"templateId\":9,\"width\":1000,\"height\":1000,\"elements\":[]}",
                new File(dir, "template_edit_9.json").getPath());
        MTPosterEditActivity a = Robolectric.buildActivity(MTPosterEditActivity.class,
                new Intent().putExtra("projectId", 9)).setup().get();
        ViewGroup rl = a.findViewById(R.id.rlPoster);
        // Wait for the editor to add the PosterClipView to rlPoster, then wait for the poster to
        // add its own first child.
        for (int i = 0; i < 500 && rl.getChildCount() == 0; i++) idle();
        PosterClipView poster = (PosterClipView) rl.getChildAt(0);
        for (int i = 0; i < 500 && poster.getChildCount() == 0; i++) idle();
        // The tap lands on the poster view itself, where no box lies and nothing is selected.
        MintFlowTest.tap(poster);
        // A null result means no activity was started for a result, so no picker was opened.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    /** The canvas is a TextureView: the test hands it the surface the system would once it is shown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pickedPictureFillsTheBoxUndoRestoresItAndSaveReturnsThePoster() throws Exception {
        // Id 8 gives a 1000 x 1250 template with one 400 x 400 picture box, and a render surface
        // already handed over.
        PosterClipView poster = openPosterWithOneBox(8);
        MTPosterEditActivity a = (MTPosterEditActivity) poster.getContext();
        // A real 40 x 20 PNG is written so the editor can decode the picked file.
        File png = new File(PosterTemplateManager.getInstance().getTemplateDir(8), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The box's path before any pick is kept, so the undo step below can be detected by the
        // path returning to it.
        String placeholder = poster.getImageClipBox().getMediaMetadata().path;

        a.findViewById(R.id.btnImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // This delivers the picker's answer as RESULT_OK with a FileItem whose path points at the
        // PNG.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("fileItem", new FileItem(png.getPath(), "picked.png", "")));
        // canUndo turning true shows the picture swap was recorded in the history. The path is
        // checked only after that.
        for (int i = 0; i < 300 && !EditHistory3.getInstance().canUndo(); i++) idle();
        assertEquals(png.getPath(), poster.getImageClipBox().getMediaMetadata().path);
        MintFlowTest.tap(a.findViewById(R.id.btnUndo));
        // Undo runs asynchronously, so the test polls until the box's path equals the remembered
        // placeholder again.
        for (int i = 0; i < 300 && !placeholder.equals(poster.getImageClipBox().getMediaMetadata().path); i++) idle();
        // After one undo, the swap is available to redo.
        assertTrue(EditHistory3.getInstance().canRedo());
        assertEquals(placeholder, poster.getImageClipBox().getMediaMetadata().path);

        // A redraw that drops queued redraws (the finger leaves the canvas) is asked for just before
        // the save's export is queued behind it on the render thread: the save still ends.
        CountDownLatch held = new CountDownLatch(1), gate = new CountDownLatch(1);
        // The task passed here signals held once it runs, then blocks on gate. That keeps the
        // render thread busy, so whatever is queued next must wait behind it.
        poster.renderWhenReady(false, () -> {
            held.countDown();
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        // Up to 5 seconds is allowed for the blocking task to start; otherwise the ordering below
        // would not be set up.
        assertTrue(held.await(5, TimeUnit.SECONDS));
        poster.pauseRender();
        a.findViewById(R.id.btnSave).performClick();
        // The 300 ms sleep gives the save time to queue its export behind the blocked task before
        // gate opens.
        Thread.sleep(300);
        gate.countDown();
        // The editor finishing marks the end of the save; the result code and "imagePath" extra
        // are read after that.
        for (int i = 0; i < 500 && !a.isFinishing(); i++) idle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String saved = shadowOf(a).getResultIntent().getStringExtra("imagePath");
        // The saved file must exist and hold bytes; a missing file also gives length 0 and fails.
        assertTrue(new File(saved).length() > 0);

        MTMainActivity hub = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        Intent toEditor = new Intent(hub, MTPosterEditActivity.class).putExtra("projectId", 8);
        // The hub starts the editor for a result, so the editor's result intent can be fed back to
        // the hub below.
        hub.startActivityForResult(toEditor, 11111); // as the hub's template album row does
        shadowOf(hub).receiveResult(toEditor, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        Intent edit = shadowOf(hub).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The project is looked up by the "projectId" extra of the EditActivity launch. The
        // default of -1 is used if that extra is missing.
        Project project = DataManager.getInstance().findProject(edit.getLongExtra("projectId", -1));
        assertEquals(1, project.layers.size());
        // 1000 / 1250 = 0.8, matched within 0.01, so the project keeps the template's aspect
        // ratio.
        assertEquals(0.8f, (float) project.width / project.height, 0.01f); // the 1000 x 1250 template
    }

    /** A drag of the chosen picture box tells the editor where the box stood when the drag began. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void draggedBoxReportsWhereItStarted() throws Exception {
        PosterClipView poster = openPosterWithOneBox(10);
        // The Area is copied before any touch, so later moves of the box cannot change the
        // expected value.
        Area box = new Area(poster.getImageClipBox().defaultSticker.area);
        List<VisibilityParams> starts = new ArrayList<>();
        // Only onClipTransformed records anything: the params of each call are appended in order.
        poster.setCallback(new ClipEditCallback() {
            public void onClipTransformed(PosterClipView view, ClipBase clip, VisibilityParams params) {
                starts.add(params);
            }
            public void onSelectionCleared(PosterClipView view) {
            }
            public void onClipMoved(PosterClipView view, ClipBase clip, ClipBase backup) {
            }
            public void onImageClick(PosterClipView view, ClipBase selectedClip) {
            }
        });
        float x = box.getCenterX(), y = box.getCenterY();
        // Each row holds an action and an x coordinate, while y stays at the box centre. The first
        // down/up pair selects the box, and the second pair drags it 30 px to the right.
        float[][] touches = {{MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_UP, x}, // chooses the box
                {MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_MOVE, x + 30}, {MotionEvent.ACTION_UP, x + 30}};
        // The arguments to obtain are down time 0, event time 0, the action, x, y and meta state
        // 0.
        for (float[] t : touches) poster.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) t[0], t[1], y, 0));
        // The first recorded transform must carry the area the box had before the drag, not the
        // moved one.
        assertEquals(box, starts.get(0).area);
    }

    /** A second project loaded into the poster is the one drawn, and the first one's render threads end. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void secondProjectLoadedIsDrawnOnANewRenderCore() throws Exception {
        PosterClipView poster = openPosterWithOneBox(11);
        ImageBoxClip first = poster.getImageClipBox();
        // The baseline count is taken with the first project's render core running, so the check
        // below only needs the count to come back to it.
        int threads = renderThreads();
        PosterProject second = new PosterProject();
        second.initTemplate(PosterTemplateManager.getInstance().loadTemplate(11));
        // The second project is built from the same template 11 and loaded at the poster's current
        // size.
        poster.loadProject(second, poster.getWidth(), poster.getHeight());
        // Loading is asynchronous. This waits until the image box exists, differs from the first
        // project's box, and the extra render threads have ended.
        for (int i = 0; i < 500 && (poster.getImageClipBox() == null || poster.getImageClipBox() == first
                || renderThreads() > threads); i++) idle();
        // The new image box's parent must be the second project's element-1 clip, which shows the
        // second project is the one displayed.
        assertSame(second.getClipByElementId(1), poster.getImageClipBox().getParent());
        assertEquals(threads, renderThreads());
    }

    /**
     * This counts live threads named "Render" or "imgDeGLHandlerThread". Only a before-and-after
     * comparison of the count is used, so threads left over by earlier tests do not matter.
     */
    private static int renderThreads() {
        return (int) Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && (t.getName().equals("Render") || t.getName().equals("imgDeGLHandlerThread"))).count();
    }

    /** Opens the editor on a template with one picture box and hands its canvas a surface, as the system does once it is shown. */
    private static PosterClipView openPosterWithOneBox(int id) throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        File dir = new File(PosterTemplateManager.getInstance().getTemplateDir(id));
        dir.mkdirs();
        // The template has a single pictureBox with elementId 1, placed at (100,100) with size 400
        // x 400, on a 1000 x 1250 page.
        FileUtils.writeString("{\"templateId\":" + id + ",\"width\":1000,\"height\":1250,\"elements\":[{\"elementId\":1,"
                + "\"type\":\"pictureBox\",\"x\":100,\"y\":100,\"w\":400,\"h\":400}]}",
                new File(dir, "template_edit_" + id + ".json").getPath());
        MTPosterEditActivity a = Robolectric.buildActivity(MTPosterEditActivity.class,
                new Intent().putExtra("projectId", id)).setup().get();
        ViewGroup rl = a.findViewById(R.id.rlPoster);
        for (int i = 0; i < 500 && rl.getChildCount() == 0; i++) idle();
        PosterClipView poster = (PosterClipView) rl.getChildAt(0);
        for (int i = 0; i < 500 && poster.getChildCount() == 0; i++) idle();
        ((TextureView) poster.getChildAt(0)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 500, 500);
        // This waits until the image box and its defaultSticker exist, since the drag and save
        // tests read defaultSticker.area and the box's media metadata.
        for (int i = 0; i < 500 && (poster.getImageClipBox() == null || poster.getImageClipBox().defaultSticker == null); i++) idle();
        return poster;
    }

    /**
     * One poll step: the 20 ms sleep lets background threads progress, then posted main-thread
     * work is run. Loops of 500 steps therefore wait about 10 seconds at most.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No template is written for id 4040. The editor is expected to finish within the polling
     * window.
     */
    @Test
    public void missingTemplateClosesTheEditor() throws Exception {
        MTPosterEditActivity a = Robolectric.buildActivity(MTPosterEditActivity.class,
                new Intent().putExtra("projectId", 4040)).setup().get();
        for (int i = 0; i < 500 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
    }
}

/*
 * Robolectric tests for the editor's tool screens, each built with the extras the editor passes.
 * Each test checks what comes back: a result code, a written file of the right size, or extras
 * naming a file. png() writes solid-colour pictures into the temp folder as inputs. CutoutActivity
 * takes its input from, and leaves its output in, the CutoutCache singleton rather than intent
 * extras. MagnifierCutoutLayout.enabled is a static switch restored in a finally block so other
 * tests see it on. Many tests call FreshClicks.reset() before a click because the click guard
 * stays closed after an earlier click, and a click made while it is closed is dropped.
 */
package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import prilaren.com.nft.activity.font.localimport.ImportFontsActivity;
import prilaren.com.nft.activity.mint.MintFlowTest;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.clickguard.FreshClicks;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.edit.CutoutCache;
import prilaren.com.nft.view.magnifier.MagnifierCutoutLayout;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    private static String png(int w, int h, int color) {
        // All inputs are ARGB_8888 so the tools receive the same pixel format the app decodes.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, so with opaque colours such as RED the source has no
        // transparency.
        b.eraseColor(color);
        String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(b, path);
        return path;
    }

    // Graphics stay in Robolectric's default mode, where canvas drawing leaves no pixels: the tests
    // check the screens' contracts (extras in, file and extras out), not the drawn pixels.
    @Test
    public void perspectiveReturnsTheWarpedPictureAtItsSize() throws Exception {
        // Opens the click guard so the background button's click below is not dropped.
        FreshClicks.reset();
        Intent in = new Intent().putExtra("imagePath", png(100, 60, Color.RED));
        PerspectiveActivity a = Robolectric.buildActivity(PerspectiveActivity.class, in).setup().get();
        a.findViewById(R.id.transparentBtn).performClick();
        // The background choice updates its marks through posted work, so the looper is drained
        // before checking them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PerspectiveActivity.BG_TRANSPARENT, a.background);
        // the chosen background's tick shows, the others' are hidden
        assertMarkShown(a.findViewById(R.id.transparentSelect));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.autoSelect).getVisibility());
        a.findViewById(R.id.doneBtn).performClick();
        // Done must report success and name a file at the input's 100x60 size, whatever the warp
        // did to the content.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap out = BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra("imagePath"));
        assertEquals(100, out.getWidth());
        assertEquals(60, out.getHeight());
    }

    /** A mark the code shows: visible, with a picture, and laid out with a size. */
    public static void assertMarkShown(View mark) {
        // isShown also needs every ancestor visible and the view attached, so a mark inside a
        // hidden panel fails here.
        assertTrue(mark.isShown());
        Drawable d = ((ImageView) mark).getDrawable();
        // A non-zero width and height prove the mark was laid out, not only made visible with a
        // picture set.
        assertTrue(d != null && mark.getWidth() > 0 && mark.getHeight() > 0);
    }

    /** The editor's layer list frames the selected layer: the frame lies over its thumbnail, at its size. */
    @Test
    public void layerListFramesTheSelectedLayer() throws Exception {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(100, 60, Color.RED), true);
        EditActivity a = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("projectId", project.id)).setup().get();
        // Reset after the editor is built, since its setup may itself close the click guard.
        FreshClicks.reset();
        MintFlowTest.tap(a.binding.ivLayers);
        ViewGroup row = (ViewGroup) EditActivityTest.row(a.binding.rvLayers, 0);
        View frame = row.findViewById(R.id.ivSelect), thumbnail = row.findViewById(R.id.ivShow);
        assertMarkShown(frame);
        // Equal widths mean the frame covers the whole thumbnail rather than a corner of it.
        assertEquals(thumbnail.getWidth(), frame.getWidth());
        // A later child index draws on top, so the frame is painted over the thumbnail.
        assertTrue("drawn above the thumbnail", row.indexOfChild(frame) > row.indexOfChild(thumbnail));
    }

    @Test
    public void blurEraserReturnsAMaskOfThePictureSize() {
        Intent in = new Intent().putExtra("imagePath", png(100, 50, Color.BLUE))
                .putExtra("projectImagePath", png(100, 50, Color.GREEN)).putExtra("projectId", 1L);
        BlurEraserActivity a = Robolectric.buildActivity(BlurEraserActivity.class, in).setup().get();
        // Draws a short stroke into the mask so the saved mask is not just the untouched start
        // state.
        a.maskView.stroke(10, 10, 30, 10);
        // Calls done() directly, skipping the click guard, to test only what the screen hands
        // back.
        a.done();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap m = BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra("eraserPath"));
        assertEquals(100, m.getWidth());
        assertEquals(50, m.getHeight());
    }

    @Test
    public void cutoutTraceCutsAndUndoBringsThePictureBack() {
        Bitmap input = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The cutout screen reads its input from this singleton, so it must be set before the
        // activity is built.
        CutoutCache.getInstance().inputBitmap = input;
        CutoutActivity a = Robolectric.buildActivity(CutoutActivity.class).setup().get();
        View v = a.binding.touchSelectView;
        // Without an explicit 100x100 measure and layout the view has no size and the touch points
        // below would fall outside it.
        v.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 100, 100);
        float[][] points = {{10, 10}, {90, 10}, {90, 90}};
        // DOWN at the first point and MOVE through the rest trace a triangle-shaped path; the UP
        // below closes the trace and triggers the cut.
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, points[i][0], points[i][1], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 90, 90, 0));
        // A completed trace must replace the working bitmap with a new one.
        assertNotSame(input, a.current);
        a.binding.ivUndo.performClick();
        // Undo must restore the very same input instance, not a copy.
        assertSame(input, a.current);
        a.binding.ivRedo.performClick();
        // Redo's effect is finished through posted work, so the looper is drained before Done.
        shadowOf(Looper.getMainLooper()).idle();
        a.binding.ivDone.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Done leaves its output in the singleton; it must be a new 100-wide bitmap, not the input
        // handed back.
        assertNotSame(input, CutoutCache.getInstance().resultBitmap);
        assertEquals(100, CutoutCache.getInstance().resultBitmap.getWidth());
    }

    /** The cutout screen's magnifier, switched on after its canvas was made, draws that screen. */
    @Test
    public void aMagnifierSwitchedOnLaterDrawsTheCutoutScreen() throws Exception {
        CutoutCache.getInstance().inputBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        CutoutActivity a = Robolectric.buildActivity(CutoutActivity.class).setup().get();
        MagnifierCutoutLayout magnifier = a.binding.magnifierLayout;
        // Turned off first so the magnifier's canvas is created while the magnifier is disabled,
        // the case this test covers.
        MagnifierCutoutLayout.enabled = false;
        try {
            // The test calls the texture listener itself with a 100x100 texture to make the GL
            // canvas.
            magnifier.getSurfaceView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
            CountDownLatch made = new CountDownLatch(1);
            // Waits, up to 5 s, for the GL thread to reach a marker event queued after the canvas
            // setup.
            magnifier.getSurfaceView().queueGlEvent(made::countDown);
            assertTrue(made.await(5, TimeUnit.SECONDS));
            MagnifierCutoutLayout.enabled = true;
            // Only after the canvas exists is the magnifier switched on and pointed at the cutout
            // screen's render view.
            magnifier.setRenderView(a.binding.touchRenderView);
            magnifier.getSurfaceView().requestRender(new SurfaceTexture(0));
            CountDownLatch drawn = new CountDownLatch(1);
            magnifier.getSurfaceView().queueGlEvent(drawn::countDown);
            // A second marker queued after the render request shows the GL thread has got past the
            // draw; await polls until the latch reaches zero.
            NewProjectTest.await(() -> drawn.getCount() == 0 ? true : null);
            assertNotNull(magnifier.getCutoutSurface());
            // Any entry under this log tag means a GL call failed during the late-enabled draw.
            assertTrue(ShadowLog.getLogsForTag("OPENGL-EXP").isEmpty());
        } finally {
            // Restores the static switch even when an assertion fails, so later tests are not left
            // with the magnifier off.
            MagnifierCutoutLayout.enabled = true;
        }
    }

    @Test
    public void brushSettingsTabPicksWhatTheBarSets() throws Exception {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(100, 60, Color.RED), true);
        BrushesActivity a = Robolectric.buildActivity(BrushesActivity.class, new Intent().putExtra("projectId", project.id)).setup().get();
        // The brush loads asynchronously; polling until getBrush() is non-null avoids clicking
        // into a half-built screen.
        NewProjectTest.await(() -> a.brushesView.getBrush());
        FreshClicks.reset();
        a.findViewById(R.id.ivBrushSetting).performClick();
        ((RadioButton) a.findViewById(R.id.rbBrushOpacity)).setChecked(true);
        ((SeekBar) a.findViewById(R.id.seekBar)).setProgress(33);
        assertEquals(33, a.brushesView.getOpacityProgress());
    }

    @Test
    public void brushesUndoHidesTheLastParticleAndRedoShowsIt() throws Exception {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(100, 60, Color.RED), true);
        BrushesActivity a = Robolectric.buildActivity(BrushesActivity.class, new Intent().putExtra("projectId", project.id)).setup().get();
        NewProjectTest.await(() -> a.brushesView.getBrush());
        // A DOWN and UP at one point lay down a single particle, so index 0 is the stroke just
        // made.
        a.brushesView.handleTouch(new PointF(50, 30), MotionEvent.ACTION_DOWN);
        a.brushesView.handleTouch(new PointF(50, 30), MotionEvent.ACTION_UP);
        FreshClicks.reset();
        a.findViewById(R.id.ivUndo).performClick();
        assertTrue(a.brushesView.getParticles().get(0).isHidden());
        // The undo click closed the guard again, so it is reset before the redo click.
        FreshClicks.reset();
        a.findViewById(R.id.ivRedo).performClick();
        assertFalse(a.brushesView.getParticles().get(0).isHidden());
    }

    /** A second background picture takes the place of the first: the old one is no longer drawn under the strokes. */
    @Test
    public void brushesSecondBackgroundReplacesTheFirst() throws Exception {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(100, 60, Color.RED), true);
        BrushesActivity a = Robolectric.buildActivity(BrushesActivity.class, new Intent().putExtra("projectId", project.id)).setup().get();
        NewProjectTest.await(() -> a.brushesView.getBrush());
        // Counts the children first, since the view already holds others besides the background.
        int before = a.brushesView.getChildCount();
        a.brushesView.setBackground(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 0, 0, 10, 10, 0);
        // If the second call added a layer instead of replacing one, the count would be before +
        // 2.
        a.brushesView.setBackground(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), 0, 0, 20, 20, 0);
        assertEquals(before + 1, a.brushesView.getChildCount());
    }

    /** A finger on the mosaic screen reaches the picture's mosaic layer (the size preview shows only while the bar is dragged); a tap on the guide hides it. */
    @Test
    public void mosaicTakesAStrokeFromTheScreen() throws Exception {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(100, 60, Color.RED), true);
        MosaicActivity a = Robolectric.buildActivity(MosaicActivity.class, new Intent().putExtra("projectId", project.id)).setup().get();
        View guide = a.findViewById(R.id.tabLottie);
        // The guide covers the screen; it is tapped away first so the stroke below reaches the
        // picture.
        MintFlowTest.tap(guide);
        assertEquals(View.INVISIBLE, guide.getVisibility());
        View screen = a.getWindow().getDecorView();
        // The whole stroke is repeated on each poll because the mosaic layer may not be ready for
        // the first ones. Points are window coordinates on the decor view, and success is the
        // mosaic view having something to undo.
        NewProjectTest.await(() -> {
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 230, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 240, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 240, 0));
            return a.mosaicView.canUndo() ? true : null;
        });
    }

    /**
     * Color Splash opened first shows its guide over the grey picture (the OpenCV blur); a tap on the guide hides it,
     * and a finger's stroke on the picture is drawn into its mask, which is kept as the picture's new mask file.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void colorSplashShowsItsGreyPictureAndTakesAStroke() throws Exception {
        String path = png(100, 60, Color.RED);
        Project project = DataManager.getInstance().newImageProjectWithOptions(path, true);
        ColorSplashActivity a = Robolectric.buildActivity(ColorSplashActivity.class,
                new Intent().putExtra("projectId", project.id).putExtra("imagePath", path)).setup().get();
        TextureView canvas = a.findViewById(R.id.surfaceView);
        // The test calls the texture listener itself with the laid-out canvas size to start the GL
        // drawing.
        canvas.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), canvas.getWidth(), canvas.getHeight());
        View guide = a.findViewById(R.id.tabLottie);
        NewProjectTest.await(() -> guide.isShown() ? true : null);
        // The back image holds the greyed picture; a width of 100 shows it was made from this
        // source, not a placeholder.
        Bitmap grey = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.backImageView)).getDrawable()).getBitmap();
        assertEquals(100, grey.getWidth());
        MintFlowTest.tap(guide);
        assertEquals(View.INVISIBLE, guide.getVisibility());

        // the loading closes once the picture's first mask is kept and the canvas takes strokes
        NewProjectTest.await(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true);
        // eraserPath is private, so it is read by reflection; its value before the stroke lets a
        // changed path prove a new mask was saved.
        Field mask = ColorSplashActivity.class.getDeclaredField("eraserPath");
        mask.setAccessible(true);
        Object before = mask.get(a);
        View finger = a.findViewById(R.id.touchPointView);
        int[] at = new int[2];
        finger.getLocationInWindow(at);
        // The centre of touchPointView in window coordinates, so the decor view routes the events
        // to it.
        float x = at[0] + finger.getWidth() / 2f, y = at[1] + finger.getHeight() / 2f;
        View screen = a.getWindow().getDecorView();
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 40, y + 10, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 40, y + 10, 0));
        // Polls until the path changes and its file exists, then decodes it. A RuntimeException
        // while reading returns null so the poll retries, while a reflection failure fails the
        // test at once.
        Bitmap kept = NewProjectTest.await(() -> {
            try {
                Object after = mask.get(a);
                return !after.equals(before) && new File((String) after).exists() ? BitmapFactory.decodeFile((String) after) : null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            } catch (RuntimeException e) {
                return null; // the GL thread is still writing it
            }
        });
        // the stroked mask is kept with its transparency (a PNG)
        assertEquals(0, Color.alpha(kept.getPixel(0, 0)));
    }

    /** Help in the Eraser and in Dispersion opens the guide page with that tool's tutorial. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void helpOpensTheToolsTutorial() throws Exception {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(100, 60, Color.RED), true);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("projectId", project.id)).setup().get();
        // Both tools open the same guide screen; the loop checks each one's help leads to its own
        // tutorial title.
        View[] buttons = {edit.binding.ivErase, edit.binding.btnDispersion};
        String[] names = {"Eraser", "Dispersion"};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            // Tools open for a result, so the intent is taken from the started-for-result record
            // and the activity is built from its class name.
            Intent in = shadowOf(edit).getNextStartedActivityForResult().intent;
            Activity tool = Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in).setup().get();
            // Reset per tool, since the previous iteration's help tap closed the guard.
            FreshClicks.reset();
            MintFlowTest.tap(tool.findViewById(R.id.ivHelp));
            Intent help = shadowOf(tool).getNextStartedActivity();
            assertEquals(GuideActivity.class.getName(), help.getComponent().getClassName());
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, help).setup().get();
            assertEquals(names[i], ((TextView) guide.findViewById(R.id.tvTitle)).getText().toString());
        }
    }

    /** Dispersion's Shards tab shows its tick, and the shard row marks the chosen shard (the first, as the screen opens) on its button. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void dispersionMarksTheChosenTabAndShard() throws Exception {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(100, 60, Color.RED), true);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("projectId", project.id)).setup().get();
        edit.binding.btnDispersion.performClick();
        Intent in = shadowOf(edit).getNextStartedActivityForResult().intent;
        DispersionActivity a = Robolectric.buildActivity(DispersionActivity.class, in).setup().get();
        FreshClicks.reset();
        // Opening the Shards tab must both tick the tab and show the shard row with its first
        // shard chosen.
        MintFlowTest.tap(a.findViewById(R.id.shardsBtn));
        assertMarkShown(a.findViewById(R.id.shardsSelect));
        View mark = a.findViewById(R.id.shardSelect1), button = a.findViewById(R.id.shardBtn1);
        assertMarkShown(mark);
        // The shard mark must lie horizontally within its button's bounds, not beside it.
        assertTrue(mark.getLeft() >= button.getLeft() && mark.getRight() <= button.getRight());
        // Only the chosen shard is marked; the second shard's mark stays invisible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.shardSelect2).getVisibility());
    }

    @Test
    public void importFontsHandsBackThePickedFile() {
        // The screen starts the document picker as soon as it opens, so the picker intent is
        // already recorded here.
        ImportFontsActivity a = Robolectric.buildActivity(ImportFontsActivity.class).setup().get();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // Builds a file URI ending in Sans.ttf beside the temp folder; no such file needs to
        // exist, since only the returned extras are checked.
        Uri uri = Uri.fromFile(new java.io.File(png(2, 2, Color.BLACK)).getParentFile()).buildUpon().appendPath("Sans.ttf").build();
        // Delivers the picker's OK result as if the user picked that file.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The screen must hand back the URI unchanged, plus the file name taken from its last path
        // segment.
        assertEquals(uri.toString(), shadowOf(a).getResultIntent().getStringExtra("extra_select_font"));
        assertEquals("Sans.ttf", shadowOf(a).getResultIntent().getStringExtra("extra_select_font_file_name"));
    }

}

package prilaren.com.nft.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prilaren.com.nft.activity.mint.CharacterEditorTest;
import prilaren.com.nft.activity.mint.MintFlowTest;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.clickguard.FreshClicks;
import core.lib.server.ServerConfig;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.dialog.ApplyingDialog;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.effect.disperse.SegManager;
import prilaren.com.nft.video.player.VideoTextureView;
import stubs.server.MintServer;

/** The editor's GL and drawing tools open from its buttons with the extras it gives; GL cannot draw here, so no pixels are checked. */
@RunWith(RobolectricTestRunner.class)
public class GlToolScreensTest {

    @Test
    public void glToolsOpenFromTheEditor() throws Exception {
        MintServer.start();
        String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888), path);
        Project project = DataManager.getInstance().newImageProjectWithOptions(path, true);
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("projectId", project.id)).setup();
        EditActivity edit = editor.get();

        View[] buttons = {edit.binding.btnBlur, edit.binding.btnColorSplash, edit.binding.btnDispersion,
                edit.binding.ivErase, edit.binding.btnFill, edit.binding.btnOutline, edit.binding.btnCutout,
                edit.binding.btnDoodle, edit.binding.btnBrushes, edit.binding.btnMosaic, edit.binding.btnPortraitReshape};
        List<String> failures = new ArrayList<>();
        for (View button : buttons) {
            button.performClick();
            Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
            assertTrue(intent.hasExtra("projectId"));
            String name = intent.getComponent().getClassName();
            ActivityController<? extends Activity> tool = null;
            try {
                tool = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
                endStart(tool.get());
                if (tool.get().isFinishing()) failures.add(name + " closed at once");
                // the tool fits the picture into its container's space: a 0x0 container leaves it no canvas
                View area = tool.get().findViewById(R.id.container);
                if (area == null) area = tool.get().findViewById(R.id.editContainer);
                if (area.getWidth() == 0 || area.getHeight() == 0) failures.add(name + " has a 0x0 canvas");
                // the canvas leaves room for the controls: its size bar, where shown, has a height
                View bar = tool.get().findViewById(R.id.seekBar);
                if (bar == null) bar = tool.get().findViewById(R.id.radiusSeekBar);
                if (bar != null && bar.isShown() && bar.getHeight() == 0) failures.add(name + ": the size bar has no room");
                // a finger on the canvas reaches it: no button lies over it
                int[] at = new int[2];
                area.getLocationInWindow(at);
                View over = buttonAt(tool.get().getWindow().getDecorView(), at[0] + area.getWidth() / 2, at[1] + area.getHeight() / 2);
                if (over != null) failures.add(name + ": a touch on the canvas goes to " + over);
                // a tap on the tool's guide ends it, and its ring goes with it
                View guide = tool.get().findViewById(R.id.tabLottie);
                if (guide != null && guide.isShown()) MintFlowTest.tap(guide);
                if (guide != null && tool.get().findViewById(R.id.animation_view).isShown()) failures.add(name + ": the guide's ring stays after the guide ends");
            } catch (Throwable e) {
                failures.add(name + ": " + e);
            } finally {
                if (tool != null) tool.pause().stop().destroy();
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        assertFalse(edit.isFinishing());
        editor.pause().stop().destroy();
    }

    /**
     * Hands the tool's GL canvas its surface, as the system does once it is on screen (Robolectric never does), and
     * idles until the tool's start has ended: its loading closed (other sheets, such as the network one, may stay) and
     * no thread runs its code. Else its start waits for a GL context and answers (a toast, a finish) in a later test.
     */
    static void endStart(Activity tool) throws InterruptedException {
        for (VideoTextureView canvas : CharacterEditorTest.findAll(tool.getWindow().getDecorView(), VideoTextureView.class)) {
            canvas.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), canvas.getWidth(), canvas.getHeight());
        }
        String code = tool.getClass().getName();
        NewProjectTest.await(() -> {
            boolean loading = ShadowDialog.getShownDialogs().stream()
                    .anyMatch(d -> d.isShowing() && (d instanceof LoadingDialog || d instanceof ApplyingDialog));
            boolean busy = Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                    .anyMatch(frame -> frame.getClassName().startsWith(code));
            return !loading && !busy ? true : null;
        });
    }

    /** A shown view with a click listener whose area holds the window point x, y. */
    static View buttonAt(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.isShown() && v.hasOnClickListeners() && x >= at[0] && x < at[0] + v.getWidth() && y >= at[1] && y < at[1] + v.getHeight()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View b = buttonAt(((ViewGroup) v).getChildAt(i), x, y);
            if (b != null) return b;
        }
        return null;
    }

    @After
    public void tearDown() {
        MintServer.stop();
        ServerConfig.getInstance().setResBaseUrl(ServerConfig.DEFAULT_RES_BASE_URL);
    }

    /**
     * Dispersion gets the person segmentation from the resource server and prepares its input; its Shards tab shows
     * the shard choices in place of the strength bar; the other tabs show the bar.
     */
    @Test
    public void dispersionTabsShowTheirControls() throws Exception {
        ActivityController<DispersionActivity> tool = openDispersion();
        DispersionActivity a = tool.get();
        NewProjectTest.await(() -> SegManager.isReady() ? true : null);
        FreshClicks.reset();
        a.findViewById(R.id.shardsBtn).performClick();
        assertTrue(a.findViewById(R.id.shardBtn1).isShown());
        assertFalse(a.findViewById(R.id.seekBar).isShown());
        FreshClicks.reset();
        a.findViewById(R.id.sizeBtn).performClick();
        assertFalse(a.findViewById(R.id.shardBtn1).isShown());
        assertTrue(a.findViewById(R.id.seekBar).isShown());
        tool.pause().stop().destroy(); // its renderer, set going by the prepared input, stops with it
    }

    /** A pinch on Dispersion's picture, with its direction switch on as it opens, grows the brush circle. */
    @Test
    public void dispersionTakesAPinch() throws Exception {
        ActivityController<DispersionActivity> tool = openDispersion();
        DispersionActivity a = tool.get();
        NewProjectTest.await(() -> a.touchPointView.scaleListener);
        float scale = a.bigHelpView.getScaleX();
        a.touchPointView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        a.touchPointView.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150));
        a.touchPointView.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
        assertTrue(a.bigHelpView.getScaleX() > scale);
        tool.pause().stop().destroy();
    }

    /** On Dispersion's Shards tab, undo after a shard is picked brings back the shard before it; redo the picked one. */
    @Test
    public void dispersionUndoesAShardPick() throws Exception {
        ActivityController<DispersionActivity> tool = openDispersion();
        DispersionActivity a = tool.get();
        endStart(a);
        NewProjectTest.await(() -> SegManager.isReady() ? true : null);
        FreshClicks.reset();
        a.findViewById(R.id.shardsBtn).performClick();
        FreshClicks.reset();
        a.findViewById(R.id.shardBtn2).performClick();
        assertTrue(a.findViewById(R.id.shardSelect2).isShown());
        FreshClicks.reset();
        a.findViewById(R.id.ivUndo).performClick();
        assertTrue(a.findViewById(R.id.shardSelect1).isShown());
        assertFalse(a.findViewById(R.id.shardSelect2).isShown());
        FreshClicks.reset();
        a.findViewById(R.id.ivRedo).performClick();
        assertTrue(a.findViewById(R.id.shardSelect2).isShown());
        tool.pause().stop().destroy();
    }

    /** A GL canvas whose surface is swapped for a new one before its thread gets to the old one's end keeps the new one. */
    @Test
    public void aCanvasKeepsTheSurfaceThatReplacedItsOldOne() throws Exception {
        VideoTextureView canvas = new VideoTextureView(RuntimeEnvironment.getApplication());
        CountDownLatch gate = new CountDownLatch(1), done = new CountDownLatch(1);
        canvas.queueGlEvent(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        SurfaceTexture first = new SurfaceTexture(0);
        canvas.onSurfaceTextureAvailable(first, 100, 100);
        Surface old = canvas.getSurface();
        canvas.onSurfaceTextureDestroyed(first);
        canvas.onSurfaceTextureAvailable(new SurfaceTexture(1), 100, 100);
        gate.countDown();
        canvas.queueGlEvent(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(old.isValid());
        assertTrue(canvas.getSurface().isValid());
        canvas.stopRendering();
    }

    /** Dispersion opened on a new picture project, with the person segmentation still to come. */
    private static ActivityController<DispersionActivity> openDispersion() throws Exception {
        MintServer.start();
        SegManager.setReady(false);
        String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888), path);
        Project project = DataManager.getInstance().newImageProjectWithOptions(path, true);
        ActivityController<DispersionActivity> tool = Robolectric.buildActivity(DispersionActivity.class,
                new Intent().putExtra("projectId", project.id).putExtra("imagePath", path)).setup();
        return tool;
    }

    /** Two fingers at (100, 100) and (x, 100). */
    private static MotionEvent twoFingers(int action, float x) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        p[1].id = 1;
        c[0].x = c[0].y = c[1].y = 100;
        c[1].x = x;
        return MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}

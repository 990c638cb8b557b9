package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import android.graphics.PointF;
import android.os.Looper;
import android.view.ViewGroup;

import com.dranonix.nft.R;

import com.prilaren.utils.FileUtils;


import java.lang.reflect.Field;
import java.util.Arrays;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import prilaren.com.nft.activity.mint.MintFlowTest;
import prilaren.com.nft.adapter.LayerListAdapter;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.clickguard.FreshClicks;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.bean.template.TemplateProject;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.StyleLayer;
import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.edit.ShapeManager;
import prilaren.com.nft.edit.UndoRedoManager;
import prilaren.com.nft.interactive.Interactive;
import prilaren.com.nft.interactive.InteractiveDataManager;
import prilaren.com.nft.interactive.InteractiveGroup;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.video.player.VideoPlayer;
import prilaren.com.nft.video.player.VideoSegment;
import prilaren.com.nft.view.StickerView;
import prilaren.com.nft.view.TextInputLayout;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private static String png(int w, int h) {
        String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), path);
        return path;
    }

    private static int widthOf(String path) {
        return BitmapFactory.decodeFile(path).getWidth();
    }

    /** Answers the export's pending capture with the test's own frame (with no GL context the renderer never answers). */
    @SuppressWarnings("unchecked")
    static void capture(EditActivity a, Bitmap frame) throws Exception {
        Field pending = VideoPlayer.class.getDeclaredField("frameCallback");
        pending.setAccessible(true);
        NewProjectTest.await(() -> {
            try {
                return (ResultCallback<Bitmap>) pending.get(a.videoPlayer);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }).accept(frame);
    }

    /** Opens a picture as the gallery entry does (a project with one image layer), then EditActivity. */
    private EditActivity open(Project project) {
        Intent intent = new Intent().putExtra("projectId", project.id);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    private Intent started(EditActivity a, Class<?> tool) {
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(tool.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Lets a tool screen's posted and background work land until it closes. */
    private static void waitToClose(Activity tool) throws InterruptedException {
        for (int i = 0; i < 100 && !tool.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(tool.isFinishing());
    }

    /** Lets a tool screen's delayed and background loads land. */
    private static void settle() {
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A click on a tool screen's Butter Knife button, whose static debounce outlives a test's looper. */
    private static void click(View v) {
        try {
            FreshClicks.reset();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** The same press as a finger's tap at the button's place on the screen. */
    private static void tap(View v) {
        try {
            FreshClicks.reset();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        MintFlowTest.tap(v);
    }

    /** Starts the tool the editor asked for, lets run(tool) act on it, and hands its result back. */
    private <T extends Activity> T runTool(EditActivity a, Class<T> tool, java.util.function.Consumer<T> run) throws InterruptedException {
        Intent in = started(a, tool);
        T t = Robolectric.buildActivity(tool, in).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        run.accept(t);
        waitToClose(t);
        shadowOf(a).receiveResult(in, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        return t;
    }

    /** The selected layer's frame (the sticker view's field) lets the layer show: a nine-patch, its line at the edge, its inside clear. */
    static void assertSeeThrough(View sticker, String field) {
        View frame = ReflectionHelpers.getField(sticker, field);
        assertTrue(frame.getBackground() instanceof NinePatchDrawable);
        NinePatch patch = ReflectionHelpers.getField(frame.getBackground().getConstantState(), "mNinePatch");
        Bitmap pixels = patch.getBitmap();
        assertEquals(0, Color.alpha(pixels.getPixel(pixels.getWidth() / 2, pixels.getHeight() / 2)));
        assertEquals(255, Color.alpha(pixels.getPixel(0, pixels.getHeight() / 2)));
    }

    @Test
    public void pictureOpensAndCropThenTextChangeTheProjectAndUndoRevertsTheLast() throws InterruptedException {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(240, 160), true);
        EditActivity a = open(project);
        assertEquals(1, a.binding.container.getChildCount());
        Layer layer = project.getLastLayer();
        String layerPath = layer.getImagePath(project.id);
        float width = layer.width;

        // Crop at 1:1 (picked after 16:9) keeps the middle square: the picture and the layer's frame become square
        a.binding.btnCrop.performClick();
        runTool(a, CropActivity.class, c -> {
            c.findViewById(R.id.ivScale169).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            c.findViewById(R.id.ivScale11).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tap(c.findViewById(R.id.ivDone));
        });
        assertEquals(160, widthOf(layerPath));
        assertEquals(layer.width, layer.height);
        assertEquals(width / 6, layer.x, 1);

        // Text: typed, confirmed, added as a text layer with its text
        a.binding.btnText.performClick();
        runTool(a, TextActivity.class, t -> {
            tap(t.findViewById(R.id.btnType));
            ViewGroup content = t.findViewById(android.R.id.content);
            TextInputLayout input = (TextInputLayout) content.getChildAt(content.getChildCount() - 1);
            input.textView.setText("gm frens");
            input.ivDone.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            // the Font tab's first cell lies in its strip, and a tap at its centre picks its font
            tap(t.findViewById(R.id.btnFont));
            View cell = t.rvFont.findViewHolderForAdapterPosition(0).itemView;
            int[] strip = new int[2], box = new int[2];
            t.rvFont.getLocationInWindow(strip);
            cell.getLocationInWindow(box);
            assertTrue(box[0] + cell.getWidth() <= strip[0] + t.rvFont.getWidth() && box[1] + cell.getHeight() <= strip[1] + t.rvFont.getHeight());
            tap(cell);
            // the letters show through the frame of the text being styled
            assertSeeThrough(t.stickerView, "borderView");
            tap(t.findViewById(R.id.ivDone));
            // no tab lies over the text, so a finger on it moves it
            View picture = t.findViewById(R.id.container);
            int[] at = new int[2];
            picture.getLocationInWindow(at);
            assertNull(GlToolScreensTest.buttonAt(t.getWindow().getDecorView(), at[0] + picture.getWidth() / 2, at[1] + picture.getHeight() / 2));
            // the shadow's angle bar at 0 casts the shadow at 45 degrees, down and right
            tap(t.findViewById(R.id.btnShadow));
            // the Shadow tab shows its own panel's bars, not the Stroke tab's
            assertTrue(t.findViewById(R.id.shadowSizeSeekBar).isShown());
            assertFalse(t.findViewById(R.id.strokeSeekBar).isShown());
            SeekBar angle = t.findViewById(R.id.shadowAngleSeekBar);
            shadowOf(angle).getOnSeekBarChangeListener().onProgressChanged(angle, 0, true);
            tap(t.findViewById(R.id.ivDone));
            tap(t.findViewById(R.id.ivDone));
        });
        assertEquals(2, project.layers.size());
        assertEquals("gm frens", ((TextLayer) project.layers.get(1)).text);
        assertEquals("Jost-Regular", ((TextLayer) project.layers.get(1)).textFont);
        assertEquals(7.07f, ((TextLayer) project.layers.get(1)).shadowY, 0.01f);
        assertEquals(2, a.binding.container.getChildCount());
        assertSeeThrough(a.viewOf(project.layers.get(1)), "borderView");
        // the text's picture keeps its transparency around the letters
        Bitmap text = BitmapFactory.decodeFile(project.layers.get(1).getImagePath(project.id));
        assertEquals(0, Color.alpha(text.getPixel(0, 0)));
        assertEquals(0, Color.alpha(text.getPixel(text.getWidth() - 1, text.getHeight() - 1)));

        tap(a.binding.ivUndo);
        assertEquals(1, project.layers.size());
        tap(a.binding.ivRedo);
        assertEquals(2, project.layers.size());
        tap(a.binding.ivUndo);
        tap(a.binding.ivUndo);
        assertEquals(240, widthOf(layerPath));
        tap(a.binding.ivRedo);
        assertEquals(160, widthOf(layerPath));
    }

    @Test
    public void aFeatureTemplateOpensAsANewProject() {
        // What FeaturesActivity.openEditor sends: the feature and its prepared template, no project id.
        TemplateProject template = new TemplateProject(true, "t" + System.nanoTime(), "p.png", false, 0, 0, 0, null, DownloadState.SUCCESS);
        FileUtils.saveBitmap(Bitmap.createBitmap(50, 25, Bitmap.Config.ARGB_8888), template.getFileDir() + "a.png");
        FileUtils.writeString("{\"w\":200,\"h\":100,\"ls\":[{\"t\":0,\"img\":\"a.png\"}]}",
                template.getFileDir() + "base.json");
        Intent intent = new Intent().putExtra("templateProject", template).putExtra("feature", new Feature("Sky", 300, 400));
        EditActivity a = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        assertFalse(a.isFinishing());
        assertEquals(1, a.binding.container.getChildCount());
        assertEquals(a.project, DataManager.getInstance().findProject(a.project.id));
        assertEquals(2f, (float) a.project.width / a.project.height, 0.01f);
    }

    /** Row i of a list, laid out as it is on screen. */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void undoRedo(EditActivity a, Runnable afterUndo, Runnable afterRedo) {
        tap(a.binding.ivUndo);
        afterUndo.run();
        tap(a.binding.ivRedo);
        afterRedo.run();
    }

    @Test
    public void layersAreAddedReorderedDuplicatedDeletedMergedMovedFlippedAndRotatedEachUndoneAndRedone() {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(200, 100), true);
        EditActivity a = open(project);
        Layer photo = project.getLastLayer();

        tap(a.binding.btnLayersAdd);
        Intent pick = started(a, NewProjectActivity.class);
        assertEquals(1, pick.getIntExtra("finishHandlerCode", 0));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imagePath", png(40, 40)));
        Layer added = project.getLastLayer();
        assertEquals(2, project.layers.size());
        undoRedo(a, () -> assertEquals(1, project.layers.size()), () -> assertEquals(added, project.layers.get(1)));

        // a drag in the layer list moves the added layer below the photo
        tap(a.binding.ivLayers);
        assertEquals(View.VISIBLE, a.binding.rvLayers.getVisibility());
        LayerListAdapter list = (LayerListAdapter) a.binding.rvLayers.getAdapter();
        RecyclerView.ViewHolder top = a.binding.rvLayers.getChildViewHolder(row(a.binding.rvLayers, 1));
        RecyclerView.ViewHolder bottom = a.binding.rvLayers.getChildViewHolder(row(a.binding.rvLayers, 0));
        list.onItemAttached(top);
        list.onItemMoved(top, bottom);
        list.onItemDetached(top);
        assertEquals(added, project.layers.get(0));
        undoRedo(a, () -> assertEquals(photo, project.layers.get(0)), () -> assertEquals(added, project.layers.get(0)));

        tap(a.binding.btnLayersDuplicate);
        Layer copy = project.layers.get(1);
        assertEquals(3, project.layers.size());
        assertFalse(copy.getImagePath(project.id).equals(added.getImagePath(project.id)));
        assertEquals(40, widthOf(copy.getImagePath(project.id)));
        undoRedo(a, () -> assertEquals(2, project.layers.size()), () -> assertEquals(copy, project.layers.get(1)));

        row(a.binding.rvLayers, 1).performClick();
        tap(a.binding.btnLayersDelete);
        assertEquals(2, project.layers.size());
        undoRedo(a, () -> assertEquals(copy, project.layers.get(1)), () -> assertEquals(2, project.layers.size()));

        // merge: pick both layers in the list, then Merge
        tap(a.binding.btnLayersSelect);
        tap(a.binding.btnLayersSelect);
        row(a.binding.rvLayers, 0).performClick();
        row(a.binding.rvLayers, 1).performClick();
        tap(a.binding.btnLayersMerge);
        assertNull(a.binding.getRoot().findViewById(R.id.btnLayersCancel));
        assertEquals(1, project.layers.size());
        Layer merged = project.getLastLayer();
        assertEquals(project.width, widthOf(merged.getImagePath(project.id)));
        undoRedo(a, () -> assertEquals(Arrays.asList(added, photo), project.layers),
                () -> assertEquals(Arrays.asList(merged), project.layers));

        StickerView view = a.viewOf(merged);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 65, 45);
        touch(view, MotionEvent.ACTION_UP, 65, 45);
        assertEquals(55f, merged.x, 0.01f);
        assertEquals(35f, merged.y, 0.01f);
        undoRedo(a, () -> assertEquals(0f, merged.x + merged.y, 0.01f), () -> assertEquals(55f, merged.x, 0.01f));

        a.binding.btnHFlip.performClick();
        assertTrue(merged.isHFlip);
        undoRedo(a, () -> assertFalse(merged.isHFlip), () -> assertTrue(merged.isHFlip));

        a.binding.btnRotate.performClick();
        assertEquals(View.VISIBLE, a.binding.rotateMenuRotate.getVisibility());
        a.binding.btnClockwise.performClick();
        assertEquals(90f, merged.rotation, 0.01f);
        undoRedo(a, () -> assertEquals(0f, merged.rotation, 0.01f), () -> assertEquals(90f, merged.rotation, 0.01f));
        assertTrue(merged.isHFlip);
        assertEquals(55f, merged.x, 0.01f);

        // a move after the flip and turn, undone, gives back the placement just before it; so does Fit, flips and all
        view = a.viewOf(merged);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 40, 10);
        touch(view, MotionEvent.ACTION_UP, 40, 10);
        float movedY = merged.y;
        assertTrue(Math.abs(movedY - 35f) > 1);
        undoRedo(a, () -> assertPlaced(merged, 35f, 90f, true, false), () -> assertPlaced(merged, movedY, 90f, true, false));
        a.binding.btnVFlip.performClick();
        a.binding.btnFit.performClick();
        float fitY = merged.y;
        undoRedo(a, () -> assertPlaced(merged, movedY, 90f, true, true), () -> assertPlaced(merged, fitY, 90f, true, true));
    }

    private static void assertPlaced(Layer layer, float y, float rotation, boolean hFlip, boolean vFlip) {
        assertEquals(y, layer.y, 0.01f);
        assertEquals(rotation, layer.rotation, 0.01f);
        assertEquals(hFlip, layer.isHFlip);
        assertEquals(vFlip, layer.isVFlip);
    }

    @Test
    public void resizeListsTheConfigCanvasSizesAndThePickIsUndone() throws Exception {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(120, 90), true);
        EditActivity a = open(project);
        tap(a.binding.ivResize);
        RecyclerView sizes = a.binding.rvList;
        assertTrue(sizes.getAdapter().getItemCount() > 2);
        row(sizes, 2).performClick();
        CanvasSize picked = project.canvasSize;
        assertTrue(picked.width > 0 && picked.width <= CanvasSize.MAX_SIZE);
        undoRedo(a, () -> assertEquals(null, project.canvasSize), () -> assertEquals(picked.width, project.canvasSize.width));
        // the export saves the renderer's frame, asked for at that size (with no GL context here, the test answers it);
        // the layers keep the project's own size to be placed in
        int[] asked = new int[2];
        a.videoPlayer = new VideoPlayer(new VideoSegment(0), a.binding.videoTextureView) {
            @Override public void requestCapture(int width, int height, ResultCallback<Bitmap> callback) {
                asked[0] = width;
                asked[1] = height;
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.BLUE);
                callback.accept(frame);
            }
        };
        a.export();
        assertEquals(picked.width + "x" + picked.height, asked[0] + "x" + asked[1]);
        NewProjectTest.await(() -> shadowOf(a).getNextStartedActivity());
        Bitmap saved = BitmapFactory.decodeFile(project.getImagePath());
        assertEquals(picked.width, saved.getWidth());
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2); // an opaque picture: JPEG by the auto format
        assertTrue(Color.blue(pixel) > 250 && Color.red(pixel) < 5 && Color.green(pixel) < 5);
        assertEquals(120, project.width);
    }

    /** Where the renderer draws the layer on screen (left, top, right, bottom): its corners, normalised over the renderer's view. */
    private static float[] drawnRect(EditActivity a, Layer layer) {
        View canvas = a.binding.videoTextureView;
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        float w = canvas.getWidth(), h = canvas.getHeight();
        return new float[]{at[0] + (layer.positions.get(0) + 1) / 2 * w, at[1] + (1 - layer.positions.get(1)) / 2 * h,
                at[0] + (layer.positions.get(6) + 1) / 2 * w, at[1] + (1 - layer.positions.get(7)) / 2 * h};
    }

    /** The layer's frame on screen: its view within the icons' margin, as the container scales it. */
    static float[] frameRect(EditActivity a, Layer layer) {
        StickerView view = a.viewOf(layer);
        float scale = a.binding.container.getScaleX(), inset = StickerView.halfIconSize * scale;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + inset, at[1] + inset, at[0] + view.getWidth() * scale - inset, at[1] + view.getHeight() * scale - inset};
    }

    private static void assertRect(float[] expected, float[] actual) {
        for (int i = 0; i < 4; i++) assertEquals(Arrays.toString(actual), expected[i], actual[i], 1.5f);
    }

    /** A point of the view in window coordinates, through each view's place and transformation up to the root. */
    private static float[] inWindow(View v, float x, float y) {
        float[] p = {x, y};
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            at.getMatrix().mapPoints(p);
            p[0] += at.getLeft();
            p[1] += at.getTop();
        }
        return p;
    }

    /** Each corner icon of the layer's frame is 30dp on screen, centred on its corner of the drawn picture; gives those corners (cancel, edit, scale, replace). */
    private static float[][] assertIcons(EditActivity a, Layer layer) throws Exception {
        float[] d = drawnRect(a, layer);
        float l = Math.min(d[0], d[2]), r = Math.max(d[0], d[2]), t = Math.min(d[1], d[3]), b = Math.max(d[1], d[3]);
        float[][] corners = {{l, t}, {r, t}, {r, b}, {l, b}};
        String[] names = {"cancelIcon", "editIcon", "scaleIcon", "replaceIcon"};
        float size = 30 * a.getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            Field field = StickerView.class.getDeclaredField(names[i]);
            field.setAccessible(true);
            View icon = (View) field.get(a.viewOf(layer));
            float[] from = inWindow(icon, 0, 0), to = inWindow(icon, icon.getWidth(), icon.getHeight());
            assertEquals(names[i], size, Math.abs(to[0] - from[0]), 0.5f);
            assertEquals(names[i], size, Math.abs(to[1] - from[1]), 0.5f);
            assertEquals(names[i], corners[i][0], (from[0] + to[0]) / 2, 1.5f);
            assertEquals(names[i], corners[i][1], (from[1] + to[1]) / 2, 1.5f);
        }
        return corners;
    }

    /**
     * The project shows whole in the canvas area, its aspect kept; a layer's frame lies where the renderer draws it,
     * and a drag of the frame through the window moves the layer as far on screen. A tall picture added as a layer fits within the project.
     * The frame's corner icons keep their 30dp on screen whatever the fit, mirrored too: a drag on scale scales the layer, a tap on cancel removes it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void layerFramesLieOnTheirPicturesAndFollowTheFinger() throws Exception {
        for (int[] size : new int[][]{{300, 200}, {1600, 1200}, {500, 1000}}) {
            Project project = DataManager.getInstance().newImageProjectWithOptions(png(size[0], size[1]), true);
            EditActivity a = open(project);
            if (size[0] == 300) {
                tap(a.binding.btnLayersAdd);
                shadowOf(a).receiveResult(started(a, NewProjectActivity.class), Activity.RESULT_OK, new Intent().putExtra("imagePath", png(40, 120)));
            }
            Layer layer = project.getLastLayer();
            if (size[0] == 300) assertEquals("117.0,0.0,66x200", layer.x + "," + layer.y + "," + layer.width + "x" + layer.height);
            shadowOf(Looper.getMainLooper()).idle();
            View canvas = a.binding.videoTextureView, area = (View) canvas.getParent();
            assertEquals((float) size[0] / size[1], (float) canvas.getWidth() / canvas.getHeight(), 0.01f);
            assertTrue(canvas.getWidth() == area.getWidth() ? canvas.getHeight() <= area.getHeight() : canvas.getHeight() == area.getHeight());
            assertEquals(area.getWidth() - canvas.getRight(), canvas.getLeft(), 1);
            assertEquals(area.getHeight() - canvas.getBottom(), canvas.getTop(), 1);
            float[] drawn = drawnRect(a, layer);
            assertRect(drawn, frameRect(a, layer));
            assertIcons(a, layer);

            View window = a.getWindow().getDecorView();
            float x = (drawn[0] + drawn[2]) / 2, y = (drawn[1] + drawn[3]) / 2;
            touch(window, MotionEvent.ACTION_DOWN, x, y);
            touch(window, MotionEvent.ACTION_MOVE, x + 20, y + 15);
            touch(window, MotionEvent.ACTION_MOVE, x + 40, y + 30);
            touch(window, MotionEvent.ACTION_UP, x + 40, y + 30);
            shadowOf(Looper.getMainLooper()).idle();
            float[] moved = drawnRect(a, layer);
            assertRect(new float[]{drawn[0] + 40, drawn[1] + 30, drawn[2] + 40, drawn[3] + 30}, moved);
            assertRect(moved, frameRect(a, layer));

            // back in place and mirrored, a drag from the scale icon (bottom right) toward the middle shrinks the layer
            tap(a.binding.ivUndo);
            a.binding.btnHFlip.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            float[][] icons = assertIcons(a, layer);
            float dx = icons[0][0] - icons[2][0], dy = icons[0][1] - icons[2][1], unit = (float) Math.hypot(dx, dy) / 10;
            int width = layer.width;
            touch(window, MotionEvent.ACTION_DOWN, icons[2][0] + dx / unit, icons[2][1] + dy / unit);
            touch(window, MotionEvent.ACTION_MOVE, icons[2][0] + 4 * dx / unit, icons[2][1] + 4 * dy / unit);
            touch(window, MotionEvent.ACTION_MOVE, icons[2][0] + 7 * dx / unit, icons[2][1] + 7 * dy / unit);
            touch(window, MotionEvent.ACTION_UP, icons[2][0] + 7 * dx / unit, icons[2][1] + 7 * dy / unit);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(layer.width + " of " + width, layer.width < width - 20);
            // a tap at the cancel icon's centre (top left) removes the layer
            icons = assertIcons(a, layer);
            touch(window, MotionEvent.ACTION_DOWN, icons[0][0], icons[0][1]);
            touch(window, MotionEvent.ACTION_UP, icons[0][0], icons[0][1]);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(project.layers.contains(layer));
        }
    }

    /** A finger slides the straighten ruler through the window by ticks (to the left: higher values). */
    private static void slideRuler(EditActivity a, float ticks) {
        View ruler = a.binding.ruler, window = a.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        ruler.getLocationInWindow(at);
        float x = at[0] + ruler.getWidth() / 2f, y = at[1] + ruler.getHeight() / 2f;
        float d = ticks * 24 * ruler.getResources().getDisplayMetrics().density;
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        touch(window, MotionEvent.ACTION_MOVE, x - d, y);
        touch(window, MotionEvent.ACTION_UP, x - d, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void opacityAndFitAreUndoneAndTheRulerReadsTheLayersTurn() {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(200, 100), true);
        EditActivity a = open(project);
        Layer layer = project.getLastLayer();
        assertEquals(View.GONE, a.binding.progressSeekBar.getVisibility());
        a.binding.btnOpacity.performClick();
        SeekBar.OnSeekBarChangeListener bar = shadowOf(a.binding.progressSeekBar).getOnSeekBarChangeListener();
        bar.onProgressChanged(a.binding.progressSeekBar, 40, true);
        bar.onStopTrackingTouch(a.binding.progressSeekBar);
        assertEquals(40, layer.opacityPercent);
        undoRedo(a, () -> assertEquals(100, layer.opacityPercent), () -> assertEquals(40, layer.opacityPercent));

        layer.width = 50;
        layer.height = 25;
        a.binding.btnTransform.performClick();
        a.binding.btnFit.performClick();
        assertEquals(project.width, layer.width);
        undoRedo(a, () -> assertEquals(50, layer.width), () -> assertEquals(project.width, layer.width));

        // the straighten ruler reads the layer's turn whenever the menu opens: turned to 15, reopened, 5 turns it to 5 and 0 straightens it
        slideRuler(a, 3);
        assertEquals(15f, layer.rotation, 0.01f);
        tap(a.binding.btnTransformMenuDone);
        a.binding.btnTransform.performClick();
        slideRuler(a, -2);
        assertEquals(5f, layer.rotation, 0.01f);
        slideRuler(a, -1);
        assertEquals(0f, layer.rotation, 0.01f);
        // undone to 5 and reopened, the Rotate tab's label reads the ruler's 5, and a tick to the right straightens it
        tap(a.binding.btnTransformMenuDone);
        tap(a.binding.ivUndo);
        assertEquals(5f, layer.rotation, 0.01f);
        a.binding.btnTransform.performClick();
        assertEquals("5", a.binding.tvRotate.getText().toString());
        slideRuler(a, -1);
        assertEquals(0f, layer.rotation, 0.01f);
    }

    /**
     * Five shapes tapped one after another (wide and square in turn): while the next mask decodes the shown one stays
     * whole for a redraw, and Done cuts the layer to the last (wide, 2:1); undo brings it back.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void shapeCutsTheLayerToTheLastTappedShapeAndUndoBringsItBack() throws InterruptedException {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(240, 160), true);
        EditActivity a = open(project);
        String layerPath = project.getLastLayer().getImagePath(project.id);
        a.binding.btnShape.performClick();
        runTool(a, ShapeActivity.class, t -> {
            settle();
            RecyclerView shapes = t.findViewById(R.id.rvList);
            ImageView mask = t.findViewById(R.id.maskView);
            for (int i = 0; i < 5; i++) {
                Bitmap shown;
                // the shape store stays busy, as a slow decode would: the screen redraws the shown mask meanwhile
                synchronized (ShapeManager.instance) {
                    tap(shapes.findViewHolderForAdapterPosition(1 - i % 2).itemView);
                    shown = ((BitmapDrawable) mask.getDrawable()).getBitmap();
                    assertFalse("the shown mask is whole", shown.isRecycled());
                }
                try {
                    NewProjectTest.await(() -> ((BitmapDrawable) mask.getDrawable()).getBitmap() != shown ? true : null);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // the shown shape leaves the part it keeps clear
            Bitmap shape = ((BitmapDrawable) mask.getDrawable()).getBitmap();
            assertEquals(0, Color.alpha(shape.getPixel(shape.getWidth() / 2, shape.getHeight() / 2)));
            tap(t.findViewById(R.id.ivDone));
        });
        Bitmap cut = BitmapFactory.decodeFile(layerPath);
        assertEquals(2 * cut.getHeight(), cut.getWidth(), 2);
        assertEquals(2 * project.getLastLayer().height, project.getLastLayer().width, 2);
        tap(a.binding.ivUndo);
        assertEquals(240, widthOf(layerPath));
    }

    @Test
    public void toolResultsSetTheLayerAndUndoRestoresThem() throws InterruptedException {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(200, 100), true);
        EditActivity a = open(project);
        Layer layer = project.getLastLayer();
        int w = layer.width;
        float x = layer.x;

        // mosaic on a picture draws a new mosaic layer; undo takes it away
        a.binding.btnMosaic.performClick();
        Intent mosaic = started(a, MosaicActivity.class);
        assertFalse(mosaic.hasExtra("layerId"));
        shadowOf(a).receiveResult(mosaic, Activity.RESULT_OK, new Intent().putExtra("imagePath", png(200, 100))
                .putExtra("isModify", false).putExtra("rect", new GeometryUtils.FloatRect(0, 0, w, w / 2f)));
        assertEquals(StyleLayer.Type.MOSAIC, ((StyleLayer) project.getLastLayer()).type);
        tap(a.binding.ivUndo);
        assertEquals(1, project.layers.size());

        // reshape: the right corners dragged to the middle keep the left half
        a.binding.btnReshape.performClick();
        runTool(a, ReshapeActivity.class, r -> {
            settle();
            GeometryUtils.FloatRect f = r.frameRect;
            r.meshPointView.topRight = new PointF(f.x + f.width / 2, f.y);
            r.meshPointView.bottomRight = new PointF(f.x + f.width / 2, f.y + f.height);
            r.meshPointView.pointChangeListener.onPointMove(r.meshPointView.topRight);
            click(r.doneBtn);
        });
        assertEquals(w / 2f, layer.width, w / 50f);
        float reshaped = layer.width;

        a.binding.btnOutline.performClick();
        shadowOf(a).receiveResult(started(a, OutlineActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("imagePath", png(120, 70)).putExtra("outline", 10));
        assertEquals(reshaped * 1.2f, layer.width, 2);
        assertTrue(layer.x < x);

        a.binding.btnFill.performClick();
        shadowOf(a).receiveResult(started(a, FillActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("imagePath", png(120, 70)).putExtra("fillUseName", "pattern_1.png"));
        assertEquals("pattern_1.png", layer.patternName);

        a.binding.btnPortraitReshape.performClick();
        // the mesh lies on the layer's corners in the canvas; Done keeps the part within the canvas
        float left = Math.max(0, layer.x), right = Math.min(project.width, layer.x + layer.width);
        runTool(a, Reshape9PointActivity.class, m -> {
            settle();
            click(m.findViewById(R.id.doneBtn));
        });
        assertEquals(right - left, layer.width, 1);
        assertEquals(left, layer.x, 1);

        tap(a.binding.ivUndo);
        tap(a.binding.ivUndo);
        assertEquals(null, layer.patternName);
        tap(a.binding.ivUndo);
        tap(a.binding.ivUndo);
        assertEquals(w, layer.width);
        assertEquals(x, layer.x, 0.01f);
        tap(a.binding.ivRedo);
        assertEquals(reshaped, layer.width, 0.01f);
    }

    @Test
    public void textAdvanceChangesTheSelectedTextAsATextStep() throws InterruptedException {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(200, 100), true);
        EditActivity a = open(project);
        TextLayer style = new TextLayer();
        style.text = "Moon Cats #7";
        UndoRedoManager.instance.textLayer = style;
        a.binding.btnText.performClick();
        shadowOf(a).receiveResult(started(a, TextActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("isModify", false).putExtra("imagePath", png(60, 20)));
        TextLayer text = (TextLayer) project.getLastLayer();

        tap(a.binding.btnLayersEdit);
        // the tool fits the picture in its container, takes the new text and hands back its picture
        runTool(a, TextAdvanceActivity.class, t -> {
            settle();
            assertEquals("Moon Cats #7", t.textView.getText().toString());
            // the text's frame (half the canvas wide) shows at the scale the tool fits the canvas
            assertEquals(t.imageRect.width / 2, t.editLayer.width, 1);
            assertEquals(3, t.wordArtAdapter.getItemCount());
            // the tabs have room beside the fitted canvas; the Stroke tab shows its own panel's bar, not the Shadow tab's
            assertTrue(t.findViewById(R.id.btnStroke).getHeight() > 0 && t.imageRect.height > 0);
            tap(t.findViewById(R.id.btnStroke));
            assertTrue(t.findViewById(R.id.strokeSeekBar).isShown());
            assertFalse(t.findViewById(R.id.shadowSizeSeekBar).isShown());
            // the font tab shows the font's preview; its import asks first, and its close button closes the ask and imports nothing
            tap(t.findViewById(R.id.btnFont));
            settle();
            ImageView preview = (ImageView) ((ViewGroup) t.rvFont.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
            assertTrue(preview.isShown() && preview.getDrawable() instanceof BitmapDrawable);
            tap(t.findViewById(R.id.tvAddFont));
            android.app.Dialog ask = ShadowDialog.getLatestDialog();
            tap(ask.findViewById(R.id.close_btn));
            assertFalse(ask.isShowing());
            // the text shows through its frame; a tap on the text opens the input, whose Done takes the new words
            assertSeeThrough(t.stickerView, "frameView");
            tap(t.stickerView);
            ViewGroup content = t.findViewById(android.R.id.content);
            TextInputLayout input = (TextInputLayout) content.getChildAt(content.getChildCount() - 1);
            input.textView.setText("gm frens");
            tap(input.ivDone);
            settle();
            tap(t.findViewById(R.id.ivDone));
        });
        UndoRedoManager.instance.textLayer = null;
        assertEquals(2, project.layers.size());
        assertEquals("gm frens", text.text);
        assertFalse(60 == widthOf(text.getImagePath(project.id)));
        // Back asks whether to give up; its Ok leaves the screen and the text as it was
        tap(a.binding.btnLayersEdit);
        runTool(a, TextAdvanceActivity.class, t -> {
            settle();
            tap(t.findViewById(R.id.ivBack));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvLeft));
        });
        assertEquals("gm frens", text.text);

        tap(a.binding.ivUndo);
        assertEquals("Moon Cats #7", text.text);
        assertEquals(60, widthOf(text.getImagePath(project.id)));
        tap(a.binding.ivRedo);
        assertEquals("gm frens", text.text);
    }

    /** The text tool's preview draws its views on the UI thread, where they are laid out and drawn. */
    @Test
    public void textAdvanceDrawsItsPreviewOnTheUiThread() throws Exception {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(200, 100), true);
        EditActivity a = open(project);
        UndoRedoManager.instance.textLayer = new TextLayer();
        UndoRedoManager.instance.textLayer.text = "gm";
        a.binding.btnText.performClick();
        shadowOf(a).receiveResult(started(a, TextActivity.class), Activity.RESULT_OK, new Intent()
                .putExtra("isModify", false).putExtra("imagePath", png(60, 20)));
        UndoRedoManager.instance.textLayer = null;
        tap(a.binding.btnLayersEdit);
        TextAdvanceActivity t = Robolectric.buildActivity(TextAdvanceActivity.class, started(a, TextAdvanceActivity.class)).setup().get();
        List<Thread> drawnOn = Collections.synchronizedList(new ArrayList<>());
        t.mapFrameLayout.addView(new View(t) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
            }
        }, 10, 10);
        settle();
        assertFalse(drawnOn.isEmpty());
        assertTrue(drawnOn.stream().allMatch(thread -> thread == Looper.getMainLooper().getThread()));
    }

    @Test
    public void aTutorialOpensItsTemplateAndHandsItsStepToTheTools() throws Exception {
        // What InteractiveListAdapter.openEditor sends: only the tutorial's id.
        Interactive tutorial = new Interactive();
        tutorial.id = 990;
        tutorial.file = "t" + System.nanoTime();
        FileUtils.saveBitmap(Bitmap.createBitmap(50, 25, Bitmap.Config.ARGB_8888), tutorial.getFileTemplateDir() + "a.png");
        FileUtils.writeString("{\"w\":200,\"h\":100,\"ls\":[{\"t\":0,\"img\":\"a.png\",\"r\":[120,16,60,40]}]}", tutorial.getFileTemplateDir() + "base.json");
        List<InteractiveGroup> groups = InteractiveDataManager.getInstance().getGroups();
        InteractiveGroup group = new InteractiveGroup("test", new ArrayList<>(Collections.singletonList(tutorial)));
        groups.add(group);
        try {
            EditActivity a = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("interactiveId", 990)).setup().get();
            assertFalse(a.isFinishing());
            assertEquals(1, a.project.layers.size());
            Layer placed = a.project.layers.get(0);
            assertEquals("120.0,16.0,60x40", placed.x + "," + placed.y + "," + placed.width + "x" + placed.height);
            a.binding.btnCrop.performClick();
            Intent crop = started(a, CropActivity.class);
            assertEquals(990, crop.getIntExtra("interactiveId", 0));
            assertEquals(0, crop.getIntExtra("stepIdx", -1));
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent()
                    .putExtra("imagePath", png(25, 25)).putExtra("cropRect", new GeometryUtils.FloatRect(0, 0, 0.5f, 1)));
            a.binding.btnBlur.performClick();
            assertEquals(1, started(a, BlurActivity.class).getIntExtra("stepIdx", -1));
            tap(a.binding.ivNext);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.select_jpg));
            capture(a, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
            // the export saves on a background thread, then marks the tutorial done
            assertTrue(NewProjectTest.await(() -> InteractiveDataManager.getInstance().isFinished(990) ? true : null));
        } finally {
            groups.remove(group);
        }
    }

    @Test
    public void aLayerFillingTheCanvasFillsItInTheRendererAndInEraserFillAndOutline() throws InterruptedException {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(200, 100), true);
        EditActivity a = open(project);
        shadowOf(Looper.getMainLooper()).idle();
        // the picture's layer fills the canvas: the renderer draws it to the canvas's right edge,
        assertEquals(1f, project.getLastLayer().positions.get(2), 0.01f);
        // and each tool shows it over the whole canvas as it fits it in its container
        tap(a.binding.ivErase);
        // each start ends here (its GL surface given), not in a later test
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, started(a, EraserActivity.class)).setup().get();
        GlToolScreensTest.endStart(eraser);
        a.binding.btnFill.performClick();
        FillActivity fill = Robolectric.buildActivity(FillActivity.class, started(a, FillActivity.class)).setup().get();
        GlToolScreensTest.endStart(fill);
        a.binding.btnOutline.performClick();
        OutlineActivity outline = Robolectric.buildActivity(OutlineActivity.class, started(a, OutlineActivity.class)).setup().get();
        GlToolScreensTest.endStart(outline);
        assertTrue(eraser.projectRect.width != 200);
        assertEquals(eraser.projectRect.width, eraser.cropRect.width, 1);
        assertEquals(fill.backRect.height, fill.rect.height, 1);
        assertEquals(outline.projectRect.width, outline.cropRect.width, 1);
        assertEquals(0, outline.cropRect.x, 1);
        // the eraser's Hardness tab shows the hardness bar in place of the size bar
        click(eraser.findViewById(R.id.hardnessBtn));
        assertTrue(eraser.findViewById(R.id.hardnessSeekBar).isShown());
        assertFalse(eraser.findViewById(R.id.radiusSeekBar).isShown());
    }

    /** Fill left while its pictures load: the loaded pictures are not put on the closed screen. */
    @Test
    public void fillLeftWhileLoadingShowsNothingOnTheClosedScreen() throws Exception {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(200, 100), true);
        EditActivity a = open(project);
        a.binding.btnFill.performClick();
        ActivityController<FillActivity> c = Robolectric.buildActivity(FillActivity.class, started(a, FillActivity.class)).setup();
        FillActivity fill = c.get();
        fill.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // the loader has decoded the pictures and handed the screen's set-up to the UI thread
        for (int i = 0; i < 300 && (fill.canvasBitmap == null || Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(f -> f.getMethodName().equals("resizeImages"))); i++) Thread.sleep(10);
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fill.backImageView.getDrawable());
    }

    /** The cancel icon on a layer's frame (top left) deletes that layer, not the selected one; undo brings it back. */
    @Test
    public void theCancelIconOfALayersFrameDeletesThatLayer() {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(200, 100), true);
        EditActivity a = open(project);
        Layer photo = project.getLastLayer();
        tap(a.binding.btnLayersAdd);
        shadowOf(a).receiveResult(started(a, NewProjectActivity.class), Activity.RESULT_OK, new Intent().putExtra("imagePath", png(40, 40)));
        Layer added = project.getLastLayer();
        StickerView view = a.viewOf(photo);
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(added), project.layers);
        tap(a.binding.ivUndo);
        assertEquals(Arrays.asList(photo, added), project.layers);
    }

    /** A locked layer hides its cancel icon: a tap on that corner of its frame deletes nothing. */
    @Test
    public void theHiddenCancelIconOfALockedLayerDeletesNothing() throws Exception {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(200, 100), true);
        EditActivity a = open(project);
        Layer photo = project.getLastLayer();
        tap(a.binding.btnLayersAdd);
        shadowOf(a).receiveResult(started(a, NewProjectActivity.class), Activity.RESULT_OK, new Intent().putExtra("imagePath", png(40, 40)));
        Layer added = project.getLastLayer();
        tap(a.binding.btnLayersLock);
        StickerView view = a.viewOf(added);
        Field field = StickerView.class.getDeclaredField("cancelIcon");
        field.setAccessible(true);
        View cancel = (View) field.get(view);
        assertEquals(View.INVISIBLE, cancel.getVisibility());
        float x = cancel.getX() + cancel.getLayoutParams().width / 2f, y = cancel.getY() + cancel.getLayoutParams().height / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(photo, added), project.layers);
    }
}

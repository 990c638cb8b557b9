package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.utils.FileUtils;


import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prilaren.com.nft.adapter.LayerListAdapter;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.bean.template.TemplateProject;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.view.StickerView;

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

    @Test
    public void pictureOpensAndCropThenTextChangeTheProjectAndUndoRevertsTheLast() {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(200, 100), true);
        EditActivity a = open(project);
        assertEquals(1, a.binding.container.getChildCount());
        Layer layer = project.getLastLayer();
        String layerPath = layer.getImagePath(project.id);

        a.binding.btnCrop.performClick();
        Intent crop = started(a, CropActivity.class);
        assertEquals(layerPath, crop.getStringExtra("imagePath"));
        assertEquals(200, crop.getIntExtra("imageWidth", 0));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent()
                .putExtra("imagePath", png(80, 80))
                .putExtra("cropRect", new GeometryUtils.FloatRect(0, 0, 80, 80)));
        assertEquals(80, widthOf(layerPath));
        assertEquals(layer.width, layer.height);

        a.binding.btnText.performClick();
        Intent text = started(a, TextActivity.class);
        assertEquals(project.id, text.getLongExtra("projectId", 0));
        shadowOf(a).receiveResult(text, Activity.RESULT_OK, new Intent()
                .putExtra("isModify", false).putExtra("imagePath", png(60, 20)));
        assertEquals(2, project.layers.size());
        assertTrue(project.layers.get(1) instanceof TextLayer);
        assertEquals(2, a.binding.container.getChildCount());

        a.binding.ivUndo.performClick();
        assertEquals(1, project.layers.size());
        a.binding.ivUndo.performClick();
        assertEquals(200, widthOf(layerPath));
        a.binding.ivRedo.performClick();
        assertEquals(80, widthOf(layerPath));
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
    private static View row(RecyclerView rv, int i) {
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
        a.binding.ivUndo.performClick();
        afterUndo.run();
        a.binding.ivRedo.performClick();
        afterRedo.run();
    }

    @Test
    public void layersAreAddedReorderedDuplicatedDeletedMergedMovedFlippedAndRotatedEachUndoneAndRedone() {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(200, 100), true);
        EditActivity a = open(project);
        Layer photo = project.getLastLayer();

        a.binding.btnLayersAdd.performClick();
        Intent pick = started(a, NewProjectActivity.class);
        assertEquals(1, pick.getIntExtra("finishHandlerCode", 0));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imagePath", png(40, 40)));
        Layer added = project.getLastLayer();
        assertEquals(2, project.layers.size());
        undoRedo(a, () -> assertEquals(1, project.layers.size()), () -> assertEquals(added, project.layers.get(1)));

        // a drag in the layer list moves the added layer below the photo
        a.binding.ivLayers.performClick();
        assertEquals(View.VISIBLE, a.binding.rvLayers.getVisibility());
        LayerListAdapter list = (LayerListAdapter) a.binding.rvLayers.getAdapter();
        RecyclerView.ViewHolder top = a.binding.rvLayers.getChildViewHolder(row(a.binding.rvLayers, 1));
        RecyclerView.ViewHolder bottom = a.binding.rvLayers.getChildViewHolder(row(a.binding.rvLayers, 0));
        list.onItemAttached(top);
        list.onItemMoved(top, bottom);
        list.onItemDetached(top);
        assertEquals(added, project.layers.get(0));
        undoRedo(a, () -> assertEquals(photo, project.layers.get(0)), () -> assertEquals(added, project.layers.get(0)));

        a.binding.btnLayersDuplicate.performClick();
        Layer copy = project.layers.get(1);
        assertEquals(3, project.layers.size());
        assertFalse(copy.getImagePath(project.id).equals(added.getImagePath(project.id)));
        assertEquals(40, widthOf(copy.getImagePath(project.id)));
        undoRedo(a, () -> assertEquals(2, project.layers.size()), () -> assertEquals(copy, project.layers.get(1)));

        row(a.binding.rvLayers, 1).performClick();
        a.binding.btnLayersDelete.performClick();
        assertEquals(2, project.layers.size());
        undoRedo(a, () -> assertEquals(copy, project.layers.get(1)), () -> assertEquals(2, project.layers.size()));

        // merge: pick both layers in the list, then Merge
        a.binding.btnLayersSelect.performClick();
        row(a.binding.rvLayers, 0).performClick();
        row(a.binding.rvLayers, 1).performClick();
        a.binding.btnLayersMerge.performClick();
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
    }

    @Test
    public void resizeListsTheConfigCanvasSizesAndThePickIsUndone() {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(120, 90), true);
        EditActivity a = open(project);
        a.binding.ivResize.performClick();
        RecyclerView sizes = a.binding.rvList;
        assertTrue(sizes.getAdapter().getItemCount() > 2);
        row(sizes, 2).performClick();
        CanvasSize picked = project.canvasSize;
        assertTrue(picked.width > 0 && picked.width <= CanvasSize.MAX_SIZE);
        undoRedo(a, () -> assertEquals(null, project.canvasSize), () -> assertEquals(picked.width, project.canvasSize.width));
    }

    @Test
    public void opacityAndFitOfTheSelectedLayerAreUndone() {
        Project project = DataManager.getInstance().newImageProjectWithOptions(png(200, 100), true);
        EditActivity a = open(project);
        Layer layer = project.getLastLayer();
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
    }
}

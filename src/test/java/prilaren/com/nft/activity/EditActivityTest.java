package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilaren.utils.FileUtils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.bean.template.TemplateProject;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.utils.GeometryUtils;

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
}

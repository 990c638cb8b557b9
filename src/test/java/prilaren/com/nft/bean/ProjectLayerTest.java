/*
 * Builds a Project from a 120 × 80 PNG in the cache folder and checks that its single layer has
 * the picture's size and a file inside the project folder. It then fits the layer into a 1000 ×
 * 1000 canvas and round-trips the project through JsonUtil to check that the layer type and
 * placement survive serialisation.
 */
package prilaren.com.nft.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import com.dranonix.mintlib.utils.JsonUtil;

import prilaren.com.nft.App;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.bean.layers.Layer;

/** A project made from a picked picture holds one layer: the picture's copy, at the picture's size. */
@RunWith(RobolectricTestRunner.class)
public class ProjectLayerTest {

    @Before
    public void setUp() {
        // Project reads App.appContext to find its storage folder, so it is set before any project
        // is made.
        App.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void projectFromImageGetsLayerWithImageSizeAndFile() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Project project = new Project(source.getAbsolutePath());

        assertEquals(1, project.layers.size());
        Layer layer = project.layers.get(0);
        assertEquals(120, layer.width);
        assertEquals(80, layer.height);
        // The layer's image file is found from the project id, not from the layer alone.
        File layerFile = new File(layer.getImagePath(project.id));
        assertTrue(layerFile.exists());
        // Canonical paths are compared so differing relative or linked forms of the same folder
        // still match.
        assertEquals(new File(project.getRootPath()).getCanonicalPath(), layerFile.getParentFile().getCanonicalPath());

        // fitted into a 1000 x 1000 canvas: 1000 x 666, centred vertically
        layer.init(1000, 1000);
        assertEquals(1000, layer.width);
        // 80 × 1000 / 120 = 666.67, kept as 666, so the height is truncated, not rounded.
        assertEquals(666, layer.height);
        // Centred: (1000 − 666) / 2 = 167.
        assertEquals(167f, layer.y, 0.5f);

        // info.json keeps the layer's kind and placement
        Project reopened = JsonUtil.readValue(JsonUtil.writeValueAsString(project), Project.class);
        assertTrue(reopened.layers.get(0) instanceof ImageLayer);
        assertEquals(666, reopened.layers.get(0).height);
        // The image reference survives the round trip unchanged.
        assertEquals(layer.image, reopened.layers.get(0).image);
    }
}

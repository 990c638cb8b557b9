package prilaren.com.nft.activity.mint.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import prilaren.com.nft.activity.mint.MtMediaSelectActivity;
import prilaren.com.nft.config.PosterTemplateManager;

/**
 * Posters: the editor opens the template album unzipped under its id (as the hub's album download leaves it).
 * The poster itself is drawn and swapped on the GL render core, which draws nothing under Robolectric; the test
 * covers the editor's opening and its Image button, which asks the picker for one picture.
 */
@RunWith(RobolectricTestRunner.class)
public class MTPosterEditActivityTest {

    @Test
    public void downloadedTemplateOpensAndImageAsksThePickerForOnePicture() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        int id = 7;
        File dir = new File(PosterTemplateManager.getInstance().getTemplateDir(id));
        dir.mkdirs();
        FileUtils.writeString("{\"templateId\":7,\"width\":1080,\"height\":1350,\"elements\":[]}",
                new File(dir, "template_edit_7.json").getPath());

        MTPosterEditActivity a = Robolectric.buildActivity(MTPosterEditActivity.class,
                new Intent().putExtra("projectId", id)).setup().get();
        for (int i = 0; i < 50 && !a.findViewById(R.id.btnImage).hasOnClickListeners(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btnImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MtMediaSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("modeType", 0));
        assertEquals(1112, pick.requestCode);
    }

    @Test
    public void missingTemplateClosesTheEditor() throws Exception {
        MTPosterEditActivity a = Robolectric.buildActivity(MTPosterEditActivity.class,
                new Intent().putExtra("projectId", 4040)).setup().get();
        for (int i = 0; i < 50 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
    }
}

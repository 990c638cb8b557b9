package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.prilaren.utils.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.dranonix.nft.R;

import prilaren.com.nft.batch.CharacterBatchGenerate;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMAreaF;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchTask;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseAdjust;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseProb;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.dialog.character.BatchZipFinishDialog;

/**
 * The collection generator: a collection of two layers generated with given rarities (what
 * MTCombineBatchActivity.createBatchTask hands to CharacterBatchGenerate), then the export screen
 * renders the items (CBExportManager's GL render core, whose pictures are blank under Robolectric)
 * and saves them as a zip through the screen's "Save Zip".
 */
@RunWith(RobolectricTestRunner.class)
public class BatchCollectionTest {

    private static CMStaticWidget widget(String group, String id) {
        CMStaticWidget w = new CMStaticWidget();
        w.groupIdentifier = group;
        w.identifier = id;
        w.userImport = 1;
        w.normalizeRect = new CMAreaF(0, 0, 1, 1, 0); // as the app places an imported picture
        return w;
    }

    private static CMWidgetBaseProb prob(CMWidgetBase w, int weight) {
        CMWidgetBaseProb p = new CMWidgetBaseProb();
        p.cmWidgetBase = w;
        p.weight = weight;
        return p;
    }

    private static CMCustomPropertyGroup group(String id) {
        CMCustomPropertyGroup g = new CMCustomPropertyGroup();
        g.groupIdentifier = id;
        g.name = id;
        return g;
    }

    @Test
    public void twoLayerCollectionIsGeneratedByRarityAndExportedAsAZip() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // the export's progress reaches the screen through EventBus's main-thread poster, which outlives a test:
        // a message of an earlier test dropped with its looper leaves it waiting for good, so this test takes a new bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Layer "body" always present with one widget; layer "hat" at 50% with two equally weighted hats.
        CMCustomPropertyGroup body = group("body"), hat = group("hat");
        CMStaticWidget b1 = widget("body", "b1"), h1 = widget("hat", "h1"), h2 = widget("hat", "h2");
        CMProjectDetail detail = new CMProjectDetail();
        detail.widgets = new ArrayList<>(List.of(b1, h1));
        Map<CMPropertyBase, List<CMWidgetBaseProb>> probs = new LinkedHashMap<>();
        probs.put(body, new ArrayList<>(List.of(prob(b1, 100))));
        probs.put(hat, new ArrayList<>(List.of(prob(h1, 100), prob(h2, 100))));
        Map<CMPropertyBase, Integer> percents = new HashMap<>();
        percents.put(body, 100);
        percents.put(hat, 50);
        Map<CMPropertyBase, CMWidgetBaseAdjust> adjusts = new HashMap<>();
        adjusts.put(body, new CMWidgetBaseAdjust());
        adjusts.put(hat, new CMWidgetBaseAdjust());

        String collection = "coll" + System.nanoTime();
        CMBatchTask task = CharacterBatchGenerate.getInstance().createBatchTask(collection, detail, probs, percents, adjusts, 3);
        List<String> items = CharacterBatchGenerate.getInstance().loadProjectList(task.symbolIdentifier);
        // every body-with-hat-or-not combination, and no other: body id 0 always, hat none, h1 or h2
        assertEquals(Set.of("0_0/1_-1/", "0_0/1_0/", "0_0/1_1/"), new HashSet<>(items));

        Intent in = new Intent(RuntimeEnvironment.getApplication(), MTCombineBatchExportActivity.class)
                .putExtra("exportSymbolIdentifier", task.symbolIdentifier).putExtra("symbolIdentifier", collection)
                .putExtra("collectionType", 0).putExtra("isNewBatch", true);
        MTCombineBatchExportActivity export = Robolectric.buildActivity(MTCombineBatchExportActivity.class, in).setup().get();
        CharacterEditorTest.waitFor("the batch is loaded", () -> !ShadowDialog.getLatestDialog().isShowing());
        MintFlowTest.tap(export.findViewById(R.id.tvExport));
        android.app.Dialog dialog = null;
        for (int i = 0; i < 500 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.findViewById(R.id.checkLaterButton) == null) dialog = null;
        }
        assertNotNull("the export progress dialog", dialog);

        // CBExportManager renders the three items (blank here: GL draws nothing) and the dialog offers the zip;
        // the screen's list has drawn their thumbnails (CBExportThumbManager)
        TextView primary = dialog.findViewById(R.id.checkLaterButton);
        File thumbs = CharacterBatchGenerate.getInstance().getThumbDir(task.symbolIdentifier);
        long rendered = System.currentTimeMillis() + 30_000;
        while (!("Save Zip".contentEquals(primary.getText()) && thumbs.list().length == 3) && System.currentTimeMillis() < rendered) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("3/3", ((TextView) dialog.findViewById(R.id.progressText)).getText().toString());
        assertEquals(3, thumbs.list().length);
        File results = CharacterBatchGenerate.getInstance().getResultDir(task.symbolIdentifier);

        File zipDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS + "/unipixel_batch");
        primary.performClick();
        // the job ends with the zip-finish dialog, posted to the main thread once the zip is written
        // and the rendered items it was made from are cleared
        android.app.Dialog finished = null;
        long end = System.currentTimeMillis() + 20_000;
        while (!(finished instanceof BatchZipFinishDialog) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            finished = ShadowDialog.getLatestDialog();
        }
        assertTrue("the zip-finish dialog is shown", finished instanceof BatchZipFinishDialog && finished.isShowing());
        File zip = null;
        for (File f : zipDir.listFiles()) if (f.getName().startsWith(collection)) zip = f;
        assertNotNull("the zip is saved", zip);
        Set<String> entries = new HashSet<>();
        try (ZipInputStream z = new ZipInputStream(new java.io.FileInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                assertNotNull(e.getName(), BitmapFactory.decodeStream(z));
                entries.add(new File(e.getName()).getName());
            }
        }
        assertEquals(Set.of("batch_1.png", "batch_2.png", "batch_3.png"), entries);
        assertTrue("the rendered items are cleared after zipping", results.list() == null || results.list().length == 0);
    }
}

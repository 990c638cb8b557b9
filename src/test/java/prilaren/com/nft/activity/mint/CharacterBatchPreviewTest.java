/*
 * Walks the collection generator from the character list with the stub MintServer running. The
 * first test builds a collection whose cloth layer holds two imported pictures. It then follows
 * Batch, Preview (one page, two items, two thumbnails) and Save, ending on an export intent marked
 * as a new batch of collection type 1. The second test removes a collection through its delete
 * dialog: Keep leaves it, Delete removes it. The third test checks the property group order kept
 * by CollectionCache. Billing state and the resource base URL are shared singletons, so tearDown
 * puts them back after each test.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.CharacterEditorTest.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;
import com.prilaren.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import core.lib.server.ServerConfig;
import prilaren.com.nft.batch.CharacterBatchGenerate;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.batch.CollectionCache;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.charactermaker.custom.CMCollection;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.membership.BillingTestSupport;
import stubs.server.MintServer;

/**
 * The collection generator from the character list: a collection's Batch button opens the batch screen on
 * its layers, Preview shows every combination with its thumbnail (drawn by the GL render core, blank under
 * Robolectric), and Generate goes on to export.
 */
@RunWith(RobolectricTestRunner.class)
public class CharacterBatchPreviewTest {
    /**
     * Read when the test instance is built and written back in tearDown, so a resource base set
     * during a test does not reach later tests.
     */
    private final String resBase = ServerConfig.getInstance().getResBaseUrl(true);

    @After
    public void tearDown() throws Exception {
        // Clears the purchase from buyVip, so later tests start as an unpaid user.
        BillingTestSupport.forgetPurchases();
        MintServer.stop();
        ServerConfig.getInstance().setResBaseUrl(resBase);
    }

    /**
     * A 360 x 640 dp screen, so the list and batch views get a real size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void collectionBatchPreviewsItsCombinationsAndGoesOnToExport() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        // a collection with two pictures imported into its cloth layer, as the editor's import leaves it
        String name = "coll" + System.nanoTime();
        // The nanoTime suffix keeps the name unique, so the row matched below is this run's
        // collection.
        CMCollectionShortInfoItem mine = CharacterCollectionManager.getInstance().createCollection(name, false);
        // The new collection is made current before the cloth group is looked up and the pictures
        // are attached.
        CollectionCache.getInstance().setCurrentCollection(CollectionCache.getInstance().getCollectionById(mine.collectionIdentifier));
        CharacterManager.getInstance().switchCollection("unicorn");
        CMPropertyBase cloth = CharacterManager.getInstance().findGroupByIdentifier("cloth");
        for (int i = 0; i < 2; i++) {
            Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // Two different colours, so the two custom widgets come from different files.
            b.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + i + ".png");
            FileUtils.saveBitmap(b, f.getPath());
            // Each picture becomes a custom widget of the cloth group. The last argument is true
            // only for the second one.
            CharacterStaticManager.attachWidgetForMode(cloth, CharacterStaticManager.createCustomWidget(f.getPath(), false, cloth, 1), 1, i == 1);
        }

        MTCharacterProjectListActivity list = Robolectric.buildActivity(MTCharacterProjectListActivity.class).setup().get();
        // The batch flow is used here as a paid user, unlike the paywall case in
        // CharacterBatchGateTest.
        CharacterEditorTest.buyVip(list);
        waitFor("the list bound", () -> list.findViewById(R.id.flCreate).hasOnClickListeners());
        View row = null;
        // The row is the parent of the name label whose text equals this collection's name. If
        // several labels match, the last one found wins.
        for (View v : DraftReopenTest.findAll(list.getWindow().getDecorView(), TextView.class)) {
            if (v.getId() == R.id.tvCollectionName && name.contentEquals(((TextView) v).getText())) row = (View) v.getParent();
        }
        MintFlowTest.tap(row.findViewById(R.id.btnEdit));
        // A one-element array lets the polling lambdas store the intent they find.
        Intent[] next = {null};
        waitFor("the batch screen starts", () -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(MTCombineBatchActivity.class.getName(), next[0].getComponent().getClassName());

        MTCombineBatchActivity batch = Robolectric.buildActivity(MTCombineBatchActivity.class, next[0]).setup().get();
        waitFor("the batch screen's layers", () -> batch.findViewById(R.id.iv_btn_preview).hasOnClickListeners());
        View canvas = batch.findViewById(R.id.mt_combine_view);
        // The layers screen is only used once its canvas has been laid out square.
        waitFor("the batch canvas is a square", () -> canvas.getWidth() > 0 && canvas.getWidth() == canvas.getHeight());
        batch.findViewById(R.id.iv_btn_preview).performClick();
        waitFor("the preview starts", () -> (next[0] = shadowOf(batch).getNextStartedActivity()) != null);
        assertEquals(MTCharacterBatchPreviewActivity.class.getName(), next[0].getComponent().getClassName());

        MTCharacterBatchPreviewActivity preview = Robolectric.buildActivity(MTCharacterBatchPreviewActivity.class, next[0]).setup().get();
        ViewPager pager = preview.findViewById(R.id.view_pager);
        waitFor("the preview pages", () -> pager.getAdapter() != null);
        // One pager page, holding one item for each of the two cloth pictures.
        assertEquals(1, pager.getAdapter().getCount());
        RecyclerView items = CharacterBatchGateTest.find(pager, RecyclerView.class);
        assertEquals("one item for each cloth", 2, items.getAdapter().getItemCount());
        // each item's thumbnail is rendered (blank here: GL draws nothing)
        File thumbs = CharacterBatchGenerate.getInstance().getThumbDir(next[0].getStringExtra("batchSymbolIdentifier"));
        waitFor("the items' thumbnails", () -> thumbs.list() != null && thumbs.list().length == 2);

        // Save is tapped on the batch screen, not the preview, which is only built from the
        // intent.
        MintFlowTest.tap(batch.findViewById(R.id.iv_btn_save));
        waitFor("the export starts", () -> (next[0] = shadowOf(batch).getNextStartedActivity()) != null);
        assertEquals(MTCombineBatchExportActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(mine.collectionIdentifier, next[0].getStringExtra("symbolIdentifier"));
        // Collection type 1 marks a batch made from a saved collection.
        assertEquals(1, next[0].getIntExtra("collectionType", -1));
        assertTrue(next[0].getBooleanExtra("isNewBatch", false));
    }

    /** A collection's delete dialog: Keep leaves the collection on the list, Delete takes it off. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void keepLeavesACollectionAndDeleteRemovesIt() throws Exception {
        // No MintServer is started here; the test only creates a collection locally and deletes
        // it.
        AppContext.init(RuntimeEnvironment.getApplication());
        String name = "del" + System.nanoTime();
        String id = CharacterCollectionManager.getInstance().createCollection(name, false).collectionIdentifier;
        MTCharacterProjectListActivity list = Robolectric.buildActivity(MTCharacterProjectListActivity.class).setup().get();
        waitFor("the list bound", () -> list.findViewById(R.id.flCreate).hasOnClickListeners());
        // The same collection goes through Keep and then Delete. After Keep it must still be
        // found, so the Delete pass can find its row again.
        for (int button : new int[]{R.id.btnKeep, R.id.btnDelete}) {
            View shown = CharacterEditorTest.withText(list.getWindow().getDecorView(), name);
            assertTrue("the collection on the list", shown != null);
            MintFlowTest.tap(((View) shown.getParent()).findViewById(R.id.btnDelete));
            MintFlowTest.tap(ShadowDialog.getLatestDialog().findViewById(button));
            waitFor("the dialogs close", () -> {
                // Advances the main looper clock by 50 ms on each poll, so dialog work posted with
                // a delay can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return !ShadowDialog.getLatestDialog().isShowing();
            });
            // After Keep the short info must still exist, and after Delete it must be gone.
            assertEquals("on the list after " + list.getResources().getResourceEntryName(button), button == R.id.btnKeep,
                    CharacterCollectionManager.getInstance().findShortInfo(id) != null);
        }
        assertTrue("gone from the list", CharacterEditorTest.withText(list.getWindow().getDecorView(), name) == null);
    }

    /** A layer made in a collection just opened again, before its layers are read, keeps the layers it had. */
    @Test
    public void aNewLayerKeepsTheCollectionsLayers() {
        // Covers a group created right after the collection is set as current again, before its
        // groups are read.
        AppContext.init(RuntimeEnvironment.getApplication());
        CollectionCache cache = CollectionCache.getInstance();
        CMCollection mine = cache.getCollectionById(CharacterCollectionManager.getInstance().createCollection("layers" + System.nanoTime(), false).collectionIdentifier);
        cache.setCurrentCollection(mine);
        cache.createPropertyGroup("Cloth");
        // Setting the same collection again must not drop the Cloth group created just before.
        cache.setCurrentCollection(mine);
        cache.createPropertyGroup("Hat");
        cache.setCurrentCollection(mine);
        List<String> names = new ArrayList<>();
        for (CMCustomPropertyGroup g : cache.getPropertyGroups()) names.add(g.name);
        // The newest group comes first: Hat, then Cloth.
        assertEquals(List.of("Hat", "Cloth"), names);
    }
}

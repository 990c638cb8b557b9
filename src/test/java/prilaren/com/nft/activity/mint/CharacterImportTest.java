/*
 * Follows the photo editor's Character button from start to finish under Robolectric. It first
 * stores a character in a new user collection: a draft built from the bundled template, saved with
 * a body picture on disk. It then opens the editor on a new image project and walks through the
 * import list and the combine-import screen. Robolectric does not launch started activities, so
 * each one is built from the intent the previous one recorded. Results are handed back by hand,
 * from the importer to the list and then to the editor, and in that order. The await helper lets
 * background work and posted callbacks finish between steps.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;
import com.prilaren.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Supplier;

import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.view.mint.character.SymbolTextView;

/** The photo editor's Character button: a character from one of the user's collections, saved as a picture, becomes a new layer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CharacterImportTest {

    /**
     * Polls the supplier up to 500 times, sleeping 20 ms and idling the main looper after each
     * miss, so it gives up after about 10 seconds. It returns the first non-null value, or null if
     * none came, and callers either assert on that or use it as a view. Idling the looper is what
     * lets main-thread callbacks posted by background work run while the test waits.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T v = null;
        // The assignment in the condition calls get before any sleep, so a value that is ready at
        // once returns with no delay.
        for (int i = 0; i < 500 && (v = value.get()) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return v;
    }

    @Test
    public void aCollectionCharacterBecomesAnImageLayer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // a character the user saved in a collection of their own
        CMCollectionShortInfoItem mine = CharacterCollectionManager.getInstance().createCollection("imports", true);
        // The draft is tied to the collection through symbolIdentifier, the same identifier the
        // tab loop below matches to pick this collection in the list.
        CMDraft draft = CMDraftManager.getInstance().createDraft();
        draft.symbolIdentifier = mine.collectionIdentifier;
        draft.fromType = 1;
        // the bundled model's default body, as a new character in a collection starts
        CMProjectDetail detail = CMDraftManager.getInstance().loadCreateNewTemplate();
        // its picture, fetched when the editor showed it
        FileUtils.saveBitmap(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888),
                CharacterManager.getInstance().getResRootPath() + "unicorn/body/body_1/body_1.png");
        // The draft is saved with an 8×8 bitmap and the template detail, so the collection holds
        // one character, at adapter position 0 for the click below.
        CMDraftManager.getInstance().saveDraftProject(draft, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), detail);

        String photo = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), photo);
        // The 200×100 photo becomes an image project, and the editor opens it by passing its id in
        // the projectId extra.
        Project project = DataManager.getInstance().newImageProjectWithOptions(photo, true);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("projectId", project.id)).setup().get();
        // The layer count is recorded before the import, so the end can check that exactly one
        // layer was added.
        int layers = project.layers.size();

        editor.findViewById(R.id.btnCharacter).performClick();
        ShadowActivity.IntentForResult toList = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MTCharacterImportListActivity.class.getName(), toList.intent.getComponent().getClassName());
        MTCharacterImportListActivity list = Robolectric.buildActivity(MTCharacterImportListActivity.class, toList.intent).setup().get();
        for (SymbolTextView tab : DraftReopenTest.findAll(list.findViewById(R.id.ll_tab_contain), SymbolTextView.class)) {
            if (mine.collectionIdentifier.equals(tab.getSymbolIdentifier())) tab.performClick();
        }
        ViewPager pager = list.findViewById(R.id.view_pager);
        // The pager is measured and laid out by hand at 900×1600 so its pages get positions. The
        // page on screen is the child whose left edge equals currentItem × 900; for example, item
        // 1 sits at 900.
        pager.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 900, 1600);
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * 900) shown = pager.getChildAt(i);
        }
        // Clicks the first row of the shown page's first RecyclerView, which is the saved
        // character. That makes its draft the manager's current draft, as the next line checks.
        DraftReopenTest.findAll(shown, RecyclerView.class).get(0).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(draft.id, CMDraftManager.getInstance().getCurrentDraft().id);
        ShadowActivity.IntentForResult toImport = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(MTCombineImportActivity.class.getName(), toImport.intent.getComponent().getClassName());

        MTCombineImportActivity importer = Robolectric.buildActivity(MTCombineImportActivity.class, toImport.intent).setup().get();
        // The save button counts as ready only once it has a click listener, meaning the importer
        // has bound it.
        View save = await(() -> importer.findViewById(R.id.btnSave).hasOnClickListeners() ? importer.findViewById(R.id.btnSave) : null);
        View canvas = importer.findViewById(R.id.combineView);
        // the preview's TextureView comes once its render core has started: a save before that has nothing to render with
        assertTrue("a square preview", await(() -> canvas.getWidth() > 0 && canvas.getWidth() == canvas.getHeight()
                && ((ViewGroup) canvas).getChildCount() > 0 ? canvas : null) != null);
        // the character's parts are offered to leave out: its one layer, the body
        RecyclerView parts = importer.findViewById(R.id.rvProperties);
        assertEquals(1, parts.getAdapter().getItemCount());
        // a finger takes it out and puts it back
        int mark = parts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivSelectedMark).getVisibility();
        MintFlowTest.tap(parts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemContainer));
        assertTrue(mark != parts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivSelectedMark).getVisibility());
        MintFlowTest.tap(parts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemContainer));
        assertEquals(mark, parts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivSelectedMark).getVisibility());
        save.performClick();
        await(() -> importer.isFinishing() ? importer : null);
        Intent saved = shadowOf(importer).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(importer).getResultCode());
        // The saved picture is 1080 wide, whatever the 200×100 photo and 30×30 body sizes were.
        assertEquals(1080, BitmapFactory.decodeFile(saved.getStringExtra("imagePath")).getWidth());

        // Feeding the importer's result to the list makes the list finish. Its own result and code
        // are then forwarded to the editor, which appends an ImageLayer.
        shadowOf(list).receiveResult(toImport.intent, Activity.RESULT_OK, saved);
        assertTrue(list.isFinishing());
        shadowOf(editor).receiveResult(toList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(layers + 1, project.layers.size());
        assertTrue(project.getLastLayer() instanceof ImageLayer);
    }
}

/*
 * Tests importing into a character editor layer, and tests the crop screen on its own. The first
 * test runs against MintServer. It stores a red 60×40 photo behind a fake "media" provider and
 * opens the editor on a new UniDreamers character. It then chains the media picker, the collection
 * selector, the widget selector and the crop activity, building each from the intent the previous
 * one started and delivering results back by hand. tearDown runs after every test: it clears the
 * widget selector's picks, stops the server and restores the resource base URL. The other two
 * tests build the crop activity straight from a JSON list of picked files.
 */
package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.CharacterEditorTest.findAll;
import static prilaren.com.nft.activity.mint.CharacterEditorTest.layout;
import static prilaren.com.nft.activity.mint.CharacterEditorTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.edmodo.cropper.CropImageView;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import core.lib.server.ServerConfig;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.batch.CustomImportCache;
import prilaren.com.nft.batch.CharacterWidgetCache;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.view.mint.CharacterWidgetSelectorView;
import prilaren.com.nft.view.mint.character.DefaultPropertyBarView;
import stubs.server.MintServer;

/**
 * Import into a layer of the character editor: its import cell opens the media picker, where a photo is picked
 * and, through the collection selector, a part of the Unigecko collection; the photo is cropped and both become
 * parts of the layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CharacterPhotoImportTest {
    /**
     * JUnit creates a new instance for each test, so this value is read before that test's server
     * starts, and tearDown puts it back.
     */
    private final String resBase = ServerConfig.getInstance().getResBaseUrl(true);

    @After
    public void tearDown() {
        CharacterWidgetCache.getInstance().clearWidgets(); // the widget selector's picks, as the next media picker clears them
        MintServer.stop();
        ServerConfig.getInstance().setResBaseUrl(resBase);
    }

    @Test
    public void photoAndPartOfAnotherCollectionAreImportedIntoTheLayer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Purchases are cleared at the start, so billing state from other tests does not reach the
        // editor.
        BillingTestSupport.forgetPurchases();
        MintServer.start();
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png");
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        FileUtils.saveBitmap(b, photo.getPath());
        // Gallery.path is set before the provider is registered under the "media" authority, so
        // the picker's queries resolve to this photo.
        MintFlowTest.Gallery.path = photo.getPath();
        ShadowContentResolver.registerProviderInternal("media", new MintFlowTest.Gallery());

        // a new character in the bundled collection, its body layer
        MTCharacterProjectListActivity list = Robolectric.buildActivity(MTCharacterProjectListActivity.class).setup().get();
        // The list is laid out only after its create button is bound; the layout gives the rows'
        // RecyclerViews view holders to click.
        waitFor("the list bound", () -> list.findViewById(R.id.flCreate).hasOnClickListeners());
        layout(list.getWindow().getDecorView());
        View row = null;
        for (TextView v : findAll(list.getWindow().getDecorView(), TextView.class)) {
            // The row is the parent of the TextView whose text is exactly UniDreamers, and its
            // first item starts a new character.
            if (v.getId() == R.id.tvCollectionName && "UniDreamers".contentEquals(v.getText())) row = (View) v.getParent();
        }
        ((RecyclerView) row.findViewById(R.id.rvItems)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-element array lets the lambda store the started intent for use after the wait.
        Intent[] open = {null};
        waitFor("the editor starts", () -> (open[0] = shadowOf(list).getNextStartedActivity()) != null);
        MTEditCombineActivity editor = Robolectric.buildActivity(MTEditCombineActivity.class, open[0]).setup().get();
        waitFor("the editor's layers", () -> editor.findViewById(R.id.ivSave).hasOnClickListeners());
        View root = editor.getWindow().getDecorView();
        findAll(root, DefaultPropertyBarView.class).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // laid out in the window
        RecyclerView cells = editor.findViewById(R.id.rvList2);
        // The cell count before the import, which the end expects to grow by exactly 2.
        int before = cells.getAdapter().getItemCount();
        MintFlowTest.tap(cells.findViewHolderForAdapterPosition(1).itemView); // the import cell

        IntentForResult toPicker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MtMediaSelectActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        MtMediaSelectActivity picker = Robolectric.buildActivity(MtMediaSelectActivity.class, toPicker.intent).setup().get();
        waitFor("the photos", () -> picker.findViewById(R.id.iv_btn_more) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The grid is the more-button's grandparent, reached after waiting for the button to exist
        // and letting the looper run for 300 ms.
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.iv_btn_more).getParent().getParent();
        MintFlowTest.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image)); // the photo, after the collections
        MintFlowTest.tap(picker.findViewById(R.id.iv_btn_more));

        // the collection selector: Unigecko
        IntentForResult toCollections = shadowOf(picker).getNextStartedActivityForResult();
        MtCharacterCollectionSelectorActivity collections = Robolectric.buildActivity(MtCharacterCollectionSelectorActivity.class, toCollections.intent).setup().get();
        layout(collections.getWindow().getDecorView());
        for (TextView v : findAll(collections.getWindow().getDecorView(), TextView.class)) {
            if (v.getId() == R.id.tv_name && "Unigecko".contentEquals(v.getText())) ((View) v.getParent()).performClick();
        }
        // The selector sets RESULT_OK as soon as the row is clicked. Its result is forwarded to
        // the picker, which then starts the widget selector for "unigecko".
        assertEquals(Activity.RESULT_OK, shadowOf(collections).getResultCode());
        shadowOf(picker).receiveResult(toCollections.intent, Activity.RESULT_OK, shadowOf(collections).getResultIntent());

        // its body part, handed back through the picker
        IntentForResult toWidgets = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("unigecko", toWidgets.intent.getStringExtra("collectionSymbolIdentifier"));
        MtCharacterWidgetSelectorActivity widgets = Robolectric.buildActivity(MtCharacterWidgetSelectorActivity.class, toWidgets.intent).setup().get();
        View wRoot = widgets.getWindow().getDecorView();
        CharacterWidgetSelectorView[] page = {null};
        waitFor("the Unigecko page", () -> {
            for (CharacterWidgetSelectorView v : findAll(wRoot, CharacterWidgetSelectorView.class)) {
                if ("unigecko".equals(v.getCollectionListItem().symbolIdentifier)) page[0] = v;
            }
            return page[0] != null;
        });
        layout(wRoot);
        // The second adapter position is clicked, and import returns the pick through the
        // selector's result.
        findAll(page[0], RecyclerView.class).get(0).findViewHolderForAdapterPosition(1).itemView.performClick();
        widgets.findViewById(R.id.btnImport).performClick();
        waitFor("the part handed back", widgets::isFinishing);
        shadowOf(picker).receiveResult(toWidgets.intent, shadowOf(widgets).getResultCode(), shadowOf(widgets).getResultIntent());
        assertTrue(picker.isFinishing());
        // The picker finishes once it gets the widget result. Its own result then reaches the
        // editor, which starts the crop activity for the photo.
        shadowOf(editor).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the photo is cropped
        IntentForResult toCrop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MTImageCropActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        MTImageCropActivity crop = Robolectric.buildActivity(MTImageCropActivity.class, toCrop.intent).setup().get();
        layout(crop.getWindow().getDecorView());
        waitFor("the crop page", () -> ((ViewPager) crop.findViewById(R.id.viewPager)).getAdapter() != null);
        crop.findViewById(R.id.saveButton).performClick();
        waitFor("the cropped photo", crop::isFinishing);
        ArrayList<String> cropped = shadowOf(crop).getResultIntent().getStringArrayListExtra("pathList");
        assertEquals(1, cropped.size());
        assertEquals(60, BitmapFactory.decodeFile(cropped.get(0)).getWidth()); // the whole photo: no crop was drawn
        shadowOf(editor).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The layer's cells grow by two: the Unigecko part and the photo.
        waitFor("both parts in the layer", () -> cells.getAdapter().getItemCount() == before + 2);
        CMPropertyBase body = null;
        // The body group is the model's property whose groupIdentifier equals the cmProperty extra
        // the editor put on the picker intent.
        for (CMPropertyBase g : CharacterManager.getInstance().getCollectionModel().characterWidgetTypes) {
            if (g.groupIdentifier.equals(toPicker.intent.getStringExtra("cmProperty"))) body = g;
        }
        // The first two cached widgets are copied, so the list passed to removeWidgets does not
        // view the cache's own list the way subList would.
        List<CMWidgetBase> added = new ArrayList<>(CustomImportCache.getInstance().getWidgets(body).subList(0, 2));
        assertEquals("the Unigecko part, then the photo", "unigecko", added.get(0).oriSymbolIdentifier);
        assertEquals(null, added.get(1).oriSymbolIdentifier);
        // The photo entry is marked userImport 1, and its identifier starts with the group
        // identifier and an underscore; for body, that is body_ followed by the rest.
        assertTrue(added.get(1).userImport == 1 && added.get(1).identifier.startsWith(body.groupIdentifier + "_"));
        // The added widgets and the new draft are removed, so later tests see the cache and drafts
        // as they were.
        CustomImportCache.getInstance().removeWidgets(body, added);
        CMDraftManager.getInstance().removeDraft(CMDraftManager.getInstance().getCurrentDraft()); // the drafts list as it was
    }

    /** A picked entry without a file path is left out: the one photo is cropped and handed back. */
    @Test
    public void entryWithoutAPathIsLeftOutOfTheCrop() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "one.png");
        FileUtils.saveBitmap(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), photo.getPath());
        FileItem picked = new FileItem();
        picked.setFilePath(photo.getPath());
        // The list holds the real file's item and an empty object with no filePath; only the first
        // should give a cropped path.
        String list = "[" + JSON.toJSONString(picked) + ",{}]";
        MTImageCropActivity crop = Robolectric.buildActivity(MTImageCropActivity.class, new Intent().putExtra("fileItemList", list)).setup().get();
        layout(crop.getWindow().getDecorView());
        waitFor("the crop page", () -> ((ViewPager) crop.findViewById(R.id.viewPager)).getAdapter() != null);
        // Laid out again after the adapter is set, so the page's views have sizes before saving.
        layout(crop.getWindow().getDecorView());
        crop.findViewById(R.id.saveButton).performClick();
        waitFor("the cropped photo", crop::isFinishing);
        assertEquals(1, shadowOf(crop).getResultIntent().getStringArrayListExtra("pathList").size());
    }

    /** On a wide photo (the crop box sits below the page's top), its bottom-right corner dragged to the middle crops the photo to its top-left quarter. */
    @Test
    public void draggedCornerCropsThePhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "wide.png");
        FileUtils.saveBitmap(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), photo.getPath());
        FileItem picked = new FileItem();
        picked.setFilePath(photo.getPath());
        MTImageCropActivity crop = Robolectric.buildActivity(MTImageCropActivity.class, new Intent().putExtra("fileItemList", "[" + JSON.toJSONString(picked) + "]")).setup().get();
        View window = crop.getWindow().getDecorView();
        waitFor("the crop page", () -> ((ViewPager) crop.findViewById(R.id.viewPager)).getAdapter() != null);
        // Waits until a CropImageView exists and is shown, so its cropped rect and window location
        // are final.
        waitFor("the crop box", () -> !findAll(window, CropImageView.class).isEmpty() && findAll(window, CropImageView.class).get(0).isShown());
        CropImageView box = findAll(window, CropImageView.class).get(0);
        RectF r = box.getCroppedRect();
        int[] at = new int[2];
        box.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        // The drag goes down 4 px inside the bottom-right corner, moves to the centre and lifts
        // there. The test treats the rect's edges as positions within the box view.
        float[][] path = {{r.right - 4, r.bottom - 4}, {r.centerX(), r.centerY()}, {r.centerX(), r.centerY()}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Each point is offset by the box's window location, because the events go to the
            // decor view. All three events share the down time t.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], at[0] + path[i][0], at[1] + path[i][1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        crop.findViewById(R.id.saveButton).performClick();
        waitFor("the cropped photo", crop::isFinishing);
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringArrayListExtra("pathList").get(0));
        // Dragging the corner to the centre halves each side of the 60×40 photo, giving 30×20,
        // with 2 px of tolerance.
        assertEquals(30, cropped.getWidth(), 2);
        assertEquals(20, cropped.getHeight(), 2);
    }
}

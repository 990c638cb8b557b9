package prilaren.com.nft.activity.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.lib.server.ServerConfig;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.edit.WidgetManager;
import prilaren.com.nft.membership.BillingManager;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.view.mint.character.CharacterCreatePage;
import prilaren.com.nft.view.mint.character.DefaultPropertyBarView;
import stubs.server.MintServer;

/**
 * The character maker: a collection made from the Create tab opens the editor on the bundled model (its
 * default body as the first layer, parts fetched from the resource server), a part of another layer is picked, and
 * that layer's Import shows the bundled collections' covers;
 * a new character in each bundled collection opens on its model's default body, its part fetched from the resource server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CharacterEditorTest {
    private final String resBase = ServerConfig.getInstance().getResBaseUrl(true);

    @After
    public void tearDown() throws Exception {
        BillingTestSupport.forgetPurchases();
        MintServer.stop();
        ServerConfig.getInstance().setResBaseUrl(resBase);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 500 && !ok; i++) {
            Thread.sleep(20);
            idle();
            ok = done.getAsBoolean();
        }
        assertTrue(what, ok);
    }

    /** The test's own yearly purchase, signed by a key it hands to BillingManager. */
    static void buyVip(Activity activity) throws Exception {
        BillingTestSupport.buy(activity, "com.dranonix.nft.yearly", BillingClient.SkuType.SUBS);
        idle();
        assertTrue(BillingManager2.hasAnyAccess());
    }

    @Test
    public void newCollectionOpensTheEditorWithItsLayersAndAPartIsPicked() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        MTCharacterProjectListActivity list = Robolectric.buildActivity(MTCharacterProjectListActivity.class).setup().get();
        buyVip(list);
        waitFor("the list bound", () -> list.findViewById(R.id.flCreate).hasOnClickListeners());
        list.findViewById(R.id.flCreate).performClick();
        idle();
        layout(list.getWindow().getDecorView());
        // the Create tab and the page's button show their label, so they have a width
        TextView tab = list.findViewById(R.id.tvCreate);
        TextView create = CharacterBatchGateTest.find(list.getWindow().getDecorView(), CharacterCreatePage.class).findViewById(R.id.tvCreate);
        assertEquals(list.getString(R.string.Create), tab.getText().toString());
        assertTrue(list.findViewById(R.id.flCreate).getWidth() > 0 && create.getWidth() > 0);
        create.performClick();
        Dialog named = ShadowDialog.getLatestDialog();
        String name = "mine" + System.nanoTime();
        DraftReopenTest.findAll(named.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        withText(named.getWindow().getDecorView(), list.getString(R.string.Confirm)).performClick();

        Intent[] open = {null};
        waitFor("the editor starts", () -> (open[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(MTEditCombineActivity.class.getName(), open[0].getComponent().getClassName());

        MTEditCombineActivity editor = Robolectric.buildActivity(MTEditCombineActivity.class, open[0]).setup().get();
        waitFor("the editor's layers", () -> editor.findViewById(R.id.ivSave).hasOnClickListeners());
        View layerList = editor.findViewById(R.id.layerListLayout);
        assertEquals("the layers are shown", View.VISIBLE, layerList.getVisibility());
        assertEquals(List.of("body_1"), identifiers());

        // the cloth layer's tab, then its part: the first tap fetches it, the next one puts it on
        View root = editor.getWindow().getDecorView();
        List<DefaultPropertyBarView> tabs = DraftReopenTest.findAll(root, DefaultPropertyBarView.class);
        assertEquals(3, tabs.size());
        tabs.get(2).performClick();
        RecyclerView parts = editor.findViewById(R.id.rvList2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // laid out in the window
        // the panel's tabs stand above its parts list, and an empty custom group's Import carries its label
        assertTrue(tabs.get(2).getHeight() > 0 && ((View) parts.getParent()).getTop() > 0 && parts.getHeight() > 0);
        assertEquals("Import", ((TextView) editor.findViewById(R.id.tvImport3)).getText().toString());
        RecyclerView layers = CharacterBatchGateTest.find(layerList, RecyclerView.class);
        waitFor("the cloth part on the character", () -> {
            MintFlowTest.tap(parts.findViewHolderForAdapterPosition(2).itemView);
            return layers.getAdapter().getItemCount() == 2;
        });
        assertEquals(List.of("body_1", "cloth_1"), identifiers());
        // the picked part's cell shows its selection frame and its edit mark
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View picked = parts.findViewHolderForAdapterPosition(2).itemView;
        assertMarkShown("the picked part's frame", picked, R.id.ivSelect);
        assertMarkShown("the picked part's edit mark", picked, R.id.ivEdit);
        // its Import cell opens the media picker, whose collections row shows the bundled collections' covers
        MintFlowTest.tap(parts.findViewHolderForAdapterPosition(1).itemView);
        MtMediaSelectActivity picker = Robolectric.buildActivity(MtMediaSelectActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        waitFor("the covers", () -> coverShown(picker, "UniDreamers") && coverShown(picker, "Unigecko"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void createNewInEachBundledCollectionOpensItsDefaultCharacter() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        MintServer.start();
        MTCharacterProjectListActivity list = Robolectric.buildActivity(MTCharacterProjectListActivity.class).setup().get();
        waitFor("the list bound", () -> list.findViewById(R.id.flCreate).hasOnClickListeners());
        String[][] collections = {{"UniDreamers", "unicorn"}, {"Unigecko", "unigecko"}};
        for (String[] collection : collections) {
            View[] row = {null};
            waitFor(collection[0] + ": its row", () -> {
                for (TextView v : findAll(list.getWindow().getDecorView(), TextView.class)) {
                    if (v.getId() == R.id.tvCollectionName && collection[0].contentEquals(v.getText())) row[0] = (View) v.getParent();
                }
                for (RecyclerView rv : findAll(list.getWindow().getDecorView(), RecyclerView.class)) {
                    if (row[0] == null && rv.canScrollVertically(1)) rv.scrollBy(0, rv.getHeight() / 2); // a finger scrolls the list
                }
                return row[0] != null;
            });
            ((View) row[0].getParent()).scrollBy(0, row[0].getTop()); // and brings the row to its top
            idle();
            RecyclerView cells = row[0].findViewById(R.id.rvItems);
            MintFlowTest.tap(cells.findViewHolderForAdapterPosition(0).itemView);
            Intent[] open = {null};
            waitFor(collection[0] + ": the editor starts", () -> (open[0] = shadowOf(list).getNextStartedActivity()) != null);
            assertEquals(MTEditCombineActivity.class.getName(), open[0].getComponent().getClassName());
            assertEquals(0, open[0].getIntExtra("fromType", -1));

            MTEditCombineActivity editor = Robolectric.buildActivity(MTEditCombineActivity.class, open[0]).setup().get();
            waitFor("the editor's layers", () -> editor.findViewById(R.id.ivSave).hasOnClickListeners());
            View canvas = editor.findViewById(R.id.combineView);
            waitFor("the character's canvas is a square", () -> canvas.getWidth() > 0 && canvas.getWidth() == canvas.getHeight());
            assertEquals(List.of("body_1"), identifiers());
            // its part came from the resource server
            String part = CharacterManager.getInstance().getResRootPath() + collection[1] + "/body/body_1/body_1.png";
            assertEquals(16, BitmapFactory.decodeFile(part).getWidth());
            CMDraftManager.getInstance().removeDraft(CMDraftManager.getInstance().getCurrentDraft()); // the drafts list as it was
        }
    }

    /** The parts on the character being edited. */
    private static List<String> identifiers() {
        List<String> ids = new ArrayList<>();
        for (CMWidgetBase w : WidgetManager.getInstance().getProject().widgets) ids.add(w.identifier);
        return ids;
    }

    /** A mark the cell's code shows: shown, with a picture, a size, and inside the cell. */
    public static void assertMarkShown(String what, View cell, int id) {
        View mark = cell.findViewById(id);
        assertEquals(what + ": shown", View.VISIBLE, mark.getVisibility());
        Drawable d = mark instanceof ImageView && ((ImageView) mark).getDrawable() != null ? ((ImageView) mark).getDrawable() : mark.getBackground();
        assertTrue(what + ": a picture", d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0);
        assertTrue(what + ": a size", mark.getMeasuredWidth() > 0 && mark.getMeasuredHeight() > 0);
        android.graphics.Rect r = new android.graphics.Rect();
        mark.getDrawingRect(r);
        ((ViewGroup) cell).offsetDescendantRectToMyCoords(mark, r);
        assertTrue(what + ": inside its cell, " + r, new android.graphics.Rect(0, 0, cell.getWidth(), cell.getHeight()).contains(r));
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Every view of the type under root, in layout order. */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        return DraftReopenTest.findAll(root, type);
    }

    /** The collection's cover shows its picture, not the empty portrait that stands while it loads or when it fails. */
    private static boolean coverShown(Activity a, String name) {
        View label = withText(a.getWindow().getDecorView(), name);
        Drawable d = label == null ? null : ((ImageView) ((View) label.getParent()).findViewById(R.id.iv_image)).getDrawable();
        return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() != R.drawable.mycolletions_icon_empty_portrait;
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

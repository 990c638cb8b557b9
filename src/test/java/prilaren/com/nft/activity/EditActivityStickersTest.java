/*
 * Robolectric tests that open the editor on a one-picture project and drive its sticker panel and
 * export. Each test first clears the sticker folder, sets the first sticker group's state to FAIL
 * and starts the local resource server, so the group must be downloaded again. Taps on the panel's
 * tabs then add stickers as layers, and undo and redo are checked against the project's layer list
 * and the editor's container. The export tests pick an output format, answer the renderer's
 * capture by hand and check the saved file, the result screen and the DCIM folder. The teardown
 * puts back the server, the resource base URL and the output format, so no later test inherits
 * them.
 */
package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilaren.com.nft.activity.mint.MintFlowTest.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import core.lib.server.ServerConfig;
import prilaren.com.nft.activity.mint.MintFlowTest;
import prilaren.com.nft.activity.shop.ShopActivity;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.dialog.LoadingSavingProjectDialog;
import prilaren.com.nft.dialog.OutputFormatDialog;
import prilaren.com.nft.edit.StickerManager;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.view.StickerEditDetailLayout;
import stubs.server.MintServer;

/** Stickers from the editor's button (groups from config/stickers.json, files from the resource server) and export. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EditActivityStickersTest {
    /**
     * Runs in this order: the folder is wiped and the group reset before the server starts, so the
     * first tap on the download row fetches the zip.
     */
    @Before
    public void setUp() throws Exception {
        new NewProjectTest().freshClicks();
        // no sticker on disk yet, as StickerManager finds it on a first run
        FileUtils.deleteDirectory(FileUtils.getDirPath(".sticker"));
        StickerManager.instance.getGroups().get(0).downloadState = DownloadState.FAIL;
        MintServer.start(); // the stand-in's /res/ serves the group's zip from stubs/res
    }

    /**
     * Puts back every piece of global state the tests change: the failed-download test points the
     * base URL elsewhere, and the export test sets the output format to 2.
     */
    @After
    public void tearDown() {
        MintServer.stop();
        ServerConfig.getInstance().setResBaseUrl(ServerConfig.DEFAULT_RES_BASE_URL);
        StatusData.getInstance().setOutputFormat(0);
    }

    /**
     * The picture is 200x100, so the project is 200 wide. The sticker tests derive the new layer's
     * size from that width: 100x50.
     */
    private static EditActivity open() {
        String png = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), png);
        Project project = DataManager.getInstance().newImageProjectWithOptions(png, true);
        return Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("projectId", project.id)).setup().get();
    }

    /** The sticker panel's first group page, after a tap on the editor's stickers button. */
    private static StickerEditDetailLayout openGroup(EditActivity a) throws Exception {
        tap(a.binding.btnStickers);
        // Polls until the view pager has built the page tagged 2. Both download tests use that
        // page as the first group's page.
        return NewProjectTest.await(() -> (StickerEditDetailLayout) a.findViewById(R.id.viewPager).findViewWithTag(2));
    }

    @Test
    public void aDownloadedStickerBecomesALayerThatUndoAndRedoTakeAwayAndBringBack() throws Exception {
        EditActivity a = open();
        Project project = a.project;
        StickerEditDetailLayout group = openGroup(a);
        List<String> shown = new ArrayList<>();
        TextView progress = group.findViewById(R.id.tvDownload);
        // The listener is added before the tap, so every progress text the download shows is
        // recorded in order.
        progress.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().endsWith("%")) shown.add(s.toString());
            }
            @Override public void afterTextChanged(Editable s) { }
        });
        tap(progress);
        RecyclerView list = group.findViewById(R.id.rvList);
        View download = group.findViewById(R.id.rlDownload);
        // Waits until the download row has gone and the list holds a first row. That row is the
        // first sticker of the freshly unpacked group.
        View first = NewProjectTest.await(() -> download.getVisibility() != View.VISIBLE && list.getChildCount() > 0 ? list.getChildAt(0) : null);
        // the group's download never shows more than 100.00%, which it shows last
        assertEquals("100.00%", shown.get(shown.size() - 1));
        // Each recorded percentage is parsed without its sign, so a value such as 100.5 would fail
        // here with its text as the message.
        for (String p : shown) assertTrue(p, Float.parseFloat(p.replace("%", "")) <= 100);
        // the downloaded sticker shows in its row (the file path was fetched as a URL)
        NewProjectTest.await(() -> ((android.widget.ImageView) ((ViewGroup) first).getChildAt(0)).getDrawable());
        tap(first);

        // The photo plus the new sticker. With a 200-wide project the sticker is 100 wide and half
        // that high, 50.
        assertEquals(2, project.layers.size());
        ImageLayer sticker = (ImageLayer) project.getLastLayer();
        assertEquals("Basic/1.png", sticker.stickerName);
        assertEquals(project.width / 2, sticker.width);
        assertEquals(sticker.width / 2, sticker.height);
        // The container holds one view per layer, so its count follows the layer list through undo
        // and redo.
        assertEquals(2, a.binding.container.getChildCount());

        tap(a.binding.ivUndo);
        assertEquals(1, project.layers.size());
        assertEquals(1, a.binding.container.getChildCount());
        tap(a.binding.ivRedo);
        // Redo brings back the same layer, checked by id, not merely a layer of the same kind.
        assertEquals(sticker.id, project.getLastLayer().id);
        assertEquals(2, a.binding.container.getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen: the tiles are tapped where they lie
    public void theOwnTabsGalleryRowMakesThePickedPhotoASticker() throws Exception {
        EditActivity a = open();
        tap(a.binding.btnStickers);
        tap(a.stickerLayout.findViewById(R.id.tvCustom));
        RecyclerView custom = a.stickerLayout.findViewById(R.id.rvCustom);
        // the tab's second tile (the gallery row), tapped where it lies
        shadowOf(Looper.getMainLooper()).idle();
        MintFlowTest.tap(custom.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivTool));
        // Takes the picker's intent, then hands back a 60x30 photo as its result, as if the user
        // had picked it.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(NewProjectActivity.class.getName(), pick.getComponent().getClassName());
        String photo = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888), photo);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imagePath", photo));

        assertEquals(2, a.project.layers.size());
        ImageLayer sticker = (ImageLayer) a.project.getLastLayer();
        // kept with the user's stickers, listed after the tab's two tool rows
        assertEquals(sticker.stickerName, StickerManager.instance.getCustomStickers().get(0).name);
        // its tile loads the kept file
        assertTrue(new File(StickerManager.instance.getCustomStickers().get(0).getImagePath()).isFile());
        // Two tool rows plus the one kept sticker.
        assertEquals(3, custom.getAdapter().getItemCount());
        tap(a.binding.ivUndo);
        assertEquals(1, a.project.layers.size());
        tap(a.binding.ivRedo);
        assertEquals(sticker.id, a.project.getLastLayer().id);
        // the kept sticker's tile adds it again; the own tab's page stays the one seen (the gallery's page is not laid over it)
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the kept sticker's tile. A tap on it adds a third layer, while the group
        // pager stays hidden behind the own tab's list.
        MintFlowTest.tap(custom.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(3, a.project.layers.size());
        assertFalse(a.stickerLayout.findViewById(R.id.viewPager).isShown());
        assertTrue(custom.isShown());
    }

    @Test
    public void theOwnTabsGalleryRowStillOpensThePickerAfterAScrollDownAndBack() throws Exception {
        // Forty files in the custom folder give the own tab enough rows to scroll. They are
        // written before the editor opens, so the tab lists them.
        for (int i = 0; i < 40; i++) { // many of the user's own stickers, so the tab scrolls
            FileUtils.saveBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), FileUtils.getDirPath(".sticker/custom") + "own" + i + ".png");
        }
        EditActivity a = open();
        tap(a.binding.btnStickers);
        tap(a.stickerLayout.findViewById(R.id.tvCustom));
        RecyclerView custom = a.stickerLayout.findViewById(R.id.rvCustom);
        custom.scrollToPosition(custom.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // After the scroll to the end and back, the row at position 1 has been laid out again. Its
        // tool icon must still start the picker.
        custom.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        MintFlowTest.tap(custom.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivTool));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(NewProjectActivity.class.getName(), pick.getComponent().getClassName());
    }

    @Test
    public void theStoreIconOpensTheShopOnItsStickerTab() {
        EditActivity a = open();
        // The tools menu is opened first, so the assertion below shows that opening the sticker
        // panel hides it.
        tap(a.binding.btnTools); // a menu left open goes: the panel stands where the menus do
        tap(a.binding.btnStickers);
        assertEquals(View.GONE, a.binding.toolsMenu.getVisibility());
        tap(a.stickerLayout.ivStore);
        Intent toShop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), toShop.getComponent().getClassName());
        // The shop is built from the intent the editor sent, so its selected tab comes from that
        // intent's extras.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, toShop).setup().get();
        assertTrue(shop.findViewById(R.id.tvStickers).isSelected());
    }

    @Test
    public void aFailedDownloadToastsAndAddsNoLayer() throws Exception {
        // The base URL points at a path with no files on the local server, so the group's zip
        // cannot be fetched.
        ServerConfig.getInstance().setResBaseUrl(MintServer.baseUrl() + "/none/"); // a host that holds no such file
        EditActivity a = open();
        StickerEditDetailLayout group = openGroup(a);
        tap(group.findViewById(R.id.tvDownload));
        NewProjectTest.await(ShadowToast::getTextOfLatestToast);
        assertEquals(a.getString(R.string.Network_error_Please_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(1, a.project.layers.size());
        // No layer was added and no sticker file reached the folder, checked by the same name that
        // a successful download yields.
        assertFalse(new File(FileUtils.getDirPath(".sticker") + "Basic/1.png").exists());
    }

    @Test
    public void exportAsksTheFormatSavesBehindTheSavingDialogAndTheResultSavesTheProject() throws Exception {
        EditActivity a = open();
        tap(a.binding.ivNext);
        // The format dialog shows first; choosing JPG stores format 2 and opens the saving dialog
        // at once.
        Dialog format = ShadowDialog.getLatestDialog();
        assertTrue(format instanceof OutputFormatDialog);
        tap(format.findViewById(R.id.select_jpg));
        assertEquals(2, StatusData.getInstance().getOutputFormat());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingSavingProjectDialog);
        // With no GL context the capture is never answered, so the test hands over a blank frame
        // at the project's size.
        EditActivityTest.capture(a, Bitmap.createBitmap(a.project.width, a.project.height, Bitmap.Config.ARGB_8888));

        // The result screen starts only once the background save has finished, and by then the
        // saving dialog is closed.
        Intent toResult = NewProjectTest.await(() -> shadowOf(a).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ResultActivity.class.getName(), toResult.getComponent().getClassName());
        // the picked JPG decides the file's type and extension
        assertTrue(a.project.getImagePath().endsWith(".jpg"));
        byte[] saved = java.nio.file.Files.readAllBytes(new File(a.project.getImagePath()).toPath());
        // The first two bytes are checked for JPEG's start-of-image marker, and the decoded width
        // must equal the project's 200.
        assertTrue(saved[0] == (byte) 0xFF && saved[1] == (byte) 0xD8); // JPEG's start of image
        assertEquals(a.project.width, BitmapFactory.decodeFile(a.project.getImagePath()).getWidth());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, toResult).setup().get();
        File dcim = new File(StoragePaths.getInstance().getDcimDir());
        // Names in DCIM are taken before and after the save. Their difference must be exactly one
        // new file ending in .jpg.
        Set<String> before = new HashSet<>(Arrays.asList(dcim.list()));
        result.findViewById(R.id.btnSaveHD).performClick();
        NewProjectTest.await(ShadowToast::getTextOfLatestToast);
        // The success message is built with "(jpg)" as its argument, matching the format picked
        // earlier.
        assertEquals(a.getString(R.string.Successfully_Saved, "(jpg)"), ShadowToast.getTextOfLatestToast());
        Set<String> after = new HashSet<>(Arrays.asList(dcim.list()));
        after.removeAll(before);
        assertTrue(after.size() == 1 && after.iterator().next().endsWith(".jpg"));
    }

    @Test
    public void aTapBesideTheFormatChoicesExportsNothing() {
        EditActivity a = open();
        tap(a.binding.ivNext);
        Dialog format = ShadowDialog.getLatestDialog();
        ((View) format.findViewById(R.id.select_auto).getParent()).performClick();
        assertFalse(format.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

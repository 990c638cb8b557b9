package prilaren.com.nft.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import core.lib.server.ServerConfig;
import prilaren.com.nft.activity.mint.MtMediaSelectActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.clickguard.FreshClicks;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.dialog.OutputFormatDialog;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.video.gpuimage.FilterGroup2;
import prilaren.com.nft.video.gpuimage.effects.blend.LightenBlendFilter;
import prilaren.com.nft.video.gpuimage.effects.blend.MultiplyBlendFilter;
import prilaren.com.nft.video.gpuimage.effects.blend.NormalBlendFilter;
import prilaren.com.nft.video.gpuimage.effects.blend.OverlayBlendFilter;
import prilaren.com.nft.video.gpuimage.effects.blend.ScreenBlendFilter;
import prilaren.com.nft.video.gpuimage.effects.blend.SoftLightBlendFilter;
import prilaren.com.nft.activity.mint.MintFlowTest;
import stubs.server.MintServer;

/** The effects menu of the editor: each effect from its button on the selected layer, undone and redone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EditActivityEffectsTest {
    /** The resource server: the stand-in's /res/, which serves the effects' zips and models stored in stubs/res. */
    @Before
    public void setUp() throws Exception {
        FreshClicks.reset(); // no click guard of an earlier test refuses this test's taps
        MintServer.start();
    }

    @After
    public void tearDown() throws Exception {
        MintServer.stop();
        ServerConfig.getInstance().setResBaseUrl(ServerConfig.DEFAULT_RES_BASE_URL);
        BillingTestSupport.forgetPurchases();
    }

    private static String picture(Bitmap.CompressFormat format) {
        String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + "." + format.name().toLowerCase();
        FileUtils.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), path, 90, format);
        return path;
    }

    /** A picture opened from the hub: a project with one image layer, then the editor. */
    private static EditActivity open(String picture) {
        return open(DataManager.getInstance().newImageProjectWithOptions(picture, true).id);
    }

    private static EditActivity open(long projectId) {
        return Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("projectId", projectId)).setup().get();
    }

    private static EditActivity open() {
        return open(picture(Bitmap.CompressFormat.PNG));
    }

    private static boolean isPng(String path) throws Exception {
        return java.nio.file.Files.readAllBytes(new java.io.File(path).toPath())[1] == 'P';
    }

    /** Taps row pos of the open list (a first tap fetches the item's files) until the layer shows the pick. */
    private static void pick(EditActivity a, int pos, BooleanSupplier picked) throws InterruptedException {
        for (int i = 0; i < 300 && !picked.getAsBoolean(); i++) {
            if (i % 20 == 0) {
                tap(a, pos);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("not picked", picked.getAsBoolean());
    }

    /** Taps row pos of the open list where it lies, scrolled into view. */
    private static void tap(EditActivity a, int pos) {
        RecyclerView list = a.binding.rvList;
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        MintFlowTest.tap(list.findViewHolderForAdapterPosition(pos).itemView);
    }

    /** The project opened again from its saved file (as after a restart: its effects' filters are not saved). */
    private static Layer reopen(EditActivity a) {
        DataManager.getInstance().removeProject(a.project);
        return open(a.project.id).project.getLastLayer();
    }

    private static void undo(EditActivity a) {
        MintFlowTest.tap(a.binding.ivUndo);
    }

    private static void redo(EditActivity a) {
        MintFlowTest.tap(a.binding.ivRedo);
    }

    @Test
    public void doubleExposureAndWatercolorFromTheEffectsMenuAreUndoneAndRedone() throws Exception {
        EditActivity a = open();
        Layer layer = a.project.getLastLayer();
        assertEquals(View.GONE, a.binding.effectsMenu.getVisibility());
        MintFlowTest.tap(a.binding.btnEffects);
        assertEquals(View.VISIBLE, a.binding.effectsMenu.getVisibility());

        MintFlowTest.tap(a.binding.btnExposure);
        pick(a, 1, () -> layer.exposure != null && layer.exposure.id == 1);
        assertTrue(((FilterGroup2) layer.exposure.filter).get(0) instanceof ScreenBlendFilter);

        MintFlowTest.tap(a.binding.btnWatercolor);
        pick(a, 1, () -> layer.watercolor != null && layer.watercolor.id == 1);
        assertTrue(((FilterGroup2) layer.watercolor.filter).get(0) instanceof MultiplyBlendFilter);

        undo(a);
        assertNull(layer.watercolor);
        assertEquals(1, layer.exposure.id);
        undo(a);
        assertNull(layer.exposure);
        redo(a);
        assertEquals(1, layer.exposure.id);
        redo(a);
        assertEquals("Wash", layer.watercolor.name);
        assertNotNull(layer.watercolor.filter);
        Layer reopened = reopen(a);
        assertTrue(((FilterGroup2) reopened.watercolor.filter).get(0) instanceof MultiplyBlendFilter);
        assertTrue(((FilterGroup2) reopened.exposure.filter).get(0) instanceof ScreenBlendFilter);
        // the Pro items' files come from the server too, each with its own op
        pick(a, 2, () -> layer.watercolor.id == 2);
        assertTrue(((FilterGroup2) layer.watercolor.filter).get(0) instanceof SoftLightBlendFilter);
        MintFlowTest.tap(a.binding.btnExposure);
        pick(a, 2, () -> layer.exposure.id == 2);
        assertTrue(((FilterGroup2) layer.exposure.filter).get(0) instanceof OverlayBlendFilter);
    }

    @Test
    public void skyFromItsMenuIsUndoneAndRedone() throws Exception {
        EditActivity a = open();
        Layer layer = a.project.getLastLayer();
        MintFlowTest.tap(a.binding.btnEffects);
        MintFlowTest.tap(a.binding.btnSky);
        assertEquals(View.VISIBLE, a.binding.skyFilterMenu.getVisibility());
        pick(a, 1, () -> layer.skyFilter != null && layer.skyFilter.id == 1);
        assertTrue(layer.skyFilter.isDownloadedSegSkyBin());
        assertTrue(((FilterGroup2) layer.skyFilter.filter).get(0) instanceof ScreenBlendFilter);

        undo(a);
        assertNull(layer.skyFilter);
        redo(a);
        assertEquals("Sunset", layer.skyFilter.name);
        assertNotNull(layer.skyFilter.filter);
        pick(a, 2, () -> layer.skyFilter.id == 2);
        assertTrue(((FilterGroup2) layer.skyFilter.filter).get(0) instanceof LightenBlendFilter);
        MintFlowTest.tap(a.binding.btnSkyFilterMenuDone);
        assertEquals(View.GONE, a.binding.skyFilterMenu.getVisibility());
        assertEquals(View.GONE, a.binding.rvList.getVisibility());
        assertEquals(1, ((FilterGroup2) reopen(a).skyFilter.filter).size());
    }

    /** A list left open while its layer is deleted picks for no layer (the pick threw); undo brings the layer back. */
    @Test
    public void aPickFromTheOpenListAfterItsLayerIsDeletedChangesNothing() throws Exception {
        EditActivity a = open();
        Layer layer = a.project.getLastLayer();
        MintFlowTest.tap(a.binding.btnEffects);
        MintFlowTest.tap(a.binding.btnExposure);
        pick(a, 1, () -> layer.exposure != null && layer.exposure.id == 1);
        MintFlowTest.tap(a.binding.btnLayersDelete);
        tap(a, 0);
        assertTrue(a.project.layers.isEmpty());
        undo(a);
        assertEquals(1, a.project.getLastLayer().exposure.id);
    }

    /** The open list marks a newly selected layer's own pick, so the earlier layer's pick goes onto it too (the tap was taken as a repeat). */
    @Test
    public void theOpenListFollowsTheSelectedLayer() throws Exception {
        EditActivity a = open();
        MintFlowTest.tap(a.binding.btnEffects);
        MintFlowTest.tap(a.binding.btnExposure);
        pick(a, 1, () -> a.currentLayer.exposure != null);
        MintFlowTest.tap(a.binding.btnLayersAdd);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("imagePath", picture(Bitmap.CompressFormat.PNG)));
        Layer added = a.project.getLastLayer();
        pick(a, 1, () -> added.exposure != null && added.exposure.id == 1);
    }

    /** Undoing a second blend brings back the first, not the default; with a Pro blend an unpaid user's Next opens VIP and exports nothing. */
    @Test
    public void blendModesAreUndoneToTheEarlierPickAndAProBlendIsGated() throws Exception {
        EditActivity a = open();
        Layer layer = a.project.getLastLayer();
        MintFlowTest.tap(a.binding.btnEffects);
        MintFlowTest.tap(a.binding.btnBlend);
        pick(a, 1, () -> "Multiply".equals(layer.blend.name));
        pick(a, 2, () -> "Screen".equals(layer.blend.name));
        MintFlowTest.tap(a.binding.ivNext);
        assertEquals(VipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof OutputFormatDialog);
        assertFalse(a.exporting);

        undo(a);
        assertEquals("Multiply", layer.blend.name);
        MintFlowTest.tap(a.binding.ivNext);
        MintFlowTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.select_auto));
        EditActivityTest.capture(a, Bitmap.createBitmap(a.project.width, a.project.height, Bitmap.Config.ARGB_8888));
        assertEquals(ResultActivity.class.getName(),
                NewProjectTest.await(() -> shadowOf(a).getNextStartedActivity()).getComponent().getClassName());
        undo(a);
        assertEquals(0, layer.blend.id);
        redo(a);
        redo(a);
        assertEquals("Screen", layer.blend.name);
    }

    /** A grain change on the same style is its own step: undo brings back the grain the earlier step kept. */
    @Test
    public void artStylesAndTheirGrainFromTheStyleMenuAreUndoneAndRedone() throws Exception {
        EditActivity a = open();
        Layer layer = a.project.getLastLayer();
        MintFlowTest.tap(a.binding.btnStyle);
        assertEquals(View.VISIBLE, a.binding.styleMenu.getVisibility());
        pick(a, 1, () -> layer.artStyle != null && layer.artStyle.id == 1);
        assertNotNull(layer.artStyle.artEffect);
        a.binding.scaleSeekBar.setProgress(80);
        shadowOf(a.binding.scaleSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.binding.scaleSeekBar);
        pick(a, 2, () -> layer.artStyle.id == 2);
        assertTrue(new java.io.File(layer.artStyle.getModelPath()).isFile());
        assertTrue(layer.artStyle.filter instanceof NormalBlendFilter);

        undo(a);
        assertEquals("Comic", layer.artStyle.name);
        assertEquals(0.8f, layer.artStyle.grain, 0.001f);
        assertNotNull(layer.artStyle.artEffect);
        undo(a);
        assertEquals(0f, layer.artStyle.grain, 0.001f);
        undo(a);
        assertNull(layer.artStyle);
        redo(a);
        redo(a);
        assertEquals(0.8f, layer.artStyle.grain, 0.001f);
        redo(a);
        assertEquals("Oil", layer.artStyle.name);
        assertTrue(layer.artStyle.filter instanceof NormalBlendFilter);
        assertTrue(reopen(a).artStyle.filter instanceof NormalBlendFilter);
    }

    /** A duplicate's grain is its own (the twins shared one style, so the grain changed on both). */
    @Test
    public void aDuplicatesGrainLeavesItsTwinAlone() throws Exception {
        EditActivity a = open();
        Layer layer = a.project.getLastLayer();
        MintFlowTest.tap(a.binding.btnStyle);
        pick(a, 1, () -> layer.artStyle != null);
        MintFlowTest.tap(a.binding.btnLayersDuplicate);
        a.binding.scaleSeekBar.setProgress(80);
        shadowOf(a.binding.scaleSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.binding.scaleSeekBar);
        assertEquals(0.8f, a.project.getLastLayer().artStyle.grain, 0.001f);
        assertEquals(0f, layer.artStyle.grain, 0.001f);
        a.onLayerTouchUp(a.viewOf(layer), layer);
        assertEquals(0, a.binding.scaleSeekBar.getProgress());
    }

    /** The AI filter's guide lets only VIP users on to the picker; the picked picture's style goes onto the layer as one step. */
    @Test
    public void aiFilterPastTheVipGuideTransfersAPickedPictureAndIsUndoneAndRedone() throws Exception {
        EditActivity a = open(picture(Bitmap.CompressFormat.JPEG));
        String layerImage = a.project.getLastLayer().getImagePath(a.project.id);
        MintFlowTest.tap(a.binding.btnStyle);
        MintFlowTest.tap(a.binding.btnAIFilter);
        // the guide (its video is not on the server: the app's network-problem sheet may show over it)
        View start = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (start == null) start = d.findViewById(R.id.ai_now_btn);
        MintFlowTest.tap(start);
        assertEquals(VipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        BillingTestSupport.initialize(a.getApplication());
        BillingTestSupport.buy(a, "com.dranonix.nft.yearly", BillingClient.SkuType.SUBS); // this test's own signed purchase
        FreshClicks.reset();
        MintFlowTest.tap(start);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MtMediaSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("modeType", 0));

        FileItem style = new FileItem();
        style.setFilePath(picture(Bitmap.CompressFormat.PNG));
        shadowOf(a).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putExtra("fileItem", style));
        for (int i = 0; i < 300 && a.afterFrames.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(isPng(layerImage));
        undo(a);
        assertEquals("Undo: Perspective", ShadowToast.getTextOfLatestToast());
        assertFalse(isPng(layerImage));
        redo(a);
        assertTrue(isPng(layerImage));
    }
}

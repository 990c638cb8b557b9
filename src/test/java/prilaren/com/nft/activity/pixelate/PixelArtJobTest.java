package prilaren.com.nft.activity.pixelate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import core.lib.server.ServerConfig;
import prilaren.com.nft.activity.NewProjectTest;
import prilaren.com.nft.activity.mint.CharacterEditorTest;
import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.mint.MintFlowTest;
import prilaren.com.nft.activity.mint.MtMediaSelectActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.bean.pixelate.MTPixelizerProject;
import prilaren.com.nft.config.PixelateDataManager;
import prilaren.com.nft.membership.BillingTestSupport;
import prilaren.com.nft.view.ColorPickerView;
import prilaren.com.nft.view.pixelate.DrawView;
import stubs.server.MintServer;

/**
 * The pixel-art job: the Create tab's pixelizer button picks a picture (MtMediaSelectActivity, modeType 1) and
 * opens MTPixelizerActivity with its path; the pixelizer's result is read back from GL, so the tests start again
 * after that step, where MTPixelizerActivity.onResultReady stores the project and opens ColoringActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PixelArtJobTest {

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        BillingTestSupport.forgetPurchases();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The pixelizer opened first (from the Create tab, no other tool before) pixelates the picked picture as it opens,
     * and its Scenery and Portrait cutouts each give a cutout (a fresh screen each, since a screen asks only once).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void createTabPixelizerPixelatesThePickedPictureAndCutsItOut() throws Exception {
        MintServer.start();
        PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowFirstPermissionHint", true);
        MTMainActivity main = Robolectric.buildActivity(MTMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_btn_pixelizer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MtMediaSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("modeType", 0));

        // What the picker hands back for a tapped picture in modeType 1: a red cat on a clear ground (the Scenery
        // matting takes its clear pixels for background, since Robolectric's canvas draws no shapes into its mask).
        File cat = new File(main.getCacheDir(), "cat.png");
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        for (int x = 40; x < 80; x++) {
            for (int y = 25; y < 65; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        try (FileOutputStream out = new FileOutputStream(cat)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FileItem item = new FileItem(cat.getPath(), "cat.png", "2024-01-01");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("fileItem", item));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MTPixelizerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cat.getPath(), next.getStringExtra("imagePath"));

        for (String cutout : new String[]{"Scenery", "Portrait"}) {
            MTPixelizerActivity pixelizer = Robolectric.buildActivity(MTPixelizerActivity.class, next).setup().get();
            // What the system does once the canvas is on screen (Robolectric never does it): hand it its surface.
            TextureView canvas = pixelizer.findViewById(R.id.renderView);
            canvas.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), canvas.getWidth(), canvas.getHeight());
            // Opening pixelates the picture (OpenCV): the loading closes and the result takes the plain picture's place.
            View plain = pixelizer.findViewById(R.id.ivSourceImage);
            NewProjectTest.await(() -> !ShadowDialog.getLatestDialog().isShowing() && plain.getVisibility() == View.INVISIBLE ? true : null);

            // Back, Save and Coloring show, the selected Super tab is told apart from Basic, and an unpaid user
            // sees the Super tab's Pro badge and Save's VIP badge.
            for (int id : new int[]{R.id.iv_btn_back, R.id.ivBtnSave, R.id.ivBtnEdit, R.id.ivPro, R.id.iv_btn_vip}) {
                ImageView shown = pixelizer.findViewById(id);
                assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getDrawable().getIntrinsicWidth() > 0);
            }
            assertNotEquals(colour(pixelizer, R.id.ivBasic), colour(pixelizer, R.id.ivSuper));

            // The cutout choice lies on the Basic tab.
            MintFlowTest.tap(pixelizer.findViewById(R.id.tvBasic));
            View cutoutTab = pixelizer.findViewById(R.id.tvCutout);
            MintFlowTest.tap(cutoutTab);
            Dialog choice = ShadowDialog.getLatestDialog();
            MintFlowTest.tap(CharacterEditorTest.findAll(choice.getWindow().getDecorView(), TextView.class).stream()
                    .filter(t -> cutout.contentEquals(t.getText())).findFirst().get());
            NewProjectTest.await(() -> cutoutTab.isSelected() ? true : null);
        }
    }

    @After
    public void tearDown() {
        MintServer.stop();
        ServerConfig.getInstance().setResBaseUrl(ServerConfig.DEFAULT_RES_BASE_URL);
    }

    @Test
    public void pixelatedPictureIsColouredUndoneAndSentToTheSaveScreen() {
        Bitmap src = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLUE);
        Bitmap art = PixelateHelper.createPixelatedBitmap(src, 2, 1, 20, 20, 20, 20);
        // MTPixelizerActivity.onResultReady(op 2) for a picture from the album (sourceType 0).
        PixelateDataManager data = PixelateDataManager.getInstance();
        MTPixelizerProject project = data.addProject(art, src, 1f, true);
        data.currentProject = project;
        data.selectedIndex = 0;
        Intent in = new Intent().putExtra("showVipForCollectionWidgetMax", false).putExtra("isDefaultProperty", false)
                .putExtra("INPUT_USE_VIP", false);
        ColoringActivity a = Robolectric.buildActivity(ColoringActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DrawView view = a.findViewById(R.id.coloring_view);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        int before = view.drawingBitmap.getPixel(3, 4);
        assertEquals(R.drawable.custom_tab_undo_disabled, icon(a, R.id.iv_btn_undo));
        paintCell(view, 3, 4);
        assertEquals(Color.WHITE, view.drawingBitmap.getPixel(3, 4));
        // one stroke: undo shows usable, redo unusable
        assertEquals(R.drawable.custom_tab_undo_selected, icon(a, R.id.iv_btn_undo));
        assertEquals(R.drawable.custom_tab_recover_disabled, icon(a, R.id.iv_btn_redo));

        a.findViewById(R.id.iv_btn_undo).performClick();
        assertEquals(before, view.drawingBitmap.getPixel(3, 4));
        a.findViewById(R.id.iv_btn_redo).performClick();
        assertEquals(Color.WHITE, view.drawingBitmap.getPixel(3, 4));

        TextView save = a.findViewById(R.id.tv_btn_save);
        assertEquals(a.getString(R.string.Save), save.getText().toString());
        View back = a.findViewById(R.id.btn_back);
        assertTrue("back and save stand apart", back.getWidth() > 0 && back.getRight() <= save.getLeft());
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MTSavePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("fromType", 0));
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("imagePath"));
        // the project's result file may be a JPEG: compare channels, not exact colours
        assertTrue("painted cell is white", Color.red(saved.getPixel(3, 4)) > 200);
        assertTrue("other cells stay blue", Color.red(saved.getPixel(10, 10)) < 100);
    }

    // A finger held half a cell above the grid paints nothing: the top row keeps its colour.
    @Test
    public void holdJustAboveTheGridPaintsNothing() {
        Bitmap art = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.BLUE);
        PixelateDataManager data = PixelateDataManager.getInstance();
        data.currentProject = data.addProject(art, art, 1f, true);
        data.selectedIndex = 0;
        ColoringActivity a = Robolectric.buildActivity(ColoringActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DrawView view = a.findViewById(R.id.coloring_view);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue("room above the grid", view.offsetY > view.scale * (view.getWidth() / 100));
        int before = view.drawingBitmap.getPixel(3, 0);
        paintCell(view, 3, -1);
        assertEquals(before, view.drawingBitmap.getPixel(3, 0));
    }

    // Colouring a widget for the character editor when the collection's widget limit is reached: an unpaid
    // user's Done opens the paywall and the project stays.
    @Test
    public void widgetLimitSendsAnUnpaidUserToThePaywall() {
        Bitmap art = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        PixelateDataManager data = PixelateDataManager.getInstance();
        MTPixelizerProject project = data.addProject(art, art, 1f, false);
        data.currentProject = project;
        data.selectedIndex = 1;
        Intent in = new Intent().putExtra("showVipForCollectionWidgetMax", true).putExtra("isDefaultProperty", false);
        ColoringActivity a = Robolectric.buildActivity(ColoringActivity.class, in).setup().get();
        ImageView badge = a.findViewById(R.id.iv_done_vip);
        assertTrue(badge.isShown() && badge.getWidth() > 0 && badge.getDrawable().getIntrinsicWidth() > 0);

        a.findViewById(R.id.tv_btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the colouring stays open, nothing attached", !a.isFinishing());
        data.selectedIndex = 0;
    }

    // The palette's first two items: the colour dialog, and the sampler laid over the whole drawing until Done.
    @Test
    public void paletteOpensTheColourDialogAndTheSampler() throws Exception {
        Bitmap art = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        PixelateDataManager data = PixelateDataManager.getInstance();
        data.currentProject = data.addProject(art, art, 1f, true);
        data.selectedIndex = 0;
        ColoringActivity a = Robolectric.buildActivity(ColoringActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView palette = a.findViewById(R.id.recycler_view_color);
        palette.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_pick_color).getVisibility());
        palette.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_pick_color).getVisibility());
        ViewGroup drawing = a.findViewById(R.id.rl_contain);
        View sampler = drawing.getChildAt(drawing.getChildCount() - 1);
        assertTrue(sampler instanceof ColorPickerView);
        assertEquals(drawing.getWidth(), sampler.getWidth());
        assertTrue(drawing.getWidth() > 0);
        a.findViewById(R.id.iv_btn_done).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_pick_color).getVisibility());
        assertEquals(1, drawing.getChildCount());
    }

    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The colour an ImageView's plain placeholder shows in its current state. */
    public static int colour(Activity a, int id) {
        return ((GradientDrawable) ((ImageView) a.findViewById(id)).getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /** A finger held on one cell: down, long press, up. */
    private static void paintCell(DrawView view, int col, int row) {
        float size = view.scale * (view.getWidth() / 100);
        float x = view.offsetX + (col + 0.5f) * size, y = view.offsetY + (row + 0.5f) * size;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.performLongClick();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y, 0));
    }
}

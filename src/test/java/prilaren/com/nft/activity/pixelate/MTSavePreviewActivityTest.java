/*
 * Robolectric tests of the save-preview screen. setUp clears all purchases, so each test starts as
 * an unpaid user unless it buys. Picture tests write a solid-colour PNG under .temp and open the
 * screen with "imagePath" and fromType 101. They then press a button and poll the main looper for
 * the toast or the next started intent. To detect a watermark, they sample every fourth pixel in
 * each direction and count samples that differ from the fill colour. Template tests drive the
 * page's JavaScript interfaces by hand (onRenderFinished, saveEnd), because Robolectric's WebView
 * runs no script. The frame test reads the frame drawable's alpha where PreviewImageRenderer lays
 * out the art.
 */
package prilaren.com.nft.activity.pixelate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;
import com.prilaren.utils.FileUtils;

import java.io.File;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import prilaren.com.nft.activity.mint.MTMintNFTActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.App;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.edit.WidgetManager;
import prilaren.com.nft.bean.unidream.JSInterface;
import prilaren.com.nft.p5js.P5JSExportManager;
import prilaren.com.nft.p5js.P5JsTemplateManager;
import prilaren.com.nft.config.NsfwDetectorManager;
import prilaren.com.nft.config.PreviewImageRenderer;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.membership.BillingTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MTSavePreviewActivityTest {

    /**
     * Forgetting purchases before each test keeps one test's purchase from removing the watermark
     * in the next.
     */
    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        BillingTestSupport.forgetPurchases();
    }

    // The coloured picture reaches the save screen as ColoringActivity.openSavePreview sends it; an
    // unpaid user sees the watermark and the remove-watermark button, which leads to the paywall.
    // Save on the pixel-art result: an unpaid user's copy in the album carries the watermark.
    @Test
    public void saveWritesAWatermarkedCopyToTheAlbum() throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(b, path);
        // The album count is taken first; list() returns null when the directory does not exist
        // yet, which counts as 0.
        File album = new File(StoragePaths.getInstance().getDcimDir());
        int before = album.list() == null ? 0 : album.list().length;

        MTSavePreviewActivity a = Robolectric.buildActivity(MTSavePreviewActivity.class,
                new Intent().putExtra("imagePath", path).putExtra("fromType", 101)).setup().get();
        a.findViewById(R.id.btnSave).performClick();
        // The poll compares against the literal "Saved", and the assertion then matches it against
        // the R.string.Saved resource.
        for (int i = 0; i < 500 && !"Saved".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(a.getString(R.string.Saved), ShadowToast.getTextOfLatestToast());
        File[] files = album.listFiles();
        assertEquals(before + 1, files.length);
        File newest = files[0];
        // The newest file is found by lastModified. Using >= means a tie goes to the later entry
        // in the listing.
        for (File f : files) if (f.lastModified() >= newest.lastModified()) newest = f;
        Bitmap saved = BitmapFactory.decodeFile(newest.getPath());
        int changed = 0;
        // Stepping by 4 over 200 px samples 50 x 50 = 2500 points. A single point that is not blue
        // is enough for the watermark check.
        for (int x = 0; x < 200; x += 4) for (int y = 0; y < 200; y += 4) if (saved.getPixel(x, y) != Color.BLUE) changed++;
        assertTrue("the watermark is drawn over the picture", changed > 0);
    }

    // Share on the pixel-art result: the picture goes to the system share sheet as an image stream.
    @Test
    public void shareSendsThePictureToTheShareSheet() throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(b, path);
        MTSavePreviewActivity a = Robolectric.buildActivity(MTSavePreviewActivity.class,
                new Intent().putExtra("imagePath", path).putExtra("fromType", 101)).setup().get();
        a.findViewById(R.id.btnShareImage).performClick();
        Intent chooser = null;
        // The share runs asynchronously, so this polls until a started intent appears, for up to
        // 500 rounds.
        for (int i = 0; i < 500 && chooser == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the type and stream are
        // checked on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // the share-for-free-NFT button's dialog holds the phrase it colours (it threw and stayed empty)
        a.findViewById(R.id.btnShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.contentText);
        assertTrue(text.getText().toString().endsWith("win VIP or WhiteList of popular NFTs."));
    }

    // Mint on the pixel-art result: an unpaid user's watermarked copy goes to the mint form.
    @Test
    public void mintOpensTheMintFormWithAWatermarkedCopy() throws Exception {
        Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(b, path);
        MTSavePreviewActivity a = Robolectric.buildActivity(MTSavePreviewActivity.class,
                new Intent().putExtra("imagePath", path).putExtra("fromType", 101)).setup().get();
        // the classifier model an earlier start downloaded
        File model = new File(NsfwDetectorManager.getInstance().getModelFilePath());
        model.getParentFile().mkdirs();
        // A 16-byte file is written at the model path before ensureModelDownloaded is called, so
        // the model counts as present when Mint runs.
        java.nio.file.Files.write(model.toPath(), new byte[16]);
        NsfwDetectorManager.getInstance().ensureModelDownloaded();
        a.findViewById(R.id.btnMint).performClick();
        Intent mint = null;
        // Mint runs asynchronously, so this polls for the started intent.
        for (int i = 0; i < 500 && mint == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            mint = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(MTMintNFTActivity.class.getName(), mint.getComponent().getClassName());
        Bitmap minted = BitmapFactory.decodeFile(mint.getStringExtra("imagePath"));
        // The minted copy keeps the 120 px width. Stepping by 4 then samples 30 x 30 = 900 points.
        assertEquals(120, minted.getWidth());
        int changed = 0;
        for (int x = 0; x < 120; x += 4) for (int y = 0; y < 120; y += 4) if (minted.getPixel(x, y) != Color.BLUE) changed++;
        assertTrue("the watermark is drawn over the picture", changed > 0);
    }

    // A character video opened as the editor sends it, watermarked; the user buys VIP and comes back, and the
    // watermark-free export fails (here the encoder never ends its stream): the error shows and Save still copies
    // the original video.
    @Test
    public void aFailedWatermarkFreeExportKeepsTheOriginalVideo() throws Exception {
        // A current character draft with an empty widget list is set up, as the editor would leave
        // it before opening a video.
        CMDraft draft = CMDraftManager.getInstance().createDraft();
        draft.symbolIdentifier = "unicorn";
        CMDraftManager.getInstance().setCurrentDraft(draft, 0, false, false);
        CMProjectDetail detail = new CMProjectDetail();
        detail.widgets = new java.util.ArrayList<>();
        WidgetManager.getInstance().loadProject(detail);
        String video = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".mp4";
        // The video file holds only three bytes. The later length check of 3 proves that Save
        // copied this file unchanged.
        java.nio.file.Files.write(new File(video).toPath(), new byte[]{1, 2, 3});
        // The extras are fromType 0, mediaType 1 and videoHasWatermark true.
        ActivityController<MTSavePreviewActivity> c = Robolectric.buildActivity(MTSavePreviewActivity.class, new Intent()
                .putExtra("imagePath", video).putExtra("fromType", 0).putExtra("mediaType", 1).putExtra("videoHasWatermark", true)).setup();
        BillingTestSupport.buy(c.get(), "com.dranonix.nft.yearly", BillingClient.SkuType.SUBS);
        // Pausing and resuming after the purchase triggers the screen's return-to-screen handling,
        // which starts the watermark-free export.
        c.pause().resume();
        String error = c.get().getString(R.string.export_error);
        // This polls until the export_error toast shows, which marks the export as failed.
        for (int i = 0; i < 500 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        c.get().findViewById(R.id.btnSave).performClick();
        for (int i = 0; i < 500 && !"Saved".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File newest = null;
        for (File f : new File(StoragePaths.getInstance().getDcimDir()).listFiles()) if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        // The newest album file being 3 bytes shows the original video was saved, not a failed
        // export.
        assertEquals(3, newest.length());
    }

    // An unpaid user's p5.js save (1080x1080, P5JsTemplateManager.exportPngImage) goes through
    // PreviewImageRenderer.renderPreview, which draws the frame last over the art's box. Robolectric's
    // canvas draws no pixels, so the frame the renderer decodes is read where the renderer lays it:
    // clear over the art, opaque around it.
    @Test
    public void aWatermarkedSaveShowsItsArtInsideTheFrame() {
        // Frame and art boxes are computed for a 1080 x 1080 save, the size the comment above
        // names for p5.js exports.
        Rect frameRect = PreviewImageRenderer.getFrameRect(1080, 1080);
        Rect art = PreviewImageRenderer.getInnerRect(frameRect.width(), frameRect.height());
        Bitmap frame = BitmapFactory.decodeResource(App.appContext.getResources(), R.drawable.preview_def_frame);
        // These scale factors map layout pixels onto the decoded drawable's pixels, since the
        // drawable's size may differ from frameRect.
        float sx = frame.getWidth() / (float) frameRect.width(), sy = frame.getHeight() / (float) frameRect.height();
        // Four points sit 1–2 px inside each corner of the art box, and the fifth is its centre.
        // All must be fully transparent.
        int[][] inside = {{art.left + 1, art.top + 1}, {art.right - 2, art.top + 1}, {art.left + 1, art.bottom - 2},
                {art.right - 2, art.bottom - 2}, {art.centerX(), art.centerY()}};
        for (int[] p : inside) assertEquals(0, Color.alpha(frame.getPixel((int) (p[0] * sx), (int) (p[1] * sy))));
        // A point 2 px left of the art box, at mid-height, must be opaque, so the frame covers the
        // area around the art.
        assertEquals(255, Color.alpha(frame.getPixel((int) ((art.left - 2) * sx), (int) (art.centerY() * sy))));
    }

    @Test
    public void unpaidUserKeepsTheWatermarkAndIsSentToThePaywall() throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        FileUtils.saveBitmap(b, path);
        Intent in = new Intent().putExtra("imagePath", path).putExtra("fromType", 101);

        MTSavePreviewActivity a = Robolectric.buildActivity(MTSavePreviewActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View remove = a.findViewById(R.id.btnRemoveWatermark);
        assertEquals(View.VISIBLE, remove.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.previewLayout).getVisibility());
        // the watermark layer takes the square picture's place in the preview, the watermark a part of it
        View layer = a.findViewById(R.id.previewLayout), mark = a.findViewById(R.id.ivWatermark);
        // The watermark view is laid out asynchronously, so this polls until it has a width.
        for (int i = 0; i < 500 && mark.getWidth() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The preview layer must be square and wider than the watermark view inside it.
        assertTrue(mark.getWidth() > 0 && layer.getWidth() > mark.getWidth() && layer.getWidth() == layer.getHeight());

        remove.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Remove-watermark for an unpaid user must start VipActivity; null means nothing was
        // started.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
    }

    // A template's page on the save screen: once it reports its first frame, the white cover goes.
    @Test
    public void templatePreviewLosesItsWhiteCoverOnceRendered() {
        // fromType 102 with a loaded template makes the screen show a page behind a cover.
        Intent in = new Intent().putExtra("fromType", 102).putExtra("p5JSTemplate",
                P5JsTemplateManager.getInstance().loadTemplate("und_abstract_art_template_config_1.json"));
        MTSavePreviewActivity a = Robolectric.buildActivity(MTSavePreviewActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup web = a.findViewById(R.id.webContainer);
        // Two children are expected, with the WebView at index 1; the cover is the other child and
        // is the one removed.
        assertEquals(2, web.getChildCount());
        WebView page = (WebView) web.getChildAt(1);
        ((JSInterface) shadowOf(page).getJavascriptInterface("saveThumbDataManager")).onRenderFinished();
        // The cover's removal runs after a delay, so the clock is advanced by 300 ms rather than
        // only idling.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(1, web.getChildCount());
    }

    // Save of a template opened from the editor's preview (fromType 107, framed) whose page ends
    // without leaving a frame to read: the export ends, and the screen neither says it saved nor
    // puts anything in the album.
    @Test
    public void aTemplateSaveWhosePageLeftNoFrameIsNotReportedSaved() throws Exception {
        File album = new File(StoragePaths.getInstance().getDcimDir());
        int before = album.list() == null ? 0 : album.list().length;
        Intent in = new Intent().putExtra("fromType", 107).putExtra("p5JSTemplate",
                P5JsTemplateManager.getInstance().loadTemplate("und_abstract_art_template_config_1.json"));
        MTSavePreviewActivity a = Robolectric.buildActivity(MTSavePreviewActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Save first shows a confirmation, and the export starts only when its confirm button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // The latest dialog after confirming is the export progress dialog; its closing marks the
        // end of the export.
        Dialog exporting = ShadowDialog.getLatestDialog();
        ViewGroup web = a.findViewById(R.id.webContainer);
        JSInterface page = null;
        // The export page is added asynchronously, so the children are scanned until a WebView
        // exposes getImageData.
        for (int i = 0; i < 500 && page == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < web.getChildCount(); c++) {
                if (web.getChildAt(c) instanceof WebView && shadowOf((WebView) web.getChildAt(c)).getJavascriptInterface("getImageData") != null) {
                    page = (JSInterface) shadowOf((WebView) web.getChildAt(c)).getJavascriptInterface("getImageData");
                }
            }
        }
        // An empty string from saveEnd means the page left no frame to read.
        page.saveEnd("");
        for (int i = 0; i < 500 && exporting.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(exporting.isShowing());
        // The export ended, yet neither the Saved toast nor a new album file may appear.
        assertNotEquals(a.getString(R.string.Saved), ShadowToast.getTextOfLatestToast());
        assertEquals(before, album.list() == null ? 0 : album.list().length);
    }

    // A template export sizes the page's canvas; the same number elsewhere in the script stays.
    @Test
    public void aTemplateExportChangesOnlyTheCanvasSize() throws Exception {
        ViewGroup root = new FrameLayout(RuntimeEnvironment.getApplication());
        // The export runs on its own thread, so this thread can keep draining the main looper
        // while the page is added to root.
        Thread export = new Thread(() -> P5JSExportManager.getInstance().saveTemplateResource(
                "let canvasWidth = 360;\nlet canvasHeight = 360;\nrect(0, 0, 360, 10);", root, 720, 720));
        export.start();
        for (int i = 0; i < 500 && root.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WebView page = (WebView) root.getChildAt(0);
        // The loaded script is captured before saveEnd ends the export.
        String data = shadowOf(page).getLastLoadData().data;
        ((JSInterface) shadowOf(page).getJavascriptInterface("getImageData")).saveEnd("");
        export.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        // The canvasWidth and canvasHeight values go from 360 to 720, while the 360 inside rect()
        // is left as it was.
        assertEquals("let canvasWidth = 720;\nlet canvasHeight = 720;\nrect(0, 0, 360, 10);", data);
    }
}

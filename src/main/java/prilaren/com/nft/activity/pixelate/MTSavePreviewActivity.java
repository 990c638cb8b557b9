/*
 * Shows a finished artwork and offers save, share, export-code and mint actions for it. The
 * artwork can be a still image, a video, a p5.js sketch in a WebView, or a shader project drawn by
 * GenerativeRender. onCreate copies intent extras into fields, and setupViews picks the preview
 * mode from fromType first and mediaType second; every button handler branches on the same fields
 * again. Rendering, file copies and GIF/MP4 encoding run through ThreadUtils.runAsync and return
 * to the main thread, where callbacks check isFinishing/isDestroyed before touching views. Exports
 * write their result into imagePath or generativeSharePath and then re-enter saveAndNavigate, so
 * the second pass finds a file and opens minting.
 */
package prilaren.com.nft.activity.pixelate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import analytics.EventTracker;
import com.media.composition.gl.EglCore;
import app.graphics.compose.gl.resource.RenderSize;
import app.graphics.gl.util.TextureUtils;
import app.mint.api.ResponseCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.prilaren.utils.Logger;
import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.export.AudioCallback;
import com.prilaren.vavcomposition.export.ExportInfo;
import com.prilaren.vavcomposition.export.ExportListener;
import com.prilaren.vavcomposition.export.ExportResult;
import com.prilaren.vavcomposition.export.ExportTask;
import com.prilaren.vavcomposition.export.VideoFrameCallback;
import com.prilaren.vavcomposition.utils.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.mint.MTMainActivity;
import prilaren.com.nft.activity.mint.MTMintNFTActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.bean.unidream.JSInterface;
import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.config.LayoutRectCalculator;
import prilaren.com.nft.config.NsfwDetectorManager;
import prilaren.com.nft.config.PreviewImageRenderer;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.p5js.P5JsTemplateManager;
import prilaren.com.nft.databinding.ActivityPixelizerSavePreviewBinding;
import prilaren.com.nft.dialog.SurveyDialog5;
import prilaren.com.nft.dialog.busy.ExportCodeConfigDialog;
import prilaren.com.nft.dialog.busy.ExportConfigDialog;
import prilaren.com.nft.dialog.busy.ExportingDialog;
import prilaren.com.nft.dialog.mint.GetFreeNftDialog;
import prilaren.com.nft.dialog.mint.MTProgressDialog;
import prilaren.com.nft.dialog.mint.RateDialog;
import prilaren.com.nft.edit.WidgetManager;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.JournalData;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.prefs.SurveyFlags;
import prilaren.com.nft.render2.GenerativeBitmapExporter;
import prilaren.com.nft.render2.GenerativeFrameRenderer;
import prilaren.com.nft.render2.GenerativeImageExporter;
import prilaren.com.nft.render2.GenerativeRender;
import prilaren.com.nft.render2.ImageExporter;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ShareHelper;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.gif.GifEncoder;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.view.unidream.ImageTouchController;

import org.greenrobot.eventbus.EventBus;

public class MTSavePreviewActivity extends BaseActivity {
    private static final String TAG = "MTSavePreviewActivity";
    private ActivityPixelizerSavePreviewBinding binding;
    /**
     * Source file from the intent. onVideoExported, useGeneratedPath and exportWatermarkVideo
     * overwrite it, so later save, share and mint actions use the newest output rather than the
     * original.
     */
    private String imagePath;
    /**
     * Chooses the preview when fromType matches no web or project value: 0 goes to setupImageView
     * and 1 to setupVideoView. A missing extra defaults to 0, the image path.
     */
    private int mediaType;
    /**
     * Only matters when mediaType is 1. onResume then re-exports the character video each time
     * BillingManager2.hasAccessOrWatermarkRemoved() is true.
     */
    private boolean videoHasWatermark;
    /**
     * Created in initVideoPlayer once the surface exists and released in surfaceDestroyed.
     * exportWatermarkVideo reuses it to swap in the re-exported file.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Assigned only in layoutWebView, so it stays null in image, video and project modes; every
     * lifecycle and export method null-checks it before pausing or resuming.
     */
    private WebView webView;
    private P5JSTemplate p5Template;
    // 生成图保存后用于分享的路径
    private String generativeSharePath;

    /**
     * Value 1 together with fromType 0 or 1 turns the home button into a done button, which
     * finishes with RESULT_OK instead of opening MTMainActivity.
     */
    private int fromCharacterList = 0;
    /**
     * Defaults to -1. Values 102, 105 and 107 take the WebView branches and 103, 106 and 108 take
     * the GenerativeRender branches. 0, 1, 100 and 101 only change watermark placement, analytics
     * and counters.
     */
    private int fromType = -1;

    /**
     * Resolved from INPUT_PROJECT_ID, so it is null when the id is missing or unknown;
     * setupProjectMode and exportIfProjectReady finish the activity in that case.
     */
    private GenerativeProject project;
    /**
     * Built only in setupPreviewLayout. renderImage, exportGifFrames, exportMp4 and the MP4 frame
     * callback read its time or size, so project exports rely on that layout having run.
     */
    private GenerativeRender previewRenderer;

    // 跳转途径
    private int jumpType;

    /**
     * useCutout and pixelateType are read only by onSaveSuccess, and only for fromType 101, to
     * pick analytics events.
     */
    private boolean useCutout;
    private int pixelateType;

    /**
     * Set by layoutWebPreview to the inner canvas rectangle. layoutWebView reads them for fromType
     * 107 right after calling layoutWebPreview.
     */
    private int previewWidth;
    private int previewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPixelizerSavePreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        imagePath = getIntent().getStringExtra("imagePath");
        mediaType = getIntent().getIntExtra("mediaType", 0);
        videoHasWatermark = getIntent().getBooleanExtra("videoHasWatermark", false);
        fromType = getIntent().getIntExtra("fromType", -1);
        fromCharacterList = getIntent().getIntExtra("fromCharacterList", 0);
        p5Template = (P5JSTemplate) getIntent().getSerializableExtra("p5JSTemplate");
        generativeSharePath = getIntent().getStringExtra("GENERATIVE_SHARE_PATH");
        // A path saved before recreation takes precedence over the extra, so ensureProjectImage
        // reuses that render instead of drawing a new 2000x2000 bitmap.
        if (savedInstanceState != null) {
            generativeSharePath = savedInstanceState.getString("GENERATIVE_SHARE_PATH", generativeSharePath);
        }

        jumpType = getIntent().getIntExtra("INPUT_JUMP_TYPE", -1);
        useCutout = getIntent().getBooleanExtra("INPUT_USE_CUTOUT", false);
        pixelateType = getIntent().getIntExtra("INPUT_PIXELATE_TYPE", -1);

        String projectId = getIntent().getStringExtra("INPUT_PROJECT_ID");
        project = GenerativeManager.getInstance().findProject(projectId);

        // Finishes only when all three inputs are missing. Mode-specific setup can still finish
        // later when its own input is absent, for example fromType 102 with no p5Template.
        if (TextUtils.isEmpty(imagePath) && p5Template == null && project == null) {
            finish();
            return;
        }

        setupViews();

        // The EventBus post happens after setupViews, so subscribers see the event only once the
        // preview has been configured.
        EventBus.getDefault().post(new BaseEvent(1006));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the rendered project image path so a recreated activity can share or mint it
        // without rendering again.
        outState.putString("GENERATIVE_SHARE_PATH", generativeSharePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume so that returning from VipActivity after a purchase hides the
        // watermark overlay at once.
        updateWatermarkVisibility();
        // This check runs on every resume where all three conditions hold, each time starting a
        // new export and replacing the playing file.
        if (mediaType == 1 && videoHasWatermark && BillingManager2.hasAccessOrWatermarkRemoved()) {
            exportWatermarkVideo();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the preview renderer before the WebView is torn down. Both may be null, depending
        // on which mode setupViews chose.
        if (previewRenderer != null) {
            previewRenderer.stop();
        }
        if (webView != null) {
            // Detaches the WebView from its parent before destroy() so the view hierarchy no
            // longer holds a destroyed view.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    private void setupViews() {
        // For fromType 0 or 1 coming from the character list, the home icon shows a done glyph,
        // matching onHomeClick, which finishes with RESULT_OK in that case.
        if (fromCharacterList == 1 && (fromType == 0 || fromType == 1)) {
            binding.ivHome.setImageResource(R.drawable.edit_sticker_icon_done);
        } else {
            binding.ivHome.setImageResource(R.drawable.details_icon_home);
        }

        // Code-based types swap the share-image button for an export-code button, so
        // onSaveButtonClick is never reached for 105, 106 or 108.
        if (fromType == 106 ||
                fromType == 105 ||
                fromType == 102 ||
                fromType == 103 ||
                fromType == 107 ||
                fromType == 108
        ) {
            binding.btnExportCode.setVisibility(View.VISIBLE);
            binding.btnShareImage.setVisibility(View.GONE);
        } else {
            binding.btnExportCode.setVisibility(View.GONE);
            binding.btnShareImage.setVisibility(View.VISIBLE);
        }

        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.ivHome.setOnClickListener(this::onHomeClick);
        binding.btnMint.setOnClickListener(this::onDownloadClick);
        binding.btnShare.setOnClickListener(this::onShareClick);
        binding.btnSave.setOnClickListener(this::onEditClick);
        binding.btnShareImage.setOnClickListener(this::onSaveButtonClick);
        binding.btnExportCode.setOnClickListener(this::onExportCodeClick);
        binding.btnRemoveWatermark.setOnClickListener(this::onVipClick);
        binding.previewLayout.setOnClickListener(this::onVipClickAlt);

        // fromType is tested before mediaType, so web and project types ignore mediaType. A
        // mediaType other than 0 or 1 with no matching fromType leaves every preview hidden.
        if (fromType == 102 ||
                fromType == 105 ||
                fromType == 107) {
            setupImageMode();
        } else if (fromType == 103 ||
                fromType == 106 ||
                fromType == 108) {
            setupProjectMode();
        } else if (mediaType == 0) {
            setupImageView();
        } else if (mediaType == 1) {
            setupVideoView();
            // Minting is hidden for videos, because the mint flow takes a still image path.
            binding.btnMint.setVisibility(View.GONE);
        }

        updateWatermarkVisibility();

        // Runs after the preview setup, which only posts its layout work, so any dialog shown here
        // appears over an already configured screen.
        checkRatingPrompt();
    }

    private void setupImageMode() {
        // Web modes need a template; a missing p5Template ends the activity before any WebView is
        // built.
        if (p5Template == null) {
            finish();
            return;
        }

        binding.webContainer.setVisibility(View.VISIBLE);
        binding.ivPreview.setVisibility(View.GONE);
        binding.surfaceView.setVisibility(View.GONE);

        showLoading();
        // Posted so that previewContainer has been measured; before layout, getWidth and getHeight
        // return 0 and layoutWebView would size the WebView to nothing.
        binding.previewContainer.post(this::layoutWebView);
    }

    private void setupVideoView() {
        binding.surfaceView.setVisibility(View.VISIBLE);
        binding.ivPreview.setVisibility(View.GONE);

        // The player is created only once the surface exists, because MediaPlayer.setDisplay needs
        // a live holder. The preview is laid out square, with ratio 1, on the next frame.
        binding.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                initVideoPlayer(holder);
                binding.getRoot().post(() -> applyPreviewRatio(1f));
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        });
    }

    private void setupProjectMode() {
        if (project == null) {
            finish();
            return;
        }
        // Posted for the same reason as the web mode: setupPreviewLayout reads the measured
        // container size.
        binding.getRoot().post(this::setupPreviewLayout);
    }

    /**
     * Hides the loading indicator and runs the action only while the activity is alive. A
     * finishing activity leaves both untouched.
     */
    private void runIfAlive(Runnable runnable) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        hideLoading();
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * GONE on previewLayout also removes its tap target, which opens VipActivity. The
     * remove-watermark button becomes INVISIBLE, so it keeps its space in the layout.
     */
    private void updateWatermarkVisibility() {
        if (BillingManager2.hasAccessOrWatermarkRemoved()) {
            binding.previewLayout.setVisibility(View.GONE);
            binding.btnRemoveWatermark.setVisibility(View.INVISIBLE);
        } else {
            binding.previewLayout.setVisibility(View.VISIBLE);
            binding.btnRemoveWatermark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The share action. Analytics depend on jumpType, and the export path depends on fromType and
     * mediaType.
     */
    private void onSaveButtonClick(View view) {
        if (jumpType == 0) {
            EventTracker.trackAiArtPlusCompletePageShare();
        } else if (jumpType == 1) {
            EventTracker.trackAiArtGenerativeCompleteShare();
        } else if (jumpType == 2) {
            EventTracker.trackAiArtDreamAbstractCompleteShare();
        } else if (jumpType == 3) {
            EventTracker.trackAiArtAbstractCompleteShare();
        }

        // 102 and 107 render a 1080x1080 PNG through the WebView; the third argument true makes
        // onShaderRendered share the result instead of recording a save.
        if (fromType == 102 ||
                fromType == 107
        ) {
            exportSized(1080, 1080, true);
        } else if (fromType == 103) {
            // Renders the project once if generativeSharePath is empty, then shares that file;
            // later taps reuse the cached path.
            ensureProjectImage(() -> copyToAlbumOrSave());
        } else if (mediaType == 0) {
            // Without access, a watermarked copy is rendered and saved to DCIM before sharing;
            // with access, the original file is copied to cache and shared.
            if (!BillingManager2.hasAccessOrWatermarkRemoved()) {
                showLoading();
                renderBitmapAsync(this::saveShareBitmap);
            } else {
                saveToCache(imagePath);
            }
        } else if (mediaType == 1) {
            exportBitmapToFile();
        }
    }

    /**
     * Runs on the worker thread started by renderBitmapAsync. The extension follows the bitmap:
     * png if it has alpha, jpg otherwise. A null bitmap leaves the path empty and is reported on
     * the main thread.
     */
    private void saveShareBitmap(Bitmap bitmap, MTResponseBase responseBase) {
        String path = "";
        if (bitmap != null) {
            final String suffix = BitmapUtils.hasAlpha(bitmap)
                    ? "png"
                    : "jpg";
            path = StoragePaths.getInstance().getDcimDir() + System.currentTimeMillis() + "." + suffix;
            BitmapUtils.saveBitmapToAlbum(MTSavePreviewActivity.this, bitmap, path);
        }

        final String finalPath = path;
        ThreadUtils.runOnMain(() -> onShareBitmapReady(bitmap, finalPath));
    }

    /**
     * A null bitmap means decoding or drawing failed (renderWatermarkedBitmap turns any Throwable
     * into null), which is shown as insufficient memory.
     */
    private void onShareBitmapReady(Bitmap bitmap, String path) {
        hideLoading();
        if (bitmap == null) {
            ToastUtils.showToastRes(R.string.Memory_Insufficient);
            return;
        }
        saveToCache(path);
    }

    /**
     * Shares the rendered project image. By the time this runs, ensureProjectImage has set
     * generativeSharePath.
     */
    private void copyToAlbumOrSave() {
        new ShareHelper(this).shareImage(generativeSharePath,
                false,
                false,
                null,
                "",
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    /**
     * The save action. 102, 103, 107 and 108 offer resolution, video and GIF options; 105 and 106
     * offer a size and duration dialog; every other type saves the file directly.
     */
    private void onEditClick(View view) {
        if (fromType == 0) {
            EventTracker.trackUnilanderSave();
        } else if (fromType == 1) {
            EventTracker.trackCollectionSave();
        }

        if (fromType == 102 ||
                fromType == 107) {
            showExportDialogA();
        } else if (fromType == 103 ||
                fromType == 108) {
            showExportDialogA();
        } else if (fromType == 105 ||
                fromType == 106) {
            showSizeDialog();
        } else {
            saveByMediaType();
        }
    }

    /**
     * With access the original file is copied into the album; without it the watermarked render is
     * saved instead.
     */
    private void saveByMediaType() {
        if (mediaType == 0) {
            if (BillingManager2.hasAccessOrWatermarkRemoved()) {
                saveImageAsync();
            } else {
                saveRenderedImage();
            }
        } else if (mediaType == 1) {
            saveVideoAsync();
        }
    }

    /**
     * Writes the code behind the current artwork to a text file on a worker thread, then shares it
     * from the UI thread.
     */
    private void onExportCodeClick(View view) {
        if (fromType != 103 &&
                fromType != 106 &&
                fromType != 108) {
            EventTracker.trackAiArtAbstractExportCode();
        } else {
            EventTracker.trackAiArtGenerativeCompleteExportCode();
        }

        String fileName = System.currentTimeMillis() + ".txt";
        int type = fromType;
        String code;

        // 105 takes the custom p5 code and 106 the string returned by getExportPath. 102/107 use
        // scriptCode, built in layoutWebView, and 103/108 use shaderCode, delivered by the preview
        // renderer; each stays null until its setup has run.
        if (type == 105) {
            code = P5JsTemplateManager.getInstance().getCustomRenderCode();
            fileName = "exportCode.js.txt";
        } else if (type == 106) {
            code = GenerativeManager.getInstance().getExportPath();
            fileName = "exportCode.glsl.txt";
        } else if (type == 102 ||
                type == 107) {
            code = scriptCode;
            fileName = "exportCode.js.txt";
        } else if (type == 103 ||
                type == 108) {
            code = shaderCode;
            fileName = "exportCode.glsl.txt";
        } else {
            // Unknown types write an empty string under a timestamp name. Known types reuse a
            // fixed name, so repeated exports overwrite the same temp file.
            code = "";
        }

        String finalFileName = fileName;
        String finalCode = code;

        ThreadUtils.runAsync(() -> {
            String outPath = StoragePaths.getInstance().getTempDir() + finalFileName;

            FileUtils.writeString(finalCode, outPath);

            runOnUiThread(() -> shareFile(outPath));
        });
    }

    /**
     * Skipped if the activity finished while the file was being written.
     */
    private void shareFile(String outPath) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        ShareHelper shareHelper = new ShareHelper(this);

        shareHelper.shareText(outPath,
                false,
                "text/plain",
                null,
                "",
                null);
    }

    /**
     * Filled through setShaderCode, which setupPreviewLayout passes to previewRenderer.setProject.
     * It feeds the export-code file for 103 and 108.
     */
    private String shaderCode;
    private void setShaderCode(String shader) {
        shaderCode = shader;
    }


    /**
     * Goes to a worker thread and straight back to the main thread, then shares the video at
     * imagePath through ShareHelper.shareImage.
     */
    private void exportBitmapToFile() {
        ThreadUtils.runAsync(this::shareVideoOnMain);
    }

    private void shareVideoOnMain() {
        ThreadUtils.runOnMain(this::copyImageToAlbum);
    }

    private void copyImageToAlbum() {
        ShareHelper shareHelper = new ShareHelper(this);

        shareHelper.shareImage(imagePath,
                false,
                true,
                null,
                "",
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    /**
     * Called from the bitmap exporter's callback. The PNG is written under the temp dir, and
     * generativeSharePath is set before the UI hop, so the next ensureProjectImage call skips
     * rendering. runIfAlive also hides the loading shown by ensureProjectImage.
     */
    private void saveBitmapThenRun(Runnable runnable, Bitmap bitmap) {
        final String outImagePath = "AI_Generative_Art-" + System.currentTimeMillis() + ".png";

        generativeSharePath = StoragePaths.getInstance().getTempDir() + outImagePath;
        BitmapUtils.saveBitmapToFile(bitmap, generativeSharePath);

        runOnUiThread(() -> runIfAlive(runnable));
    }

    /**
     * Copies or re-encodes the source image into DCIM off the main thread; onImageSaved hides the
     * loading afterwards.
     */
    private void saveImageAsync() {
        showLoading();
        ThreadUtils.runAsync(this::saveImageToAlbum);
    }

    /**
     * Renders the watermarked bitmap on a worker thread and saves it; the outcome is reported by
     * onRenderedBitmapSaved.
     */
    private void saveRenderedImage() {
        showLoading();
        renderBitmapAsync(this::saveRenderedBitmap);
    }

    /**
     * Runs on the render worker. The suffix rule is the same as saveShareBitmap's: png when the
     * bitmap has alpha.
     */
    private void saveRenderedBitmap(Bitmap bitmap, MTResponseBase responseBase) {
        if (bitmap != null) {
            final String suffix = BitmapUtils.hasAlpha(bitmap) ? "png" : "jpg";
            BitmapUtils.saveBitmapToAlbum(this, bitmap, StoragePaths.getInstance().getDcimDir() + System.currentTimeMillis() + "." + suffix);
        }
        ThreadUtils.runOnMain(() -> onRenderedBitmapSaved(bitmap));
    }

    private void onRenderedBitmapSaved(Bitmap bitmap) {
        hideLoading();
        if (bitmap == null) {
            ToastUtils.showToastRes(R.string.Memory_Insufficient);
            return;
        }
        onSaveSuccess();
    }

    /**
     * Copies the image into app cache before sharing, so the share works on a private copy named
     * by the current time, for example <cache>/<millis>.png.
     */
    private void saveToCache(String imagePath) {
        ThreadUtils.runAsync(() -> copyToCache(imagePath));
    }

    private void copyToCache(String imagePath) {
        final String suffix = BitmapUtils.isPngPath(imagePath) ? "png" : "jpg";
        // Prefers the external cache directory and falls back to the internal cache when
        // getExternalCacheDir() returns null.
        final String outImagePath = getExternalCacheDir() == null
                ? getCacheDir().getPath() + File.separator + System.currentTimeMillis() + "." + suffix
                : getExternalCacheDir().getPath() + File.separator + System.currentTimeMillis() + "." + suffix;

        FileUtils.copyFile(imagePath, outImagePath);

        ThreadUtils.runOnMain(() -> copyToGallery(outImagePath));
    }

    /**
     * Shares the cache copy produced by copyToCache; this runs on the main thread.
     */
    private void copyToGallery(String path) {
        ShareHelper shareHelper = new ShareHelper(this);

        shareHelper.shareImage(path,
                false,
                false,
                null,
                "",
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    /**
     * Opens the free-NFT dialog in share mode (action type 3) and logs the popup.
     */
    private void onShareClick(View view) {
        GetFreeNftDialog shareDialog = new GetFreeNftDialog(this, true, 1);
        shareDialog.setActionType(3);
        shareDialog.show();

        EventTracker.trackEditCompleteFreeNftPopup();

    }

    /**
     * 给图片添加水印，并进入铸造
     */
    private void onDownloadClick(View view) {
        downloadThenSave();
    }

    /**
     * Minting needs the NSFW model. If it is ready, minting continues at once; otherwise a
     * progress dialog shows download progress and minting continues on success.
     */
    private void downloadThenSave() {
        if (NsfwDetectorManager.getInstance().isModelReady()) {
            saveAndNavigate();
            return;
        }

        MTProgressDialog progressDialog = new MTProgressDialog(this, getString(R.string.Downloading));
        // Each callback re-checks that the activity is alive, because model loading can finish
        // after the user has left the screen.
        NsfwDetectorManager.NsfwDetectorListener listener = new NsfwDetectorManager.NsfwDetectorListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    progressDialog.dismiss();

                    saveAndNavigate();
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    ToastUtils.showToast(getString(R.string.network_error));
                    progressDialog.dismiss();
                });
            }

            @Override
            public void onProgress(float progress) {
                // Progress is posted through the root view; success and failure use runOnUiThread,
                // so all three reach the dialog on the main thread.
                binding.getRoot().post(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    progressDialog.setProgress(progress);
                });
            }
        };

        // Cancelling removes the listener, so a download that completes later does not open the
        // mint screen.
        progressDialog.setCancelListener(() -> {
            progressDialog.dismiss();

            NsfwDetectorManager.getInstance().removeListener(listener);
        });

        NsfwDetectorManager.getInstance().loadModel(listener);

        progressDialog.show();
    }

    /**
     * Logs the mint event, then makes sure a file exists before opening MTMintNFTActivity.
     */
    private void saveAndNavigate() {
        if (jumpType == 0) {
            EventTracker.trackAiArtPlusCompleteMint();
        } else if (jumpType == 1) {
            EventTracker.trackAiArtGenerativeCompleteMint();
        } else if (jumpType == 3) {
            EventTracker.trackAiArtAbstractCompleteMint();
        } else if (jumpType == 2) {
            EventTracker.trackAiArtDreamAbstractCompleteMint();
        }

        // With no file yet, web types export a PNG and 103/106 render the project. Both then set
        // imagePath and call this method again, so the second pass takes the branch below. Other
        // types, including 108, only log the event here.
        if (TextUtils.isEmpty(imagePath)) {
            if (fromType == 102 ||
                    fromType == 105 ||
                    fromType == 107
            ) {
                exportWebFrames();
            } else if (fromType == 103 ||
                    fromType == 106) {
                exportIfProjectReady();
            }
            return;
        }

        // Without access, the watermarked render is saved to DCIM and that copy is minted; with
        // access, the current imagePath is minted directly.
        if (!BillingManager2.hasAccessOrWatermarkRemoved()) {
            showLoading();

            renderBitmapAsync((bitmap, responseBase) -> {
                saveImageThenRun(bitmap, responseBase);
            });
        } else {
            openMintActivity(imagePath);
        }
    }

    /**
     * Runs on the render worker; an empty path tells onBitmapReady that rendering failed.
     */
    private void saveImageThenRun(Bitmap bitmap, MTResponseBase responseBase) {
        String path = "";
        if (bitmap != null) {
            final String outImagePath = StoragePaths.getInstance().getDcimDir() + System.currentTimeMillis() + "." + (BitmapUtils.hasAlpha(bitmap) ? "png" : "jpg");

            BitmapUtils.saveBitmapToAlbum(MTSavePreviewActivity.this, bitmap, outImagePath);

            path = outImagePath;
        }

        final String finalPath = path;
        ThreadUtils.runOnMain(() -> {
            onBitmapReady(bitmap, finalPath);
        });
    }

    /**
     * Decodes imagePath, copies it into a fresh ARGB_8888 bitmap, and stretches the watermark
     * resource into a rectangle computed from the image size. Any Throwable, including
     * OutOfMemoryError, is reported as a null bitmap with ERROR.
     */
    private void renderWatermarkedBitmap(ResponseCallback<Bitmap> callback) {
        try {
            final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap == null) {
                callback.onResult(null, MTResponseBase.ERROR);
                return;
            }

            Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (resultBitmap == null) {
                callback.onResult(null, MTResponseBase.ERROR);
                return;
            }

            Canvas canvas = new Canvas(resultBitmap);
            // The source is drawn before recycle() so its pixels are already in resultBitmap when
            // its memory is freed.
            canvas.drawBitmap(bitmap, 0, 0, null);

            bitmap.recycle();

            Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.unipixel_watermark);

            // 绘制水印
            Rect rect1 = new Rect(0, 0, watermarkBitmap.getWidth(), watermarkBitmap.getHeight());
            // Uses the same LayoutRectCalculator rectangles as layoutPreview, so the saved
            // watermark sits where the on-screen overlay shows it. fromType 0 and 1 use the
            // secondary rectangle.
            Rect rect2 = LayoutRectCalculator.getPrimaryRect(bitmap.getWidth(), bitmap.getHeight());
            if (fromType == 0 || fromType == 1) {
                rect2 = LayoutRectCalculator.getSecondaryRect(bitmap.getWidth(), bitmap.getHeight());
            }
            canvas.drawBitmap(watermarkBitmap, rect1, rect2, null);

            callback.onResult(resultBitmap, MTResponseBase.SUCCESS);
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onResult(null, MTResponseBase.ERROR);
        }
    }

    /**
     * Puts the decode-and-draw work on a worker thread; the callback is also invoked on that
     * thread, so callers hop back to the main thread themselves.
     */
    private void renderBitmapAsync(ResponseCallback<Bitmap> listener) {
        ThreadUtils.runAsync(() -> renderWatermarkedBitmap(listener));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Only the character-list case with fromType 0 or 1 finishes with RESULT_OK. Every other case
     * starts MTMainActivity and leaves this activity on the back stack.
     */
    private void onHomeClick(View view) {
        if (fromCharacterList == 1) {
            if (fromType == 0 || fromType == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(this, MTMainActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, MTMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Sizes surfaceContainer as a square (canvasRatio 1): full screen width in a portrait
     * container, full container height in a landscape one. For example, a 1000x1600 container on a
     * 1080-wide screen gives 1080x1080, and a 1600x1000 container gives 1000x1000.
     */
    private void setupPreviewLayout() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        float canvasRatio = 1.0f;

        int surfaceViewParentWidth = binding.previewContainer.getWidth();
        int surfaceViewParentHeight = binding.previewContainer.getHeight();
        float ratio = 1f * surfaceViewParentWidth / surfaceViewParentHeight;
        int surfaceViewWidth = DensityUtils.getScreenWidth();
        int surfaceViewHeight = (int) ((float) surfaceViewWidth / canvasRatio);

        if (ratio > 1) {
            surfaceViewHeight = binding.previewContainer.getHeight();
            surfaceViewWidth = (int) ((float) surfaceViewHeight * canvasRatio);
        }

        ViewGroup.LayoutParams layoutParams = binding.surfaceContainer.getLayoutParams();
        layoutParams.width = surfaceViewWidth;
        layoutParams.height = surfaceViewHeight;
        binding.surfaceContainer.setLayoutParams(layoutParams);

        binding.webContainer.setVisibility(View.GONE);
        binding.ivPreview.setVisibility(View.GONE);

        // 108 shows the framed layout: layoutWebPreview positions canvasContainer, and a new
        // SurfaceView is added there for the renderer. Other types draw into the layout's own
        // surfaceView.
        if (fromType == 108) {
            binding.surfaceView.setVisibility(View.GONE);

            layoutWebPreview(surfaceViewWidth, surfaceViewHeight);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            SurfaceView surfaceView = new SurfaceView(this);
            binding.canvasContainer.addView(surfaceView, params);
            previewRenderer = new GenerativeRender(surfaceView);
        } else {
            binding.surfaceView.setVisibility(View.VISIBLE);

            previewRenderer = new GenerativeRender(binding.surfaceView);
        }

        // start comes before setProject. The project is cloned so the preview does not share the
        // instance held by GenerativeManager.
        previewRenderer.start();

        // The setShaderCode callback stores the shader source for onExportCodeClick.
        previewRenderer.setProject(project.clone(), true, this::setShaderCode);

        // 106 additionally loads its template from the path GenerativeManager exports, the same
        // path the bitmap, GIF and MP4 exporters use for 106.
        if (fromType == 106) {
            previewRenderer.loadTemplateAsync(GenerativeManager.getInstance().getExportPath(), null);
        }

        // Positions the watermark overlay for a square preview and then applies the current access
        // state.
        layoutPreview(1f);
        updateWatermarkVisibility();
    }

    /**
     * The mint path for 103 and 106: render the project if needed, then treat the rendered PNG as
     * the image to mint.
     */
    private void exportIfProjectReady() {
        if (project == null) {
            finish();
            return;
        }
        ensureProjectImage(this::useGeneratedPath);
    }

    /**
     * Once imagePath is filled, the second saveAndNavigate call skips export. The path is never
     * empty here, because saveBitmapThenRun sets it before this runs.
     */
    private void useGeneratedPath() {
        imagePath = generativeSharePath;
        saveAndNavigate();
    }

    /**
     * An empty path triggers a 2000x2000 render on a worker thread, and afterRun is then posted to
     * the UI through runIfAlive. A cached path runs afterRun immediately on the caller's thread.
     */
    private void ensureProjectImage(Runnable afterRun) {
        if (TextUtils.isEmpty(generativeSharePath)) {
            showLoading();
            ThreadUtils.runAsync(() -> prepareExportBitmap(afterRun));
        } else if (afterRun != null) {
            afterRun.run();
        }
    }

    private void prepareExportBitmap(Runnable afterRun) {
        // The watermark flag here depends on BillingManager2.hasAnyAccess(), not on the
        // hasAccessOrWatermarkRemoved() check used by the other exports.
        renderImage(2000, 2000, !BillingManager2.hasAnyAccess(), bitmap -> saveBitmapThenRun(afterRun, bitmap));
    }

    /**
     * Glide skips both caches, so a file rewritten at the same path is reloaded rather than shown
     * stale. The aspect ratio is read off the main thread.
     */
    private void setupImageView() {
        binding.ivPreview.setVisibility(View.VISIBLE);
        binding.surfaceView.setVisibility(View.GONE);
        Glide.with(this).load(imagePath).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivPreview);

        ThreadUtils.runAsync(this::loadImageRatio);
    }

    /**
     * Reads only the image bounds. If reading them throws, the ratio stays 1 and the preview is
     * laid out square.
     */
    private void loadImageRatio() {
        float ratioWH = 1f;
        final BitmapFactory.Options bitmapOptions = BitmapUtils.decodeBounds(imagePath);

        try {
            ratioWH = 1f * bitmapOptions.outWidth / bitmapOptions.outHeight;
        } catch (Exception e) {
            Log.e(TAG, "initImage: ", e);
        }

        final float finalRatioWH = ratioWH;
        binding.getRoot().post(() -> applyPreviewRatio(finalRatioWH));
    }

    /**
     * Layout is skipped if the activity finished while the bounds were being read.
     */
    private void applyPreviewRatio(float ratioWH) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        layoutPreview(ratioWH);
    }

    private void onVipClick(View view) {
        VipActivity.startVipFromMint(this, 3, 0);
    }

    /**
     * Tapping the watermark overlay opens the same VIP screen, with the same arguments, as the
     * remove-watermark button.
     */
    private void onVipClickAlt(View view) {
        VipActivity.startVipFromMint(this, 3, 0);
    }

    /**
     * A data source that fails to load is only logged; setup continues, and prepareAsync errors
     * are caught as well. Playback starts in onVideoPrepared and loops.
     */
    private void initVideoPlayer(SurfaceHolder holder) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(imagePath);
        } catch (IOException e) {
            Logger.error(TAG, "initPlayer: ", e);
        }
        mediaPlayer.setDisplay(holder);
        mediaPlayer.setOnPreparedListener(this::onVideoPrepared);
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnVideoSizeChangedListener(this::onVideoSizeChanged);
        mediaPlayer.setLooping(true);
    }

    /**
     * Starts the field player rather than the callback argument; both refer to the same instance
     * unless exportWatermarkVideo has replaced the source.
     */
    private void onVideoPrepared(MediaPlayer mediaPlayer) {
        this.mediaPlayer.start();
    }

    /**
     * Uses the surface view's current size as the bounds for fitting the video.
     */
    private void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        adjustVideoSize(binding.surfaceView.getWidth(), binding.surfaceView.getHeight());
    }

    /**
     * Fits the longer side of the video to the parent, for example a 1920x1080 video in a
     * 1000x1200 parent gives width 1000 and height 562.5. The width is capped at the parent width,
     * and the container is then sized from the computed width in both dimensions.
     */
    public void adjustVideoSize(int parentWidth, int parentHeight) {
        float videoWidth = mediaPlayer.getVideoWidth();
        float videoHeight = mediaPlayer.getVideoHeight();

        float surfaceViewWidth = 0;
        float surfaceViewHeight = 0;

        if (videoWidth >= videoHeight) {
            surfaceViewWidth = parentWidth;
            surfaceViewHeight = (surfaceViewWidth / videoWidth) * videoHeight;
        } else {
            surfaceViewHeight = parentHeight;
            surfaceViewWidth = (surfaceViewHeight / videoHeight) * videoWidth;
        }

        if (surfaceViewWidth > parentWidth) {
            surfaceViewWidth = parentWidth;
        }

        ViewGroup.LayoutParams layoutParams = binding.surfaceContainer.getLayoutParams();
        layoutParams.width = (int) surfaceViewWidth;
        layoutParams.height = (int) surfaceViewWidth;
        binding.surfaceContainer.setLayoutParams(layoutParams);
    }

    /**
     * Fits a square inside the given size, then asks PreviewImageRenderer for the frame rectangle
     * and, within it, the inner canvas rectangle. Those set the margins of frameLayout and
     * canvasContainer and the previewWidth/previewHeight fields.
     */
    private void layoutWebPreview(int surfaceViewWidth, int surfaceViewHeight) {
        binding.framePreview.setVisibility(View.VISIBLE);

        float canvasWidth = 1.0f;

        int originWidth = surfaceViewWidth;
        int originHeight = (int) (surfaceViewWidth / canvasWidth);

        // A wider-than-tall area takes its height as the side, so 1200x1000 gives a 1000x1000
        // preview; otherwise the width is the side.
        if (surfaceViewWidth / (float) surfaceViewHeight > canvasWidth) {
            originHeight = surfaceViewHeight;
            originWidth = (int) (surfaceViewHeight * canvasWidth);
        }

        // 只修改参数，不重新设置
        ViewGroup.LayoutParams layoutParams = binding.framePreview.getLayoutParams();
        // Only the params object is changed here, without setLayoutParams; it takes effect on the
        // next layout pass, which the later setLayoutParams calls on sibling views request.
        layoutParams.width = originWidth;
        layoutParams.height = originHeight;

        Rect rect = PreviewImageRenderer.getFrameRect(originWidth, originHeight);
        ViewGroup.MarginLayoutParams dapuFrameLayoutParams = (ViewGroup.MarginLayoutParams) binding.frameLayout.getLayoutParams();
        dapuFrameLayoutParams.topMargin = rect.top;
        dapuFrameLayoutParams.leftMargin = rect.left;
        dapuFrameLayoutParams.width = rect.width();
        dapuFrameLayoutParams.height = rect.height();
        binding.frameLayout.setLayoutParams(dapuFrameLayoutParams);

        Rect resultRect = PreviewImageRenderer.getInnerRect(rect.width(), rect.height());

        previewWidth = resultRect.width();
        previewHeight = resultRect.height();

        ViewGroup.MarginLayoutParams canvasLayoutParams = (ViewGroup.MarginLayoutParams) binding.canvasContainer.getLayoutParams();
        canvasLayoutParams.topMargin = resultRect.top;
        canvasLayoutParams.leftMargin = resultRect.left;
        canvasLayoutParams.width = resultRect.width();
        canvasLayoutParams.height = resultRect.height();
        binding.canvasContainer.setLayoutParams(canvasLayoutParams);

        // Loads the default background and frame artwork behind the canvas.
        Glide.with(this).load(R.drawable.preview_def_bg).into(binding.ivPreviewBg);
        Glide.with(this).load(R.drawable.preview_def_frame).into(binding.ivPreviewFrame);
    }

    /**
     * Fits canvasRatio (width/height) inside previewLayout and shrinks previewLayout to that size.
     * For example, in a 1000x1500 parent, ratio 1 gives 1000x1000 and ratio 0.5 gives 750x1500.
     * The watermark view is then placed in the matching LayoutRectCalculator rectangle.
     */
    private void layoutPreview(float canvasRatio) {
        int surfaceViewParentWidth = binding.previewLayout.getWidth();
        int surfaceViewParentHeight = binding.previewLayout.getHeight();
        float ratio = 1f * surfaceViewParentWidth / surfaceViewParentHeight;
        int surfaceViewWidth = surfaceViewParentWidth;
        int surfaceViewHeight = (int) ((float) surfaceViewWidth / canvasRatio);

        if (ratio > canvasRatio) {
            surfaceViewHeight = binding.previewLayout.getHeight();
            surfaceViewWidth = (int) ((float) surfaceViewHeight * canvasRatio);
        }

        ViewGroup.LayoutParams layoutParams = binding.previewLayout.getLayoutParams();
        layoutParams.width = surfaceViewWidth;
        layoutParams.height = surfaceViewHeight;
        binding.previewLayout.setLayoutParams(layoutParams);

        Rect rect = LayoutRectCalculator.getPrimaryRect(surfaceViewWidth, surfaceViewHeight);
        if (fromType == 0 || fromType == 1) {
            rect = LayoutRectCalculator.getSecondaryRect(surfaceViewWidth, surfaceViewHeight);
        }
        RelativeLayout.LayoutParams dapuFrameLayoutParams = (RelativeLayout.LayoutParams) binding.ivWatermark.getLayoutParams();
        dapuFrameLayoutParams.width = rect.width();
        dapuFrameLayoutParams.height = rect.height();
        dapuFrameLayoutParams.topMargin = rect.top;
        dapuFrameLayoutParams.setMarginStart(rect.left);
        binding.ivWatermark.setLayoutParams(dapuFrameLayoutParams);
    }

    /**
     * Builds the sketch WebView in a square fitted to previewContainer. A white cover view hides
     * it until the sketch signals that rendering has finished or until 8 seconds after the page
     * has loaded.
     */
    private void layoutWebView() {
        int surfaceViewParentWidth = binding.previewContainer.getWidth();
        int surfaceViewParentHeight = binding.previewContainer.getHeight();
        float ratio = 1f * surfaceViewParentWidth / surfaceViewParentHeight;

        float canvasWidth = 1.0f;
        float canvasRatio = 1.0f;
        int originWidth = surfaceViewParentWidth;
        int originHeight = (int) (surfaceViewParentWidth / canvasWidth);

        if (ratio > canvasWidth) {
            originHeight = surfaceViewParentHeight;
            originWidth = (int) (surfaceViewParentHeight * canvasWidth);
        }

        // 渲染完成前用白色遮挡
        View occlusionFrameLayout = new View(this);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        occlusionFrameLayout.setBackgroundColor(Color.WHITE);
        // The cover is added before the WebView is created, so for types that draw into
        // webContainer it sits beneath the WebView in z-order.
        binding.webContainer.addView(occlusionFrameLayout, params);

        final int screenWidth = originWidth;
        final int screenHeight = originHeight;

        // 107 draws inside the framed canvasContainer; 102 and 105 draw directly into
        // webContainer.
        final ViewGroup canvasParent = fromType == 107 ? binding.canvasContainer : binding.webContainer;

        // 100 is unscaled. For 105 the scale makes the sketch's native width fill the fitted
        // rectangle: a 2000-wide canvas in a 1000-wide rectangle gives 50.
        int initialScale = 100;
        if (fromType == 102) {
            webView = P5JsTemplateManager.createTemplateWebView(p5Template, screenWidth, screenHeight, canvasParent);
        } else if (fromType == 105) {
            String code = P5JsTemplateManager.getInstance().getCustomRenderCode();
            String html = P5JsTemplateManager.getInstance().buildHtml(code);
            float width = P5JsTemplateManager.getInstance().getCanvasWidth(code);
            float height = P5JsTemplateManager.getInstance().getCanvasHeight(code);
            // 105 uses the canvas size declared in the custom code, so its preview and watermark
            // follow that aspect instead of a square.
            canvasRatio = width / height;

            GeometryUtils.FloatRect rect = GeometryUtils.fillCenter(binding.previewContainer.getWidth(), binding.previewContainer.getHeight(), canvasRatio);

            webView = P5JsTemplateManager.createWebView(html, (int) rect.width, (int) rect.height, canvasParent);
            initialScale = (int) (rect.width / width * 100.0f);
        } else if (fromType == 107) {
            // Must run before createTemplateWebView, because it fills previewWidth and
            // previewHeight, which size the 107 WebView.
            layoutWebPreview(screenWidth, screenHeight);

            webView = P5JsTemplateManager.createTemplateWebView(p5Template, previewWidth, previewHeight, canvasParent);
        }

        webView.setInitialScale(initialScale);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // Consumes every touch, so the sketch cannot be dragged or clicked in the preview.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The script that onExportCodeClick shares for 102 and 107, built for the square preview
        // size.
        scriptCode = P5JsTemplateManager.getInstance().buildRenderScriptDefault(p5Template, screenWidth, screenHeight, false, false);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The page calls this bridge under the name saveThumbDataManager. onRenderFinished arrives
        // off the UI thread, so it hops to the UI thread and waits 200 ms before removing the
        // cover.
        webView.addJavascriptInterface(new JSInterface(new JSInterface.JSInterfaceCallBack() {
            @Override
            public void onSaveThumbData(String arrayData) {

            }

            @Override
            public void onRenderFinished() {
                runOnUiThread(() -> {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    webView.postDelayed(() -> {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        binding.webContainer.removeView(occlusionFrameLayout);

                        hideLoading();
                    }, 200);
                });
            }

            @Override
            public void onSaveEnd() {

            }
        }), "saveThumbDataManager");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Keeps every navigation inside this WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 页面加载完 8 秒后移除遮挡
                ThreadUtils.runDelayed(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    binding.webContainer.removeView(occlusionFrameLayout);

                    hideLoading();
                }, 8 * 1000L);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // Positions the watermark for the sketch aspect: 1 except for 105, which uses the declared
        // canvas ratio.
        layoutPreview(canvasRatio);
        updateWatermarkVisibility();
    }

    /**
     * Exports a PNG for minting. The live WebView is paused during the export, and onVideoExported
     * resumes it. 102 and 107 export 1080x1080; 105 uses GeometryUtils.fillCenter on a 1080 square
     * with the canvas aspect.
     */
    private void exportWebFrames() {
        showLoading();
        if (webView != null) {
            webView.onPause();
        }

        ResultCallback<String> resultCallback = path -> onExportDone(path);

        if (fromType == 102) {
            P5JsTemplateManager.exportPngFromTemplateDefault(this, p5Template, 1080,1080, binding.webContainer, false, true, resultCallback);
        } else if (fromType == 105) {
            String fromCode = P5JsTemplateManager.getInstance().getCustomRenderCode();
            GeometryUtils.FloatRect floatRect = GeometryUtils.fillCenter(1080f, 1080f, P5JsTemplateManager.getInstance().getCanvasWidth(fromCode) / P5JsTemplateManager.getInstance().getCanvasHeight(fromCode));

            String htmlCode = P5JsTemplateManager.getInstance().buildFrameHeader(fromCode, 0, p5Template.exportImageFrameIndex, false);

            P5JsTemplateManager.exportPngDefault(this, P5JsTemplateManager.getInstance().buildHtml(htmlCode), (int) floatRect.width, (int) floatRect.height, binding.webContainer, !BillingManager2.hasAccessOrWatermarkRemoved(), true, resultCallback);
        } else if (fromType == 107) {
            P5JsTemplateManager.exportPngFromTemplate(this, p5Template, 1080,1080, binding.webContainer, true, false, true, resultCallback);
        }
    }

    /**
     * The exporter may call back on any thread, so the result is moved to the main thread.
     */
    private void onExportDone(String path) {
        ThreadUtils.runOnMain(() -> onVideoExported(path));
    }

    /**
     * A non-empty path becomes imagePath and re-enters saveAndNavigate, which now goes to the mint
     * branch. An empty path only hides the loading indicator and resumes the WebView.
     */
    private void onVideoExported(String path) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideLoading();

        if (!TextUtils.isEmpty(path)) {
            imagePath = path;

            saveAndNavigate();
        }

        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Reached from the worker after the watermarked save; a failed render or a missing path shows
     * the memory toast instead of opening the mint screen.
     */
    private void onBitmapReady(Bitmap bitmap, String path) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideLoading();

        if (bitmap == null || TextUtils.isEmpty(path)) {
            ToastUtils.showToastRes(R.string.Memory_Insufficient);
            return;
        }

        openMintActivity(path);
    }

    private void openMintActivity(String path) {
        Intent intent = new Intent(this, MTMintNFTActivity.class);
        intent.putExtra("imagePath", path);
        startActivity(intent);
    }

    /**
     * Used for 102, 103, 107 and 108. p5Template.animated is read only for the web types, thanks
     * to short-circuit evaluation, so project types may have no template. Resolution picks a PNG,
     * bitrate an MP4 and quality a GIF, all 3 seconds long.
     */
    private void showExportDialogA() {
        boolean webStaticUi = (fromType == 102
                || fromType == 107)
                && !p5Template.animated;

        ExportConfigDialog dialog = new ExportConfigDialog(this, webStaticUi);
        dialog.setListener(new ExportConfigDialog.ExportConfigListener() {
            @Override
            public void onResolutionSelected(int width, int height) {
                if (fromType == 102 ||
                        fromType == 107) {
                    exportSized(width, height, false);
                } else if (fromType == 103 ||
                        fromType == 108) {
                    exportWithDialog(width, height, !BillingManager2.hasAccessOrWatermarkRemoved());
                }
            }

            @Override
            public void onBitrateSelected(int sel) {
                if (fromType == 102 ||
                        fromType == 107) {
                    exportTimedGif(sel, 3);
                } else if (fromType == 103 ||
                        fromType == 108) {
                    exportMp4(sel, 3, !BillingManager2.hasAccessOrWatermarkRemoved());
                }
            }

            @Override
            public void onQualitySelected(String quality) {
                if (fromType == 102 ||
                        fromType == 107) {
                    exportPreview(quality, 3);
                } else if (fromType == 103 ||
                        fromType == 108) {
                    exportGif(quality, 3, !BillingManager2.hasAccessOrWatermarkRemoved());
                }
            }
        });
        dialog.show();
    }

    /**
     * Set in layoutWebView for the WebView types; onExportCodeClick shares it for 102 and 107.
     */
    private String scriptCode;

    /**
     * Renders a still at the requested size through the WebView exporter. The addWatermark flag is
     * also passed to onShaderRendered, where true means share and false means save.
     */
    private void exportSized(int width, int height, boolean addWatermark) {
        if (webView != null) {
            webView.onPause();
        }

        ResultCallback<String> resultCallback = path -> onShaderRendered(addWatermark, path);

        if (fromType == 102) {
            P5JsTemplateManager.exportPngFromTemplateDefault(this, p5Template, width,height, binding.webContainer, !BillingManager2.hasAccessOrWatermarkRemoved(), addWatermark, resultCallback);
        } else if (fromType == 105) {
            String fromCode = P5JsTemplateManager.getInstance().getCustomRenderCode();
            String htmlCode = P5JsTemplateManager.getInstance().buildFrameHeader(fromCode, 0, p5Template.exportImageFrameIndex, false);
            String code = P5JsTemplateManager.getInstance().buildHtml(htmlCode);

            P5JsTemplateManager.exportPngDefault(this, code, width, height, binding.webContainer, !BillingManager2.hasAccessOrWatermarkRemoved(), addWatermark, resultCallback);
        } else if (fromType == 107) {
            P5JsTemplateManager.exportPngFromTemplate(this, p5Template, width,height, binding.webContainer, true, !BillingManager2.hasAccessOrWatermarkRemoved(), addWatermark, resultCallback);
        }
    }

    /**
     * Share mode passes the file to ShareHelper; save mode logs a PNG save. The WebView is resumed
     * only when a path came back.
     */
    private void onShaderRendered(boolean share, String path) {
        if (!TextUtils.isEmpty(path)) {
            if (share) {
                ShareHelper shareHelper = new ShareHelper(this);
                shareHelper.shareImage(path, false, false, null, "", new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            } else {
                trackSave(0);
                onSaveSuccess();
            }

            if (webView != null) {
                webView.onResume();
            }
        }
    }

    /**
     * Despite the name, this runs the MP4 exporters. For 105 the frame count is durationSec times
     * 30, so 3 seconds gives 90 frames.
     */
    private void exportTimedGif(int qualitySel, int durationSec) {
        if (webView != null) {
            webView.onPause();
        }

        ResultCallback<String> resultCallback = path -> onWebResultReady(path);

        if (fromType == 102) {
            P5JsTemplateManager.exportMp4FromTemplateDefault(this, p5Template, qualitySel, durationSec, binding.webContainer, !BillingManager2.hasAccessOrWatermarkRemoved(), resultCallback);
        } else if (fromType == 105) {
            String fromCode = P5JsTemplateManager.getInstance().getCustomRenderCode();
            float width = P5JsTemplateManager.getInstance().getCanvasWidth(fromCode);
            float height = P5JsTemplateManager.getInstance().getCanvasHeight(fromCode);
            float ration = width / height;

            String code = P5JsTemplateManager.getInstance().buildFrameHeader(fromCode, durationSec * 30, p5Template.exportImageFrameIndex, true);

            P5JsTemplateManager.exportMp4Default(this, ration,P5JsTemplateManager.getInstance().buildHtml(code), qualitySel, durationSec, binding.webContainer, !BillingManager2.hasAccessOrWatermarkRemoved(), resultCallback);
        } else if (fromType == 107) {
            P5JsTemplateManager.exportMp4FromTemplate(this, p5Template, qualitySel, durationSec,  binding.webContainer,true, !BillingManager2.hasAccessOrWatermarkRemoved(), resultCallback);
        }
    }

    /**
     * A non-empty path counts as an MP4 save (trackSave(2)); the WebView resumes either way.
     */
    private void onWebResultReady(String path) {
        if (!TextUtils.isEmpty(path)) {
            trackSave(2);
            onSaveSuccess();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Quality sets size and frame rate: "Medium" gives 300x300 at 15 fps, "High" 512x512 at 30
     * fps, and anything else 200x200 at 15 fps. Over 3 seconds these give 45, 90 and 45 frames.
     */
    private void exportGif(String quality, int durationSec, boolean hasWatermark) {
        int exportWidth = 512;
        int exportHeight = 300;
        int frameRate;

        if ("Medium".equals(quality)) {
            exportWidth = 300;
            frameRate = 15;
        } else if ("High".equals(quality)) {
            exportHeight = 512;
            frameRate = 30;
        } else {
            exportWidth = 200;
            exportHeight = 200;
            frameRate = 15;
        }

        ExportingDialog exportingDialog = new ExportingDialog(this, getString(R.string.Exporting));
        exportingDialog.show();
        // A one-element array gives the cancel listener and the worker lambda one mutable flag to
        // share.
        final boolean[] is_canceled = new boolean[1];
        exportingDialog.setListener(new ExportingDialog.ExportingListener() {
            @Override
            public void onCancel() {
                is_canceled[0] = true;
                exportingDialog.animateDismiss();
            }
        });

        int frameSum = frameRate * durationSec;
        final String destPath = StoragePaths.getInstance().getDcimDir() + "AI_Generative_Art-" + System.currentTimeMillis() + ".gif";
        int finalExportWidth = exportWidth;
        int finalExportHeight = exportHeight;
        int finalFrameRate = frameRate;
        ThreadUtils.runAsync(() -> exportGifFrames(finalExportWidth, finalExportHeight, frameSum, is_canceled, destPath, finalFrameRate, hasWatermark, exportingDialog));
    }

    /**
     * Renders frameSum frames of the project, starting from the preview's current time, then
     * encodes them into a GIF in DCIM and asks the media scanner to index it. The cancel flag is
     * checked only after every frame has been rendered, and a cancelled export writes nothing.
     */
    private void exportGifFrames(int finalExportWidth, int finalExportHeight, int frameSum, boolean[] is_canceled, String destPath, int finalFrameRate, boolean needBackgroundTransparent, ExportingDialog exportingDialog) {
        String exportShaderPath = fromType == 106 ? GenerativeManager.getInstance().getExportPath() : "";
        new GenerativeImageExporter(project, exportShaderPath, fromType == 108, finalExportWidth, finalExportHeight, frameSum, previewRenderer.getTimeMillis(), new GenerativeImageExporter.ExportCallback() {
            @Override
            public void onExported(List<String> result) {
                if (is_canceled[0]) {
                    return;
                }
                // The hasWatermark argument from exportGif arrives as needBackgroundTransparent
                // and is forwarded as GifEncoder's last argument.
                GifEncoder.encode(destPath, result, finalFrameRate, finalExportWidth, finalExportHeight, needBackgroundTransparent);

                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + destPath)));

                runOnUiThread(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    trackSave(1);
                    exportingDialog.animateDismiss();
                    onSaveSuccess();
                });
            }
        });
    }

    /**
     * Builds an MP4 export whose aspect is the preview renderer's width/height, with the duration
     * in microseconds (3 seconds is 3,000,000) at 30 fps. If the output file or ExportInfo cannot
     * be created, it shows the error toast and returns.
     */
    private void exportMp4(int resolutionSel, int durationSec, boolean hasWatermark) {
        String exportPath = StoragePaths.getInstance().getDcimDir() + "AI_Generative_Art-" + System.currentTimeMillis() + ".mp4";
        final ExportInfo exportInfo;
        try {
            FileUtils.createFile(exportPath);

            exportInfo = ExportInfo.Builder.build(resolutionSel, (float) previewRenderer.width / previewRenderer.height, exportPath, false, "", "",
                    durationSec * 1000 * 1000, 30.0f, false);
        } catch (RuntimeException e) {
            ToastUtils.showToast(getResources().getString(R.string.export_error));
            e.printStackTrace();
            return;
        }

        // Held in an array so the cancel listener and the completion callback can reach the task,
        // and so completion can release it and clear the slot.
        ExportTask[] exportTask = new ExportTask[1];
        exportTask[0] = new ExportTask();
        exportTask[0].setSources(createExportCallback(hasWatermark), createEmptyExportCallback());

        final ExportingDialog dialog = new ExportingDialog(this, getString(R.string.Exporting));
        dialog.show();
        dialog.setListener(new ExportingDialog.ExportingListener() {
            @Override
            public void onCancel() {
                if (!exportTask[0].isFinished()) {
                    exportTask[0].cancel();
                }
                dialog.animateDismiss();
            }
        });

        exportTask[0].export(exportInfo, new ExportListener() {

            @Override
            public void onSuccess(ExportInfo info, ExportResult result, Uri file) {
                runOnUiThread(() -> {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }

                    dialog.animateDismiss();

                    if (exportTask[0] != null) {
                        exportTask[0].release();
                        exportTask[0] = null;
                    }

                    // Result code 1000 counts as an MP4 save, 1001 shows the cancelled toast, and
                    // any other code shows the export error toast.
                    switch (result.code) {
                        case 1000:
                            trackSave(2);
                            onSaveSuccess();
                            break;
                        case 1001:
                            ToastUtils.showToast(getResources().getString(R.string.export_canceled));
                            break;
                        default:
                            ToastUtils.showToast(getResources().getString(R.string.export_error));
                            break;
                    }
                });
            }

            @Override
            public void onProgress(long current, long total) {

            }
        });
    }

    /**
     * Feeds video frames to ExportTask. onStart builds a GenerativeFrameRenderer on a cloned
     * project at the export size and the preview's current time, onFrame renders each timestamp,
     * and onRelease frees the renderer.
     */
    @NonNull
    private VideoFrameCallback createExportCallback(boolean needWatermark) {
        return new VideoFrameCallback() {
            GenerativeFrameRenderer frameRenderer;

            @Override
            public void onStart(EglCore renderTarget, ExportInfo exportInfo, int width, int height) {
                String exportShaderPath = fromType == 106 ? GenerativeManager.getInstance().getExportPath() : "";
                frameRenderer = new GenerativeFrameRenderer(project.clone(), exportShaderPath, fromType == 108, width, height, previewRenderer.getTimeMillis());

                ImageTouchController imageTouchController = new ImageTouchController();
                // The controller is initialised with the output size for both view and image, so
                // the corners it gives are those of the full frame.
                imageTouchController.init(width, height, width, height);
                frameRenderer.setCorners(imageTouchController.getCurrentRect());

                // The overlay texture comes from a bitmap the size of previewLayout; TextureUtils
                // returns -1 on failure, and then no overlay is set.
                if (needWatermark) {
                    Bitmap bitmap = BitmapUtils.createEmptyBitmap(binding.previewLayout.getWidth(), binding.previewLayout.getHeight());

                    int tex = TextureUtils.createTexture(bitmap);
                    BitmapUtils.recycle(bitmap);
                    if (tex != -1) {
                        frameRenderer.setOverlayTexture(tex);
                    }
                }
            }

            @Override
            public void onFrame(ExportInfo exportInfo, RenderSize renderSize, long presentationTimeUs) {
                frameRenderer.renderFrame(renderSize, presentationTimeUs);
            }

            @Override
            public void onRelease() {
                frameRenderer.release();
            }
        };
    }

    /**
     * Supplies no audio: init returns a null format and the frame and stop hooks do nothing.
     */
    private AudioCallback createEmptyExportCallback() {
        return new AudioCallback() {
            @Override
            public AudioFormat init() {
                return null;
            }

            @Override
            public void onAudioFrame(ExportInfo exportInfo, ByteBuffer buffer, int[] textureId, long presentationTimeUs) {

            }

            @Override
            public void onStop() {

            }
        };
    }

    /**
     * The completion step for exportWithDialog; it counts as a PNG save and dismisses the dialog.
     */
    private void onExportSuccess(ExportingDialog dialog) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        trackSave(0);

        dialog.animateDismiss();
        onSaveSuccess();
    }

    /**
     * Used for 105 and 106. The proposed size fits the sketch's canvas aspect into 1080x1080 for
     * 105 and stays 1080x1080 for 106. p5Template.animated is read only for 105. The video and GIF
     * choices use quality index 7 and "Medium" with the chosen duration.
     */
    private void showSizeDialog() {
        boolean linearStatic = fromType == 105
                && !p5Template.animated;

        float width = 1080;
        float height = 1080;

        if (fromType == 105) {
            String fromCode = P5JsTemplateManager.getInstance().getCustomRenderCode();

            width = P5JsTemplateManager.getInstance().getCanvasWidth(fromCode);
            height = P5JsTemplateManager.getInstance().getCanvasHeight(fromCode);
        }

        GeometryUtils.FloatRect floatRect = GeometryUtils.fillCenter(1080f, 1080f, width / height);

        ExportCodeConfigDialog sizeDialog = new ExportCodeConfigDialog(this, linearStatic);
        sizeDialog.setSize((int) floatRect.width, (int) floatRect.height);
        sizeDialog.setListener(new ExportCodeConfigDialog.ExportCodeListener() {
            @Override
            public void onSizeConfirmed(int width, int height) {
                if (fromType == 105) {
                    exportSized(width, height, false);
                } else if (fromType == 106) {
                    exportWithDialog(width, height, !BillingManager2.hasAccessOrWatermarkRemoved());
                }
            }

            @Override
            public void onMp4DurationChosen(int seconds) {
                if (fromType == 105) {
                    exportTimedGif(7, seconds);
                } else if (fromType == 106) {
                    exportMp4(7, seconds, !BillingManager2.hasAccessOrWatermarkRemoved());
                }
            }

            @Override
            public void onGifDurationChosen(int seconds) {
                if (fromType == 105) {
                    exportPreview("Medium", seconds);
                } else if (fromType == 106) {
                    exportGif("Medium", seconds, !BillingManager2.hasAccessOrWatermarkRemoved());
                }
            }
        });
        sizeDialog.show();
    }

    /**
     * GIF export through the WebView. 105 derives its frame count from quality and duration
     * through getTotalFrameCount and passes it to the sketch header.
     */
    private void exportPreview(String quality, int durationSec) {
        if (webView != null) {
            webView.onPause();
        }

        ResultCallback<String> resultCallback = path -> onWebSaved(path);

        if (fromType == 102) {
            P5JsTemplateManager.exportGifFromTemplateDefault(this, p5Template, quality, durationSec, binding.webContainer, !BillingManager2.hasAccessOrWatermarkRemoved(), resultCallback);
        } else if (fromType == 105) {
            String fromCode = P5JsTemplateManager.getInstance().getCustomRenderCode();
            int totalFrames = P5JsTemplateManager.getTotalFrameCount(quality, durationSec);

            float width = P5JsTemplateManager.getInstance().getCanvasWidth(fromCode);
            float height = P5JsTemplateManager.getInstance().getCanvasHeight(fromCode);
            float ration = width / height;

            String code = P5JsTemplateManager.getInstance().buildFrameHeader(fromCode, totalFrames, p5Template.exportImageFrameIndex, true);

            P5JsTemplateManager.exportGifDefault(this, ration,P5JsTemplateManager.getInstance().buildHtml(code), quality, durationSec, binding.webContainer, !BillingManager2.hasAccessOrWatermarkRemoved(), resultCallback);
        } else if (fromType == 107) {
            P5JsTemplateManager.exportGifFromTemplate(this, p5Template, quality, durationSec,  binding.webContainer,true, !BillingManager2.hasAccessOrWatermarkRemoved(), resultCallback);
        }
    }

    /**
     * A non-empty path counts as a GIF save (trackSave(1)); the WebView resumes either way.
     */
    private void onWebSaved(String path) {
        if (!TextUtils.isEmpty(path)) {
            trackSave(1);
            onSaveSuccess();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Renders the project at the chosen size off the main thread. Cancelling sets a shared flag,
     * which saveGifFrame checks once the bitmap is ready.
     */
    private void exportWithDialog(int width, int height, boolean hasWatermark) {
        ExportingDialog dialog = new ExportingDialog(this, getString(R.string.Exporting));
        dialog.show();
        final boolean[] canceled = new boolean[1];
        dialog.setListener(() -> {
            canceled[0] = true;
            dialog.animateDismiss();
        });

        ThreadUtils.runAsync(() -> renderAndSave(width, height, hasWatermark, canceled, dialog));
    }

    private void renderAndSave(int width, int height, boolean hasWatermark, boolean[] canceled, ExportingDialog dialog) {
        renderImage(width, height, hasWatermark, bitmap -> saveGifFrame(canceled, dialog, bitmap));
    }

    /**
     * A cancelled run discards the bitmap; otherwise it is saved to DCIM as a PNG and recycled
     * before the dialog is closed on the UI thread.
     */
    private void saveGifFrame(boolean[] canceled, ExportingDialog dialog, Bitmap bitmap) {
        if (canceled[0]) {
            runOnUiThread(() -> dismissIfAlive(dialog));
            return;
        }

        final String outImagePath = StoragePaths.getInstance().getDcimDir() + "AI_Generative_Art-" + System.currentTimeMillis() + ".png";
        BitmapUtils.saveBitmapToAlbum(this, bitmap, outImagePath);

        BitmapUtils.recycle(bitmap);

        runOnUiThread(() -> onExportSuccess(dialog));
    }

    private void dismissIfAlive(ExportingDialog dialog) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        dialog.animateDismiss();
    }

    /**
     * Renders one frame of a cloned project at the preview's current time, so the still matches
     * what the preview shows. With hasWatermark the bitmap goes through
     * BitmapUtils.convertFormat(bitmap, 0) before the callback. A null callback does nothing.
     */
    private void renderImage(int width, int height, boolean hasWatermark, ResultCallback<Bitmap> callback) {
        if (callback == null) {
            return;
        }

        String exportShaderPath = fromType == 106 ? GenerativeManager.getInstance().getExportPath() : "";
        new GenerativeBitmapExporter(project.clone(), exportShaderPath, fromType == 108, width, height, previewRenderer.getTimeMillis(), bitmap -> {
            if (hasWatermark) {
                callback.accept(BitmapUtils.convertFormat(bitmap, 0));
            } else {
                callback.accept(bitmap);
            }
        });
    }

    /**
     * Logs one completion event, checking jumpType before fromType, then a format-specific event
     * for generative saves only: type 0 is PNG, 1 is GIF and 2 is MP4.
     */
    private void trackSave(int type) {
        if (jumpType == 0) {
            EventTracker.trackAiArtPlusCompleteSave();
        } else if (jumpType == 1 ||
                fromType == 106 ||
                fromType == 108) {
            EventTracker.trackAiArtGenerativeCompleteSave();
        } else if (jumpType == 2) {
            EventTracker.trackAiArtDreamAbstractCompleteSave();
        } else if (jumpType == 3 ||
                fromType == 105 ||
                fromType == 107) {
            EventTracker.trackAiArtAbstractCompleteSave();
        }

        if (type == 0) {
            if (jumpType == 1 ||
                    fromType == 106 ||
                    fromType == 108) {
                EventTracker.trackAiArtGenerativeCompleteSavePng();
            }
        } else if (type == 1) {
            if (jumpType == 1 ||
                    fromType == 106 ||
                    fromType == 108) {
                EventTracker.trackAiArtGenerativeCompleteSaveGif();
            }
        } else if (type == 2) {
            if (jumpType == 1 ||
                    fromType == 106 ||
                    fromType == 108) {
                EventTracker.trackAiArtGenerativeCompleteSaveMp4();
            }
        }
    }

    /**
     * Skipped when both follow flags are 1. Otherwise the free-NFT dialog appears automatically
     * once, because showFreeNftDialog records that it was shown.
     */
    private void checkRatingPrompt() {
        int freeNftState = StatusData.getInstance().getFollowDiscordFlag();
        int mintState = StatusData.getInstance().getFollowTwitterFlag();
        if (freeNftState == 1 && mintState == 1) {
            return;
        }
        if (!StatusData.getInstance().isAutoShownInSavePreview()) {
            binding.getRoot().post(this::showFreeNftDialog);
        }
    }

    private void showFreeNftDialog() {
        if (isActivityDestroyed()) {
            return;
        }
        GetFreeNftDialog dialog = new GetFreeNftDialog(this, false, 1);
        dialog.setActionType(2);
        dialog.show();
        StatusData.getInstance().markAutoShownInSavePreview();
        EventTracker.trackFreeNftDialogShow();
    }

    /**
     * Reports success before broadcasting, so the toast does not wait for the media scan.
     */
    private void scanMediaFile(String path) {
        hideLoading();

        onSaveSuccess();
        // 通知图库更新
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
        sendBroadcast(scan);
    }

    /**
     * PNG sources are copied byte for byte. Other files are decoded, scaled to CanvasSize.MAX_SIZE
     * and drawn over white before saving; if the white copy cannot be allocated, the decoded
     * bitmap is saved as it is.
     */
    private void saveImageToAlbum() {
        final String suffix = BitmapUtils.isPngPath(imagePath) ? "png" : "jpg";
        final String albumImagePath = StoragePaths.getInstance().getDcimDir() + System.currentTimeMillis() + "." + suffix;
        final String outImagePath = albumImagePath;

        if (suffix.equals("png")) {
            BitmapUtils.copyFileToAlbum(this, imagePath, albumImagePath);
        } else {
            Bitmap imageBitmap = BitmapUtils.decodeScaled(imagePath, CanvasSize.MAX_SIZE);

            try {
                Bitmap editableBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), imageBitmap.getConfig());
                Canvas canvas = new Canvas(editableBitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(imageBitmap, 0, 0, null);
                BitmapUtils.recycle(imageBitmap);
                imageBitmap = editableBitmap;
            } catch (OutOfMemoryError error) {
                // 内存不足时直接保存原图
            }

            BitmapUtils.saveBitmapToAlbum(this, imageBitmap, outImagePath);
            BitmapUtils.recycle(imageBitmap);
        }

        ThreadUtils.runOnMain(this::onImageSaved);
    }

    private void onImageSaved() {
        hideLoading();
        onSaveSuccess();
    }

    private void saveVideoAsync() {
        showLoading();
        ThreadUtils.runAsync(this::saveVideoToAlbum);
    }

    /**
     * Copies the video into DCIM under a timestamp name, then scans it from the main thread.
     */
    private void saveVideoToAlbum() {
        final String outImagePath = StoragePaths.getInstance().getDcimDir() + System.currentTimeMillis() + ".mp4";
        FileUtils.copyFile(imagePath, outImagePath);
        ThreadUtils.runOnMain(() -> scanMediaFile(outImagePath));
    }

    /**
     * Counts saves in the save_time preference. The rating dialog appears on the 1st, 3rd and 5th
     * saves; on other saves the survey may appear once if it is enabled and unfilled. The count is
     * stored after the dialog choice, so the first save reads 0 and shows the rating dialog at 1.
     */
    private void onSaveSuccess() {
        ToastUtils.showToastRes(R.string.Saved);

        EventTracker.trackEditSaveSuccess();

        final String key = "save_time";
        int time = PrefsManager.getInstance().getDefaultStore().getInt(key, 0);
        ++time;

        if (time == 1 || time == 3 || time == 5) {
            RateDialog.create(this, value -> {
            }).show();
        } else if (SurveyFlags.isUserResearchEnabled() && !SurveyFlags.isSurveyFilled()) {
            boolean hasShowedSurvey = PrefsManager.getInstance().getDefaultStore().getBoolean("hasShowedNftSurveyDialog", false);
            if (!hasShowedSurvey) {
                new SurveyDialog5(this).show();
                PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowedNftSurveyDialog", true);
            }
        }

        PrefsManager.getInstance().getDefaultStore().putInt(key, time);

        // Per-feature counters in JournalData: 0 and 1 update the character count, 100 the editor
        // count and 101 the pixelizer count, with cutout and model analytics.
        if (fromType == 0 || fromType == 1) {
            JournalData.getInstance().setCmCount(JournalData.getInstance().getCmCount() + 1);
        } else if (fromType == 100) {
            JournalData.getInstance().setNftEditorCount(JournalData.getInstance().getNftEditorCount() + 1);
        } else if (fromType == 101) {
            if (useCutout) {
                EventTracker.trackPixelEditSaveTransparentImage();
            } else {
                EventTracker.trackPixelEditOriginalSave();
            }

            if (pixelateType == 2) {
                EventTracker.trackPixelEditOriginalModelSave();
            } else if (pixelateType == 3) {
                EventTracker.trackPixelEditNewModelSave();
            }

            JournalData.getInstance().setPixelizerCount(JournalData.getInstance().getPixelizerCount() + 1);
        }
    }

    /**
     * Re-renders the current character project as a 720x720 video with its draft's sound, passes
     * the watermark decision to ImageExporter, and swaps the finished file into the player.
     */
    private void exportWatermarkVideo() {
        showLoading();
        final String outPath = FileUtils.getDirectory("rs") + System.currentTimeMillis() + ".mp4";

        try {
            FileUtil.prepareFile(outPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        CMProjectDetail project = WidgetManager.getInstance().getProject();
        String soundIdentifier = CMDraftManager.getInstance().getCurrentDraft().symbolIdentifier;
        exportCharacterVideo(project,
                soundIdentifier,
                outPath,
                720,
                720,
                3000 * 1000,
                new ExportListener() {

                    @Override
                    public void onSuccess(ExportInfo info, ExportResult result, Uri file) {
                        // A cancelled or failed export keeps the original video and shows the
                        // error.
                        if (result.code != ExportResult.SUCCESS) {
                            ThreadUtils.runOnMain(() -> {
                                hideLoading();
                                ToastUtils.showToast(getResources().getString(R.string.export_error));
                            });
                            return;
                        }
                        // Set before the UI hop, so a save started right after completion already
                        // copies the new file.
                        MTSavePreviewActivity.this.imagePath = outPath;
                        ThreadUtils.runOnMain(() -> {
                            try {
                                // The player is stopped and reset before setDataSource, because
                                // MediaPlayer accepts a new source only from the idle state.
                                mediaPlayer.stop();
                                mediaPlayer.reset();

                                mediaPlayer.setDataSource(outPath);
                                mediaPlayer.setOnPreparedListener(mp -> {
                                    mediaPlayer.start();
                                    hideLoading();
                                });
                                mediaPlayer.prepareAsync();
                            } catch (IOException | IllegalStateException e) {
                                e.printStackTrace();
                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void onProgress(long current, long total) {

                    }
                });
    }

    /**
     * Clones the project so the export does not share the instance held by WidgetManager, then
     * runs an ExportTask with an ImageExporter source, quality index 7, aspect width/height and 30
     * fps. If cloning fails, the error is printed and the listener is not called.
     */
    public void exportCharacterVideo(@NonNull final CMProjectDetail project,
                                     final String soundIdentifier,
                                     final String exportPath,
                                     final float width,
                                     final float height,
                                     final long bitrate,
                                     final ExportListener exportListener) {
        try {
            CMProjectDetail ep = project.clone();
            ImageExporter characterExporter = new ImageExporter(ep, soundIdentifier, !BillingManager2.hasAccessOrWatermarkRemoved());
            ExportTask exportTask = new ExportTask();
            exportTask.setDataSource(characterExporter, null);
            ExportInfo info = ExportInfo.Builder.build(7, width / height,
                    exportPath,
                    false, "", "", bitrate,
                    30.0f,
                    false);
            exportTask.export(info, exportListener);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

}

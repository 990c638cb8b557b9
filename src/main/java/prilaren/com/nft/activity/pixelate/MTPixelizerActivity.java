/*
 * Hosts a pixel-art editor that turns one decoded image into a blocky or palette-reduced picture
 * and hands the result to a project store, a preview page, a coloring page or a character widget.
 * A background thread decodes the source and waits on a latch until the GL context exists; the GL
 * thread then uploads it, and the UI thread sizes the canvas once layout has run and requests the
 * first frame. Tab 2 runs a mosaic shader over the source live, while tab 3 pixelates on the CPU
 * with a palette size and grid size taken from two seek bars and uploads the result as a texture.
 * An optional cutout from one of three segmentation paths masks the source before pixelation, and
 * fill items set a background color or an image overlay. Exports arm a one-shot flag that makes
 * the next frame render at source resolution offscreen, read the pixels back and pass them to a
 * callback.
 */
package prilaren.com.nft.activity.pixelate;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.mint.api.ResponseCallback;

import com.bumptech.glide.Glide;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.prilaren.jni.segment.HumanSegManager;
import com.prilaren.jni.segment.HumanSegProcessor;
import com.prilaren.ncnn4j.SegHelper;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.PixelateBgAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.bean.charactermaker.edit.CMEditPixelateParam;
import prilaren.com.nft.bean.pixelate.MTPixelizerProject;
import prilaren.com.nft.config.LayoutRectCalculator;
import prilaren.com.nft.config.PixelateDataManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.databinding.ActivityMtPixelizerBinding;
import prilaren.com.nft.dialog.ActionChoiceDialog;
import prilaren.com.nft.dialog.AutoApplyingDialog;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.edit.ColorHistory;
import prilaren.com.nft.edit.ColorPresets;
import prilaren.com.nft.edit.FillItemManager;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.feature.tool.FillItem;
import prilaren.com.nft.filter.base.FilterRenderer;
import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.gl.core.GlSurface;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.u.shader.OverlayBlendRenderer;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.ColorPicker.ColorPickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the render callback of its own render view, so the view drives onContextCreated,
 * onDrawFrame and onSurfaceChanged. Every method here that calls GLES20 or touches the texture ids
 * is either one of those callbacks or is passed to the view through queueGlEvent.
 */
public class MTPixelizerActivity extends BaseActivity implements VideoTextureView.RenderCallback {

    private ActivityMtPixelizerBinding binding;
    /**
     * Mosaic shader used by tab 2; created in onContextCreated and given the texture size and
     * block size on the GL thread.
     */
    private BasePixelizerFilter pixelizer;

    /**
     * Source decoded through decodeScaled with a limit of 900. Its aspect ratio sizes every view
     * and viewport, and it is recycled in onDestroy.
     */
    private Bitmap sourceBitmap;
    /**
     * Segmentation mask used by the cutout mode; set only by applyCutoutResult and uploaded lazily
     * as cutoutTexture.
     */
    private Bitmap cutoutBitmap;

    /**
     * 0 shows the whole picture and 1 restricts it to the cutout; the cutout branches are taken
     * only when hasCutout is also true.
     */
    private int pixelateMode;
    /**
     * 2 selects the mosaic shader with one block-size bar, 3 the CPU palette pixelation with two
     * bars; 3 is also the tab whose export needs access.
     */
    private int pixelateTab;
    /**
     * 0 when the image came from the launching intent, 1 when the character manager holds an edit
     * param. It decides where results go and whether back discards or saves.
     */
    private int sourceType;

    private float blockSize;
    /**
     * Render width divided by processing-grid width from the last CPU pass; stored as the
     * project's block size when tab 3 is active.
     */
    private float scaleRatio;
    private boolean hasCutout;
    private boolean isDefaultProperty;
    /**
     * Together with resultCallback, asks the next onDrawFrame to render once at source resolution
     * and read the pixels back; that frame clears it.
     */
    private boolean pendingRender;

    private LoadingDialog loadingDialog;
    public MTPixelizerProject project;
    private AutoApplyingDialog autoDialog;
    private SegHelper.SegTask segmentTask;
    /**
     * Receives the read-back bitmap from that offscreen frame while still inside onDrawFrame; each
     * caller posts the result to the UI thread and picks the operation code.
     */
    private ResponseCallback<Bitmap> resultCallback;

    private String imagePath;
    /**
     * Request code used when the coloring page is started for a result; onActivityResult compares
     * against it.
     */
    public final int requestCode = 1001;
    private PixelateBgAdapter bgAdapter;
    /**
     * Holds the source masked by the cutout, or the tab 3 cutout result, before it is pixelated or
     * blended.
     */
    private FrameBuffer2 offscreenA;
    private SurfaceTexture surfaceTexture;
    /**
     * Released once by onContextCreated; loadSourceBitmap blocks on it so the source texture is
     * not created before the renderers exist.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);
    private boolean showVipForWidgetMax = false;
    /**
     * -1 until the source is uploaded; the other texture ids below use the same -1 value to mean
     * not yet created.
     */
    private int sourceTexture = -1;
    /**
     * Holds the mosaic output in tab 2 when an image overlay must be blended on top of it.
     */
    private FrameBuffer2 offscreenB;
    /**
     * Final target of the capture pass and the framebuffer whose pixels are read back.
     */
    private FrameBuffer2 offscreenC;
    private FilterRenderer filterRenderer;
    private OverlayBlendRenderer overlayRenderer;
    /**
     * Current fill item. onDrawFrame draws nothing while it is null, and loadFillItems first sets
     * it on a background thread.
     */
    private FillItem selectedFill;
    /**
     * Start color of the color picker; updated when a plain color item of type 2 is chosen.
     */
    private int fillColor = 0;
    private int cutoutTexture = -1;
    /**
     * Set only for the coloring page: the capture pass then clears the background color and skips
     * any image overlay.
     */
    private boolean forceFullRender = false;
    /**
     * Palette size for the CPU pass; 24 matches the color bar's starting progress of 2200.
     */
    private float colorCount = 24;
    /**
     * Longest side of the CPU processing grid; 112 matches the super bar's starting progress of
     * 10200.
     */
    private float maxProcessSize = 112;
    /**
     * Tab 3 result for the whole picture; while it is -1, refreshCanvas starts a new CPU pass
     * instead of drawing.
     */
    private int filterTexture = -1;
    /**
     * Tab 3 result restricted to the cutout, following the same -1 rule.
     */
    private int cutoutResultTexture = -1;
    /**
     * Image overlay for fill types 3 to 5, rebuilt on every frame that uses one.
     */
    private int fillTexture = -1;

    /**
     * Reads the given region of the currently bound framebuffer into a bitmap. GL hands rows back
     * bottom-up, so the copy is turned 180 degrees and then mirrored horizontally, which together
     * flip it vertically into top-down order. An Error such as running out of memory is logged and
     * becomes a null result, which every dispatch callback treats as nothing to do.
     */
    private Bitmap readPixelsToBitmap(GeometryUtils.FloatRect rect) {
        int x = rect.xInt();
        int y = rect.yInt();
        int w = rect.wInt();
        int h = rect.hInt();

        // Four bytes per RGBA pixel: a 900 by 600 region needs 2,160,000 bytes.
        int len = w * h * 4;
        try {
            ByteBuffer pixels = ByteBuffer.allocateDirect(len);
            pixels.position(0);
            GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, pixels);

            Bitmap img = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            img.copyPixelsFromBuffer(pixels);
            Bitmap rotated = BitmapUtils.rotate(img, 180);
            Bitmap res = BitmapUtils.flipHorizontal(rotated);
            // The rotated bitmap is only an intermediate, so it is recycled unless flipHorizontal
            // handed back that same object.
            if (rotated != res) {
                if (!rotated.isRecycled()) rotated.recycle();
            }
            return res;
        } catch (Error error) {
            Log.e("MTPixelizerActivity", "getResultBitmap: ", error);
            return null;
        }
    }

    /**
     * Last UI step of a result, after onResultReady has stored the project. Operation 0 closes the
     * editor and posts event 1006, 1 opens the save preview with the stored result path and the
     * tab and cutout state, and 2 opens the coloring page with the fill item and the access flags.
     * For character edits the coloring page is started for a result, so that its OK can close this
     * editor too.
     */
    private void openResultPage(int op) {
        if (isActivityInvalid())
            return;
        loadingDialog.dismiss();
        if (op == 0) {
            finish();
            EventBus.getDefault().post(new BaseEvent(1006));
        } else if (op == 1) {
            Intent intent = new Intent(MTPixelizerActivity.this, MTSavePreviewActivity.class);
            intent.putExtra("fromType", 101);
            intent.putExtra("imagePath", project.getResultUsedPath());
            intent.putExtra("INPUT_PIXELATE_TYPE", pixelateTab);
            // The cutout flag is reported only when the cutout mode is chosen and a mask actually
            // exists.
            intent.putExtra("INPUT_USE_CUTOUT", pixelateMode == 1 && hasCutout);
            startActivity(intent);
        } else if (op == 2) {
            Intent rdc = new Intent(MTPixelizerActivity.this, ColoringActivity.class);
            rdc.putExtra("showVipForCollectionWidgetMax", showVipForWidgetMax);
            rdc.putExtra("isDefaultProperty", isDefaultProperty);
            rdc.putExtra("INPUT_USE_VIP", pixelateTab == 3);
            rdc.putExtra("INPUT_FILL_ITEM", selectedFill);
            if (sourceType == 1) {
                startActivityForResult(rdc, requestCode);
            } else {
                startActivity(rdc);
            }
        }
    }

    /**
     * The character manager's edit param takes priority over the intent: when it is present, its
     * image path is used and sourceType becomes 1. Decoding starts on a background thread at once
     * and later blocks until the GL context is ready.
     */
    private void readIntentExtras() {
        sourceType = CharacterManager.getInstance().getEditParam() == null ? 0 : 1;
        if (sourceType == 0) {
            imagePath = getIntent().getStringExtra("imagePath");
        } else if (sourceType == 1) {
            imagePath = ((CMEditPixelateParam) CharacterManager.getInstance().getEditParam()).imagePath;
        }

        showVipForWidgetMax = getIntent().getBooleanExtra("showVipForCollectionWidgetMax", false);
        isDefaultProperty = getIntent().getBooleanExtra("isDefaultProperty", false);

        // The decode runs off the UI thread because loadSourceBitmap also waits on readyLatch.
        ThreadUtils.runBackground(() -> loadSourceBitmap());
    }

    private void hideProgressHint() {
        binding.tvDebug.setVisibility(View.GONE);
    }

    /**
     * Runs the action only while the activity is still usable; used when widget saving produced no
     * file.
     */
    private void runIfNotFinishing(Runnable r) {
        if (isActivityInvalid())
            return;
        r.run();
    }

    /**
     * Sizes the render view, the placeholder image and the edit area to one rectangle fitted
     * inside rlCenter with the source aspect ratio. The placeholder shows the original image
     * through Glide until the first CPU result hides it in onProcessed.
     */
    private void layoutCanvas(float srcRatio) {
        GeometryUtils.FloatRect rect = GeometryUtils.fitInside(binding.rlCenter.getWidth(), binding.rlCenter.getHeight(), srcRatio);

        ViewGroup.LayoutParams renderParams = binding.renderView.getLayoutParams();
        renderParams.width = rect.wInt();
        renderParams.height = rect.hInt();
        binding.renderView.setLayoutParams(renderParams);

        binding.ivSourceImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams sourceImageParams = binding.ivSourceImage.getLayoutParams();
        sourceImageParams.width = rect.wInt();
        sourceImageParams.height = rect.hInt();
        binding.ivSourceImage.setLayoutParams(sourceImageParams);

        Glide.with(this)
                .load(imagePath)
                .into(binding.ivSourceImage);

        ViewGroup.LayoutParams editAreaParams = binding.flBtnEditArea.getLayoutParams();
        editAreaParams.width = rect.wInt();
        editAreaParams.height = rect.hInt();
        binding.flBtnEditArea.setLayoutParams(editAreaParams);
    }

    private void bindRenderer() {
        binding.renderView.setRenderer(this);
    }

    /**
     * Same guard, used after the widget was saved and attached.
     */
    private void runAfterWidgetSaved(Runnable r) {
        if (isActivityInvalid())
            return;
        r.run();
    }

    /**
     * Fill items are built off the UI thread and handed to the adapter in onFillListLoaded; until
     * selectedFill is set there, no frame is drawn.
     */
    private void setupBgList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvBg.setLayoutManager(layoutManager);
        bgAdapter = new PixelateBgAdapter(this);
        bgAdapter.setOnFillItemSelectedListener(this::onFillSelected);
        binding.rvBg.setAdapter(bgAdapter);
        ThreadUtils.runBackground(() -> loadFillItems());
    }

    /**
     * Only the two CPU bars get a range here: the listener divides their progress by 100, so the
     * super bar spans 0 to 14000 and the color bar 0 to 3000, and the starting positions give 112
     * and 24. The block bar's start is set to 52 after texture setup. All three bars share one
     * listener that tells them apart by identity.
     */
    private void setupControls() {
        binding.superSeekBar.setMax(14000);
        binding.colorAccountSeekBar.setMax(3000);
        binding.superSeekBar.setProgress(10200);
        binding.colorAccountSeekBar.setProgress(2200);

        binding.seekBar.setOnSeekBarChangeListener(seekBarListener);
        binding.superSeekBar.setOnSeekBarChangeListener(seekBarListener);
        binding.colorAccountSeekBar.setOnSeekBarChangeListener(seekBarListener);

        binding.ivBtnBack.setOnClickListener(this::onBackClick);
        binding.ivBtnSave.setOnClickListener(this::onExportClick);
        binding.ivBtnEdit.setOnClickListener(this::onColoringClick);
        binding.ivBtnWatermarkDelete.setOnClickListener(this::onVipClick);
        binding.ivWatermark.setOnClickListener(this::onVipBannerClick);
        binding.tvBasic.setOnClickListener(this::onBlockTabClick);
        binding.ivBasic.setOnClickListener(this::onBlockTabClickAlt);
        binding.tvSuper.setOnClickListener(this::onFillTabClick);
        binding.ivSuper.setOnClickListener(this::onFillTabClickAlt);
        binding.tvOriginal.setOnClickListener(this::onModeOffClick);
        binding.tvCutout.setOnClickListener(this::onCutoutClick);

        setupBgList();

        // Starts with the whole picture in tab 3; updateTabs then shows the controls for that
        // pair.
        pixelateMode = 0;
        // 默认模式
        pixelateTab = 3;
        updateVipVisibility();
        updateTabs();
    }

    /**
     * Cancel handler of the segmentation dialog. Dismissing the dialog is what keeps a late result
     * from being applied, because each result handler checks that the dialog is still showing and
     * otherwise recycles the mask.
     */
    private void cancelAutoDialog() {
        EventTracker.reportEvent("橡皮擦", "应用", "取消");
        EventTracker.reportEvent("橡皮擦", "智能", "取消");
        if (autoDialog != null) {
            autoDialog.dismiss();
        }
    }

    /**
     * Fits the watermark container to the image ratio, width first, or height first when the
     * container is relatively wider. With a 1000 by 800 container, ratio 1.5 gives a 1000 by 666
     * box and ratio 1.0 gives 800 by 800. The watermark is then placed inside at the rect
     * LayoutRectCalculator returns for that size.
     */
    private void layoutMask(float ratio) {
        float canvasRatio = binding.rlWatermarkContain.getWidth() * 1.0f / binding.rlWatermarkContain.getHeight();
        int maskWidth = binding.rlWatermarkContain.getWidth();
        int maskHeight = (int) (maskWidth / ratio);
        if (canvasRatio > ratio) {
            maskHeight = binding.rlWatermarkContain.getHeight();
            maskWidth = (int) (maskHeight * ratio);
        }
        ViewGroup.LayoutParams layoutParams = binding.rlWatermarkContain.getLayoutParams();
        layoutParams.width = maskWidth;
        layoutParams.height = maskHeight;
        binding.rlWatermarkContain.setLayoutParams(layoutParams);

        Rect markRect = LayoutRectCalculator.getSecondaryRect(maskWidth, maskHeight);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.ivWatermark.getLayoutParams();
        lp.width = markRect.width();
        lp.height = markRect.height();
        lp.topMargin = markRect.top;
        lp.setMarginStart(markRect.left);
        binding.ivWatermark.setLayoutParams(lp);
    }

    /**
     * Reached when the source cannot be decoded or the wait for the GL context is interrupted;
     * with nothing to show, the editor closes.
     */
    private void showMemoryInsufficient() {
        ToastUtils.show(R.string.Memory_Insufficient);
        finish();
    }

    /**
     * Reached when the source is gone before segmentation starts; unlike showMemoryInsufficient,
     * the editor stays open.
     */
    private void showMemoryLimited() {
        if (isFinishing()) return;
        if (isDestroyed()) return;
        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.dismiss();
        }
        ToastUtils.show(R.string.MemoryLimited);
    }

    /**
     * Runs on a background thread. Decoding comes first so it overlaps GL setup, and the await
     * then blocks until onContextCreated has built the renderers, because createSourceTexture uses
     * pixelizer. A null decode or an interrupt ends in the memory toast and finish.
     */
    private void loadSourceBitmap() {
        sourceBitmap = BitmapUtils.decodeScaled(imagePath, 900f);
        if (sourceBitmap != null) {
            try {
                readyLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                onLoadFailed();
                return;
            }
            // Texture upload needs the GL context, so it is queued to the render view rather than
            // run here.
            binding.renderView.queueGlEvent(() -> createSourceTexture());
        } else {
            onLoadFailed();
        }
    }

    private void dismissAutoDialog() {
        if (isFinishing()) return;
        if (isDestroyed()) return;
        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.dismiss();
        }
    }

    /**
     * Type 1 is the picker item and opens the color picker, whose changes write into this same
     * item's color; type 2 is a plain color and also becomes the picker's start color. The canvas
     * is refreshed in every case, and for image types the next frame decodes the overlay.
     */
    private void onFillSelected(FillItem item) {
        selectedFill = item;
        if (item.type == 1) {
            openColorPicker();
        } else if (item.type == 2) {
            fillColor = item.color;
        }
        refreshCanvas();
    }

    private void dismissAutoDialogIfAlive() {
        if (isActivityInvalid()) return;
        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.dismiss();
        }
    }

    /**
     * Builds the fill list in a fixed order: a type 0 item with color 0 that starts selected, the
     * picker item of type 1, recent colors and then preset colors as type 2, and finally
     * background, texture and pattern items retyped to 3, 4 and 5. Null lists and null entries are
     * skipped. onDrawFrame treats types 3 to 5 as image overlays and every other type as a
     * background color.
     */
    private void loadFillItems() {
        List<FillItem> all = new ArrayList<>();
        FillItem firstFill = new FillItem();
        firstFill.type = 0;
        firstFill.color = 0;
        firstFill.downloadState = DownloadState.SUCCESS;
        all.add(firstFill);
        // Setting it here, before the list reaches the adapter, lets frames start drawing as soon
        // as this thread gets this far.
        selectedFill = firstFill;
        FillItem pickFill = new FillItem();
        pickFill.downloadState = DownloadState.SUCCESS;
        firstFill.color = 0;
        pickFill.type = 1;
        all.add(pickFill);
        int[] recentColors = ColorHistory.getInstance().getColors();
        if (recentColors != null && recentColors.length > 0) {
            for (int color : recentColors) {
                FillItem colorItem = new FillItem();
                colorItem.color = color;
                colorItem.type = 2;
                colorItem.downloadState = DownloadState.SUCCESS;
                all.add(colorItem);
            }
        }
        int[] presetColors = ColorPresets.INSTANCE.getPresetColors();
        if (presetColors != null) {
            for (int color : presetColors) {
                FillItem colorItem = new FillItem();
                colorItem.color = color;
                colorItem.type = 2;
                colorItem.downloadState = DownloadState.SUCCESS;
                all.add(colorItem);
            }
        }
        List<FillItem> backgroundItems = FillItemManager.INSTANCE.getBackgroundItems();
        List<FillItem> textureItems = ColorPresets.INSTANCE.getTextureItems();
        List<FillItem> patternItems = ColorPresets.INSTANCE.getPatternItems();
        if (backgroundItems != null) {
            for (FillItem fillItem : backgroundItems) {
                if (fillItem == null) continue;
                fillItem.type = 3;
                all.add(fillItem);
            }
        }
        if (textureItems != null) {
            for (FillItem fillItem : textureItems) {
                if (fillItem == null) continue;
                fillItem.type = 4;
                all.add(fillItem);
            }
        }
        if (patternItems != null) {
            for (FillItem fillItem : patternItems) {
                if (fillItem == null) continue;
                fillItem.type = 5;
                all.add(fillItem);
            }
        }
        runOnUiThread(() -> onFillListLoaded(all));
    }

    /**
     * Runs on the GL thread and uploads the mask only once; renderCutoutPreview creates it itself
     * if it is still missing.
     */
    private void createCutoutTexture() {
        if (cutoutTexture == -1) {
            cutoutTexture = GlTextureUtils.loadTexture(cutoutBitmap, -1, false);
        }
    }

    /**
     * For a character edit, back discards the project and closes. Otherwise it behaves like an
     * export with operation 0: the next frame renders the result offscreen, the project is saved,
     * and openResultPage closes the editor and posts event 1006.
     */
    private void onBackClick(View view) {
        if (sourceType == 1) {
            if (project != null) {
                project.deleteProject();
            }
            finish();
        } else {
            // The flag and the callback are both set before the render request, because
            // onDrawFrame captures only when it sees both.
            pendingRender = true;
            forceFullRender = false;
            loadingDialog.show();
            resultCallback = new ResponseCallback<Bitmap>() {
                private void dispatchResult(Bitmap bitmap) {
                    if (isActivityInvalid())
                        return;
                    loadingDialog.dismiss();
                    if (bitmap == null) {
                        return;
                    }
                    finishWithResult(bitmap, 0);
                }

                @Override
                public void onResult(Bitmap data, MTResponseBase errorInfo) {
                    ThreadUtils.runOnUi(() -> dispatchResult(data));
                }
            };
            binding.renderView.requestRender(surfaceTexture);
        }
    }

    /**
     * Show listener of the color picker; hides back and save while the picker is open.
     */
    private void hideControls(DialogInterface dialog) {
        binding.ivBtnBack.setVisibility(View.GONE);
        binding.ivBtnSave.setVisibility(View.GONE);
    }

    private void onExportClick(View view) {
        exportWithVipCheck();
    }

    /**
     * Dismiss listener of the color picker; brings back and save back.
     */
    private void showControls(DialogInterface dialog) {
        binding.ivBtnBack.setVisibility(View.VISIBLE);
        binding.ivBtnSave.setVisibility(View.VISIBLE);
    }

    private void onColoringClick(View view) {
        startColoring();
    }

    /**
     * Runs on the GL thread when queued from onDestroy. Filters and framebuffers are released
     * first, then the five texture ids are deleted; an exception is printed and ends the remaining
     * steps.
     */
    private void releaseGlResources() {
        try {
            if(pixelizer != null) {
                pixelizer.destroy();
            }
            if(filterRenderer != null) {
                filterRenderer.release();
            }
            if(overlayRenderer != null) {
                overlayRenderer.release();
            }
            if(offscreenA != null) {
                offscreenA.release();
            }
            if(offscreenB != null) {
                offscreenB.release();
            }
            if(offscreenC != null) {
                offscreenC.release();
            }
            GLES20.glDeleteTextures(1, new int[]{sourceTexture}, 0);
            GLES20.glDeleteTextures(1, new int[]{cutoutTexture}, 0);
            GLES20.glDeleteTextures(1, new int[]{filterTexture}, 0);
            GLES20.glDeleteTextures(1, new int[]{cutoutResultTexture}, 0);
            GLES20.glDeleteTextures(1, new int[]{fillTexture}, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onVipClick(View view) {
        VipActivity.startVipFromMint(this, 3, 0);
    }

    /**
     * Runs on the GL thread. Draws the source through the cutout mask into offscreenA at the
     * on-screen rectangle size, reads it back and sends that bitmap to the CPU pass, so the tab 3
     * cutout result is computed from view-sized pixels rather than from the full source.
     * Background color 0 leaves the area outside the cutout fully transparent.
     */
    private void renderCutoutPreview() {
        filterRenderer.setBackgroundColor(0);
        if (cutoutBitmap != null && cutoutTexture == -1) {
            cutoutTexture = GlTextureUtils.loadTexture(cutoutBitmap, -1, false);
        }

        GeometryUtils.FloatRect outputRect = GeometryUtils.fillCenterOfSize(
                new GeometryUtils.SizeF(binding.renderView.getWidth(), binding.renderView.getHeight()),
                1f * sourceBitmap.getWidth() / sourceBitmap.getHeight()
        );

        GLES20.glViewport(outputRect.xInt(), outputRect.yInt(), outputRect.wInt(), outputRect.hInt());
        // render
        offscreenA.bind(outputRect.wInt(), outputRect.hInt());
        GLES20.glViewport(outputRect.xInt(), outputRect.yInt(), outputRect.wInt(), outputRect.hInt());
        filterRenderer.draw(
                sourceTexture, cutoutTexture, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER
        );
        // read pixels
        Bitmap result = readPixelsToBitmap(outputRect);
        offscreenA.unbind();

        // If the read failed and returned null, processBitmap closes the loading dialog itself.
        processBitmap(result);
    }

    private void onVipBannerClick(View view) {
        VipActivity.startVipFromMint(this, 3, 0);
    }

    /**
     * Runs on a background thread. A square of maxProcessSize per side is fitted to the source
     * ratio to give the processing grid, and PixelateHelper builds the result from that grid, the
     * palette size and the source size. The result and the grid go back to the UI thread in
     * onProcessed.
     */
    private void processInBackground(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        float sr = 1f * w / h;
        GeometryUtils.FloatRect fr = GeometryUtils.fitInside(maxProcessSize, maxProcessSize, sr);
        Log.d("MTPixelizerActivity", "onPixelate: processWidth: " + fr.wInt() + "processHeight: " + fr.hInt() + "colorAccount: " + colorCount);
        Bitmap render = PixelateHelper.createPixelatedBitmap(src, (int) colorCount, 1, fr.wInt(), fr.hInt(), w, h);
        runOnUiThread(() -> onProcessed(render, fr));
    }

    private void onBlockTabClick(View view) {
        switchToBlockTab();
    }

    /**
     * Runs on a background thread. Writes the bitmap to a new file in the tmp directory, builds a
     * custom widget from that file, attaches it to the edited property and records it as the edit
     * param's new widget. If the file is missing or there is no property base, nothing is
     * attached, but the continuation still runs on the UI thread.
     */
    private void saveWidgetFromBitmap(Bitmap data, Runnable reboot) {
        String saveName = FileUtils.getDirPath("tmp") + FileUtils.newFileName();
        FileUtils.saveBitmap(data, saveName);
        CMPropertyBase cprb = CharacterManager.getInstance().getEditParam().propertyBase;
        if (new File(saveName).exists() && cprb != null) {
            CMWidgetBase widget = CharacterStaticManager.createCustomWidget(saveName, false, cprb, CharacterManager.getInstance().getEditParam().fromType);
            CharacterStaticManager.attachWidget(cprb, widget, CharacterManager.getInstance().getEditParam().fromType);
            CharacterManager.getInstance().getEditParam().newWidgetBase = widget;
            ThreadUtils.runOnUi(() -> runAfterWidgetSaved(reboot));
        } else {
            ThreadUtils.runOnUi(() -> runIfNotFinishing(reboot));
        }
    }

    private void onBlockTabClickAlt(View view) {
        switchToBlockTab();
    }

    /**
     * Runs on a background thread with the read-back bitmap. For character edits, operations 0 and
     * 1 save the result as a widget and return OK. Every other case stores a pixelate project, new
     * on first use and otherwise with its result replaced; the stored block size is the mosaic
     * size from the block bar, or scaleRatio in tab 3, and the project is marked pro only in tab
     * 3.
     */
    private void onResultReady(final int op, Bitmap bitmap) {
        if (sourceType == 1 && (op == 0 || op == 1)) {
            saveWidgetThenRun(bitmap, this::finishWithOk);
        } else {
            float blockSize = progressToBlockSize(binding.seekBar.getProgress());
            if (pixelateTab == 3) {
                blockSize = scaleRatio;
            }
            if (project == null) {
                // addProject gets the result, the source, the block size and whether the source
                // came from the intent.
                project = PixelateDataManager.getInstance().addProject(bitmap, sourceBitmap, blockSize, sourceType == 0);
            } else {
                project.blockSize = blockSize;
                Log.d("MTPixelizerActivity", "toResult: " + project.blockSize);
                PixelateDataManager.getInstance().updateProjectResult(project, bitmap);
            }
            project.pro = pixelateTab == 3;
            PixelateDataManager.getInstance().currentProject = project;
            // selectedIndex receives the source type: 0 for an intent image, 1 for a character
            // edit.
            PixelateDataManager.getInstance().selectedIndex = sourceType;

            // return to UI thread
            ThreadUtils.runOnUi(() -> openResultPage(op));
        }
    }

    private void onFillTabClick(View view) {
        switchToFillTab();
    }

    /**
     * Opens a progress dialog that cannot be dismissed by back or outside touch, then runs one of
     * three segmentation paths: 0 loads a human model and builds the mask on a background thread,
     * 1 asks the scene segmenter with a hint mask, and 2 loads a model and runs local
     * segmentation. Each path applies its mask only if the dialog is still showing when the result
     * arrives and otherwise recycles it. segmentTask is replaced on each call, and paths 1 and 2
     * drop results whose task is no longer the current one.
     */
    private void startAutoSegment(int method) {
        autoDialog = new AutoApplyingDialog(this, getString(R.string.Auto_processing), 8000L, 90L);
        autoDialog.setCancelable(false);
        autoDialog.show();
        autoDialog.setOnCancelClickListener(this::cancelAutoDialog);

        // With no usable source, showMemoryLimited closes the dialog and no segmentation starts.
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            ThreadUtils.runOnUi(this::showMemoryLimited);
            return;
        }

        // Any armed capture is cancelled before segmentation begins.
        pendingRender = false;
        forceFullRender = false;
        // Without a showing dialog no result could be applied, so nothing is started.
        if (autoDialog == null || !autoDialog.isShowing()) {
            return;
        }

        // An empty source only closes the dialog.
        if (BitmapUtils.isEmptyBitmap(sourceBitmap)) {
            ThreadUtils.runOnUi(this::dismissAutoDialog);
            return;
        }

        segmentTask = new SegHelper.SegTask();
        if (method == 0) {
            HumanSegManager.getInstance().loadModel("b2b4c0ed39f0adee.dat", new HumanSegManager.LoadListener() {
                private void showNetworkError() {
                    if (isFinishing()) return;
                    if (isDestroyed()) return;
                    autoDialog.dismiss();
                    ToastUtils.show(R.string.Network_error);
                }

                private void showResult(Bitmap seg) {
                    if (isFinishing()) return;
                    if (isDestroyed()) return;
                    if (autoDialog != null && autoDialog.isShowing()) {
                        autoDialog.dismiss();
                        if (seg != null && !seg.isRecycled()) {
                            applyCutoutResult(seg);
                        } else {
                            ToastUtils.show(R.string.Failed_to_detect_Please_try_again_later);
                        }
                    } else {
                        BitmapUtils.recycle(seg);
                    }
                }

                @Override
                public void onSuccess() {
                    ThreadUtils.runBackground(() -> {
                        Bitmap seg = HumanSegProcessor.createSegmentMask(sourceBitmap, 0);
                        runOnUiThread(() -> showResult(seg));
                    });
                }

                @Override
                public void onFailure() {
                    runOnUiThread(this::showNetworkError);
                }
            });
        } else if (method == 1) {
            // Path 1 passes a same-size bitmap scaled from the source plus a hint mask: a red
            // rounded rectangle inset 5 px at the top and left and 10 px at the right and bottom,
            // over which the source is drawn with SRC_IN so only source pixels inside the
            // rectangle remain. Sources 40 px or less on either side use the source itself as the
            // mask.
            Bitmap sourceCopy = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
            Bitmap mask = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (sourceCopy == null || mask == null) {
                ThreadUtils.runOnUi(this::dismissAutoDialogIfAlive);
                return;
            }
            Bitmap kernel = sourceBitmap;
            if (sourceBitmap.getWidth() > 40 && sourceBitmap.getHeight() > 40) {
                Canvas cvk = new Canvas(mask);
                Paint paint = new Paint();
                paint.setColor(Color.RED);
                cvk.drawRoundRect(new RectF(5, 5, sourceBitmap.getWidth() - 10, sourceBitmap.getHeight() - 10), 20, 15, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                cvk.drawBitmap(sourceBitmap, 0, 0, paint);
            } else {
                mask = kernel;
            }
            SegHelper.getInstance().getSceneSeg(sourceCopy, mask, segmentTask, new SegHelper.SegResultListener() {
                private void showResult(Bitmap seg) {
                    if (isFinishing()) return;
                    if (isDestroyed()) return;
                    if (autoDialog != null && autoDialog.isShowing()) {
                        autoDialog.dismiss();
                        if (seg != null && !seg.isRecycled()) {
                            applyCutoutResult(seg);
                        } else {
                            ToastUtils.show(R.string.Failed_to_detect_Please_try_again_later);
                        }
                    } else {
                        BitmapUtils.recycle(seg);
                    }
                }

                @Override
                public void onSegFinished(Bitmap seg, SegHelper.SegTask task, int which) {
                    // A result for a task that is no longer current is recycled here, before any
                    // UI work.
                    if (segmentTask != task) {
                        BitmapUtils.recycle(seg);
                        return;
                    }
                    ThreadUtils.runOnUi(() -> showResult(seg));
                }
            });
        } else if (method == 2) {
            HumanSegManager.getInstance().loadModel("f29ceb673b324607.dat", new HumanSegManager.LoadListener() {
                @Override
                public void onSuccess() {
                    // The progress dialog is handed to the local segmenter together with the
                    // current task.
                    SegHelper.getInstance().getLocalSeg(sourceBitmap, autoDialog, 0, segmentTask, new SegHelper.SegResultListener() {
                        private void showResult(Bitmap seg, SegHelper.SegTask task) {
                            if (isFinishing()) return;
                            if (isDestroyed()) return;
                            if (autoDialog != null && autoDialog.isShowing()) {
                                if (segmentTask != task) {
                                    BitmapUtils.recycle(seg);
                                    return;
                                }
                                autoDialog.dismiss();
                                if (seg != null && !seg.isRecycled()) {
                                    applyCutoutResult(seg);
                                } else {
                                    ToastUtils.show(R.string.Failed_to_detect_Please_try_again_later);
                                }
                            } else {
                                BitmapUtils.recycle(seg);
                            }
                        }

                        @Override
                        public void onSegFinished(Bitmap seg, SegHelper.SegTask task, int which) {
                            ThreadUtils.runOnUi(() -> showResult(seg, task));
                        }
                    });
                }

                @Override
                public void onFailure() {
                    runOnUiThread(() -> {
                        if (isFinishing()) return;
                        if (isDestroyed()) return;
                        autoDialog.dismiss();
                        ToastUtils.show(R.string.Network_error);
                    });
                }
            });
        }
    }

    /**
     * Keeps the mask, queues its upload on the GL thread and switches to cutout mode;
     * setPixelateMode then refreshes, which in tab 3 starts a CPU pass for the cutout result if
     * none exists yet.
     */
    private void applyCutoutResult(Bitmap seg) {
        hasCutout = true;
        cutoutBitmap = seg;
        binding.renderView.queueGlEvent(this::createCutoutTexture);
        setPixelateMode(1);
    }

    private void onFillTabClickAlt(View view) {
        switchToFillTab();
    }

    /**
     * Tapping the current tab does nothing; otherwise the controls are swapped and the canvas
     * refreshed, which for tab 2 only needs a new frame.
     */
    private void switchToBlockTab() {
        if (pixelateTab == 2)
            return;
        pixelateTab = 2;
        updateTabs();
        refreshCanvas();
    }

    /**
     * Opens the picker at fillColor without alpha. Live changes and confirmation write into
     * selectedFill, the picker item at that moment, and re-render; saving also inserts a new type
     * 2 item at adapter position 2, right after the type 0 and picker items, and adds the color to
     * the history.
     */
    private void openColorPicker() {
        ColorPickerDialog cpg = new ColorPickerDialog.ColorPickerBuilder(this, fillColor)
                .setSaveEnabled(true)
                .setAlphaEnabled(false)
                .setCallback(new ColorPickerDialog.ColorPickerCallback() {
                    @Override
                    public void onColorChanged(int color) {
                        if (selectedFill != null) {
                            selectedFill.color = color;
                            binding.renderView.requestRender(surfaceTexture);
                        }
                    }

                    @Override
                    public void onColorSaved(int color) {
                        FillItem colorItem = new FillItem();
                        colorItem.color = color;
                        colorItem.type = 2;
                        colorItem.downloadState = DownloadState.SUCCESS;
                        if (bgAdapter != null) {
                            bgAdapter.addItem(2, colorItem);
                        }

                        ColorHistory.getInstance().addColor(color);
                    }

                    @Override
                    public void onColorConfirmed(int color) {
                        if (selectedFill != null) {
                            selectedFill.color = color;
                            binding.renderView.requestRender(surfaceTexture);
                        }
                    }

                }).build();
        cpg.setOnShowListener(this::hideControls);
        cpg.setOnDismissListener(this::showControls);
        cpg.show();
    }

    private void onModeOffClick(View view) {
        setPixelateMode(0);
    }

    /**
     * An existing mask is reused without asking. Otherwise the choice dialog maps local, mask and
     * human segmentation to paths 2, 1 and 0 of startAutoSegment.
     */
    private void showCutoutPrompt() {
        if (hasCutout) {
            setPixelateMode(1);
            return;
        }
        ActionChoiceDialog dlg = new ActionChoiceDialog(this);
        dlg.setListener(new ActionChoiceDialog.AutoModeListener() {
            @Override
            public void onLocalSegment() {
                startAutoSegment(2);
            }

            @Override
            public void onMaskSegment() {
                startAutoSegment(1);
            }

            @Override
            public void onHumanSegment() {
                startAutoSegment(0);
            }
        });
        dlg.show();
    }

    /**
     * Captures with forceFullRender set, so the coloring page receives the pixelated image without
     * background color or image overlay; the result then continues as operation 2.
     */
    private void startColoring() {
        analytics.EventTracker.trackPixelEditEnterEditPage();
        pendingRender = true;
        forceFullRender = true;
        loadingDialog.show();
        resultCallback = new ResponseCallback<Bitmap>() {
            private void dispatchResult(Bitmap bitmap) {
                if (isActivityInvalid())
                    return;
                loadingDialog.dismiss();
                if (bitmap == null) {
                    return;
                }
                finishWithResult(bitmap, 2);
            }

            @Override
            public void onResult(Bitmap data, MTResponseBase errorInfo) {
                ThreadUtils.runOnUi(() -> dispatchResult(data));
            }
        };
        binding.renderView.requestRender(surfaceTexture);
    }

    private void onCutoutClick(View view) {
        showCutoutPrompt();
    }

    /**
     * Two access checks come first: the widget-limit flag from the intent and tab 3 each send
     * users without access to the VIP page, with different arguments, and nothing is captured.
     * Otherwise the result is captured at source resolution and continues as operation 1, to the
     * save preview or, for character edits, to widget saving.
     */
    private void exportWithVipCheck() {
        analytics.EventTracker.trackPixelEditFilterPageExport();
        if (showVipForWidgetMax && !BillingManager2.hasAnyAccess()) {
            VipActivity.startVipFromMintType(this, -1, true, isDefaultProperty, 0);
            return;
        }
        if (pixelateTab == 3 && !BillingManager2.hasAnyAccess()) {
            VipActivity.startVipFromMint(this, 24, 0);
            return;
        }
        pendingRender = true;
        forceFullRender = false;
        loadingDialog.show();
        resultCallback = new ResponseCallback<Bitmap>() {
            private void dispatchResult(Bitmap bitmap) {
                if (isActivityInvalid())
                    return;
                loadingDialog.dismiss();
                if (bitmap == null) {
                    return;
                }
                finishWithResult(bitmap, 1);
            }

            @Override
            public void onResult(Bitmap data, MTResponseBase errorInfo) {
                ThreadUtils.runOnUi(() -> dispatchResult(data));
            }
        };
        binding.renderView.requestRender(surfaceTexture);
    }

    private void switchToFillTab() {
        if (pixelateTab == 3)
            return;
        pixelateTab = 3;
        updateTabs();
        refreshCanvas();
    }

    /**
     * Posted from onPreviewReady so it runs after rlCenter has taken its new height, letting the
     * fitted rectangles use real view sizes. In the starting tab 3 with filterTexture still -1,
     * the refreshCanvas here starts the first CPU pass, provided selectedFill has been set.
     */
    private void onLayoutReady() {
        if (isFinishing()) return;
        if (isDestroyed()) return;
        float rc = 1f * sourceBitmap.getWidth() / sourceBitmap.getHeight();
        layoutCanvas(rc);
        layoutMask(rc);
        loadingDialog.dismiss();
        refreshCanvas();
    }

    /**
     * Starts a tab 3 CPU pass. In cutout mode its input is first produced on the GL thread by
     * renderCutoutPreview; otherwise the source goes straight to processBitmap. Nothing happens
     * while selectedFill is still null.
     */
    private void applyFilterPreview() {
        if (selectedFill == null) {
            return;
        }
        loadingDialog.show();
        if (pixelateMode == 1 && hasCutout) {
            binding.renderView.queueGlEvent(this::renderCutoutPreview);
        } else {
            processBitmap(sourceBitmap);
        }
    }

    /**
     * A missing or recycled input is dropped, and the loading dialog is closed so it does not stay
     * up.
     */
    private void processBitmap(Bitmap source) {
        if(source == null || source.isRecycled()) {
            loadingDialog.dismiss();
            return;
        }
        ThreadUtils.runBackground(() -> processInBackground(source));
    }

    /**
     * UI half of texture setup. setProgress here does not come from the user, so the listener
     * ignores it; blockSize was already derived from the same 52 on the GL thread.
     */
    private void onPreviewReady(int progress) {
        if (isActivityInvalid()) return;

        ViewGroup.LayoutParams layoutParams = binding.rlCenter.getLayoutParams();
        layoutParams.height = DensityUtils.getPreviewSize();
        binding.rlCenter.setLayoutParams(layoutParams);

        binding.seekBar.setProgress(progress);
        binding.renderView.requestRender(surfaceTexture);
        binding.getRoot().post(this::onLayoutReady);
    }

    /**
     * Selecting the current mode is ignored; a change swaps the controls and refreshes, which may
     * start a CPU pass.
     */
    private void setPixelateMode(int key) {
        if (pixelateMode == key)
            return;
        pixelateMode = key;
        updateTabs();
        refreshCanvas();
    }

    /**
     * Tab 3 needs a precomputed texture for the current mode: the cutout result in cutout mode,
     * the whole-picture result in mode 0. If it is missing a CPU pass is started, and its upload
     * requests the frame later; otherwise a frame is requested directly.
     */
    private void refreshCanvas() {
        if (pixelateMode == 1 && hasCutout && pixelateTab == 3 && cutoutResultTexture == -1) {
            applyFilterPreview();
            return;
        }
        if (pixelateMode == 0 && pixelateTab == 3 && filterTexture == -1) {
            applyFilterPreview();
            return;
        }
        binding.renderView.requestRender(surfaceTexture);
    }

    /**
     * Runs on the GL thread after the latch was released. The source texture also backs the
     * SurfaceTexture that every requestRender call passes in. The mosaic starts at the block size
     * for progress 52; for a 900 px wide source that is ceil(60 - 52 / (85 / 51)) = 29.
     */
    private void createSourceTexture() {
        if (isFinishing()) return;
        if (isDestroyed()) return;
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }

        sourceTexture = GlTextureUtils.loadTexture(sourceBitmap, -1, false);
        surfaceTexture = new SurfaceTexture(sourceTexture);
        pixelizer.setTexSize(sourceBitmap.getWidth(), sourceBitmap.getHeight());

        final int progressTarget = 52;
        blockSize = progressToBlockSize(progressTarget);
        pixelizer.setMosaicSize(blockSize);

        ThreadUtils.runOnUi(() -> onPreviewReady(progressTarget));
    }

    /**
     * Mode 0 hides the background bar and list, mode 1 shows them. Tab 2 shows only the block bar,
     * with a 36 dp top margin in mode 0 where the background controls are hidden and 9 dp
     * otherwise; tab 3 shows the super and color bars.
     */
    private void updateTabs() {
        binding.tvOriginal.setSelected(false);
        binding.tvOriginal.setBackgroundResource(0);
        binding.tvCutout.setSelected(false);
        binding.tvCutout.setBackgroundResource(0);
        if (pixelateMode == 0) {
            binding.tvOriginal.setSelected(true);
            binding.tvOriginal.setBackgroundResource(R.drawable.shade_bg_ffffff_stroke_f4f4f6_15dp);
            binding.rlSeekBarParam.setVisibility(View.GONE);
            binding.tvBg.setVisibility(View.GONE);
            binding.rvBg.setVisibility(View.GONE);
        } else if (pixelateMode == 1) {
            binding.tvCutout.setSelected(true);
            binding.tvCutout.setBackgroundResource(R.drawable.shade_bg_ffffff_stroke_f4f4f6_15dp);
            binding.rlSeekBarParam.setVisibility(View.VISIBLE);
            binding.tvBg.setVisibility(View.VISIBLE);
            binding.rvBg.setVisibility(View.VISIBLE);
        }

        binding.ivBasic.setSelected(false);
        binding.ivSuper.setSelected(false);
        binding.tvBasic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        binding.tvSuper.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        if (pixelateTab == 2) {
            binding.ivBasic.setSelected(true);
            binding.tvBasic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.seekBar.setVisibility(View.VISIBLE);
            binding.rlNavTop.setVisibility(View.VISIBLE);
            binding.superSeekBar.setVisibility(View.GONE);
            binding.rlSuperSeekBarParam.setVisibility(View.GONE);
            binding.colorAccountSeekBar.setVisibility(View.GONE);
            binding.rlColorSeekBarParam.setVisibility(View.GONE);

            int marginTop = DensityUtils.dp2px(9);
            if (pixelateMode == 0) {
                marginTop = DensityUtils.dp2px(36);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.seekBar.getLayoutParams();
            layoutParams.topMargin = marginTop;
            binding.seekBar.setLayoutParams(layoutParams);
        } else if (pixelateTab == 3) {
            binding.ivSuper.setSelected(true);
            binding.tvSuper.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.seekBar.setVisibility(View.GONE);
            binding.rlNavTop.setVisibility(View.GONE);
            binding.superSeekBar.setVisibility(View.VISIBLE);
            binding.rlSuperSeekBarParam.setVisibility(View.VISIBLE);
            binding.colorAccountSeekBar.setVisibility(View.VISIBLE);
            binding.rlColorSeekBarParam.setVisibility(View.VISIBLE);
        }

        updateVipVisibility();
    }

    /**
     * The pro badge shows whenever access is missing, the VIP button only in tab 3 without access,
     * and the watermark only when there is neither access nor watermark removal. Adapter items are
     * rebound with a payload so they can redraw with the new state.
     */
    private void updateVipVisibility() {
        if (BillingManager2.hasAnyAccess()) {
            binding.ivPro.setVisibility(View.INVISIBLE);
            binding.ivBtnVip.setVisibility(View.INVISIBLE);
        } else {
            binding.ivPro.setVisibility(View.VISIBLE);
            if (pixelateTab == 3) {
                binding.ivBtnVip.setVisibility(View.VISIBLE);
            } else {
                binding.ivBtnVip.setVisibility(View.INVISIBLE);
            }
        }
        if (BillingManager2.hasAccessOrWatermarkRemoved()) {
            binding.rlWatermarkContain.setVisibility(View.GONE);
        } else {
            binding.rlWatermarkContain.setVisibility(View.VISIBLE);
        }

        if (bgAdapter != null) {
            bgAdapter.notifyItemRangeChanged(0, bgAdapter.getItemCount(), true);
        }
    }

    /**
     * Runs on the GL thread with a CPU result. The current mode's old texture is deleted before
     * the upload, and the whole-picture result goes through copyForTexture first. The input bitmap
     * is recycled in both branches, so callers must not use it afterwards.
     */
    private void updateTexture(Bitmap newTexBitmap) {
        if (pixelateMode == 1 && hasCutout) {
            if (cutoutResultTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{cutoutResultTexture}, 0);
            }
            cutoutResultTexture = GlTextureUtils.loadTexture(newTexBitmap, -1, false);
        } else {
            if (filterTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{filterTexture}, 0);
            }
            Bitmap temp = BitmapUtils.copyForTexture(newTexBitmap);
            filterTexture = GlTextureUtils.loadTexture(temp, -1, false);
            BitmapUtils.recycle(temp);
        }
        BitmapUtils.recycle(newTexBitmap);
        binding.renderView.requestRender(surfaceTexture);
    }

    /**
     * Builds the three renderers and then releases the latch that loadSourceBitmap waits on; the
     * three framebuffers are created after that.
     */
    @Override
    public void onContextCreated(GlSurface glSurface) {
        pixelizer = new PixelizerFilter();
        filterRenderer = new FilterRenderer();
        overlayRenderer = new OverlayBlendRenderer();
        readyLatch.countDown();

        offscreenA = new FrameBuffer2();
        offscreenB = new FrameBuffer2();
        offscreenC = new FrameBuffer2();
    }

    /**
     * Each frame first prepares the fill: image fill types 3 to 5 are decoded, drawn into a bitmap
     * of the output size and uploaded, while other types become the renderer's background color.
     * If a capture is armed it is rendered at source size into offscreenC, read back and handed to
     * resultCallback. The preview is then drawn into the view rectangle along the same branches:
     * tab 3 draws the precomputed texture, tab 2 runs the mosaic shader on the source or on the
     * cutout-masked source, and image fills are blended underneath through overlayRenderer.
     */
    @Override
    public void onDrawFrame(SurfaceTexture texture) {
        if (pixelizer == null || filterRenderer == null || overlayRenderer == null || isActivityInvalid() || selectedFill == null) {
            return;
        }
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // view rect
        GeometryUtils.FloatRect outputRect = GeometryUtils.fillCenterOfSize(
                new GeometryUtils.SizeF(binding.renderView.getWidth(), binding.renderView.getHeight()),
                1f * sourceBitmap.getWidth() / sourceBitmap.getHeight()
        );

        // overlay records whether an image fill has to be blended in the cutout branches below.
        boolean overlay = false;
        if (selectedFill.type == 3 || selectedFill.type == 4 || selectedFill.type == 5) {
            overlay = true;
            filterRenderer.setBackgroundColor(0);
            if (fillTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{fillTexture}, 0);
            }
            // The fill image is decoded and uploaded again on each such frame; the previous
            // fillTexture is deleted first so ids do not accumulate.
            Bitmap fillBmp = BitmapUtils.decodeScaled(selectedFill.getImagePath(), 900f);
            float fr = 1.0f * fillBmp.getWidth() / fillBmp.getHeight();
            // The fill image is drawn into the rect fillCenter returns inside a bitmap the size of
            // the output rectangle, so it lines up with the area the picture occupies.
            GeometryUtils.FloatRect ofr = GeometryUtils.fillCenter(outputRect.wInt(), outputRect.hInt(), fr);
            Bitmap bitmapOverlay = Bitmap.createBitmap(outputRect.wInt(), outputRect.hInt(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapOverlay);
            Rect source = new Rect(0, 0, fillBmp.getWidth(), fillBmp.getHeight());
            Rect target = new Rect();
            target.left = ofr.xInt();
            target.top = ofr.yInt();
            target.right = ofr.xInt() + ofr.wInt();
            target.bottom = ofr.yInt() + ofr.hInt();
            canvas.drawBitmap(fillBmp, source, target, null);
            BitmapUtils.recycle(fillBmp);
            // upload to texture
            fillTexture = GlTextureUtils.loadTexture(bitmapOverlay, -1, true);
        } else {
            filterRenderer.setBackgroundColor(selectedFill.color);
        }
        // 原图
        if (this.pixelateMode == 0) {
            // In mode 0 the fill has no visible effect: the background is cleared here, and
            // overlay is read only in cutout branches.
            filterRenderer.setBackgroundColor(0);
        }

        if (pendingRender && resultCallback != null) {
            // The capture uses the source's own size rather than the view's, so the exported
            // bitmap has the decoded image's dimensions.
            GeometryUtils.FloatRect offscreenRect = new GeometryUtils.FloatRect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());

            if (forceFullRender) {
                filterRenderer.setBackgroundColor(0);
            }

            if (pixelateTab == 3) {
                if (pixelateMode == 1 && hasCutout) {
                    // Tab 3 cutout with an image fill: the cutout result is drawn into offscreenA
                    // and blended with the fill into offscreenC; with forceFullRender the blend is
                    // skipped and only the cutout result is drawn.
                    if (overlay && !forceFullRender) {
                        offscreenA.bind(offscreenRect.wInt(), offscreenRect.hInt());
                        GLES20.glViewport(offscreenRect.xInt(), offscreenRect.yInt(), offscreenRect.wInt(), offscreenRect.hInt());
                        filterRenderer.draw(
                                cutoutResultTexture, cutoutResultTexture, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER
                        );
                        offscreenA.unbind();
                        offscreenC.bind(offscreenRect.wInt(), offscreenRect.hInt());
                        GLES20.glViewport(offscreenRect.xInt(), offscreenRect.yInt(), offscreenRect.wInt(), offscreenRect.hInt());
                        overlayRenderer.setSize(offscreenRect.wInt(), offscreenRect.hInt());
                        overlayRenderer.setInputTexture(offscreenA.getTextureId());
                        overlayRenderer.setBlendEnabled(true);
                        overlayRenderer.draw(fillTexture);
                    } else {
                        offscreenC.bind(offscreenRect.wInt(), offscreenRect.hInt());
                        GLES20.glViewport(offscreenRect.xInt(), offscreenRect.yInt(), offscreenRect.wInt(), offscreenRect.hInt());
                        filterRenderer.draw(
                            cutoutResultTexture, cutoutResultTexture, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER
                        );
                    }

                } else {
                    // Tab 3 without a cutout draws the whole-picture result as it is.
                    offscreenC.bind(offscreenRect.wInt(), offscreenRect.hInt());
                    GLES20.glViewport(offscreenRect.xInt(), offscreenRect.yInt(), offscreenRect.wInt(), offscreenRect.hInt());

                    filterRenderer.draw(
                            filterTexture, filterTexture, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER
                    );
                }
            } else {
                if (pixelateMode == 1 && hasCutout) {
                    // Tab 2 cutout: the source is masked into offscreenA, pixelated, and blended
                    // with the image fill when one is set and forceFullRender is off.
                    offscreenA.bind(offscreenRect.wInt(), offscreenRect.hInt());
                    GLES20.glViewport(offscreenRect.xInt(), offscreenRect.yInt(), offscreenRect.wInt(), offscreenRect.hInt());
                    filterRenderer.draw(
                            sourceTexture, cutoutTexture, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER
                    );
                    offscreenA.unbind();
                    if (!forceFullRender && overlay) {
                        offscreenB.bind(offscreenRect.wInt(), offscreenRect.hInt());
                        GLES20.glViewport(offscreenRect.xInt(), offscreenRect.yInt(), offscreenRect.wInt(), offscreenRect.hInt());
                        pixelizer.draw(offscreenA.getTextureId());
                        offscreenB.unbind();
                        offscreenC.bind(offscreenRect.wInt(), offscreenRect.hInt());
                        GLES20.glViewport(offscreenRect.xInt(), offscreenRect.yInt(), offscreenRect.wInt(), offscreenRect.hInt());
                        overlayRenderer.setSize(offscreenRect.wInt(), offscreenRect.hInt());
                        overlayRenderer.setInputTexture(offscreenB.getTextureId());
                        overlayRenderer.setBlendEnabled(true);
                        overlayRenderer.draw(fillTexture);
                    } else {
                        offscreenC.bind(offscreenRect.wInt(), offscreenRect.hInt());
                        GLES20.glViewport(offscreenRect.xInt(), offscreenRect.yInt(), offscreenRect.wInt(), offscreenRect.hInt());
                        pixelizer.draw(offscreenA.getTextureId());
                    }

                } else {
                    offscreenC.bind(offscreenRect.wInt(), offscreenRect.hInt());
                    GLES20.glViewport(offscreenRect.xInt(), offscreenRect.yInt(), offscreenRect.wInt(), offscreenRect.hInt());
                    pixelizer.draw(sourceTexture);
                }
            }

            // Read while offscreenC is still bound; the flags are cleared before the callback so
            // the next frame does not capture again.
            Bitmap resultBmp = readPixelsToBitmap(offscreenRect);
            offscreenC.unbind();

            forceFullRender = false;
            pendingRender = false;
            resultCallback.onResult(resultBmp, MTResponseBase.SUCCESS);
        }

        // The background is set again because the capture may have cleared it for forceFullRender.
        if (selectedFill.type == 3 || selectedFill.type == 4 || selectedFill.type == 5) {
            filterRenderer.setBackgroundColor(0);
        } else {
            filterRenderer.setBackgroundColor(selectedFill.color);
        }
        // 原图
        if (this.pixelateMode == 0) {
            filterRenderer.setBackgroundColor(0);
        }

        // The preview mirrors the capture but targets the view rectangle, and only stages whose
        // output feeds another stage go through offscreen buffers.
        if (pixelateTab == 3) {
            if (pixelateMode == 1 && hasCutout) {
                if (overlay) {
                    offscreenA.bind(outputRect.wInt(), outputRect.hInt());
                    GLES20.glViewport(outputRect.xInt(), outputRect.yInt(), outputRect.wInt(), outputRect.hInt());
                    // render
                    filterRenderer.draw(
                            cutoutResultTexture, cutoutResultTexture, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER
                    );
                    offscreenA.unbind();
                    overlayRenderer.setSize(outputRect.wInt(), outputRect.hInt());
                    overlayRenderer.setInputTexture(offscreenA.getTextureId());
                    overlayRenderer.setBlendEnabled(true);
                    overlayRenderer.draw(fillTexture);
                } else {
                    GLES20.glViewport(outputRect.xInt(), outputRect.yInt(), outputRect.wInt(), outputRect.hInt());
                    // render
                    filterRenderer.draw(
                            cutoutResultTexture, cutoutResultTexture, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER
                    );
                }
            } else {
                GLES20.glViewport(outputRect.xInt(), outputRect.yInt(), outputRect.wInt(), outputRect.hInt());
                // render
                filterRenderer.draw(
                        filterTexture, filterTexture, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER
                );
            }
        } else {
            if (pixelateMode == 1 && hasCutout) {
                offscreenA.bind(outputRect.wInt(), outputRect.hInt());
                GLES20.glViewport(outputRect.xInt(), outputRect.yInt(), outputRect.wInt(), outputRect.hInt());
                filterRenderer.draw(
                        sourceTexture, cutoutTexture, GlBuffers.VERTEX_BUFFER, GlBuffers.TEXTURE_BUFFER, GlBuffers.TEXTURE_BUFFER
                );
                offscreenA.unbind();
                if (!overlay) {
                    GLES20.glViewport(outputRect.xInt(), outputRect.yInt(), outputRect.wInt(), outputRect.hInt());
                    pixelizer.draw(offscreenA.getTextureId());
                } else {
                    offscreenB.bind(outputRect.wInt(), outputRect.hInt());
                    GLES20.glViewport(outputRect.xInt(), outputRect.yInt(), outputRect.wInt(), outputRect.hInt());
                    pixelizer.draw(offscreenA.getTextureId());
                    offscreenB.unbind();
                    overlayRenderer.setSize(outputRect.wInt(), outputRect.hInt());
                    overlayRenderer.setInputTexture(offscreenB.getTextureId());
                    overlayRenderer.setBlendEnabled(true);
                    overlayRenderer.draw(fillTexture);
                }

            } else {
                GLES20.glViewport(outputRect.xInt(), outputRect.yInt(), outputRect.wInt(), outputRect.hInt());
                // render
                pixelizer.draw(sourceTexture);
            }
        }
    }

    /**
     * Nothing to do here because onDrawFrame derives its viewports from the render view's size on
     * every frame.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    /**
     * Ignored once the activity is finishing or destroyed.
     */
    private void onFillListLoaded(List<FillItem> all) {
        if(isFinishing()) return;
        if(isDestroyed()) return;
        bgAdapter.setItems(all);
    }

    private void onLoadFailed() {
        ThreadUtils.runOnUi(this::showMemoryInsufficient);
    }

    /**
     * UI half of a CPU pass: hides the placeholder, records scaleRatio and queues the upload. With
     * a 900 px wide result from a grid 112 wide, scaleRatio is about 8.04. A null or recycled
     * result leaves the previous texture in place.
     */
    private void onProcessed(Bitmap render, GeometryUtils.FloatRect processCanvas) {
        if (isFinishing()) return;
        if (isDestroyed()) return;

        loadingDialog.dismiss();
        binding.ivSourceImage.setVisibility(View.INVISIBLE);
        if (render == null || render.isRecycled()) {
            return;
        }

        scaleRatio = render.getWidth() / processCanvas.width;
        binding.renderView.queueGlEvent(() -> updateTexture(render));
    }

    /**
     * Intent sources continue at once; character edits save the widget on a background thread
     * after a 500 ms delay.
     */
    private void saveWidgetThenRun(Bitmap data, Runnable reboot) {
        if (sourceType != 1) {
            reboot.run();
        } else {
            ThreadUtils.runBackgroundDelayed(() -> saveWidgetFromBitmap(data, reboot), 500L);
        }
    }

    /**
     * Returns OK to the caller, closes, and deletes the project if one was created.
     */
    private void finishWithOk() {
        setResult(RESULT_OK);
        finish();
        if (project != null) {
            project.deleteProject();
        }
    }

    /**
     * Shows the loading dialog again and continues on a background thread, since onResultReady may
     * write files.
     */
    private void finishWithResult(final Bitmap result, final int op) {
        loadingDialog.show();
        ThreadUtils.runBackground(() -> onResultReady(op, result));
    }

    /**
     * An OK from the coloring page closes this editor with OK as well, passing the result up to
     * whoever started it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shared by all three bars. The block bar updates the mosaic live on the GL thread, while the
     * color and super bars only store values during a drag and the CPU pass runs once on release.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            // Calls from setProgress are filtered out above, so only user drags reach this point.
            if (seekBar == binding.seekBar) {
                blockSize = progressToBlockSize(progress);
                binding.renderView.queueGlEvent(this::applyBlockSize);
            } else if (seekBar == binding.colorAccountSeekBar) {
                // Progress 0..3000 maps to 2..32 colours; 2200 gives 24.
                colorCount = 2f + progress / 100f;
            } else if (seekBar == binding.superSeekBar){
                // Progress 0..14000 maps to 10..150 px; 10200 gives 112.
                maxProcessSize = 10 + progress / 100f;
            }
        }

        // Runs on the GL thread because it changes the shader; an exception is printed and then no
        // frame is requested.
        private void applyBlockSize() {
            try {
                pixelizer.setMosaicSize(blockSize);
                binding.renderView.requestRender(surfaceTexture);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only the two CPU bars start a new pass on release; the block bar already updated the
            // mosaic while dragging.
            if (seekBar == binding.colorAccountSeekBar || seekBar == binding.superSeekBar) {
                applyFilterPreview();
            }
        }
    };

    /**
     * Maps bar progress to a mosaic block size in source pixels, from width/15 at progress 0 down
     * to width/100 at progress 85, rounded up. For a 900 px wide source, progress 0 gives 60, 52
     * gives 29 and 85 gives 9. Without a usable source the size is 1.
     */
    private float progressToBlockSize(int progress) {
        if(sourceBitmap == null || sourceBitmap.isRecycled()) {
            return 1f;
        }
        float minBlock = sourceBitmap.getWidth() * 1f / 100;
        float maxBlock = sourceBitmap.getWidth() * 1f / 15;
        float step = 85f / (maxBlock - minBlock);
        return (float) Math.ceil(maxBlock - progress / step);
    }

    /**
     * Routes the system back through the same handler as the back button, so it also saves or
     * discards the project.
     */
    @Override
    public void onBackPressed() {
        binding.ivBtnBack.callOnClick();
    }

    /**
     * The loading dialog shown here is dismissed in onLayoutReady once the first layout is done;
     * failure paths close the activity instead.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtPixelizerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        readIntentExtras();

        setupControls();
        bindRenderer();
        hideProgressHint();

        EventBus.getDefault().register(this);
    }

    /**
     * GL cleanup is queued to the GL thread, while the bitmaps are recycled right away on the UI
     * thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.renderView.queueGlEvent(this::releaseGlResources);
        BitmapUtils.recycle(sourceBitmap);
        BitmapUtils.recycle(cutoutBitmap);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the access-dependent views, for example after returning from the VIP page, and
     * redraws once the source texture exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateVipVisibility();
        if (surfaceTexture != null) {
            binding.renderView.requestRender(surfaceTexture);
        }
    }

    /**
     * Events of type 1000 refresh the access-dependent views; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStateChange(BaseEvent op) {
        if (op.getEventType() == 1000) {
            updateVipVisibility();
        }
    }
}

/*
 * Lets the user pick one or more photos for the Feature passed in the launch intent, makes sure
 * any filter, art style, exposure, watercolor, template or font assets it needs are on disk, and
 * then opens EditActivity. Album kinds load on a worker thread into two RecyclerViews, and each
 * pick goes through onAlbumItemSelected, which asks for camera permission, downloads demo
 * pictures, or hands the full selection to processSelectedFiles. processSelectedFiles switches on
 * feature.feature: most branches open the editor with a new Project or go through
 * openTemplateProject, whose template is copied from assets or downloaded, unzipped and checked by
 * prepareTemplate before openEditor runs. The "looklike" branch instead detects and recognizes a
 * face off the UI thread, animates an effect on the GL surface, grabs four frames, saves three
 * captured views as temporary PNGs and then continues through openTemplateProject. Most download
 * callbacks post their dialog and activity work with ThreadUtils.runOnUi.
 */
package prilaren.com.nft.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.FeaturesFileItemAdapter;
import prilaren.com.nft.adapter.FileKindAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.ArtStyle;
import prilaren.com.nft.bean.Exposure;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.FileKind;
import prilaren.com.nft.bean.Filter;
import prilaren.com.nft.bean.PictureDemoItem;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.Watercolor;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.looklike.Celebrity;
import prilaren.com.nft.bean.template.Template;
import prilaren.com.nft.bean.template.TemplateLayer;
import prilaren.com.nft.bean.template.TemplateProject;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.databinding.ActivityFeaturesBinding;
import prilaren.com.nft.dialog.FeatureGuideDialog;
import prilaren.com.nft.dialog.FeaturesProgressDialog;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.dialog.TipsDialog;
import prilaren.com.nft.edit.DemoPictureChecker;
import prilaren.com.nft.edit.FaceCheckHelper;
import prilaren.com.nft.edit.FontManager;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.face.detect.EffectProcessor;
import prilaren.com.nft.face.detect.FaceDetector;
import prilaren.com.nft.face.detect.FaceResult;
import prilaren.com.nft.media.gl.Canvas2;
import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.gl.core.GlSurface;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.LimitProData;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.BitmapUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.PermissionHelper;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.player.VideoTextureView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Its state falls into three groups: album and selection, the download progress dialogs, and the
 * looklike render loop, whose fields are touched by UI callbacks, worker tasks and the GL render
 * callback alike.
 */
public class FeaturesActivity extends FragmentActivity {

    /**
     * Static, so it holds the name of the last feature opened by any instance; it stays empty
     * until an onCreate that receives a feature.
     */
    public static String featureName = "";
    /**
     * GL texture of the detected face bitmap; -1 means none yet. initFaceTexture sets -1,
     * onDrawFrame draws nothing while it is -1, applyFaceResult replaces it, and onDestroy deletes
     * it unless it is -1.
     */
    public int textureId;

    @Nullable
    private ActivityResultCallback<ActivityResult> pickerCallback;
    @Nullable
    private String cameraFilePath;
    /**
     * Created lazily by requestStoragePermissions; onRequestPermissionsResult forwards results to
     * it only once it exists.
     */
    private PermissionHelper permissionHelper;
    /**
     * Offscreen framebuffer created in onContextCreated, resized to the view every frame, and
     * released in onDestroy when it was ever created.
     */
    protected FrameBuffer2 glRenderer;
    private ActivityFeaturesBinding binding;
    /**
     * Seeded from the surface view's size when the context is created and updated by
     * onSurfaceChanged; they drive the viewport, the framebuffer size and the size of each
     * read-back frame.
     */
    private int viewWidth;
    private int viewHeight;

    private Feature feature;

    /**
     * The four result ImageViews in iv1..iv4 order; saveSnapshots shows bitmaps.get(i) in
     * iv.get(i), so this order is the capture order on screen.
     */
    @BindViews({R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4})
    List<ImageView> iv;

    /**
     * Used by the looklike flow, detectFace, stopProcessing and onDestroy; the other flows create
     * local dialogs of the same type that shadow this name.
     */
    private FeaturesProgressDialog progressDialog;
    /**
     * Frames read back during looklike; replaced with a new list in onCreate and at each looklike
     * start, and saveSnapshots runs when the size reaches exactly four. onDestroy recycles
     * whatever is left.
     */
    private List<Bitmap> bitmaps;
    /**
     * Selection kept from the looklike start until saveSnapshots passes it on to
     * openTemplateProject.
     */
    private List<FileItem> pendingFiles;
    /**
     * Read before detectAndRecognize and compared afterwards; if the value differs by then, that
     * result is dropped without any toast or render. It is also passed to the detector as a
     * string.
     */
    private int faceRequestSeq;
    /**
     * Wraps textureId and is what requestRender receives; applyFaceResult swaps in a new one and
     * releases the old one.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Both are built in onContextCreated, so they stay null until the GL context exists;
     * effectProcessor gets the progress and face results, effectRenderer draws the framebuffer
     * texture.
     */
    private EffectProcessor effectProcessor;
    private Canvas2 effectRenderer;
    /**
     * Paths of the like, name and portrait PNGs in that order, filled by saveSnapshots and sent to
     * EditActivity as "paths" only for the looklike feature.
     */
    private ArrayList<String> tempPaths;
    private int selectedIndex = 0;
    /**
     * Once true, updateFrame neither advances progress nor reschedules itself; set by
     * stopProcessing, by the fourth captured frame and by onDestroy, and cleared at each looklike
     * start.
     */
    private boolean stopped = false;
    /**
     * Effect progress handed to effectProcessor every frame; updateFrame adds 0.01 per tick and
     * wraps it back to 0 after it passes 1.
     */
    private float progress = 0f;
    /**
     * lastFrameTime throttles captures to one slot per 600 ms, and frameCount numbers those slots
     * for the capture pattern in onDrawFrame.
     */
    private long lastFrameTime = 0L;
    private int frameCount = 0;
    /**
     * Volatile because updateFrame, onResume and processSelectedFiles write these while the GL
     * render callback reads them.
     */
    private volatile boolean animating;
    private volatile int pendingFrames = 0;

    /**
     * Installed by onCreate with setRenderer; it creates the GL objects, keeps the viewport in
     * step with the surface and, while looklike animates, reads frames back for the result grid.
     */
    private final VideoTextureView.RenderCallback textureListener = new VideoTextureView.RenderCallback() {
        @Override
        public void onContextCreated(GlSurface glSurface) {
            // Created only once the surface's context exists, which is why onDestroy null-checks
            // effectProcessor and glRenderer before releasing them.
            effectProcessor = new EffectProcessor();
            effectRenderer = new Canvas2();
            viewWidth = binding.surfaceView.getWidth();
            viewHeight = binding.surfaceView.getHeight();
            glRenderer = new FrameBuffer2();
            // Arms frame capture; a capture still needs a face texture and at least one update
            // tick from updateFrame.
            animating = true;
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            viewWidth = width;
            viewHeight = height;
        }

        @Override
        public void onDrawFrame(SurfaceTexture surfaceTexture) {
            // Still the placeholder from initFaceTexture, so no face texture exists yet and
            // nothing is drawn.
            if (textureId == -1) {
                return;
            }

            // Resizing on every frame means a surface size change takes effect on the next draw
            // without any extra call.
            glRenderer.setSize(viewWidth, viewHeight);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);

            effectProcessor.setProgress(progress);

            long currentTime = System.currentTimeMillis();
            // Capture gate: animating, 600 ms since the last slot, and at least one update tick.
            // Each slot bumps frameCount; slots 2 and 4 return without reading or drawing, slots
            // 1, 3, 5 and 6 read a frame, and slot 6 also turns animating off, which gives the
            // four frames saveSnapshots waits for.
            if (animating
                    && (currentTime - lastFrameTime >= 600L)
                    && pendingFrames >= 1
            ) {
                lastFrameTime = currentTime;

                ++frameCount;
                // Turning animating off here ends the capture run after the sixth slot even while
                // updateFrame keeps ticking.
                if (frameCount >= 6) {
                    animating = false;
                }
                if (frameCount == 2 || frameCount == 4) {
                    return;
                }

                // Read-back happens on the GL thread at view size before this frame's draw; a null
                // read skips the slot, leaving fewer than four frames, so saveSnapshots is not
                // reached.
                final Bitmap bitmap = GlBuffers.readBitmap(viewWidth, viewHeight, true);
                if (bitmap == null) {
                    return;
                }
                // The list append runs off the GL thread so the render callback returns quickly.
                ThreadUtils.runAsync(() -> addBitmap(bitmap));
            }

            // Binds the framebuffer, then hands its texture to effectRenderer to draw.
            glRenderer.bind();
            int frameBufferTexture = glRenderer.getTextureId();
            effectRenderer.draw(null, null, null, null, frameBufferTexture);
        }

        // Runs on a worker via runAsync; the exact size check makes the fourth frame, and only
        // that one, stop the update loop and post saveSnapshots to the UI thread, because it
        // touches views.
        private void addBitmap(Bitmap bitmap) {
            bitmaps.add(bitmap);
            if (bitmaps.size() == 4) {
                stopped = true;
                ThreadUtils.runOnUi(() -> saveSnapshots());
            }
        }

        // Shows the four frames, makes the result layout visible, captures the like, name and
        // portrait views into separate PNG files, records their paths, closes the looklike dialog
        // and then continues with the template flow for the pending selection.
        private void saveSnapshots() {
            for (int i = 0; i < 4; i++) {
                // A null or already recycled frame leaves its slot empty instead of failing in
                // setImageBitmap.
                if (bitmaps.get(i) != null && !bitmaps.get(i).isRecycled()) {
                    iv.get(i).setImageBitmap(bitmaps.get(i));
                } else {
                    iv.get(i).setImageBitmap(null);
                }
            }
            // The result layout becomes visible before the three views are captured.
            binding.result.setVisibility(View.VISIBLE);
            Bitmap like = BitmapUtils.captureView(binding.like);
            // Each capture gets its own generated file name under the ".temp" temp path, so
            // repeated runs do not overwrite one another.
            String likePath = FileUtils.getTempPath(".temp") + FileUtils.generateFileName() + ".png";
            BitmapUtils.saveBitmap(like, likePath);
            tempPaths.add(likePath);
            Bitmap name = BitmapUtils.captureView(binding.name);
            String namePath = FileUtils.getTempPath(".temp") + FileUtils.generateFileName() + ".png";
            BitmapUtils.saveBitmap(name, namePath);
            tempPaths.add(namePath);
            Bitmap portrait = BitmapUtils.captureView(binding.portrait);
            String portraitPath = FileUtils.getTempPath(".temp") + FileUtils.generateFileName() + ".png";
            BitmapUtils.saveBitmap(portrait, portraitPath);
            tempPaths.add(portraitPath);
            // The like capture is recycled once it has been written to disk.
            if (like != null && !like.isRecycled()) {
                like.recycle();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // openEditor later attaches tempPaths to the intent because the feature here is
            // looklike.
            openTemplateProject(pendingFiles);
        }
    };

    /**
     * Registered in a field initializer so the launcher exists before the activity starts, as
     * AndroidX requires for registerForActivityResult.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // pickerCallback is set right before each launch, or rebuilt in onCreate after
                // recreation. With none installed the result is ignored.
                if (pickerCallback != null) {
                    pickerCallback.onActivityResult(result);
                }
            }
    );

    @OnClick(R.id.tvAlbumScroll)
    void clickAlbum() {
        // The selected state of the album title doubles as the open or closed flag of the kind
        // list, so a tap flips it.
        setAlbumExpanded(!binding.tvAlbumScroll.isSelected());
    }

    @OnClick(R.id.back)
    void clickBack() {
        // The back arrow behaves like the system back action.
        onBackPressed();
    }

    /**
     * Runs on the GL thread through queueGlEvent from onCreate; textureId -1 marks "no face yet"
     * and the placeholder SurfaceTexture gives requestRender something to use until
     * applyFaceResult swaps in a real one.
     */
    private void initFaceTexture() {
        textureId = -1;
        surfaceTexture = new SurfaceTexture(textureId);
        binding.surfaceView.requestRender(surfaceTexture);
    }

    /**
     * maxFileCount is the number of photos the feature needs. With more than one the hint is
     * shown, formatted with (max, 0 selected, max), e.g. (2, 0, 2); with one or fewer it is hidden
     * but still takes up space. The item grid has four columns and the kinds list fills in later
     * from a worker thread.
     */
    private void initFileViews(int maxFileCount) {
        // 提示文字
        if (maxFileCount > 1) {
            binding.tvSelectPhotos.setVisibility(View.VISIBLE);
            String value = String.format(getString(R.string.Please_select_photos),
                    maxFileCount, 0, maxFileCount);
            binding.tvSelectPhotos.setText(value);
        } else {
            binding.tvSelectPhotos.setVisibility(View.INVISIBLE);
        }

        // 相册栏
        FeaturesFileItemAdapter fileItemAdapter = new FeaturesFileItemAdapter(maxFileCount);
        binding.rvFileItem.setLayoutManager(new GridLayoutManager(this, 4));
        binding.rvFileItem.setHasFixedSize(true);
        binding.rvFileItem.setAdapter(fileItemAdapter);
        fileItemAdapter.setFeature(feature);
        // The adapter reports the picked item, its position, the whole current selection and the
        // max count, which onAlbumItemSelected uses to decide what happens next.
        fileItemAdapter.setOnItemSelectListener(this::onAlbumItemSelected);

        // 相册tab
        FileKindAdapter fileKindAdapter = new FileKindAdapter();
        binding.rvFileKind.setLayoutManager(new LinearLayoutManager(this));
        binding.rvFileKind.setHasFixedSize(true);
        binding.rvFileKind.setAdapter(fileKindAdapter);
        fileKindAdapter.setOnKindSelectListener((kind) -> {
            selectFileKind(fileItemAdapter, kind);
        });

        // Reading every album kind goes through DataManager off the UI thread; loadFileKinds posts
        // the result back itself.
        ThreadUtils.runAsync(() -> loadFileKinds(fileKindAdapter, fileItemAdapter));
    }

    private void refreshFileList() {
        // The adapter is null until initFileViews has run, so the call is skipped then.
        RecyclerView.Adapter adapter = binding.rvFileItem.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The tab's selected state and the visibility of the kind list are always changed together.
     */
    private void setAlbumExpanded(boolean expand) {
        if (expand) {
            binding.tvAlbumScroll.setSelected(true);
            binding.tabFileKind.setVisibility(View.VISIBLE);
        } else {
            binding.tvAlbumScroll.setSelected(false);
            binding.tabFileKind.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a synthetic "All" kind from every kind's items, sorted newest first, and places it
     * ahead of the real kinds, whose own lists stay unchanged.
     */
    private void loadFileKinds(FileKindAdapter fileKindAdapter, FeaturesFileItemAdapter fileAdapter) {
        List<FileKind> kinds = new ArrayList<>();
        List<FileItem> allFiles = new ArrayList<>();
        List<FileKind> fileKinds = DataManager.getInstance().loadAllFileKinds();
        for (FileKind kind : fileKinds) {
            allFiles.addAll(kind.getFileItems());
        }
        // Items without a date go last.
        Collections.sort(allFiles, (o1, o2) -> {
            try {
                if (o1.getDate() == null || o2.getDate() == null) {
                    // Tracing the null cases: o1 without a date and o2 with one returns 1, so o1
                    // sorts after; the reverse returns -1; two undated items compare equal. Dated
                    // items compare o2 to o1, so a newer date comes first, e.g. newer, older,
                    // undated.
                    return o1.getDate() == null ? (o2.getDate() == null ? 0 : 1) : -1;
                }
                return o2.getDate().compareTo(o1.getDate());
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        });

        kinds.add(new FileKind(getString(R.string.All), allFiles));
        kinds.addAll(fileKinds);

        // At this point kinds holds at least the "All" entry.
        if (kinds.size() > 0) {
            ThreadUtils.runOnUi(() -> {
                updateFileKinds(fileKindAdapter, kinds, fileAdapter);
            });
        }
    }

    /**
     * Runs on the UI thread; index 0 is the "All" kind built by loadFileKinds, so the album opens
     * showing every file.
     */
    private void updateFileKinds(FileKindAdapter fileKindAdapter, List<FileKind> kinds,
                                 FeaturesFileItemAdapter fileAdapter) {
        if (fileKindAdapter == null) {
            return;
        }
        fileKindAdapter.setKinds(kinds);

        binding.tvAlbumScroll.setText(kinds.get(0).getKindName());
        fileAdapter.setItems(kinds.get(0).getFileItems());
        refreshFileList();
    }

    /**
     * Switches the grid to one kind, closes the kind list and scrolls back to the top so the new
     * list starts at its first item.
     */
    private void selectFileKind(FeaturesFileItemAdapter fileAdapter, FileKind kind) {
        binding.tvAlbumScroll.setText(kind.getKindName());
        fileAdapter.setItems(kind.getFileItems());
        refreshFileList();
        setAlbumExpanded(false);
        selectedIndex = 0;
        binding.rvFileItem.scrollToPosition(0);
    }

    /**
     * The required photo count is one less than the number of previews, e.g. three previews mean
     * two photos; null or empty previews give -1, hide the hint and skip the VIP button setup.
     */
    private void initPreviews() {
        List<String> previews = feature.previews;
        initFileViews(previews == null ? -1 : previews.size() - 1);

        if (previews == null || previews.isEmpty()) {
            return;
        }

        // The VIP button and its click listener are only set up when at least one preview exists.
        updateVipButton();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // vip
        binding.btnJoinPro.setOnClickListener(v -> onJoinProClick(v));
    }

    /**
     * Order of checks: refresh the hint, send show state 1 to the VIP page, clear the demo flag,
     * then single mode (position 0 opens the camera, demos are downloaded or used) or two demos in
     * multi mode, and last open editing once the selection reaches maxFileCount. E.g. with max 2
     * the first pick only updates the hint and the second opens the feature.
     */
    private void onAlbumItemSelected(FileItem fileItem, int position, @NonNull List<FileItem> filePaths, int maxFileCount) {
        if (maxFileCount > 1) {
            // 高亮和文本提示
            refreshFileList();
        }
        Log.e("FeaturesActivity", "initAlbum: " + fileItem.getFileName() + " / " + maxFileCount+"/"+position);
        String text = String.format(getString(R.string.Please_select_photos), maxFileCount, filePaths.size(), maxFileCount);
        binding.tvSelectPhotos.setText(text);

        // 开启付费版
        if (feature.getShowState() == 1) {
            VipActivity.startVipWithFlags(this, true, -1, -3);
            EventTracker.reportEvent("付费模板", feature.name, "选图进内购页");
            return;
        }

        // 复位
        feature.haveUseFeatureDemo = false;

        // 单图
        if (maxFileCount == 1) {
            // In single mode the first grid position acts as the camera entry; the permission
            // result continues in onCameraPermission.
            if (position == 0) {
                requestStoragePermissions();
                return;
            }

            // A demo picture is used as soon as it is on disk; otherwise downloadDemoPicture shows
            // progress and opens it when done.
            if (fileItem instanceof PictureDemoItem) {
                feature.haveUseFeatureDemo = true;

                PictureDemoItem demo = (PictureDemoItem) fileItem;
                if (DemoPictureChecker.instance.isDownloaded(demo)) {
                    processSelectedFiles(filePaths);
                } else {
                    downloadDemoPicture(demo);
                }
                // A plain file in single mode falls through to the final size check, where one
                // picked file matches the required count.
                return;
            }
        }
        // 多图
        else if (filePaths.size() == 2) {
            List<PictureDemoItem> demoList = new ArrayList<>();
            for (int i = 0; i < filePaths.size(); i++) {
                FileItem item = filePaths.get(i);
                if (item instanceof PictureDemoItem) {
                    PictureDemoItem demo = (PictureDemoItem) item;
                    if (!DemoPictureChecker.instance.isDownloaded(demo)) {
                        demoList.add(demo);
                    }
                }
            }
            if (demoList.size() > 0) {
                FeaturesProgressDialog progressDialog = new FeaturesProgressDialog(this, getString(R.string.Downloading), true);
                progressDialog.show();
                downloadDemoPictures(demoList, filePaths, progressDialog, demoList.size());
                return;
            }
        }

        // 如果收集齐了所需图片，则对应feature开启编辑
        if (filePaths.size() == maxFileCount) {
            processSelectedFiles(filePaths);
        }
    }

    /**
     * Storage read/write and camera are requested together; onCameraPermission receives a single
     * granted flag for all of them.
     */
    private void requestStoragePermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this, this::onCameraPermission);
        }
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        permissionHelper.requestPermissions(permissions);
    }

    /**
     * Downloads one demo picture under its preview key and opens it when done; cancelling only
     * closes the dialog and reports, and because onDemoDownloadUpdate checks isShowing, a finished
     * download after a cancel opens nothing.
     */
    private void downloadDemoPicture(PictureDemoItem item) {
        EventTracker.reportEvent("Features", feature == null ? "features" : feature.name, "模板照片");
        final FeaturesProgressDialog progressDialog = new FeaturesProgressDialog(this, getString(R.string.Downloading), true);
        progressDialog.show();
        DownloadManager.getInstance().download(item.preview, item.getImageUrl(), item.getLocalPath(), (url, progress, soFarBytes, currentStat) -> {
            onDemoDownloadUpdate(progressDialog, item, url, progress, soFarBytes, currentStat);
        });
        progressDialog.setCancelListener(() -> {
            progressDialog.dismiss();
            EventTracker.reportEvent("模板照片", "点击", "取消");
        });
    }

    /**
     * Downloads the missing demos one at a time: onDemoBatchUpdate removes the finished head and
     * calls back in here, and an empty list closes the dialog and processes the selection, but
     * only while the dialog is still showing. maxSize stays the original count so progress can be
     * scaled.
     */
    private void downloadDemoPictures(List<PictureDemoItem> demoList, List<FileItem> filePaths, FeaturesProgressDialog progressDialog,
                                      int maxSize) {
        if (demoList.size() == 0) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                processSelectedFiles(filePaths);
            }
            return;
        }

        PictureDemoItem demo = demoList.get(0);
        DownloadManager.getInstance().download(demo.preview, demo.getImageUrl(), demo.getLocalPath(), (url, progress, soFarBytes, currentStat) -> {
            onDemoBatchUpdate(progressDialog, demoList, filePaths, maxSize, demo, url, progress, soFarBytes, currentStat);
        });
    }

    private void showDemoResult(List<FileItem> demoList) {
        processSelectedFiles(demoList);
    }

    /**
     * Routes the selection by feature type. Asset-backed types follow one pattern: SUCCESS opens
     * straight away; FAIL shows a LoadingDialog, starts the download and marks ING; ING matches
     * neither branch, so a repeat tap during a download does nothing. A null feature ignores the
     * selection.
     */
    private void processSelectedFiles(List<FileItem> fileItems) {
        if (feature == null) {
            return;
        }
        switch (feature.feature) {
            case "art": {
                ArtStyle artStyle = ConfigManager.getInstance().getArtStyleById(feature.params.filterId);
                if (artStyle.downloadState == DownloadState.SUCCESS) {
                    openImageEditor(fileItems, true);
                } else if (artStyle.downloadState == DownloadState.FAIL) {
                    LoadingDialog dialog = new LoadingDialog(this);
                    dialog.show();
                    DownloadManager.getInstance().download(artStyle.name, artStyle.getModelUrl(), artStyle.getModelPath(), (url, progress, soFarBytes, currentStat) -> {
                        onArtStyleUpdate(artStyle, fileItems, dialog, url, progress, soFarBytes, currentStat);
                    });
                    // Marked ING right after the download starts, so the state stays there until
                    // the callback sets SUCCESS or FAIL.
                    artStyle.downloadState = DownloadState.ING;
                }
                break;
            }
            case "filter": {
                Filter filter = ConfigManager.getInstance().getFilterById(feature.params.filterId);
                if (filter.downloadState == DownloadState.SUCCESS) {
                    openEditorDefault(fileItems);
                } else if (filter.downloadState == DownloadState.FAIL) {
                    LoadingDialog dialog = new LoadingDialog(this);
                    dialog.show();
                    DownloadManager.getInstance().download(filter.tag, filter.getImageUrl(), filter.getImagePath(), (url, progress, soFarBytes, currentStat) -> {
                        onFilterUpdate(filter, fileItems, dialog, url, progress, soFarBytes, currentStat);
                    });
                    filter.downloadState = DownloadState.ING;
                }
                break;
            }
            case "adjust":
            case "glitch":
            case "dispersion":
            case "blend":
            case "filter4":
            case "sketch":
            case "blur":
            case "glory":
            case "color":
            case "shear":
            case "grid": {
                openEditorDefault(fileItems);
                break;
            }
            case "exposure": {
                Exposure exposure = ConfigManager.getInstance().getExposureById(feature.params.filterId);
                if (exposure.downloadState == DownloadState.SUCCESS) {
                    openEditorDefault(fileItems);
                } else if (exposure.downloadState == DownloadState.FAIL) {
                    LoadingDialog dialog = new LoadingDialog(this);
                    dialog.show();
                    DownloadManager.getInstance().download(exposure.name, exposure.getFileUrl(), exposure.getFileZipPath(), (url, progress, soFarBytes, currentStat) -> {
                        onExposureUpdate(exposure, fileItems, dialog, url, progress, soFarBytes, currentStat);
                    });
                    exposure.downloadState = DownloadState.ING;
                }
                break;
            }
            case "watercolor": {
                Watercolor watercolor = ConfigManager.getInstance().getWatercolorById(feature.params.filterId);
                if (watercolor.downloadState == DownloadState.SUCCESS) {
                    openEditorDefault(fileItems);
                } else if (watercolor.downloadState == DownloadState.FAIL) {
                    LoadingDialog dialog = new LoadingDialog(this);
                    dialog.show();
                    DownloadManager.getInstance().download(watercolor.name, watercolor.getFileUrl(), watercolor.getFileZipPath(), (url, progress, soFarBytes, currentStat) -> {
                        onWatercolorUpdate(watercolor, fileItems, dialog, url, progress, soFarBytes, currentStat);
                    });
                    watercolor.downloadState = DownloadState.ING;
                }
                break;
            }
            case "template":
            case "face":
            case "wallpaper":
            case "bead_glass":
            case "orange":
            case "portrait_city": {
                // A filterId of 0 skips every asset check and goes straight to the template.
                if (feature.params.filterId == 0) {
                    openTemplateProject(fileItems);
                } else if (!("art".equals(feature.params.filterType))) {
                    Filter filter = ConfigManager.getInstance().getFilterById(feature.params.filterId);
                    // A file already on disk promotes the filter to SUCCESS whatever its in-memory
                    // state was.
                    if (new File(filter.getImagePath()).exists()) {
                        filter.downloadState = DownloadState.SUCCESS;
                    }
                    if (filter.downloadState == DownloadState.SUCCESS) {
                        openTemplateProject(fileItems);
                    } else if (filter.downloadState == DownloadState.FAIL) {
                        LoadingDialog dialog = new LoadingDialog(this);
                        dialog.show();
                        DownloadManager.getInstance().download(filter.tag, filter.getImageUrl(), filter.getImagePath(), (url, progress, soFarBytes, currentStat) -> {
                            onFilterModelUpdate(filter, fileItems, dialog, url, progress, soFarBytes, currentStat);
                        });
                        filter.downloadState = DownloadState.ING;
                    } else {
                        openTemplateProject(fileItems);
                    }
                } else {
                    ArtStyle artStyle = ConfigManager.getInstance().getArtStyleById(feature.params.filterId);
                    if (artStyle.downloadState == DownloadState.SUCCESS) {
                        openTemplateProject(fileItems);
                    } else if (artStyle.downloadState == DownloadState.FAIL) {
                        LoadingDialog dialog = new LoadingDialog(this);
                        dialog.show();
                        DownloadManager.getInstance().download(artStyle.name, artStyle.getModelUrl(), artStyle.getModelPath(), (url, progress, soFarBytes, currentStat) -> {
                            onArtModelUpdate(artStyle, fileItems, dialog, url, progress, soFarBytes, currentStat);
                        });
                        artStyle.downloadState = DownloadState.ING;
                    } else {
                        openTemplateProject(fileItems);
                    }
                }
                break;
            }
            // These types need no extra asset beyond the template itself.
            case "doodle":
            case "sticker":
            case "brushes":
            case "text": {
                openTemplateProject(fileItems);
                break;
            }
            // Resets every render-loop field before starting, so a second looklike run begins from
            // slot 0 with empty lists; cancelling the dialog calls stopProcessing.
            case "looklike": {
                pendingFiles = fileItems;
                stopped = false;
                frameCount = 0;
                progress = 0f;
                animating = true;

                bitmaps = new ArrayList<>();
                tempPaths = new ArrayList<>();
                progressDialog = new FeaturesProgressDialog(this, getString(R.string.Applying), true);
                progressDialog.setCancelListener(this::stopProcessing);
                progressDialog.show();

                // Only the first selected file is used; a file that cannot be decoded closes the
                // dialog and ends the run.
                Bitmap bitmap = BitmapUtils.decodeFile(fileItems.get(0).getFilePath());
                if (bitmap == null) {
                    progressDialog.dismiss();
                    return;
                }

                // Face detection runs on a worker so the UI thread is not blocked by the detector.
                ThreadUtils.runAsync(() -> {
                    detectFace(bitmap);
                });
            }
            break;
        }
    }

    /**
     * Stops both the update loop and the capture gate; whatever frames have already been read stay
     * in bitmaps.
     */
    private void stopProcessing() {
        progressDialog.dismiss();
        stopped = true;
        animating = false;
    }

    /**
     * Runs on a worker; the two listed codes end the run with a toast and close the dialog, and
     * any other code continues to recognition.
     */
    private void detectFace(Bitmap bitmap) {
        int error = FaceDetector.getInstance().detectFaces(bitmap);
        if (error == -100) {
            ToastUtils.showToast(R.string.Unable_to_detect_facial);
            progressDialog.dismiss();
            return;
        } else if (error == -101) {
            ToastUtils.showToast(R.string.Something_went_wrong);
            progressDialog.dismiss();
            return;
        }

        detectAndApplyFace();
    }

    /**
     * Fills two FaceResult slots and a Celebrity; faceResults[1] supplies the texture bitmap and
     * both slots go to effectProcessor. Each listed error code ends the run with a toast, and
     * success starts the name update, the texture swap and the update loop.
     */
    private void detectAndApplyFace() {
        FaceResult[] faceResults = new FaceResult[2];
        Celebrity celebrity = new Celebrity();
        int seq = faceRequestSeq;
        int error = FaceDetector.getInstance().detectAndRecognize(String.valueOf(seq), faceResults, celebrity);
        if (seq != faceRequestSeq) {
            return;
        }
        if (error == -100) {
            ToastUtils.showToast(R.string.Unable_to_detect_facial);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        } else if (error == -102) {
            ToastUtils.showToast(R.string.Something_went_wrong);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        } else if (error == -103) {
            ToastUtils.showToast(R.string.Something_went_wrong);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        }

        // The name label is a view, so it is set on the UI thread rather than on this worker.
        ThreadUtils.runOnUi(() -> showCelebrityName(celebrity));

        // Texture creation and deletion must run on the GL thread, where the surface's context is
        // current.
        binding.surfaceView.queueGlEvent(() -> {
            applyFaceResult(faceResults);
        });
        // Starts the 30 ms update loop that advances progress and drives rendering.
        scheduleFrame();
    }

    /**
     * Creates the new texture and SurfaceTexture before releasing the old ones, so textureId never
     * points at a deleted texture; the placeholder -1 is never deleted. A null or recycled bitmap
     * leaves everything unchanged.
     */
    private void applyFaceResult(FaceResult[] faceResults) {
        Bitmap bitmap = faceResults[1].bitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        SurfaceTexture oldSurfaceTexture = surfaceTexture;
        int oldTextureId = textureId;
        textureId = GlTextureUtils.createTexture(bitmap, -1, false);
        surfaceTexture = new SurfaceTexture(textureId);
        if (oldSurfaceTexture != null) {
            oldSurfaceTexture.release();
        }
        if (oldTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{oldTextureId}, 0);
        }
        effectProcessor.setFaceResult(faceResults[0], faceResults[1]);
        binding.surfaceView.requestRender(surfaceTexture);
    }

    /**
     * Each tick adds 0.01, so progress passes 1 after about 100 ticks, roughly three seconds plus
     * scheduling delay; it then wraps to 0 and turns animating off. The loop itself keeps going
     * until stopped is set.
     */
    private void updateFrame() {
        if (stopped) {
            return;
        }
        progress += 0.01f;
        if (progress > 1f) {
            animating = false;
            progress = 0f;
        }
        binding.surfaceView.requestRender(surfaceTexture);
        scheduleFrame();
        // Counted after the render request, so capture in onDrawFrame can open only once at least
        // one tick has run since the last onResume.
        ++pendingFrames;
    }

    private void scheduleFrame() {
        // Every tick reschedules the next one 30 ms later.
        ThreadUtils.runDelayed(this::updateFrame, 30);
    }

    private void showCelebrityName(Celebrity celebrity) {
        binding.name.setText(celebrity.getName());
    }

    /**
     * Shown only when LimitProData still allows the "Feature" guide; the thumbnail is the last
     * preview, and the guide's action refreshes the VIP button.
     */
    private void showFeatureGuide() {
        if (feature == null) {
            return;
        }
        if (!LimitProData.getInstance().canShow("Feature")) {
            return;
        }
        new FeatureGuideDialog(this, "Feature", feature.name, new FeatureGuideDialog.OnGuideListener() {
            @Override
            public void onBindThumbnail(ImageView ivThumbnail) {
                Feature.loadThumbnail(ivThumbnail, feature.previews.get(feature.previews.size() - 1));
            }

            @Override
            public void onAction() {
                updateVipButton();
            }
        }).show();
    }

    /**
     * Non-portrait features hide the portrait tip. For portrait features the dialog appears once
     * per feature name, e.g. key "sp_features_portrait_show_" + name, and the flag is cleared
     * before showing so it never repeats.
     */
    private void showPortraitTips() {
        if (!feature.isPortrait) {
            binding.rlPortraitScroll.setVisibility(View.GONE);
            return;
        }
        String key = "sp_features_portrait_show_" + feature.name;
        if (!PrefsManager.getInstance().getDefaultStore().getBoolean(key, true)) {
            return;
        }
        PrefsManager.getInstance().getDefaultStore().putBoolean(key, false);
        final TipsDialog tipsDialog = new TipsDialog(this, getString(R.string.Tips),
                getString(R.string.It_would_be_better_if_you_choose_a_portrait_here),
                getString(R.string.ok), "");
        tipsDialog.show();
        tipsDialog.setOkListener(tipsDialog::dismiss);
    }

    /**
     * Template path into the editor: the first file becomes params.imagePath and both the template
     * project and the feature travel as extras, plus tempPaths for looklike.
     */
    private void openEditor(List<FileItem> fileItems, TemplateProject templateProject) {
        feature.params.imagePath = fileItems.get(0).getFilePath();
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("templateProject", templateProject);
        intent.putExtra("feature", feature);
        if ("looklike".equals(feature.feature)) {
            intent.putStringArrayListExtra("paths", tempPaths);
        }
        startActivity(intent);

        // 统计上报
        EventTracker.reportEvent("首页", "功能", "进入编辑页");
        EventTracker.reportEvent("Features", feature.name, "编辑");
        EventTracker.reportEvent("Features", "总编辑", "");
    }

    /**
     * Needs at least two previews because previews.get(1) seeds the project, and the name falls
     * back to feature.project when empty. An unpacked folder marks SUCCESS; otherwise the bundled
     * zip is copied and unzipped. If the copy or unzip fails the state is still FAIL, so the code
     * falls through to a download.
     */
    private void openTemplateProject(List<FileItem> fileItems) {
        TemplateProject templateProject = new TemplateProject(true, feature.params.name, feature.previews.get(1), false, 0, 0, 0, null, DownloadState.FAIL);
        if (TextUtils.isEmpty(templateProject.name)) {
            templateProject.name = feature.project;
        }
        // 大图主模板还未下载，先assets copy
        File templateFolder = new File(templateProject.getFileDir());
        if (templateFolder.exists()) {
            templateProject.downloadState = DownloadState.SUCCESS;
        } else if (FileUtils.copyAsset(App.appContext, templateProject.getAssetZipDir(), templateProject.getFileZipPath())) {
            if (templateProject.unZipFile()) {
                String tips = getString(R.string.Downloading);
                FeaturesProgressDialog progressDialog = new FeaturesProgressDialog(this, tips, true);
                progressDialog.show();
                // ifShow false lets onFacesChecked open the editor even if the dialog is no longer
                // showing.
                prepareTemplate(templateProject, progressDialog, fileItems, templateProject, false);
                return;
            }
        }
        if (templateProject.downloadState == DownloadState.SUCCESS) {
            String tips = getString(R.string.Downloading);
            FeaturesProgressDialog progressDialog = new FeaturesProgressDialog(this, tips, true);
            progressDialog.show();
            prepareTemplate(templateProject, progressDialog, fileItems, templateProject, false);
        } else if (templateProject.downloadState == DownloadState.FAIL) {
            String tips = getString(R.string.Downloading);
            FeaturesProgressDialog progressDialog = new FeaturesProgressDialog(this, tips, true);
            progressDialog.show();
            // The zip goes to the same path the asset copy uses; onTemplateUpdate unzips it and
            // continues through prepareTemplate.
            DownloadManager.getInstance().download(templateProject.name, templateProject.getFileUrl(), templateProject.getFileZipPath(), (url, progress, soFarBytes, currentStat) -> {
                onTemplateUpdate(templateProject, progressDialog, fileItems, url, progress, soFarBytes, currentStat);
            });
            templateProject.downloadState = DownloadState.ING;
        }
    }

    protected void openImageEditor(List<FileItem> fileItems, boolean hasStyle) {
        openProjectEditor(fileItems, ImageLayer.class, hasStyle);
    }

    protected void openEditorDefault(List<FileItem> fileItems) {
        openImageEditor(fileItems, false);
    }

    /**
     * An empty list does nothing, and a missing first file shows a toast. The first file becomes
     * the new Project's image, a second one, if any, is carried in feature.params.imagePath, and
     * an incoming fromTag is logged and forwarded.
     */
    protected void openProjectEditor(List<FileItem> fileItems, Class<? extends Layer> layerClazz, boolean hasStyle) {
        if (fileItems == null || fileItems.size() <= 0) return;
        final String imagePath = fileItems.get(0).getFilePath();
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            ToastUtils.showToast(R.string.photo_been_deleted);
            return;
        }

        if (fileItems.size() > 1) {
            feature.params.imagePath = fileItems.get(1).getFilePath();
        }
        Project project = DataManager.getInstance().newProject(imagePath, layerClazz);
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("projectId", project.id);
        intent.putExtra("feature", feature);
        String fromTag = getIntent().getStringExtra("fromTag");
        if (fromTag != null) {
            EventTracker.logEvent(fromTag + "_" + feature.name + "_" + "编辑");
            intent.putExtra("fromTag", fromTag);
        }
        startActivity(intent);

        // 统计上报
        EventTracker.reportEvent("首页", "功能", "进入编辑页");
        EventTracker.reportEvent("Features", feature.name, "编辑");
        EventTracker.reportEvent("Features", "总编辑", "");
        // Reported only when the current pick was a demo picture, per the flag set in
        // onAlbumItemSelected.
        if (feature.haveUseFeatureDemo) {
            EventTracker.reportEvent("Features", feature.name, "模板照片_编辑");
        }
    }

    private void onJoinProClick(View v) {
        VipActivity.startVipWithFlags(this, true, -1, -4);

        EventTracker.reportEvent("付费模板", feature.name, "joinpro进内购页");
    }

    /**
     * The button starts VISIBLE and only show state 1 leaves it that way; states 4, 5 and every
     * other value hide it.
     */
    private void updateVipButton() {
        if (feature == null) {
            return;
        }
        binding.btnJoinPro.setVisibility(View.VISIBLE);
        switch (feature.getShowState()) {
            case 1:
                break;
            case 4:
            case 5:
                binding.btnJoinPro.setVisibility(View.GONE);
                break;
            default:
                binding.btnJoinPro.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Any result other than RESULT_OK is ignored; the captured file is wrapped as a single
     * FileItem with an empty third field and processed like an album pick.
     */
    private void onCameraResult(File file, ActivityResult result) {
        if (result.getResultCode() != RESULT_OK) {
            return;
        }

        if (file != null) {
            List<FileItem> filePaths = new ArrayList<>();
            filePaths.add(new FileItem(file.getAbsolutePath(), file.getName(), ""));
            // 进入编辑
            processSelectedFiles(filePaths);
        }
    }

    /**
     * Builds an image-capture intent that writes to images dir/camera/<millis>.jpg through a
     * FileProvider URI, whose authority packageName + ".fileprovider" must match the provider
     * declared for the app. A denial or SecurityException shows the permission tip; other failures
     * are only logged.
     */
    private void onCameraPermission(boolean granted) {
        if (!granted) {
            permissionHelper.showTip(R.string.no_camera_permission_tip);
            return;
        }

        Intent capture = new Intent();
        capture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);

        try {
            File file = FileUtils.createFile(StoragePaths.getInstance().getImagesDir() + "camera/" + System.currentTimeMillis() + ".jpg");
            file.setWritable(true);
            capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri imgUri = FileProvider.getUriForFile(this,
                    getApplicationInfo().packageName + ".fileprovider", file);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            // Recorded before launch so onSaveInstanceState can keep it if the activity is
            // destroyed while the camera app is open.
            cameraFilePath = file.getAbsolutePath();
            pickerCallback = result -> {
                onCameraResult(file, result);
            };
            cameraLauncher.launch(capture);
        } catch (SecurityException e) {
            // 权限被禁用
            permissionHelper.showTip(R.string.no_camera_permission_tip);
            Logger.error("FeaturesActivity", "showCamera: ", e);
        } catch (Exception e) {
            Logger.error("FeaturesActivity", "showCamera: ", e);
        }
    }

    /**
     * On success the dialog is dismissed first, so only the first success callback for the preview
     * key opens the picture; a cancelled dialog opens nothing. Progress shows progress divided by
     * soFarBytes while the dialog is up.
     */
    private void onDemoDownloadUpdate(FeaturesProgressDialog progressDialog, PictureDemoItem item, String url, long progress, long soFarBytes, DownloadState currentStat) {
        Log.e("FeaturesActivity", "update: " + Thread.currentThread().getName());
        if (currentStat == DownloadState.SUCCESS) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();

                if (url.equals(item.preview)) {
                    List<FileItem> demoList = new ArrayList<>();
                    demoList.add(item);

                    runOnUiThread(() -> {
                        showDemoResult(demoList);
                    });
                }
            }
        } else if (currentStat == DownloadState.FAIL) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            ToastUtils.showToast(R.string.Network_error_Please_try_again);
        } else {
            if (url.equals(item.preview)) {
                if (progressDialog.isShowing()) {
                    progressDialog.updateProgress((float) progress / soFarBytes);
                }
            }
        }
    }

    /**
     * Called for each demo in turn. Success removes the finished head and starts the next; failure
     * closes the dialog with a toast; other states update the bar only for the current demo while
     * the dialog is showing.
     */
    private void onDemoBatchUpdate(FeaturesProgressDialog progressDialog, List<PictureDemoItem> demoList, List<FileItem> filePaths,
                                   int maxSize, PictureDemoItem demo, String url, long progress, long soFarBytes, DownloadState currentStat) {
        Log.e("FeaturesActivity", "update: " + Thread.currentThread().getName());
        if (currentStat == DownloadState.SUCCESS) {
            if (progressDialog != null && progressDialog.isShowing()) {
                demoList.remove(0);
                downloadDemoPictures(demoList, filePaths, progressDialog, maxSize);
            }
        } else if (currentStat == DownloadState.FAIL) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            ToastUtils.showToast(R.string.Network_error_Please_try_again);
        } else if (url.equals(demo.preview) && progressDialog != null && progressDialog.isShowing()) {
            // 每张图占总进度的 1 / maxSize
            float step = 1.0f / maxSize;
            // Each demo fills 1/maxSize of the bar. With maxSize 2: the first demo half done gives
            // 0.5·0.5 + 0·0.5 = 0.25, and the second half done, with one left in the list, gives
            // 0.25 + 0.5 = 0.75.
            progressDialog.updateProgress((float) progress / soFarBytes * step + (maxSize - demoList.size()) * step);
        }
    }

    /**
     * Callback for the "filter" feature: success opens the default editor, failure shows a
     * message; other states are only logged.
     */
    private void onFilterUpdate(Filter filter, List<FileItem> fileItems, LoadingDialog dialog, String url, long progress, long soFarBytes, DownloadState currentStat) {
        if (currentStat == DownloadState.SUCCESS) {
            ThreadUtils.runOnUi(() -> {
                onFilterDownloadedApply(filter, fileItems, dialog);
            });
        } else if (currentStat == DownloadState.FAIL) {
            Log.e("download failed", filter.getImageUrl());
            ThreadUtils.runOnUi(() -> {
                onFilterDownloadFailedDialog(filter, dialog);
            });
        } else {
            Log.e(url, progress + "--" + soFarBytes + "--" + currentStat);
        }
    }

    /**
     * Only the filter paths persist the new state through ConfigManager; the other assets change
     * just the in-memory object.
     */
    private void onFilterDownloadedApply(Filter filter, List<FileItem> fileItems, LoadingDialog dialog) {
        filter.downloadState = DownloadState.SUCCESS;

        ConfigManager.getInstance().updateFilterState(filter);

        openEditorDefault(fileItems);
        dialog.dismiss();
    }

    private void onFilterDownloadFailedDialog(Filter filter, LoadingDialog dialog) {
        new MessageDialog(this,
                getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
        filter.downloadState = DownloadState.FAIL;
        dialog.dismiss();
    }

    /**
     * Unzipping happens on the callback's thread before the UI hop, and its result decides whether
     * the editor opens.
     */
    private void onExposureUpdate(Exposure exposure, List<FileItem> fileItems, LoadingDialog dialog, String url, long progress, long soFarBytes, DownloadState currentStat) {
        if (currentStat == DownloadState.SUCCESS) {
            boolean result = exposure.unZipFile();
            ThreadUtils.runOnUi(() -> {
                onExposureDownloaded(result, exposure, fileItems, dialog);
            });
        } else if (currentStat == DownloadState.FAIL) {
            Log.e("download failed", exposure.getFileDir());
            ThreadUtils.runOnUi(() -> {
                onExposureDownloadFailed(exposure, dialog);
            });
        } else {
            Log.e(url, progress + "--" + soFarBytes + "--" + currentStat);
        }
    }

    /**
     * Same unzip-then-UI pattern for the template zip; a failed unzip counts as a failed download.
     */
    private void onTemplateUpdate(TemplateProject templateProject, FeaturesProgressDialog progressDialog, List<FileItem> fileItems, String url, long progress, long soFarBytes, DownloadState currentStat) {
        if (currentStat == DownloadState.SUCCESS) {
            boolean result = templateProject.unZipFile();
            ThreadUtils.runOnUi(() -> {
                onTemplateDownloaded(result, templateProject, progressDialog, fileItems);
            });
        } else if (currentStat == DownloadState.FAIL) {
            Log.e("download failed", templateProject.getFileUrl());
            ThreadUtils.runOnUi(() -> {
                onTemplateDownloadFailed(templateProject, progressDialog);
            });
        } else {
            Log.e(url, progress + "--" + soFarBytes + "--" + currentStat);
        }
    }

    /**
     * Passes ifShow true, so the editor opens only if the dialog is still showing after the face
     * check.
     */
    private void onTemplateDownloaded(boolean result, TemplateProject templateProject, FeaturesProgressDialog progressDialog, List<FileItem> fileItems) {
        if (result) {
            templateProject.downloadState = DownloadState.SUCCESS;
            prepareTemplate(templateProject, progressDialog, fileItems, templateProject, true);
        } else {
            progressDialog.dismiss();
            new MessageDialog(this,
                    getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
            templateProject.downloadState = DownloadState.FAIL;
        }
    }

    private void onTemplateDownloadFailed(TemplateProject templateProject, FeaturesProgressDialog progressDialog) {
        new MessageDialog(this,
                getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
        templateProject.downloadState = DownloadState.FAIL;
        progressDialog.dismiss();
    }

    /**
     * Returns false on a missing template or layers after closing the dialog with a message.
     * Otherwise it collects every layer font other than "default" in any case; if any font has
     * download state 0 all collected fonts are downloaded before the face check, else the face
     * check runs at once. Returns whether no font download was needed.
     */
    private boolean prepareTemplate(TemplateProject templateProject, FeaturesProgressDialog progressDialog, List<FileItem> fileItems,
                                    TemplateProject finalTemplateProject, boolean ifShow) {
        List<String> fontNames = new ArrayList<>(5);
        final Template template = templateProject.getTemplate();
        if (template == null || template.templateLayers == null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            new MessageDialog(this,
                    getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
            return false;
        }
        boolean isFontDownloaded = true;
        for (int i = 0; i < template.templateLayers.size(); i++) {
            TemplateLayer tl = template.templateLayers.get(i);
            TemplateLayer.Extra extra = tl.extra;
            if (extra != null) {
                String fontName = extra.fontName;
                if (fontName != null && fontName.length() != 0 && !fontName.toLowerCase().equals("default")) {
                    fontNames.add(fontName);
                    // 添加了才需要检测是否下载了
                    int downloadState = FontManager.instance.getDownloadState(fontName);
                    if (downloadState == 0) {
                        isFontDownloaded = false;
                    }
                }
            }
        }

        // Cleared on the project object after the layers are read; the local template above keeps
        // what this method needs.
        templateProject.template = null;

        if (!isFontDownloaded) {
            FontManager.instance.downloadFonts(fontNames, fontNames.size(), new FontManager.FontDownloadCallback() {
                @Override
                public void onProgress(int count, int j, float progress) {
                    ThreadUtils.runOnUi(() -> {
                        // Font progress fills the upper half of the bar. For count 2, progressF is
                        // 0.25: j 2 with progress 0.5 gives 0.125 + 0.5 = 0.625, and j 1 with
                        // progress 0 gives 0.75; values over 1 are clamped.
                        float progressF = 1.0f / 2 / count;
                        Log.e("FeaturesActivity", "onUpdate All: " + count + ", " + j);
                        float s = progressF * (count - j) + progressF * progress + 0.5f;
                        if (s > 1f)
                            s = 1f;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.updateProgress(s);
                        }
                    });
                }

                @Override
                public void onComplete(boolean allSuccess) {
                    ThreadUtils.runOnUi(() -> {
                        if (allSuccess) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                // After fonts arrive the editor opens only if the dialog is still
                                // showing, so a closed dialog ends the flow.
                                FaceCheckHelper.checkFaces(feature, Boolean.FALSE, progressDialog, (success, dialog) -> {
                                    if (success) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                            openEditor(fileItems, finalTemplateProject);
                                        }
                                    } else {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        new MessageDialog(FeaturesActivity.this,
                                                getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
                                    }
                                });
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            new MessageDialog(FeaturesActivity.this,
                                    getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
                        }
                    });
                }
            });
        } else {
            FaceCheckHelper.checkFaces(feature, Boolean.FALSE, progressDialog, (success, dialog) -> {
                onFacesChecked(ifShow, fileItems, finalTemplateProject, success, dialog);
            });
        }
        return isFontDownloaded;
    }

    /**
     * ifShow false opens the editor whether or not the dialog is still up; ifShow true opens it
     * only while the dialog is showing. A failed face check always ends with a message.
     */
    private void onFacesChecked(boolean ifShow, List<FileItem> fileItems, TemplateProject finalTemplateProject, boolean success, Dialog dialog) {
        if (success) {
            if (!ifShow) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                openEditor(fileItems, finalTemplateProject);
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    openEditor(fileItems, finalTemplateProject);
                }
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            new MessageDialog(FeaturesActivity.this,
                    getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
        }
    }

    /**
     * Watercolor follows the exposure pattern: unzip first, then decide on the UI thread.
     */
    private void onWatercolorUpdate(Watercolor watercolor, List<FileItem> fileItems, LoadingDialog dialog, String url, long progress, long soFarBytes, DownloadState currentStat) {
        if (currentStat == DownloadState.SUCCESS) {
            boolean result = watercolor.unZipFile();
            ThreadUtils.runOnUi(() -> {
                onWatercolorDownloaded(result, watercolor, fileItems, dialog);
            });
        } else if (currentStat == DownloadState.FAIL) {
            Log.e("download failed", watercolor.getFileDir());
            ThreadUtils.runOnUi(() -> {
                onWatercolorDownloadFailed(watercolor, dialog);
            });
        } else {
            Log.e(url, progress + "--" + soFarBytes + "--" + currentStat);
        }
    }

    /**
     * Art model downloaded for a template feature; success continues to openTemplateProject.
     */
    private void onArtModelUpdate(ArtStyle artStyle, List<FileItem> fileItems, LoadingDialog dialog, String url, long progress, long soFarBytes, DownloadState currentStat) {
        if (currentStat == DownloadState.SUCCESS) {
            ThreadUtils.runOnUi(() -> {
                onArtStyleDownloaded(artStyle, fileItems, dialog);
            });
        } else if (currentStat == DownloadState.FAIL) {
            Log.e("download failed", artStyle.getModelUrl());
            ThreadUtils.runOnUi(() -> {
                onArtStyleDownloadFailed(artStyle, dialog);
            });
        } else {
            Log.e(url, progress + "--" + soFarBytes + "--" + currentStat);
        }
    }

    /**
     * Art model downloaded for the "art" feature; success opens the image editor with the style
     * applied instead of a template.
     */
    private void onArtStyleUpdate(ArtStyle artStyle, List<FileItem> fileItems, LoadingDialog dialog, String url, long progress, long soFarBytes, DownloadState currentStat) {
        if (currentStat == DownloadState.SUCCESS) {
            ThreadUtils.runOnUi(() -> {
                onArtStyleApplied(artStyle, fileItems, dialog);
            });
        } else if (currentStat == DownloadState.FAIL) {
            Log.e("download failed", artStyle.getModelUrl());
            ThreadUtils.runOnUi(() -> {
                onArtStyleDownloadFailedDialog(artStyle, dialog);
            });
        } else {
            Log.e(url, progress + "--" + soFarBytes + "--" + currentStat);
        }
    }

    /**
     * Filter image downloaded for a template feature; success continues to openTemplateProject.
     */
    private void onFilterModelUpdate(Filter filter, List<FileItem> fileItems, LoadingDialog dialog, String url, long progress, long soFarBytes, DownloadState currentStat) {
        if (currentStat == DownloadState.SUCCESS) {
            ThreadUtils.runOnUi(() -> {
                onFilterDownloaded(filter, fileItems, dialog);
            });
        } else if (currentStat == DownloadState.FAIL) {
            Log.e("download failed", filter.getImageUrl());
            ThreadUtils.runOnUi(() -> {
                onFilterDownloadFailed(filter, dialog);
            });
        } else {
            Log.e(url, progress + "--" + soFarBytes + "--" + currentStat);
        }
    }

    /**
     * Persists the filter state before reopening the template flow, which now finds the file and
     * takes the SUCCESS branch.
     */
    private void onFilterDownloaded(Filter filter, List<FileItem> fileItems, LoadingDialog dialog) {
        filter.downloadState = DownloadState.SUCCESS;

        ConfigManager.getInstance().updateFilterState(filter);

        openTemplateProject(fileItems);
        dialog.dismiss();
    }

    private void onFilterDownloadFailed(Filter filter, LoadingDialog dialog) {
        new MessageDialog(this,
                getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
        filter.downloadState = DownloadState.FAIL;
        dialog.dismiss();
    }

    private void onArtStyleDownloaded(ArtStyle artStyle, List<FileItem> fileItems, LoadingDialog dialog) {
        artStyle.downloadState = DownloadState.SUCCESS;
        openTemplateProject(fileItems);
        dialog.dismiss();
    }

    private void onArtStyleDownloadFailed(ArtStyle artStyle, LoadingDialog dialog) {
        new MessageDialog(this,
                getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
        artStyle.downloadState = DownloadState.FAIL;
        dialog.dismiss();
    }

    private void onArtStyleDownloadFailedDialog(ArtStyle artStyle, LoadingDialog dialog) {
        new MessageDialog(this,
                getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
        artStyle.downloadState = DownloadState.FAIL;
        dialog.dismiss();
    }

    private void onArtStyleApplied(ArtStyle artStyle, List<FileItem> fileItems, LoadingDialog dialog) {
        artStyle.downloadState = DownloadState.SUCCESS;
        openImageEditor(fileItems, true);
        dialog.dismiss();
    }

    /**
     * A failed unzip is treated like a failed download and resets the state to FAIL so the next
     * tap retries.
     */
    private void onWatercolorDownloaded(boolean result, Watercolor watercolor, List<FileItem> fileItems, LoadingDialog dialog) {
        if (result) {
            watercolor.downloadState = DownloadState.SUCCESS;
            openEditorDefault(fileItems);
        } else {
            new MessageDialog(this,
                    getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
            watercolor.downloadState = DownloadState.FAIL;
        }
        dialog.dismiss();
    }

    private void onWatercolorDownloadFailed(Watercolor watercolor, LoadingDialog dialog) {
        new MessageDialog(this,
                getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
        watercolor.downloadState = DownloadState.FAIL;
        dialog.dismiss();
    }

    /**
     * Same outcome handling as watercolor; the loading dialog closes in both cases.
     */
    private void onExposureDownloaded(boolean result, Exposure exposure, List<FileItem> fileItems, LoadingDialog dialog) {
        if (result) {
            exposure.downloadState = DownloadState.SUCCESS;
            openEditorDefault(fileItems);
        } else {
            new MessageDialog(this,
                    getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
            exposure.downloadState = DownloadState.FAIL;
        }
        dialog.dismiss();
    }

    private void onExposureDownloadFailed(Exposure exposure, LoadingDialog dialog) {
        new MessageDialog(this,
                getString(R.string.Something_went_wrong), getString(R.string.Got_it)).show();
        exposure.downloadState = DownloadState.FAIL;
        dialog.dismiss();
    }

    /**
     * EventBus delivers this on the main thread; only event type 1000 refreshes the VIP button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent baseEvent) {
        // vip状态变动
        if (baseEvent.getEventType() == 1000) {
            updateVipButton();
        }
    }

    /**
     * For request code 2000 with RESULT_OK, any access from BillingManager2 or the legacy flag
     * refreshes the VIP button, otherwise the feature guide is offered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2000) {
            if (BillingManager2.hasAnyAccess() || StatusData.getInstance().isLegacyEnabled()) {
                updateVipButton();
            } else {
                showFeatureGuide();
            }
        }
    }

    /**
     * The binding sets the content view before ButterKnife.bind so the four ImageViews resolve,
     * and the EventBus registration is paired with unregister in onDestroy. Without a "feature"
     * extra the title, previews and portrait tip are skipped.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeaturesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        bitmaps = new ArrayList<>();
        feature = (Feature) getIntent().getSerializableExtra("feature");
        if (feature != null) {
            featureName = feature.name;
            binding.tvTitle.setText(featureName);
            initPreviews();
            showPortraitTips();
        }

        // The renderer is installed before the placeholder texture task is queued to the surface's
        // GL thread.
        binding.surfaceView.setRenderer(textureListener);
        binding.surfaceView.queueGlEvent(this::initFaceTexture);

        // Rebuilds pickerCallback from the saved path so a camera result delivered after
        // recreation still reaches onCameraResult for the right file.
        if (savedInstanceState != null) {
            cameraFilePath = savedInstanceState.getString("cameraFilePath");
            if (cameraFilePath != null) {
                File cameraFile = new File(cameraFilePath);
                pickerCallback = result -> onCameraResult(cameraFile, result);
            }
        }

        FaceDetector.getInstance().setScale(1f);
    }

    /**
     * Stops the loop flags first so any pending updateFrame returns, queues texture deletion and
     * effect release to the GL thread before stopRendering, then releases the SurfaceTexture and
     * framebuffer and recycles the captured frames.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        stopped = true;
        animating = false;
        if (textureId != -1) {
            final int[] textures = {textureId};
            binding.surfaceView.queueGlEvent(() -> GLES20.glDeleteTextures(1, textures, 0));
        }
        binding.surfaceView.queueGlEvent(() -> {
            if (effectProcessor != null) {
                effectProcessor.release();
            }
        });
        binding.surfaceView.stopRendering();
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (glRenderer != null) {
            glRenderer.release();
        }
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null; onCreate only rebuilds the callback for a non-null path.
        outState.putString("cameraFilePath", cameraFilePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Once permissionHelper exists it takes every permission result; before that the default
        // handling applies.
        if (permissionHelper != null) {
            permissionHelper.handleResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Capture in onDrawFrame waits for a fresh update tick after the activity returns to the
        // foreground.
        pendingFrames = 0;
    }
}

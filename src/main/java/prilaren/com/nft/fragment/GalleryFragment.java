/*
 * Lets the user pick a source image from local albums, the camera, or downloadable demo pictures,
 * and then opens it for editing. Albums are loaded on a background thread, merged into an "All"
 * album sorted newest first, and shown in a horizontal album strip above a three-column image
 * grid. Every chosen image path goes through the same dispatch on toolboxIndex: special toolboxes
 * go to handleFilter, index 12 goes to handleExposure, and all others go straight to
 * toEditFromPath. handleFilter and handleExposure may first download and prepare an asset while a
 * dialog is shown. onCreateView must bind the views before onViewCreated reads the intent extras,
 * because setupRecyclerViews passes those extras to the grid adapter.
 */
package prilaren.com.nft.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import analytics.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.adapter.FileKindAdapter;
import prilaren.com.nft.adapter.GalleryItemAdapter;
import prilaren.com.nft.bean.Exposure;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.FileKind;
import prilaren.com.nft.bean.Filter;
import prilaren.com.nft.bean.PictureDemoFilterItem;
import prilaren.com.nft.bean.PictureDemoItem;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.databinding.FragmentGalleryBinding;
import prilaren.com.nft.dialog.GallerySortDialog;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.dialog.ProgressDialog;
import prilaren.com.nft.edit.DemoPictureChecker;
import prilaren.com.nft.edit.ToolboxNames;
import prilaren.com.nft.clickguard.ClickGuard;
import prilaren.com.nft.interactive.Interactive;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.PermissionHelper;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.utils.prefs.PrefsManager;

public class GalleryFragment extends BaseNewProjectFragment {

    /**
     * Request code for the capture intent; onActivityResult only handles a result when its code
     * matches this one.
     */
    private static int cameraRequestCode = 1000;
    /**
     * Set just before the capture intent starts and read back in onActivityResult; as a static
     * field it is shared by every instance of this fragment.
     */
    private static File cameraFile;

    /**
     * Read from the activity intent in onViewCreated (default 0). It picks how a chosen image is
     * handled: 8 shows the portrait hint and 12 routes to handleExposure.
     */
    private int toolboxIndex;
    /**
     * Index into the demo filter items in handleFilter; the default -1 makes that lookup throw, so
     * the image opens without a filter.
     */
    private int toolboxSubIndex;
    private boolean onlyShowAlbum;
    private boolean willShowCollage;

    /**
     * View binding inflated in onCreateView; its root is also the view that ButterKnife binds.
     */
    FragmentGalleryBinding binding;

    private GalleryItemAdapter itemAdapter;
    private PermissionHelper permissionHelper;
    /**
     * Handed unchanged to the grid adapter in setupRecyclerViews and may be null.
     */
    @Nullable
    private Interactive interactive;

    /**
     * Created on first use in showSortDialog and reused after that.
     */
    private GallerySortDialog sortDialog;
    private Unbinder unbinder;
    /**
     * Set by the host; every call through it is null-checked, so leaving it unset only disables
     * those callbacks.
     */
    private GalleryCallback galleryCallback;

    @BindView(R.id.rvFileKind)
    RecyclerView rvFileKind;
    @BindView(R.id.rvFileItem)
    RecyclerView rvFileItem;
    @BindView(R.id.rlFileKind)
    RelativeLayout rlFileKind;
    /**
     * After unbind this becomes null, and async callbacks such as refreshAlbum use that to detect
     * a destroyed view.
     */
    @BindView(R.id.tvAlbum)
    public TextView tvAlbum;
    @BindView(R.id.btnSort)
    View btnSort;
    @BindView(R.id.vFocusAlbum)
    View vFocusAlbum;

    @BindView(R.id.tvPortraitHint)
    TextView tvPortraitHint;

    /**
     * The "All" album at index 0 followed by fileKinds. sortFileKinds clears and refills this same
     * list and then notifies the adapter, instead of calling setKinds again.
     */
    private List<FileKind> kindsWithAll = new ArrayList<>();
    /**
     * Items from every album together, sorted newest first by loadFileKinds.
     */
    private List<FileItem> allFileItems = new ArrayList<>();
    /**
     * Albums as returned by DataManager; sortFileKinds reorders this list in place.
     */
    private List<FileKind> fileKinds = new ArrayList<>();
    private FileKindAdapter kindAdapter = new FileKindAdapter();

    /**
     * Last sort option the user chose (1 to 6), and 0 before any choice; showSortDialog passes it
     * so the dialog can show the current choice.
     */
    private int sortType = 0;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates through the fragment's own getLayoutInflater rather than the inflater
        // parameter. ButterKnife then binds the same root, so binding and the @BindView fields
        // point at the same views.
        binding = FragmentGalleryBinding.inflate(this.getLayoutInflater(), container, false);

        View v = binding.getRoot();
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    /**
     * Lets the host react to an album choice, to the fixed "template" item, and to the canvas
     * button or fixed "canvas" item.
     */
    public interface GalleryCallback {
        void onAlbumSelected(String album);

        void onTemplateClick();

        void onCanvasClick();
    }

    public void setGalleryCallback(GalleryCallback galleryCallback) {
        this.galleryCallback = galleryCallback;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is why later animation and load
        // callbacks check them for null.
        unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // permissionHelper exists only after clickCamera has run, so results that arrive before
        // then are ignored.
        if (permissionHelper != null) {
            permissionHelper.handleRequestResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Defaults are toolboxIndex 0, toolboxSubIndex -1, and false for both flags. These must be
        // read before setupRecyclerViews, which hands them to the grid adapter.
        toolboxIndex = getActivity().getIntent().getIntExtra("toolboxIndex", 0);
        toolboxSubIndex = getActivity().getIntent().getIntExtra("toolboxSubIndex", -1);
        onlyShowAlbum = getActivity().getIntent().getBooleanExtra("onlyShowAlbum", false);
        willShowCollage = getActivity().getIntent().getBooleanExtra("willShowCollage", false);

        setupRecyclerViews();

        if (toolboxIndex == 8) {
            tvPortraitHint.setVisibility(View.VISIBLE);
        } else {
            tvPortraitHint.setVisibility(View.GONE);
        }

        // The canvas button goes to the same host callback as the fixed "canvas" grid item.
        binding.canvasButton.setOnClickListener(this::onCanvasButtonClick);

    }

    private void onCanvasButtonClick(View view) {
        if (galleryCallback != null) {
            galleryCallback.onCanvasClick();
        }
    }

    private void clickBack() {
        if (getActivity() != null) {
            // Reports a cancelled result to the caller of the hosting activity before closing it.
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    /**
     * Creates the helper once with onCameraPermissionResult as its result handler. The request for
     * storage and camera permissions is then forwarded here through onRequestPermissionsResult.
     */
    private void clickCamera() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this,
                    this::onCameraPermissionResult);
        }

        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        permissionHelper.request(permissions);
    }

    /**
     * The album label's selected state records whether the album list is expanded, so each tap
     * flips between expanding and collapsing.
     */
    public void toggleAlbum() {
        if (tvAlbum == null) {
            return;
        }
        if (!tvAlbum.isSelected()) {
            animateAlbumList(true);
        } else {
            animateAlbumList(false);
        }
    }

    private void animateAlbumList(boolean show) {
        // The list opens to three quarters of the grid height. Multiplying before the integer
        // division keeps precision: a grid of 1201 px gives 3603 / 4 = 900 px.
        int height = rvFileItem.getHeight() * 3 / 4;
        if (show) {
            // Selected is set before the animation starts, so a tap during the animation already
            // collapses the list.
            tvAlbum.setSelected(true);
            ViewAnimUtils.expand(rlFileKind, 0, height, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The animation can finish after the fragment has detached; without a context
                    // no guide can be built.
                    if (GalleryFragment.this.getContext() == null) {
                        return;
                    }
                    // The flag defaults to true and is written false before the guide is built.
                    // The guide therefore appears on the first expansion only.
                    boolean show = PrefsManager.getInstance().getDefaultStore().getBoolean("isGuideReorderFolds", true);
                    if (show) {
                        PrefsManager.getInstance().getDefaultStore().putBoolean("isGuideReorderFolds", false);
                        // one-time guide pointing at the sort button
                        o.a.a.a guide = new o.a.a.a(GalleryFragment.this.getContext());
                        guide.i(true)
                                .r(() -> {
                                })
                                .f(GalleryFragment.this.btnSort, R.layout.dialog_guide_reorder_folds, new o.a.a.c.d_2(), new o.a.a.d.d_2())
                                .s();
                    }
                }
            });
        } else {
            tvAlbum.setSelected(false);
            // Collapses from the same computed height down to 0. If the grid size changed
            // meanwhile, the start height follows the current grid.
            ViewAnimUtils.collapse(rlFileKind, height, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The view may have been unbound by the time the collapse animation ends.
                    if (rlFileKind != null) {
                        rlFileKind.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    private void showSortDialog() {
        if (sortDialog == null) {
            sortDialog = new GallerySortDialog(getActivity());
        }
        prilaren.com.nft.analytics.EventTracker.logEvent("展开相册列表_点击排序");
        // The listener is set again on each show; it routes the chosen option to sortFileKinds.
        sortDialog.setSortListener(this::sortFileKinds);
        sortDialog.showWithSort(sortType);
    }

    /**
     * The duplicate-click guard runs before dispatch, so rapid repeated taps on any of these views
     * act only once. btnSort and ivSort both open the sort dialog.
     */
    @OnClick({R.id.ivBack, R.id.tvAlbum, R.id.ivCamera, R.id.btnSort, R.id.ivSort})
    void OnClick(View v) {
        int id = v.getId();
        if (ClickGuard.isDuplicateClick(v)) {
            return;
        }
        if (id == R.id.ivBack) {
            clickBack();
        } else if (id == R.id.tvAlbum) {
            toggleAlbum();
        } else if (id == R.id.ivCamera) {
            clickCamera();
        } else if (id == R.id.btnSort || id == R.id.ivSort) {
            showSortDialog();
        }
    }

    private void downloadDemoPicture(PictureDemoItem demoItem) {
        // The toolbox event is reported only when a toolbox index above 0 came in with the intent.
        if (toolboxIndex > 0) {
            prilaren.com.nft.analytics.EventTracker.reportEvent("首页工具箱", ToolboxNames.getName(toolboxIndex), "模板照片");
        }
        ProgressDialog progressDialog = new ProgressDialog(getContext(), getString(R.string.Downloading));
        progressDialog.show();
        // Downloads under the key demoItem.preview; the progress callback compares keys against
        // it. Cancelling only reports and dismisses the dialog; onPictureDemoDownloaded then sees
        // the dialog closed and opens nothing.
        DownloadManager.getInstance().download(demoItem.preview, demoItem.getImageUrl(), demoItem.getLocalPath(),
                (key, current, contentLength, state) -> onDemoDownloadProgress(progressDialog, demoItem, key, current, contentLength, state));
        progressDialog.setCancelListener(() -> {
            prilaren.com.nft.analytics.EventTracker.reportEvent("模板照片", "点击", "取消");
            progressDialog.dismiss();
        });
    }

    /**
     * The callback may arrive off the main thread, as the thread-name log shows. Success and
     * failure are posted to the main thread, while progress updates are applied where they arrive.
     */
    private void onDemoDownloadProgress(ProgressDialog progressDialog, PictureDemoItem demoItem, String key, long current, long contentLength, DownloadState state) {
        Log.e("GalleryFragment", "update: " + Thread.currentThread().getName());
        if (state == DownloadState.SUCCESS) {
            ThreadUtils.runOnMainThread(() -> onPictureDemoDownloaded(progressDialog, key, demoItem));
        } else if (state == DownloadState.FAIL) {
            ThreadUtils.runOnMainThread(() -> {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtils.showToast(R.string.Network_error_Please_try_again);
            });
        } else if (key.equals(demoItem.preview)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                float v = (float) current / contentLength;
                progressDialog.setProgress(v);
            }
        }
    }

    private void onPictureDemoDownloaded(ProgressDialog progressDialog, String key, PictureDemoItem demoItem) {
        // A dialog that is no longer showing means the user cancelled, so the finished download is
        // not opened.
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        progressDialog.dismiss();
        if (key.equals(demoItem.preview)) {
            // Same three-way dispatch as for gallery and camera images, applied to the downloaded
            // demo file.
            if (DemoPictureChecker.isSpecialToolbox(toolboxIndex)) {
                handleFilter(demoItem.getLocalPath());
            } else if (toolboxIndex == 12) {
                handleExposure(demoItem.getLocalPath());
            } else {
                toEditFromPath(demoItem.getLocalPath());
            }
        }

    }

    /**
     * The first configured exposure serves as the demo asset. A null entry or one already marked
     * SUCCESS opens the image at once; any other state starts a download into its zip path while a
     * progress dialog is shown.
     */
    private void handleExposure(String localImagePath) {
        Exposure demoExposure = ConfigManager.getInstance().getExposures().get(0);
        if (demoExposure == null) {
            toEditFromPath(localImagePath);
            return;
        }
        if (demoExposure.downloadState == DownloadState.SUCCESS) {
            toEditFromPath(localImagePath);
        } else {
            ProgressDialog progressDialog = new ProgressDialog(getContext(), getString(R.string.Downloading));
            progressDialog.show();
            DownloadManager.getInstance().download(demoExposure.name, demoExposure.getFileUrl(), demoExposure.getFileZipPath(),
                    (key, current, contentLength, state) -> onExposureDownloadProgress(demoExposure, progressDialog, localImagePath, key, current, contentLength, state));
            // ING is set right after the download starts, and the callbacks later replace it with
            // SUCCESS or FAIL.
            demoExposure.downloadState = DownloadState.ING;
        }
    }

    /**
     * On success the archive is unzipped on the callback thread. Only the boolean result is then
     * posted to the main thread for the UI work.
     */
    private void onExposureDownloadProgress(Exposure demoExposure, ProgressDialog progressDialog, String localImagePath, String key, long current, long contentLength, DownloadState state) {
        if (state == DownloadState.SUCCESS) {
            boolean success = demoExposure.unZipFile();
            ThreadUtils.runOnMainThread(() -> onExposureUnzipped(success, demoExposure, progressDialog, localImagePath));
        } else if (state == DownloadState.FAIL) {
            Log.e("download failed", demoExposure.getFileDir());
            ThreadUtils.runOnMainThread(() -> onExposureDownloadFailed(demoExposure, progressDialog));
        } else {
            // Progress for the exposure is only logged; the dialog bar is not updated here.
            Log.e(key, current + "--" + contentLength + "--" + state);

        }
    }

    /**
     * SUCCESS is recorded only when unzipping worked, so a failed unzip leaves the exposure
     * eligible for another download. The image opens only if the dialog is still showing, and the
     * dialog is dismissed in both outcomes.
     */
    private void onExposureUnzipped(boolean success, Exposure demoExposure, ProgressDialog progressDialog, String localImagePath) {
        if (success) {
            demoExposure.downloadState = DownloadState.SUCCESS;
            if (progressDialog != null && progressDialog.isShowing()) {
                toEditFromPath(localImagePath);
            }
        } else {
            if (getContext() != null) {
                new MessageDialog(getContext(), getString(R.string.Network_error_Please_try_again), getString(R.string.Got_it)).show();

            }
            demoExposure.downloadState = DownloadState.FAIL;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Marking FAIL means the next handleExposure call starts a new download. The message needs a
     * context, so it is skipped once the fragment has detached.
     */
    private void onExposureDownloadFailed(Exposure demoExposure, ProgressDialog progressDialog) {
        if (getContext() != null) {
            new MessageDialog(getContext(), getString(R.string.Network_error_Please_try_again), getString(R.string.Got_it)).show();
        }
        demoExposure.downloadState = DownloadState.FAIL;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Finds the demo filter for toolboxSubIndex; any exception in that lookup, such as an index of
     * -1 or past the end, opens the image unfiltered. A filter id with no matching filter also
     * opens it directly.
     */
    private void handleFilter(String localImagePath) {
        Feature.Params params;
        try {
            PictureDemoFilterItem item = DemoPictureChecker.instance.getDemoFilterItems().get(toolboxSubIndex);
            params = item.params;
        } catch (Exception e) {
            toEditFromPath(localImagePath);
            return;
        }
        Filter demoFilter = ConfigManager.getInstance().getFilterById(params.filterId);
        if (demoFilter == null) {
            toEditFromPath(localImagePath);
            return;
        }

        // SUCCESS opens at once and FAIL starts a download. Any other state, such as ING while a
        // download runs, only shows a "downloading" message and does not start a second download.
        if (demoFilter.downloadState == DownloadState.SUCCESS) {
            toEditFromPath(localImagePath);
        } else if (demoFilter.downloadState == DownloadState.FAIL) {
            LoadingDialog loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
            DownloadManager.getInstance().download(demoFilter.tag, demoFilter.getImageUrl(), demoFilter.getImagePath(),
                    (key, current, contentLength, state) -> {
                        onFilterDownloadProgress(demoFilter, loadingDialog, localImagePath, key, current, contentLength, state);
                    });
            // ING blocks repeat downloads until the callbacks set SUCCESS or FAIL.
            demoFilter.downloadState = DownloadState.ING;
        } else {
            new MessageDialog(getContext(), getString(R.string.Downloading), getString(R.string.Got_it)).show();
        }
    }

    /**
     * Success and failure are posted to the main thread; intermediate states are only logged.
     */
    private void onFilterDownloadProgress(Filter demoFilter, LoadingDialog loadingDialog, String localImagePath, String key, long current, long contentLength, DownloadState state) {
        if (state == DownloadState.SUCCESS) {
            ThreadUtils.runOnMainThread(() -> onFilterDownloadSuccess(demoFilter, loadingDialog, localImagePath));
        } else if (state == DownloadState.FAIL) {
            Log.e("download failed", demoFilter.getImageUrl());
            ThreadUtils.runOnMainThread(() -> onFilterDownloadFailed(demoFilter, loadingDialog));
        } else {
            Log.e(key, current + "--" + contentLength + "--" + state);
        }
    }

    private void onFilterDownloadSuccess(Filter demoFilter, LoadingDialog loadingDialog, String localImagePath) {
        demoFilter.downloadState = DownloadState.SUCCESS;
        // The new state is saved through ConfigManager as well as set on the object, so later
        // lookups by id see it as downloaded.
        ConfigManager.getInstance().updateFilterState(demoFilter);

        // If the loading dialog was already closed, the image is not opened and the dialog is not
        // dismissed again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            toEditFromPath(localImagePath);
            loadingDialog.dismiss();
        }

    }

    private void onFilterDownloadFailed(Filter demoFilter, LoadingDialog loadingDialog) {
        if (getContext() != null) {
            new MessageDialog(getContext(), getString(R.string.Network_error_Please_try_again), getString(R.string.Got_it)).show();
        }
        // FAIL is the state that makes handleFilter start a download again next time.
        demoFilter.downloadState = DownloadState.FAIL;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void setupRecyclerViews() {
        itemAdapter = new GalleryItemAdapter();
        // The toolbox values from the intent must already be set here, because the adapter
        // receives them only at this point.
        itemAdapter.setDemoParams(toolboxIndex, toolboxSubIndex, onlyShowAlbum, willShowCollage, interactive);

        rvFileItem.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvFileItem.setHasFixedSize(true);
        rvFileItem.setAdapter(itemAdapter);
        // A 60 dp bottom padding with clipping turned off lets grid items scroll through the
        // padded area.
        rvFileItem.setPadding(0, 0, 0, DensityUtils.dp(60.0F));
        rvFileItem.setClipToPadding(false);
        // Every grid tap goes to onItemClick with the item, its position and the full list.
        itemAdapter.setItemSelectListener((item, index, items, clickableType) -> onItemClick(item, index, items, clickableType));

        rvFileKind.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvFileKind.setHasFixedSize(true);
        rvFileKind.setAdapter(kindAdapter);
        kindAdapter.setOnKindSelectListener(kind -> onFileKindSelected(kind));

        // Album loading runs off the main thread; loadFileKinds posts refreshAlbum back to the
        // main thread when it is done.
        ThreadUtils.runInBackground(() -> loadFileKinds());
    }

    private void onItemClick(FileItem item, int index, List items, int clickableType) {
        // Resets the demo marker on the activity intent on every tap; only the PICTURE_DEMO case
        // sets it back to 1.
        getActivity().getIntent().putExtra("haveUseToolboxDemo", 0);

        prilaren.com.nft.analytics.EventTracker.reportEvent("首页", "新建项目", "选择图片");
        // Camera and collage items return early; the other cases end the switch with break. Each
        // case handles its item type on its own.
        switch (item.getType()) {
            case ICON_CAMERA:
                clickCamera();
                return;
            case ICON_PHOTO_COLLAGE:
                openPhotoCollage();
                return;
            case ICON_FREE_PHOTOS: {
                prilaren.com.nft.analytics.EventTracker.reportEvent("新建", "免费图片", "点击");
                DemoPictureChecker.TemplateListener templateListener = DemoPictureChecker.instance.templateListener;
                if (templateListener != null) {
                    templateListener.onFreePhotosClick();
                }
                break;
            }
            case ICON_CANVAS: {
                prilaren.com.nft.analytics.EventTracker.reportEvent("新建", "Canvas", "点击");
                DemoPictureChecker.TemplateListener templateListener = DemoPictureChecker.instance.templateListener;
                if (templateListener != null) {
                    templateListener.onCanvasClick();
                }
                break;
            }
            case PICTURE_DEMO:
                getActivity().getIntent().putExtra("haveUseToolboxDemo", 1);
                prilaren.com.nft.analytics.EventTracker.reportEvent("首页工具箱", ToolboxNames.getName(toolboxIndex), "模板照片");
                PictureDemoItem pictureDemoItem = (PictureDemoItem) item;
                if (DemoPictureChecker.instance.hasDemoPicture(pictureDemoItem)) { //已经有本地图片就跳转
                    // A demo picture already on disk goes through the same three-way dispatch as
                    // any other image path.
                    if (DemoPictureChecker.isSpecialToolbox(toolboxIndex)) {
                        handleFilter(item.getFilePath());
                    } else if (toolboxIndex == 12) {
                        handleExposure(item.getFilePath());
                    } else {
                        toEditFromPath(item.getFilePath());
                    }
                } else {
                    downloadDemoPicture(pictureDemoItem);
                }
                break;
            case FIXED_PICTURE:
                // Fixed items are told apart by file name; a fixed item named neither "template"
                // nor "canvas" does nothing.
                if ("template".equals(item.getFileName())) {
                    if (galleryCallback != null) {
                        galleryCallback.onTemplateClick();
                    }
                    EventTracker.trackEditorImportPageTemplateClick();
                } else if ("canvas".equals(item.getFileName())) {
                    if (galleryCallback != null) {
                        galleryCallback.onCanvasClick();
                    }
                    EventTracker.trackEditorImportPageCanvasClick();
                }
                break;
            default:
                // Ordinary gallery images use the toolbox dispatch with their own file path.
                if (DemoPictureChecker.isSpecialToolbox(toolboxIndex)) {
                    handleFilter(item.getFilePath());
                } else if (toolboxIndex == 12) {
                    handleExposure(item.getFilePath());
                } else {
                    toEditFromPath(item.getFilePath());
                }
                break;
        }
    }

    private void onCameraPermissionResult(boolean granted) {
        if (!granted) {
            // On denial, a message is shown through the helper and no intent is started.
            permissionHelper.showMessage(R.string.no_camera_permission_tip);
        } else {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                // Creates the ".camera" folder under the storage root if it is missing. Each
                // capture writes to the same TempPhoto.jpg there.
                String dir = StoragePaths.getInstance().getRootDir() + ".camera";
                if (!new File(dir).exists()) {
                    new File(dir).mkdirs();
                }
                cameraFile = FileUtils.createFile(dir + "/TempPhoto.jpg");
                cameraFile.setWritable(true);

                // The camera app writes through a content URI, not a raw file path. The authority
                // is built from the package name plus ".fileprovider" and must match a
                // FileProvider declared by the app.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(App.appContext,
                        App.appContext.getApplicationInfo().packageName + ".fileprovider",
                        cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                startActivityForResult(intent, cameraRequestCode);
            } catch (SecurityException e) {
                permissionHelper.showMessage(R.string.no_camera_permission_tip);
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The host hears the album name first, then the grid switches to that album's items and the
     * album list collapses.
     */
    private void onFileKindSelected(FileKind kind) {
        if (galleryCallback != null) {
            galleryCallback.onAlbumSelected(kind.getKindName());
        }
        itemAdapter.setItems(kind.getFileItems());
        animateAlbumList(false);
    }

    private void openPhotoCollage() {
    }

    /**
     * Runs on a background thread and builds fresh lists before the main thread reads them in
     * refreshAlbum. Every item from every album is gathered into allFileItems for the "All" album.
     */
    private void loadFileKinds() {
        allFileItems = new ArrayList<>();
        kindsWithAll = new ArrayList<>();
        fileKinds = DataManager.getInstance().loadAllFileKinds();
        for (FileKind kind : fileKinds) {
            allFileItems.addAll(kind.getFileItems());
        }

        // newest first
        Collections.sort(allFileItems, (o1, o2) -> {
            try {
                // Undated items go last and two undated items compare equal. For example, dates 5,
                // null and 9 sort to 9, 5, null; dated items are compared newest first.
                if (o1.getDate() == null || o2.getDate() == null) {
                    return o1.getDate() == null ? (o2.getDate() == null ? 0 : 1) : -1;
                }
                return o2.getDate().compareTo(o1.getDate());
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        });

        // The "All" album is always placed at index 0, and refreshAlbum relies on that to fill the
        // grid first.
        FileKind kindAll = new FileKind(App.appContext.getString(R.string.All), allFileItems);
        kindsWithAll.add(kindAll);
        kindsWithAll.addAll(fileKinds);
        if (kindsWithAll.size() > 0) {
            ThreadUtils.runOnMainThread(this::refreshAlbum);
        }
    }

    private void refreshAlbum() {
        // A null label means the view was destroyed before loading finished, so the adapters are
        // not touched.
        if (tvAlbum == null) {
            return;
        }
        kindAdapter.setKinds(kindsWithAll);
        // The grid starts out showing the "All" album.
        itemAdapter.setItems(kindsWithAll.get(0).getFileItems());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other non-OK result is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == cameraRequestCode) {
            // The image is processed only if cameraFile was set, and only then is the camera event
            // reported after the dispatch.
            if (cameraFile != null) {
                if (DemoPictureChecker.isSpecialToolbox(toolboxIndex)) {
                    handleFilter(cameraFile.getAbsolutePath());
                } else if (toolboxIndex == 12) {
                    handleExposure(cameraFile.getAbsolutePath());
                } else {
                    toEditFromPath(cameraFile.getAbsolutePath());
                }
                prilaren.com.nft.analytics.EventTracker.reportEvent("首页", "新建项目", "选择相机");
            }
        }
    }

    private void sortFileKinds(int newType) {
        // Option 0 leaves both the order and sortType unchanged.
        if (newType == 0) return;
        sortType = newType;

        // Options 1 to 3 sort by name, dateModified and size ascending, and 4 to 6 sort by the
        // same keys descending. Any other value stores sortType but keeps the current order.
        switch (newType) {
            case 1:
                Collections.sort(fileKinds, (o1, o2) -> {
                    try {
                        return o1.getKindName().compareTo(o2.getKindName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                });
                break;
            case 2:
                Collections.sort(fileKinds, (o1, o2) -> {
                    try {
                        // A negative difference puts o1 first: dateModified 40 and 100 give -60,
                        // so the kind modified at 40 comes first.
                        return (int) (o1.dateModified - o2.dateModified);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                });
                break;
            case 3:
                Collections.sort(fileKinds, (o1, o2) -> {
                    try {
                        return o1.getSize() - o2.getSize();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                });
                break;

            case 4:
                Collections.sort(fileKinds, (o1, o2) -> {
                    try {
                        return o2.getKindName().compareTo(o1.getKindName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                });
                break;
            case 5:
                Collections.sort(fileKinds, (o1, o2) -> {
                    try {
                        return (int) (o2.dateModified - o1.dateModified);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                });
                break;
            case 6:
                Collections.sort(fileKinds, (o1, o2) -> {
                    try {
                        return o2.getSize() - o1.getSize();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                });
                break;
        }

        // The selected kind is saved before the list is rebuilt so the same object can be selected
        // again at its new position.
        FileKind selectedKind = kindAdapter.getSelectedKind();
        // A fresh "All" album wraps the same allFileItems and stays first whatever order the
        // albums take.
        FileKind kindAll = new FileKind(getString(R.string.All), allFileItems);
        kindsWithAll.clear();
        kindsWithAll.add(kindAll);
        kindsWithAll.addAll(fileKinds);
        // The adapter is notified in place because kindsWithAll was cleared and refilled rather
        // than replaced.
        kindAdapter.notifyDataSetChanged();
        kindAdapter.selectKind(selectedKind);
    }
}

/*
 * Shows the saved projects in a three-column staggered grid and starts new projects from the
 * camera or from photos. onCreateView inflates the layout, binds views and clicks through
 * ButterKnife, then builds the list. onResume reloads projects from DataManager, most recently
 * edited first, and shows or hides the empty-state view. Camera and photo clicks go through a
 * PermissionHelper, whose result is forwarded from onRequestPermissionsResult. A granted camera
 * request captures into a temporary file that onActivityResult turns into a new project, while
 * public methods let the host drive the adapter's selection mode, batch delete and batch save.
 */
package prilaren.com.nft.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.MainActivity;
import prilaren.com.nft.activity.NewProjectActivity;
import prilaren.com.nft.adapter.ProjectListAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.databinding.FragmentProjectsBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.edit.ProjectLoader;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.PermissionHelper;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ProjectsFragment extends Fragment {

    FragmentProjectsBinding binding;
    private Unbinder unbinder;
    @BindView(R.id.rvProjects)
    RecyclerView rvProjects;
    @BindView(R.id.tabNoProject)
    View tabNoProject;
    private ProjectListAdapter adapter;
    private PermissionHelper permissionRequester;
    /**
     * Request code that onActivityResult matches to recognise the result of the camera capture.
     */
    private static int requestCodeCamera = 1000;
    /**
     * Static, so within the process the capture file outlives this fragment instance.
     * onActivityResult can still read it if the fragment was recreated while the camera app was in
     * front. It stays null until the first capture is started.
     */
    private static File cameraFile;

    private void setupList() {
        adapter = new ProjectListAdapter(getActivity());
        // Three columns scrolling vertically; staggered rows let items of different heights pack
        // unevenly.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL);
        rvProjects.setLayoutManager(layoutManager);
        // Top padding of 44dp and bottom padding of 80dp, with clipping turned off, let items
        // scroll through the padded areas instead of being cut at the padding edge.
        rvProjects.setPadding(0, DensityUtils.dp2px(44), 0, DensityUtils.dp2px(80));
        rvProjects.setClipToPadding(false);
        rvProjects.setAdapter(adapter);
        adapter.setListener(new ProjectListAdapter.ProjectActionListener() {
            @Override
            public void onProjectDuplicated(Project project) {
                // Scrolls to the top, where the reload's descending sort by edit time places the
                // most recently edited project.
                rvProjects.scrollToPosition(0);
                reloadProjects();
            }

            @Override
            public void onProjectDeleted(Project project) {
                // Only the empty-state view is refreshed here; the list itself is not reloaded.
                updateEmptyView();
            }

            @Override
            public void onProjectEdit(Project project) {
                openProject(project);
                EventTracker.reportEvent("首页", "历史项目", "编辑");
            }

            @Override
            public void onSelectionChanged(@NonNull List<Project> selectedList) {
                // Selection changes reach the host only when it is a MainActivity; any other host
                // never hears of them.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onSelectionChanged(selectedList);
                }
            }
        });
        rvProjects.setNestedScrollingEnabled(false);
        rvProjects.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        setupEvents();
    }

    private void setupEvents() {

    }

    private void handleCameraPermission(boolean granted){
        // A denied request shows a tip and launches nothing.
        if(!granted){
            permissionRequester.showDeniedTip(R.string.no_camera_permission_tip);
        } else {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                String path = StoragePaths.getInstance().getRootDir();
                // The photo always goes to TempPhoto.jpg inside a .camera directory built from the
                // storage root, so every capture reuses the same path. mkdirs first creates any
                // directories that are missing.
                path += ".camera";
                if(!new File(path).exists()){
                    new File(path).mkdirs();
                }
                path += "/TempPhoto.jpg";
                cameraFile = FileUtils.createFile(path);
                cameraFile.setWritable(true);
                //授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //拍照后图片的uri
                Uri uri = FileProvider.getUriForFile(App.appContext, App.appContext.getApplicationInfo().packageName+".fileprovider", cameraFile);
                // The content URI comes from FileProvider under the authority packageName +
                // ".fileprovider", which must match a provider the app declares. The camera app
                // writes the photo through this URI, passed as EXTRA_OUTPUT.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, requestCodeCamera);
            } catch (SecurityException e) {
                permissionRequester.showDeniedTip(R.string.no_camera_permission_tip);
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private void handlePhotosPermission(boolean granted){
        if(!granted){
            permissionRequester.showDeniedTip(R.string.no_photos_permission_tip);
        } else {
            createNewProject();
        }
    }

    private void openProject(Project project){
        // The dialog is shown before the resource check starts and is dismissed in the callback
        // only while the fragment is still added.
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        ProjectLoader.instance.checkResources(project, new ProjectLoader.OpenCallback() {
            @Override
            public void onComplete(boolean success) {
                // The open callback may arrive off the main thread, so dismissing the dialog and
                // starting the activity are posted back to it. A screen left meanwhile took the
                // dialog's window with it, and a detached fragment has nothing to start from.
                ThreadUtils.runOnUiThread(() -> {
                    if (!isAdded()) {
                        return;
                    }
                    loadingDialog.dismiss();

                    if(success){
                        Intent intent = new Intent(getContext(), EditActivity.class);
                        intent.putExtra("projectId", project.id);
                        intent.putExtra("analysisCategory", "工程文件");
                        startActivity(intent);
                        EventTracker.reportEvent("工程文件","进入编辑页","");
                    }else {
                        ToastUtils.show(R.string.network_error);
                    }
                });
            }
        });
    }

    private void createNewProject(){
        Intent intent = new Intent(getContext(), NewProjectActivity.class);
        startActivity(intent);
        EventTracker.reportEvent("首页", "新建项目", "点击新建项目");
    }

    @OnClick(R.id.tvGo)
    void clickGo(){
        // Acts only when the host is a MainActivity, which is then asked to show its first page.
        if(getActivity()!=null && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.showFirstPage();
        }
    }

    @OnClick(R.id.tvCamera)
    void clickCamera(){
        // Each click makes a new helper and replaces any earlier one, so
        // onRequestPermissionsResult forwards results only to the latest request. The camera path
        // asks for the storage and camera permissions together and gets back a single granted
        // flag.
        permissionRequester = new PermissionHelper(this, granted -> {
            handleCameraPermission(granted);
        });
        permissionRequester.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA});
    }

    @OnClick(R.id.tvPhotos)
    void clickPhotos(){
        permissionRequester = new PermissionHelper(this, granted -> {
            handlePhotosPermission(granted);
        });
        // Photos need only the two storage permissions; once they are granted, the new-project
        // screen opens.
        permissionRequester.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * Leaves the adapter's selection mode; does nothing before the list has been built.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.exitSelectMode();
        }
    }

    /**
     * Passes the callback to the adapter's batch delete dialog. Without an adapter it reports
     * false at once, so the caller still gets an answer.
     */
    public void checkHasProjects(ResultCallback<Boolean> callback) {
        if (adapter != null) {
            adapter.showBatchDeleteDialog(callback);
        } else {
            callback.accept(false);
        }
    }

    /**
     * True only while an adapter exists and is in selection mode.
     */
    public boolean hasItems() {
        return adapter != null && adapter.isSelectMode();
    }

    /**
     * Same pattern as checkHasProjects, but for the adapter's batch save; false is reported at
     * once when no adapter exists yet.
     */
    public void checkSelection(ResultCallback<Boolean> callback) {
        if (adapter != null) {
            adapter.batchSave(callback);
        } else {
            callback.accept(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK returns here, so nothing is opened.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        // Also needs cameraFile to be set, and only handleCameraPermission sets it.
        if(requestCode == requestCodeCamera && cameraFile!=null){
            String path = cameraFile.getAbsolutePath();
            openProjectByPath(path);
            EventTracker.reportEvent("首页", "新建项目", "选择相机");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTemplateWithRefresh(BaseEvent event) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the bus holds this fragment for
        // its whole lifetime rather than for each view it creates.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentProjectsBinding.inflate(getLayoutInflater(), container, false);
        RelativeLayout view = binding.getRoot();
        // ButterKnife.bind sets rvProjects and tabNoProject and wires the three click handlers, so
        // it must run before setupList uses rvProjects.
        unbinder = ButterKnife.bind(this, view);
        setupList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and their listeners. The next onCreateView binds them again
        // before they are used.
        unbinder.unbind();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A result that arrives before any button was clicked has no helper and is dropped.
        if(permissionRequester != null){
            permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so changes to the stored projects show up when the
        // fragment returns to the front.
        reloadProjects();
    }

    public void exitSelectionMode() {
        if (adapter != null) {
            // Calls the adapter's toggleSelectAll; nothing happens before the list is built.
            adapter.toggleSelectAll();
        }
    }

    /**
     * Creates a new image project from the file at path and opens it in the editor directly,
     * without the resource check and loading dialog that openProject uses.
     */
    protected void openProjectByPath(String path) {
        DataManager manager = DataManager.getInstance();
        Project project = manager.newImageProject(path);
        Intent intent = new Intent(getContext(), EditActivity.class);
        intent.putExtra("projectId", project.id);
        startActivity(intent);
    }

    public void updateEmptyView(){
        // Skipped while no view is bound. A null or empty project list shows the placeholder.
        // Otherwise the placeholder is made invisible and still keeps its layout space.
        if(tabNoProject != null){
            List<Project> projectList = DataManager.getInstance().getProjectList();
            if(projectList != null && projectList.size()>0){
                tabNoProject.setVisibility(View.INVISIBLE);
            }else {
                tabNoProject.setVisibility(View.VISIBLE);
            }
        }
    }

    public void reloadProjects() {
        if (adapter != null) {
            List<Project> projects = DataManager.getInstance().getProjectList();
            // Sorts in place by editTime, newest first: projects edited at 300, 100 and 200 end up
            // ordered 300, 200, 100.
            Collections.sort(projects, (o1, o2) -> Long.compare(o2.editTime, o1.editTime));
            adapter.setProjects(projects);
        }
        // Runs even without an adapter, so the placeholder still reflects the stored list.
        updateEmptyView();
    }

}

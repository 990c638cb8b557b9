/*
 * Fills a RecyclerView with project thumbnails and carries out each project's row actions: rename,
 * edit, save to the gallery, duplicate, share and delete. It also has a select mode for saving or
 * deleting several projects at once. ViewHolder.bind sizes and loads each row and sets its click
 * handlers, which open the per-row ActionSheet, toggle selection or pass the project to
 * ProjectActionListener. The adapter and its holders share the projects list, selectedProjects and
 * selectMode. File work runs through ThreadUtils.runOnIo, and the dialogs, toasts and list updates
 * that follow are posted back with ThreadUtils.runOnMain.
 */
package prilaren.com.nft.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.dialog.widget.ActionSheet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.dialog.EditDialog;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ShareHelper;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;

/**
 * 工程列表适配器
 */

public class ProjectListAdapter extends RecyclerView.Adapter {

    /**
     * 工程列表
     */
    private List<Project> projects;

    /**
     * 外界事件监听
     */
    private ProjectActionListener listener;

    /**
     * 是否处于选择模式
     */
    private boolean selectMode;

    /**
     * 已选择的工程
     */
    private List<Project> selectedProjects = new ArrayList<>();

    /**
     * 上下文
     */
    private Activity activity;

    /**
     * The activity supplies the strings, dialogs, Glide requests and VipActivity launches used
     * throughout the adapter.
     */
    public ProjectListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 删除工程
     */
    private void removeProject(Project project, ActionSheet actionSheet,
                               AdapterView<?> adapterView,
                               View view, int pos, long id) {
        // Matches by identity (==), not equals, and removes only the first match, notifying just
        // that position so only that row is removed. If the project is not in the list, only the
        // delete, dismiss and listener steps below run.
        for (int i = 0; i < projects.size(); i++) {
            if (project == projects.get(i)) {
                projects.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
        // Here deleteProject runs inside the ActionSheet click callback, whereas the batch path in
        // deleteSelectedProjects runs it on the IO thread.
        project.deleteProject();
        actionSheet.dismiss();

        if (listener != null) {
            listener.onProjectDeleted(project);
        }
    }

    /**
     * 导出图片
     */
    private void exportImage(Project project, LoadingDialog loadingDialog) {
        // Runs on the IO thread, posted by saveProjectImage. It picks png or jpg through
        // getImageFormat and writes into the DCIM directory under a name built from
        // System.nanoTime(), such as dcimDir + "123456789.png".
        String path = project.getImagePath();
        String format = getImageFormat(path);
        String dcimDir = StoragePaths.getInstance().getDcimDir();
        String saveFullPath = dcimDir + System.nanoTime() + "." + format;
        saveBitmapToFile(format, path, saveFullPath);
        // The dialog and toast are touched only in this main-thread callback, after the file has
        // been written.
        ThreadUtils.runOnMain(() -> showSavedToast(loadingDialog, format));
    }

    /**
     * 分享图片
     */
    private void shareImage(Project project, LoadingDialog loadingDialog) {
        // Runs on the IO thread. The loading dialog is dismissed through the runnable handed
        // to ShareHelper, or on main when a Throwable is caught here.
        try {
            new ShareHelper(activity)
                    .shareImage(project.getImagePath(), true,
                            false, null, null, new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
        } catch (Throwable e) {
            // Any Throwable is caught, errors included, so the loading dialog is still dismissed
            // on the main thread when sharing fails before ShareHelper can close it.
            e.printStackTrace();
            ThreadUtils.runOnMain(() -> {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * 导出选择的工程图片
     */
    private void saveSelectedImages(LoadingDialog loadingDialog,
                                    ResultCallback<Boolean> callback) {
        // Runs on the IO thread, posted by batchSave, so at most 15 projects reach this loop. Each
        // project gets its own format decision and nanoTime name, so one batch can write both png
        // and jpg files.
        for (final Project project : selectedProjects) {
            String path = project.getImagePath();
            String format = getImageFormat(path);
            String dcimDir = StoragePaths.getInstance().getDcimDir();
            String saveFullPath = dcimDir + System.nanoTime() + "." + format;
            saveBitmapToFile(format, path, saveFullPath);
        }

        // One main-thread callback follows all the writes; it closes the dialog, shows the toast
        // and reports success.
        ThreadUtils.runOnMain(() -> onBatchSaveDone(loadingDialog, callback));
    }

    private void showDeleteDialog(Project project) {
        // The sheet has only one action, so any item click in it confirms the deletion;
        // removeProject does not look at pos.
        String[] actions = new String[]{activity.getString(R.string.Delete)};
        final ActionSheet actionSheet = new ActionSheet(activity, actions, null);
        // Each sheet item starts six of its own heights below its place (y from 6.0 to 0.0,
        // relative to self) and slides up, slowing down, over 350 ms.
        TranslateAnimation trans_y = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                6.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        trans_y.setInterpolator(new DecelerateInterpolator());
        trans_y.setDuration(350);
        trans_y.setStartOffset(0);

        // The 0.12 delay is a fraction of the 350 ms duration, so each item starts about 42 ms
        // after the one before it.
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(trans_y, 0.12f);
        layoutAnimationController.setInterpolator(new DecelerateInterpolator());
        actionSheet.layoutAnimation(layoutAnimationController);

        actionSheet
                .title(activity.getString(R.string.sure_delete_project))
                .cancelText(activity.getString(R.string.cancel))
                .show();
        actionSheet.setOnItemClick((adapterView, view, pos,
                       id) -> removeProject(project, actionSheet, adapterView, view, pos, id));

        // Reported when the sheet opens, not when the deletion is confirmed.
        EventTracker.reportEvent("首页", "历史项目", "删除");
    }

    private void duplicateProject(Project project) {
        Project clonedProject = project.duplicateProject();
        // duplicateProject can return null, and then the listener hears nothing. The event below
        // is reported either way.
        if (clonedProject != null && listener != null) {
            listener.onProjectDuplicated(clonedProject);
        }
        EventTracker.reportEvent("工程文件", "更多", "复制");
    }

    private void editProject(Project project) {
        if (listener != null) {
            listener.onProjectEdit(project);
        }
        EventTracker.reportEvent("首页", "历史项目", "编辑");
    }

    private void handleMenuAction(Project project, int pos) {
        // pos follows the order of the actions array in showItemMenu: 0 Rename, 1 Edit, 2 Save, 3
        // Duplicate, 4 Share, 5 Delete. Any other position does nothing, so reordering that menu
        // means reordering these cases too.
        switch (pos) {
            case 0:
                // 重命名工程
                renameProject(project);
                break;
            case 1:
                // 编辑工程
                editProject(project);
                break;
            case 2:
                // 保存工程图片
                saveProjectImage(project);
                break;
            case 3:
                // 复制工程
                duplicateProject(project);
                break;
            case 4:
                // 分享工程
                shareProject(project);
                break;
            case 5:
                // 删除工程
                showDeleteDialog(project);
                break;
        }
    }

    private void renameProject(Project project) {
        EditDialog renameDialog = new EditDialog(activity);
        renameDialog.setTitle(activity.getString(R.string.Rename));
        renameDialog.setHint(activity.getString(R.string.Please_enter_a_name));
        renameDialog.setText(project.name);
        renameDialog.setCancelText(activity.getString(R.string.cancel));
        renameDialog.setConfirmText(activity.getString(R.string.Confirm));
        renameDialog.setOnConfirmListener(new EditDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String inputText, @Nullable String inputPrompt) {
                // The listener applies inputText as received, with no checks of its own. It finds
                // the row by identity to refresh it, then saves the project info after the dialog
                // is dismissed.
                project.name = inputText;
                for (int j = 0; j < projects.size(); j++) {
                    if (project == projects.get(j)) {
                        notifyItemChanged(j);
                        break;
                    }
                }
                renameDialog.dismiss();
                project.saveProjectInfo();
                EventTracker.reportEvent("工程文件", "更多", "命名确定");
            }

        });
        renameDialog.show();
        // Reported when the dialog opens; the confirm handler reports its own event.
        EventTracker.reportEvent("工程文件", "更多", "命名");
    }

    /**
     * 保存工程图片
     */
    private void saveProjectImage(Project project) {
        // When EditActivity.checkProjectLayers returns true, the VIP screen opens and nothing is
        // exported. Otherwise the loading dialog stays up until exportImage posts its toast.
        boolean preview = EditActivity.checkProjectLayers(project);
        if (preview) {
            VipActivity.startVip(activity, false);
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        ThreadUtils.runOnIo(() -> exportImage(project, loadingDialog));
    }

    /**
     * 分享工程
     */
    private void shareProject(Project project) {
        boolean preview = EditActivity.checkProjectLayers(project);
        // Same gate as in saveProjectImage: a true result opens the VIP screen and nothing is
        // shared.
        if (preview) {
            VipActivity.startVip(activity, false);
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        ThreadUtils.runOnIo(() -> shareImage(project, loadingDialog));

        EventTracker.reportEvent("首页", "历史项目", "分享");
    }

    private void saveBitmapToFile(String format, String srcFilePath, String saveFullPath) {
        // For png, saveAsPng works from the source path. For jpg, the image is decoded with
        // CanvasSize.MAX_SIZE as its limit and drawn over a white canvas of the same size, so
        // transparent pixels come out white, since JPEG keeps no alpha.
        if (format.equals("png")) {
            BitmapUtils.saveAsPng(activity, srcFilePath, saveFullPath);
        } else {
            Bitmap bitmap = BitmapUtils.loadBitmap(srcFilePath, CanvasSize.MAX_SIZE);
            try {
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        bitmap.getConfig());
                Canvas canvas = new Canvas(output);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                BitmapUtils.recycle(bitmap);
                bitmap = output;
            } catch (OutOfMemoryError e) {
                Logger.error("ProjectListAdapter", "saveImage: ", e);
            }
            // bitmap is now either the white composite or the original, and it is recycled once
            // written.
            BitmapUtils.saveAsJpg(activity, bitmap, saveFullPath);
            BitmapUtils.recycle(bitmap);
        }
    }

    public static String getImageFormat(String path) {
        boolean hasPng;
        // Returns only "png" or "jpg". saveBitmapToFile branches on the exact string "png", so the
        // two methods must stay in step. For example, a setting of 1 gives png, and a setting of 0
        // gives jpg for an image without alpha.
        int outputFormat = StatusData.getInstance().getOutputFormat();
        // 0：按图片是否含透明度决定，2：jpg，其它：png
        if (outputFormat == 0) {
            hasPng = BitmapUtils.hasAlpha(path);
        } else {
            hasPng = outputFormat != 2;
        }
        String format;
        if (hasPng) {
            format = "png";
        } else {
            format = "jpg";
        }
        return format;
    }

    private void confirmBatchDelete(ActionSheet actionSheet, ResultCallback<Boolean> callback,
                                    AdapterView<?> adapterView, View view, int pos, long id) {
        // Which item was tapped does not matter; the deletion moves to the IO thread, and the
        // sheet stays open until onBatchDeleteDone dismisses it.
        ThreadUtils.runOnIo(() -> deleteSelectedProjects(actionSheet, callback));
    }

    private void showSavedToast(LoadingDialog loadingDialog, String format) {
        loadingDialog.dismiss();
        // The format is wrapped in parentheses, for example "(png)", and inserted into the
        // Successfully_Saved text.
        String nageName = "(" + format + ")";
        ToastUtils.showText(activity.getString(R.string.Successfully_Saved, nageName));
    }

    private void onBatchSaveDone(LoadingDialog loadingDialog, ResultCallback<Boolean> callback) {
        loadingDialog.dismiss();
        // An empty suffix is used, because one batch can hold both formats.
        ToastUtils.showText(activity.getString(R.string.Successfully_Saved, ""));
        // The callback is called without a null check, so batchSave needs a non-null callback.
        callback.accept(true);

        EventTracker.reportEvent("工程文件", "批量删除", "保存成功");
    }

    private void onBatchDeleteDone(ActionSheet actionSheet, ResultCallback<Boolean> callback) {
        // Runs on the main thread after the files are deleted. removeAll matches with
        // Project.equals, then the whole list is refreshed, and only then is the sheet dismissed.
        projects.removeAll(selectedProjects);
        notifyDataSetChanged();
        actionSheet.dismiss();
        if (callback != null) {
            callback.accept(true);
        }
    }

    private void deleteSelectedProjects(ActionSheet actionSheet,
                                        ResultCallback<Boolean> callback) {
        // Only the files are deleted here; the in-memory lists change later, in onBatchDeleteDone
        // on the main thread.
        for (int i = selectedProjects.size() - 1; i >= 0; i--) {
            Project project = selectedProjects.get(i);
            project.deleteProject();
        }
        ThreadUtils.runOnMain(() -> onBatchDeleteDone(actionSheet, callback));

        EventTracker.reportEvent("工程文件", "批量删除", "删除确定");
    }

    public void batchSave(ResultCallback<Boolean> callback) {
        // A selection of 16 or more is refused as a whole with a toast, before any VIP check; 15
        // goes ahead.
        if (selectedProjects.size() > 15) {
            ToastUtils.showRes(R.string.Save_up_to_photos);
            EventTracker.reportEvent("工程文件", "批量删除", "保存上限提示");
            return;
        }

        for (Project project : selectedProjects) {
            // A single project that checkProjectLayers flags sends the whole batch to the VIP
            // screen, and no project is saved.
            if (EditActivity.checkProjectLayers(project)) {
                VipActivity.startVip(activity, false);
                return;
            }
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        ThreadUtils.runOnIo(() -> saveSelectedImages(loadingDialog, callback));

        EventTracker.reportEvent("工程文件", "批量删除", "保存");
    }

    public void toggleSelectAll() {
        // Always enters select mode. The check compares counts only. With 5 projects and 5
        // selected, the selection is cleared; with 3 selected, it is replaced by all 5. While
        // projects is null, the selection ends up empty.
        selectMode = true;
        if (projects != null && selectedProjects.size() == projects.size()) {
            selectedProjects.clear();
            EventTracker.reportEvent("首页", "历史项目", "取消全选");
        } else {
            selectedProjects.clear();
            if (projects != null) {
                selectedProjects.addAll(projects);
            }
            EventTracker.reportEvent("首页", "历史项目", "全选");
        }
        notifyDataSetChanged();
        if (listener != null) {
            // The listener receives the live selectedProjects list, which later taps keep
            // changing.
            listener.onSelectionChanged(selectedProjects);
        }
    }

    public void setProjects(List<Project> projects) {
        if (projects == null) {
            return;
        }
        // A null argument is ignored, so the earlier list stays. The list is kept by reference, so
        // removals in removeProject and onBatchDeleteDone also change the caller's list.
        this.projects = projects;
        notifyDataSetChanged();
    }

    public void setListener(ProjectActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return projects == null ? 0 : projects.size();
    }

    public void exitSelectMode() {
        // After the rebind, rows hide ivSelect and show the name and more button again; the
        // listener is not notified of the emptied selection.
        selectMode = false;
        selectedProjects.clear();
        notifyDataSetChanged();
    }

    public void showBatchDeleteDialog(ResultCallback<Boolean> callback) {
        String[] actions = new String[]{activity.getString(R.string.Delete)};
        ActionSheet actionSheet = new ActionSheet(activity, actions, null);
        TranslateAnimation trans_y = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                6.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        trans_y.setInterpolator(new DecelerateInterpolator());
        trans_y.setDuration(350);
        trans_y.setStartOffset(0);

        LayoutAnimationController layoutAnimationController =
                new LayoutAnimationController(trans_y, 0.12f);
        layoutAnimationController.setInterpolator(new DecelerateInterpolator());
        actionSheet.layoutAnimation(layoutAnimationController);

        actionSheet.cancelText(activity.getString(R.string.cancel));
        actionSheet.title(activity.getString(R.string.sure_delete_projects)).show();
        // The title text size is set after show().
        actionSheet.titleTextSize(14.0f);
        // Any item tap in this one-action sheet confirms deleting every selected project.
        actionSheet.setOnItemClick((adapterView, view, pos, id) -> confirmBatchDelete(actionSheet, callback, adapterView, view, pos, id));

        EventTracker.reportEvent("工程文件", "批量删除", "删除");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_project_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 是否处于选择模式
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivBg)
        ImageView ivBg;
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivMore)
        ImageView ivMore;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        ViewHolder(View rootView) {
            super(rootView);
            // ButterKnife.bind fills the five view fields through
            // ProjectListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, rootView);
        }

        private void showItemMenu(Project project, View v) {
            // The order of this array defines the pos values that handleMenuAction switches on.
            String[] actions = new String[]{
                    activity.getString(R.string.Rename), activity.getString(R.string.Edit),
                    activity.getString(R.string.Save), activity.getString(R.string.Duplicate),
                    activity.getString(R.string.Share), activity.getString(R.string.Delete)
            };
            ActionSheet actionSheet = new ActionSheet(activity, actions, null);
            TranslateAnimation trans_y = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    6.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            trans_y.setInterpolator(new DecelerateInterpolator());
            trans_y.setDuration(350);
            trans_y.setStartOffset(0);
            LayoutAnimationController layoutAnimationController =
                    new LayoutAnimationController(trans_y, 0.12f);
            layoutAnimationController.setInterpolator(new DecelerateInterpolator());
            actionSheet.layoutAnimation(layoutAnimationController);
            // No title is shown for this sheet, only the six actions and cancel.
            actionSheet.isTitleShow(false).cancelText(activity.getString(R.string.cancel)).show();

            actionSheet.setOnItemClick((adapterView,
                           view, pos, id) -> onMenuItemClick(project, actionSheet, adapterView, view, pos, id));
        }

        private void onItemClick(Project project, View view) {
            if (selectMode) {
                // The toggle follows ivSelect's selected state, which bind sets from
                // selectedProjects.contains, so the view and the list agree after each bind.
                // remove matches with equals.
                if (ivSelect.isSelected()) {
                    ivSelect.setSelected(false);
                    selectedProjects.remove(project);
                } else {
                    ivSelect.setSelected(true);
                    selectedProjects.add(project);
                }
                if (listener != null) {
                    listener.onSelectionChanged(selectedProjects);
                }
            } else {
                // 编辑工程
                editProject(project);
            }
        }

        private boolean onItemLongClick(Project project, View view) {
            // Acts only outside select mode: it enters select mode with just this project
            // selected. It returns true in every case, so the long press is consumed and no click
            // follows it.
            if (!selectMode) {
                selectMode = true;
                selectedProjects.clear();
                // The rebind requested here happens on a later layout pass, after the add below,
                // so this row appears selected.
                notifyDataSetChanged();

                selectedProjects.add(project);
                if (listener != null) {
                    listener.onSelectionChanged(selectedProjects);
                }

                EventTracker.reportEvent("工程文件", "批量删除", "出现");
            }
            return true;
        }

        private void onMenuItemClick(Project project, ActionSheet actionSheet,
                                     AdapterView<?> adapterView, View view,
                                     int pos, long id) {
            // The chosen action runs first, and the menu sheet is dismissed after it.
            handleMenuAction(project, pos);
            actionSheet.dismiss();
        }

        void bind(int position) {
            Project project = projects.get(position);
            if (project == null) {
                return;
            }
            // The row's aspect ratio is taken from the image file's bounds. It falls back to 1.0
            // when either dimension reads as zero, and is clamped to the range 0.45 to 4.0.
            BitmapFactory.Options boundsOptions = BitmapUtils.decodeBounds(project.getImagePath());
            float ratio = 1.0f;
            if (boundsOptions.outWidth != 0 && boundsOptions.outHeight != 0) {
                ratio = boundsOptions.outWidth / (float) boundsOptions.outHeight;
            }
            if (ratio > 4.0f) {
                ratio = 4.0f;
            } else if (ratio < 0.45f) {
                ratio = 0.45f;
            }

            // Example: a 1080 px screen with dp(15) = 45 px gives 1035 and an item width of 345. A
            // 1000x2000 image (ratio 0.5) gets a height of 690. A 300x1000 image (ratio 0.3) is
            // clamped to 0.45 and gets 766. A 5000x1000 image (ratio 5.0) is clamped to 4.0 and
            // gets 86.
            int screenWidth = DensityUtils.getScreenWidth() - DensityUtils.dp(15);
            float itemWidth = screenWidth / 3.0f;
            float height = itemWidth / ratio;
            ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
            lp.height = (int) height;
            ivImage.setLayoutParams(lp);

            ViewGroup.LayoutParams bgLP = ivBg.getLayoutParams();
            // The background is given the same height as the image, so both fill the same area.
            bgLP.height = lp.height;
            ivBg.setLayoutParams(bgLP);

            // Keying the request on editTime makes Glide load the file again after the project
            // changes, instead of showing an old cached thumbnail. DiskCacheStrategy.NONE keeps no
            // disk copy.
            RequestOptions rOptions = new RequestOptions()
                    .signature(new ObjectKey(project.editTime));
            Glide.with(activity)
                    .load(project.getImagePath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(rOptions)
                    .into(ivImage);
            tvName.setText(project.name);

            // In select mode the checkbox replaces the name and the more button, and its state is
            // read from selectedProjects.
            if (selectMode) {
                tvName.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setSelected(selectedProjects.contains(project));
            } else {
                tvName.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.GONE);
            }

            // The handlers are set again on every bind, because a holder is reused for other
            // projects and each lambda captures this row's project.
            ivMore.setOnClickListener(v -> {
                // 点击更多按钮
                showItemMenu(project, v);
            });
            itemView.setOnClickListener(view -> onItemClick(project, view));
            // 长按进入选择模式
            itemView.setOnLongClickListener(view -> onItemLongClick(project, view));
        }
    }

    /**
     * 外界事件监听
     */
    public interface ProjectActionListener {
        /**
         * 选择工程状态变更
         */
        void onSelectionChanged(@NonNull List<Project> projects);

        /**
         * 工程删除
         */
        void onProjectDeleted(Project project);

        /**
         * 编辑工程
         */
        void onProjectEdit(Project project);

        /**
         * 复制工程
         */
        void onProjectDuplicated(Project dupProject);
    }

}

/*
 * Runs the screen that edits a poster built from a template, chosen by an integer "projectId" from
 * the launching intent, and returns the rendered image to the caller. The template loads on a
 * background thread; listeners are bound only after it arrives, and the poster view is built once
 * the container has its size. Tapping an image slot or the image button opens a media picker, and
 * the picked file replaces the image box. Moves and image swaps are recorded in the shared
 * EditHistory3 singleton, which is cleared on create and destroy, and undo/redo copy a recorded
 * clip state back onto the live image box. Saving renders at 1080 px wide, writes a PNG and
 * finishes with its path.
 */
package prilaren.com.nft.activity.mint.poster;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.mint.api.ResponseCallback;

import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.mint.MtMediaSelectActivity;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.posterTemplate.PosterProject;
import prilaren.com.nft.bean.posterTemplate.Template;
import prilaren.com.nft.bean.posterTemplate.clip.ClipBase;
import prilaren.com.nft.bean.posterTemplate.clip.ClipGroup;
import prilaren.com.nft.bean.posterTemplate.clip.ImageBoxClip;
import prilaren.com.nft.bean.posterTemplate.clip.VisibilityParams;
import prilaren.com.nft.bean.posterTemplate.op.PosterEditBaseOp;
import prilaren.com.nft.bean.posterTemplate.op.PosterEditChangeImageOp;
import prilaren.com.nft.bean.posterTemplate.op.PosterEditMoveOp;
import prilaren.com.nft.databinding.ActivityMtPosterEditBinding;
import prilaren.com.nft.edit.WidgetManager;
import prilaren.com.nft.edit.EditHistory3;
import prilaren.com.nft.config.PosterTemplateManager;
import prilaren.com.nft.render2.RenderCore;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.view.mint.poster.PosterClipView;
import prilaren.com.nft.view.mint.poster.ClipEditCallback;

/**
 * template is written on a background thread and read on the UI thread only after runOnUi hands
 * over. posterView stays null until onLayoutReady runs, and bindListeners schedules that after the
 * template loads.
 */
public class MTPosterEditActivity extends BaseActivity {
    private ActivityMtPosterEditBinding binding;

    private Template template;
    private PosterProject posterProject;

    // poster view
    private PosterClipView posterView;
    /**
     * Pixel size of the poster view inside rlPoster, fitted to the template's aspect ratio in
     * initPosterView.
     */
    private int canvasWidth;
    private int canvasHeight;

    // intent params
    private int projectId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtPosterEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 清除历史记录
        EditHistory3.getInstance().clear();

        // intent params
        readIntentParams();
        // -1 is the default readIntentParams uses when the extra is absent, so a launch without
        // "projectId" closes at once.
        if (projectId == -1) {
            finish();
            return;
        }

        // 异步加载模板
        showLoading();
        // Until onTemplateLoaded runs on the UI thread, no listeners are bound, so every button
        // stays inert while the template loads.
        ThreadUtils.runBackground(this::loadTemplate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除历史记录
        EditHistory3.getInstance().clear();
    }

    public void readIntentParams() {
        Intent intent = getIntent();
        projectId = intent.getIntExtra("projectId", -1);
    }

    /**
     * 选择图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK, so a cancelled pick (RESULT_CANCELED, 0) changes nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                // 获取图片结果
                case 1112: {
                    // 1112 is the request code openMediaPicker uses; the picker returns the chosen
                    // file as a serializable "fileItem".
                    if (data == null) return;

                    // The instanceof test also rejects a missing extra, because null is never an
                    // instance.
                    if (data.getSerializableExtra("fileItem") instanceof FileItem) {
                        // 显示等待加载界面
                        showLoading();

                        // 用选择的图片生成贴图
                        FileItem fileItem = (FileItem) data.getSerializableExtra("fileItem");

                        // 编辑图片前，备份图片裁切的信息
                        ImageBoxClip selectClip = posterView.getImageClipBox();
                        // The clone is taken before applySticker changes the live clip, so it
                        // holds the "before" state for the change-image history op. selectClip
                        // itself is passed on as the live target.
                        ImageBoxClip selectImageBox = selectClip == null ? null : selectClip.clone();

                        // The runnable fires when the sticker has been applied; onImagePicked then
                        // moves the follow-up work onto the UI thread.
                        posterView.applySticker(fileItem.getFilePath(), () -> {
                            onImagePicked(selectImageBox, selectClip);
                        });
                    }
                }
                break;
            }
        }
    }

    // 异步加载模板
    private void loadTemplate() {
        // May return null, and onTemplateLoaded closes the screen in that case.
        template = PosterTemplateManager.getInstance().loadTemplate(projectId);

        ThreadUtils.runOnUi(this::onTemplateLoaded);
    }

    private void startSave() {
        showLoading();
        ThreadUtils.runBackground(this::renderAndSave);
    }

    /**
     * Runs on the background thread started by startSave; the callback forwards the bitmap and
     * status to onPosterSaved.
     */
    private void renderAndSave() {
        renderPoster((bitmap, response) -> onPosterSaved(bitmap, response));
    }

    private void openMediaPicker() {
        Intent intent = new Intent(this, MtMediaSelectActivity.class);
        intent.putExtra("modeType", 1);
        startActivityForResult(intent, 1112);
    }

    /********************渲染代码********************/

    private void renderPoster(ResponseCallback<Bitmap> callback) {
        try {
            // 渲染原始文件
            WidgetManager.getInstance().getClass();
            float previewW = 1080;
            PosterProject poster = posterProject;
            // Keeps the template's aspect ratio at a fixed width of 1080. For example, a preview
            // of 750x1000 gives (int)(1000 / 750 * 1080) = 1440 rows.
            int previewH = (int) ((float) poster.previewH / poster.previewW * previewW);
            posterView.loadTemplate(poster, previewW, previewH, new RenderCore.RenderCallback() {
                @Override
                public void onStart() {
                    callback.onResult(null, MTResponseBase.ERROR);
                    ToastUtils.show("save cancel");
                }

                // A finished render passes its bitmap with SUCCESS, and onPosterSaved then writes
                // it to disk.
                @Override
                public void onResult(Bitmap bitmap) {
                    callback.onResult(bitmap, MTResponseBase.SUCCESS);
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /*************实时渲染*************/

    private void initPosterView() {
        // 用模板初始化poster对象
        posterProject = new PosterProject();
        // initTemplate fills previewW and previewH, which the sizing below reads.
        posterProject.initTemplate(template);

        // 计算PosterTemplate的宽高比, 用于确定PosterView的宽高
        float posterRatio = posterProject.previewW / (float) posterProject.previewH;
        // 容器和poster的宽高比不同，需要进行放缩，保证poster在容器中完整可见
        float viewRatio = binding.rlPoster.getWidth() * 1.0f / binding.rlPoster.getHeight();
        // 得到初步的宽高
        canvasWidth = binding.rlPoster.getWidth();
        // The first guess fills the container's width. For a 1080x1500 container, viewRatio is
        // 0.72, below 0.75, so the size is 1080x1440 and fits.
        canvasHeight = (int) (canvasWidth / posterRatio);
        // 放缩
        if (viewRatio > posterRatio) {
            canvasHeight = binding.rlPoster.getHeight();
            canvasWidth = (int) (canvasHeight * posterRatio);
        }

        posterView = new PosterClipView(this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        binding.rlPoster.addView(posterView, lp);

        // Set before loadProject so the first render's completion reaches onPosterRendered;
        // onRenderFinished clears it, so that logic runs once.
        posterView.setRenderFinishCallback(this::onPosterRendered);

        posterView.loadProject(posterProject, canvasWidth, canvasHeight);

        posterView.setCallback(new ClipEditCallback() {
            @Override
            public void onSelectionCleared(PosterClipView clipView) {

            }

            @Override
            public void onClipMoved(PosterClipView posterClipView, ClipBase clip, ClipBase oldClip) {
                // Only moves of image boxes are recorded. Both states are cloned so that later
                // edits to the live clips cannot change the history entry.
                if (clip instanceof ImageBoxClip && oldClip instanceof ImageBoxClip) {
                    EditHistory3.getInstance().addOp(new PosterEditMoveOp(oldClip.clone(), clip.clone()));
                    updateUndoRedoButtons();
                }
            }

            @Override
            public void onClipTransformed(PosterClipView posterClipView, ClipBase target, VisibilityParams params) {

            }

            @Override
            public void onImageClick(PosterClipView posterClipView, ClipBase target) {
                // The picked file comes back through onActivityResult with request code 1112.
                openMediaPicker();
            }
        });
    }

    /********************回调********************/

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        // 返回按钮
        binding.btnBack.setOnClickListener(this::onBackClicked);
        // poster view 初始化
        binding.rlPoster.post(this::onLayoutReady);
        // save
        binding.btnSave.setOnClickListener(this::onSaveClicked);
        // image
        binding.btnImage.setOnClickListener(this::onAddImageClicked);

        // undo
        binding.btnUndo.setOnClickListener(this::onUndoClicked);
        // redo
        binding.btnRedo.setOnClickListener(this::onRedoClicked);
        // 点击对Poster的预览 来切换显示模式
        binding.viewPreview.setOnTouchListener(this::onCanvasTouch);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Posted to rlPoster's queue, so it runs after the container has been measured and
     * initPosterView can read a non-zero size.
     */
    private void onLayoutReady() {
        initPosterView();
    }

    private void onSaveClicked(View v) {
        startSave();
    }

    private void onAddImageClicked(View v) {
        openMediaPicker();
    }

    private void onUndoClicked(View v) {
        undo();
    }

    private void onRedoClicked(View v) {
        redo();
    }

    /**
     * Rendering runs only while a finger is down on the preview and pauses on release or cancel.
     */
    private boolean onCanvasTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                posterView.resumeRender();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                posterView.pauseRender();
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what makes the view receive the matching
        // ACTION_UP or ACTION_CANCEL.
        return true;
    }

    private void onTemplateLoaded() {
        // Without a template there is nothing to edit, so the loading indicator is hidden and the
        // screen closes.
        if (template == null) {
            hideLoading();
            finish();
        } else {
            bindListeners();
        }
    }

    private void onPosterRendered() {
        // The render-finish callback is not assumed to arrive on the UI thread, so the view work
        // is posted there.
        ThreadUtils.runOnUi(this::onRenderFinished);
    }

    private void onRenderFinished() {
        // Clearing the callback limits the selection setup below to the first render after
        // loading.
        posterView.setRenderFinishCallback(null);

        hideLoading();

        // 没有选中项时，选中图片所在的组
        ClipBase clip = posterView.getImageClipBox();
        // The group holding the image box is selected only when nothing is selected yet and the
        // box has a ClipGroup parent.
        if (posterView.getSelectItem() == null && clip != null && clip.getParent() instanceof ClipGroup) {
            ClipGroup clipGroup = (ClipGroup) clip.getParent();
            posterView.setSelectItem(clipGroup);
        }

        posterView.updateFrameView();
    }

    private void onPosterSaved(Bitmap bitmap, MTResponseBase err) {
        if (bitmap == null) {
            ThreadUtils.runOnUi(this::onSaveFailed);
        } else {
            // The file name is the current time in milliseconds plus ".png", placed in the
            // directory that FileUtils resolves for "rs", so saves made in different milliseconds
            // do not collide.
            String filePath = FileUtils.getDirPath("rs") + System.currentTimeMillis() + ".png";
            // The PNG is written before switching threads; only finishing the activity is posted
            // to the UI thread.
            BitmapUtils.saveBitmap(this, bitmap, filePath);

            Intent intent = new Intent();
            intent.putExtra("imagePath", filePath);
            ThreadUtils.runOnUi(() -> finishWithResult(intent));
        }
    }

    private void onSaveFailed() {
        hideLoading();
    }

    private void finishWithResult(Intent intent) {
        // The caller receives RESULT_OK (-1) and reads the saved file's location from the
        // "imagePath" extra.
        setResult(-1, intent);
        finish();
        hideLoading();
    }

    private void onImagePicked(ImageBoxClip oldValue, ImageBoxClip target) {
        // Called from the applySticker completion runnable; history and selection updates touch
        // views, so they run on the UI thread.
        ThreadUtils.runOnUi(() -> onImageEdited(oldValue, target));
    }

    private void onImageEdited(ImageBoxClip oldValue, ImageBoxClip target) {
        // 更新历史记录
        if (oldValue != null && posterView.getImageClipBox() != null) {
            // An op is recorded only when there was an image box before the pick and one exists
            // after it. The after-state is cloned so the entry stays fixed as editing goes on.
            EditHistory3.getInstance().addOp(new PosterEditChangeImageOp(oldValue, posterView.getImageClipBox().clone()));
        }

        // 如果没有选定值，则现在选中图片sticker
        if (posterView.getSelectItem() == null && target != null && target.getParent() instanceof ClipGroup) {
            posterView.setSelectItem((ClipGroup) target.getParent());
        }

        posterView.updateFrameView();

        updateUndoRedoButtons();
        hideLoading();
    }

    // 贴图编辑撤回
    public void undo() {
        // undo returns the op just stepped back over, and its begin clip is the state to restore.
        // The restore applies only when that clip matches the live image box by id. It replaces
        // the box's position and default-sticker parameters with fresh VisibilityParams copies, so
        // the history clip is never shared with the live one.
        PosterEditBaseOp op = EditHistory3.getInstance().undo();
        ClipBase clip = op.getClipBaseOpBegin();
        if (op instanceof PosterEditMoveOp && clip != null) {
            ImageBoxClip targetClip = posterView.getImageClipBox();
            if (targetClip != null && clip instanceof ImageBoxClip && targetClip.id == clip.id) {
                targetClip.visibilityParams = new VisibilityParams(clip.visibilityParams);
                targetClip.defaultSticker = new VisibilityParams(((ImageBoxClip) clip).defaultSticker);

                // A move only needs a re-render with the restored parameters; the frame overlay is
                // then refreshed on the UI thread.
                posterView.renderWhenReady(true, new Runnable() {
                    private void updateFrame() {
                        posterView.updateFrameView();
                    }

                    @Override
                    public void run() {
                        ThreadUtils.runOnUi(this::updateFrame);
                    }
                });
            }
        } else if (op instanceof PosterEditChangeImageOp && clip != null) {
            ImageBoxClip targetClip = posterView.getImageClipBox();
            if (targetClip != null && clip instanceof ImageBoxClip && targetClip.id == clip.id) {
                targetClip.visibilityParams = new VisibilityParams(clip.visibilityParams);
                targetClip.defaultSticker = new VisibilityParams(((ImageBoxClip) clip).defaultSticker);

                showLoading();
                posterView.applyFrame(((ImageBoxClip) clip).getMediaMetadata(), new Runnable() {
                    private void updateFrame() {
                        posterView.updateFrameView();
                        hideLoading();
                    }

                    @Override
                    public void run() {
                        ThreadUtils.runOnUi(this::updateFrame);
                    }
                });
            }
        }

        // The history position has changed, so the enabled state of both buttons is recomputed.
        updateUndoRedoButtons();
    }

    // 贴图编辑重做
    public void redo() {
        // Mirrors undo, but applies the op's end clip, the state after the original edit.
        PosterEditBaseOp op = EditHistory3.getInstance().redo();
        ClipBase clip = op.getClipBaseOpEnd();
        if (op instanceof PosterEditMoveOp && clip != null) {
            ImageBoxClip targetClip = posterView.getImageClipBox();
            if (targetClip != null && clip instanceof ImageBoxClip && targetClip.id == clip.id) {
                targetClip.visibilityParams = new VisibilityParams(clip.visibilityParams);
                targetClip.defaultSticker = new VisibilityParams(((ImageBoxClip) clip).defaultSticker);

                posterView.renderWhenReady(true, new Runnable() {
                    @Override
                    public void run() {
                        ThreadUtils.runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                posterView.updateFrameView();
                            }
                        });
                    }
                });
            }
        } else if (op instanceof PosterEditChangeImageOp && clip != null) {
            ImageBoxClip targetClip = posterView.getImageClipBox();
            if (targetClip != null && clip instanceof ImageBoxClip && targetClip.id == clip.id) {
                targetClip.visibilityParams = new VisibilityParams(clip.visibilityParams);
                targetClip.defaultSticker = new VisibilityParams(((ImageBoxClip) clip).defaultSticker);

                showLoading();

                posterView.applyFrame(((ImageBoxClip) clip).getMediaMetadata(), new Runnable() {
                    @Override
                    public void run() {
                        ThreadUtils.runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                posterView.updateFrameView();
                                hideLoading();
                            }
                        });
                    }
                });
            }
        }

        updateUndoRedoButtons();
    }

    // 更新撤回和重做按钮选中不选中
    public void updateUndoRedoButtons() {
        if (EditHistory3.getInstance().canUndo()) {
            binding.btnUndo.setImageResource(R.drawable.edit_third_icon_back_selected);
            binding.btnUndo.setClickable(true);
        } else {
            binding.btnUndo.setImageResource(R.drawable.edit_third_icon_back_disabled);
            binding.btnUndo.setClickable(false);
        }
        if (EditHistory3.getInstance().canRedo()) {
            binding.btnRedo.setImageResource(R.drawable.edit_third_icon_next_selected);
            binding.btnRedo.setClickable(true);
        } else {
            binding.btnRedo.setImageResource(R.drawable.edit_third_icon_next_disabled);
            binding.btnRedo.setClickable(false);
        }
    }
}

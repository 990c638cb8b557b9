/*
 * Runs the editor for one generative project: the user builds an ordered list of shader blocks
 * (project.artBlocks) by picking from three category lists, reorders them by dragging in a grid,
 * and tunes their parameters in a pop-up panel. Startup is staged: the project is looked up from
 * the intent, ZaldeRioManager configs are awaited on a background thread, and then setupPreview is
 * posted to create the renderer, the recyclers and the shader catalogue. Each edit pushes an
 * operation onto the shared GenerativeOpHistory, hands the renderer a clone of the project and
 * saves in the background from a captured frame. Undo and redo replay those operations in reverse
 * or forward. On leaving, untouched template or new projects are deleted instead of saved.
 */
package prilaren.com.nft.activity.unidream;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zalderio.ZaldeRioManager;

import com.weltetec.artblocks.param.ZaldeRioConfig;
import com.weltetec.artblocks.param.ZaldeRioParamConfig;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import analytics.EventTracker;
import prilaren.com.nft.activity.pixelate.MTSavePreviewActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.unidream.ShaderAdapter;
import prilaren.com.nft.bean.unidream.AddShaderOperate;
import prilaren.com.nft.bean.unidream.ChangeShaderParamOperate;
import prilaren.com.nft.bean.unidream.DeleteShaderOperate;
import prilaren.com.nft.bean.unidream.GenerativeZaldeRio;
import prilaren.com.nft.bean.unidream.GenerativeOp;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.bean.unidream.ShaderGroup;
import prilaren.com.nft.bean.unidream.ShaderItem;
import prilaren.com.nft.bean.unidream.SwapShaderOperate;
import prilaren.com.nft.databinding.ActivityGenerativeEditBinding;
import prilaren.com.nft.dialog.busy.GenerativeTipDialog;
import prilaren.com.nft.dialog.busy.UnidreamLoadingDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.p5js.GenerativeOpHistory;
import prilaren.com.nft.p5js.UniDreamConfigManager;
import prilaren.com.nft.render2.GenerativeRender;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.view.unidream.BaseTouchView;
import prilaren.com.nft.view.unidream.ImageTouchController;
import prilaren.com.nft.view.unidream.ShaderParamPanel;
import prilaren.com.nft.view.unidream.TransformView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The project field is the one mutable model that every handler edits; the renderer only ever
 * receives clones of it, so every change must be followed by refreshProject or refreshAll before
 * it shows on screen.
 */
public class GenerativeEditActivity extends AppCompatActivity {

    ActivityGenerativeEditBinding binding;

    /**
     * Both flags come from intent extras in loadProject. checkAndSaveProject uses them to delete a
     * project that was opened from a template or newly created and never edited; isNewProject also
     * gates the first-enter hint.
     */
    private boolean isTemplate = false;
    private boolean isNewProject = false;

    /**
     * Looked up by id through GenerativeManager; if it is null the activity toasts and finishes
     * before any adapter or renderer is built.
     */
    private GenerativeProject project;
    /**
     * Created in setupPreview, so it is null until the resource wait and the posted layout pass
     * are done; refreshProject skips it while it is null.
     */
    private GenerativeRender previewRenderer;
    /**
     * At most one panel is attached at a time: each shader selection removes the previous panel
     * from the root before adding a new one.
     */
    private ShaderParamPanel shaderEditView;

    /**
     * Shared by the resource-loading wait and by saving with a dialog; each use replaces the
     * reference with a new dialog.
     */
    private UnidreamLoadingDialog progressDialog;

    /**
     * The three category adapters are filled from applyShaderGroups; selectedAdapter is filled
     * from GenerativeManager's current shaders. All four stay null until setupRecyclers runs.
     */
    private ShaderAdapter positionAdapter;
    private ShaderAdapter overColorAdapter;
    private ShaderAdapter mixColorAdapter;
    private ShaderAdapter selectedAdapter;

    /**
     * Read from the SP_LIMIT_LEVEL preference with a default of 4; onShaderAdd uses it to choose
     * which count limits apply.
     */
    private int limitLevel;

    /**
     * Holds the gesture-driven rectangle for the preview. touchListener feeds it events, and its
     * bounds are set from the renderer size once the renderer reports ready.
     */
    public final ImageTouchController transformController = new ImageTouchController();

    /**
     * Kept as fields so onDestroy can cancel them if they are still running.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * Makes the parameter-adjustment analytics event fire at most once per activity instance, on
     * the first onChanged from any panel.
     */
    private boolean hintShown = false;


    /**
     * bindClickListeners runs synchronously even if loadProject has already called finish because
     * the project id was not found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityGenerativeEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        EventBus.getDefault().register(this);

        // loadLimitLevel runs only once ZaldeRioManager has loaded. It posts setupPreview, which
        // creates the adapters, so the adapters stay null until then.
        loadProject(() -> {
            loadLimitLevel();
        });

        bindClickListeners();
    }

    /**
     * Clears the project and history held by the shared singletons so the next editor starts with
     * an empty undo stack and no stale current project, then stops the renderer thread if one was
     * created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        GenerativeManager.getInstance().clearCurrentProject();
        GenerativeOpHistory.getInstance().clear();

        if (previewRenderer != null) {
            previewRenderer.stop();
        }

        // Each animator is cancelled and dropped only if it is still running; a finished animator
        // keeps its reference.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
            showAnimator = null;
        }

        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }

    /**
     * Only events of type 1000 are handled; all other types are ignored. refreshAdapters guards
     * every adapter against null because this event can arrive before setupRecyclers has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        if (event.getEventType() == 1000) {
            refreshAdapters();
        }
    }

    /**
     * Follows the same save-then-finish path as the back image: the dialog is shown and the canvas
     * rules in checkAndSaveProject are applied before finishAfterBack posts event 1006.
     */
    @Override
    public void onBackPressed() {
        checkAndSaveProject(
                true,
                true,
                this::finishAfterBack
        );
    }

    /**
     * The back image saves and leaves, the close image opens the read-only preview, and the save
     * image runs the export flow.
     */
    private void bindClickListeners() {
        binding.backImage.setOnClickListener(this::onSaveClick);
        binding.closeImage.setOnClickListener(this::onPreviewClick);
        binding.saveImage.setOnClickListener(this::onExportClick);

        binding.undoImage.setOnClickListener(this::onUndoClick);
        binding.redoImage.setOnClickListener(this::onRedoClick);

        // 提示
        binding.positionImage.setOnClickListener(this::showPositionTip);
        binding.overColorImage.setOnClickListener(this::showColorEffectTip);
        binding.mixColorImage.setOnClickListener(this::showMixedColorTip);
        binding.selectedTipsImage.setOnClickListener(this::showAdjustDetailTip);

        binding.codeImage.setOnClickListener(this::openCodeEditor);

        binding.collapseImage.setOnClickListener(this::onSwitchModeClick);
        binding.selectedText.setOnClickListener(this::onSelectedCountClick);
    }

    /**
     * Called only from setupPreview, so the adapters exist only after the resource wait and the
     * posted layout pass. All four adapters share shaderItemListener, so add, remove and select
     * events from any list reach the same handlers.
     */
    private void setupRecyclers() {
        // Position
        LinearLayoutManager positionLayoutManager = new LinearLayoutManager(this);
        positionLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.positionList.setLayoutManager(positionLayoutManager);
        positionAdapter = new ShaderAdapter(0);
        positionAdapter.setClickListener(shaderItemListener);
        binding.positionList.setAdapter(positionAdapter);


        // Over color
        LinearLayoutManager overColorLayoutManager = new LinearLayoutManager(this);
        overColorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.overColorList.setLayoutManager(overColorLayoutManager);
        overColorAdapter = new ShaderAdapter(0);
        overColorAdapter.setClickListener(shaderItemListener);
        binding.overColorList.setAdapter(overColorAdapter);

        // Mix color
        LinearLayoutManager mixColorLayoutManager = new LinearLayoutManager(this);
        mixColorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.mixColorList.setLayoutManager(mixColorLayoutManager);
        mixColorAdapter = new ShaderAdapter(0);
        mixColorAdapter.setClickListener(shaderItemListener);
        binding.mixColorList.setAdapter(mixColorAdapter);

        // Selected list
        GridLayoutManager selectedGridLayoutManager = new GridLayoutManager(this, 4);
        selectedGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.selectedList.setLayoutManager(selectedGridLayoutManager);
        selectedAdapter = new ShaderAdapter(1);
        selectedAdapter.setClickListener(shaderItemListener);
        binding.selectedList.setAdapter(selectedAdapter);

        // Drag-only helper with no swipe directions. Each step of a drag moves the adapter item
        // and the project block at the same indices, so the two lists keep the same order
        // throughout the gesture.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            // Deep-cloned snapshot of the block order, compared in clearView to decide whether a
            // drag changed anything.
            private List<GenerativeZaldeRio> originalBlocks = new ArrayList<>();

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAbsoluteAdapterPosition();
                int toPosition = target.getAbsoluteAdapterPosition();
                selectedAdapter.moveItem(fromPosition, toPosition);
                project.swap(fromPosition, toPosition);
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // The snapshot is retaken every time this method is called, before any move is
                // applied, so clearView compares against the order captured by the latest call.
                originalBlocks = new ArrayList<>();
                for (GenerativeZaldeRio block : project.artBlocks) {
                    originalBlocks.add(block.clone());
                }
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // 拖拽结束后，若顺序改变则记录操作
                List<GenerativeZaldeRio> curBlocks = new ArrayList<>();
                for (GenerativeZaldeRio block : project.artBlocks) {
                    curBlocks.add(block.clone());
                }

                // Compares the two orders element by element. Example: A,B,C dragged to B,A,C
                // differs at index 0, so a SwapShaderOperate holding both full lists is recorded.
                // A drag that ends on its starting slot matches everywhere and records nothing.
                boolean isEquals = originalBlocks.size() == curBlocks.size();
                if (isEquals) {
                    for (int i = 0; i < originalBlocks.size(); i++) {
                        if (!originalBlocks.get(i).equals(curBlocks.get(i))) {
                            isEquals = false;
                            break;
                        }
                    }
                }

                if (!isEquals) {
                    // The operation stores both complete lists; applyOperation later undoes or
                    // redoes it by replacing artBlocks wholesale.
                    SwapShaderOperate operate = new SwapShaderOperate(originalBlocks, curBlocks);
                    GenerativeOpHistory.getInstance().push(operate);
                    saveProject(false, null);
                    refreshAll();
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(binding.selectedList);


        // 加载资源
        ThreadUtils.runBackground(this::loadShaderGroups);
    }

    /**
     * When the project is missing, the method returns without running loadedRunnable, so
     * setupPreview is never scheduled. When configs are already loaded, the callback runs
     * synchronously on the UI thread; otherwise a loading dialog is shown and the wait moves to a
     * background thread.
     */
    private void loadProject(Runnable loadedRunnable) {
        String projectId = getIntent().getStringExtra("INPUT_PROJECT_ID");
        isTemplate = getIntent().getBooleanExtra("INPUT_IS_TEMPLATE", false);
        isNewProject = getIntent().getBooleanExtra("INPUT_NEW_PROJECT", false);
        project = GenerativeManager.getInstance().findProject(projectId);
        if (project == null) {
            ToastUtils.show(getString(R.string.project_error));
            finish();
            return;
        }

        if (ZaldeRioManager.getInstance().isLoaded()) {
            if (loadedRunnable != null) {
                loadedRunnable.run();
            }
        } else {
            // 显示加载进度
            progressDialog = new UnidreamLoadingDialog(this);
            progressDialog.show();

            ThreadUtils.runBackground(() -> waitForResources(loadedRunnable));
        }
    }

    /**
     * Runs from a post after layout, so renderArea already has its measured size for fillCenter.
     * The renderer is created and started before setupRecyclers and refreshAll, so refreshAll's
     * refreshProject can hand it the project on the first pass.
     */
    private void setupPreview(float previewRatio) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        GeometryUtils.FloatRect rect = GeometryUtils.fillCenter(binding.renderArea.getWidth(), binding.renderArea.getHeight(), previewRatio);
        ViewGroup.LayoutParams lp = binding.renderLayout.getLayoutParams();
        lp.width = rect.wInt();
        lp.height = rect.hInt();
        binding.renderLayout.setLayoutParams(lp);
        binding.surfaceView.setVisibility(View.VISIBLE);
        previewRenderer = new GenerativeRender(binding.surfaceView);
        previewRenderer.start();
        binding.transformView.setOnTouchListener(touchListener);
        transformController.setCallback(transformListener);
        // The ready callback sets the transform bounds from the renderer's width and height, which
        // are only meaningful once the renderer reports ready.
        previewRenderer.setReadyListener(this::updateTransformBoundsAsync);

        setupRecyclers();

        refreshAll();

        showFirstEnterHint();
    }

    /**
     * Lets background callbacks such as the config-load failure request finish on the UI thread.
     */
    private void finishActivity() {
        runOnUiThread(this::finish);
    }

    /**
     * Skips both the dismissal and the runnable if the activity is already closing, so the setup
     * chain never runs after a failure has finished the activity.
     */
    private void dismissProgressAndRun(Runnable runnable) {
        if (isFinishing() || isDestroyed()) return;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Each frame sets the scroll offset directly from the animated integer, which moves the
     * category panel up to reveal the content below it.
     */
    private void onShowAnimUpdate(ValueAnimator animation) {
        int scrollAmount = (Integer) animation.getAnimatedValue();
        binding.scrollView.setScrollY(scrollAmount);
    }

    /**
     * The selected state of the undo image mirrors canUndo (see updateUndoRedoState), so it acts
     * as the enabled flag. The popped operation is applied in reverse.
     */
    private void onUndoClick(View view) {
        if (!binding.undoImage.isSelected()) return;
        GenerativeOp operation = GenerativeOpHistory.getInstance().undo();
        applyOperation(operation, true);
    }

    /**
     * Redo replays the popped operation forward, the mirror image of undo.
     */
    private void onRedoClick(View view) {
        if (!binding.redoImage.isSelected()) return;
        GenerativeOp operation = GenerativeOpHistory.getInstance().redo();
        applyOperation(operation, false);
    }

    /**
     * Passes along whether the export image is currently visible, so the preview screen can offer
     * saving only when the project has a color block.
     */
    private void onPreviewClick(View view) {
        EventTracker.trackAiArtGenerativeEditPreview();

        Intent intent = new Intent(GenerativeEditActivity.this, EditPreviewActivity.class);
        intent.putExtra("fromType", 103);
        intent.putExtra("INPUT_PROJECT_ID", project.projectID);
        intent.putExtra("INPUT_SHOW_SAVE_BTN", binding.saveImage.getVisibility() == View.VISIBLE);
        startActivity(intent);
    }

    /**
     * Users without any access who have a VIP shader in the project are sent to the VIP screen,
     * and nothing is saved. Otherwise one format event is tracked per block, and the project is
     * saved with a dialog but without the canvas checks or the saved toast before the preview
     * opens.
     */
    private void onExportClick(View view) {
        if (!BillingManager2.hasAnyAccess()) {
            if (project.useVipShader()) {
                VipActivity.startVipFromMint(GenerativeEditActivity.this, 19, 0);
                return;
            }
        }

        EventTracker.trackAiArtGenerativeEditSave();
        for (GenerativeZaldeRio zaldeRio : project.artBlocks) {
            EventTracker.trackAiArtGenerativeEditSaveFormat(zaldeRio.zaldeRioName);
        }

        saveProject(
                true,
                this::openPreview
        );
    }

    /**
     * This is the back-image handler: it shows a dialog, applies the canvas rules and shows the
     * saved toast only when a save actually happens.
     */
    private void onSaveClick(View view) {
        checkAndSaveProject(
                true,
                true,
                this::finishWithEvent
        );
    }

    /**
     * Collapsing the selected grid returns to the category lists.
     */
    private void onSwitchModeClick(View view) {
        showEmptyState();
    }

    /**
     * Only acts while the grid is hidden. It reloads the grid from the current shaders first so it
     * shows the latest selection.
     */
    private void onSelectedCountClick(View view) {
        if (binding.selectedList.getVisibility() == View.INVISIBLE) {
            List<ShaderItem> currentShaders = GenerativeManager.getInstance().getCurrentShaders();
            selectedAdapter.setItems(currentShaders);
            showSelectedPanel();
        }
    }

    /**
     * The code image is hidden while the grid is open; updateOverColorButton enforces the same
     * rule on later refreshes.
     */
    private void showSelectedPanel() {
        binding.codeImage.setVisibility(View.INVISIBLE);
        binding.collapseImage.setVisibility(View.VISIBLE);
        binding.scrollView.setVisibility(View.INVISIBLE);
        binding.selectedList.setVisibility(View.VISIBLE);
        binding.selectedTipsImage.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the category view. Because showSelectedPanel hid the code image,
     * updateOverColorButton has to decide again whether to show it.
     */
    private void showEmptyState() {
        binding.collapseImage.setVisibility(View.INVISIBLE);
        binding.scrollView.setVisibility(View.VISIBLE);
        binding.selectedList.setVisibility(View.INVISIBLE);
        binding.selectedTipsImage.setVisibility(View.INVISIBLE);

        updateOverColorButton();
    }

    /**
     * Each tip image opens the same dialog with a different string resource.
     */
    private void showPositionTip(View view) {
        showTipDialog(getString(R.string.Determine_position_and_movement));
    }

    private void showColorEffectTip(View view) {
        showTipDialog(getString(R.string.Determine_the_color_effect));
    }

    private void showMixedColorTip(View view) {
        showTipDialog(getString(R.string.Determine_mixed_color_effect));
    }

    private void showAdjustDetailTip(View view) {
        showTipDialog(getString(R.string.Click_the_selected_effect_to_adjust_the_details));
    }

    /**
     * Hands only the project id to the code editor.
     */
    private void openCodeEditor(View view) {
        EventTracker.trackAiArtGenerativeEditCode();

        Intent intent = new Intent(this, GenerativeEditCodeActivity.class);
        intent.putExtra("INPUT_PROJECT_ID", project.projectID);
        startActivity(intent);
    }

    /**
     * The export image is visible only when at least one block is in the Over Color or Mix Color
     * category. Example: a project with only Position blocks keeps it invisible.
     */
    private void updateMixColorButton() {
        boolean mix = false;
        for (GenerativeZaldeRio block : project.artBlocks) {
            if ("Over Color".equals(block.category) || "Mix Color".equals(block.category)) {
                mix = true;
                break;
            }
        }
        binding.saveImage.setVisibility(mix ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * While the selected grid is visible, the code image is always hidden. Otherwise it uses the
     * same color-block test as the export image.
     */
    private void updateOverColorButton() {
        if (binding.selectedList.getVisibility() == View.VISIBLE) {
            binding.codeImage.setVisibility(View.INVISIBLE);
            return;
        }

        boolean over = false;
        for (GenerativeZaldeRio block : project.artBlocks) {
            if ("Over Color".equals(block.category) || "Mix Color".equals(block.category)) {
                over = true;
                break;
            }
        }
        binding.codeImage.setVisibility(over ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The post defers setupPreview until after the next layout pass, so renderArea reports real
     * dimensions. The ratio 1f asks fillCenter for a square preview.
     */
    private void loadLimitLevel() {
        limitLevel = PrefsManager.getInstance().getDefaultStore()
                .getInt("SP_LIMIT_LEVEL", 4);

        binding.getRoot().post(() -> setupPreview(1f));
    }

    /**
     * needCheckCanvas is true only on the exit paths. In order: a template or new project with an
     * empty undo stack is deleted; any project with no blocks is deleted; an existing project with
     * nothing to undo is left untouched; all other cases are saved. Example: opening an existing
     * project, adding a block and undoing it leaves canUndo false, so no save runs on exit,
     * although each edit already triggered its own save.
     */
    private void checkAndSaveProject(boolean showDialog, boolean needCheckCanvas, Runnable callback) {
        if (needCheckCanvas) {
            boolean canUndo = GenerativeOpHistory.getInstance().canUndo();

            if ((isTemplate || isNewProject) && !canUndo) {
                // 从模板或新建的项目，未进行任何操作，则不保存
                project.deleteProject();
                if (callback != null) callback.run();
                return;
            }

            // 未添加任何着色语言的素材，不保存
            if (project.artBlocks.isEmpty()) {
                project.deleteProject();
                if (callback != null) callback.run();
                return;
            }

            if (!canUndo) {
                if (callback != null) callback.run();
                return;
            }
        }

        // 进行保存
        if (showDialog) {
            progressDialog = new UnidreamLoadingDialog(this);
            progressDialog.show();
        }

        // needCheckCanvas is passed on as needUpdateTimestamp, so the saved toast only appears for
        // saves that come from the exit paths.
        ThreadUtils.runBackground(() -> saveAndCapture(needCheckCanvas, callback));
    }

    /**
     * The bitmap comes from the renderer's capture callback; saving and the UI follow-up are
     * chained from that callback.
     */
    private void saveAndCapture(boolean needUpdateTimestamp, Runnable callback) {
        previewRenderer.captureBitmap(bitmap -> saveProjectWithBitmap(needUpdateTimestamp, callback, bitmap));
    }

    /**
     * The project is written together with the captured frame, then completion moves to the UI
     * thread for the dialog and toast.
     */
    private void saveProjectWithBitmap(boolean needUpdateTimestamp, Runnable callback, Bitmap bitmap) {
        if (project != null) {
            project.saveProject(bitmap);
        }
        runOnUiThread(() -> onSaveFinished(needUpdateTimestamp, callback));
    }

    /**
     * Returns without running the callback if the activity is closing, so finish or openPreview
     * are not called on a dead activity.
     */
    private void onSaveFinished(boolean needUpdateTimestamp, Runnable callback) {
        if (isFinishing() || isDestroyed()) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (needUpdateTimestamp) {
            ToastUtils.show(getString(R.string.Project_Saved));
        }
        if (callback != null) {
            callback.run();
        }
    }

    private void showTipDialog(String message) {
        GenerativeTipDialog dialog = new GenerativeTipDialog(GenerativeEditActivity.this, message);
        dialog.show();
    }

    /**
     * Shown once per install: the stored flag is cleared after the first display, and only new
     * projects show it. Example: shaderContainer 900 px tall inside a 600 px scrollView gives
     * scrollHeight 300, animated from 0 to 300 over 300 ms.
     */
    private void showFirstEnterHint() {
        boolean firstEnter = PrefsManager.getInstance().getDefaultStore().getBoolean("firstEnterFromCreateNew", true);
        if (isNewProject && firstEnter) {
            int scrollHeight = binding.shaderContainer.getHeight() - binding.scrollView.getHeight();
            binding.maskArea.setVisibility(View.VISIBLE);
            binding.reminderArea.setVisibility(View.INVISIBLE);
            // Tapping the mask plays the reverse scroll using the same scrollHeight captured at
            // display time.
            binding.maskArea.setOnClickListener(v -> animateHintHide(scrollHeight, v));

            showAnimator = ValueAnimator.ofInt(0, scrollHeight);
            showAnimator.addUpdateListener(this::onShowAnimUpdate);

            showAnimator.setDuration(300);
            showAnimator.start();

            PrefsManager.getInstance().getDefaultStore().putBoolean("firstEnterFromCreateNew", false);
        }
    }

    /**
     * The animation fraction drives the mask alpha down as the scroll returns to 0. Example: a
     * fraction of 0.25 gives an alpha of 0.75. When the animation ends, the mask is hidden and the
     * reminder is shown, which updateSaveVisibility keeps hidden while the mask is visible.
     */
    private void animateHintHide(int scrollHeight, View v) {
        hideAnimator = ValueAnimator.ofInt(scrollHeight, 0);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = animation.getAnimatedFraction();

                int scrollAmount = (Integer) animation.getAnimatedValue();
                binding.scrollView.setScrollY(scrollAmount);
                binding.maskArea.setAlpha(1.0f - alpha);
            }
        });

        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.maskArea.setVisibility(View.INVISIBLE);
                binding.reminderArea.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        hideAnimator.setDuration(300);
        hideAnimator.start();
    }

    /**
     * Runs on a background thread; for each group, it collects the item list in group order before
     * switching to the UI thread.
     */
    private void loadShaderGroups() {
        List<ShaderGroup> shaderGroups = UniDreamConfigManager.getInstance().getShaderGroups();
        List<List<ShaderItem>> fullShaderGroups = new ArrayList<>();
        for (ShaderGroup group : shaderGroups) {
            fullShaderGroups.add(group.getArtBlocks());
        }
        runOnUiThread(() -> applyShaderGroups(fullShaderGroups, shaderGroups));
    }

    /**
     * buildZaldeRioMap and setCurrentProject have to run before getCurrentShaders, or the count
     * would be built from stale data. Categories are matched by exact string; a group with any
     * other category is not shown.
     */
    private void applyShaderGroups(List<List<ShaderItem>> fullShaderGroups, List<ShaderGroup> shaderGroups) {
        if (isFinishing() || isDestroyed()) return;

        GenerativeManager.getInstance().buildZaldeRioMap(fullShaderGroups);
        GenerativeManager.getInstance().setCurrentProject(project);

        List<ShaderItem> currentShaders = GenerativeManager.getInstance().getCurrentShaders();
        binding.selectedText.setText(String.format(Locale.getDefault(), getString(R.string.Selected_count), currentShaders.size()));

        for (ShaderGroup group : shaderGroups) {
            if ("Position".equals(group.getCategory())) {
                positionAdapter.setItems(group.getArtBlocks());
            } else if ("Over Color".equals(group.getCategory())) {
                overColorAdapter.setItems(group.getArtBlocks());
            } else if ("Mix Color".equals(group.getCategory())) {
                mixColorAdapter.setItems(group.getArtBlocks());
            }
        }
    }

    /**
     * Request code 100 is paired with onActivityResult, which closes this editor when the preview
     * returns RESULT_OK.
     */
    private void openPreview() {
        Intent intent = new Intent(GenerativeEditActivity.this, MTSavePreviewActivity.class);
        intent.putExtra("INPUT_PROJECT_ID", project.projectID);
        intent.putExtra("fromType", 103);
        intent.putExtra("INPUT_JUMP_TYPE", 1);
        startActivityForResult(intent, 100);
    }

    /**
     * Posts event 1006 before finishing; finishAfterBack does the same for the system back path.
     */
    private void finishWithEvent() {
        EventBus.getDefault().post(new BaseEvent(1006));
        finish();
    }

    private void finishAfterBack() {
        EventBus.getDefault().post(new BaseEvent(1006));
        finish();
    }

    /**
     * Blocks the background thread until one of the two callbacks releases the latch. On failure,
     * finishActivity queues finish before dismissProgressAndRun is queued, so the latter sees
     * isFinishing and skips the runnable. An interrupt only prints the stack trace and carries on.
     */
    private void waitForResources(Runnable runnable) {
        CountDownLatch latch = new CountDownLatch(1);
        // The success callback releases the latch. The failure callback dismisses the dialog and
        // closes the activity on the UI thread, then releases the latch as well.
        ZaldeRioManager.getInstance().loadConfigs(latch::countDown, () -> {
            runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            });
            finishActivity();
            latch.countDown();
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        runOnUiThread(() -> dismissProgressAndRun(runnable));
    }

    /**
     * reverse is true for undo. Add removes at its position on undo and reinserts on redo; Delete
     * does the opposite; Change swaps the block at its position for the pre or cur copy; Swap
     * replaces the whole list. A null or unrecognised operation matches no branch but still
     * refreshes and saves.
     */
    private void applyOperation(GenerativeOp operation, boolean reverse) {
        if (project == null) return;

        if (operation instanceof AddShaderOperate) {

            AddShaderOperate operate = (AddShaderOperate) operation;

            GenerativeZaldeRio shader = ((AddShaderOperate) operation).generativeZaldeRio;
            if (reverse) {
                project.removeZaldeRio(operate.position);
            } else {
                project.addZaldeRio(operate.position, shader);
            }
        } else if (operation instanceof DeleteShaderOperate) {

            DeleteShaderOperate operate = (DeleteShaderOperate) operation;

            GenerativeZaldeRio shader = ((DeleteShaderOperate) operation).generativeZaldeRio;
            if (reverse) {
                project.addZaldeRio(operate.position, shader);
            } else {
                project.removeZaldeRio(operate.position);
            }
        } else if (operation instanceof ChangeShaderParamOperate) {

            ChangeShaderParamOperate operate = (ChangeShaderParamOperate) operation;
            if (reverse) {
                project.removeZaldeRio(operate.position);
                project.addZaldeRio(operate.position, operate.preGenerativeZaldeRio);
            } else {
                project.removeZaldeRio(operate.position);
                project.addZaldeRio(operate.position, operate.curGenerativeZaldeRio);
            }
        } else if (operation instanceof SwapShaderOperate) {

            SwapShaderOperate operate = (SwapShaderOperate) operation;
            if (reverse) {
                project.artBlocks.clear();
                project.artBlocks.addAll(operate.getPreGenerativeArtBlocks());
            } else {
                project.artBlocks.clear();
                project.artBlocks.addAll(operate.getCurGenerativeArtBlocks());
            }
        }

        refreshAll();
        saveProject(false, null);
    }

    /**
     * The selected state of the undo and redo images is their enabled flag, read by onUndoClick
     * and onRedoClick.
     */
    private void updateUndoRedoState() {
        binding.redoImage.setSelected(GenerativeOpHistory.getInstance().canRedo());
        binding.undoImage.setSelected(GenerativeOpHistory.getInstance().canUndo());
    }

    /**
     * While the first-enter mask is showing, the reminder stays hidden. Otherwise the reminder is
     * shown only while no Over Color or Mix Color block is present.
     */
    private void updateSaveVisibility() {
        if (binding.maskArea.getVisibility() == View.VISIBLE) {
            binding.reminderArea.setVisibility(View.INVISIBLE);
            return;
        }

        boolean mix = false;
        for (GenerativeZaldeRio block : project.artBlocks) {
            if ("Over Color".equals(block.category) || "Mix Color".equals(block.category)) {
                mix = true;
                break;
            }
        }

        // 尚未添加颜色素材时显示提醒
        if (mix) {
            binding.reminderArea.setVisibility(View.INVISIBLE);
        } else {
            binding.reminderArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips the canvas rules, so a save always runs, and without the toast; this is used for
     * autosave after each edit.
     */
    private void saveProject(boolean showDialog, Runnable callback) {
        checkAndSaveProject(showDialog, false, callback);
    }

    /**
     * Category items are rebound in place with a payload of true rather than replaced. The
     * selected grid gets the fresh current-shader list, and the count label is rebuilt from that
     * same list.
     */
    private void refreshAdapters() {
        if (positionAdapter != null) {
            positionAdapter.notifyItemRangeChanged(0, positionAdapter.getItemCount(), true);
        }

        if (overColorAdapter != null) {
            overColorAdapter.notifyItemRangeChanged(0, overColorAdapter.getItemCount(), true);
        }

        if (mixColorAdapter != null) {
            mixColorAdapter.notifyItemRangeChanged(0, mixColorAdapter.getItemCount(), true);
        }

        List<ShaderItem> currentShaders = GenerativeManager.getInstance().getCurrentShaders();

        if (selectedAdapter != null) {
            selectedAdapter.setItems(currentShaders);
        }

        binding.selectedText.setText(String.format(Locale.getDefault(), getString(R.string.Selected_count), currentShaders.size()));
    }

    private void refreshAll() {
        refreshProject(true);
    }

    /**
     * constructShader is false during parameter edits: the renderer gets the clone without
     * reconstruction and the adapters are left as they are. refreshCurrentShaders runs before
     * refreshAdapters so the grid and the count read the updated list.
     */
    private void refreshProject(boolean constructShader) {
        if (previewRenderer != null) {
            previewRenderer.setProject(project.clone(), constructShader);
        }
        GenerativeManager.getInstance().refreshCurrentShaders();

        if (constructShader) {
            refreshAdapters();
        }

        updateOverColorButton();
        updateMixColorButton();
        updateUndoRedoState();
        updateSaveVisibility();
    }

    /**
     * The ready listener is moved onto the UI thread before the controller is touched.
     */
    private void updateTransformBoundsAsync() {
        runOnUiThread(this::updateTransformBounds);
    }

    private void updateTransformBounds() {
        if (isFinishing() || isDestroyed()) return;
        int maxWidth = previewRenderer.width;
        int maxHeight = previewRenderer.height;
        // The renderer's width and height are passed for both size pairs the controller takes.
        transformController.init(maxWidth, maxHeight, maxWidth, maxHeight);
    }

    /**
     * The view flags gate gestures: a down event enables all three. The first move clears canMove.
     * Once a pointer lifts while two are down, canRotate is cleared and later onMove events are
     * ignored until the next down. Every applied move pushes the controller rectangle to the
     * renderer.
     */
    private final BaseTouchView.TouchListener touchListener = new BaseTouchView.TouchListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            transformController.onTouchDown(event);
            binding.transformView.canRotate = true;
            binding.transformView.canScale = true;
            binding.transformView.canMove = true;
            return true;
        }

        @Override
        public void onPointerDown(MotionEvent event) {
            transformController.onPointerDown(event);
        }

        @Override
        public void onMove(MotionEvent event) {
            if (!binding.transformView.canRotate) {
                return;
            }
            if (binding.transformView.canMove) {
                binding.transformView.canMove = false;
            }
            transformController.onTouchMove(event);
            previewRenderer.updateVertices(transformController.getCurrentRect());
        }

        @Override
        public void onZoom(MotionEvent event) {
            if (binding.transformView.canMove) {
                binding.transformView.canMove = false;
            }
            transformController.onTouchMove(event);
            previewRenderer.updateVertices(transformController.getCurrentRect());
        }

        @Override
        public void onPointerUp(MotionEvent event) {
            if (event.getPointerCount() == 2) {
                binding.transformView.canRotate = false;
            }
        }

        // The transform snaps back to fit and is saved, but no history operation is pushed, so
        // transforms cannot be undone.
        @Override
        public void onUp(MotionEvent event) {
            transformController.animateToFit();
            binding.transformView.canMove = false;
            binding.transformView.canScale = false;
            saveProject(false, null);
        }
    };

    /**
     * Forwards each rectangle change, including those from animateToFit, to the renderer.
     */
    private final ImageTouchController.TransformCallback transformListener = new ImageTouchController.TransformCallback() {
        @Override
        public void onTransformStart() {
        }

        @Override
        public void onTransformChanged() {
            previewRenderer.updateVertices(transformController.getCurrentRect());
        }

        @Override
        public void onTransformEnd() {
        }
    };


    /**
     * Limits by limitLevel: level 4 caps the project at 3 blocks and 1 Mix Color block; level 3
     * caps Mix Color at 1; level 2 caps Mix Color at 2; any other level applies no checks.
     * Example: at level 4 with 2 blocks, one of them Mix Color, adding another Mix Color shows the
     * toast with 1. The pro check runs before any limit check.
     */
    private final ShaderAdapter.OnShaderActionListener shaderItemListener = new ShaderAdapter.OnShaderActionListener() {
        @Override
        public void onShaderAdd(ShaderItem item) {
            if (!BillingManager2.hasAnyAccess()) {
                if (item.isPro()) {
                    VipActivity.startVipFromMint(GenerativeEditActivity.this, 19, 0);
                    return;
                }
            }

            int currentCount = project.artBlocks.size();

            if (limitLevel == 4) {
                if (currentCount >= 3) {
                    ToastUtils.show(String.format(Locale.getDefault(), getString(R.string.limit_shader_count_message), 3));
                    return;
                } else if ("Mix Color".equals(item.getCategory())) {
                    int mixColorCount = project.getMixColorCount();
                    if (mixColorCount >= 1) {
                        String message = String.format(Locale.getDefault(), getString(R.string.limit_mix_color_message), 1);
                        ToastUtils.show(message);
                        return;
                    }
                }
            } else if (limitLevel == 3) {
                if ("Mix Color".equals(item.getCategory())) {
                    int mixColorCount = project.getMixColorCount();
                    if (mixColorCount >= 1) {
                        String message = String.format(Locale.getDefault(), getString(R.string.limit_mix_color_message), 1);
                        ToastUtils.show(message);
                        return;
                    }
                }
            } else if (limitLevel == 2) {
                if ("Mix Color".equals(item.getCategory())) {
                    int mixColorCount = project.getMixColorCount();
                    if (mixColorCount >= 2) {
                        String message = String.format(Locale.getDefault(), getString(R.string.limit_mix_color_message), 2);
                        ToastUtils.show(message);
                        return;
                    }
                }
            }

            // 添加素材
            GenerativeZaldeRio generativeZaldeRio = new GenerativeZaldeRio();
            generativeZaldeRio.zaldeRioName = item.getZaldeRioName();
            generativeZaldeRio.category = item.getCategory();

            ZaldeRioConfig zaldeRioConfig = ZaldeRioManager.getInstance().getConfig(item.getZaldeRioName());
            if (zaldeRioConfig != null) {
                for (ZaldeRioParamConfig paramConfig : zaldeRioConfig.getParamConfigs()) {
                    // Maps the config value to a slider fraction. Example: value 5, start 0, count
                    // 10, interval 1 gives (5 - 0) / (10 * 1) = 0.5.
                    float sliderValue = (paramConfig.getValue() - paramConfig.getStart()) / (paramConfig.getCount() * paramConfig.getInterval());
                    paramConfig.setSliderValue(sliderValue);
                    generativeZaldeRio.paramConfigs.add(paramConfig);
                }
            }

            // The new block is appended at the end. History stores a clone, so later parameter
            // edits on the live block do not change the recorded add.
            int position = project.artBlocks.size();
            project.addZaldeRio(position, generativeZaldeRio);
            AddShaderOperate operate = new AddShaderOperate(generativeZaldeRio.clone(), position);
            GenerativeOpHistory.getInstance().push(operate);
            refreshAll();
            saveProject(false, null);
        }

        @Override
        public void onShaderRemove(ShaderItem item) {
            // The block is found by name, and its index is recorded before removal so undo
            // reinserts it at the same slot.
            GenerativeZaldeRio generativeZaldeRio = project.getZaldeRioByName(item.getZaldeRioName());
            if (generativeZaldeRio == null) return;

            int position = project.artBlocks.indexOf(generativeZaldeRio);
            DeleteShaderOperate operate = new DeleteShaderOperate(generativeZaldeRio.clone(), position);
            GenerativeOpHistory.getInstance().push(operate);

            project.artBlocks.remove(generativeZaldeRio);
            refreshAll();
            saveProject(false, null);
        }

        @Override
        public void onShaderSelect(ShaderItem item) {
            // A new panel is built for every selection. originalBlock is cloned before any edits,
            // and onHide compares the live block against it to decide whether anything changed.
            ZaldeRioConfig zaldeRioConfig = ZaldeRioManager.getInstance().getConfig(item.getZaldeRioName());
            if (zaldeRioConfig == null) {
                ToastUtils.show(getString(R.string.Detail_Adjustment_is_not_supported));
            }

            GenerativeZaldeRio zaldeRio = project.getZaldeRioByName(item.getZaldeRioName());
            GenerativeZaldeRio originalBlock = zaldeRio.clone();
            // 显示编辑界面
            if (shaderEditView != null) {
                binding.getRoot().removeView(shaderEditView);
            }
            shaderEditView = new ShaderParamPanel(GenerativeEditActivity.this, binding.bottomArea.getHeight());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            binding.getRoot().addView(shaderEditView, lp);

            shaderEditView.setCallback(new ShaderParamPanel.PanelCallback() {
                @Override
                public void onHide() {
                    // Closing the panel with no change records nothing. Otherwise, one
                    // ChangeShaderParamOperate covers every change made while the panel was open,
                    // at the live block's current index.
                    GenerativeZaldeRio curBlock = zaldeRio.clone();
                    if (curBlock == null || curBlock.equals(originalBlock)) {
                        return;
                    }

                    ChangeShaderParamOperate operate = new ChangeShaderParamOperate(originalBlock, curBlock, project.artBlocks.indexOf(zaldeRio));
                    GenerativeOpHistory.getInstance().push(operate);

                    refreshProject(false);
                    saveProject(false, null);
                }

                @Override
                public void onChanged() {
                    // Each parameter change refreshes the renderer without rebuilding the
                    // adapters.
                    if (!hintShown) {
                        hintShown = true;
                        EventTracker.trackAiArtGenerativeEditAdjustParams();
                    }
                    // 更新素材
                    refreshProject(false);
                }

                @Override
                public void onDelete(GenerativeZaldeRio shader) {
                    // 删除素材
                    int position = project.artBlocks.indexOf(shader);
                    DeleteShaderOperate operate = new DeleteShaderOperate(shader.clone(), position);
                    GenerativeOpHistory.getInstance().push(operate);

                    project.artBlocks.remove(shader);

                    if (project.artBlocks.isEmpty()) {
                        showEmptyState();
                    }
                    refreshAll();
                    saveProject(false, null);
                }
            });
            shaderEditView.setShaderConfig(zaldeRio);
        }
    };

    /**
     * Only a RESULT_OK reply to request 100 closes the editor; other results leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) return;
        if (requestCode == 100) {
            finish();
        }
    }
}

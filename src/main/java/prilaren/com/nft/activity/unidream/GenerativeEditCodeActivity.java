/*
 * Lets the user edit a generative project's script as text and see it rendered live, with undo,
 * redo and a save flow. onCreate resolves the project, and if ZaldeRioManager has not loaded its
 * configs it blocks a background thread on a CountDownLatch behind a loading dialog. initEditor
 * then runs on the main thread and posts loadPreview, which starts GenerativeRender; the
 * renderer's callback fills the editor with the project's script. Focusing the editor opens a
 * pending GenerativeCodeOp and expands the panel, and the play button commits it to the undo stack
 * and rerenders. Each render result enables or disables saving, and dispatchTouchEvent gives or
 * removes editor focus depending on where a tap lands.
 */
package prilaren.com.nft.activity.unidream;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.zalderio.ZaldeRioManager;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import java.util.Stack;
import java.util.concurrent.CountDownLatch;

import prilaren.com.nft.activity.pixelate.MTSavePreviewActivity;
import prilaren.com.nft.bean.unidream.GenerativeCodeOp;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.databinding.ActivityGenerativeEditCodeBinding;
import prilaren.com.nft.dialog.ActivityDialog;
import prilaren.com.nft.dialog.busy.UnidreamLoadingDialog;
import prilaren.com.nft.render2.GenerativeRender;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.GeometryUtils2;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.keyboard.ContentHeightListener;
import prilaren.com.nft.utils.keyboard.KeyboardUtils;
import prilaren.com.nft.utils.keyboard.PreviewRenderer;

import org.greenrobot.eventbus.EventBus;

public class GenerativeEditCodeActivity extends AppCompatActivity implements ContentHeightListener {

    ActivityGenerativeEditCodeBinding binding;
    private GenerativeProject project;
    private UnidreamLoadingDialog loadingDialog;
    private GenerativeRender surfaceRenderer;
    /**
     * Edit in progress: created on focus gain with the editor text as its pre-script, and kept
     * until a commit whose text is non-empty and differs from that pre-script.
     */
    private GenerativeCodeOp pendingOp;
    /**
     * Each op holds the script before and after one committed edit. Undo moves an op to redoStack
     * and restores its pre-script; redo moves it back and restores its cur-script.
     */
    private final Stack<GenerativeCodeOp> undoStack = new Stack<>();
    private final Stack<GenerativeCodeOp> redoStack = new Stack<>();
    private ValueAnimator collapseAnimator;
    private ValueAnimator expandAnimator;
    private int touchSlop;
    private static final int TOUCH_STATE_DOWN = 0;
    private static final int TOUCH_STATE_MOVE = 2;
    /**
     * -1 means no gesture yet. ACTION_DOWN sets TOUCH_STATE_DOWN, which becomes TOUCH_STATE_MOVE
     * once the finger travels touchSlop or more, so only a still press counts as a tap.
     */
    private int touchState = -1;
    private final PointF touchDownPoint = new PointF();
    /**
     * Script handed to the save flow: set from the renderer's initial script and afterwards only
     * by a render that succeeds, so a failed edit is never exported.
     */
    private String currentScript;
    private PreviewRenderer previewRenderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGenerativeEditCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        loadProjectThenRun(this::initEditor);
        bindListeners();

    }

    private void loadProjectThenRun(Runnable action) {
        String projectId = getIntent().getStringExtra("INPUT_PROJECT_ID");
        project = GenerativeManager.getInstance().findProject(projectId);
        // A missing or unknown project ID shows an error toast and closes the activity before any
        // editor setup.
        if (project == null) {
            ToastUtils.show(getString(R.string.project_error));
            finish();
            return;
        }
        // When the configs are already loaded, the action runs synchronously inside onCreate;
        // otherwise it runs later on the main thread after the background wait.
        if (ZaldeRioManager.getInstance().isLoaded()) {
            if (action != null) {
                action.run();
            }
        } else {
            loadingDialog = new UnidreamLoadingDialog(this);
            loadingDialog.show();
            ThreadUtils.runInBackground(() -> awaitLoginThenRun(action));
        }
    }

    // 在后台线程等待配置加载完成
    private void awaitLoginThenRun(Runnable action) {
        // Blocks this background thread until a callback counts down. The failure
        // callback also closes the activity.
        CountDownLatch latch = new CountDownLatch(1);
        // The success callback only counts down. The failure callback first posts finish, so the
        // later dismissLoadingAndRun call finds the activity finishing and skips the action.
        ZaldeRioManager.getInstance()
                .loadConfigs(latch::countDown, () -> {
                    finishOnUiThread();
                    latch.countDown();
                });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Posted whether loading succeeded, failed or the wait was interrupted; the guard in
        // dismissLoadingAndRun decides whether the action runs.
        runOnUiThread(() -> dismissLoadingAndRun(action));
    }

    private void finishOnUiThread() {
        runOnUiThread(this::finish);
    }

    private void dismissLoadingAndRun(Runnable action) {
        // When the activity is already closing, the dialog is left for onDestroy to dismiss.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (action != null) {
            action.run();
        }

    }

    private void initEditor() {
        binding.codeEditor.setTypeface(Typeface.createFromAsset(AppContext.instance.getAssets(), "font/Jost-Regular.ttf"));
        binding.codeEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        binding.codeEditor.setGravity(Gravity.TOP);
        binding.codeEditor.setSingleLine(false);
        binding.codeEditor.setHorizontallyScrolling(false);
        previewRenderer = new PreviewRenderer(this);
        // Posting defers loadPreview until the root has been laid out, because it sizes the render
        // area from the container's measured width and height.
        binding.getRoot().post(() -> loadPreview(1.0f));
    }

    private void loadPreview(float thumbRatio) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        previewRenderer.init();
        previewRenderer.setContentHeightListener(this);

        // With thumbRatio 1.0, the render area takes the size of the rect GeometryUtils.fillCenter
        // computes for that ratio inside the container.
        GeometryUtils.FloatRect cropRect = GeometryUtils.fillCenter(binding.container.getWidth(),
                binding.container.getHeight(), thumbRatio);
        ViewGroup.LayoutParams contentParams = binding.renderArea.getLayoutParams();
        contentParams.width = cropRect.wInt();
        contentParams.height = cropRect.hInt();
        binding.renderArea.setLayoutParams(contentParams);
        binding.surfaceView.setVisibility(View.VISIBLE);
        surfaceRenderer = new GenerativeRender(binding.surfaceView);
        surfaceRenderer.start();
        // The renderer works on a clone of the project, and the script it reports is routed
        // through runOnUiThread before it touches the editor.
        surfaceRenderer.setProject(project.clone(), true,
                script -> setScriptTextOnUi(script));
    }

    private void setScriptTextOnUi(String script) {
        runOnUiThread(() -> setScriptText(script));
    }

    private void setScriptText(String script) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        binding.codeEditor.setText(script);
        currentScript = script;
        // Save is wired only once the initial script is in both the editor and currentScript,
        // which openSavePreview exports.
        binding.saveImage.setOnClickListener(this::onEditorTextClick);
    }

    private void onEditorTextClick(View v) {
        openSavePreview();
    }

    private void onApplyClick(View v) {
        commitScript();
    }

    private void onScriptFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // A pending op that was never committed keeps its first pre-script across repeated
            // focus changes, so one undo step covers every edit since then.
            if (pendingOp == null) {
                pendingOp = new GenerativeCodeOp();
                pendingOp.setPreScript(binding.codeEditor.getText().toString());
            }
            expandEditorPanel();
        } else {
            // Losing focus also hides the soft keyboard for the editor.
            collapseEditorPanel();
            KeyboardUtils.hideSoftInput(binding.codeEditor);
        }
    }

    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    private void onUndoClick(View v) {
        undo();
    }

    private void onRedoClick(View v) {
        redo();
    }

    private void bindListeners() {
        binding.backImage.setOnClickListener(this::onBackButtonClick);
        binding.undoImage.setOnClickListener(this::onUndoClick);
        binding.redoImage.setOnClickListener(this::onRedoClick);
        binding.playImage.setOnClickListener(this::onApplyClick);
        binding.codeEditor.setOnFocusChangeListener(this::onScriptFocusChanged);
    }

    private void collapseEditorPanel() {
        // Skips when the panel is already hidden or a collapse is running; the container is made
        // invisible only when the animation ends.
        if (binding.container.getVisibility() == View.INVISIBLE) {
            return;
        }
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            return;
        }
        // Animates the bottom area's height from its current value to the root height minus 49 dp
        // over 300 ms while fading the container out. For a 2000 px root at density 3 the target
        // is 2000 - 147 = 1853 px.
        collapseAnimator = ValueAnimator.ofInt(binding.bottomArea.getHeight(), binding.getRoot().getHeight() - DensityUtils.dp(49.0f));
        collapseAnimator.addUpdateListener(this::onCollapseAnimationUpdate);
        collapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.container.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        collapseAnimator.setDuration(300);
        collapseAnimator.start();
    }

    private void onCollapseAnimationUpdate(ValueAnimator animation) {
        // Alpha goes from 1 to 0 with the animation fraction, while the height follows the
        // animated int value.
        float animationFloat = animation.getAnimatedFraction();
        binding.container.setAlpha(1.0f - animationFloat);

        int animationValue = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = binding.bottomArea.getLayoutParams();
        layoutParams.height = animationValue;
        binding.bottomArea.setLayoutParams(layoutParams);
    }

    private void expandEditorPanel() {
        // Skips when the panel is already visible or an expand is running; the container becomes
        // visible at the start so the fade-in can be seen.
        if (binding.container.getVisibility() == View.VISIBLE) {
            return;
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            return;
        }
        // Animates the bottom area to 283 dp, and on end shrinks the placeholder to 1 px, undoing
        // the height onContentHeightChanged gave it.
        expandAnimator = ValueAnimator.ofInt(binding.bottomArea.getHeight(), DensityUtils.dp(283.0f));
        expandAnimator.addUpdateListener(this::onExpandAnimationUpdate);
        expandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams lp = binding.placeholderView.getLayoutParams();
                lp.height = 1;
                binding.placeholderView.setLayoutParams(lp);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        expandAnimator.setDuration(300);
        expandAnimator.start();
    }


    private void onExpandAnimationUpdate(ValueAnimator animation) {
        float animationFloat = animation.getAnimatedFraction();
        binding.container.setAlpha(animationFloat);

        int animationValue = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = binding.bottomArea.getLayoutParams();
        layoutParams.height = animationValue;
        binding.bottomArea.setLayoutParams(layoutParams);
    }

    private void commitScript() {
        // Any commit clears the redo history, even one that records nothing.
        redoStack.clear();
        if (pendingOp != null) {
            String script = binding.codeEditor.getText().toString();
            pendingOp.setCurScript(script);
            // Only a non-empty script that differs from the pre-script becomes an undo step. For
            // example, pre-script "a" with editor text "a" pushes nothing and leaves pendingOp
            // open, but the preview is still rerendered.
            if (!TextUtils.isEmpty(script) && !script.equals(pendingOp.getPreScript())) {
                undoStack.push(pendingOp);
                pendingOp = null;
            }
        }
        refreshPreview();
        updateUndoRedoButtons();
    }

    private void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        // setText here does not touch pendingOp, so an open pending op keeps its old pre-script.
        GenerativeCodeOp op = undoStack.pop();
        binding.codeEditor.setText(op.getPreScript());
        redoStack.push(op);
        refreshPreview();
        updateUndoRedoButtons();
    }

    private void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        GenerativeCodeOp op = redoStack.pop();
        binding.codeEditor.setText(op.getCurScript());
        undoStack.push(op);
        refreshPreview();
        updateUndoRedoButtons();
    }

    private void refreshPreview() {
        // The overlay and its mask swallow clicks until the render result has been applied.
        showRenderingOverlay();
        surfaceRenderer.updateScript(binding.codeEditor.getText().toString(),
                this::applyRenderStateDelayed);
    }

    private void applyRenderStateDelayed(Boolean success) {
        // The result is applied 200 ms after the renderer reports it.
        ThreadUtils.postDelayed(() -> applyRenderState(success), 200L);
    }

    private void applyRenderState(Boolean success) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        hideRenderingOverlay();
        // On success the error area hides, save opens the preview and currentScript takes the
        // editor text. On failure the error area shows and save gets a listener that does nothing,
        // with the button shown as selected.
        binding.errorArea.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
        if (success) {
            binding.saveImage.setOnClickListener(this::onPreviewClick);
            binding.saveImage.setSelected(false);
            currentScript = binding.codeEditor.getText().toString();
        } else {
            binding.saveImage.setOnClickListener(v -> {
            });
            binding.saveImage.setSelected(true);
        }
    }

    private void onPreviewClick(View v) {
        openSavePreview();
    }

    private void showRenderingOverlay() {
        binding.loadingArea.setVisibility(View.VISIBLE);
        binding.loadingAnimation.playAnimation();
        binding.maskView.setVisibility(View.VISIBLE);
        binding.maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击
            }
        });

    }

    private void updateUndoRedoButtons() {
        // The selected state marks whether each stack has entries.
        binding.redoImage.setSelected(redoStack.size() > 0);
        binding.undoImage.setSelected(undoStack.size() > 0);
    }

    private void hideRenderingOverlay() {
        binding.loadingArea.setBackgroundColor(Color.TRANSPARENT);
        binding.loadingAnimation.pauseAnimation();
        binding.loadingArea.setVisibility(View.GONE);
        binding.maskView.setVisibility(View.GONE);
    }

    private void openSavePreview() {
        // Passes currentScript, the last successfully rendered script, to
        // GenerativeManager.setExportPath; onDestroy clears it again with clearExportPath.
        GenerativeManager.getInstance().setExportPath(currentScript);
        Intent intent = new Intent(this, MTSavePreviewActivity.class);
        intent.putExtra("fromType", 106);
        intent.putExtra("INPUT_PROJECT_ID", project.projectID);
        intent.putExtra("INPUT_JUMP_TYPE", 1);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Only the undo stack is checked, so the confirmation appears only after at least one
        // committed change. Confirming finishes the activity; cancelling keeps it open.
        if (undoStack.isEmpty()) {
            super.onBackPressed();
            return;
        }
        ActivityDialog dialog = new ActivityDialog(this,
                getString(R.string.Give_up_all_modifications),
                getString(R.string.Yes),
                getString(R.string.No));
        dialog.setConfirmCallback(new ActivityDialog.ConfirmCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Dismisses the loading dialog if the activity closed while the configs were still
        // loading.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (surfaceRenderer != null) {
            surfaceRenderer.stop();
        }

        // Running panel animations are cancelled so they stop changing layout params after
        // destruction.
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }

        if (previewRenderer != null) {
            previewRenderer.release();
        }
        GenerativeManager.getInstance().clearExportPath();
    }

    @Override
    public void onContentHeightChanged(int height, int previewShowHeight) {
        // Non-positive heights are ignored. Otherwise the placeholder becomes the reported height
        // plus the navigation bar plus 30 dp, for example 800 + 126 + 90 = 1016 px at density 3.
        if (height <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = binding.placeholderView.getLayoutParams();
        lp.height = height + DensityUtils.getNavigationBarHeight() + DensityUtils.dp(30.0f);
        binding.placeholderView.setLayoutParams(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.set(x, y);
                touchState = TOUCH_STATE_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_DOWN && GeometryUtils2.distance(x, y, touchDownPoint.x, touchDownPoint.y) >= touchSlop) {
                    touchState = TOUCH_STATE_MOVE;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 点击代码区域时获取焦点，否则清除焦点
                if (touchState == TOUCH_STATE_DOWN) {
                    // The event's y is shifted up by the status bar height before it is compared
                    // with view positions, and the hit box is the scroll view's bounds offset by
                    // the bottom area's y. For example, with a 72 px status bar a tap at y 1500
                    // becomes 1428. With the bottom area at y 1000 and the scroll view at y 100
                    // with height 500, the box spans 1100 to 1600, so the editor gets focus.
                    y -= DensityUtils.getStatusBarHeight();
                    if (x >= binding.scrollView.getX() &&
                            x <= binding.scrollView.getX() + binding.scrollView.getWidth() &&
                            y >= binding.scrollView.getY() + binding.bottomArea.getY() &&
                            y <= binding.scrollView.getY() + binding.scrollView.getHeight() + binding.bottomArea.getY()) {
                        binding.codeEditor.requestFocus();
                    } else {
                        binding.codeEditor.clearFocus();
                    }
                }
                break;
        }
        // The event is always passed on, so the focus handling is added to normal dispatch and
        // never consumes a touch.
        return super.dispatchTouchEvent(ev);
    }
}

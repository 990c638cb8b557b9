/*
 * Lets the user edit the p5.js script of a template and see it rendered in a WebView, with undo
 * and redo. Loading starts off the UI thread with a network check and reading the template from
 * the intent. setupViews then wires the timeout timer, keyboard listener, WebView and editor on
 * the UI thread. Each applied script goes through applyScript, which resizes and rescales the
 * WebView before reloading it. The page reports success through the JS interface, which stops the
 * timeout and records the script in savedScript; the generate button hands that script to the
 * shared P5JsTemplateManager and opens the save preview screen.
 */
package prilaren.com.nft.activity.unidream;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import analytics.EventTracker;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import java.util.Stack;

import prilaren.com.nft.activity.pixelate.MTSavePreviewActivity;
import prilaren.com.nft.bean.unidream.AiAbstractCodeOp;
import prilaren.com.nft.bean.unidream.JSInterface;
import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.databinding.ActivityEditAiAbstractCodeBinding;
import prilaren.com.nft.dialog.ActivityDialog;
import prilaren.com.nft.p5js.P5JsTemplateManager;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.GeometryUtils2;
import prilaren.com.nft.utils.NetworkUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.keyboard.KeyboardUtils;
import prilaren.com.nft.utils.keyboard.ContentHeightListener;
import prilaren.com.nft.utils.keyboard.PreviewRenderer;

/**
 * Implements ContentHeightListener so the PreviewRenderer started in startRender can report
 * keyboard height changes to onContentHeightChanged.
 */
public class EditAiAbstractCodeActivity extends AppCompatActivity implements ContentHeightListener {
    ActivityEditAiAbstractCodeBinding binding;

    /**
     * Undo history of committed edits: each AiAbstractCodeOp holds the script before (preScript)
     * and after (curScript) one Done press. undo moves an op from undoStack to redoStack and
     * restores preScript; redo moves it back and restores curScript.
     */
    private final Stack<AiAbstractCodeOp> redoStack = new Stack<>();
    private final Stack<AiAbstractCodeOp> undoStack = new Stack<>();

    private P5JSTemplate template;
    private PreviewRenderer renderer;
    /**
     * Last script known to render. It starts as the default script from initEditor and is replaced
     * by the editor text each time the page reports a finished render; openSavePreview hands on
     * this value, not the raw editor text.
     */
    private String savedScript;
    /**
     * Created in setupViews, so it is null until onLoadReady has run; onDestroy checks for null
     * for that reason.
     */
    private CountDownTimer timeoutTimer;
    /**
     * Set once a page load finishes; onResume only resumes the WebView and restarts animation
     * after that.
     */
    private boolean pageLoaded;

    //触摸相关记录
    private int touchState = -1;//0-按下 2-滑动
    /**
     * Distance a finger may move between down and up and still count as a tap in
     * dispatchTouchEvent.
     */
    private int touchSlop;
    private final PointF downPoint = new PointF();
    /**
     * Undo step opened when the editor gains focus and not yet committed. It keeps the preScript
     * from the first focus until Done sees a non-empty, changed text, so several focus cycles fold
     * into one step.
     */
    private AiAbstractCodeOp pendingOp;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Side lengths of the square preview area chosen in initWebView; applyScript fits the script's
     * own canvas inside this area.
     */
    private int canvasWidth;
    private int canvasHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityEditAiAbstractCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        // The loading overlay covers the screen until a render reports back or the timeout fires.
        showLoading();

        // The network check and intent parsing run off the UI thread; loadTemplate posts back to
        // the UI thread for either outcome.
        ThreadUtils.runInBackground(this::loadTemplate);
    }

    private void loadTemplate() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ThreadUtils.runOnUiThread(this::finishOnNetworkError);
            return;
        }

        // Runs on the background thread; onLoadReady later finishes the screen if no template was
        // read here.
        readIntentData();
        ThreadUtils.runOnUiThreadDelayed(this::onLoadReady, 200);
    }

    private void setupViews() {
        //超时时间
        timeoutTimer = new CountDownTimer(8000, 8000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                showError();
                hideLoading();
            }
        };
        renderer = new PreviewRenderer(this);
        // Posted so the renderer starts after the root view is laid out; startRender skips it if
        // the activity is already closing.
        binding.getRoot().post(this::startRender);

        EventTracker.trackAiArtAbstractEditPage();

        binding.backButton.setOnClickListener(this::onBackClick);
        binding.doneButton.setOnClickListener(this::onDoneClick);
        // The generate button starts on onPreviewClick; showError and hideError swap its listener
        // later.
        binding.generateButton.setOnClickListener(this::onPreviewClick);
        binding.undoButton.setOnClickListener(this::onUndoClick);
        binding.redoButton.setOnClickListener(this::onRedoClick);
        binding.etCode.setOnFocusChangeListener(this::onEditorFocusChanged);

        // initWebView must run before initEditor because it sets canvasWidth and canvasHeight,
        // which initEditor passes to buildRenderScriptDefault.
        initWebView();
        initEditor();
    }

    /**
     * Listener installed by hideError; like onPreviewClick it opens the save preview.
     */
    private void onGenerateClick(View v) {
        openSavePreview();
    }

    //-----------------------修改状态-----------------------
    private void onEditorFocusChanged(View view, boolean hasFocus) {
        // Gaining focus opens a pending undo step only if none is open, then grows the editor over
        // the preview. Losing focus brings the preview back and closes the keyboard. Focus changes
        // come from taps routed through dispatchTouchEvent.
        if (hasFocus) {
            if (pendingOp == null) {
                pendingOp = new AiAbstractCodeOp();
                pendingOp.preScript = binding.etCode.getText().toString();
            }
            hidePanel();
        } else {
            showPanel();
            KeyboardUtils.hideSoftInput(binding.etCode);
        }
    }

    private void startRender() {
        if (!isFinishing() && !isDestroyed()) {
            renderer.start();
            renderer.setListener(this);
        }
    }

    //-----------------------点击监听-----------------------
    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onDoneClick(View v) {
        // The redo history is dropped on every Done press, even when nothing changed.
        redoStack.clear();

        if (pendingOp != null) {
            String preScript = pendingOp.preScript;
            String script = binding.etCode.getText().toString();
            // Empty or unchanged text pushes no undo step and leaves pendingOp open with its
            // original preScript; applyScript below still re-renders the current text.
            if (!TextUtils.isEmpty(script) && !script.equals(preScript)) {
                pendingOp.curScript = script;
                undoStack.push(pendingOp);
                pendingOp = null;
            }
        }

        applyScript();
        updateUndoRedoButtons();
    }

    private void onUndoClick(View v) {
        undo();
    }

    private void onRedoClick(View v) {
        redo();
    }

    private void onPreviewClick(View v) {
        openSavePreview();
    }

    //-----------------------键盘相关-----------------------
    @Override
    public void onContentHeightChanged(int keyboardHeight, int contentHeight) {
        // A keyboard height of zero or less is ignored, so the spacer keeps its last size until
        // showPanel shrinks it. Example: keyboard 800 px, navigation bar 126 px and 30 dp at
        // density 3 (90 px) give a 1016 px spacer.
        if (keyboardHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams p = binding.keyboardSpace.getLayoutParams();
        p.height = keyboardHeight + DensityUtils.getNavigationBarHeight() + DensityUtils.dp2px(30);
        binding.keyboardSpace.setLayoutParams(p);
    }

    //-----------------------动画相关-----------------------
    private void showPanel() {
        // Shrinks the edit panel to 280 dp and fades the preview in. Cancelling the hide animation
        // also fires its onAnimationEnd, which sets the preview INVISIBLE, so the VISIBLE check
        // below lets the show animation run from the panel's current height.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (binding.previewContainer.getVisibility() == View.VISIBLE) {//显示状态
            return;
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }

        int target = DensityUtils.dp2px(280);
        showAnimator = ValueAnimator.ofInt(binding.editPanel.getHeight(), target);
        showAnimator.addUpdateListener(valueAnimator -> updatePanelHeight(valueAnimator));
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The preview turns visible as the animation starts, at alpha 0 from
                // updatePanelHeight's first frame.
                binding.previewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //收起键盘占位
                ViewGroup.LayoutParams p0 = binding.keyboardSpace.getLayoutParams();
                p0.height = 1;
                binding.keyboardSpace.setLayoutParams(p0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        showAnimator.setDuration(300);
        showAnimator.start();
    }

    /**
     * Grows the edit panel to the root height minus 49 dp while the preview fades out; unlike
     * showPanel it does not cancel a running show animation.
     */
    private void hidePanel() {
        if (binding.previewContainer.getVisibility() == View.INVISIBLE) {//隐藏状态
            return;
        }

        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }

        // Example: a 2000 px root and 49 dp at density 3 (147 px) give an 1853 px target.
        int target = binding.getRoot().getHeight() - DensityUtils.dp2px(49);
        hideAnimator = ValueAnimator.ofInt(binding.editPanel.getHeight(), target);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Alpha falls from 1 to 0 as the fraction rises, the reverse of updatePanelHeight.
                float fraction = valueAnimator.getAnimatedFraction();
                binding.previewContainer.setAlpha(1f - fraction);
                int height = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = binding.editPanel.getLayoutParams();
                layoutParams.height = height;
                binding.editPanel.setLayoutParams(layoutParams);
            }
        });
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Marked INVISIBLE only at the end, so the early return in hidePanel and the
                // VISIBLE check in showPanel see the final state.
                binding.previewContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        hideAnimator.setDuration(300);
        hideAnimator.start();
    }

    /**
     * Update step for showAnimator: alpha follows the raw fraction from 0 to 1 and the panel
     * height follows the animated int value.
     */
    private void updatePanelHeight(ValueAnimator va) {
        float rawFraction = va.getAnimatedFraction();
        binding.previewContainer.setAlpha(rawFraction);
        int height = (int) va.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = binding.editPanel.getLayoutParams();
        layoutParams.height = height;
        binding.editPanel.setLayoutParams(layoutParams);
    }

    //-----------------------历史操作-----------------------
    private void redo() {
        // Replays the most recently undone step: the editor gets curScript, the op returns to
        // undoStack and the preview re-renders. An empty stack does nothing.
        if (redoStack.isEmpty()) {
            return;
        }
        AiAbstractCodeOp op = redoStack.pop();
        binding.etCode.setText(op.curScript);
        undoStack.push(op);
        applyScript();
        updateUndoRedoButtons();
    }

    /**
     * Reverts the most recently committed step by restoring its preScript and moving it to
     * redoStack; an empty stack does nothing.
     */
    private void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        AiAbstractCodeOp op = undoStack.pop();
        binding.etCode.setText(op.preScript);
        redoStack.push(op);
        applyScript();
        updateUndoRedoButtons();
    }

    //-----------------------跳转-----------------------
    private void openSavePreview() {
        // Publishes savedScript through the shared P5JsTemplateManager instance and passes the
        // template as a serializable extra; onDestroy clears this custom code again.
        P5JsTemplateManager.getInstance().setCustomRenderCode(savedScript);

        Intent i = new Intent(this, MTSavePreviewActivity.class);
        i.putExtra("fromType", 105);
        i.putExtra("p5JSTemplate", template);
        i.putExtra("INPUT_JUMP_TYPE", 3);
        startActivity(i);
    }

    //-----------------------加载相关-----------------------
    private void onLoadReady() {
        // A missing template calls finish, after which isFinishing is true and the next check
        // returns before setupViews.
        if (template == null) {
            finish();
        }
        if (isDestroyed() || isFinishing()) {
            return;
        }

        setupViews();
    }

    /**
     * Runs on the UI thread after the network check fails; the guard skips the toast when the
     * screen is already closing.
     */
    private void finishOnNetworkError() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        ToastUtils.show("Network error");
        finish();
    }

    /**
     * Any exception here is only logged. One thrown by the cast leaves template null, so
     * onLoadReady finishes the screen. Clearing the custom render code means none is set when
     * editing begins.
     */
    private void readIntentData() {
        try {
            template = (P5JSTemplate) getIntent().getSerializableExtra("p5JSTemplate");
            P5JsTemplateManager.getInstance().buildHtmlForTemplate(template, canvasWidth, canvasHeight);
            P5JsTemplateManager.getInstance().getTemplateHtml();
            P5JsTemplateManager.getInstance().clearCustomRenderCode();
        } catch (Exception e) {
            Log.e("EditAiAbstractCodeActiv", "initData: " + e.toString());
        }
    }

    /**
     * Sets up a multi-line, top-aligned, wrapping editor in the Jost font and fills it with the
     * template's default script, which also becomes the first savedScript.
     */
    private void initEditor() {
        Typeface fontFace = Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Regular.ttf");
        binding.etCode.setTypeface(fontFace);
        binding.etCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        binding.etCode.setGravity(Gravity.TOP);
        binding.etCode.setSingleLine(false);
        binding.etCode.setHorizontallyScrolling(false);

        savedScript = P5JsTemplateManager.getInstance().buildRenderScriptDefault(template, canvasWidth, canvasHeight, false, false);
        binding.etCode.setText(savedScript);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewGroup.LayoutParams p = binding.webView.getLayoutParams();
        // The canvas is a square fitted to the container's shorter side. A 1080x800 container
        // gives ratio 1.35, so both sides become 800; a 1080x1200 container gives 1080x1080.
        float ratio = 1f * (this.binding.previewContainer.getWidth() / (float) this.binding.previewContainer.getHeight());
        canvasWidth = (this.binding.previewContainer.getWidth());
        canvasHeight = (int) (this.canvasWidth / 1f);
        if (ratio > 1f) {
            canvasHeight = (this.binding.previewContainer.getHeight());
            canvasWidth = (int) (this.canvasHeight * 1f);
        }
        p.width = canvasWidth;
        p.height = canvasHeight;
        this.binding.webView.setLayoutParams(p);

        this.binding.webView.setBackgroundColor(Color.WHITE);
        // Pages call this interface under the name saveThumbDataManager; of its callbacks, only
        // onRenderFinished acts.
        this.binding.webView.addJavascriptInterface(new JSInterface(new JSInterface.JSInterfaceCallBack() {
            @Override
            public void onRenderFinished() {
                // onRenderDone touches views, so it is posted to the UI thread, 200 ms later;
                // inside it, `this` is the callback object.
                ThreadUtils.runOnUiThreadDelayed(this::onRenderDone, 200);
            }

            private void onRenderDone() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                timeoutTimer.cancel();
                hideLoading();

                // The editor text that just rendered becomes savedScript, the value
                // openSavePreview hands on.
                savedScript = binding.etCode.getText().toString();
            }

            @Override
            public void onSaveEnd() {

            }

            @Override
            public void onSaveThumbData(String base64) {
            }

        }), "saveThumbDataManager");
        WebChromeClient webChromeClient = new WebChromeClient();
        this.binding.webView.setWebChromeClient(webChromeClient);
        WebSettings settings = this.binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        // The first load uses the template HTML built for this canvas size; later loads go through
        // refreshPreview.
        String html = P5JsTemplateManager.getInstance().buildHtmlForTemplate(template, canvasWidth, canvasHeight);
        this.binding.webView.loadData(html, "text/html", "uft-8");
        this.binding.webView.setInitialScale(100);
        this.binding.webView.getSettings().setLoadWithOverviewMode(true);
        this.binding.webView.getSettings().setUseWideViewPort(true);
        this.binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors log and show the error view but do not hide the loading overlay.
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("EditAiAbstractCodeActiv", "onReceivedError: errorCode:" + errorCode + "  " + description);
                showError();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("EditAiAbstractCodeActiv", "onPageStarted: " + System.currentTimeMillis());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.e("EditAiAbstractCodeActiv", "onPageFinished: " + System.currentTimeMillis());
                pageLoaded = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView and reported as handled.
                view.loadUrl(url);
                Log.e("EditAiAbstractCodeActiv", "shouldOverrideUrlLoading: " + url);
                return true;
            }
        });
    }

    /**
     * Checks and renders the editor text. The canvas size parsed from the script picks the WebView
     * size. A width or height of zero or less shows the error view and stops the overlay and timer
     * without loading anything.
     */
    private void applyScript() {
        showLoading();
        timeoutTimer.cancel();
        // Cancel then start makes the 8-second window count from this call.
        timeoutTimer.start();
        String script = binding.etCode.getText().toString();
        float w = P5JsTemplateManager.getInstance().getCanvasWidth(script);
        float h = P5JsTemplateManager.getInstance().getCanvasHeight(script);
        if (w > 0 && h > 0) {
            hideError();
            GeometryUtils.FloatRect frameResultRect = GeometryUtils.fillCenter(canvasWidth, canvasHeight, w / h);
            ViewGroup.LayoutParams p = binding.webView.getLayoutParams();
            p.width = (int) frameResultRect.width;
            p.height = (int) frameResultRect.height;
            binding.webView.setLayoutParams(p);
            // setInitialScale takes a percentage, so the script's canvas of width w is drawn at
            // the fitted width. A fitted width of 800 with w of 1600 gives 50.
            int scale = (int) (100f * frameResultRect.width / w);
            binding.webView.setInitialScale(scale);
            binding.webView.getSettings().setLoadWithOverviewMode(true);
            binding.webView.getSettings().setUseWideViewPort(true);
            // Posted so the new layout params are applied before the page reloads.
            binding.webView.post(this::refreshPreview);
        } else {
            showError();
            hideLoading();
            timeoutTimer.cancel();
        }
    }

    /**
     * Skips loading if the screen is closing when the post runs; otherwise rebuilds the whole page
     * from the current editor text.
     */
    private void refreshPreview() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        String script = binding.etCode.getText().toString();
        String html = P5JsTemplateManager.getInstance().buildHtml(script);
        binding.webView.loadData(html, "text/html", "uft-8");
    }

    /**
     * Each button is selected and clickable exactly when its stack has entries.
     */
    private void updateUndoRedoButtons() {
        binding.undoButton.setSelected(false);
        binding.redoButton.setSelected(false);
        binding.undoButton.setClickable(false);
        binding.redoButton.setClickable(false);
        if (!undoStack.isEmpty()) {
            binding.undoButton.setSelected(true);
            binding.undoButton.setClickable(true);
        }
        if (!redoStack.isEmpty()) {
            binding.redoButton.setSelected(true);
            binding.redoButton.setClickable(true);
        }
    }

    private void showLoading() {
        binding.loadingContainer.setVisibility(View.VISIBLE);
        binding.loadingView.startLoading();
        binding.loadingMask.setVisibility(View.VISIBLE);
        // The empty click listener makes the mask consume taps, so controls under it do not react
        // while loading.
        binding.loadingMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void hideLoading() {
        binding.loadingContainer.setBackgroundColor(Color.TRANSPARENT);
        binding.loadingView.stopLoading();
        binding.loadingContainer.setVisibility(View.GONE);
        binding.loadingMask.setVisibility(View.GONE);
    }

    /**
     * While an error shows, the generate button gets a no-op listener, so the save preview cannot
     * open; hideError restores a working listener.
     */
    private void showError() {
        binding.errorView.setVisibility(View.VISIBLE);
        binding.generateButton.setOnClickListener(v -> {
        });
        binding.generateButton.setSelected(true);
    }

    private void hideError() {
        binding.errorView.setVisibility(View.INVISIBLE);
        binding.generateButton.setOnClickListener(this::onGenerateClick);
        binding.generateButton.setSelected(false);
    }

    //-----------------------触摸相关-----------------------
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before normal dispatch to tell taps from drags. A tap, down and up
        // without moving touchSlop, inside the edit area focuses the editor; a tap anywhere else
        // clears focus. Either way the event is passed on to super.
        float x, y;
        x = ev.getX();
        y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downPoint.set(x, y);
                touchState = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchState == 0) {
                    //判断是否为点击事件
                    double distance = GeometryUtils2.distance(x, y, downPoint.x, downPoint.y);
                    if (distance >= touchSlop) {
                        touchState = 2;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (touchState == 0) {
                    // Touch y is shifted up by the status bar height before it is compared with
                    // view positions.
                    float topOffset = DensityUtils.getStatusBarHeight();
                    y = y - topOffset;
                    float edLeft = binding.editArea.getX();
                    float edRight = edLeft + binding.editArea.getWidth();
                    // editPanel's y is added to editArea's y to place the area's top and bottom.
                    float edTop = binding.editArea.getY() + binding.editPanel.getY();
                    float edBottom = binding.editArea.getY() + binding.editArea.getHeight() + binding.editPanel.getY();
                    if (!(x >= edLeft && x <= edRight && y >= edTop && y <= edBottom)) {
                        binding.etCode.clearFocus();
                    } else {
                        binding.etCode.requestFocus();
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Only committed steps on undoStack trigger the discard dialog; text typed but not yet
        // committed with Done does not. Confirming finishes the screen and cancelling keeps it.
        if (!undoStack.isEmpty()) {
            ActivityDialog dialog = new ActivityDialog(this, getString(R.string.Give_up_all_modifications), getString(R.string.Yes), getString(R.string.No));
            dialog.setCallback(new ActivityDialog.ConfirmCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    finish();
                }
            });
            dialog.show();
            return;
        }
        super.onBackPressed();
    }

    //-----------------------生命周期-----------------------
    @Override
    protected void onDestroy() {
        // Stops the timer, animations and renderer, destroys the WebView, and clears the custom
        // render code that openSavePreview may have set in the shared manager.
        super.onDestroy();

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (renderer != null) {
            renderer.close();
        }
        binding.webView.destroy();

        P5JsTemplateManager.getInstance().clearCustomRenderCode();
    }

    @Override
    protected void onPause() {
        // Pauses the WebView with the screen; onResume resumes it only once a page has loaded.
        super.onPause();

        binding.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // For animated templates, callAnimation is run in the page on each resume.
        if (pageLoaded) {
            binding.webView.onResume();

            if (template != null && template.animated) {
                binding.webView.evaluateJavascript("javascript:callAnimation()", s -> {
                    Log.e("EditAiAbstractCodeActiv", "initView: javascript:callAnimation()");
                });
            }
        }
    }
}

/*
 * Lets the user edit a p5.js template that renders in a WebView. On create it shows a blocking
 * loading overlay, checks the network and loads the template on a background task, either from a
 * saved draft, from a template passed in the intent, or by name with a fresh seed and random
 * colors. Initialization runs 200 ms later. Each color, parameter or randomize edit changes the
 * shared template field, pushes an AiEditHistory record holding the template and a clone taken
 * before the change, and rebuilds the page so the canvas re-renders. Saving, or leaving with
 * undoable edits, asks the page to send back a thumbnail through the JavaScript bridge.
 * saveThumbnail then stores the draft, and onSaveComplete goes back or opens the preview depending
 * on which flag was set.
 */
package prilaren.com.nft.activity.unidream;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import prilaren.com.nft.activity.pixelate.MTSavePreviewActivity;
import prilaren.com.nft.bean.unidream.AiAbstractDraft;
import prilaren.com.nft.bean.unidream.AiAbstractEditBaseOp;
import prilaren.com.nft.bean.unidream.JSInterface;
import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.databinding.ActivityEditAiAbstractBinding;
import prilaren.com.nft.p5js.AiAbstractDraftManager;
import prilaren.com.nft.p5js.AiEditHistory;
import prilaren.com.nft.p5js.P5JsTemplateManager;
import prilaren.com.nft.utils.NetworkUtils;
import prilaren.com.nft.utils.RandomUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.view.unidream.P5jsEditPanelLayout;

public class EditAiAbstractActivity extends AppCompatActivity {

    private ActivityEditAiAbstractBinding binding;
    /**
     * True when editing an existing draft. saveThumbnail also sets it after creating a new draft,
     * so later saves update that draft instead of creating another.
     */
    private boolean fromWork;
    private boolean fromRandomCreate;
    private P5JSTemplate template;
    private AiAbstractDraft draft;
    /**
     * Set on the first finished page load and never cleared. onResume only touches the WebView
     * once it is true.
     */
    private boolean pageFinished;
    /**
     * Computed once in setupWebView and reused by refreshCanvas, so every rebuilt page renders at
     * the same size.
     */
    private int canvasWidth;
    private int canvasHeight;
    /**
     * The two save flags choose what onSaveComplete does after a thumbnail is stored;
     * finishAfterSave is checked first.
     */
    private boolean finishAfterSave;
    private boolean openPreviewOnSave;
    /**
     * Snapshot of the template taken before a color edit. It becomes the "before" state of the -2
     * history record pushed when that edit is committed.
     */
    P5JSTemplate templateBackup = null;


    // === onCreate: 初始化页面，执行数据加载 ===
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay is shown before any loading starts, so taps are blocked until the first
        // render finishes.
        super.onCreate(savedInstanceState);
        binding = ActivityEditAiAbstractBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        showLoadingOverlay();
        // Network checking and template loading run off the main thread.
        ThreadUtils.runAsync(this::loadInitialData);
    }

    // === loadInitialData: 初始化数据，加载模板和颜色 ===
    private void loadInitialData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Handled on the main thread because it shows a toast and finishes the activity.
            ThreadUtils.runOnMain(this::handleNetworkError);
            return;
        }
        loadTemplateFromIntent();
        // initViews is not called here directly but scheduled 200 ms later through
        // checkTemplateThenInit.
        ThreadUtils.runDelayed(this::checkTemplateThenInit, 200);

    }

    private void checkTemplateThenInit() {

        // If no template could be loaded, finish is requested, and the isFinishing check below
        // then keeps initViews from running.
        if (template == null) {
            finish();
        }
        if (isDestroyed() || isFinishing()) return;
        initViews();
    }

    private void handleNetworkError() {
        if (isDestroyed() || isFinishing()) return;
        ToastUtils.showToast("Network error");
        finish();
    }

    private void loadTemplateFromIntent() {
        try {
            Intent intent = getIntent();
            // The extras pick one of three sources: a saved draft whose project path is reloaded,
            // a template object passed in directly, or a template loaded by name.
            fromWork = intent.getBooleanExtra("formWork", false);
            fromRandomCreate = getIntent().getBooleanExtra("formRandomCreate", false);
            boolean randomize = false;
            if (fromWork) {
                draft = (AiAbstractDraft) getIntent().getSerializableExtra("draft");
                if (draft != null) {
                    String path = draft.getUsedProjectPath();
                    template = P5JsTemplateManager.getInstance().loadTemplateFromPath(path);
                }
            } else if (fromRandomCreate) {
                template = (P5JSTemplate) getIntent().getSerializableExtra("p5JSTemplate");
            } else {
                String name = getIntent().getStringExtra("templateName");
                template = P5JsTemplateManager.getInstance().loadTemplate(name);
                if (template != null) {
                    // Only a template loaded by name gets a new seed and randomized colors. Drafts
                    // and passed-in templates keep their saved values.
                    template.randomSeed = RandomUtils.randomInt(0, 10000);
                    randomize = true;
                }
            }
            // The template's color strings are handed to the manager before randomizing. onDestroy
            // resets them to null.
            List<String> colorList = P5JsTemplateManager.getTemplateColorStrings(template);
            P5JsTemplateManager.getInstance().setTemplateNames(colorList);
            if (randomize) {
                P5JsTemplateManager.randomizeTemplate(template, P5JsTemplateManager.getInstance().getColorPalettes(template));
            }
            P5JsTemplateManager.getInstance().getDefaultColors();
            // History is cleared so undo records from an earlier editing session cannot be applied
            // to this template.
            AiEditHistory.getInstance().clear();
        } catch (Exception e) {
            Log.e("EditAiAbstractActivity", "initData: " + e.toString());
        }

    }

    // === initViews: 设置点击事件与界面布局 ===
    private void initViews() {
        EventTracker.trackAiArtAbstractEditPage();
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.ivRandom.setOnClickListener(this::onApplyClick);
        binding.ivSave.setOnClickListener(this::onSaveClick);
        binding.ivUndo.setOnClickListener(this::onUndoClick);
        binding.ivRedo.setOnClickListener(this::onRedoClick);
        binding.ivPreview.setOnClickListener(this::onPreviewClick);
        binding.ivCode.setOnClickListener(this::onCodeClick);
        setupWebView();
        setupPanelCallbacks();
    }

    // === setupWebView: 初始化 WebView 并加载 HTML ===
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebView webView = binding.webView;
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        float aspect = 1.0f;
        // Fits a square canvas into the container. Example: a 1080x1500 container gives a ratio of
        // 0.72, so the canvas is 1080x1080. A 1200x900 container gives 1.33, which exceeds 1, so
        // the height limits it and the canvas is 900x900.
        float viewRatio = binding.canvasContainer.getWidth() * 1.0f / binding.canvasContainer.getHeight();
        canvasWidth = binding.canvasContainer.getWidth();
        canvasHeight = (int) (canvasWidth / aspect);
        if (viewRatio > aspect) {
            canvasHeight = binding.canvasContainer.getHeight();
            canvasWidth = (int) (canvasHeight * aspect);
        }
        layoutParams.width = canvasWidth;
        layoutParams.height = canvasHeight;
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(Color.WHITE);
        // Exposes callbacks to the page's script under the name "saveThumbDataManager".
        webView.addJavascriptInterface(new JSInterface(new JSInterface.JSInterfaceCallBack() {
            @Override
            public void onSaveThumbData(String json) {
                // Expects a "header,base64" string such as a data URL. The text after the first
                // comma is decoded into the Bitmap that gets saved.
                String base64 = json.split(",")[1];
                byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                saveThumbnail(bitmap);
            }

            // Waits a further 200 ms after the page reports its render before the overlay is
            // removed.
            private void hideLoadingAfterDelay() {
                if (isDestroyed() || isFinishing()) return;
                binding.webView.postDelayed(() -> hideLoadingOverlayIfAlive(), 200);
            }

            private void hideLoadingOverlayIfAlive() {
                if (isDestroyed() || isFinishing()) return;
                hideLoadingOverlay();
            }
            @Override
            public void onSaveEnd() {

            }

            @Override
            public void onRenderFinished() {
                // Bridge callbacks from JavaScript arrive off the UI thread, so hiding the overlay
                // is posted to the UI thread.
                runOnUiThread(() -> {
                    hideLoadingAfterDelay();
                });
            }
        }), "saveThumbDataManager");
        // The empty listener consumes taps on the mask so they do not reach the views beneath it.
        binding.canvasMask.setOnClickListener(v -> {
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        String templateStr = P5JsTemplateManager.getInstance()
                .buildHtmlForTemplate(template, canvasWidth, canvasHeight);
        webView.loadData(templateStr, "text/html", "uft-8");

        webView.setInitialScale(100);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Returning true consumes every touch, so the canvas cannot be scrolled, zoomed or
        // clicked.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {

            private void hideLoadingOverlayIfAlive() {
                if (isDestroyed() || isFinishing()) return;
                hideLoadingOverlay();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("EditAiAbstractActivity", "onPageStarted: " + System.currentTimeMillis());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("EditAiAbstractActivity", "onPageFinished: " + System.currentTimeMillis());
                pageFinished = true;
                // Fallback: the overlay is hidden 8 s after any page load finishes, even if
                // onRenderFinished never arrives.
                ThreadUtils.runDelayed(this::hideLoadingOverlayIfAlive, 8000);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("EditAiAbstractActivity", "onReceivedError: errorCode:" + errorCode + "  " + description);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigations are loaded inside this WebView rather than handed to another app;
                // returning true marks them as handled.
                view.loadUrl(url);
                Log.e("EditAiAbstractActivity", "shouldOverrideUrlLoading: " + url);

                return true;
            }
        });
    }

    // === setupPanelCallbacks: 设置参数面板控件监听器 ===
    private void setupPanelCallbacks() {
        // The panel reads its initial values from the same template object that the callbacks
        // below change.
        binding.editPanel.setTemplate(template);
        binding.editPanel.setCallBack(new P5jsEditPanelLayout.EditCallBack() {
            @Override
            public void onColorsChanged(List<Integer> colors, boolean showUI) {
                // With showUI true, a snapshot is taken before applying and a -2 record is pushed
                // after. With it false, colors are applied without any history record.
                if(showUI) {
                    try {
                        templateBackup = template.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                applyColors(colors);


                if(showUI) {
                    AiEditHistory.getInstance().push(new AiAbstractEditBaseOp(template, templateBackup, -2));
                    updateUndoRedoButtons();
                }
            }

            @Override
            public void onPanelStateChanged(boolean show) {
                // The snapshot taken whenever the panel opens or closes is the "before" state for
                // the record that onColorsChangeFinished may push.
                try {
                    templateBackup = template.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                setProgressVisible(show);
            }

            @Override
            public void onColorsChangeFinished(boolean finish, List<Integer> before, List<Integer> next) {
                // Compares the lists pairwise, up to the shorter length. Example: before [red,
                // blue] and next [red, green] differ at index 1, so the change is handled. Lists
                // of different length with equal shared entries count as unchanged and are
                // ignored.
                boolean same = true;
                for(int i = 0; i < before.size() && i < next.size(); i++){
                    Integer s = before.get(i);
                    Integer p = next.get(i);
                    if(!s.equals(p)){
                        same = false;
                    }
                }
                if(same){
                    return;
                }
                // A finished change is recorded against templateBackup. An unfinished one restores
                // the before colors and re-renders.
                if(finish) {
                    AiEditHistory.getInstance().push(new AiAbstractEditBaseOp(template, templateBackup, -2));
                    updateUndoRedoButtons();
                }else {
                    applyColors(before);
                }
            }

            @Override
            public void onParamChanged(String paramName, int value_type, float current) {
                applyFloatParam(paramName, current);
            }
        });

    }

    /**
     * Writes the colors into the template and reloads the page, which shows the overlay again.
     */
    private void applyColors(List<Integer> colors) {
        P5JsTemplateManager.applyColorsToTemplate(template, colors);
        refreshCanvas();
    }

    private void applyFloatParam(String paramName, float newValue) {
        if (template != null && template.params != null) {
            // Clone of the state before the change, used as the undo state of the record.
            P5JSTemplate clone = null;
            try {
                clone = template.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            // find ends up true only when the matching parameter already held the new value. In
            // that case nothing is recorded or re-rendered. An unmatched name leaves it false.
            boolean find = false;
            for (P5JSTemplate.P5JSTemplateElement e : template.params) {

                if (e != null && paramName.equals(e.paramName)) {

                    // Type 1 values are truncated to int. Example: a new value of 3.7 is stored as
                    // 3, and if the old value was 3 the edit counts as no change. Type 2 values
                    // are compared as boxed objects. Other types are left untouched.
                    if (e.valueType == 1) {
                        int value = (int) e.value;
                        find = value == (int) newValue;
                        e.value = (int) newValue;
                    } else if (e.valueType == 2) {
                        find = e.value.equals(newValue);
                        e.value = newValue;
                    }
                    break;
                }
            }
            if (!find) {
                AiEditHistory.getInstance().push(new AiAbstractEditBaseOp(template, clone, -1));
                updateUndoRedoButtons();
                refreshCanvas();
            }
        }
    }

    /**
     * Both buttons are reset first, then enabled and highlighted only for the directions the
     * history can move in.
     */
    private void updateUndoRedoButtons() {
        binding.ivUndo.setSelected(false);
        binding.ivRedo.setSelected(false);
        binding.ivUndo.setClickable(false);
        binding.ivRedo.setClickable(false);
        if (AiEditHistory.getInstance().canRedo()) {
            binding.ivRedo.setSelected(true);
            binding.ivRedo.setClickable(true);
        }
        if (AiEditHistory.getInstance().canUndo()) {
            binding.ivUndo.setSelected(true);
            binding.ivUndo.setClickable(true);
        }
    }


    /**
     * INVISIBLE hides the progress view but keeps its layout space.
     */
    private void setProgressVisible(boolean show) {
        if (show) {
            binding.progressView.setVisibility(View.VISIBLE);
        } else {
            binding.progressView.setVisibility(View.INVISIBLE);
        }
    }

    // editType -1：颜色、种子和参数；-2：仅颜色；其他：仅参数
    private void updateEditBaseOpParams(AiAbstractEditBaseOp op, boolean last) {
        // Undo passes last=true to read lastParamMap; redo passes false to read paramMap.
        Log.e("EditAiAbstractActivity", "updateEditBaseOpParams: " + op);
        Map<String, Object> paramMap = op.paramMap;
        if (last) {
            paramMap = op.lastParamMap;
        }
        // A missing or empty map returns without touching the template, panel, canvas or buttons.
        if (paramMap == null || paramMap.size() == 0) {
            return;
        }
        // A -1 record restores colors, seed and matching parameters. Colors are stored as strings
        // and parsed with Color.parseColor into ints before being applied.
        if (op.editType == -1) {
            Set<String> keys = paramMap.keySet();
            for (String key : keys) {
                Object value = paramMap.get(key);
                if (value == null) continue;
                if ("colors".equals(key)) {
                    if (value instanceof List<?>) {
                        List<String> list = (List<String>) value;
                        List<Integer> colors = new ArrayList<>();
                        for (String c : list) {
                            int color = Color.parseColor(c);
                            colors.add(color);
                        }
                        P5JsTemplateManager.applyColorsToTemplate(template, colors);
                    }
                } else if ("seed".equals(key)) {
                    template.randomSeed = (int) value;
                } else {
                    // Keys that match no parameter name are skipped.
                    for (P5JSTemplate.P5JSTemplateElement e : template.params) {
                        if (e.paramName.equals(key)) {
                            e.value = value;
                            break;
                        }
                    }
                }
            }
        } else if (op.editType == -2) {
            // A -2 record only applies the "colors" list; all other keys are ignored.
            Set<String> keys = paramMap.keySet();
            for (String key : keys) {
                Object value = paramMap.get(key);
                if (value == null) continue;
                if (value instanceof List<?>) {
                    if ("colors".equals(key)) {
                        List<String> list = (List<String>) value;
                        List<Integer> colors = new ArrayList<>();
                        for (String c : list) {
                            int color = Color.parseColor(c);
                            colors.add(color);
                        }
                        P5JsTemplateManager.applyColorsToTemplate(template, colors);
                    }
                }
            }
        } else {
            // Any other type writes each key to the parameter with the same name.
            Set<String> keys = paramMap.keySet();
            for (String key : keys) {
                Object value = paramMap.get(key);
                if (value == null) continue;
                for (P5JSTemplate.P5JSTemplateElement e : template.params) {
                    if (e.paramName.equals(key)) {
                        e.value = value;
                        break;
                    }
                }
            }
        }

        // Refreshes the panel, re-renders, and updates the buttons, since undo or redo moved the
        // history position.
        binding.editPanel.updateParamsUI();
        refreshCanvas();

        updateUndoRedoButtons();

    }

    private void showLoadingOverlay() {
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.loadingView.startLoading();
        binding.loadingMask.setVisibility(View.VISIBLE);
        // The mask's click listener swallows clicks while loading is shown.
        binding.loadingMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            } // 拦截所有点击
        });

    }

    private void hideLoadingOverlay() {
        binding.loadingLayout.setBackgroundColor(Color.TRANSPARENT);
        binding.loadingView.stopLoading();
        binding.loadingLayout.setVisibility(View.GONE);
        binding.loadingMask.setVisibility(View.GONE);
    }

    /**
     * Called from the bridge callback. A new project becomes a draft here, and fromWork flips, so
     * the next save updates that draft. UI work is then posted to the main thread.
     */
    private void saveThumbnail(Bitmap bitmap) {
        if (fromWork) {
            AiAbstractDraftManager.getInstance().updateDraft(draft, bitmap, template);
        } else {
            draft = AiAbstractDraftManager.getInstance().createDraft(bitmap, template, fromRandomCreate);
            fromWork = true;
        }

        ThreadUtils.runOnMain(this::onSaveComplete);
    }

    private void onSaveComplete() {
        // finishAfterSave wins over openPreviewOnSave. super.onBackPressed skips this class's
        // override, which would otherwise start another capture because undoable history still
        // exists.
        if (isFinishing() || isDestroyed()) return;
        hideLoadingOverlay();
        if (finishAfterSave) {
            ToastUtils.showToast("Project Saved");
            super.onBackPressed();
        } else if (openPreviewOnSave) {
            EventTracker.trackAiArtAbstractSave(template.getId());
            Intent intent = new Intent(EditAiAbstractActivity.this, MTSavePreviewActivity.class);
            intent.putExtra("p5JSTemplate", template);
            intent.putExtra("fromType", 102);
            startActivity(intent);
        }
    }

    private void captureThumbnail() {
        showLoadingOverlay();
        // Only triggers the page's saveThumbPicData. The returned value is ignored, and the image
        // arrives later through onSaveThumbData.
        binding.webView.evaluateJavascript("javascript:saveThumbPicData()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.e("EditAiAbstractActivity", "initView: javascript:saveThumbPicData()");
            }
        });
        Log.e("EditAiAbstractActivity", "getTemplateThumb: ");
    }

    /**
     * Rebuilds and reloads the whole page from the current template. The overlay stays up until
     * the render callback or the 8 s fallback.
     */
    private void refreshCanvas() {
        Log.e("EditAiAbstractActivity", "refreshCanvas: ");
        showLoadingOverlay();
        String templateStr = P5JsTemplateManager.getInstance()
                .buildHtmlForTemplate(template, canvasWidth, canvasHeight);
        binding.webView.loadData(templateStr, "text/html", "uft-8");
    }

    private void saveProject() {
        EventTracker.trackAiArtAbstractOverallSave();
        // An existing draft with nothing to undo has no changes this session, so capturing is
        // skipped and the preview opens directly.
        if (fromWork && !AiEditHistory.getInstance().canUndo()) {
            EventTracker.trackAiArtAbstractSave(template.getId());
            // 保存作品
            Intent intent = new Intent(EditAiAbstractActivity.this, MTSavePreviewActivity.class);
            intent.putExtra("p5JSTemplate", template);
            intent.putExtra("fromType", 102);
            startActivity(intent);
        } else {
            // Otherwise a thumbnail is captured first, and onSaveComplete opens the preview once
            // the draft is stored.
            captureThumbnail();
            openPreviewOnSave = true;
            // 截图
        }
    }

    // === 点击事件处理 ===
    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onApplyClick(View v) {
        commitEdit();
    }

    private void onSaveClick(View v) {
        saveProject();
    }

    private void onUndoClick(View v) {
        undo();
    }

    private void onRedoClick(View v) {
        redo();
    }

    private void onPreviewClick(View v) {
        openPreviewFromEditor();
    }

    private void onCodeClick(View v) {
        EventTracker.trackAiArtAbstractEditCode();
        Intent intent = new Intent(EditAiAbstractActivity.this, EditAiAbstractCodeActivity.class);
        intent.putExtra("p5JSTemplate", template);
        startActivity(intent);
    }

    // === commitEdit: 随机生成模板参数并记录编辑操作 ===
    private void commitEdit() {
        // Randomize edit: the state is cloned first, and the pushed record is type -1, so undo
        // restores colors, seed and parameters together.
        P5JSTemplate clone = null;
        try {
            clone = template.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Colors are drawn from the panel's default palette for this template.
        P5JsTemplateManager.randomizeTemplate(template, binding.editPanel.getP5jsTemplateDefaultColor());
        binding.editPanel.updateParamsUI();
        AiEditHistory.getInstance().push(new AiAbstractEditBaseOp(template, clone, -1));
        refreshCanvas();
        updateUndoRedoButtons();
    }

    @Override
    public void onBackPressed() {
        // Since history is cleared on load, undoable history means edits were made in this
        // session. Those trigger a save before leaving, and onSaveComplete finishes afterwards.
        if (AiEditHistory.getInstance().canUndo()) {
            captureThumbnail();
            finishAfterSave = true;
        } else {
            super.onBackPressed();
        }
    }

    private void openPreviewFromEditor() {
        EventTracker.trackAiArtAbstractEditPreview();
        Intent intent = new Intent(EditAiAbstractActivity.this, EditPreviewActivity.class);
        intent.putExtra("fromType", 102);
        intent.putExtra("p5JSTemplate", template);
        startActivity(intent);
    }

    private void undo() {
        if (AiEditHistory.getInstance().canUndo()) {
            AiAbstractEditBaseOp undo = AiEditHistory.getInstance().undo();
            updateEditBaseOpParams(undo, true);
        }
    }

    private void redo() {
        if (AiEditHistory.getInstance().canRedo()) {
            AiAbstractEditBaseOp redo = AiEditHistory.getInstance().redo();
            updateEditBaseOpParams(redo, false);

        }

    }

    // === 生命周期控制 ===
    @Override
    protected void onDestroy() {
        // The bridge is removed and the WebView destroyed before the activity is torn down.
        binding.webView.removeJavascriptInterface("saveThumbDataManager");
        binding.webView.destroy();
        super.onDestroy();
        // Clears the color names registered in loadTemplateFromIntent.
        P5JsTemplateManager.getInstance().setTemplateNames(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call below.
        binding.webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only after the page has loaded once. Animated templates also have the page's
        // callAnimation function invoked so the animation restarts.
        if (pageFinished) {
            binding.webView.onResume();
            if (template != null && template.animated) {
                binding.webView.evaluateJavascript("javascript:callAnimation()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.e("EditAiAbstractActivity", "initView: javascript:callAnimation()");
                    }
                });
            }
        }
    }

}

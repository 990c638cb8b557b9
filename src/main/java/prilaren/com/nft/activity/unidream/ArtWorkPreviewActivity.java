/*
 * Previews a freshly created artwork in one of two modes: a p5js template turned into HTML and
 * shown in a WebView (mode 0), or a GenerativeProject drawn on a SurfaceView by GenerativeRender
 * (mode 1). onCreate picks the mode from the intent extras. Mode 1 also needs the project held by
 * AiCreateManager to carry the passed ID, or the activity closes. The spinner stays until
 * showPreviewReady runs, and the buttons are bound only then, so they do nothing while loading.
 * Saving, custom edit and back each store the work before leaving: mode 0 asks the page for a
 * thumbnail and turns it into a draft, while mode 1 registers the project with GenerativeManager
 * and saves a bitmap captured from the renderer.
 */
package prilaren.com.nft.activity.unidream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import analytics.EventTracker;

import com.dranonix.nft.R;

import prilaren.com.nft.activity.pixelate.MTSavePreviewActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.bean.unidream.JSInterface;
import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.databinding.ActivityArtWorkPreviewBinding;
import prilaren.com.nft.dialog.busy.UnidreamLoadingDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.p5js.AiAbstractDraftManager;
import prilaren.com.nft.p5js.AiCreateManager;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.p5js.P5JsTemplateManager;
import prilaren.com.nft.render2.GenerativeRender;
import prilaren.com.nft.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArtWorkPreviewActivity extends AppCompatActivity {
    /** 0: p5js预览     1: GenerativeProject预览*/
    private int previewMode = 0;

    /**
     * Read from the "p5JSTemplate" extra; when non-null it selects mode 0 and the AiCreateManager
     * project is ignored.
     */
    private P5JSTemplate p5jsTemplate;
    /**
     * Must equal the projectID of AiCreateManager's current project, or mode 1 is refused in
     * onCreate.
     */
    private String generateProjectId;

    private WebView webView;
    /**
     * Square preview size in pixels, worked out once the container has been laid out; the p5js
     * page is also built at this size.
     */
    private int viewWidth;
    private int viewHeight;
    private ActivityArtWorkPreviewBinding binding;
    /**
     * Replaced with a new dialog each time a save starts; dismissed by finishAfterSave or
     * dismissLoadingThen.
     */
    private UnidreamLoadingDialog loadingDialog;
    private GenerativeProject project;
    /**
     * Exists only in mode 1 and is stopped in onDestroy.
     */
    private GenerativeRender renderer;

    /**
     * Set only by onBackPressed in mode 0; finishAfterSave reads it when the page's thumbnail
     * arrives to choose between leaving and opening the save screen.
     */
    private boolean exitAfterSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityArtWorkPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Paired with the unregister in onDestroy, which also runs when onCreate finishes early.
        EventBus.getDefault().register(this);

        readIntentExtras();

        if (p5jsTemplate != null) {
            setupWebPreview();
            previewMode = 0;
        } else {
            GenerativeProject generativeProject = AiCreateManager.getInstance().getGenerativeProject();
            // The preview is refused when no project exists, no ID was passed, or the IDs differ,
            // so a stale project from an earlier run is never shown.
            if (generativeProject == null
                    || TextUtils.isEmpty(generateProjectId)
                    || !generateProjectId.equals(generativeProject.projectID)) {
                finish();
                return;
            }
            project = generativeProject;
            previewMode = 1;
            setupNativePreview();
        }

        startLoadingAnimation();
    }

    private void readIntentExtras() {
        p5jsTemplate = (P5JSTemplate) getIntent().getSerializableExtra("p5JSTemplate");
        generateProjectId = getIntent().getStringExtra("GENERATE_PROJECT_ID");
    }

    private void setupWebPreview() {
        // Posted so the container has been measured; before layout getWidth and getHeight would
        // return 0.
        binding.previewContainer.post(this::createWebPreview);
    }

    private void createWebPreview() {
        webView = new WebView(this);

        int p5jsWidth;
        int p5jsHeight;

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);

        // Fits a square (previewRatio 1) into the container. For 1080x1920 the ratio 0.5625 is not
        // above 1, so the size is 1080x1080; for 2000x1000 the ratio 2 is above 1, so the height
        // 1000 is used and the size is 1000x1000.
        float viewRatio = 1.0f * binding.previewContainer.getWidth() / binding.previewContainer.getHeight();
        float previewRatio = 1.0f;

        viewWidth = binding.previewContainer.getWidth();
        viewHeight = (int) (viewWidth / previewRatio);

        if (viewRatio > previewRatio) {
            p5jsHeight = binding.previewContainer.getHeight();
            p5jsWidth = (int) (p5jsHeight * previewRatio);

            viewWidth = p5jsWidth;
            viewHeight = p5jsHeight;
        }
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        binding.previewContainer.addView(webView, layoutParams);
        webView.setBackgroundColor(Color.WHITE);
        // The page reaches this callback object under the name "saveThumbDataManager".
        webView.addJavascriptInterface(new JSInterface(new JSInterface.JSInterfaceCallBack() {
            @Override
            public void onSaveThumbData(String base64Data) {
                // Expects a data URL of the form "header,payload": only the Base64 text after the
                // first comma is decoded, so input without a comma has no split[1].
                String[] split = base64Data.split(",");
                byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
                Bitmap thumb = BitmapFactory.decodeByteArray(decode, 0, decode.length);

                onThumbnailSaved(thumb);
            }

            @Override
            public void onSaveEnd() {

            }

            @Override
            public void onRenderFinished() {
                // Fast route to hide the spinner once the sketch reports it has rendered.
                ThreadUtils.runDelayed(() -> hideLoadingIfAlive(), 100);
            }

            private void hideLoadingIfAlive() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                showPreviewReady();
            }
        }), "saveThumbDataManager");
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // very important , need to enable

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);

        Log.e("ArtWorkPreviewActivity", "initP5jsPreview: " + p5jsTemplate);
        // The HTML is built at the computed square size so the sketch canvas matches the WebView.
        String htmlStringData = P5JsTemplateManager.getInstance().buildHtmlForTemplate(p5jsTemplate, viewWidth, viewHeight);

        webView.loadData(htmlStringData, "text/html", "uft-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Every navigation is loaded inside this same WebView and is not handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Second route to hide the spinner, 8 seconds after page load whether or not
                // onRenderFinished has come; showPreviewReady may run twice, which just binds the
                // same listeners again.
                ThreadUtils.runDelayed(() -> hideLoadingIfAlive(), 8000);
            }

            private void hideLoadingIfAlive() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                showPreviewReady();
            }
        });
    }

    private void setupNativePreview() {
        // Native mode is marked ready at once, before the surface or renderer exist; the buttons
        // work from here on.
        showPreviewReady();
        // Posted for the same reason as the web preview: the container size is needed for the
        // square.
        binding.previewContainer.post(this::createNativePreview);
    }

    private void createNativePreview() {
        SurfaceView surfaceView = new SurfaceView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);

        float viewRatio = 1.0f * binding.previewContainer.getWidth() / binding.previewContainer.getHeight();
        float previewRatio = 1.0f;

        viewWidth = binding.previewContainer.getWidth();
        viewHeight = (int) (viewWidth / previewRatio);

        if (viewRatio > previewRatio) {
            viewHeight = binding.previewContainer.getHeight();
            viewWidth = (int) (viewHeight * previewRatio);
        }

        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        binding.previewContainer.addView(surfaceView, layoutParams);
        renderer = new GenerativeRender(surfaceView);
        // The renderer is started first and only then handed the project.
        renderer.start();
        renderer.setProject(project.clone());
    }

    private void showPreviewReady() {
        binding.loadingView.setVisibility(View.GONE);
        // The only place the buttons get their listeners.
        bindClickListeners();
    }

    private void startLoadingAnimation() {
        updateVipVisibility();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        animation.setInterpolator(new LinearInterpolator());
        binding.ivLoading.startAnimation(animation);
    }

    private void bindClickListeners() {
        binding.ivBtnBack.setOnClickListener(this::onBackClick);
        binding.tvBtnCreate.setOnClickListener(this::onCreateClick);
        binding.tvBtnSave.setOnClickListener(this::onExportClick);
        binding.tvBtnCustom.setOnClickListener(this::onBottomClick);
    }

    private void onBackClick(View v) {
        onBackAction();
    }

    private void onCreateClick(View v) {
        startCreateIfAllowed();
    }

    private void onExportClick(View v) {
        onRightAction();
    }

    private void onBottomClick(View v) {
        onLeftAction();
    }

    private void onBackAction() {
        onBackPressed();
    }

    private void startCreateIfAllowed() {
        EventTracker.trackAiArtPlusGenerateAgain();
        // Creation is blocked only when there is neither paid access nor a creation left for
        // today; then the VIP page opens instead. Otherwise the loading screen starts a new
        // attempt and this preview closes.
        if (!BillingManager2.hasAnyAccess() && !AiCreateManager.getInstance().canCreateToday()) {
            VipActivity.startVipFromMint(this, 18, 0);
        } else {
            startActivity(new Intent(this, CreateLoadingActivity.class));
            finish();
        }
    }

    private void onRightAction() {
        EventTracker.trackAiArtPlusSave();
        // Mode 0 saves through the page's thumbnail; mode 1 saves the project through the
        // renderer.
        if (previewMode == 0) {
            requestThumbnailSave();
            return;
        }
        if (previewMode == 1) {
            exportProject();
            return;
        }

        onBackPressed();
    }

    // The page answers through onSaveThumbData
    private void requestThumbnailSave() {
        loadingDialog = new UnidreamLoadingDialog(this);
        loadingDialog.show();

        // The result callback only logs; the thumbnail itself comes back through onSaveThumbData.
        webView.evaluateJavascript("javascript:saveThumbPicData()", value -> {
            Log.e("ArtWorkPreviewActivity", "initView: javascript:saveThumbPicData()");
        });
    }

    private void exportProject() {
        // Without paid access, a project using a VIP shader cannot be exported and the VIP page
        // opens instead.
        if (!BillingManager2.hasAnyAccess()) {
            if (project.useVipShader()) {
                VipActivity.startVipFromMint(this, 19, 0);
                return;
            }
        }

        // The project is registered first, and the save screen opens only after its thumbnail is
        // saved and the dialog dismissed.
        GenerativeManager.getInstance().addProject(project);
        showLoadingThen(this::openSavePreview);
    }

    private void openSavePreview() {
        Intent intent = new Intent(this, MTSavePreviewActivity.class);
        intent.putExtra("INPUT_PROJECT_ID", project.projectID);
        intent.putExtra("fromType", 103);
        intent.putExtra("INPUT_JUMP_TYPE", 0);
        startActivity(intent);
    }

    private void onLeftAction() {
        EventTracker.trackAiArtPlusCustom();
        // Custom in mode 0 hands the template to the abstract editor; in mode 1 it hands the
        // project to the generative editor.
        if (previewMode == 0 && p5jsTemplate != null) {
            openAiAbstractEditor();
            return;
        }
        if (previewMode == 1) {
            openEditor();
            return;
        }

        onBackPressed();
    }

    private void openAiAbstractEditor() {
        Intent intent = new Intent(this, EditAiAbstractActivity.class);
        intent.putExtra("formRandomCreate", true);
        intent.putExtra("p5JSTemplate", p5jsTemplate);
        startActivity(intent);
        finish();
    }

    private void openEditor() {
        // Registered so the editor can find it by the ID passed in the intent.
        GenerativeManager.getInstance().addProject(project);

        Intent intent = new Intent(this, GenerativeEditActivity.class);
        intent.putExtra("INPUT_PROJECT_ID", project.projectID);
        startActivity(intent);
        finish();
    }

    private void onThumbnailSaved(Bitmap thumb) {
        // The draft is created on whatever thread calls this; finishAfterSave then moves to the
        // main thread because it touches dialogs and starts activities.
        AiAbstractDraftManager.getInstance().createDraft(thumb, p5jsTemplate, true);
        ThreadUtils.runOnMainThread(() -> finishAfterSave());
    }

    /**
     * Shows the dialog, saves the renderer's thumbnail off the main thread, then dismisses the
     * dialog and runs the callback on the UI thread.
     */
    private void showLoadingThen(Runnable callback) {
        loadingDialog = new UnidreamLoadingDialog(this);
        loadingDialog.show();
        ThreadUtils.runAsync(() -> captureThumbnailThen(callback));
    }

    private void captureThumbnailThen(Runnable callback) {
        // The renderer hands the captured bitmap to the callback; the save and follow-up start
        // from there.
        renderer.captureBitmap(thumb -> saveThumbnailThen(callback, thumb));
    }

    private void saveThumbnailThen(Runnable callback, Bitmap thumb) {
        if (project != null) {
            project.saveProject(thumb);
        }
        // Back on the UI thread because the dialog and the callback touch views and activities.
        runOnUiThread(() -> dismissLoadingThen(callback));
    }

    private void dismissLoadingThen(Runnable callback) {
        // When the activity is already closing, neither the dismiss nor the callback runs.
        if (isFinishing() || isDestroyed()) return;
        loadingDialog.dismiss();
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onBackPressed() {
        // In mode 0, back triggers the same thumbnail request as Save; the flag tells
        // finishAfterSave to leave instead of opening the save screen. The flag is set before the
        // page's answer comes back, because evaluateJavascript returns at once.
        if (previewMode == 0 && p5jsTemplate != null) {
            loadingDialog = new UnidreamLoadingDialog(this);
            loadingDialog.show();

            webView.evaluateJavascript("javascript:saveThumbPicData()", value -> {
                Log.e("ArtWorkPreviewActivity", "initView: javascript:saveThumbPicData()");
            });
            exitAfterSave = true;
            return;
        }

        if (previewMode == 1 && project != null) {
            // In mode 1, back registers and saves the project first and finishes only after the
            // thumbnail is stored.
            GenerativeManager.getInstance().addProject(project);

            showLoadingThen(this::finish);
            return;
        }

        super.onBackPressed();
    }

    private void finishAfterSave() {
        if (isFinishing() || isDestroyed()) return;
        if (exitAfterSave) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Calls the superclass so the overridden onBackPressed does not start another
            // thumbnail request.
            super.onBackPressed();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // Reached only in mode 0, where p5jsTemplate is non-null.
            EventTracker.trackAiArtAbstractSave(p5jsTemplate.getId());
            Intent intent = new Intent(this, MTSavePreviewActivity.class);
            intent.putExtra("p5JSTemplate", p5jsTemplate);
            intent.putExtra("fromType", 102);
            intent.putExtra("INPUT_JUMP_TYPE", 0);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webView is null in mode 1 and until the posted createWebPreview has run.
        if (webView != null) {
            webView.onResume();
        }
        updateVipVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // renderer is null in mode 0 and when onCreate finished before creating it.
        if (renderer != null) {
            renderer.stop();
        }
        // webView exists only in mode 0.
        if (webView != null) {
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    private void updateVipVisibility() {
        // The create badge follows the same rule that gates startCreateIfAllowed.
        boolean showCreateVip = !BillingManager2.hasAnyAccess() && !AiCreateManager.getInstance().canCreateToday();
        binding.ivCreateVip.setVisibility(showCreateVip ? View.VISIBLE : View.INVISIBLE);

        // The save badge shows only in mode 1, for a project using a VIP shader, when there is no
        // paid access, matching the check in exportProject.
        boolean showExportVip = previewMode == 1 && project != null
                && (!BillingManager2.hasAnyAccess() && project.useVipShader());
        binding.ivSaveVip.setVisibility(showExportVip ? View.VISIBLE : View.INVISIBLE);
    }

    @Subscribe
    public void updateVipState(BaseEvent event) {
        if (event.getEventType() == 1000) {
            updateVipVisibility();
        }
    }
}

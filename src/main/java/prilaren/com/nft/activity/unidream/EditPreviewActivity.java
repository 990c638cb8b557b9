/*
 * Shows a read-only preview of either a p5js template, rendered in a WebView, or a generative
 * project, drawn by GenerativeRender on a SurfaceView. The preview sits inside a square room with
 * a background and a frame image. onCreate reads the intent extras and looks up the project in
 * GenerativeManager. layoutPreview then sizes the room, the frame area and the render area, and
 * picks the render path from fromType. The inner size it computes is the size the WebView is
 * created with, so layout must run before loadWebPreview. The save button opens
 * MTSavePreviewActivity with extras that match the path taken, and onDestroy tears down whichever
 * renderer exists.
 */
package prilaren.com.nft.activity.unidream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import analytics.EventTracker;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import prilaren.com.nft.activity.pixelate.MTSavePreviewActivity;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.bean.unidream.JSInterface;
import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.config.PreviewImageRenderer;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.p5js.P5JsTemplateManager;
import prilaren.com.nft.databinding.ActivityEditPreviewBinding;
import prilaren.com.nft.render2.GenerativeRender;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;

public class EditPreviewActivity extends AppCompatActivity {

    /**
     * 启动来源，102 时以 WebView 预览 p5js 模板
     */
    private int fromType = -1;
    ActivityEditPreviewBinding binding;
    private WebView webView;
    /**
     * Size of the inner render rect computed in layoutPreview and passed to
     * P5JsTemplateManager.createTemplateWebView, so it stays zero until layoutPreview has run.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Read from INPUT_SHOW_SAVE_BTN with a default of true, and applied to the save button only on
     * the SurfaceView path.
     */
    private boolean showSaveButton;
    private GenerativeProject project;
    /**
     * Set only on the SurfaceView path, while webView is set only on the WebView path, which is
     * why the lifecycle methods null-check both.
     */
    private GenerativeRender surfaceRenderer;
    private P5JSTemplate p5jsTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The activity needs either a serialized template or a project ID that GenerativeManager
        // can resolve; a null or unknown ID gives a null project.
        p5jsTemplate = (P5JSTemplate) getIntent().getSerializableExtra("p5JSTemplate");
        fromType = getIntent().getIntExtra("fromType", -1);
        showSaveButton = getIntent().getBooleanExtra("INPUT_SHOW_SAVE_BTN", true);
        String projectId = getIntent().getStringExtra("INPUT_PROJECT_ID");
        project = GenerativeManager.getInstance().findProject(projectId);
        // Finishing here returns before any layout or renderer is created, so onDestroy finds both
        // renderer fields null.
        if (p5jsTemplate == null && project == null) {
            finish();
            return;
        }
        layoutPreview();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (surfaceRenderer != null) {
            surfaceRenderer.stop();
        }
        if (webView != null) {
            // The WebView is detached from its parent before destroy so the view tree no longer
            // holds it.
            ViewGroup webParent = (ViewGroup) webView.getParent();
            if (webParent != null) {
                webParent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        // Clears the custom render code held by the P5JsTemplateManager singleton on every exit,
        // whichever path ran.
        P5JsTemplateManager.getInstance().clearCustomRenderCode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity's pause and resume to the WebView, which is null on the
        // SurfaceView path.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    private void layoutPreview() {
        int screenWidth = DensityUtils.getScreenWidth();
        int screenHeightRect = DensityUtils.getScreenHeight();
        int statusBarHeight = DensityUtils.getStatusBarHeight();
        int menuHeight = DensityUtils.dp(74.0f);
        int availableWidth = screenWidth;
        // The room may use the full screen width and the height left after the status bar and a 74
        // dp bottom menu.
        int availableHeight = screenHeightRect - statusBarHeight - menuHeight;
        //计算在桌面区域浏览之后的最合适大小
        float widthHeightRatio = (float) DensityUtils.getScreenWidth() / (float) availableHeight;
        float roomWidthHeightRatio = 1.0f;
        int roomWidth = 0;
        int roomHeight = 0;
        // With a room ratio of 1.0 the room is a square whose side is the smaller of the two. For
        // example, width 1080 and available height 1800 give a ratio of 0.6, so the else branch
        // makes a 1080 x 1080 room; width 2000 and height 900 give 2.22, so the room is 900 x 900.
        if (widthHeightRatio > roomWidthHeightRatio) {
            roomHeight = availableHeight;
            roomWidth = (int) (roomHeight * roomWidthHeightRatio);
        } else {
            roomWidth = availableWidth;
            roomHeight = (int) (roomWidth / roomWidthHeightRatio);
        }
        ViewGroup.LayoutParams containerParams = binding.rlContainer.getLayoutParams();
        containerParams.width = roomWidth;
        containerParams.height = roomHeight;

        // 计算 显示框在room中的区域
        Rect frameRect = PreviewImageRenderer.getFrameRect(roomWidth, roomHeight);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.rlFrameArea.getLayoutParams();
        params.topMargin = frameRect.top;
        params.leftMargin = frameRect.left;
        params.width = frameRect.width();
        params.height = frameRect.height();
        binding.rlFrameArea.setLayoutParams(params);

        // The inner rect is derived only from the frame's width and height, and its size is stored
        // as the preview size later used for the WebView.
        Rect innerRoomRect = PreviewImageRenderer.getInnerRect(frameRect.width(), frameRect.height());
        previewWidth = innerRoomRect.width();
        previewHeight = innerRoomRect.height();
        ViewGroup.MarginLayoutParams paramsRender = (ViewGroup.MarginLayoutParams) binding.rlRenderArea.getLayoutParams();
        paramsRender.topMargin = innerRoomRect.top;
        paramsRender.leftMargin = innerRoomRect.left;
        paramsRender.width = innerRoomRect.width();
        paramsRender.height = innerRoomRect.height();
        binding.rlRenderArea.setLayoutParams(paramsRender);

        Glide.with(this)
                .load(R.drawable.preview_def_bg)
                .into(binding.ivBg);

        Glide.with(this)
                .load(R.drawable.preview_def_frame)
                .into(binding.ivFrame);

        // fromType 102 takes the WebView path; every other value, including the default -1, uses
        // the SurfaceView renderer with the project.
        if (this.fromType == 102) {
            //loading
             loadWebPreview();
        }else {
            initSurfacePreview();
        }

    }

    private void initSurfacePreview(){
        binding.ivBtnSave.setVisibility(showSaveButton ? View.VISIBLE : View.INVISIBLE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // A new SurfaceView fills the render area. The renderer is started before the project is
        // set, and it receives a clone rather than the instance held by GenerativeManager.
        SurfaceView view = new SurfaceView(this);
        binding.rlRenderArea.addView(view, params);
        surfaceRenderer = new GenerativeRender(view);
        //开始绘制
        surfaceRenderer.start();
        // 设置project
        surfaceRenderer.setProject(project.clone());
    }

    private void loadWebPreview() {
        // A white view and the loading animation cover the render area until the page has drawn,
        // and either of the two triggers below removes them, whichever fires first.
        showLoading();
        final View loadView = new View(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadView.setBackgroundColor(Color.WHITE);
        binding.rlRenderArea.addView(loadView, layoutParams);


        webView = P5JsTemplateManager.createTemplateWebView(p5jsTemplate, previewWidth, previewHeight, binding.rlRenderArea);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setInitialScale(100);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Returning true consumes every touch, so the preview page cannot be scrolled, zoomed or
        // clicked.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Exposes a JSInterface to the page's scripts under the name saveThumbDataManager; only
        // its render-finished callback does anything here.
        webView.addJavascriptInterface(new JSInterface(new JSInterface.JSInterfaceCallBack() {

            // Removes the white cover and stops the loading animation, unless the activity is
            // already finishing or destroyed.
            private void remove() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                binding.rlRenderArea.removeView(loadView);
                hideLoading();
            }


            @Override
            public void onSaveThumbData(String base64) {
                //不需要
            }

            @Override
            public void onRenderFinished() {
                // Views are touched only on the main thread, so the callback moves there first and
                // then waits 200 ms before uncovering the page.
                runOnUiThread(() -> {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    webView.postDelayed(() -> remove(), 200);
                });
            }

            @Override
            public void onSaveEnd() {
                //不需要
            }

        }), "saveThumbDataManager");

        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         super.onPageFinished(view, url);
                                         // Fallback: 8 seconds after the page finishes loading,
                                         // the cover is removed even if the script never reported
                                         // onRenderFinished. Running this after the other trigger
                                         // does nothing, because removeView ignores a view that is
                                         // no longer a child.
                                         ThreadUtils.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 remove();
                                             }

                                             private void remove() {
                                                 if (isDestroyed() || isFinishing()) {
                                                     return;
                                                 }
                                                 binding.rlRenderArea.removeView(loadView);
                                                 hideLoading();
                                             }
                                         }, 8000L);
                                     }

                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         super.onPageStarted(view, url, favicon);
                                     }

                                     @Override
                                     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                         super.onReceivedError(view, errorCode, description, failingUrl);
                                     }

                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // Every navigation the page starts is loaded inside this
                                         // WebView instead of being handed to another app.
                                         view.loadUrl(url);
                                         return true;
                                     }
                                 }
        );


    }

    private void bindClickListeners() {
        binding.ivBtnBack.setOnClickListener(this::onBackClick);
        binding.ivBtnSave.setOnClickListener(this::onSaveClick);
    }

    private void onSaveClick(View view) {
        openSaveActivity();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void openSaveActivity() {
        Intent intent = new Intent(this, MTSavePreviewActivity.class);
        // The template path sends fromType 107, the template itself and jump type 3, while the
        // project path sends fromType 108, the project ID and jump type 1; each path logs its own
        // tracking event.
        if (fromType == 102) {
            EventTracker.trackAiArtAbstractPreviewSave();
            intent.putExtra("fromType", 107);
            intent.putExtra("p5JSTemplate", p5jsTemplate);
            intent.putExtra("INPUT_JUMP_TYPE", 3);
        } else {
            EventTracker.trackAiArtGenerativeEditPreviewSave();
            intent.putExtra("fromType", 108);
            intent.putExtra("INPUT_PROJECT_ID", project.projectID);
            intent.putExtra("INPUT_JUMP_TYPE", 1);
        }
        startActivity(intent);
    }

    private void showLoading() {
        binding.ivLoading.setVisibility(View.VISIBLE);
        binding.ivLoading.playAnimation();
    }

    private void hideLoading() {
        binding.ivLoading.setVisibility(View.INVISIBLE);
        binding.ivLoading.pauseAnimation();
    }
}

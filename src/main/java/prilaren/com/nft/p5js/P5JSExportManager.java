/*
 * Renders p5.js templates in a hidden WebView and builds video exports from positioned widgets.
 * saveTemplateResource rewrites the canvas size, loads the page on the UI thread, then blocks the
 * calling thread until the page's JS interface calls onSaveEnd. After that it releases the WebView
 * on the UI thread. exportGenerativeArt derives the output size from a resolution level and aspect
 * ratio, then lays out the display, background, frame and optional mask widgets. It hands these to
 * exportVideo, which starts an ExportTask. Only one WebView is held at a time.
 */
package prilaren.com.nft.p5js;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.prilaren.vavcomposition.export.ExportListener;
import com.prilaren.vavcomposition.export.ExportInfo;
import com.prilaren.vavcomposition.export.ExportTask;
import com.prilaren.vavcomposition.utils.file.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import prilaren.com.nft.bean.params.VisibleParams;
import prilaren.com.nft.bean.unidream.AiAbstractExportWidget;
import prilaren.com.nft.bean.unidream.JSInterface;
import prilaren.com.nft.config.LayoutRectCalculator;
import prilaren.com.nft.config.PreviewImageRenderer;
import prilaren.com.nft.render2.ExportRenderer;
import prilaren.com.nft.utils.ThreadUtils;

public class P5JSExportManager {
    /**
     * The single WebView in use; loadWebView sets it and releaseWebView clears it.
     */
    private WebView webView;

    private static P5JSExportManager instance;

    private P5JSExportManager() {
    }

    /**
     * Created on the first call.
     */
    public static P5JSExportManager getInstance() {
        if (instance == null) {
            synchronized (P5JSExportManager.class) {
                if (instance == null) {
                    instance = new P5JSExportManager();
                }
            }
        }
        return instance;
    }


    /**
     * Runs on the UI thread and first releases any earlier WebView. With a null root it counts the
     * latch down at once, so the waiting caller returns without anything being rendered.
     */
    private void loadWebView(ViewGroup rootView, CountDownLatch countDownLatch, String templateData, int width, int height) {
        releaseWebView();

        if (rootView == null) {
            countDownLatch.countDown();
            return;
        }

        // 初始化
        webView = new WebView(rootView.getContext());
        // The view gets a fixed 100x100 layout and is hidden. The export size reaches the page
        // through the template's canvas values and the JSInterface arguments.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(100, 100);

        // 设置 WebView 的属性
        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);

        // 设置 WebView 的属性
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);

        webView.loadData(templateData, "text/html", "uft-8");

        // 暴露接口给JS
        JSInterface jsInterface = new JSInterface(width, height, new JSInterface.JSInterfaceCallBack() {
            @Override
            public void onSaveThumbData(String base64) {
            }

            @Override
            public void onRenderFinished() {
            }

            // Only this callback acts: it releases the latch that saveTemplateResource is waiting
            // on. The other two callbacks are empty here.
            @Override
            public void onSaveEnd() {
                countDownLatch.countDown();
            }
        });
        // Page scripts reach jsInterface under the name getImageData.
        webView.addJavascriptInterface(jsInterface, "getImageData");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 页面开始加载时的逻辑
                Log.e("P5JSExportManager", "onPageStarted: " + System.currentTimeMillis());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


                Log.e("P5JSExportManager", "onPageFinished: " + System.currentTimeMillis());
                // Calls the page's startRecord only after loading finishes, and only if the view
                // has not been released in the meantime.
                if (webView != null) {
                    webView.evaluateJavascript("javascript:startRecord()", value -> {
                        Log.e("P5JSExportManager", "saveP5JSTemplateRes: " + "javascript:startRecord()");
                    });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigations are loaded inside this same WebView, and returning true stops the
                // default handling.
                view.loadUrl(url);
                Log.e("P5JSExportManager", "shouldOverrideUrlLoading: " + url);
                return true;
            }
        });
        rootView.addView(webView, layoutParams);
        webView.setVisibility(View.INVISIBLE);
    }

    private void releaseWebViewAsync() {
        releaseWebView();
    }

    /**
     * Destroys and clears the view only when it still has a ViewGroup parent; otherwise it stays
     * paused and referenced. Exceptions are swallowed.
     */
    public void releaseWebView() {
        // 移除WebView
        try {
            if (webView != null) {
                webView.onPause();
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                    webView.destroy();
                    webView = null;
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * dur is multiplied by 1,000,000 in int arithmetic, e.g. 5 gives 5,000,000. Values above 2147
     * overflow.
     */
    public ExportTask exportVideo(@NonNull List<AiAbstractExportWidget> widgets, String output, int resolutioLevel, int dur, int width, int height, ExportListener listener) {
        ExportRenderer exportRenderer = new ExportRenderer(widgets);
        ExportTask exportTask = new ExportTask();
        exportTask.init(exportRenderer, null);
        ExportInfo exportInfo = ExportInfo.Factory.create(resolutioLevel, width, height,
                output, false, "", "", dur * 1000 * 1000, 30, false);
        exportTask.start(exportInfo, listener);
        return exportTask;
    }

    /**
     * Height is the base width divided by the aspect ratio. Example: level 7 with aspect 0.5625
     * gives base 405 and height 405 / 0.5625 = 720. With aspect 1.7778 it gives base 720 and
     * height 405.
     */
    public int scaleDimension(int inputResolution, float aspectRatio) {
        return (int) (getBaseResolution(inputResolution, aspectRatio) / aspectRatio);
    }

    /**
     * 将模板设定源码填入配置，并使用webview打开进行渲染，成功回调后关闭webview
     *
     * @param templateData 模板源码，其中 createCanvas(w,h) 要设置为导出尺寸
     */
    public void saveTemplateResource(String templateData, ViewGroup rootView, int width, int height) {
        // An empty template returns at once, so no WebView is created and nothing waits.
        if (TextUtils.isEmpty(templateData)) {
            return;
        }

        // Both canvas dimensions become the larger requested side, so the canvas is square, e.g.
        // 720x1280 becomes 1280x1280. Only the two declarations change, not other uses of the
        // same numbers.
        String dw = P5JsTemplateManager.getInstance().extractCanvasWidth(templateData);
        String dh = P5JsTemplateManager.getInstance().extractCanvasHeight(templateData);
        templateData = templateData
                .replaceFirst("let\\s*canvasWidth\\s*=\\s*" + Pattern.quote(dw) + "\\s*;", "let canvasWidth = " + Math.max(width, height) + ";")
                .replaceFirst("let\\s*canvasHeight\\s*=\\s*" + Pattern.quote(dh) + "\\s*;", "let canvasHeight = " + Math.max(width, height) + ";");

        long start = System.currentTimeMillis();
        String finalTemplateData = templateData;
        // There is no timeout: if the page never calls onSaveEnd, the caller waits indefinitely.
        // Calling this on the UI thread would also block the page load it waits for.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        P5JsTemplateManager.resetSavedFrameCount();
        ThreadUtils.runOnUiThread(() -> loadWebView(rootView, countDownLatch, finalTemplateData, width, height));
        try {
            // If interrupted, the interrupt flag is restored and the WebView is still released on
            // the UI thread.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

        // 重置
        ThreadUtils.runOnUiThread(this::releaseWebViewAsync);
        Log.e("P5JSExportManager", "saveP5JSTemplateRes: " + (System.currentTimeMillis() - start));
    }

    public ExportTask exportGenerativeArt(float aspect, int resolution, int dur, boolean vertical, boolean durPlus, ExportListener listener) {
        // The timestamp keeps each export's file name distinct. A createFile failure is only
        // logged, and the export still starts.
        String output = P5JsTemplateManager.getTempDir() + "AI_Generative_Art-" + System.currentTimeMillis() + ".mp4";
        try {
            FileUtil.createFile(output);
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<AiAbstractExportWidget> widgets = new ArrayList<>();
        int width = getBaseResolution(resolution, aspect);
        int height = scaleDimension(resolution, aspect);

        // Becomes the mask widget's id: 3 after the three vertical widgets (ids 0–2), or 1 after
        // the single non-vertical one, so ids stay consecutive.
        int displayId = 3;
        // Vertical layout: a full-size widget, a widget on the inner rect placed inside the frame
        // rect, and a widget on the frame rect itself.
        if (vertical) {
            AiAbstractExportWidget displayWidget = new AiAbstractExportWidget();
            displayWidget.id = 0;
            displayWidget.type = 2;
            displayWidget.visibleParams = new VisibleParams();
            displayWidget.visibleParams.area.x = 0;
            displayWidget.visibleParams.area.y = 0;
            displayWidget.visibleParams.area.width = width;
            displayWidget.visibleParams.area.height = height;
            widgets.add(displayWidget);

            Rect frame = PreviewImageRenderer.getFrameRect(width, height);
            Rect base = PreviewImageRenderer.getInnerRect(frame.width(), frame.height());
            base = PreviewImageRenderer.offsetRect(frame, base);

            AiAbstractExportWidget bgWidget = new AiAbstractExportWidget();
            bgWidget.id = 1;
            bgWidget.type = 0;
            bgWidget.visibleParams = new VisibleParams();
            bgWidget.visibleParams.area.x = base.left;
            bgWidget.visibleParams.area.y = base.top;
            bgWidget.visibleParams.area.width = base.width();
            bgWidget.visibleParams.area.height = base.height();
            widgets.add(bgWidget);

            AiAbstractExportWidget frameWidget = new AiAbstractExportWidget();
            frameWidget.id = 2;
            frameWidget.type = 3;
            frameWidget.visibleParams = new VisibleParams();
            frameWidget.visibleParams.area.x = frame.left;
            frameWidget.visibleParams.area.y = frame.top;
            frameWidget.visibleParams.area.width = frame.width();
            frameWidget.visibleParams.area.height = frame.height();
            widgets.add(frameWidget);
        } else {
            AiAbstractExportWidget displayWidget = new AiAbstractExportWidget();
            displayWidget.id = 0;
            displayWidget.type = 0;
            displayWidget.visibleParams = new VisibleParams();
            displayWidget.visibleParams.area.x = 0;
            displayWidget.visibleParams.area.y = 0;
            displayWidget.visibleParams.area.width = width;
            displayWidget.visibleParams.area.height = height;
            widgets.add(displayWidget);
            displayId = 1;
        }

        // The mask covers LayoutRectCalculator's primary rect for the output size and is added
        // last.
        if (durPlus) {
            AiAbstractExportWidget maskWidget = new AiAbstractExportWidget();
            maskWidget.id = displayId;
            maskWidget.type = 1;
            maskWidget.visibleParams = new VisibleParams();

            Rect mainRect = LayoutRectCalculator.getPrimaryRect(width, height);
            maskWidget.visibleParams.area.x = mainRect.left;
            maskWidget.visibleParams.area.y = mainRect.top;
            maskWidget.visibleParams.area.width = mainRect.width();
            maskWidget.visibleParams.area.height = mainRect.height();
            widgets.add(maskWidget);
        }

        return exportVideo(widgets, output, resolution, dur, width, height, listener);
    }

    /**
     * Level 4 maps to 480, level 7 to 720, and any other value to 1080.
     */
    public int getBaseResolution(int inputResolution, float aspectRatio) {
        int val;
        if (inputResolution == 4) {
            val = 480;
        } else if (inputResolution == 7) {
            val = 720;
        } else {
            val = 1080;
        }

        // Only narrow ratios shrink the width. The compound assignment truncates to int, e.g. 1080
        // × 0.5625 = 607.5 becomes 607.
        if (aspectRatio < 1) {
            val *= aspectRatio;
        }

        return val;
    }
}

/*
 * Shows a CMProjectDetail in a TextureView whose frames are drawn by a TextureRender on the GL
 * thread of a RenderCore. setup starts the core, whose start callback moves to the UI thread to
 * create the TextureView and start a 30 ms ticker. SurfaceTextureHandler builds the renderer once
 * the surface exists, and ticks only post frames after the first surface update has set rendered.
 * Taps pass through CombineSelectHandler, are mapped and hit-tested by findWidgetAt, and the hit
 * widget is reported to WidgetSelectCallback. renderSplitPosters blocks its caller while it
 * renders three off-screen bitmaps one after another.
 */
package prilaren.com.nft.view.mint.combine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.composition.gl.RenderQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.layoutparams.VisibleParamsBuilder;
import prilaren.com.nft.render2.RenderCore;
import prilaren.com.nft.render2.TextureRender;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.mint.combine2.CombineSelectHandler;

public class MTCombineView extends FrameLayout {
    RenderCore renderCore;
    TextureRender textureRender;
    SurfaceTexture surfaceTexture;
    CMProjectDetail project;
    String renderTag;
    CMProjectDetail useProject;
    private WidgetSelectCallback selectCallback;
    private CMWidgetBase selectedWidget;

    /**
     * Size from setup, used both for the TextureView's layout params and for the widget areas
     * built during hit-testing.
     */
    int width, height;
    private TextureView textureView;
    private CombineSelectHandler selectHandler;

    /**
     * Null means ticking is stopped; resume, pause, destroy and startExecutor swap it from
     * whichever thread calls them.
     */
    private volatile ScheduledExecutorService executor;
    private final int frameIntervalMillis = 30;

    /**
     * Equals 3,000,000, while time grows by 30 × 1000 = 30,000 per tick, so time exceeds it at
     * tick 101 (3,030,000) and wraps to 0.
     */
    private final long loopMillis = 1000 * 50 * 60;
    /**
     * Written on the executor thread in tickTime and read on the GL thread in renderFrame.
     */
    protected volatile long time = 0;
    private final TextureView.SurfaceTextureListener surfaceListener = new SurfaceTextureHandler(this);
    RenderFinishCallback finishCallback;
    /**
     * Stays false until SurfaceTextureHandler sees a surface update while finishCallback is set;
     * until then tickTime posts no frames.
     */
    boolean rendered = false;

    /**
     * Of these callbacks only onTouchUp acts; the rest are empty and getBounds returns null.
     */
    private final CombineSelectHandler.Listener selectListener = new CombineSelectHandler.Listener() {
        @Override
        public Rect getBounds() {
            return null;
        }

        @Override
        public void onMove(Object widget, float dx, float dy) {

        }

        @Override
        public void onSelected(Object widget) {

        }

        @Override
        public void onDragEnd(Object widget) {

        }

        @Override
        public void onGestureEnd(Object widget, boolean isMoved, int moveCount, int scaleCount) {

        }

        @Override
        public void onTransform(Object widget, float scale, float rotation, float originX, float originY, float touchSlop) {

        }

        @Override
        public void onTouchDown(Object widget, float downX, float downY) {

        }

        @Override
        public void onTouchUp(float touchX, float touchY, boolean isMoved) {
            // Only a tap selects; any gesture that moved is ignored.
            if (isMoved) {
                return;
            }
            // 先映射到绘制坐标系
            float x = mapX(touchX);
            float y = mapY(touchY);
            // The raw coordinates are passed along, but findWidgetAt tests only the mapped x and
            // y.
            CMWidgetBase hitItem = findWidgetAt(x, y, touchX, touchY);
            if (hitItem != null && selectCallback != null) {
                selectCallback.onWidgetSelected(MTCombineView.this, hitItem);
            }
        }
    };

    public MTCombineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private float scaleX(float x) {
        return x / 1.0F;
    }

    private float scaleY(float y) {
        return y / 1.0F;
    }

    private float offsetX(float x) {
        return x - 0.0F;
    }

    private float offsetY(float y) {
        return y - 0.0F;
    }

    /**
     * With offset 0 and divisor 1, mapX(120) returns 120; the result is the value compared against
     * widget areas.
     */
    public float mapX(float x) {
        return scaleX(offsetX(x));
    }
    
    public float mapY(float y) {
        return scaleY(offsetY(y));
    }

    /**
     * 拆分第一次渲染海报前半部，当前要变化的widget，海报后半部
     */
    public void renderSplitPosters(CMWidgetBase cmWidgetBase, float scale, float bgColor, Bitmap[] outBitmap) {
        // With no project or widget, outBitmap is left untouched.
        if (project == null || cmWidgetBase == null) {
            return;
        }
        try {
            CMProjectDetail clone = project.clone();
            List<CMWidgetBase> widgets = clone.widgets;
            List<CMWidgetBase> backWidgets = new ArrayList<>();
            List<CMWidgetBase> frontWidgets = new ArrayList<>();
            boolean isBack = false;
            // Splits by list position around the widget with the target id, which is itself
            // skipped: for [A, B, C, D] with target C, back is [A, B] and front is [D]. The order
            // is the list's current order, which findWidgetAt may have re-sorted by layerIndex.
            for (CMWidgetBase widget : widgets) {
                if (widget.id == cmWidgetBase.id) {
                    isBack = true;
                    continue;
                }
                if (isBack) {
                    frontWidgets.add(widget);
                } else {
                    backWidgets.add(widget);
                }
            }

            // Target id not in the list: nothing is rendered.
            if (!isBack) {
                return;
            }

            // Each latch holds the calling thread until that part's onResult arrives, so the back,
            // front and current renders run strictly in turn.
            CountDownLatch downLatch = new CountDownLatch(1);
            // An empty part counts down at once so await does not wait for a render that never
            // starts; its slot in outBitmap keeps its old value.
            if (backWidgets.size() > 0) {
                CMProjectDetail backDetail = new CMProjectDetail();
                backDetail.widgets = backWidgets;

                this.renderDetail(backDetail, scale, bgColor, new RenderCore.RenderCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(Bitmap result) {
                        // outBitmap needs at least three slots: 0 for the back layers, 1 for the
                        // target widget, 2 for the front layers.
                        outBitmap[0] = result;
                        downLatch.countDown();
                    }
                });
            } else {
                downLatch.countDown();
            }

            // renderDetail returns without calling back when renderCore is null, so setup must
            // have run before this method is used.
            downLatch.await();

            CountDownLatch frontDownLatch = new CountDownLatch(1);
            if (frontWidgets.size() > 0) {
                CMProjectDetail frontDetail = new CMProjectDetail();
                frontDetail.widgets = frontWidgets;

                this.renderDetail(frontDetail, scale, bgColor, new RenderCore.RenderCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(Bitmap result) {
                        outBitmap[2] = result;
                        frontDownLatch.countDown();
                    }
                });
            } else {
                frontDownLatch.countDown();
            }

            frontDownLatch.await();

            CountDownLatch currentDownLatch = new CountDownLatch(1);
            CMProjectDetail currentDetail = new CMProjectDetail();
            currentDetail.widgets = new ArrayList<>();
            currentDetail.widgets.add(cmWidgetBase);
            // The target widget is rendered alone, with the same scale and bgColor as the other
            // two parts.
            this.renderDetail(currentDetail, scale, bgColor, new RenderCore.RenderCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(Bitmap result) {
                    outBitmap[1] = result;
                    currentDownLatch.countDown();
                }
            });

            currentDownLatch.await();

        } catch (Exception e) {
            // Also catches CloneNotSupportedException; the interrupt flag is restored, and slots
            // filled before the failure stay in outBitmap.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        }
    }

    /**
     * Restarts ticking after pause; it does nothing while an executor exists.
     */
    public void resume() {
        if (executor == null) {
            startExecutor();
        }
    }

    public void pause() {
        if (executor != null) {
            // shutdown stops further ticks, and clearing the field lets a later resume create a
            // fresh executor.
            executor.shutdown();
            executor = null;
        }
    }

    public void destroy() {
        // Needs both surfaceTexture and textureRender set. The core is stopped inside the release
        // callback, so it stops only after the renderer has finished releasing.
        this.surfaceTexture.release();
        this.textureRender.release(released -> {
            stopCore();
        });

        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public void renderNow() {
        render(false, null);
    }

    /**
     * Any missing renderer, core or GL thread makes this return silently without running finish;
     * otherwise the work runs on the GL thread with block passed as lastRenderAtEnd.
     */
    public void render(boolean block, Runnable finish) {
        if (textureRender == null) {
            return;
        }
        if (renderCore == null) {
            return;
        }
        RenderQueue glThread = renderCore.glThread;
        if (glThread == null) {
            return;
        }
        glThread.post(() -> {
            renderWithCallback(block, finish);
        });
    }

    /**
     * Same guards as render, and finish is likewise skipped when they fail.
     */
    public void applyProperties(List<CMPropertyBase> propertyList, Runnable finish) {
        if (textureRender == null) {
            return;
        }
        if (renderCore == null) {
            return;
        }
        RenderQueue glThread = renderCore.glThread;
        if (glThread == null) {
            return;
        }
        glThread.post(() -> {
            renderWithProperties(propertyList, finish);
        });
    }

    /**
     * Runs on the GL thread for each tick; the time is set before updateTimes and render draw that
     * frame.
     */
    private void renderFrame() {
        this.textureRender.setTime(time);
        this.textureRender.updateTimes();
        this.textureRender.render(false);
    }

    private void stopCore() {
        this.renderCore.stop();
    }

    private void renderWithCallback(boolean lastRenderAtEnd, Runnable callback) {
        textureRender.refreshWidgets();
        textureRender.render(lastRenderAtEnd, callback);
    }

    /**
     * Installs the property list before refreshing widgets and always passes true, unlike
     * renderWithCallback.
     */
    private void renderWithProperties(List<CMPropertyBase> propertyList, Runnable callback) {
        textureRender.setPropertyList(propertyList);
        textureRender.refreshWidgets();
        textureRender.render(true, callback);
    }

    /**
     * The fields are stored before the core starts because its start callback leads to
     * createTextureView, which reads width and height.
     */
    public void setup(@NonNull CMProjectDetail project, String tag, int width, int height) {
        this.project = project;
        this.renderTag = tag;
        this.width = width;
        this.height = height;

        renderCore = new RenderCore();
        renderCore.start(() -> {
            postInit();
        });
    }

    private void postInit() {
        // View creation has to happen on the UI thread, and RenderCore's start callback supplies
        // no such guarantee.
        ThreadUtils.runOnUiThread(() -> ensureView());
    }

    /**
     * 根据当前选中的位置，找到后面的一个图层位置
     */
    private CMWidgetBase findWidgetAt(float x, float y, float rawX, float rawY) {
        if (project != null && project.widgets != null) {
            // 按照图层从下往上排序
            Collections.sort(project.widgets, (w1, w2) -> {
                int layerIndex1 = w1.layerIndex;
                int layerIndex2 = w2.layerIndex;
                return Integer.compare(layerIndex1, layerIndex2);
            });

            int size = project.widgets.size();
            // Stays 0 when nothing is selected or the selection is no longer in the list; the
            // first pass then does nothing and the second scans every widget from the top layer
            // down.
            int selectIndex = 0;
            if (selectedWidget != null) {
                for (int i = 0; i < project.widgets.size(); i++) {
                    CMWidgetBase tempWidget = project.widgets.get(i);
                    if (tempWidget != null && tempWidget.id == selectedWidget.id) {
                        selectIndex = i;
                        break;
                    }
                }
            }

            // 第一轮，当前寻找列表从上（layerIndex大的）往下找，因为点中了会选中上面的
            // 所以，当前选中的下标的list部分不能再找，要往前排一位
            for (int i = selectIndex - 1; i >= 0; i--) {
                if (i < size) {
                    CMWidgetBase widget = project.widgets.get(i);
                    // A fresh visible area is built per candidate from the view's width and
                    // height.
                    if (VisibleParamsBuilder.build(widget, width, height).area.contains(x, y)) {
                        return widget;
                    }
                }
            }

            // 第二轮，排除的list，从下往上找（layerIndex小的）
            for (int i = size - 1; i >= selectIndex && i >= 0; i--) {
                CMWidgetBase widget = project.widgets.get(i);
                if (VisibleParamsBuilder.build(widget, width, height).area.contains(x, y)) {
                    return widget;
                }
            }
        }
        return null;
    }

    private void startExecutor() {
        // Guards against starting a second ticker thread.
        if (executor != null) {
            return;
        }

        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r);
            thread.setName("eventExecutorService");
            return thread;
        });

        // No initial delay, then one tick every 30 ms on the single named thread.
        executor.scheduleAtFixedRate(() -> {
            tickTime();
        }, 0, frameIntervalMillis, TimeUnit.MILLISECONDS);
    }

    private void createTextureView() {
        this.selectHandler = new CombineSelectHandler();
        this.selectHandler.addListener(selectListener);

        textureView = new TextureView(getContext());
        // Non-opaque so transparent pixels let whatever is behind the view show through.
        textureView.setOpaque(false);
        // The listener builds and attaches the renderer once the surface exists.
        textureView.setSurfaceTextureListener(surfaceListener);
        LayoutParams layoutParams = new LayoutParams(width, height);
        addView(textureView, layoutParams);
    }

    /**
     * Runs on the executor thread, and time advances only when a frame was actually posted.
     */
    private void tickTime() {
        if (!rendered) {
            return;
        }
        boolean ableRender = this.textureRender != null & this.renderCore != null;
        if (ableRender && renderCore.glThread != null) {
            renderCore.glThread.post(() -> {
                renderFrame();
            });
            time += this.frameIntervalMillis * 1000;
            if (time > loopMillis) {
                time = 0;
            }
        }
    }

    final void resetState() {
    }

    private void ensureView() {
        // Makes repeated postInit calls harmless: the view and ticker are created only once.
        if (textureView == null) {
            createTextureView();
            startExecutor();
        }
    }

    /**
     * 渲染projectDetail
     */
    public void renderDetail(@NonNull CMProjectDetail projectDetail, float scale, float bgColor,
                             @NonNull RenderCore.RenderCallback renderCallback) throws CloneNotSupportedException {
        renderDetailWithProperties(projectDetail, scale, bgColor, null, renderCallback);
    }

    /**
     * 带有属性值的渲染
     */
    public void renderDetailWithProperties(@NonNull CMProjectDetail projectDetail, float scale, float bgColor, List<CMPropertyBase> propertyBases,
                                           @NonNull RenderCore.RenderCallback renderCallback) throws CloneNotSupportedException {
        // Returns without invoking renderCallback when the core does not exist yet.
        if (renderCore == null) {
            return;
        }
        renderCore.renderCharacterAsync(projectDetail, renderTag, scale, bgColor, propertyBases, renderCallback);
    }

    /**
     * 覆写，拦截手势操作
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Exceptions from the handler are dropped, and both that case and a not-yet-created
        // handler return false, leaving the touch unconsumed.
        try {
            if (selectHandler != null) {
                return selectHandler.onTouch(this, ev);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the first widget with that group in the list's current order; it needs project set
     * and a non-null groupIdentifier on every widget it reaches.
     */
    public CMWidgetBase findWidgetByGroup(String name) {
        if (project.widgets == null) {
            return null;
        }

        for (CMWidgetBase widget : project.widgets) {
            if (widget.groupIdentifier.equals(name)) {
                return widget;
            }
        }

        return null;
    }

    /**
     * Needs textureRender, which exists only after the surface became available; the given detail
     * replaces the provider supplied at creation.
     */
    public void setAdjustProject(CMProjectDetail projectDetail) {
        textureRender.setDetailProvider(new AdjustDetailProvider(projectDetail));
    }

    public void setCallback(WidgetSelectCallback callback) {
        this.selectCallback = callback;
    }

    public void setRenderFinishCallback(RenderFinishCallback callback) {
        this.finishCallback = callback;
    }

    /**
     * findWidgetAt matches this by id to decide where its search starts.
     */
    public void setSelectItem(CMWidgetBase selectedItem) {
        selectedWidget = selectedItem;
    }

    /**
     * SurfaceTextureHandler reads this only while textureRender is still null, so it has to be set
     * before the first surface arrives.
     */
    public void setUseProject(CMProjectDetail useProject) {
        this.useProject = useProject;
    }

    /**
     * Invoked on every surface texture update, not only the first one.
     */
    public interface RenderFinishCallback {
        void onRenderFinish();
    }
}

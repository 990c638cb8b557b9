/*
 * Hosts a poster preview: a TextureView whose surface feeds a PosterPreviewRender bound to a
 * RenderCore's GL thread, plus touch handling that selects and transforms picture-box groups.
 * loadProject must come first: it starts the core, the start callback adds the texture view and
 * creates the gesture handler, and the surface listener then builds the renderer. Public render
 * calls post updateParams and requestRenderWith to the GL thread, and they do nothing until the
 * renderer, core and thread all exist. Taps resolve to a ClipGroup through findClipAt,
 * updateFrameView attaches the selection frame, and gesture callbacks write new areas into the
 * group's image boxes and report through ClipEditCallback.
 */
package prilaren.com.nft.view.mint.poster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.media.util.entity.FrameTask;

import com.prilaren.vavcomposition.utils.entity.Area;

import java.util.List;

import prilaren.com.nft.bean.posterTemplate.PosterProject;
import prilaren.com.nft.bean.posterTemplate.Template;
import prilaren.com.nft.bean.posterTemplate.clip.ClipBase;
import prilaren.com.nft.bean.posterTemplate.clip.ClipGroup;
import prilaren.com.nft.bean.posterTemplate.clip.ImageBoxClip;
import prilaren.com.nft.bean.posterTemplate.clip.VisibilityParams;
import prilaren.com.nft.render2.PosterPreviewRender;
import prilaren.com.nft.render2.RenderCore;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.mint.combine2.CombineSelectHandler;
import prilaren.com.nft.view.mint.combine2.CombineSelectView;

public class PosterClipView extends FrameLayout {

    /**
     * Replaced on every loadProject; while it is null, the surface callbacks and loadTemplate
     * return early.
     */
    private RenderCore renderCore;
    private PosterProject project;

    /**
     * Project size in pixels from loadProject, used for the texture view's layout and for the
     * renderer's surface size.
     */
    private int width;
    private int height;

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int widthPx, int heightPx) {
            // The surface is kept even when no core exists yet, so ensureTextureView can hand it
            // to a renderer later.
            surfaceTexture = surface;
            if (renderCore == null) {
                return;
            }
            try {
                // The renderer is built lazily, at most once per core; loadProject sets it back to
                // null so the next surface event binds a new renderer to the new core.
                if (renderer == null) {
                    renderer = new PosterPreviewRender(project, renderCore, width, height);
                }
                // The stored project size is passed here instead of widthPx/heightPx, so the
                // renderer follows the loadProject dimensions.
                renderer.onSurfaceAvailable(surfaceTexture, width, height);
            } catch (Exception e) {
                // Failures while building or attaching the renderer are printed and swallowed, so
                // the listener never throws back into the TextureView.
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int newWidth, int newHeight) {
            if (renderCore == null) {
                return;
            }
            surfaceTexture = surface;
            if (renderer == null) {
                return;
            }
            onResized();
            renderer.setSurfaceSize(newWidth, newHeight);
            renderer.requestRender(false);
            renderer.requestRender(false);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false tells TextureView not to release the surface itself; releaseTexture
            // releases it here.
            releaseTexture();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // Runs after each frame the texture view receives; rendered is set only when a finish
            // callback is registered.
            if (renderCore == null) {
                return;
            }
            if (renderFinishCallback != null) {
                renderFinishCallback.onRender();
                rendered = true;
            }
        }
    };

    private PosterPreviewRender renderer;
    private TextureView textureView;

    private SurfaceTexture surfaceTexture;


    public PosterClipView(@NonNull Context context) {
        super(context);
    }

    /**
     * Subtracting the converted origin cancels any offset and leaves only the scale; with the
     * current identity transforms, deltaY(30) = 30 - 0 = 30.
     */
    public float deltaY(float pixels) {
        return toSceneY(pixels) - toSceneY(0.0f);
    }

    public float deltaX(float pixels) {
        return toSceneX(pixels) - toSceneX(0.0f);
    }

    /**
     * Offset first, then scale. The offset is 0 and the divisor is 1, so scene and screen
     * coordinates are equal here: screen 120 gives scene 120.
     */
    public float toSceneX(float screenX) {
        // 屏幕x坐标转为场景的x坐标
        return scaleX(offsetX(screenX));
    }

    public float toSceneY(float screenY) {
        // 屏幕y坐标转为场景的y坐标
        return scaleY(offsetY(screenY));
    }

    /**
     * Inverse direction of deltaX: scale, then pad, minus the padded origin, so only the length
     * survives.
     */
    public float deltaWidth(float sceneWidth) {
        // 场景的距离转为屏幕像素距离
        return toScreenWidth(sceneWidth) - toScreenWidth(0.0f);
    }

    public float deltaHeight(float sceneHeight) {
        // 场景的距离转为屏幕像素距离
        return toScreenHeight(sceneHeight) - toScreenHeight(0.0f);
    }

    public float toScreenHeight(float v) {
        return padHeight(scaleHeight(v));
    }

    public float toScreenWidth(float v) {
        // 场景的距离转为屏幕像素距离
        return padWidth(scaleWidth(v));
    }

    /**
     * The offset and padding helpers use 0, and the scale helpers use 1; changing one of these
     * changes every conversion and delta above.
     */
    private float offsetX(float screenX) {
        // 屏幕x坐标转为场景的x坐标
        return screenX - 0;
    }

    private float offsetY(float screenY) {
        // 屏幕y坐标转为场景的y坐标
        return screenY - 0;
    }

    private float padHeight(float sceneHeight) {
        // 场景的距离转为屏幕像素距离
        return sceneHeight + 0;
    }

    private float scaleX(float screenWidth) {
        return screenWidth / 1.0f;
    }

    private float padWidth(float sceneWidth) {
        // 场景的距离转为屏幕像素距离
        return sceneWidth + 0;
    }

    private float scaleY(float screenHeight) {
        return screenHeight / 1.0f;
    }

    private float scaleHeight(float sceneWidth) {
        // 场景的距离转为屏幕像素距离
        return sceneWidth * 1.0f;
    }

    private float scaleWidth(float sceneWidth) {
        // 场景的距离转为屏幕像素距离
        return sceneWidth * 1.0f;
    }

    /**
     * Calls renderer.setHidden(false) at once, then posts a redraw to the GL thread so the
     * renderer is only touched from there.
     */
    public void pauseRender() {
        if (renderer != null) {
            renderer.setHidden(false);
        }
        // 给render thread发送重绘命令
        if (renderer == null || renderCore == null || renderCore.glThread == null) return;
        renderCore.glThread.post(() -> refreshRenderAndCallback());
    }
    /**
     * Redraws with skipEmptyFrame true and no completion; refreshRender below does the same.
     */
    private void refreshRenderAndCallback() {
        renderer.updateParams();
        renderer.requestRenderWith(true, null);
    }

    private void refreshRender() {
        renderer.updateParams();
        renderer.requestRenderWith(true, null);
    }

    public interface RenderFinishCallback {
        void onRender();
    }

    public void renderNow() {
        renderWhenReady(false, null);
    }

    /**
     * skipEmptyFrame and runnable go straight to requestRenderWith on the GL thread. If the
     * renderer, core or thread is missing, the call returns and the runnable never runs.
     */
    public void renderWhenReady(boolean skipEmptyFrame, Runnable runnable) {
        if (renderer == null || renderCore == null || renderCore.glThread == null) return;
        renderCore.glThread.post(() -> {
            renderWithCallback(skipEmptyFrame, runnable);
        });
    }

    private void renderWithCallback(boolean skipEmptyFrame, Runnable runnable) {
        renderer.updateParams();
        renderer.requestRenderWith(skipEmptyFrame, runnable);
    }

    /**
     * The gesture handler is created here, so onTouchEvent reports touches as unhandled until the
     * texture view exists.
     */
    private void createTextureView() {
        gestureController = new CombineSelectHandler();
        gestureController.addListener(gestureListener);

        textureView = new TextureView(getContext());
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(surfaceListener);

        // Sized from the project dimensions at creation; later loadProject calls reuse this view
        // without resizing it.
        LayoutParams layoutParams = new LayoutParams(width, height);
        addView(textureView, layoutParams);
    }

    /**
     * Each call creates a fresh RenderCore and stops the one before, with the renderer bound to it.
     * The texture view is added once, after start calls back; a surface it already has goes to a
     * renderer on the new core.
     */
    public void loadProject(@NonNull PosterProject project, int projectWidth, int projectHeight) {
        this.project = project;
        this.width = projectWidth;
        this.height = projectHeight;
        // On the first call there is no core, so only a new one is created.
        if (renderCore != null) {
            if (renderer != null) {
                renderer.release(null);
                renderer = null;
            }
            renderCore.stop();
        }
        renderCore = new RenderCore();
        renderCore.start(this::loadRendererOnUi);
    }

    private void loadRendererOnUi() {
        // Adding views is posted to the main thread regardless of the thread start calls back on.
        ThreadUtils.runOnMainThread(() -> {
            ensureTextureView();
        });
    }

    /**
     * With a view but no surface yet, nothing happens here; onSurfaceTextureAvailable builds the
     * renderer once the surface arrives.
     */
    private void ensureTextureView() {
        if (textureView == null) {
            createTextureView();
        } else if (surfaceTexture != null) {
            surfaceListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    /**
     * Does nothing when no project has been loaded, and the callback is then never called.
     */
    public void loadTemplate(
            @NonNull PosterProject posterProject,
            float outputWidth,
            float outputHeight,
            @NonNull RenderCore.RenderCallback callback
    ) {
        if (renderCore != null) {
            renderCore.renderPosterAsync(posterProject, outputWidth, outputHeight, callback);
        }
    }

    private final CombineSelectHandler.Listener gestureListener = new CombineSelectHandler.Listener() {
        // 手势控制类的回调分发
        private VisibilityParams startParams;
        // Working copy that each transform overwrites and then copies into every image box of the
        // group.
        private VisibilityParams dragParams;

        @Override
        public void onSelected(Object obj) {
            // Selections that are not non-empty groups return here and keep startParams,
            // dragParams and clipBackup from the previous selection.
            if (!(obj instanceof ClipGroup)) return;
            ClipGroup group = (ClipGroup) obj;
            List<ClipBase> groupClips = group.getChildren();
            if (groupClips == null || groupClips.isEmpty()) return;
            // Each image box child overwrites the previous one's params and backup, so with
            // several image boxes the last one in the list wins.
            for (ClipBase clipBase : groupClips) {
                if (clipBase instanceof ImageBoxClip) {
                    VisibilityParams visibilityParams = ((ImageBoxClip) clipBase).defaultSticker;
                    startParams = new VisibilityParams(visibilityParams);
                    dragParams = new VisibilityParams(startParams);

                    // The clone is kept for onGestureEnd, which sends it as the pre-move state of
                    // the child whose id matches.
                    clipBackup = clipBase.clone();
                }
            }
        }

        @Override
        public void onTouchDown(Object obj, float screenX, float screenY) {

        }

        @Override
        public void onTransform(Object obj, float screenDx, float screenDy, float screenAdx, float screenAdy, float rotateDRadius) {
            // Only acts after onSelected has filled dragParams and a tap has set selectedClip.
            if (dragParams == null || selectedClip == null) return;
            // The drag offsets are converted as positions, the sizes as deltas; the rotation is
            // passed through unchanged.
            dragParams.area.setPosition(toSceneX(screenDx), toSceneY(screenDy));
            dragParams.area.setSize(deltaX(screenAdx), deltaY(screenAdy));
            dragParams.area.setRotation(rotateDRadius);
            if (callback != null && obj instanceof ClipBase) {
                callback.onClipTransformed(PosterClipView.this, (ClipBase) obj, startParams);
            }
            // 更新组内所有图片框的参数
            if (selectedClip instanceof ClipGroup) {
                List<ClipBase> groupClips = ((ClipGroup) selectedClip).getChildren();
                if (groupClips != null && !groupClips.isEmpty()) {
                    for (ClipBase clipBase : groupClips) {
                        if (clipBase instanceof ImageBoxClip) {
                            ((ImageBoxClip) clipBase).defaultSticker = new VisibilityParams(dragParams);
                            // updateClipArea also writes the same area into the child's own
                            // visibilityParams, made relative to the parent group.
                            updateClipArea(clipBase, new VisibilityParams(dragParams));
                        }
                    }
                }
            }
            renderNow();
        }

        // Drags are ignored; only taps change the selection.
        @Override
        public void onTouchUp(float screenX, float screenY, boolean isDrag) {
            if (isDrag) return;
            float sceneX = toSceneX(screenX);
            float sceneY = toSceneY(screenY);

            ClipBase previousClip = selectedClip;
            // A second tap on the group that is already selected counts as an image click. For
            // example, tapping A with nothing selected only selects A, tapping A again calls
            // onImageClick, and tapping B only switches the selection.
            selectedClip = findClipAt(sceneX, sceneY, screenX, screenY);
            if (previousClip == selectedClip && selectedClip != null) {
                if (callback != null) {
                    callback.onImageClick(PosterClipView.this, selectedClip);
                }
            }
            // A tap that misses every box clears the selection, and updateFrameView then hides the
            // frame.
            if (selectedClip == null) {
                if (callback != null) {
                    callback.onSelectionCleared(PosterClipView.this);
                }
            }
            updateFrameView();
        }

        @Override
        public void onMove(Object obj, float screenDx, float screenDy) {

        }

        @Override
        public Rect getBounds() {
            return null;
        }

        @Override
        public void onDragEnd(Object obj) {

        }

        @Override
        public void onGestureEnd(Object obj, boolean isTransform, int pointerCount, int mode) {
            // Assumes the frame view was already created by updateFrameView.
            frameView.setFrameVisible(true);
            if (obj instanceof ClipGroup) {
                List<ClipBase> groupClips = ((ClipGroup) obj).getChildren();
                if (groupClips == null || groupClips.isEmpty()) return;
                for (ClipBase clipBase : groupClips) {
                    if (callback != null && clipBase instanceof ImageBoxClip) {
                        // onClipMoved fires only for the child whose id matches the backup taken
                        // in onSelected.
                        if (clipBackup.id == clipBase.id) {
                            callback.onClipMoved(PosterClipView.this, clipBase, clipBackup);
                        }
                    }
                }
            }
        }
    };


    /**
     * Clone of the selected image box, made in onSelected and compared by id in onGestureEnd.
     */
    private ClipBase clipBackup;

    private CombineSelectHandler gestureController;

    /**
     * Set after the first frame delivered while a finish callback is registered.
     */
    private boolean rendered;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // 交给手势控制类处理
        try {
            // Read into a local so that the null check and the call use the same handler; any
            // exception it throws is swallowed and the event is reported as unhandled.
            CombineSelectHandler handler = gestureController;
            if (handler != null) {
                return handler.onTouch(this, event);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Releases the surface, then the renderer; the core stops only in the release callback, after
     * the renderer has finished.
     */
    public void releaseTexture() {
        surfaceTexture.release();
        renderer.release(released -> onRenderReleased(released));
    }

    private void onRenderReleased(boolean released) {
        // Stops the core whatever value the release reports.
        renderCore.stop();
    }

    public void resumeRender() {
        if (renderer != null) {
            renderer.setHidden(true);
        }
        // 给render thread发送重绘命令
        if (renderer == null || renderCore == null || renderCore.glThread == null) return;
        renderCore.glThread.post(() -> refreshRender());
    }


    /**
     * The frame's media metadata must be set before updateParams so that the redraw uses it.
     */
    private void renderWithFrame(FrameTask task, Runnable completion) {
        renderer.setMediaMetadata(task);
        renderer.updateParams();
        renderer.requestRenderWith(true, completion);
    }

    /**
     * When the view is not ready the call returns and completion never runs; the same holds for
     * applySticker.
     */
    public void applyFrame(FrameTask frameTask, Runnable completion) {
        if (renderer == null || renderCore == null || renderCore.glThread == null) return;
        renderCore.glThread.post(() -> {
            renderWithFrame(frameTask, completion);
        });
    }

    public void applySticker(String imagePath, Runnable completion) {
        if (renderer == null || renderCore == null || renderCore.glThread == null) return;
        renderCore.glThread.post(() -> {
            renderStickerWith(imagePath, completion);
        });
    }

    /**
     * Loads the image at index 0 of the renderer, then redraws and runs completion after the
     * frame.
     */
    private void renderStickerWith(String imagePath, Runnable completion) {
        renderer.setImage(imagePath, 0);
        renderer.updateParams();
        renderer.requestRenderWith(true, completion);
    }

    /**
     * Walks the template elements in order, using only those of type "pictureBox", and returns the
     * whole group (not the child) when any ImageBoxClip child's sticker area contains the scene
     * point. With overlapping boxes the earlier element wins, and null means no hit or no
     * project/template.
     */
    private ClipBase findClipAt(float sceneX, float sceneY, float screenX, float screenY) {
        if (project != null) {
            Template template = project.template;
            if (template != null) {
                List<Template.Element> elementList = template.elements;
                if (elementList != null) {
                    for (Template.Element element : elementList) {
                        if (element != null) {
                            if ("pictureBox".equals(element.type)) {
                                ClipBase clipBase = project.getClipByElementId(element.elementId);
                                if (clipBase instanceof ClipGroup) {
                                    List<ClipBase> groupClips = ((ClipGroup) clipBase).getChildren();
                                    if (groupClips == null || groupClips.isEmpty()) continue;
                                    for (ClipBase child : groupClips) {
                                        if (child instanceof ImageBoxClip && ((ImageBoxClip) child).defaultSticker.area.contains(sceneX, sceneY)) {
                                            return clipBase;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private VisibilityParams getParentVisibilityParams(ClipBase clip) {
        ClipGroup parent = (ClipGroup) clip.getParent();
        if (parent == null) {
            return null;
        }
        return parent.getVisibilityParams();
    }

    /**
     * Copies rotation, position and size from visibilityParams into the clip's own area, with the
     * position relative to the parent group: an input x of 150 under a parent at x 100 stores 50.
     * The input's rotation is zeroed and then restored from the clip, so it ends where it started.
     * Returns new params built from the clip.
     */
    public VisibilityParams updateClipArea(ClipBase selectedClip, VisibilityParams visibilityParams) {
        Area selectedClipArea = selectedClip.visibilityParams.area;
        selectedClipArea.setRotation(visibilityParams.area.getRotation());
        visibilityParams.area.setRotation(0f);
        VisibilityParams parentVisibilityParams = getParentVisibilityParams(selectedClip);
        if (parentVisibilityParams != null) {
            Area parentArea = parentVisibilityParams.area;
            selectedClipArea.setPosition(visibilityParams.area.getX() - parentArea.getX(), visibilityParams.area.getY() - parentArea.getY());
        } else {
            selectedClipArea.setPosition(visibilityParams.area.getX(), visibilityParams.area.getY());
        }
        selectedClipArea.setSize(visibilityParams.area.getWidth(), visibilityParams.area.getHeight());
        visibilityParams.area.setRotation(selectedClipArea.getRotation());
        return new VisibilityParams(selectedClip.getVisibilityParams());
    }

    /**
     * Set by setCallback; every callback site checks it for null first.
     */
    private ClipEditCallback callback;
    /**
     * The selected group, set by taps through findClipAt or directly by setSelectItem.
     */
    private ClipBase selectedClip;

    private CombineSelectView frameView;

    /**
     * Creates the frame view lazily and adds it again if it was removed from the layout. It relies
     * on gestureController, which exists only after the texture view has been created.
     */
    public void updateFrameView() {
        if (selectedClip != null) {
            if (frameView == null) {
                frameView = new CombineSelectView(getContext());
                addView(frameView);
            } else if (indexOfChild(frameView) < 0) {
                addView(frameView);
            }
            frameView.setVisibility(View.VISIBLE);
            VisibilityParams visibilityParams = selectedClip.visibilityParams;
            // For a group, the last ImageBoxClip child's sticker params replace the group's own
            // params as the frame's source.
            if (selectedClip instanceof ClipGroup) {
                List<ClipBase> groupClips = ((ClipGroup) selectedClip).getChildren();
                if (groupClips != null && !groupClips.isEmpty()) {
                    for (ClipBase clipBase : groupClips) {
                        if (clipBase instanceof ImageBoxClip) {
                            VisibilityParams stickerParams = ((ImageBoxClip) clipBase).defaultSticker;
                            visibilityParams = stickerParams;
                        }
                    }
                }
            }
            // The area's scene values are turned into screen pixels before the handler places the
            // frame over the selection.
            Area area = visibilityParams.area;
            gestureController.attachTarget(
                    selectedClip,
                    this,
                    frameView,
                    toScreenHeight(area.getX()),
                    toScreenWidth(area.getY()),
                    deltaHeight(area.getWidth()),
                    deltaWidth(area.getHeight()),
                    area.getRotation()
            );
        } else {
            if (frameView != null) {
                frameView.setVisibility(View.GONE);
            }
        }
    }

    public void setCallback(ClipEditCallback callback) {
        this.callback = callback;
    }

    /**
     * Delegates to the renderer, so this is null until the surface has produced one.
     */
    public ImageBoxClip getImageClipBox() {
        if (renderer != null) {
            return renderer.getClip();
        }
        return null;
    }

    public ClipBase getSelectItem() {
        return selectedClip;
    }

    public void setRenderFinishCallback(RenderFinishCallback callback) {
        this.renderFinishCallback = callback;
    }

    private RenderFinishCallback renderFinishCallback;

    /**
     * Only stores the selection; the frame follows after the next updateFrameView call.
     */
    public void setSelectItem(ClipBase clipBase) {
        this.selectedClip = clipBase;
    }

    private void onResized() {

    }


}

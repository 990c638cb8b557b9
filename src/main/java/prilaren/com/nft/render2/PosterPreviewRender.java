/*
 * Draws a poster project onto a window surface created from a SurfaceTexture, with every GL step
 * posted to the holder's GL thread. onSurfaceAvailable queues the surface setup, which creates an
 * EGL window surface and a GlRenderer, then the canvas resize, then a draw. requestRenderWith
 * posts drawFrame under tag 1002. That lets draws be coalesced or dropped without touching other
 * work on the thread. updateParams, setImage and setMediaMetadata change the box clip's layer in
 * place. onRelease destroys the window surface, and release posts a full scene teardown that
 * reports the holder's idle state.
 */
package prilaren.com.nft.render2;

import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.text.TextUtils;
import android.util.Log;

import app.effect.motionblur.MotionBlurGroup;
import app.effect.motionblur.Node;
import app.media.engine.gl.render.GlRenderer;
import app.context.media.util.entity.FrameTask;
import app.context.media.data.MediaType;
import render.layer.LayerGroup;
import com.prilaren.vavcomposition.utils.entity.Area;
import prilaren.com.nft.bean.posterTemplate.CGPointF;
import prilaren.com.nft.bean.posterTemplate.MeshData;
import prilaren.com.nft.bean.posterTemplate.PosterProject;
import prilaren.com.nft.bean.posterTemplate.clip.ClipGroup;
import prilaren.com.nft.bean.posterTemplate.clip.ImageBoxClip;
import prilaren.com.nft.bean.posterTemplate.clip.MediaClip;
import prilaren.com.nft.bean.posterTemplate.clip.VisibilityParams;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.LogUtils;

public class PosterPreviewRender extends PosterRenderer {

    private RenderCore holder;
    private SurfaceTexture surfaceTexture;
    private EGLSurface eglSurface;
    private GlRenderer glRenderer;
    /**
     * Read only by updateParams; changing it does not redraw by itself.
     */
    private boolean hidden;

    public PosterPreviewRender(PosterProject project, RenderCore holder, int width, int height) {
        super(project, holder.textureCache, holder.glHandler, width, height);
        this.holder = holder;
        buildScene();
    }

    /**
     * Runs on the GL thread. The float size is truncated to int for width and height, while the
     * root gets the exact floats; updateParams then reapplies the box transform.
     */
    private void setSize(float cvsWidth, float cvsHeight) {
        this.width = (int) cvsWidth;
        this.height = (int) cvsHeight;
        rootLayer.setSize(cvsWidth, cvsHeight);

        updateParams();
    }

    /**
     * Uses the current width and height, which setSurface assigns just before calling it.
     */
    private void createEglSurface() {
        if (holder == null || holder.glCore == null) {
            return;
        }

        eglSurface = holder.glCore.createWindowSurface(surfaceTexture);
        glRenderer = new GlRenderer(holder.glCore, eglSurface, width, height);
    }

    /**
     * Same teardown as the export renderer, but it also clears clipLayers. It does nothing, and
     * skips the callback, when the scene is not built.
     */
    private void releaseOnGlThread(FinishCallback callback) {
        if (isBuilt()) {
            if (rootLayer != null) {
                rootLayer.release();
                rootLayer = null;
            }
            layersById.clear();
            clipLayers.clear();
            sceneIndex = 1;
            built = false;

            holder.pendingTasks.getAndDecrement();
            if (callback != null) {
                LogUtils.logError("===pxrender", "释放完成：" + holder.pendingTasks.get());
                callback.onFinish(holder.isIdle());
            }
        }
    }

    /**
     * Makes the holder's own surface current after a window surface is destroyed, so the context
     * is not left pointing at it.
     */
    private void restoreContext() {
        final RenderCore holder = this.holder;
        if (holder.glCore != null) {
            holder.glCore.makeCurrent(holder.surface);
        }
    }

    /**
     * Returns silently until the surface texture, EGL surface and renderer all exist. On any
     * throwable it falls back to the holder's surface and logs the error; the callback still
     * runs, so a caller waiting on it goes on.
     */
    private void drawFrame(Runnable callback) {
        if (surfaceTexture == null || eglSurface == null || glRenderer == null) {
            return;
        }
        try {
            long time = System.currentTimeMillis();
            // The window surface must be current before the scene is built or drawn, so the frame
            // lands on screen.
            holder.glCore.makeCurrent(eglSurface);
            ensureBuilt();
            glRenderer.render(width, height);
            LogUtils.logError("MTPosterPreviewRender", "开始绘制");
            rootLayer.renderWithSize(glRenderer);
            LogUtils.logError("MTPosterPreviewRender", "绘制完毕  耗时" + (System.currentTimeMillis() - time));
        } catch (Throwable e) {
            Log.e("MTPosterPreviewRender", "drawFrame failed", e);
            // Restoring the holder's surface is best effort; a second failure is swallowed so the
            // callback still runs.
            try {
                holder.glCore.makeCurrent(holder.surface);
            } catch (Throwable e2) {
            }
        }
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Acts only when the texture object changes. The old EGL surface is destroyed first, and a
     * null texture just tears it down. With the same texture, only the stored size changes.
     */
    private void setSurface(final int width, final int height, final SurfaceTexture texture) {
        this.width = width;
        this.height = height;

        if (this.surfaceTexture != texture) {
            onRelease();
            this.surfaceTexture = texture;
            if (surfaceTexture != null) {
                createEglSurface();
                requestRender(false);
            }
        }
    }

    public void requestRender(boolean clearPendingTasks) {
        requestRenderWith(clearPendingTasks, null);
    }

    /**
     * clearPendingTasks drops draws still queued under tag 1002, so only the newest request is
     * drawn; exports queued on the same thread under 1001 stay. The callback runs after a draw
     * that was tried, whether or not it failed.
     */
    public void requestRenderWith(boolean clearPendingTasks, Runnable callback) {
        if (holder != null && holder.glThread != null) {
            if (clearPendingTasks) {
                holder.glThread.removeTag(1002);
            }
            holder.glThread.postTagged(() -> drawFrame(callback), 1002);
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Posts in order surface setup, resize and a draw, so the GL thread creates the EGL surface
     * before the first draw. setSurface queues one more draw behind these. Exceptions here are
     * swallowed.
     */
    public void onSurfaceAvailable(SurfaceTexture surface, int width, int height) {
        try {
            holder.glThread.post(() -> setSurface(width, height, surface));
            setSurfaceSize(width, height);
            requestRender(false);
        } catch (Exception e) {
        }
    }

    public void setSurfaceSize(final float cvsWidth, final float cvsHeight) {
        holder.glThread.post(() -> setSize(cvsWidth, cvsHeight));
    }

    /**
     * Returns early without a project. Besides the box transform, only MotionBlurGroup nodes that
     * contain the box layer get their cache turned off and their visibility set from hidden.
     */
    public void updateParams() {
        if (project == null) {
            return;
        }
        final ImageBoxClip boxClip = this.boxClip;
        if (boxClip != null && boxLayer != null) {
            applyTransform(boxLayer, boxClip);
            Log.e("MTPosterPreviewRender", "updateRenderParams: " + boxLayer.getX() + "," + boxLayer.getY() + "," + boxLayer.getWidth() + "," + boxLayer.getHeight());
        }
        for (int i = 0; i < layersById.size(); i++) {
            Node node = layersById.valueAt(i);
            if (node instanceof MotionBlurGroup) {
                if (((MotionBlurGroup) node).getChildNodes().contains(boxLayer)) {
                    node.setKeepCache(false);
                    node.setVisible(!hidden);
                }
            }
        }
    }

    @Override
    public void buildScene() {
        if (holder == null || holder.glThread == null) return;
        holder.glThread.post(this::rebuild);
    }

    /**
     * Caps a value at the canvas pixel count; for 1080×1080 a value of 2,000,000 becomes
     * 1,166,400.
     */
    @Override
    protected int toPixels(float value) {
        int area = width * height;
        return Math.round(Math.min(area, value));
    }

    /**
     * Queued draws under 1002 are dropped so that none runs between this call and the teardown
     * posted after it.
     */
    @Override
    public void release(FinishCallback callback) {
        super.release(callback);
        if (holder != null && holder.glThread != null) {
            holder.glThread.removeTag(1002);
            holder.glThread.post(() -> releaseOnGlThread(callback));
        }
    }

    /**
     * Does nothing while no window surface exists. Pending draws are dropped because drawFrame
     * returns early without a surface, and restoring the context is posted to the GL thread.
     */
    @Override
    protected void onRelease() {
        if (eglSurface == null) {
            return;
        }
        holder.glCore.destroySurface(eglSurface);
        eglSurface = null;
        glRenderer = null;

        holder.glThread.removeTag(1002);
        holder.glThread.post(() -> restoreContext());
    }

    /**
     * No-op without both a box clip and a box layer. The transform is applied before the drawable
     * is replaced, and no redraw is requested.
     */
    public void setMediaMetadata(FrameTask newMedia) {
        final MediaClip clip = this.boxClip;
        final LayerGroup layer = this.boxLayer;
        if (clip == null || layer == null) return;
        clip.setMediaMetadata(newMedia);
        applyTransform(layer, boxClip);
        layer.setMainLayer(createDrawable(boxClip));
    }

    /**
     * Swaps the box clip's media to a static image at filePath; empty paths and a missing clip or
     * layer return early. The decode options give the image's width and height, used as the aspect
     * ratio when the clip has no mesh.
     */
    public void setImage(String filePath, int edgeLimit) {
        if (TextUtils.isEmpty(filePath)) return;
        final ImageBoxClip clip = this.boxClip;
        final LayerGroup layer = this.boxLayer;
        if (clip == null || layer == null) return;

        FrameTask task = new FrameTask(MediaType.STATIC_IMAGE, filePath, null, 0);
        clip.setMediaMetadata(task);

        BitmapFactory.Options options = BitmapUtils.decodeOptions(task.path, task.sampleSize);

        if (clip.isDefault()) {
            ClipGroup cvsGroup = (ClipGroup) clip.getParent();
            Area visArea = cvsGroup.visibilityParams.area;

            MeshData posterMesh = clip.getMeshData();
            GeometryUtils.FloatRect box;
            if (posterMesh != null) {
                // Multiplying by 1f forces float division; 3/4 in int arithmetic would give 0.
                box = GeometryUtils.fillCenter(visArea.width, visArea.height, 1f * posterMesh.originWidth / posterMesh.originHeight);
            } else {
                box = GeometryUtils.fillCenter(visArea.width, visArea.height, 1f * options.outWidth / options.outHeight);
            }

            float scale = clip.placeHolderScale;
            float newWidth = box.width * scale;
            float newHeight = box.height * scale;

            CGPointF positionOffset = clip.positionOffset;
            float offsetX = positionOffset == null ? 0f : positionOffset.x();
            float offsetY = positionOffset == null ? 0f : positionOffset.y();

            box.x += (box.width - newWidth) / 2f + offsetX;
            box.y += (box.height - newHeight) / 2f + offsetY;
            box.width = newWidth;
            box.height = newHeight;
        } else {
            // For a non-default clip, the box is fitted into the default sticker area. With a mesh
            // it uses fillCenter at scale 1. Without one it uses fitInside, enlarged by 1.04 about
            // its centre.
            Area defArea = clip.defaultSticker.area;

            GeometryUtils.FloatRect box;
            MeshData mesh = clip.getMeshData();
            if (mesh != null) {
                box = GeometryUtils.fillCenter(defArea.width, defArea.height, 1f * mesh.originWidth / mesh.originHeight);
                float scale = 1f;
                float newWidth = box.width * scale;
                float newHeight = box.height * scale;
                box.x += (box.width - newWidth) / 2f;
                box.y += (box.height - newHeight) / 2f;
                box.width = newWidth;
                box.height = newHeight;
            } else {
                box = GeometryUtils.fitInside(defArea.width, defArea.height, 1f * options.outWidth / options.outHeight);
                // Example: a fitted 500×400 box at (0, 50) becomes 520×416 at (-10, 42), since x
                // moves by (500-520)/2 and y by (400-416)/2.
                float scale = 1.04f;
                float newWidth = box.width * scale;
                float newHeight = box.height * scale;
                box.x += (box.width - newWidth) / 2f;
                box.y += (box.height - newHeight) / 2f;
                box.width = newWidth;
                box.height = newHeight;
            }

            VisibilityParams fresh = new VisibilityParams();
            fresh.area = new Area();
            // Adds the sticker area's origin, turning the box from area-local into canvas
            // coordinates.
            fresh.area.x = box.x + clip.defaultSticker.area.x;
            fresh.area.y = box.y + clip.defaultSticker.area.y;
            fresh.area.setSize(box.width, box.height);
            // initBox gets a copy of the new parameters plus the originals, and the originals are
            // also applied as the clip's visibility.
            clip.initBox(new VisibilityParams(fresh), fresh);
            applyVisibility(clip, fresh);
        }

        // The transform is applied first, then a new drawable is built from the updated clip.
        applyTransform(layer, clip);
        layer.setMainLayer(createDrawable(clip));
    }

    public ImageBoxClip getClip() {
        return getBoxClip();
    }

}

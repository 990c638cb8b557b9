/*
 * Renders a poster project off screen and delivers the result as a Bitmap, doing all GL work on
 * the holder's GL thread. The constructor posts rebuild to that thread. requestExport posts
 * exportBitmap under tag 1001; it makes the holder's surface current, renders the root into one
 * pooled framebuffer, runs an anti-aliasing pass into a second one, and reads that back. release
 * drops exports still queued and then posts a teardown that clears the scene, decrements the
 * holder's pending-task count and reports whether the holder is idle.
 */
package prilaren.com.nft.render2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import core.media.engine.gl.GlState;
import app.gl.filter.AntiAliasingFilter;
import app.gl.texture.FrameBuffer;
import prilaren.com.nft.bean.posterTemplate.PosterProject;
import prilaren.com.nft.utils.LogUtils;

public class PosterExportRender extends PosterRenderer {

    /**
     * Supplies the texture cache, GL handler, GL thread, GL core and surface that every step here
     * uses.
     */
    private RenderCore holder;

    public PosterExportRender(@NonNull PosterProject project, @NonNull RenderCore holder, int width, int height) {
        super(project, holder.textureCache, holder.glHandler, width, height);
        this.holder = holder;
        buildScene();
    }

    /**
     * Runs on the GL thread. Any exception is caught and logged, so the callback always runs, and
     * it receives null when any step failed.
     */
    private void exportBitmap(BitmapCallback callback) {
        if (!built) {
            rebuild();
        }

        Bitmap ret = null;
        FrameBuffer fbTemp = null;
        FrameBuffer fbRet = null;
        AntiAliasingFilter filter = null;
        try {
            // The holder's surface is made current before ensureBuilt and all framebuffer work, so
            // the GL calls target this context.
            holder.glCore.makeCurrent(holder.surface);
            ensureBuilt();
            fbTemp = holder.textureCache.obtainSized(1, width, height, "--export1...");
            if (fbTemp == null) {
                throw new NullPointerException("acquire FrameBuffer export" + " fb null");
            }

            fbTemp.bind();
            GlState.bindFramebuffer(0);
            fbTemp.unbind();
            rootLayer.renderWithSize(fbTemp);
            fbRet = holder.textureCache.obtainSized(1, width, height, "--export2...");
            if (fbRet == null) {
                throw new NullPointerException("acquire FrameBuffer fbRet null");
            }

            fbRet.bind();
            GlState.bindFramebuffer(0);
            fbRet.unbind();
            filter = new AntiAliasingFilter();
            filter.init();
            filter.setViewport(0, 0, width, height);
            filter.use();
            // The anti-aliasing pass samples the first pass's texture and writes into fbRet, whose
            // contents become the Bitmap.
            filter.bindTexture(filter.getTextureUnit(), fbTemp.getTextureId());
            filter.getVertexMatrix().setIdentity().apply();
            filter.render(fbRet);

            ret = fbRet.toBitmap();
            filter.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both framebuffers return to the pool and the filter is destroyed even when rendering
            // threw.
            if (fbTemp != null) {
                holder.textureCache.release(fbTemp);
            }
            if (fbRet != null) {
                holder.textureCache.release(fbRet);
            }
            if (filter != null) {
                filter.destroy();
            }
        }
        callback.onBitmap(ret);
    }

    /**
     * Does nothing when the scene is not built, in which case the callback is not called either.
     * Otherwise it decrements the holder's pending count once and tells the callback whether the
     * holder is now idle.
     */
    private void releaseAsync(FinishCallback callback) {
        if (isBuilt()) {
            if (rootLayer != null) {
                rootLayer.release();
                rootLayer = null;
            }
            layersById.clear();
            sceneIndex = 1;
            built = false;

            holder.pendingTasks.getAndDecrement();
            if (callback != null) {
                LogUtils.logError("===pxrender", "释放完成：" + holder.pendingTasks.get());
                callback.onFinish(holder.isIdle());
            }
        }
    }

    @Override
    public void buildScene() {
        if (holder == null || holder.glThread == null) return;
        holder.glThread.post(this::rebuild);
    }

    @Override
    public void release(FinishCallback callback) {
        super.release(callback);
        // Removing tag 1001 first stops queued exports from running after the scene has been torn
        // down.
        holder.glThread.removeTag(1001);
        holder.glThread.post(() -> releaseAsync(callback));
    }

    public void requestExport(@NonNull BitmapCallback callback) {
        holder.glThread.postTagged(() -> exportBitmap(callback), 1001);
    }

    interface BitmapCallback {
        void onBitmap(Bitmap bmp);
    }
}

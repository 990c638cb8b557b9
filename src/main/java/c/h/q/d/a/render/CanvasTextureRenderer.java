/*
 * Draws a bitmap source through a CanvasPipeline onto a Surface whose SurfaceTexture feeds an
 * external OES texture, then draws that texture into the target with flips and opacity.
 * updateFrame moves the pipeline to a time and invalidates the owner when the frame changed.
 * render creates the surface resources and the pipeline lazily, paints the locked canvas, posts
 * it, latches it with updateTexImage and samples it through the OES program. applyTargetArea sizes
 * the canvas buffer, and render(pool) tears down both the surface resources and the pipeline, so
 * the next render rebuilds them.
 */
package c.h.q.d.a.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;

import androidx.annotation.NonNull;

import app.graphics.compose.canvas.CanvasPipeline;
import app.graphics.compose.canvas.SourceInfo;
import core.media.engine.gl.GlState;
import app.gl.pool.FramebufferPool;
import app.graphics.compose.gl.resource.FrameCopier;
import app.graphics.compose.gl.resource.RenderSize;
import app.effect.motionblur.BlurSizeTable;
import app.effect.motionblur.DebugFlags;
import app.effect.motionblur.Node;
import app.util.GeometryUtil;
import image.bitmap.BitmapCache;
import com.prilaren.vavcomposition.utils.entity.TargetSize;

public class CanvasTextureRenderer extends SurfaceRenderStage {

    /**
     * width and height are the SurfaceTexture buffer size chosen by applyTargetArea, not the
     * target's size.
     */
    private int width;
    private int height;
    private final SourceInfo sourceInfo;
    private final FrameCopier frameBuffer = new FrameCopier();
    private CanvasPipeline pipeline;
    private BitmapCache source;
    private boolean flip;


    public CanvasTextureRenderer(BitmapCache source, SourceInfo sourceInfo, int targetArea) {
        this.source = source;
        this.sourceInfo = sourceInfo;
        // Runs before any SurfaceTexture exists, so only width and height are recorded here;
        // ensurePipeline applies them once the texture is created.
        applyTargetArea(targetArea);
    }


    /**
     * 初始化
     */
    private boolean ensurePipeline() {
        // An existing pipeline is trusted without rechecking the texture, because render(pool)
        // releases the two together.
        if (this.pipeline != null) {
            return true;
        } else if (this.initialize()) {
            this.surfaceTexture.setDefaultBufferSize(this.width, this.height);
            this.pipeline = new CanvasPipeline(this.source, this.sourceInfo);
            return true;
        }
        this.releasePipeline();
        return false;
    }

    /**
     * 销毁 pipeline
     */
    private void releasePipeline() {
        if (this.pipeline != null) {
            pipeline.destroy(false);
            this.pipeline = null;
        }
    }


    public void updateFrame(long time) {
        if (this.ensurePipeline()) {
            this.pipeline.setFlip(this.flip);
            // The owner is invalidated only when the pipeline reports that the frame changed, so a
            // repeated time does not trigger a redraw.
            if (this.pipeline.updateFrame(time)) {
                Node node = this.getOwner();
                if (node != null) {
                    node.invalidate();
                }
            }
        }
    }

    @Override
    public void render(@NonNull FramebufferPool pool, @NonNull RenderSize size, boolean flipH, boolean flipV, float opacity) {
        // If setup fails, the target is cleared to 0 rather than left with stale pixels.
        if (!this.ensurePipeline()) {
            size.bind();
            GlState.clear(0);
            size.unbind();
            Log.e(this.tag, "onRender: init st res failed.");
        } else {
            long t0 = 0;
            if (DebugFlags.debugRenderSpeed) {
                t0 = System.currentTimeMillis();
            }

            long t2 = 0;
            if (DebugFlags.debugRenderSpeed) {
                t2 = System.currentTimeMillis();
            }
            Canvas canvas = this.surface.lockCanvas(null);
            if (DebugFlags.debugRenderSpeed) {
                Log.e(this.tag, "onRender: lockCanvas cost: " + (System.currentTimeMillis() - t2));
            }

            try {
                // 清空buffer
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                this.pipeline.draw(canvas);
            } finally {
                t2 = 0;
                if (DebugFlags.debugRenderSpeed) {
                    t2 = System.currentTimeMillis();
                }
                // 保证 Canvas 总会被提交
                this.surface.unlockCanvasAndPost(canvas);
                if (DebugFlags.debugRenderSpeed) {
                    Log.e(this.tag, "onRender: unlockCanvas cost: " + (System.currentTimeMillis() - t2));
                }
                t2 = 0;
                if (DebugFlags.debugRenderSpeed) {
                    t2 = System.currentTimeMillis();
                }
                // Latches the frame just posted to the Surface into the OES texture. It must run
                // on the thread whose GL context owns that texture.
                this.surfaceTexture.updateTexImage();
                if (DebugFlags.debugRenderSpeed) {
                    Log.e(this.tag, "onRender: updateTexImage cost: " + (System.currentTimeMillis() - t2));
                }
                // Copies state from the SurfaceTexture after the latch; that state then seeds the
                // texture matrix below.
                this.frameBuffer.copyFrom(this.surfaceTexture);
            }

            if (DebugFlags.debugRenderSpeed) {
                Log.e(this.tag, "onRender: cost: " + (System.currentTimeMillis() - t0));
            }

            this.program.begin();
            this.program.use();
            this.program.setViewport(0, 0, size.getWidth(), size.getHeight());
            this.program.getTextureMatrix().reset().setFrom(this.frameBuffer);
            this.program.getVertexMatrix().reset();
            if (flipH) {
                this.program.getVertexMatrix().flipHorizontal();
            }

            if (flipV) {
                this.program.getVertexMatrix().flipVertical();
            }

            this.program.setOpacity(opacity);
            this.program.bindTexture(this.program.getTextureLocation(), this.texture);
            this.program.draw(size);
            this.program.end();
        }
    }


    @Override
    public void render(@NonNull FramebufferPool pool) {
        super.render(pool);
        // The surface resources are already gone after super.render, and the pipeline is dropped
        // too, so ensurePipeline starts over.
        this.releasePipeline();
    }

    /**
     * 按目标面积更新 SurfaceTexture 缓冲区大小
     */
    public void applyTargetArea(int targetArea) {
        // The bucketed area is capped at the source pixel count. For a 4000x3000 source the cap is
        // 12000000, and fit shapes the area at a ratio of 1.333.
        int selectSize = BlurSizeTable.roundToBucket(targetArea);
        int maxSize = this.sourceInfo.srcW() * this.sourceInfo.srcH();
        float src = this.sourceInfo.srcW() * 1.0F / this.sourceInfo.srcH();
        TargetSize targetSize = GeometryUtil.fit(Math.min(selectSize, maxSize), src);
        if (this.width != targetSize.width || this.height != targetSize.height) {
            this.width = targetSize.width;
            this.height = targetSize.height;
            // Before the first render there is no SurfaceTexture; the new size is then applied in
            // ensurePipeline.
            if (this.surfaceTexture != null) {
                this.surfaceTexture.setDefaultBufferSize(this.width, this.height);
            }

            // The owner is invalidated only when the size actually changed.
            Node node = this.getOwner();
            if (node != null) {
                node.invalidate();
            }
        }
    }
}

/*
 * Renders a bitmap mockup warped by a mesh. Each frame it takes a bitmap from an asynchronous
 * bitmap renderer, fits it onto a CPU canvas whose aspect follows the mesh rectangle, and uploads
 * the canvas into outputTexture. It then warps that texture into the pooled tempFrame with a
 * triangle mesh and draws the result into the target through an anti-aliasing filter. updateMesh
 * and setTargetSize set the shared state this path reads: meshRect, transformVerts, the canvas
 * size and textureSize. GL objects, pooled buffers and the canvas bitmap are made lazily and freed
 * together by the single-argument render.
 */
package prilaren.com.nft.mockup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.h.q.d.a.render.AsyncGlRenderer;
import c.h.q.d.a.render.BitmapAsyncRenderer;
import c.h.q.d.a.render.WaitingRenderStage;
import app.render.handler.RunnableHandler;
import core.media.engine.gl.GlState;
import app.gl.pool.FramebufferPool;
import app.gl.filter.AntiAliasingFilter;
import app.gl.texture.FrameBuffer;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import app.effect.motionblur.BlurSizeTable;
import app.effect.motionblur.Node;
import app.util.GeometryUtil;
import app.context.media.util.entity.FrameTask;
import com.prilaren.utils.Logger;
import com.prilaren.vavcomposition.utils.entity.TargetSize;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import prilaren.com.nft.bean.posterTemplate.MeshData;
import prilaren.com.nft.mockup.gl.MeshBuilder;
import prilaren.com.nft.mockup.gl.ShrinkFilter;
import prilaren.com.nft.utils.GeometryUtils;

public class MeshMockupEffect extends WaitingRenderStage {

    protected final RunnableHandler context;
    protected final FrameTask canvasSize;

    protected int lastTargetSize;
    /**
     * Canvas size derived from meshRect. Both stay 0 until a mesh sets meshRect, and createBitmap
     * in render needs them above 0.
     */
    protected int canvasWidth, canvasHeight;
    protected int textureSize;

    /**
     * Maps the acquired bitmap into the fitted rectangle on the canvas; it is rebuilt only when
     * the canvas bitmap is recreated.
     */
    protected final Matrix canvasMatrix = new Matrix();
    protected final Paint paint = new Paint();
    /**
     * useMeshTexture false, the default, draws the warped tempFrame; true draws outputTexture
     * directly. needsRedraw marks a freshly created canvas that must be drawn and uploaded.
     */
    private boolean useMeshTexture, needsRedraw;

    protected MeshBuilder warpRenderer;
    protected ShrinkFilter meshRenderer;
    @Nullable
    protected float[] transformVerts;
    /**
     * Applied after canvasMatrix when drawing the bitmap, so it moves the fitted bitmap in canvas
     * coordinates.
     */
    protected final Matrix meshMatrix = new Matrix();

    protected Bitmap canvasBitmap;
    protected Canvas canvas;
    protected final Matrix drawMatrix = new Matrix();

    protected GeometryUtils.FloatRect meshRect;

    /**
     * Background drawn under the bitmap; 0 leaves the canvas transparent.
     */
    protected int overlayColor = 0;

    /**
     * tempFrame receives the warped image; outputTexture holds the uploaded canvas and is the
     * warp's source.
     */
    protected FrameBuffer tempFrame;
    protected Texture outputTexture;

    /**
     * warpRenderer has to exist before any render, because renderMesh reads its meshVertexData.
     */
    public MeshMockupEffect(RunnableHandler context, int resolution, FrameTask canvasSize, MeshData meshData) {
        // The delegated constructor runs while meshRect is still null, so it only sets
        // textureSize; updateMesh below then sets the canvas size.
        this(context, resolution, canvasSize);

        warpRenderer = new MeshBuilder();
        warpRenderer.setSize(canvasSize.getWidth(), canvasSize.getHeight());
        updateMesh(meshData, null);

        paint.setAntiAlias(true);
    }

    public MeshMockupEffect(RunnableHandler context, int resolution, FrameTask canvasSize) {
        this.context = context;
        this.canvasSize = Objects.requireNonNull(canvasSize, "???");
        setTargetSize(resolution);
    }

    private final AntiAliasingFilter glPipeline = new AntiAliasingFilter();
    private AsyncGlRenderer renderer;

    private boolean ensureInitialized(@NonNull FramebufferPool pool) {
        if (renderer != null) return true;

        if (!glPipeline.init()) {
            releaseResources(pool);
            return false;
        }

        try {
            renderer = createRenderer();
            return true;
        } catch (Exception e) {
            Log.e(tag, "doInit: ", e);
        }
        return false;
    }

    private void releaseResources(@NonNull FramebufferPool pool) {
        glPipeline.destroy();
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (meshRenderer != null) {
            meshRenderer.destroy();
            meshRenderer = null;
        }
        // Each pooled release is guarded, so a failure is logged without stopping the remaining
        // releases; the references are nulled either way.
        if (tempFrame != null && tempFrame.getTexture() != null) {
            try {
                pool.release(tempFrame);
            } catch (Exception e) {
                Logger.error(tag, "doRelease: ", e);
            }
        }
        tempFrame = null;
        if (outputTexture != null) {
            try {
                pool.recycleTexture(outputTexture);
            } catch (Exception e) {
                Logger.error(tag, "doRelease: ", e);
            }
        }
        outputTexture = null;

        releaseCanvasBitmap();
    }

    private void releaseCanvasBitmap() {
        if (canvasBitmap != null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }
    }

    /**
     * Release all resources occupied.
     */
    @Override
    public void render(@NonNull FramebufferPool pool) {
        releaseResources(pool);
    }

    @Override
    public void render(@NonNull FramebufferPool pool, @NonNull RenderSize target, boolean horizontalFlip, boolean verticalFlip, float opacity) {
        if (ensureInitialized(pool)) {
            // The cast needs createRenderer to return a BitmapAsyncRenderer, as the default does;
            // the wait is capped at 30000 ms.
            Bitmap bitmap = ((BitmapAsyncRenderer)getRenderer()).acquireBitmap(isStrictWait(), TimeUnit.SECONDS.toMillis(30));
            if (bitmap != null) {
                // A canvas size change recreates the bitmap and its fit matrix. Example: a 400x400
                // bitmap with a bound of 500x500 at (250,0) is scaled by 1.25 and shifted right by
                // 250.
                if (canvasBitmap == null || canvasBitmap.getWidth() != canvasWidth || canvasBitmap.getHeight() != canvasHeight) {
                    releaseCanvasBitmap();
                    canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(canvasBitmap);
                    GeometryUtils.FloatRect bound = GeometryUtils.fitInside(canvasWidth, canvasHeight, (float) bitmap.getWidth() / bitmap.getHeight());
                    canvasMatrix.reset();
                    canvasMatrix.postScale(bound.width / (float) bitmap.getWidth(), bound.height / (float)bitmap.getHeight());
                    canvasMatrix.postTranslate(bound.x, bound.y);
                    needsRedraw = true;
                }
                if (tempFrame == null || tempFrame.width() != canvasWidth || tempFrame.height() != canvasHeight) {
                    if (tempFrame != null) pool.release(tempFrame);
                    tempFrame = pool.obtain(1, new TargetSize(canvasWidth, canvasHeight), "MockupMeshNewEffect fb1");
                }
                // The texture must exist at the canvas size before drawBitmapToCanvas uploads into
                // it, so it is allocated before the redraw.
                if (outputTexture == null || outputTexture.width() != canvasWidth || outputTexture.height() != canvasHeight) {
                    if (outputTexture != null) pool.recycleTexture(outputTexture);
                    outputTexture = pool.obtainTexture(1, new TargetSize(canvasWidth, canvasHeight), "MockupMeshNewEffect fb2");
                }
                // The canvas is drawn and uploaded only right after being recreated, so later
                // bitmaps at the same canvas size reuse the earlier upload.
                if (needsRedraw) {
                    needsRedraw = false;
                    drawBitmapToCanvas(bitmap);
                }
                // The warp filter is made and initialised lazily on the first warp frame, before
                // renderMesh uses it.
                if (!useMeshTexture) {
                    if (meshRenderer == null) meshRenderer = new ShrinkFilter();
                    if (!meshRenderer.isInitialized()) {
                        meshRenderer.init();
                    }
                    renderMesh(pool);
                }
                try {
                    glPipeline.reset();
                    glPipeline.use();

                    glPipeline.setViewport(0, 0, target.width(), target.height());

                    glPipeline.getVertexMatrix().setIdentity();
                    if (horizontalFlip) glPipeline.getVertexMatrix().flipHorizontal();
                    if (verticalFlip) glPipeline.getVertexMatrix().flipVertical();
                    // The base vertical flip is applied last; flips commute, so verticalFlip true
                    // cancels it.
                    glPipeline.getVertexMatrix().flipVertical();

                    glPipeline.setOpacity(opacity);
                    glPipeline.bindTexture(glPipeline.inputTexture(), useMeshTexture ? outputTexture : tempFrame.getTexture());
                    glPipeline.drawTo(target);
                    glPipeline.unuse();
                } finally {
                    // The renderer is unlocked in finally, even if a draw call throws.
                    getRenderer().unlockTexture();
                }
                return;
            }
        }

        target.bind();
        GlState.clear(0);
        target.unbind();

        Log.e(tag, "onRender: init st res failed.");
    }

    protected AsyncGlRenderer createRenderer() {
        return new BitmapAsyncRenderer(context, textureSize, canvasSize);
    }

    protected final AsyncGlRenderer getRenderer() {
        return renderer;
    }

    protected void drawBitmapToCanvas(Bitmap bitmap) {
        // Clearing first drops the previous pixels, since drawing overlayColor 0 alone would paint
        // nothing over them.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawColor(overlayColor);
        drawMatrix.set(canvasMatrix);
        drawMatrix.postConcat(meshMatrix);
        canvas.drawBitmap(bitmap, drawMatrix, paint);
        // outputTexture becomes the GPU copy of the canvas and the source that renderMesh samples.
        outputTexture.upload(canvasBitmap);
    }

    protected void renderMesh(@NonNull FramebufferPool pool) {
        // Without transformVerts the warp is skipped and tempFrame keeps its earlier contents.
        if (transformVerts == null) return;

        FrameBuffer target = tempFrame;
        Texture src = outputTexture;

        target.bind();
        meshRenderer.setVertexCoords(transformVerts);
        // The regular grid from warpRenderer sets where each vertex samples, and transformVerts
        // sets where it lands, which bends the image.
        meshRenderer.setTextureCoords(warpRenderer.meshVertexData);
        meshRenderer.drawFrame(src.id(), target.width(), target.height());
        target.unbind();
    }

    public void updateMesh(MeshData meshData, @Nullable MeshData prevData) {
        meshRect = meshData.getMeshRect();

        // The +1 turns per-axis cell counts into vertex counts: a 10x10 mesh gives 11x11 vertices.
        transformVerts = MeshBuilder.createTriangleCoords(meshData.getTransformVerts(), meshData.meshWidth + 1, meshData.meshHeight + 1, meshData.originWidth, meshData.originHeight);
        // Called even when the area is unchanged, because the canvas size computed past the guard
        // still depends on the new meshRect.
        setTargetSize(1166400);

        if (getOwner() != null)
            getOwner().invalidate();
    }

    public void setTargetSize(int targetSize) {
        // the area is fixed, the requested value is not used
        targetSize = 1166400;
        if (lastTargetSize != targetSize) {
            lastTargetSize = targetSize;
            textureSize = BlurSizeTable.roundToBucket(targetSize);
            textureSize = Math.min(textureSize, canvasSize.width * canvasSize.height);
            AsyncGlRenderer renderer = getRenderer();
            if (renderer != null && renderer.getRequestedArea() != textureSize) {
                renderer.setRequestedArea(textureSize);
                Node owner = getOwner();
                if (owner != null)
                    owner.invalidate();
            }
        }

        if (meshRect == null) return;

        // Canvas dimensions come from the bucketed area and the mesh rectangle's width-to-height
        // ratio, so a wider mesh gives a wider canvas of about the same area.
        TargetSize actualSize = GeometryUtil.sizeForArea(
                BlurSizeTable.roundToBucket(targetSize),
                meshRect.width / meshRect.height
        );
        // The node is invalidated only when the dimensions change; render then sees the mismatch
        // and rebuilds the canvas and buffers.
        if (canvasWidth != actualSize.width || canvasHeight != actualSize.height) {
            canvasWidth = actualSize.width;
            canvasHeight = actualSize.height;
            Node node = getOwner();
            if (node != null) node.invalidate();
        }
    }
}

/*
 * Shows a magnified view of a touch cutout drawn over a source image, rendered in the GL callbacks
 * of a full-size VideoTextureView. Each frame, the render view is painted with a Canvas into a
 * Surface backed by a GL texture. That texture goes through CutoutFilter into an offscreen buffer
 * sized like the render view. MagnifierFilter then combines the source image, that buffer and a
 * thumbnail texture onto the screen. The GL objects are made in onContextCreated or lazily in
 * onDrawFrame, setRenderView fixes the cutout size, and releaseOnGlThread tears everything down on
 * the GL thread.
 */
package prilaren.com.nft.view.magnifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prilaren.com.nft.filter.cutout.MagnifierFilter;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.TouchCutoutRenderView;
import prilaren.com.nft.gl.core.CutoutFilter;
import prilaren.com.nft.gl.core.GlSurface;
import prilaren.com.nft.gl.buffer.FrameBuffer2;

public class MagnifierCutoutLayout extends FrameLayout implements VideoTextureView.RenderCallback {
    /**
     * Static, so one switch covers every instance; it is checked in both onContextCreated and
     * onDrawFrame.
     */
    public static boolean enabled = true; // 设置
    public static float magnifyScale = 1.5f; // 设置
    private int thumbnailTexture; // 缩略图opengl索引
    private int sourceTexture; // 图片opengl索引
    private VideoTextureView surfaceView;
    /**
     * Width of the render view, read once in setRenderView; it sizes the cutout Surface buffer and
     * the offscreen pass viewport.
     */
    private int viewWidth;
    private int viewHeight;
    private FrameBuffer2 magnifyBuffer;
    private SurfaceTexture surfaceTexture;
    /**
     * Final on-screen pass; it mixes the source, cutout and thumbnail textures.
     */
    private MagnifierFilter showMagnifierFilter;

    private boolean round = false;

    CutoutFilter cutoutFilter;
    private Surface cutoutSurface;
    private SurfaceTexture cutoutSurfaceTexture;
    /**
     * GL texture that receives the canvas frames posted to cutoutSurface through
     * cutoutSurfaceTexture.
     */
    private int cutoutTexture;

    public MagnifierCutoutLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // defStyleAttr 0 applies no default style attribute.
        this(context, attrs, 0);
    }

    public MagnifierCutoutLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initSurfaceView();
    }

    /**
     * Runs on the GL thread from onDrawFrame. Nothing is drawn until setRenderView has supplied a
     * view. If drawing on the UI thread throws, the latch is still released, so this call does
     * not wait out the timeout.
     */
    private void drawCutout() {
        if (renderView == null) return;

        // Reset every frame, so the canvas buffer tracks viewWidth x viewHeight as last read in
        // setRenderView.
        cutoutSurfaceTexture.setDefaultBufferSize(viewWidth, viewHeight);
        Logger.debug("MagnifierCutoutLayout", "drawCutout: " + cutoutSurface.isValid());
        final Canvas canvas = cutoutSurface.lockCanvas(null);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);  //清屏

        CountDownLatch latch = new CountDownLatch(1);
        // View drawing has to happen on the UI thread. The GL thread blocks on the latch until
        // that draw finishes, waiting on past the one second timeout if needed.
        ThreadUtils.runOnUiThread(() -> drawRenderView(canvas, latch));
        try {
            if (!latch.await(1, TimeUnit.SECONDS)) {
                latch.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The canvas must be posted before updateTexImage, or the texture would still hold the
        // previous frame's content.
        cutoutSurface.unlockCanvasAndPost(canvas);
        // Latches the newly posted frame into cutoutTexture; it works here because onDrawFrame
        // runs on the thread whose context owns that texture.
        cutoutSurfaceTexture.updateTexImage();
    }

    public VideoTextureView getSurfaceView() {
        return surfaceView;
    }

    private void initSurfaceView() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceView = new VideoTextureView(getContext());
        addView(surfaceView, lp);

        // Makes this layout the GL callback target, so onContextCreated and onDrawFrame run on the
        // view's GL thread.
        surfaceView.setRenderer(this);
    }

    private TouchCutoutRenderView renderView;

    /**
     * The latch counts down after the draw, whether or not it succeeded.
     */
    private void drawRenderView(Canvas canvas, CountDownLatch latch) {
        try {
            renderView.draw(canvas);
        } catch (Exception e) {
            Logger.error("MagnifierCutoutLayout", "draw: ", e);
        } finally {
            latch.countDown();
        }
    }

    private void releaseResources() {
        try {
            // All three texture IDs are deleted together, including those never loaded.
            GlTextureUtils.deleteTextures(new int[]{sourceTexture, thumbnailTexture, cutoutTexture});

            if (surfaceTexture != null) {
                surfaceTexture.release();
            }

            if (magnifyBuffer != null) {
                magnifyBuffer.release();
            }

            if (cutoutFilter != null) {
                cutoutFilter.release();
            }

            if (cutoutSurface != null) {
                cutoutSurface.release();
            }

            if (cutoutSurfaceTexture != null) {
                cutoutSurfaceTexture.release();
            }

            if (showMagnifierFilter != null) {
                showMagnifierFilter.release();
            }

            // Rendering is stopped only after the GL objects are released, so no frame runs
            // against freed objects within this call.
            if (surfaceView != null) {
                surfaceView.stopRendering();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onContextCreated(GlSurface eglSurfaceBase) {
        // When disabled, no GL objects are created. onDrawFrame returns early while disabled, and
        // makes them if the setting is switched on later.
        if (!enabled) {
            return;
        }

        Logger.debug("MagnifierCutoutLayout", "onGLSurfaceCreated: 创建了");
        // The two filters and the buffer are made before the cutout texture; onDrawFrame checks
        // only cutoutFilter to decide whether all of them exist.
        showMagnifierFilter = new MagnifierFilter();
        cutoutFilter = new CutoutFilter();
        magnifyBuffer = new FrameBuffer2();
        /* 创建初始化opengl对象 */
        cutoutTexture = GlBuffers.createTexture(true);
        cutoutSurfaceTexture = new SurfaceTexture(cutoutTexture);
        cutoutSurface = new Surface(cutoutSurfaceTexture);
    }

    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        if (!enabled) {
            return;
        }
        // Switched on after the context was created: the GL objects are made now, on this thread.
        if (cutoutFilter == null) {
            onContextCreated(getSurfaceView().getGLCore());
        }

        drawCutout();

        // Offscreen pass: the cutout texture is drawn with an identity matrix into magnifyBuffer
        // at the render view size, and its texture ID feeds the next pass.
        magnifyBuffer.bindFrameBuffer(viewWidth, viewHeight);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        cutoutFilter.draw(GlBuffers.identityMatrix, cutoutTexture);
        magnifyBuffer.unbindFrameBuffer();

        // The viewport is set back to the on-screen view size because the previous pass left it at
        // the render view size; for example, a 1080x1920 render view and a 300x300 magnifier would
        // otherwise draw at the larger size.
        GLES20.glViewport(0, 0, getSurfaceView().getWidth(), getSurfaceView().getHeight());
        // The same texture coordinate buffer serves both texture coordinate inputs, so the cutout
        // and thumbnail are sampled over the full quad.
        showMagnifierFilter.draw(sourceTexture, magnifyBuffer.getTextureId(), thumbnailTexture, GlBuffers.vertexBuffer, GlBuffers.textureBuffer, GlBuffers.textureBuffer);
    }

    public Surface getCutoutSurface() {
        return cutoutSurface;
    }

    public SurfaceTexture getCutoutSurfaceTexture() {
        return cutoutSurfaceTexture;
    }

    public MagnifierFilter getShowMagnifierFilter() {
        return showMagnifierFilter;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * GL objects have to be freed on the thread that owns the context, so the release is queued to
     * the view's GL thread instead of running on the caller's thread.
     */
    public void releaseOnGlThread() {
        if (surfaceView != null) {
            surfaceView.queueGlEvent(() -> {
                releaseResources();
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.debug("MagnifierCutoutLayout", "onSizeChanged: " + w + "/" + h + "/" + oldw + "/" + oldh);
        // Takes effect only on a size change after setRound(true), because setRound does not apply
        // the outline by itself.
        if (round) {
            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The oval is inset by one pixel per side; a 200x200 view gets an oval from
                    // (1,1) to (199,199). The lambda captures w and h from this call.
                    outline.setOval(1, 1, w - 1, h - 1);
                }
            };
            surfaceView.setOutlineProvider(viewOutlineProvider);
            surfaceView.setClipToOutline(true);
        }
    }

    public void setRenderView(TouchCutoutRenderView renderView) {
        if (renderView == null) {
            return;
        }

        this.renderView = renderView;
        // Size is read only at call time: before layout it is 0x0, and later resizes of the render
        // view are not seen unless this is called again.
        viewWidth = renderView.getWidth();
        viewHeight = renderView.getHeight();
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public void setSourceImageOnGL(Bitmap bitmap) {
        // The old source texture and its SurfaceTexture are always freed first. A null or recycled
        // bitmap then leaves sourceTexture at -1 and surfaceTexture null, with the thumbnail
        // unchanged.
        GlTextureUtils.deleteTextures(new int[]{sourceTexture});
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            sourceTexture = -1;
        } else {
            sourceTexture = GlTextureUtils.loadTexture(bitmap, -1, false);
            surfaceTexture = new SurfaceTexture(sourceTexture);

            // The thumbnail is decoded and uploaded again on every non-null source, after the old
            // one is deleted.
            GlTextureUtils.deleteTextures(new int[]{thumbnailTexture});
            this.thumbnailTexture = GlTextureUtils.loadTexture(BitmapFactory.decodeResource(getResources(), R.drawable.image_bg_thumbnail_s), -1, true);
        }
    }
}

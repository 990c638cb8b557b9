/*
 * Draws a magnifier into a translucent SurfaceView placed on top of the window, with a 50dp ring
 * view kept centered over it. A GlSurface2 binds that view's Surface to a shared GL source.
 * drawFrame makes it current and draws ShowMagnifierFilter with the offscreen buffer, background
 * and thumbnail textures. Setup has an order: setOtherSurfaceView and surfaceCreated must come
 * before onGLSurfaceCreated builds the GL surface. When the Surface is created again, the rebuild
 * is queued on the other view's GL thread.
 */
package prilaren.com.nft.view.magnifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import prilaren.com.nft.filter.magnifier.RotateMagnifierFilter;
import prilaren.com.nft.filter.magnifier.ShowMagnifierFilter;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.gl.core.GlSurface;
import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.gl.core.GlSurface2;

public class MagnifierLayout extends FrameLayout implements SurfaceHolder.Callback {
    public static boolean enabled = true; // 设置
    public static float magnifyScale = 1.5f; // 设置
    /**
     * Background image texture; -1 after a null or recycled bitmap.
     */
    private int backgroundTexture;
    private int thumbnailTexture; // 缩略图opengl索引
    /**
     * Shared GL source the window surface is built from. It is kept so forced rebuilds can reuse
     * it, and it is released in releaseResources.
     */
    private GlSurface glSource;
    private SurfaceHolder holder;
    private SurfaceView surfaceView;
    private Surface surface; // 这个view的surface
    private CircleColorView offsetBigView; // 中间的离屏镜效果
    private ShowMagnifierFilter showMagnifierFilter;
    private RotateMagnifierFilter rotateMagnifierFilter;
    /**
     * Supplies the GL thread for rebuilds; recreateMagnifierGLSurface does nothing while this is
     * null.
     */
    private VideoTextureView otherSurfaceView;
    private GlSurface2 magnifierGLSurface;
    private FrameBuffer2 showMagnifyBuffer;
    private boolean round = false;

    public MagnifierLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagnifierLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        surfaceView = new SurfaceView(getContext());
        // On top, with a translucent format, the transparent pixels left by drawFrame's clear show
        // the views underneath.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        addView(surfaceView, lp);
        holder.addCallback(this);

        offsetBigView = new CircleColorView(getContext());
        // The ring's layout size stays at 50dp; updateOffsetBigViewPosition changes only its
        // radius and margins.
        lp = new LayoutParams(DensityUtils.dp2px(50.0F), DensityUtils.dp2px(50.0F));
        addView(offsetBigView, lp);
        offsetBigView.fillColor = 0xffffff;
        offsetBigView.strokeColor = 0xAA6246FE;
        offsetBigView.strokeWidth = DensityUtils.dp2px(3.0F);
        setOffsetBigViewRadius(DensityUtils.dp2px(25.0F));
    }

    private void updateOffsetBigViewPosition(int radius) {
        offsetBigView.setRadius(radius);
        LayoutParams offsetLP = (LayoutParams) offsetBigView.getLayoutParams();
        // The margins put a square of side 2 x radius at the layout center; with a 300x300 layout
        // and radius 75, both margins are 75.
        offsetLP.leftMargin = getWidth() / 2 - radius;
        offsetLP.topMargin = getHeight() / 2 - radius;
        offsetBigView.setLayoutParams(offsetLP);
    }

    private void refreshBackground() {
        // force=true keeps the stored glSource and rebuilds only the window surface.
        recreateMagnifierGLSurface(null, true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first creation only stores the Surface, because the GL surface is built later in
        // onGLSurfaceCreated. Later creations rebuild on the other view's GL thread with the
        // stored Surface.
        if (surface == null) {
            setSurface(holder.getSurface());
            return;
        }

        if (otherSurfaceView != null) {
            otherSurfaceView.queueGlEvent(() -> refreshBackground());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void drawFrame() {
        if (magnifierGLSurface == null) return;

        // Made current each frame because the GL thread may have another surface current, such as
        // the other view's.
        magnifierGLSurface.makeCurrent();
        GLES20.glViewport(0, 0, getSurfaceView().getWidth(), getSurfaceView().getHeight());
        // Cleared to zero alpha, so only what the filter draws appears over the translucent
        // surface.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Relies on showMagnifierFilter and showMagnifyBuffer being set; only magnifierGLSurface
        // is checked above.
        getShowMagnifierFilter().draw(getShowMagnifyBuffer().getTextureId(), backgroundTexture, thumbnailTexture);
        magnifierGLSurface.swapBuffers();
    }

    public void recreateMagnifierGLSurface(GlSurface source, boolean force) {
        try {
            if (otherSurfaceView == null) return;
            // Returns when there is neither a new nor a stored source. With force=true, source is
            // ignored and glSource must already be set.
            if (source == null && glSource == null) {
                return;
            }
            if (magnifierGLSurface != null) {
                magnifierGLSurface.release();
            }
            // With force=false the passed source replaces glSource, even when the passed source is
            // null.
            if (!force) {
                glSource = source;
            }
            // Uses the Surface stored by surfaceCreated or setSurface; it is null if neither has
            // run.
            magnifierGLSurface = new GlSurface2(glSource, surface, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SurfaceHolder getHolder() {
        return holder;
    }

    public GlSurface2 getMagnifierGLSurface() {
        return magnifierGLSurface;
    }

    public CircleColorView getOffsetBigView() {
        return offsetBigView;
    }

    public RotateMagnifierFilter getRotateMagnifierFilter() {
        return rotateMagnifierFilter;
    }

    public ShowMagnifierFilter getShowMagnifierFilter() {
        return showMagnifierFilter;
    }

    public FrameBuffer2 getShowMagnifyBuffer() {
        return showMagnifyBuffer;
    }

    public Surface getSurface() {
        return surface;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void onGLSurfaceCreated(GlSurface glSurface) {
        if (!enabled) {
            return;
        }

        /* 放大镜相关 */
        showMagnifyBuffer = new FrameBuffer2();
        showMagnifierFilter = new ShowMagnifierFilter();
        rotateMagnifierFilter = new RotateMagnifierFilter();
        recreateMagnifierGLSurface(glSurface, false);
    }

    public void releaseResources() {
        try {
            // The layout releases the GL source it was given.
            if (glSource != null) {
                glSource.release();
                glSource = null;
            }

            if (surface != null) {
                surface.release();
                surface = null;
            }

            if (magnifierGLSurface != null) {
                magnifierGLSurface.release();
            }

            if (showMagnifyBuffer != null) {
                showMagnifyBuffer.release();
            }

            if (showMagnifierFilter != null) {
                showMagnifierFilter.release();
            }

            if (rotateMagnifierFilter != null) {
                rotateMagnifierFilter.release();
            }

            // Texture deletion acts on the context current on the calling thread, so this belongs
            // on the GL thread.
            GlTextureUtils.deleteTextures(new int[]{backgroundTexture, thumbnailTexture});
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.debug("MagnifierLayout", "onSizeChanged: " + w + "/" + h + "/" + oldw + "/" + oldh);
        if (round) {
            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // One-pixel inset oval sized to the w and h of this call; it is applied only
                    // if round was set before this size change.
                    outline.setOval(1, 1, w - 1, h - 1);
                }
            };
            surfaceView.setOutlineProvider(viewOutlineProvider);
            surfaceView.setClipToOutline(true);
        }
    }

    public void setBackgroundImageOnGL(Bitmap bitmap) {
        // A null or recycled bitmap sets backgroundTexture to -1 without deleting the old textures
        // or touching the thumbnail.
        if (bitmap == null || bitmap.isRecycled()) {
            backgroundTexture = -1;
        } else {
            GlTextureUtils.deleteTextures(new int[]{backgroundTexture, thumbnailTexture});
            backgroundTexture = GlTextureUtils.loadTexture(bitmap, -1, false);

            this.thumbnailTexture = GlTextureUtils.loadTexture(BitmapFactory.decodeResource(getResources(), R.drawable.image_bg_thumbnail_s_20), -1, true);
        }
    }

    public void setMagnifierGLSurface(GlSurface2 magnifierGLSurface) {
        this.magnifierGLSurface = magnifierGLSurface;
    }

    public void setOffsetBigViewRadius(int radius) {
        // Posted so the margins are computed after layout; from the constructor, getWidth() and
        // getHeight() are still 0.
        post(() -> updateOffsetBigViewPosition(radius));
    }

    public void setOtherSurfaceView(VideoTextureView otherSurfaceView) {
        this.otherSurfaceView = otherSurfaceView;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public void setShowMagnifierFilter(ShowMagnifierFilter showMagnifierFilter) {
        this.showMagnifierFilter = showMagnifierFilter;
    }

    public void setShowMagnifyBuffer(FrameBuffer2 showMagnifyBuffer) {
        this.showMagnifyBuffer = showMagnifyBuffer;
    }

    public void setSurface(Surface surface) {
        // The log shows whether the given Surface is the holder's current one.
        Logger.debug("MagnifierLayout", "setSurface: " + (surface == holder.getSurface()));

        this.surface = surface;
    }
}

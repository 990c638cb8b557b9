/*
 * Keeps a node's geometry and look and draws it in two stages. First, render() makes renderCache a
 * pooled framebuffer of the fitted size from getSize(), clears it and hands it to renderContent.
 * Then renderWithHolder() draws that cached texture into a target rectangle through
 * PerspectiveFilter, re-rendering first when the cache is stale. Setters ignore unchanged values;
 * on a change they either drop this node's cache with invalidate(), which also reaches a parent
 * with a valid cache, or only invalidate the parent. In a nonzero mode, renderAtPos draws via a
 * temporary pooled buffer that TileSampleFilter copies onto the target.
 */
package app.effect.motionblur;

import android.util.Log;

import androidx.annotation.NonNull;

import core.media.engine.gl.GlState;
import app.gl.filter.PerspectiveFilter;
import app.gl.filter.TileSampleFilter;
import app.gl.pool.FramebufferPool;
import app.gl.texture.FrameBuffer;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import app.util.GeometryUtil;
import com.prilaren.vavcomposition.utils.entity.Area;

import java.util.LinkedHashMap;
import java.util.Map;

public class RenderNode implements Node {

    /**
     * Log tag from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Pool that supplies and takes back every framebuffer here: renderCache and the temporary
     * buffer of a nonzero-mode renderAtPos call.
     */
    protected FramebufferPool imageContext;

    private EffectParams params;
    
    private String debugName;

    /**
     * Set through setParent, and invalidate() propagates to it. Render mode 1 takes the cache size
     * and aspect from the parent's width and height, so it must be non-null in that mode.
     */
    ContainerNode parent;
    
    /**
     * The geometry setters below skip values within 1e-6 of the stored one, so such tiny changes
     * cause no invalidation.
     */
    private float x;
    private float y;
    private float width;
    private float height;
    private float rotation;
    private float scaleX;
    private float scaleY;
    private float rotationX;
    private float rotationY;
    private float stretch;
    private float rotationAngle;
    private boolean flipHorizontal = false;
    private boolean flipVertical = false;
    private float opacity = 1F;
    private boolean flagged = false;
    private float zoom = 1F;
    private float skew = 0F;
    private float blend = 1F;
    private float contrast = 1F;
    private float brightness = 1F;
    private int zOrder = 0;
    /**
     * Set by setWidth and setHeight. Cleared when checkAndInitRenderCache gets past its early
     * return and succeeds, not when it takes the early return.
     */
    private boolean needsUpdate = true;
    
    /**
     * While false, renderWithHolder only clears the target and skips both drawing and
     * re-rendering.
     */
    protected boolean visible = true;
    /**
     * Combined with visible to decide when release() runs: hiding the node while this is true, or
     * setting it true while hidden, frees the cache and programs.
     */
    private boolean keepCache = true;
    private Object tag;

    /**
     * Pooled framebuffer holding the drawn content. It is null before the first successful
     * checkAndInitRenderCache and after release().
     */
    FrameBuffer renderCache;

    // render mode the current cache was created for, -1 forces a re-check
    private int cachedMode = -1;

    @Override
    public int getRenderMode() {
        return renderMode;
    }

    // 0: own size, 1: parent's size, 2: dynamic
    private int renderMode = 0;
    /**
     * True only after render() has filled the cache. invalidate() and a failed render() clear it,
     * and renderWithHolder re-renders while it is false.
     */
    boolean renderCacheValid = false;

    /**
     * Shared by every renderAtPos call; it maps a texture region onto a destination rectangle with
     * rotation, perspective values and flips.
     */
    private final PerspectiveFilter renderProgram = new PerspectiveFilter();
    private boolean needsRedraw = false;
    /**
     * Used only in nonzero modes of renderAtPos, to copy the temporary buffer onto the real
     * destination.
     */
    private final TileSampleFilter cacheProgram = new TileSampleFilter();
    private final Map<String, Object> extras = new LinkedHashMap<>();
    private final Area sizeHolder = new Area();
    /**
     * Receives the fitted width and height from GeometryUtil.fitAreaToAspect in renderAtPos, in
     * index 0 then 1.
     */
    private final float[] tmpSize = new float[2];

    public RenderNode(@NonNull FramebufferPool imageContext) {
        this.imageContext = imageContext;
    }

    /**
     * Makes renderCache a pooled buffer of exactly getSize() for the current mode, reusing it when
     * mode, width and height all match. Returns false, with no usable cache for this frame, when
     * either side is above the GL texture limit, zero or negative, or when the pool yields null.
     * Example: a cached 512x512 buffer with getSize() now 640x480 is released and replaced by a
     * 640x480 buffer.
     */
    private boolean checkAndInitRenderCache() {
        // A cache the pool reports as invalid is treated as a hard error, not as a false return.
        if (renderCache != null && !renderCache.isValid()) {
            throw new IllegalStateException("checkAndInitRenderCache: frame buffer init fail.");
        }

        final int currentMode = getRenderMode();
        final int[] size = getSize();

        final int sizeW = size[0];
        final int sizeH = size[1];

        // Fast path: the same mode and the same pixel size keep the existing buffer and skip all
        // checks below, leaving needsUpdate as it is.
        if (renderCache != null && currentMode == cachedMode
                && renderCache.getWidth() == sizeW && renderCache.getHeight() == sizeH) {
            return true;
        }

        //------------------------------------------------------------------------------
        // the frame buffer
        // is different from desired, re-create

        float targetAspect;
        final int maxGLTextureSize = GlState.getMaxTextureSize(true);
        // targetAspect is used only by the resize log below. Mode 0 takes it from this node, mode
        // 1 from the parent, mode 2 from the fitted size, and any other mode is an error.
        if (currentMode == 0) {
            targetAspect = getWidth() / getHeight();
        } else if (currentMode == 1) {
            targetAspect = parent.getWidth() / parent.getHeight();
        } else if (currentMode == 2) {
            targetAspect = sizeW * 1f / sizeH;
        } else {
            throw new RuntimeException("??? should not reach here.");
        }

        //------------------------------------------------------------------------------
        // validate the desired size
        if (sizeW > maxGLTextureSize || sizeH > maxGLTextureSize) {
            Log.e(TAG, "checkAndInitRenderCache: "
                    + "acquireW->" + sizeW + "acquireH->" + sizeH
                    + " maxGLTextureSize->" + maxGLTextureSize);
            return false;
        }
        // Both size checks run before any buffer is touched, so on failure an existing cache stays
        // allocated and unchanged.
        if (sizeW <= 0 || sizeH <= 0) {
            Log.e(TAG, "checkAndInitRenderCache: "
                    + "w->" + sizeW + " h->" + sizeH
            );
            return false;
        }

        if (renderCache == null) {
            // acquire from pool
            renderCache = imageContext.obtainSized(1, sizeW, sizeH,
                    debugName + " checkAndInitRenderCache 000");
            if (renderCache == null) {
                Log.e(TAG, "checkAndInitRenderCache: create renderCache failed.");
                cachedMode = -1;  // 异常退出，next loop 强制进入重新render

                return false;
            }
        } else {
            // A mode change with an unchanged size keeps the buffer and skips this block; only the
            // recorded mode is updated below.
            if (renderCache.getWidth() != sizeW
                    || renderCache.getHeight() != sizeH) {
                if (DebugFlags.debugResize) {
                    Log.i(TAG, "checkAndInitRenderCache: resize from ("
                            + renderCache.getWidth() + ", " + renderCache.getHeight()
                            + ") to ("
                            + sizeW + ", " + sizeH
                            + ") areaDelta-> "
                            + "aspectDelta->" + (renderCache.getAspect() - targetAspect));
                }

                // renderCache is nulled before re-acquiring so that, if obtainSized fails, the
                // node holds no reference to a buffer already returned to the pool.
                imageContext.release(renderCache);
                renderCache = null;
                cachedMode = -1;  // 清除标记，强制重新render

                // re-acquire from pool
                renderCache = imageContext.obtainSized(1, sizeW, sizeH, debugName + " checkAndInitRenderCache 222");
                if (renderCache == null) {
                    Log.e(TAG, "checkAndInitRenderCache: create renderCache failed 2.");
                    return false;
                }
            }
        }

        // Recording the mode here is what lets the next call take the fast path at the top.
        needsUpdate = false;
        cachedMode = currentMode;
        onRenderCacheReady();
        return true;
    }

    private void onRenderCacheReady() {

    }

    @Override
    public void setNeedsRedraw(boolean b) {
        // Only a real change of the flag invalidates, so repeated calls with the same value do
        // nothing.
        if (needsRedraw != b) {
            needsRedraw = b;
            invalidate();
        }
    }

    @Override
    public final void invalidateParent() {
        // A parent whose cache is already stale is left alone. If the parent is a RenderNode, its
        // invalidate() repeats this check one level up.
        if (parent != null && parent.isRenderCacheValid()) {
            parent.invalidate();
        }
    }

    // renderCacheValid==false does not mean to render immediately
    @Override
    public final void invalidate() {
        // Only the flag is cleared; the buffer stays allocated and is reused by the next render()
        // when its size and mode still match.
        if (renderCacheValid) {
            renderCacheValid = false;
        }
        invalidateParent();
    }

    @Override
    public void setKeepCache(boolean keepCache) {
        if (this.keepCache == keepCache) {
            return;
        }
        this.keepCache = keepCache;
        // Turning keepCache on while hidden frees resources at once, the same outcome as
        // setVisible(false) with keepCache already on.
        if (this.keepCache && !visible) {
            release();
        }
    }

    @Override
    public FrameBuffer getRenderCache() {
        return renderCache;
    }

    @Override
    public void setDebugName(final String tag) {
        this.debugName = tag;
    }

    /**
     * Draws over the whole target: the area starts at (0,0) and spans offScreenSize, or this
     * node's own width and height when offScreenSize is null.
     */
    public final void renderWithSize(RenderSize offScreenSize) {
        sizeHolder.setPos(0, 0);
        if (offScreenSize != null) {
            sizeHolder.setSize(offScreenSize.getWidth(), offScreenSize.getHeight());
        } else {
            sizeHolder.setSize(getWidth(), getHeight());
        }

        renderWithHolder(offScreenSize, sizeHolder);
    }

    /**
     * Draws the cached content into holder's rectangle on offScreenSize. It renders the cache
     * first when it is stale and returns without drawing if that fails.
     */
    public final void renderWithHolder(final RenderSize offScreenSize, final Area holder) {

        // A hidden node still clears the target to 0, binding offScreenSize only around the clear
        // when one is given.
        if (!visible) {
            if (offScreenSize != null) {
                offScreenSize.bind();
            }

            GlState.clear(0);

            if (offScreenSize != null) {
                offScreenSize.unbind();
            }

            return;
        }

        long start = System.currentTimeMillis();
        // The second check catches a failed render(), for example a size above the texture limit,
        // so a stale or null cache is never sampled.
        if (!renderCacheValid) {
            render();
            if (!renderCacheValid) {
                return;
            }
        }

        // now render the cache on target
        if (getRenderMode() == 2) {
            throw null;
        }

        Texture cache = renderCache.getTexture();

        // The whole cache texture is mapped onto the holder area and rotated by the holder's
        // rotation about its center. Flipping and anti-aliasing are off, and stretch is 1.
        renderAtPos(offScreenSize, cache,
                0, 0, cache.getWidth(), cache.getHeight(), 0,
                holder.getX(), holder.getY(), holder.getWidth(), holder.getHeight(),
                holder.getRotation(),
                holder.getCenterX(),
                holder.getCenterY(),
                0, 0, 0,
                0, false,
                false,
                1F,
                false,
                getZOrder()
        );

        if (DebugFlags.debugRenderSpeed) {
            Log.e(TAG + " debugRenderSpeed", "render: \t" + getDebugName() + "\t " + (System.currentTimeMillis() - start));
        }
    }

    // 制作原始图的缓存
    @Override
    public final void render() {
        // On failure both the valid flag and cachedMode are reset, so the next call re-checks size
        // and mode from scratch.
        if (!checkAndInitRenderCache()) {
            Log.e(TAG, "renderAtCache: init render cache fail.");
            renderCacheValid = false;
            cachedMode = -1;
            return;
        }

        onRenderCacheReady();

        long start = System.currentTimeMillis();

        // The clear needs renderCache bound; it is unbound again before renderContent, which
        // receives the buffer and the pool directly.
        renderCache.bind();

        // clear: 假定当前绑定的是renderCache
        GlState.clear(0);

        renderCache.unbind();

        renderContent(imageContext, renderCache);

        // Marked valid only after renderContent returns, so an exception there leaves the cache
        // stale.
        renderCacheValid = true;
        if (DebugFlags.debugRenderSpeed) {
            Log.e(TAG + " debugRenderSpeed", "renderAtCache: \t" + getDebugName() + "\t " + (System.currentTimeMillis() - start));
        }
    }

    protected void renderContent(@NonNull final FramebufferPool glbMgr, @NonNull final FrameBuffer renderCache) {
        throw null;
    }

    /**
     * Draws region (src_x, src_y, src_w, src_h) of tex onto the rectangle at (display_x,
     * display_y) of size display_w by display_h. The rectangle is rotated by rotation about
     * (pivot_x, pivot_y), with rotation_x, rotation_y, cs and cid passed to PerspectiveFilter. In
     * mode 0 it draws straight into dstRenderSize, sized as this node's rounded width and height
     * when that is null. Any other mode draws into a temporary pooled buffer first, which
     * TileSampleFilter then copies to dstRenderSize with tile mode 0 for mode 1 and 1 for mode 2.
     */
    final void renderAtPos(final RenderSize dstRenderSize, final Texture tex,
                           final float src_x, final float src_y, final float src_w, final float src_h,
                           final float src_rotation,
                           final float display_x, final float display_y, final float display_w, final float display_h,
                           final float rotation,
                           final float pivot_x, final float pivot_y,
                           final float rotation_x, final float rotation_y, final float cs, final float cid,
                           boolean flipHorizontal,
                           boolean flipVertical,
                           float stretch,
                           boolean antiAlias,
                           final int dstRenderMode
    ) {


        long start = DebugFlags.debugRenderSpeed ? System.currentTimeMillis() : 0L;
        boolean dynamicMode = dstRenderMode != 0;

        renderProgram.begin();
        renderProgram.use();

        renderProgram.setFlipHorizontal(flipHorizontal);
        renderProgram.setFlipVertical(flipVertical);

        int targetWidth, targetHeight;
        float mvp_display_x, mvp_display_y, mvp_display_w, mvp_display_h;
        float dstCenterX, dstCenterY, mvp_rotation;
        if (dynamicMode) {
            // When rotation_x and rotation_y are both within 0.01 of zero, the intermediate buffer keeps the
            // bucketed destination area at the display rect's aspect.
            if (Math.abs(rotation_x - 0f) < 0.01f && Math.abs(rotation_y - 0f) < 0.01f) {
                // 让面积一定
                int dstAreaToFit = BlurSizeTable.roundToBucket(
                        (dstRenderSize == null ? Math.round(getWidth()) : dstRenderSize.getWidth())
                                * (dstRenderSize == null ? Math.round(getHeight()) : dstRenderSize.getHeight()));
                GeometryUtil.fitAreaToAspect(tmpSize, dstAreaToFit, display_w / display_h);
                targetWidth = (int) tmpSize[0];
                targetHeight = (int) tmpSize[1];
                mvp_display_w = tmpSize[0];
                mvp_display_h = tmpSize[1];

                // The content fills the fitted intermediate buffer exactly, so its rectangle
                // starts at 0,0 and matches the buffer size.
                mvp_display_x = 0;
                mvp_display_y = 0;
            } else {
                targetWidth = dstRenderSize == null ? Math.round(getWidth()) : dstRenderSize.getWidth();
                targetHeight = dstRenderSize == null ? Math.round(getHeight()) : dstRenderSize.getHeight();
                // half-size area centred in the target
                mvp_display_w = targetWidth / 2f;
                mvp_display_h = targetHeight / 2f;
                // Example: a 1000x800 target gives a 500x400 rectangle at (250, 200).
                mvp_display_x = (targetWidth - mvp_display_w) / 2f;
                mvp_display_y = (targetHeight - mvp_display_h) / 2f;
            }
            // Inside the intermediate buffer the content is drawn unrotated; the original
            // rectangle, rotation and pivot go to the tile copy instead.
            dstCenterX = mvp_display_x + mvp_display_w / 2f;
            dstCenterY = mvp_display_y + mvp_display_h / 2f;
            mvp_rotation = 0;
        } else {
            // Mode 0 uses the caller's rectangle, rotation and pivot directly, in target pixels.
            targetWidth = dstRenderSize == null ? Math.round(getWidth()) : dstRenderSize.getWidth();
            targetHeight = dstRenderSize == null ? Math.round(getHeight()) : dstRenderSize.getHeight();
            mvp_display_x = display_x;
            mvp_display_w = display_w;
            mvp_display_h = display_h;
            mvp_rotation = rotation;
            dstCenterX = pivot_x;
            dstCenterY = pivot_y;
            mvp_display_y = display_y;
        }


        // In nonzero modes this temporary pooled buffer replaces the draw target and is released
        // after the copy below.
        RenderSize cacheSize = dstRenderSize;
        if (dynamicMode) {
            cacheSize = imageContext.obtainSized(1, targetWidth, targetHeight, getDebugName() + " renderAtPos");
        }

        renderProgram.setTransform(mvp_display_x, mvp_display_y, mvp_display_w, mvp_display_h, mvp_rotation,
                rotation_x, rotation_y, cs, cid, pivot_x, pivot_y);
        renderProgram.setExtraParams(tex.getWidth(), tex.getHeight(),
                src_x, src_y, src_w, src_h,
                src_rotation,
                src_x + src_w / 2f, src_y + src_h / 2f);
        renderProgram.setStretch(stretch);
        // Anti-aliasing needs mode 0, the caller's request, and a rotation not within 0.01 of a
        // multiple of 90. A rotation of 45 gives remainder 45 and enables it, while 180 or -90
        // give 0 and do not.
        renderProgram.setAntiAliasingEnabled(!dynamicMode && antiAlias && Math.abs(mvp_rotation % 90) > 0.01f);

        renderProgram.setViewport(0, 0, targetWidth, targetHeight);

        long start_offscreen = DebugFlags.debugRenderSpeed ? System.currentTimeMillis() : 0L;

        renderProgram.bindTexture(renderProgram.getTextureSlot(), tex);
        renderProgram.draw(cacheSize);

        renderProgram.end();

        //------------------------------------------------------------------------------
        // copy from cache to dstRenderSize
        if (dynamicMode) {
            // cacheSize came from obtainSized above, so it is a FrameBuffer and the cast gives
            // access to its texture.
            FrameBuffer cache = (FrameBuffer) cacheSize;
            Texture texture = cache.getTexture();

            int cacheW = texture.getWidth();
            int cacheH = texture.getHeight();

            // The copy uses the real destination size, not the fitted size of the intermediate
            // buffer.
            int renderW = dstRenderSize == null ? Math.round(getWidth()) : dstRenderSize.getWidth();
            int renderH = dstRenderSize == null ? Math.round(getHeight()) : dstRenderSize.getHeight();

            cacheProgram.begin();
            cacheProgram.use();
            cacheProgram.setViewport(0, 0, renderW, renderH);
            // The tile copy receives both the original destination placement and where the content
            // sits inside the intermediate buffer.
            cacheProgram.setTileOriginArea(display_x, display_y, display_w, display_h,
                    rotation, pivot_x, pivot_y
            );
            cacheProgram.setTileTransform(cacheW, cacheH,
                    mvp_display_x, mvp_display_y, mvp_display_w, mvp_display_h,
                    dstCenterX, dstCenterY, mvp_rotation
            );
            // Mode 0 never reaches this block, so only 1 and 2 are valid here.
            if (dstRenderMode == 1) {
                cacheProgram.setTileMode(0);
            } else if (dstRenderMode == 2) {
                cacheProgram.setTileMode(1);
            } else {
                throw new RuntimeException("??? " + dstRenderMode);
            }
            cacheProgram.bindTexture(cacheProgram.getTextureSlot(), texture);
            cacheProgram.draw(dstRenderSize);
            cacheProgram.end();

            imageContext.release(cache);
        }

        if (DebugFlags.debugRenderSpeed) {
            long end = System.currentTimeMillis();
            Log.e(TAG, getDebugName() + " renderAtPos: " + (end - start) + " " + (end - start_offscreen));
        }
    }

    @Override
    public void release() {
        // Ends each program if it is still active before destroying it, then returns the cache to
        // the pool. It finally invalidates, so the flag is cleared and a parent with a valid cache
        // redraws.
        if (renderProgram.isActive()) {
            renderProgram.end();
        }
        renderProgram.destroy();

        if (cacheProgram.isActive()) {
            cacheProgram.end();
        }
        cacheProgram.destroy();

        if (renderCache != null) {
            imageContext.release(renderCache);
            renderCache = null;
            cachedMode = -1;
        }

        if (params != null) {
            throw null;
        }

        invalidate();
    }

    // picks a size whose area is snapped to a bucket, keeping the aspect
    @Override
    public final int[] computeFittedSize(int dstRenderMode) {
        float targetWidth, targetHeight;
        double targetAspect;
        int maxGLTextureSize = GlState.getMaxTextureSize(true);
        // Mode 0 sizes from this node and mode 1 from the parent, which is an error when absent.
        // Mode 2 returns a fixed 1x1, and any other mode is an error.
        if (dstRenderMode == 0) {
            targetWidth = getWidth();
            targetHeight = getHeight();
            targetAspect = getWidth() * 1.0 / getHeight();
        } else if (dstRenderMode == 1) {
            Node parent = getParent();
            if (parent == null) {
                throw new RuntimeException("???");
            }
            targetWidth = parent.getWidth();
            targetHeight = parent.getHeight();
            targetAspect = parent.getWidth() / parent.getHeight();
        } else if (dstRenderMode == 2) {
            return new int[]{1, 1};
        } else {
            throw new RuntimeException("??? " + dstRenderMode);
        }

        // 让面积一定
        int dstAreaToFit = Math.round(targetWidth * targetHeight);

        int roundToBucketArea = BlurSizeTable.roundToBucket(dstAreaToFit);
        float re_roundToBucketWidth, re_roundToBucketHeight;
        // Solves h * h * aspect = area for the height, then derives the width, truncating both.
        // For example, a bucketed area of 20000 at aspect 2 gives height 100 and width 200.
        re_roundToBucketHeight = (int) Math.sqrt(roundToBucketArea / targetAspect);
        re_roundToBucketWidth = (int) (re_roundToBucketHeight * targetAspect);

        // Only the longer side is checked against the GL limit. When it is over, it is clamped and
        // the other side rescaled, so with limit 4096 and aspect 2 a width of 5000 becomes 4096 by
        // 2048.
        if (re_roundToBucketWidth >= re_roundToBucketHeight) {
            if (re_roundToBucketWidth > maxGLTextureSize) {
                re_roundToBucketHeight = Math.round(maxGLTextureSize / targetAspect);
                re_roundToBucketWidth = maxGLTextureSize;
            }
        } else {
            if (re_roundToBucketHeight > maxGLTextureSize) {
                re_roundToBucketWidth = Math.round(maxGLTextureSize * targetAspect);
                re_roundToBucketHeight = maxGLTextureSize;
            }
        }
        return new int[]{Math.round(re_roundToBucketWidth), Math.round(re_roundToBucketHeight)};
    }

    @Override
    public void setX(float x) {
        if (Math.abs(this.x - x) < 1e-06F) {
            return;
        }
        this.x = x;
        // a cache sized to the parent has to be redrawn
        if (getRenderMode() == 1) {
            invalidate();
        } else {
            invalidateParent();
        }
    }

    @Override
    public void setY(float y) {
        if (Math.abs(this.y - y) < 1e-06F) {
            return;
        }
        this.y = y;

        // Same rule as setX: in mode 1 this cache is redrawn, otherwise only the parent is
        // invalidated.
        if (getRenderMode() == 1) {
            invalidate();
        } else {
            invalidateParent();
        }
    }

    @Override
    public void setWidth(float width) {
        // NaN is rejected first because it fails the tolerance compare below and would otherwise
        // be stored.
        if (Float.isNaN(width)) {
            throw new RuntimeException("??? NaN");
        }
        if (Math.abs(this.width - width) < 1e-06F) {
            return;
        }
        this.width = width;
        // Size changes drop this node's cache in every mode, since in mode 0 the fitted cache size
        // comes from width and height.
        needsUpdate = true;
        invalidate();
    }

    @Override
    public void setHeight(float height) {
        if (Float.isNaN(height)) {
            throw new RuntimeException("??? NaN");
        }
        if (Math.abs(this.height - height) < 1e-06F) {
            return;
        }
        this.height = height;
        needsUpdate = true;
        invalidate();
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        // The call is skipped only when both components are within tolerance.
        if (Math.abs(scaleX - this.scaleX) < 1e-06F
                && Math.abs(scaleY - this.scaleY) < 1e-06F) {
            return;
        }
        this.scaleX = scaleX;
        this.scaleY = scaleY;

        if (getRenderMode() == 1) {
            invalidate();
        } else {
            invalidateParent();
        }
    }

    @Override
    public void setRotationY(float rotationY) {
        if (Math.abs(this.rotationY - rotationY) < 1e-06F) {
            return;
        }

        this.rotationY = rotationY;

        if (getRenderMode() == 1) {
            invalidate();
        } else {
            invalidateParent();
        }
    }

    @Override
    public void setRotation(float degree) {
        if (Math.abs(this.rotation - degree) < 1e-06F) {
            return;
        }
        rotation = degree;

        if (getRenderMode() == 1) {
            invalidate();
        } else {
            invalidateParent();
        }
    }

    @Override
    public void setPosition(float left, float top) {
        ViewGeometry.setPosition(this, left, top);
    }

    @Override
    public void setSize(float w, float h) {
        ViewGeometry.setSize(this, w, h);
    }

    @Override
    public void setRotationX(float rotationX) {
        if (Math.abs(this.rotationX - rotationX) < 1e-06F) {
            return;
        }
        this.rotationX = rotationX;

        if (getRenderMode() == 1) {
            invalidate();
        } else {
            invalidateParent();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;

        // Hiding releases GL resources only while keepCache is true; in both cases the parent is
        // invalidated.
        if (!this.visible && keepCache) {
            release();
        }

        invalidateParent();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public boolean isRenderCacheValid() {
        return renderCacheValid;
    }

    public String getDebugName() {
        return debugName;
    }

    @Override
    public ContainerNode getParent() {
        return parent;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public float getCenterX() {
        return ViewGeometry.centerX(this);
    }

    @Override
    public float getCenterY() {
        return ViewGeometry.centerY(this);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getStretch() {
        return stretch;
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    @Override
    public float getRotationX() {
        return rotationX;
    }

    @Override
    public float getRotationY() {
        return rotationY;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    public float getRotationAngle() {
        return rotationAngle;
    }

    @Override
    public int getZOrder() {
        return zOrder;
    }

    @Override
    public float getSkew() {
        return skew;
    }

    @Override
    public float getBlend() {
        return blend;
    }

    @Override
    public float getContrast() {
        return contrast;
    }

    @Override
    public float getBrightness() {
        return brightness;
    }

    public float getOpacity() {
        return opacity;
    }

    @Override
    public EffectParams getParams() {
        return params;
    }

    public void setParams(EffectParams params) {
    }

    @Override
    public boolean isNeedsUpdate() {
        return needsRedraw;
    }

    @Override
    public int[] getSize() {
        // Recomputed on every call from the current render mode, including a fresh query of the GL
        // texture limit.
        return ViewGeometry.getFittedSize(this);
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    @Override
    public void setFlipVertical(boolean flipVertical) {
        // Flip and opacity changes invalidate this node's own cache in every mode.
        if (this.flipVertical == flipVertical) {
            return;
        }
        this.flipVertical = flipVertical;
        invalidate();
    }

    @Override
    public void setParent(ContainerNode parent) {
        // Only stores the reference; it invalidates neither this node nor the old or new parent.
        this.parent = parent;
    }

    @Override
    public void setOpacity(float opacity) {
        // Uses GeometryUtil's nearlyEqual instead of the fixed 1e-6 tolerance of the geometry
        // setters.
        if (GeometryUtil.FloatCompare.nearlyEqual(opacity, this.opacity)) {
            return;
        }

        this.opacity = opacity;
        invalidate();
    }

    @Override
    public void setFlipHorizontal(boolean flipHorizontal) {
        if (this.flipHorizontal == flipHorizontal) {
            return;
        }
        this.flipHorizontal = flipHorizontal;
        invalidate();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                "debugName='" + debugName + '\'' +
                ", visible=" + visible +
                ", renderCacheValid=" + renderCacheValid +
                ", tag=" + tag +
                '}';
    }
}

/*
 * Renders an ordered list of child nodes into one framebuffer and gives selected children a
 * motion-blur pass. renderContent uses this node's render mode to decide whether children draw
 * straight into dst or into a fitted temporary buffer. That buffer is then placed at this node's
 * transform. renderChildren draws each child into its own pooled buffer through
 * renderChildWithMotionBlur and stacks those buffers with mergeLayers, so later children end up
 * over earlier ones. Children are drawn from their render caches, which are refreshed first.
 * Temporary buffers are released back to the pool after use, and sourceTransform, targetTransform
 * and scratchSize are scratch state rewritten on every draw.
 */
package app.effect.motionblur;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import core.media.engine.gl.GlState;
import app.gl.texture.FrameBuffer;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import app.gl.filter.MotionBlurFilter;
import app.gl.input.TextureInput;
import app.gl.pool.FramebufferPool;
import app.render.blur.BlurGroupFilter;
import app.util.GeometryUtil;
import app.util.GeometryUtil.FloatCompare;

import com.prilaren.vavcomposition.utils.entity.FloatSize;
import com.prilaren.vavcomposition.utils.entity.RotatedRect;

import java.util.ArrayList;
import java.util.List;

public class MotionBlurGroup extends RenderNode implements ContainerNode {

    /**
     * This is the draw order: index 0 is drawn first and each later child is blended over the
     * running result, so higher indices appear on top. addChild and removeChild keep each child's
     * parent reference in step with this list.
     */
    private final List<Node> children = new ArrayList<>();
    /**
     * Used only by mergeLayers to stack two layer textures.
     */
    private final OpacityBlendFilter blendFilter = new OpacityBlendFilter();
    /**
     * Shader pass in composeMotionBlur that combines the blurred canvas with the sharp sprite.
     */
    private final MotionBlurFilter compositeFilter = new MotionBlurFilter();
    /**
     * Scratch rectangle rewritten by renderChildTo and renderContent on each call; no value
     * carries from one draw to the next.
     */
    private final RotatedRect sourceTransform = new RotatedRect();
    private final RotatedRect targetTransform = new RotatedRect();
    /**
     * Shared by renderChildWithMotionBlur and the rotated path of renderChildTo. The former writes
     * it only after its own renderChildTo call has returned, so the two uses never overlap.
     */
    private final FloatSize scratchSize = new FloatSize(0, 0);
    /**
     * Starts at 1x1, but composeMotionBlur overwrites it with the blur canvas size before reading
     * it.
     */
    private final FloatSize minimumSize = new FloatSize(1, 1);
    private final BlurGroupFilter blurGroupFilter;

    public MotionBlurGroup(@NonNull FramebufferPool pool) {
        super(pool);
        blurGroupFilter = new BlurGroupFilter(pool);
    }


    /**
     * Draws one child into target. A child that is flagged and has any of blend, brightness or
     * contrast away from 1 goes through a target-sized sprite buffer and a smaller blur buffer,
     * which is then stretched back over target. Every other child is drawn directly by
     * renderChildTo.
     */
    private void renderChildWithMotionBlur(FramebufferPool pool, RenderSize target, int index) {
        {
            Node node = children.get(index);
            float blend = node.getBlend();
            float brightness = node.getBrightness();
            float contrast = node.getContrast();

            // All three values at 1, as judged by FloatCompare.isEqual, mean no blur even for a
            // flagged child. For example, blend 1, brightness 1 and contrast 1.2 take the blur
            // path.
            if (node.isFlagged() &&
                    (!FloatCompare.isEqual(blend, 1.0f)
                            || !FloatCompare.isEqual(brightness, 1.0f)
                            || !FloatCompare.isEqual(contrast, 1.0f)) ) {
                // Render sprite to texture
                FrameBuffer spriteTexture = pool.obtainSized(
                        1, target.getWidth(), target.getHeight(),
                        "renderChildAtScreenAndMotionBlur");

                // The sprite buffer has the target's size, so the child lands exactly where the
                // plain path would put it.
                renderChildTo(pool, spriteTexture, index);

                // Calc motion blur output size
                final int area = target.getWidth() * target.getHeight() / 3;
                // The blur buffer gets a third of the target area, rounded up to a bucket. A
                // 1080x1920 target gives 691,200, which becomes 1300*1300 = 1,690,000; on the
                // lowest tier that bucket is also the largest.
                final int sizeBucket = BlurSizeTable.roundToBucket(area);
                // setSizeFromArea fills scratchSize from the bucket area and the target's
                // width/height ratio. Rounding, followed by Math.max(1, …) below, keeps each side
                // at least one pixel.
                GeometryUtil.setSizeFromArea(scratchSize,
                        sizeBucket, target.getWidth() * 1.0 / target.getHeight());
                int width = Math.round(scratchSize.getWidth());
                int height = Math.round(scratchSize.getHeight());
                FrameBuffer motionBlurTexture = imageContext.obtainSized(
                        1, Math.max(1, width), Math.max(1, height),
                        getDebugName() + " doRender3DAndRenderPosAndRenderMotionBlur "
                                + " motionBlurEffect motionBlurTempRenderTarget");

                // The sprite has to stay alive until composeMotionBlur has read it, which is why
                // it is released only after this call.
                composeMotionBlur(pool, motionBlurTexture, spriteTexture.getTexture(), index);

                // release temp render target
                imageContext.release(spriteTexture);

                Texture m = motionBlurTexture.getTexture();
                // Stretches the whole blur buffer back over the full target with the target centre
                // as the point, at opacity 1 and without flips.
                renderAtPos(target, m,
                        0, 0, m.getWidth(), m.getHeight(), 0f,
                        0, 0, target.getWidth(), target.getHeight(), 0,
                        target.getWidth() / 2f, target.getHeight() / 2f, 0, 0, 0, 0, false, false, 1f, node.isNeedsUpdate(), 0);
                // release temp render target
                imageContext.release(motionBlurTexture);
            } else {
                renderChildTo(pool, target, index);
            }
        }
    }

    /**
     * Writes the motion-blurred child into target in two passes. First the sprite is blurred into
     * a smaller canvas. Then compositeFilter reads that canvas together with the sharp sprite and
     * the child's position, size, rotation and blend/contrast/brightness values. index must be a
     * valid child index, because getChild returns null otherwise.
     */
    private void composeMotionBlur(FramebufferPool pool, FrameBuffer target, Texture spriteTexture, int index) {
        Node node = getChild(index);
        float blend = node.getBlend();
        float brightness = node.getBrightness();
        float contrast = node.getContrast();

        // blur canvas area --> target area * 0.3
        float area = (target.getWidth() * target.getHeight()
                * 0.3f);
        // The canvas gets 30% of the target area at the target's aspect ratio. A 1300x1300 target
        // gives 507,000 pixels, and each side is rounded and kept at least 1.
        GeometryUtil.setSizeFromArea(minimumSize, area, target.getWidth() * 1.0f / target.getHeight());
        FrameBuffer emptyCanvas = pool.obtainSized(
                1,
                Math.round(Math.max(1.0f, minimumSize.getWidth())),
                Math.round(Math.max(1.0f, minimumSize.getHeight())),
                getDebugName() + " doRender3DAndRenderPosAndRenderMotionBlur " +
                        " motionBlurEffect emptyCanvas");

        boolean needBlurEffect =
                (!FloatCompare.isEqual(blend, 1.0f) ||
                        !FloatCompare.isEqual(brightness, 1.0f) ||
                        !FloatCompare.isEqual(contrast, 1.0f));
        emptyCanvas.bind();
        if (needBlurEffect) {
            // do blur
            blurGroupFilter.setBlurRadius(1.0f);
            blurGroupFilter.setInput(0, new TextureInput(new TextureSupplier(spriteTexture), null));
            blurGroupFilter.setSize(emptyCanvas.getWidth(), emptyCanvas.getHeight());

            blurGroupFilter.renderTo(emptyCanvas);
        } else {
            GlState.bindFramebuffer(0);
        }
        emptyCanvas.unbind();

        // Create program if not exist.
        if (!compositeFilter.prepare()) {
            // A program that fails to prepare stops the render with a RuntimeException instead of
            // silently drawing nothing.
            throw new RuntimeException("???");
        }

        compositeFilter.use();

        // Inputs are bound by uniform name: inputImageTexture is the blurred canvas and
        // inputImageTexture2 is the unblurred sprite.
        compositeFilter.setInputTexture("inputImageTexture", emptyCanvas.getTexture());
        compositeFilter.setInputTexture("inputImageTexture2", spriteTexture);
        compositeFilter.setViewport(0, 0, target.getWidth(), target.getHeight());
        compositeFilter.setProgress(1.0f);
        compositeFilter.setTexSize(target.getWidth(), target.getHeight());

        // Setup arguments.
        final float nx = getChild(index).getCenterX() / getWidth();
        final float ny = getChild(index).getCenterY() / getHeight();
        final float nw = getChild(index).getWidth() / getWidth();
        final float nh = getChild(index).getHeight() / getHeight();
        float texPosX, texPosY, texWidth, texHeight;
        // The child's centre and size are taken as fractions of this group's size and mapped onto
        // target pixels. For example, centre x 540 in a 1080-wide group is 0.5, which gives
        // texPosX 650 on a 1300-wide target.
        texPosX = target.getWidth() * nx;
        texPosY = target.getHeight() * ny;
        texWidth = target.getWidth() * nw;
        texHeight = target.getHeight() * nh;

        compositeFilter.setTexPos(texPosX, texPosY);
        // A child with non-zero z-order is passed rotation 0; only z-order 0 hands its rotation to
        // the shader.
        float texRotation = getChild(index).getZOrder() != 0 ? 0 : getChild(index).getRotation();
        compositeFilter.setTexRotate(texRotation);
        compositeFilter.setDirection(
                getChild(index).getZoom(),
                getChild(index).getSkew());

        // The three values that triggered the blur set its strength: blend drives movement,
        // contrast drives angle and brightness drives scale.
        compositeFilter.setMoveAcc(blend);
        compositeFilter.setAngleAcc(contrast);
        compositeFilter.setScaleAcc(brightness);
        compositeFilter.setCanvasSize(target.getWidth(), target.getHeight());

        float centerX, centerY, blurWidth, blurHeight;
        // Z-order 0 limits the blur region to the child's own rectangle in target pixels. Any
        // other z-order covers the whole target, centred.
        if (getChild(index).getZOrder() == 0) {
            blurWidth = texWidth;
            blurHeight = texHeight;
            centerX = texPosX;
            centerY = texPosY;
        } else {
            blurWidth = target.getWidth();
            blurHeight = target.getHeight();
            centerX = blurWidth / 2;
            centerY = blurHeight / 2;
        }
        compositeFilter.setRealBlurTarget(centerX, centerY, blurWidth, blurHeight);
        compositeFilter.render(target);

        // The canvas is an input of this pass, so it goes back to the pool only after render and
        // finish.
        compositeFilter.finish();
        // Release canvas.
        pool.release(emptyCanvas);
    }

    /**
     * Copies a node's size, position and rotation into a scratch rectangle. Callers then scale it
     * by a buffer-to-group ratio.
     */
    private static void copyTransform(RotatedRect dst, Node node) {
        dst.setSize(node.getWidth(), node.getHeight());
        dst.setPos(node.getX(), node.getY());
        dst.setRotation(node.getRotation());
    }

    /**
     * The first pass refreshes missing render caches and finds the first and last child that is
     * visible, has positive width and height, and holds a valid cache. The drawing step then
     * handles none, one or several such children, each through renderChildWithMotionBlur into a
     * buffer of the fitted size.
     */
    private void renderChildren(final RenderSize dst) {
        // Check visibility and effective size.
        int firstIndex = -1;
        int lastIndex = -1;
        int nVisibleChild = 0;

        final int count = children.size();

        long renderTime = 0;
        if (DebugFlags.debugRenderSpeed) {
            renderTime = System.currentTimeMillis();
        }

        for (int i = 0; i < count; i += 1) {
            final Node child = children.get(i);

            if (child.isVisible()) {
                if (FloatCompare.isGreater(child.getWidth(), 0.0f)
                        && FloatCompare.isGreater(child.getHeight(), 0.0f)) {

                    // render() is called only when the cache is stale, so children with a current
                    // cache are not redrawn here.
                    if (!child.isRenderCacheValid()) {
                        child.render();
                    }
                    // A child whose cache could not be made (too large, say) is skipped.
                    if (!child.isRenderCacheValid()) {
                        continue;
                    }
                    nVisibleChild += 1;
                    if (firstIndex == -1) {
                        firstIndex = i;
                    }
                    // lastIndex ends at the last qualifying child, which is where the merge loop
                    // below sends its result to dst.
                    lastIndex = i;

                }
            }
        }

        if (DebugFlags.debugRenderSpeed) {
            long costTime = System.currentTimeMillis() - renderTime;
            Log .e(TAG, "onRender: debugRenderSpeed " + getDebugName() + " renderChildren cost:" + costTime);
        }

        // Every intermediate buffer below uses this fitted size, so merged layers line up pixel
        // for pixel.
        int[] sizes = computeFittedSize(0);
        int width = sizes[0];
        int height = sizes[1];

        if (nVisibleChild == 0) {
            dst.bind();
            GlState.bindFramebuffer(0);
            dst.unbind();
        } else if (nVisibleChild == 1) {
            // A single child skips blending: it is drawn once into a fitted buffer, and that
            // buffer is copied to dst.
            FrameBuffer firstFrameBuffer = imageContext.obtainSized(
                    1, width, height, TAG + "_not_flip");

            firstFrameBuffer.bind();
            GlState.bindFramebuffer(0);
            firstFrameBuffer.unbind();
            // The try/finally returns the buffer to the pool even if a child render throws.
            try {
                renderChildWithMotionBlur(imageContext, firstFrameBuffer, firstIndex);
                Texture m = firstFrameBuffer.getTexture();
                // Only this final draw applies the group's flips and opacity; the per-child renders
                // do not.
                renderAtPos(dst,
                        m,
                        0, 0, m.getWidth(), m.getHeight(), 0f,
                        0, 0, width, height, 0,
                        width / 2f, height / 2f, 0, 0, 0, 0, isFlipHorizontal(), isFlipVertical(), getOpacity(), false, 0);
            } finally {
                imageContext.release(firstFrameBuffer);
            }
        } else {
            // With several children, firstFB starts the running merge and each later child gets
            // its own buffer. mergeLayers blends that buffer over the running result into a fresh
            // buffer. mergeFB, childFB and newMergeFB are held at once, so three buffers are live
            // per step.
            FrameBuffer firstFB = imageContext.obtainSized(
                    1, width, height, getDebugName() + " onRender firstFB ");
            renderChildWithMotionBlur(imageContext, firstFB, firstIndex);
            FrameBuffer mergeFB = firstFB;

            for (int i = firstIndex + 1; i <= lastIndex; i += 1) {
                final Node child = children.get(i);

                // Same filter as the first pass, except that render() is not called again.
                // Children between firstIndex and lastIndex that failed the first pass are
                // skipped.
                if (child.isVisible()) {
                    if (FloatCompare.isGreater(child.getWidth(), 0.0f)
                            && FloatCompare.isGreater(child.getHeight(), 0.0f)
                            && child.isRenderCacheValid()) {

                        FrameBuffer childFB = imageContext.obtainSized(
                                1, width, height,
                                getDebugName() + " onRender " + i);

                        renderChildWithMotionBlur(imageContext, childFB, i);
                        FrameBuffer newMergeFB = imageContext.obtainSized(
                                1, width, height,
                                getDebugName() + " onRender mergeFB " + i);

                        // The running result is the base and the new child is the overlay, which
                        // puts later children on top.
                        mergeLayers(imageContext,
                                newMergeFB,
                                mergeFB.getTexture(),
                                childFB.getTexture(),
                                i, lastIndex);

                        // Both inputs are released only after the blend has read them.
                        imageContext.release(mergeFB);
                        imageContext.release(childFB);
                        mergeFB = newMergeFB;

                        // Output reaches dst only here, at the child on lastIndex, and that merged
                        // buffer is then released; nothing is drawn after the loop.
                        if (i == lastIndex) {
                            Texture m = mergeFB.getTexture();
                            renderAtPos(dst,
                                    m,
                                    0, 0, m.getWidth(), m.getHeight(), 0f,
                                    0, 0, width, height, 0,
                                    width / 2f, height / 2f, 0, 0, 0, 0, isFlipHorizontal(), isFlipVertical(), getOpacity(), false, 0);
                            imageContext.release(mergeFB);
                        }
                    }
                }
            }
        }
    }

    /**
     * When this returns true, renderContent renders children into a separate buffer and passes it to
     * processMergedResult. The base processMergedResult always throws, so a subclass returning
     * true must override it.
     */
    protected boolean needsCustomProcessing() {
        return false;
    }

    /**
     * Children are released before this node's own resources, then the filters.
     */
    @Override
    public void release() {
        forEachChild(Node::release);
        super.release();
        blendFilter.destroy();
        compositeFilter.destroy();
        blurGroupFilter.release();
    }

    /**
     * Blends bTexture over aTexture into dst with OpacityBlendFilter at opacity 1, so the child
     * layer is not faded.
     */
    protected void mergeLayers(final FramebufferPool pool,
                               final RenderSize dst,
                               final Texture aTexture, final Texture bTexture,
                               int childIndex, final int lastIndex) {
        // mix
        blendFilter.prepare();
        blendFilter.use();

        blendFilter.setOpacity(1.0f);
        blendFilter.setInputTexture("inputImageTexture", aTexture);
        blendFilter.setInputTexture("inputImageTexture2", bTexture);
        blendFilter.setViewport(0, 0, dst.getWidth(), dst.getHeight());
        blendFilter.getOutputFrame().clear();

        blendFilter.render(dst);
        blendFilter.finish();
    }

    protected void processMergedResult(final FrameBuffer dst, final FrameBuffer src) {
        throw new RuntimeException("??? how to process?  override this function!");
    }

    /**
     * Dispatches on this node's render mode. Modes 0 and 2 render children straight into dst. Mode
     * 1 renders them into a fitted buffer and places that buffer inside dst at this node's
     * transform. Any other mode throws. In each branch, needsCustomProcessing instead routes the
     * children's result through processMergedResult into dst.
     */
    @Override
    protected final void renderContent(@NonNull FramebufferPool pool,
                                  @NonNull FrameBuffer dst) {
        switch (getRenderMode()) {

            case 0:
            case 2: {
                // processMergedResult reads src and writes dst, so the children need a separate
                // buffer here.
                if (needsCustomProcessing()) {
                    int[] sizes = computeFittedSize(0);
                    int width = sizes[0];
                    int height = sizes[1];
                    FrameBuffer selfBuffer = pool.obtainSized(
                            1, width, height,
                            TAG + "_onRender_Self_process_merged_result");
                    try {
                        renderChildren(selfBuffer);
                        processMergedResult(dst, selfBuffer);
                    } finally {
                        pool.release(selfBuffer);
                    }
                } else {
                    renderChildren(dst);
                }
                break;
            }

            case 1: {
                // render children to tmp fbo
                int[] sizes = computeFittedSize(0);
                int width = sizes[0];
                int height = sizes[1];
                FrameBuffer renderTarget = pool.obtainSized(
                        1, width, height,
                        TAG + getDebugName() + "_onRender_rst_parent");

                try {

                    if (needsCustomProcessing()) {
                        renderChildren(renderTarget);
                        processMergedResult(dst, renderTarget);
                    } else {
                        renderChildren(renderTarget);
                        final Node parent = getParent();
                        // The scale from group units to parent pixels uses the parent's longer
                        // side. A 1920x1080 parent with a width of 960 gives 2; a portrait parent
                        // divides by height instead.
                        int[] parentSize = parent.getSize();
                        float scale = (parentSize[0] * 1.0f / parentSize[1]) > 1 ?
                                (parentSize[0] * 1.0f / parent.getWidth()) :
                                (parentSize[1] * 1.0f / parent.getHeight());

                        copyTransform(sourceTransform, this);
                        sourceTransform.scale(scale, scale, 0f, 0f);

                        // getScaleX and getScaleY divided by width and height give fractions of
                        // this node's box, and tx and ty place those fractions across the scaled
                        // rectangle. For example, scaleX 50 on a width of 100 puts tx at the
                        // horizontal middle.
                        final float sx = getScaleX() * 1.0f / getWidth();
                        final float sy = getScaleY() * 1.0f / getHeight();

                        final float tx = sourceTransform.getX() + sourceTransform.getWidth() * sx;
                        final float ty = sourceTransform.getY() + sourceTransform.getHeight() * sy;


                        Texture debugTexture = renderTarget.getTexture();
                        // The whole fitted buffer is drawn into the scaled rectangle with its
                        // rotation, at opacity 1 and without flips.
                        renderAtPos(
                                dst,
                                debugTexture,
                                0, 0, debugTexture.getWidth(), debugTexture.getHeight(),
                                0.0f,
                                sourceTransform.getX(), sourceTransform.getY(), sourceTransform.getWidth(), sourceTransform.getHeight(),
                                sourceTransform.getRotation(),
                                tx, ty,
                                0f, 0f, 0f, 0f,
                                false, false, 1.0f, false, 0
                        );
                    }
                } finally {
                    pool.release(renderTarget);
                }
                break;
            }

            default:
                throw new RuntimeException("??? should not reach here.");
        }
    }

    /**
     * index may equal the child count, which appends. A null child or an out-of-range index throws
     * IllegalArgumentException. A child that already has a parent throws IllegalStateException, so
     * it must be removed from its old parent first.
     */
    public final void addChild(int index, Node child) {
        final int nChild = children.size();
        if (child == null
                || index < 0
                || index > nChild) {
            throw new IllegalArgumentException("child->"
                    + child
                    + " index->"
                    + index
                    + " nChild->"
                    + nChild
            );
        }
        if (child.getParent() != null) {
            throw new IllegalStateException("child parent->" + child.getParent());
        }

        children.add(index, child);
        child.setParent(this);
        invalidate();
    }

    /**
     * unsafe --> do not modify this list
     */
    public List<Node> getChildNodes() {
        return children;
    }

    /**
     * Iterates the live list, so adding or removing children from inside the consumer can make the
     * iterator throw ConcurrentModificationException.
     */
    public final void forEachChild(@NonNull Consumer<Node> consumer) {
        for (Node child : children) {
            consumer.accept(child);
        }
    }

    @Override
    public final void addChild(Node child) {
        addChild(children.size(), child);
    }

    public final Node getChild(int index) {
        if (index < 0 || index >= children.size()) {
            return null;
        }
        return children.get(index);
    }

    /**
     * Returns false and leaves the child's parent untouched when the child isn't in this group; a
     * null child throws.
     */
    public final boolean removeChild(Node child) {
        if (child == null) {
            throw new IllegalArgumentException("child->null");
        }

        final boolean removed = children.remove(child);
        if (removed) {
            child.setParent(null);
            invalidate();
        }
        return removed;
    }

    /**
     * Draws child index from its render cache into dst, choosing rectangles by the child's render
     * mode. It draws directly, or through an enlarged margin buffer when rotationX or rotationY is
     * non-zero. targetTransform fills renderAtPos's first rectangle and sourceTransform its
     * second; cx and cy are the point passed after them.
     */
    protected void renderChildTo(final FramebufferPool pool,
                                 final RenderSize dst, int index) {

        Texture m;
        float mw, mh, cx, cy;
        Node child = children.get(index);
        switch (child.getRenderMode()) {
            case 2: {
                // not drawn from the render cache
                throw null;
            }
            case 0: {
                // Directly render from child render cache
                m = child.getRenderCache().getTexture();

                // Pixels per group unit come from dst's longer side. For example, a 1080x1920 dst
                // over a group height of 960 gives 2, and the child's rectangle is scaled by that.
                float scale = (dst.getWidth() * 1.0f / dst.getHeight()) > 1 ? (dst.getWidth() * 1.0f / getWidth()) : (dst.getHeight() * 1.0f / getHeight());
                copyTransform(sourceTransform, child);

                sourceTransform.scale(scale, scale, 0f, 0f);
                // scaleX divided by width is a fraction of the child's box, so cx and cy sit at
                // that fraction across the scaled rectangle.
                float sx_ = child.getScaleX() / child.getWidth();
                float sy_ = child.getScaleY() / child.getHeight();
                cx = sourceTransform.getX() + sourceTransform.getWidth()*sx_;
                cy = sourceTransform.getY() + sourceTransform.getHeight()*sy_;

                mw = m.getWidth();
                mh = m.getHeight();

                // Mode 0 reads the whole cache texture.
                targetTransform.setSize(mw, mh)
                        .setPos(0f, 0f)
                        .setRotation(0f);
                break;
            }
            case 1: {
                m = child.getRenderCache().getTexture();
                // In mode 1, z-order 0 stretches the whole cache over all of dst, with the dst
                // centre as the point. Other z-orders read and write the child's own scaled
                // rectangle, centred on it.
                if (child.getZOrder() == 0) {
                    sourceTransform.setSize(dst.getWidth(), dst.getHeight());
                    sourceTransform.setPos(0f, 0f);
                    sourceTransform.setRotation(0f);
                    cx = sourceTransform.getX() + sourceTransform.getWidth() * 0.5f;
                    cy = sourceTransform.getY() + sourceTransform.getHeight() * 0.5f;

                    mw = m.getWidth();
                    mh = m.getHeight();
                    targetTransform.setSize(mw, mh)
                            .setPos(0f, 0f)
                            .setRotation(0f);
                } else {
                    float scale = (dst.getWidth() * 1.0f / dst.getHeight()) > 1 ? (dst.getWidth() * 1.0f / getWidth()) : (dst.getHeight() * 1.0f / getHeight());
                    copyTransform(sourceTransform, child);
                    sourceTransform.scale(scale, scale, 0f, 0f);
                    cx = sourceTransform.getX() + sourceTransform.getWidth() * 0.5f;
                    cy = sourceTransform.getY() + sourceTransform.getHeight() * 0.5f;

                    copyTransform(targetTransform, child);
                    targetTransform.scale(scale, scale, 0f, 0f);
                }
                break;
            }
            default:
                throw new RuntimeException("should not reach here.");
        }

        // The direct draw is used only when both rotations (rotationX and rotationY) are 0. Otherwise the child goes
        // through an enlarged temporary buffer first.
        if (FloatCompare.isEqual(child.getRotationX(), 0f)
                && FloatCompare.isEqual(child.getRotationY(), 0f)) {
            // Rotation, stretch and angle are passed negated, and the child's z-order goes in the
            // last argument.
            renderAtPos(
                    dst,
                    m,
                    targetTransform.getX(), targetTransform.getY(), targetTransform.getWidth(), targetTransform.getHeight(),
                    targetTransform.getRotation(),

                    sourceTransform.getX(), sourceTransform.getY(), sourceTransform.getWidth(), sourceTransform.getHeight(),
                    sourceTransform.getRotation(),

                    cx, cy,
                    -child.getRotationX(), -child.getRotationY(), -child.getStretch(), -child.getRotationAngle(),
                    false, false, 1.0f, child.isNeedsUpdate(), child.getZOrder()
            );
            return;
        } else {
            {
                // The margin buffer aims at four times the source area. A 300x200 rectangle gives
                // 240,000, which rounds up to 500*500 = 250,000; setSizeFromArea then applies the
                // source's aspect ratio.
                final int area = (int)(sourceTransform.getWidth() * 2.0f * sourceTransform.getHeight() * 2.0f);
                int sizeBucket = BlurSizeTable.roundToBucket(area);
                GeometryUtil.setSizeFromArea(scratchSize,
                        sizeBucket, sourceTransform.getAspect());

            }

            GlState.setViewport((int) scratchSize.getWidth(), (int) scratchSize.getHeight());
            int rw = (int) scratchSize.getWidth();
            int rh = (int) scratchSize.getHeight();
            FrameBuffer marginBuffer = imageContext.obtainSized(
                            1, rw, rh,
                            getDebugName() + " doRender3DAndRenderPosAndRenderMotionBlur tempFB");
                // The child goes into the middle half of the buffer in each direction (offset
                // rw/4, size rw/2), leaving a quarter on every side as margin, with the buffer
                // centre as the point.
                renderAtPos(
                        marginBuffer,
                        m,
                        targetTransform.getX(), targetTransform.getY(), targetTransform.getWidth(), targetTransform.getHeight(),
                        targetTransform.getRotation(),

                        rw / 4f, rh / 4f, rw / 2f, rh / 2f,
                        0,

                        marginBuffer.getWidth() / 2f, marginBuffer.getHeight() / 2f,
                        -child.getRotationX(), -child.getRotationY(), -child.getStretch(), -child.getRotationAngle(),
                        false, false, 1.0f, child.isNeedsUpdate(), 0
                );

            Texture marginTexture = marginBuffer.getTexture();
            if (child.getZOrder() == 0) {
                // Z-order 0 draws the whole buffer, margin included. rx and ry scale it so its
                // middle half matches sourceTransform, and the origin moves back by one scaled
                // margin. With rw 600 and a source width of 300, rx is 1, so the buffer is drawn
                // 600 wide starting 150 left of the source x.
                float rx = (sourceTransform.getWidth() / (rw / 2f));
                float ry = (sourceTransform.getHeight() / (rh / 2f));

                renderAtPos(
                        dst,
                        marginTexture,

                        0, 0, rw, rh,
                        0f,

                        sourceTransform.getX() - rw / 4f * rx,
                        sourceTransform.getY() - rh / 4f * ry,

                        rx * rw, ry * rh,
                        sourceTransform.getRotation(),

                        cx, cy,
                        0f, 0f, 0f, 0f,
                        false, false, 1.0f, false, 0
                );
            } else {
                // Other z-orders copy only the middle half, so anything drawn in the margin is cut
                // off at the child's rectangle.
                renderAtPos(
                        dst,
                        marginTexture,
                        rw / 4f, rh / 4f, rw / 2f, rh / 2f,
                        0f,
                        sourceTransform.getX(), sourceTransform.getY(), sourceTransform.getWidth(), sourceTransform.getHeight(),
                        sourceTransform.getRotation(),

                        cx, cy,
                        0f, 0f, 0f, 0f,
                        false, false, 1.0f, false, child.getZOrder()
                );
            }

            imageContext.release(marginBuffer);
        }

    }
}

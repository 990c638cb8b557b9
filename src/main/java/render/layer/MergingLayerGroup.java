/*
 * A MotionBlurGroup whose merged output is piped through its own active child stages, those
 * neither ignored nor ready. needsCustomProcessing reports whether any such stage exists, and
 * processMergedResult chains them from the merged target into src, borrowing intermediate
 * framebuffers from imageContext. renderChildTo and mergeLayers change how a container child is
 * drawn: its renderable overlays are chained after it, and its active mask replaces the default
 * merge step. There is no main layer, so getRenderMode falls back to 0 when no stage is active.
 */
package render.layer;

import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.NonNull;

import app.gl.pool.FramebufferPool;
import app.gl.texture.FrameBuffer;
import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import app.render.filter.FilterBase;
import c.h.q.d.a.ignorable.IgnorableStage;
import c.h.q.d.a.legacy.LegacyStage;
import c.h.q.d.a.render.WaitingRenderStage;
import c.h.q.d.a.source.RenderInput;
import c.h.q.d.a.source.RenderStage;
import app.effect.motionblur.DebugFlags;
import app.effect.motionblur.EffectParams;
import app.effect.motionblur.MotionBlurGroup;
import app.effect.motionblur.Node;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 聚合图层组：子节点合并渲染后，合并结果再依次经过各个生效的子图层处理。
 */
public class MergingLayerGroup extends MotionBlurGroup implements MergeContainer {

    /**
     * Render order of the stages applied after merging; childIndexByName tracks tag positions as
     * in LayerGroup.
     */
    private final List<RenderStage> children = new LinkedList<>();
    private final ArrayMap<String, Integer> childIndexByName = new ArrayMap<>();
    private final List<IgnorableStage> overlays = new LinkedList<>();
    private FilterBase maskLayer;
    private LegacyStage effect;

    public MergingLayerGroup(@NonNull FramebufferPool framebufferPool) {
        super(framebufferPool);
    }

    /**
     * Same shifting as LayerGroup.registerChild: inserting at index 2 bumps every recorded
     * position of 2 or more by one, and a duplicate non-empty tag throws.
     */
    private void registerChild(RenderStage child, int index) {
        String tag = child.getLabel();
        boolean hasTag = tag != null && !tag.isEmpty();
        if (hasTag && childIndexByName.containsKey(tag)) {
            throw new RuntimeException("???");
        }
        for (Map.Entry<String, Integer> stringIntegerEntry : childIndexByName.entrySet()) {
            Integer indexBefore = stringIntegerEntry.getValue();
            if (indexBefore >= index) {
                childIndexByName.put(stringIntegerEntry.getKey(), indexBefore + 1);
            }
        }
        if (hasTag) {
            childIndexByName.put(tag, index);
        }
    }

    /**
     * Counts overlays neither available nor ignored; renderChildTo's loop uses the same test, so
     * this count marks which overlay is last.
     */
    private int countRenderableOverlays(List<IgnorableStage> overlays) {
        int overlaysCount = overlays.size();
        int count = 0;
        for (int i = 0; i < overlaysCount; i++) {
            IgnorableStage lifecycleObject = overlays.get(i);
            if (!lifecycleObject.isAvailable() && !lifecycleObject.isIgnored()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Detaches the mask, passes imageContext to its one-argument render and returns it, or null
     * when unset.
     */
    private FilterBase detachMaskLayer() {
        if (maskLayer != null) {
            FilterBase temp = maskLayer;
            temp.detach();
            temp.render(imageContext);
            maskLayer = null;
            return temp;
        }
        return null;
    }

    @Override
    public List<RenderStage> getChildren() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public FilterBase setMaskLayer(FilterBase maskLayer) {
        FilterBase prevMask = detachMaskLayer();
        if (maskLayer != null) {
            maskLayer.attach(this);
        }
        this.maskLayer = maskLayer;
        invalidateParent();

        return prevMask;
    }

    @Override
    public int getRenderMode() {
        // As a MergeContainer this yields the last active child's mode, or 0 when none is active.
        return LayerGroup.findOutputSizeType(this);
    }

    /**
     * Passes imageContext to the one-argument render of each child, each overlay and the mask, in
     * that order, before the base release; there is no main layer here.
     */
    @Override
    public void release() {

        for (RenderStage child : children) {
            child.render(imageContext);
        }

        if (effect != null) {
            throw null;
        }

        for (IgnorableStage overlay : overlays) {
            overlay.render(imageContext);
        }

        if (maskLayer != null) {
            maskLayer.render(imageContext);
        }

        super.release();
    }

    @Override
    public List<IgnorableStage> getOverlays() {
        return overlays;
    }

    @Override
    public LegacyStage getEffect() {
        return effect;
    }

    /**
     * True only when at least one child is neither ignored nor ready, the condition
     * processMergedResult relies on.
     */
    @Override
    protected boolean needsCustomProcessing() {

        if (children.isEmpty()) {
            return false;
        }

        for (RenderStage child : children) {
            if (!child.isIgnored() && !child.isReady()) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void mergeLayers(FramebufferPool pool, RenderSize currRenderSize, Texture src, Texture target, int mergeDestIndex, int mergeMode) {
        // The clock is read only when DebugFlags.debugRenderSpeed is set, and the elapsed time is
        // logged at the end.
        long start = DebugFlags.debugRenderSpeed ? System.currentTimeMillis() : 0;
        Node child = getChild(mergeDestIndex);
        if (child instanceof LayerContainer) {
            FilterBase maskLayer = ((LayerContainer) child).getMaskLayer();
            // A container child's mask takes over the merge when it exists, is not force-ignored
            // and is not ready, rendering src onto target at currRenderSize; otherwise, and for
            // non-container nodes, the base merge runs.
            if (maskLayer == null || maskLayer.getForceIgnore() || maskLayer.isReady()) {
                super.mergeLayers(pool, currRenderSize, src, target, mergeDestIndex, mergeMode);
            } else {
                maskLayer.render(pool, currRenderSize, src, target);
            }
        } else {
            super.mergeLayers(pool, currRenderSize, src, target, mergeDestIndex, mergeMode);
        }
        if (DebugFlags.debugRenderSpeed) {
            Log.e(TAG, "onMergeRender: debugRenderSpeed " + this.getDebugName() + " cost: " + (System.currentTimeMillis() - start));
        }

    }

    /**
     * Reads the merged image from target and writes the final result into src. Example with active
     * stages at positions 1, 3 and 4: stage 1 reads target into T1; stage 3 reads T1 into T3, T1
     * released; stage 4 reads T3 into src, T3 released.
     */
    @Override
    protected void processMergedResult(FrameBuffer src, FrameBuffer target) {

        RenderStage child;

        // Counting first lets the loops tell which active stage is last and must write into src.
        int activeCount = 0;
        for (RenderStage stage : children) {
            child = stage;
            if (!child.isIgnored() && !child.isReady()) {
                ++activeCount;
            }
        }


        int childCount = children.size();

        // activeCount值域{0, 1, *}
        // 情况1
        if (activeCount == 0) {
            // 不应该到达这里
            throw new RuntimeException("???如果为0不应该进入这个方法");
        }

        // Two or more active stages are chained through pooled buffers; a single one goes straight
        // from target to src in the else branch.
        if (activeCount != 1) {
            RenderInput operateObj;
            EffectParams screenParams = null;
            int screenType = 0;
            FrameBuffer virtualRenderTarget = null;
            int index = 0;

            int i;
            // Finds the first active stage; it reads target with type 0 and no context and writes
            // into a new buffer sized for its mode.
            for (i = 0; i < childCount; ++i) {
                child = children.get(i);
                if (!child.isIgnored() && !child.isReady()) {
                    screenType = child.getMode();
                    int[] currSize = computeFittedSize(screenType);
                    virtualRenderTarget = imageContext.obtainSized(1, currSize[0], currSize[1],
                            this.getDebugName() + " onMergeRender " + i);
                    operateObj = RenderInput.create(child.getMode(), virtualRenderTarget, null);
                    RenderInput operateResult = RenderInput.create(0, target, null);
                    child.render(this.imageContext, operateObj, operateResult);
                    operateObj.validate();

                    screenParams = operateObj.getContext();
                    index = i;
                    break;
                }
            }

            // 已处理的生效子图层个数
            int processedCount = 1;

            // processedCount already includes the first stage, and the loop stops once every
            // active stage has run.
            for (i = index + 1; i < childCount && processedCount < activeCount; ++i) {
                child = children.get(i);
                if (!child.isIgnored() && !child.isReady()) {
                    if (processedCount == activeCount - 1) {
                        // getRenderMode returns the last active child's mode through
                        // findOutputSizeType, so this check holds while the children and their
                        // flags stay unchanged between counting and rendering.
                        if (child.getMode() != this.getRenderMode()) {
                            throw new RuntimeException("??? getInnerRenderSizeType()的返回值决定了最后一个oe的outputSizeType一定刚好是本LayerGroup的innerRenderSizeType");
                        }

                        // The last stage writes into src, reading the previous buffer with its
                        // type and context.
                        operateObj = RenderInput.create(child.getMode(), src, null);
                        RenderInput operateResult = RenderInput.create(screenType, virtualRenderTarget, screenParams);
                        child.render(this.imageContext, operateObj, operateResult);
                        operateObj.validate();
                        if (screenParams != null) {
                            throw null;
                        }

                        if (this.getParams() != null) {
                            throw null;
                        }

                        // The last stage's context is kept via setParams, and the final
                        // intermediate buffer goes back to the pool.
                        this.setParams(operateObj.getContext());
                        imageContext.release(virtualRenderTarget);
                    } else {
                        int[] currSize = computeFittedSize(child.getMode());
                        FrameBuffer _virtualRenderTarget = imageContext.obtainSized(1, currSize[0], currSize[1],
                                this.getDebugName() + " onMergeRender " + i);
                        operateObj = RenderInput.create(child.getMode(), _virtualRenderTarget, null);
                        RenderInput operateResult = RenderInput.create(screenType, virtualRenderTarget, screenParams);
                        child.render(this.imageContext, operateObj, operateResult);
                        // The source buffer goes back to imageContext right after this stage has
                        // read it.
                        imageContext.release(virtualRenderTarget);
                        operateObj.validate();
                        if (screenParams != null) {
                            throw null;
                        }

                        // This stage's mode, context and buffer become the source of the next
                        // active stage.
                        screenType = child.getMode();
                        screenParams = operateObj.getContext();
                        virtualRenderTarget = _virtualRenderTarget;
                    }

                    ++processedCount;
                }
            }
        } else {
            // 情况2
            int i = 0;
            // Single active stage: it reads target with type 0, writes into src, its context is
            // stored and the method returns.
            for (i = 0; i < childCount; ++i) {
                child = children.get(i);
                if (!child.isIgnored() && !child.isReady()) {

                    if (child.getMode() != this.getRenderMode()) {
                        throw new RuntimeException("??? getInnerRenderSizeType()的返回值决定了最后一个oe的outputSizeType一定刚好是本LayerGroup的innerRenderSizeType");
                    }

                    RenderInput operateObj = RenderInput.create(child.getMode(), src, null);
                    RenderInput operateResult = RenderInput.create(0, target, null);
                    child.render(this.imageContext, operateObj, operateResult);
                    operateObj.validate();

                    if (this.getParams() != null) {
                        throw null;
                    }
                    setParams(operateObj.getContext());
                    return;
                }
            }
        }
    }

    @Override
    public FilterBase getMaskLayer() {
        return maskLayer;
    }

    @Override
    public WaitingRenderStage getMainLayer() {
        // No main layer; findOutputSizeType checks MergeContainer before it would call this.
        return null;
    }

    @Override
    public void addChild(int index, @NonNull RenderStage child) {
        // Attaches, inserts, records the tag and invalidates, as LayerGroup.addChild does; the
        // index must lie within 0 to size.
        child.attach(this);
        children.add(index, child);
        registerChild(child, index);
        invalidate();
    }


    /**
     * A container child with renderable overlays is first drawn into a pooled width-by-height
     * buffer and then chained through them. Example with two renderable overlays: child to S0; the
     * first overlay reads S0 into S1, S0 released; the second draws S1 into prevRenderSize, S1
     * released.
     */
    @Override
    protected void renderChildTo(FramebufferPool framebufferPool, RenderSize prevRenderSize, int renderDestIndex) {
        int width = prevRenderSize.getWidth();
        int height = prevRenderSize.getHeight();
        Node child = getChild(renderDestIndex);
        if (!(child instanceof LayerContainer)) {
            // Non-container nodes use the base rendering unchanged.
            super.renderChildTo(framebufferPool, prevRenderSize, renderDestIndex);
            return;
        }
        LayerContainer layerContainer = (LayerContainer) child;
        LegacyStage effect = layerContainer.getEffect();
        List<IgnorableStage> overlays = layerContainer.getOverlays();

        int overlaysCount = countRenderableOverlays(overlays);
        FrameBuffer targetSrc = null;
        FrameBuffer targetDest = null;

        if (effect != null) {
            throw null;
        }

        if (overlaysCount > 0) {
            targetSrc = framebufferPool.obtainSized(1, width, height, TAG + this.getDebugName() + "_renderChildAtScreen000 " + renderDestIndex + " 0");
            super.renderChildTo(framebufferPool, targetSrc, renderDestIndex);
        } else {
            // Without renderable overlays the child draws straight into prevRenderSize.
            super.renderChildTo(framebufferPool, prevRenderSize, renderDestIndex);
        }

        if (overlaysCount > 0) {

            int size = overlays.size();
            int index = 0;
            for (int i = 0; i < size; i++) {
                IgnorableStage lifecycleObject = overlays.get(i);
                // Same test as countRenderableOverlays, so index reaches overlaysCount exactly at
                // the last renderable overlay.
                if (!lifecycleObject.isAvailable() && !lifecycleObject.isIgnored()) {
                    ++index;
                    if (index < overlaysCount) {
                        targetDest = framebufferPool.obtainSized(1, width, height, TAG + this.getDebugName() + "_renderChildAtScreen111 " + renderDestIndex + " " + i);
                        lifecycleObject.render(framebufferPool, targetDest, targetSrc.getTexture());

                        framebufferPool.release(targetSrc);
                        targetSrc = targetDest;
                        targetDest = null;
                    } else {
                        // The last overlay writes to prevRenderSize, and its source buffer is
                        // released.
                        lifecycleObject.render(framebufferPool, prevRenderSize, targetSrc.getTexture());
                        framebufferPool.release(targetSrc);
                    }
                }
            }
        }
    }

    @Override
    public void appendChild(RenderStage child) {
        LayerGroupHelper.appendChild(this, child);
    }
}

/*
 * Renders a required main layer, then pipes the result through each active child stage, where
 * active means neither ignored nor ready. Children go in through addChild, which attaches them,
 * keeps a tag-to-position map in step and invalidates the node; setMainLayer and setMaskLayer
 * detach any previous layer, and setMaskLayer returns it. renderContent borrows intermediate
 * framebuffers from the pool and releases each once the next stage has read it, storing the last
 * active child's context with setParams. The output size type comes from findOutputSizeType, which
 * MergingLayerGroup shares.
 */
package render.layer;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import app.gl.pool.FramebufferPool;
import app.gl.texture.FrameBuffer;
import app.render.filter.FilterBase;
import c.h.q.d.a.ignorable.IgnorableStage;
import c.h.q.d.a.legacy.LegacyStage;
import c.h.q.d.a.render.WaitingRenderStage;
import c.h.q.d.a.source.RenderInput;
import c.h.q.d.a.source.RenderStage;
import app.effect.motionblur.EffectParams;
import app.effect.motionblur.RenderNode;
import app.core.render.util.debug.DebugAssert;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 层级组：先渲染主图层（{@link #mainLayer}），再依次经过各个生效的子图层，最后一个生效的子图层输出到目标缓存。
 */
public class LayerGroup extends RenderNode implements LayerContainer {
    /**
     * Order here is render order; only addChild inserts, so childIndexByName stays in step with
     * it.
     */
    private final List<RenderStage> children = new LinkedList<>();
    /**
     * Maps a child's tag to its position in children. Children with an empty label have no entry.
     */
    private final ArrayMap<String, Integer> childIndexByName = new ArrayMap<>();
    private final List<IgnorableStage> overlays = new LinkedList<>();
    private FilterBase maskLayer;
    private LegacyStage effect;
    private WaitingRenderStage mainLayer;

    public LayerGroup(@NonNull FramebufferPool framebufferPool, @NonNull WaitingRenderStage firstLayer) {
        super(framebufferPool);
        setMainLayer(firstLayer);
    }

    /**
     * Example: map {a=0, b=1}; adding tag c at index 1 shifts b to 2 and records c=1, while a
     * stays 0. A child without a tag still shifts the others but gets no entry.
     */
    private void registerChild(RenderStage child, int index) {
        String tag = child.getLabel();
        boolean hasTag = tag != null && !tag.isEmpty();
        if (hasTag && childIndexByName.containsKey(tag)) {
            // A repeated non-empty tag throws a RuntimeException whose message ends with that tag.
            throw new RuntimeException("???" + tag);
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
     * Detaches the mask, passes imageContext to its one-argument render, clears the field and
     * returns it; returns null when there is no mask.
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

    private void detachMainLayer() {
        if (mainLayer != null) {
            mainLayer.detach();
            mainLayer.render(imageContext);
            mainLayer = null;
        }
    }

    /**
     * Example: children [A active with mode 2, B ignored] give 2, since the scan runs from the end
     * and skips B.
     */
    static int findOutputSizeType(LayerContainer layer) {
        // 1. 找到最后一个生效的oe，返回其尺寸类型；如果没有任何生效的oe，继续2
        // 2. 如果当前是多图层聚合容器，返回0；否则使用mainLayer的尺寸类型
        RenderStage child;
        List<RenderStage> children = layer.getChildren();
        for (int i = children.size() - 1; i >= 0; i--) {
            child = children.get(i);
            // A child is active only when it is neither ignored nor ready. renderContent and the
            // merging group use the same test.
            if (!child.isIgnored() && !child.isReady()) {
                return child.getMode();
            }
        }

        // The MergeContainer test comes first, so getMainLayer, which MergingLayerGroup returns as
        // null, is only called on other containers.
        return layer instanceof MergeContainer ? 0 : layer.getMainLayer().getOrder();
    }

    private Boolean hasMainLayer() {
        return mainLayer != null;
    }

    @Override
    public List<RenderStage> getChildren() {
        // Read-only view, so children change only through addChild and appendChild.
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
        return findOutputSizeType(this);
    }

    @Override
    public void release() {
        // Passes imageContext to the one-argument render of the main layer, each child, each
        // overlay and the mask, in that order, before the base release.
        if (mainLayer != null) {
            this.mainLayer.render(imageContext);
        }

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
        // Returned directly rather than as a view: overlays are added and removed through this
        // list, and MergingLayerGroup.renderChildTo reads it.
        return overlays;
    }

    @Override
    public LegacyStage getEffect() {
        return effect;
    }

    @Override
    protected void renderContent(@NonNull FramebufferPool pool, @NonNull FrameBuffer output) {
        // setMainLayer rejects null and the constructor calls it, so the main layer is present
        // from construction on.
        DebugAssert.check(() -> hasMainLayer());

        // The active count is known first so the loop can tell which active child is last and must
        // write to output.
        int childCount = 0;
        for (RenderStage child : children) {
            if (!child.isIgnored() && !child.isReady()) {
                ++childCount;
            }
        }

        if (childCount == 0) {
            // With no active child the main layer draws straight into output with the group's
            // flips and opacity.
            mainLayer.render(pool, output, isFlipHorizontal(), isFlipVertical(), getOpacity());
        } else {
            int bgType = mainLayer.getOrder();
            // First intermediate buffer, sized by computeFittedSize for the main layer's order.
            int[] size = this.computeFittedSize(bgType);
            FrameBuffer virtualRenderTarget = pool.obtainSized(1, size[0], size[1], this.getDebugName() + " onRender srcETarget");
            mainLayer.render(pool, virtualRenderTarget, isFlipHorizontal(), isFlipVertical(), getOpacity());

            int screenType = mainLayer.getOrder();
            int index = 0;

            EffectParams screenParams = null;
            int size2 = children.size();
            // Example with active A and B: main layer to T0; A reads T0 into T1, T0 released; B
            // reads T1 into output, T1 released. The index guard ends the loop after the last
            // active child.
            for (int i = 0; i < size2 && index < childCount; ++i) {
                RenderStage child = children.get(i);
                if (!child.isIgnored() && !child.isReady()) {
                    ++index;
                    if (index == childCount) {
                        RenderInput operateObj = RenderInput.create(child.getMode(), output, null);
                        // The first RenderInput is the destination and the second the source,
                        // tagged with the previous stage's type and context.
                        child.render(pool, operateObj, RenderInput.create(screenType, virtualRenderTarget, screenParams));
                        pool.release(virtualRenderTarget);
                        operateObj.validate();
                        if (screenParams != null) {
                            throw null;
                        }

                        if (getParams() != null) {
                            throw null;
                        }

                        // Only the last active child's context is kept, via setParams.
                        setParams(operateObj.getContext());
                    } else {
                        int[] currentSize = computeFittedSize(child.getMode());
                        FrameBuffer _virtualRenderTarget = pool.obtainSized(1, currentSize[0], currentSize[1], this.getDebugName() + " onRender oeTarget");
                        RenderInput operateObj = RenderInput.create(child.getMode(), _virtualRenderTarget, null);
                        child.render(pool, operateObj, RenderInput.create(screenType, virtualRenderTarget, screenParams));
                        pool.release(virtualRenderTarget);
                        operateObj.validate();
                        if (screenParams != null) {
                            throw null;
                        }

                        // This child's mode, context and buffer become the source for the next
                        // active child.
                        screenType = child.getMode();
                        screenParams = operateObj.getContext();
                        virtualRenderTarget = _virtualRenderTarget;
                    }
                }
            }

        }
    }

    /**
     * Detaches the old main layer as detachMainLayer does, then attaches the new one and
     * invalidates.
     */
    public void setMainLayer(WaitingRenderStage firstLayer) {
        Objects.requireNonNull(firstLayer, "require not null.");
        detachMainLayer();
        firstLayer.attach(this);
        mainLayer = firstLayer;
        invalidate();
    }

    @Override
    public FilterBase getMaskLayer() {
        return maskLayer;
    }

    @Override
    public WaitingRenderStage getMainLayer() {
        return mainLayer;
    }

    @Override
    public void addChild(int index, @NonNull RenderStage child) {
        // Attaches before inserting; index must lie within 0 to size or LinkedList.add throws
        // IndexOutOfBoundsException.
        child.attach(this);
        children.add(index, child);
        registerChild(child, index);
        invalidate();
    }

    @Override
    public void appendChild(RenderStage child) {
        LayerGroupHelper.appendChild(this, child);
    }
}

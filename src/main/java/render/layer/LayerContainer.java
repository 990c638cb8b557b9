/*
 * Contract for a layer node holding ordered child stages, overlays, an effect, a mask and possibly
 * a main layer; LayerGroup and MergingLayerGroup implement it.
 */
package render.layer;

import androidx.annotation.NonNull;

import app.render.filter.FilterBase;
import c.h.q.d.a.ignorable.IgnorableStage;
import c.h.q.d.a.legacy.LegacyStage;
import c.h.q.d.a.render.WaitingRenderStage;
import c.h.q.d.a.source.RenderStage;
import app.effect.motionblur.Node;

import java.util.List;

/**
 * 层级容器：按顺序持有子图层，并可持有主图层、覆盖层与蒙版图层。
 */
public interface LayerContainer extends Node {

    List<RenderStage> getChildren();

    /**
     * Both implementations return the replaced mask, or null when there was none.
     */
    FilterBase setMaskLayer(FilterBase filter);

    List<IgnorableStage> getOverlays();

    LegacyStage getEffect();

    void appendChild(RenderStage child);

    FilterBase getMaskLayer();

    WaitingRenderStage getMainLayer();

    void addChild(int index, @NonNull RenderStage child);
}

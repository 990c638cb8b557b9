package render.layer;

import app.effect.motionblur.ContainerNode;

/**
 * 多图层聚合容器
 */
public interface MergeContainer extends LayerContainer, ContainerNode {
}

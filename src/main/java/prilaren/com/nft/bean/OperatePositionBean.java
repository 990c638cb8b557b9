/*
 * Snapshots a layer's position, size, rotation and flips when it is built; all fields are
 * primitive copies, so later changes to the layer don't reach it.
 */
package prilaren.com.nft.bean;

import prilaren.com.nft.bean.layers.Layer;

/** A layer's placement on the canvas at one moment. */
public class OperatePositionBean {
    public float x, y, rotation;
    public int width, height;
    public boolean isHFlip, isVFlip;

    public OperatePositionBean(Layer layer) {
        x = layer.x;
        y = layer.y;
        rotation = layer.rotation;
        width = layer.width;
        height = layer.height;
        isHFlip = layer.isHFlip;
        isVFlip = layer.isVFlip;
    }

}

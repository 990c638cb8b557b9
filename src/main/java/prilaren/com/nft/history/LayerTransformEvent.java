package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperatePositionBean;
import prilaren.com.nft.bean.layers.Layer;

/**
 * A layer moved: position is where it was before the step, positionState where the step put it.
 */
public class LayerTransformEvent extends HistoryEntry {
    public Layer layer;
    public OperatePositionBean position;
    public OperatePositionBean positionState;

    public LayerTransformEvent(Layer layer, OperatePositionBean before, OperatePositionBean after) {
        super(12, layer.id);
        this.layer = layer;
        this.position = before;
        this.positionState = after;
    }
}

package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperatePositionBean;
import prilaren.com.nft.bean.layers.Layer;

/** A rotation: state is the layer's placement after it; from an id alone it holds none. */
public class RotateEntry extends HistoryEntry {
    public OperatePositionBean state;

    public RotateEntry(Layer layer) {
        super(3, layer.id);
        state = new OperatePositionBean(layer);
    }

    public RotateEntry(long layerId) {
        super(3, layerId);
    }
}

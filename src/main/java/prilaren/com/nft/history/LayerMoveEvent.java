package prilaren.com.nft.history;

import java.util.List;
import prilaren.com.nft.bean.layers.Layer;

/** Layers merged into one: the merged layers with their old indices, and the result at index. */
public class LayerMoveEvent extends HistoryEntry {
    public List<Layer> layers;
    public List<Integer> oldIndices;
    public Layer layer;
    public int index;

    public LayerMoveEvent(List<Layer> layers, List<Integer> oldIndices, Layer layer, int index) {
        super(16, layer.id);
        this.layers = layers;
        this.oldIndices = oldIndices;
        this.layer = layer;
        this.index = index;
    }
}

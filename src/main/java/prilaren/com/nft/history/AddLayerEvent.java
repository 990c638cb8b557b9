package prilaren.com.nft.history;

import prilaren.com.nft.bean.layers.Layer;

/** A layer deleted at index; built from an id alone it names only the layer. */
public class AddLayerEvent extends HistoryEntry {
    public Layer layer;
    public int index;

    public AddLayerEvent(Layer layer, int index) {
        super(10, layer.id);
        this.layer = layer;
        this.index = index;
    }

    public AddLayerEvent(long layerId) {
        super(10, layerId);
    }
}

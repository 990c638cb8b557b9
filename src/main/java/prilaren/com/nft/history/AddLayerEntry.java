package prilaren.com.nft.history;

import prilaren.com.nft.bean.layers.Layer;

/** A layer added at index; built from an id alone it names only the layer. */
public class AddLayerEntry extends HistoryEntry {
    public Layer layer;
    public int index;

    public AddLayerEntry(Layer layer, int index) {
        super(9, layer.id);
        this.layer = layer;
        this.index = index;
    }

    public AddLayerEntry(long layerId) {
        super(9, layerId);
    }
}

package prilaren.com.nft.history;

import prilaren.com.nft.bean.Filter;
import prilaren.com.nft.bean.layers.Layer;

/** The layer's filter as this step left it; built from an id alone it holds none (the default). */
public class CanvasEvent extends HistoryEntry {
    public Filter filter;

    public CanvasEvent(Layer layer) {
        super(6, layer.id);
        filter = layer.filter;
    }

    public CanvasEvent(long layerId) {
        super(6, layerId);
    }
}

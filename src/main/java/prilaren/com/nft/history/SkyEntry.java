package prilaren.com.nft.history;

import prilaren.com.nft.bean.SkyFilter;
import prilaren.com.nft.bean.layers.Layer;

/** The layer's skyFilter as this step left it; built from an id alone it holds none (the default). */
public class SkyEntry extends HistoryEntry {
    public SkyFilter sky;

    public SkyEntry(Layer layer) {
        super(26, layer.id);
        sky = layer.skyFilter;
    }

    public SkyEntry(long layerId) {
        super(26, layerId);
    }
}

package prilaren.com.nft.history;

import prilaren.com.nft.bean.adjust.AdjustParams;
import prilaren.com.nft.bean.layers.Layer;

/** The layer's adjust as this step left it; built from an id alone it holds none (the default). */
public class AdjustEntry extends HistoryEntry {
    public AdjustParams adjust;

    public AdjustEntry(Layer layer) {
        super(8, layer.id);
        adjust = layer.adjust;
    }

    public AdjustEntry(long layerId) {
        super(8, layerId);
    }
}

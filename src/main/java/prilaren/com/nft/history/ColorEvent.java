package prilaren.com.nft.history;

import prilaren.com.nft.bean.layers.Layer;

/** The layer's opacityPercent as this step left it; built from an id alone it holds none (the default). */
public class ColorEvent extends HistoryEntry {
    public int opacityPercent = 100;

    public ColorEvent(Layer layer) {
        super(5, layer.id);
        opacityPercent = layer.opacityPercent;
    }

    public ColorEvent(long layerId) {
        super(5, layerId);
    }
}

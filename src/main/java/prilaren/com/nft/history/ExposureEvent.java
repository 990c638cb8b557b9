package prilaren.com.nft.history;

import prilaren.com.nft.bean.Watercolor;
import prilaren.com.nft.bean.layers.Layer;

/** The layer's watercolor as this step left it; built from an id alone it holds none (the default). */
public class ExposureEvent extends HistoryEntry {
    public Watercolor style;

    public ExposureEvent(Layer layer) {
        super(18, layer.id);
        style = layer.watercolor;
    }

    public ExposureEvent(long layerId) {
        super(18, layerId);
    }
}

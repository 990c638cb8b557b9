package prilaren.com.nft.history;

import prilaren.com.nft.bean.Exposure;
import prilaren.com.nft.bean.layers.Layer;

/** The layer's exposure as this step left it; built from an id alone it holds none (the default). */
public class DoubleExposureEntry extends HistoryEntry {
    public Exposure exposure;

    public DoubleExposureEntry(Layer layer) {
        super(29, layer.id);
        exposure = layer.exposure;
    }

    public DoubleExposureEntry(long layerId) {
        super(29, layerId);
    }
}

package prilaren.com.nft.history;

import prilaren.com.nft.bean.Blend;
import prilaren.com.nft.bean.layers.Layer;

/** The layer's blend as this step left it; built from an id alone it holds none (the default). */
public class BlendEntry extends HistoryEntry {
    public Blend blendMode;

    public BlendEntry(Layer layer) {
        super(2, layer.id);
        blendMode = layer.blend;
    }

    public BlendEntry(long layerId) {
        super(2, layerId);
    }
}

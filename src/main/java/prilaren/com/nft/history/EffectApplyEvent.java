package prilaren.com.nft.history;

import prilaren.com.nft.bean.Effect;
import prilaren.com.nft.bean.layers.Layer;

/** The layer's glitch as this step left it; built from an id alone it holds none (the default). */
public class EffectApplyEvent extends HistoryEntry {
    public Effect effect;

    public EffectApplyEvent(Layer layer) {
        super(7, layer.id);
        effect = layer.glitch;
    }

    public EffectApplyEvent(long layerId) {
        super(7, layerId);
    }
}

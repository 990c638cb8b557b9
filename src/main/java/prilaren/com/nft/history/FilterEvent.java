package prilaren.com.nft.history;

import prilaren.com.nft.bean.Filter;
import prilaren.com.nft.bean.layers.Layer;

/** A filter preset applied to a layer. */
public class FilterEvent extends HistoryEntry {
    public Filter filter;

    public FilterEvent(Layer layer, Filter filter) {
        super(28, layer.id);
        this.filter = filter;
    }
}

package prilaren.com.nft.history;

/** A change of the layer order, applied by the listener's applySwap. */
public class LayerListEvent extends HistoryEntry {
    public LayerListEvent(long layerId) {
        super(36, layerId);
    }
}

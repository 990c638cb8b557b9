package prilaren.com.nft.history;

/**
 * One undoable step of the editor. type tells the kind (HistoryManager's switch cases), layerId
 * the layer it belongs to; done is false while the step is undone.
 */
public class HistoryEntry {
    public int type;
    public long layerId;
    public boolean done = true;

    public HistoryEntry(int type, long layerId) {
        this.type = type;
        this.layerId = layerId;
    }
}

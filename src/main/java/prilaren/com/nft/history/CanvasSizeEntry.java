package prilaren.com.nft.history;

import prilaren.com.nft.bean.CanvasSize;

/** The canvas size a step set; without one, the project's own size. */
public class CanvasSizeEntry extends HistoryEntry {
    public CanvasSize size;

    public CanvasSizeEntry() {
        super(17, 0);
    }

    public CanvasSizeEntry(CanvasSize size) {
        this();
        this.size = size;
    }
}

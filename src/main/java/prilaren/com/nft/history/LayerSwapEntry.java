package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

/** Two layers swapped: indexA/indexB hold the indices to apply (old ones on undo, new ones on redo). */
public class LayerSwapEntry extends ImageEditEntry {
    public int indexA, indexB;
    public int oldIndexA, oldIndexB;
    public int newIndexA, newIndexB;

    public LayerSwapEntry(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(11, beforeLayer, layer, beforeBean, afterBean);
    }
}

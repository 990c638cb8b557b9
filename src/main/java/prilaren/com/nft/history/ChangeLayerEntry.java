package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

/** One layer replaced by another (or its mask when isMask). */
public class ChangeLayerEntry extends ImageEditEntry {
    public boolean isMask;

    public ChangeLayerEntry(Layer oldLayer, Layer newLayer, OperateImageBean beforeBean, OperateImageBean afterBean, boolean isMask) {
        super(4, oldLayer, newLayer, beforeBean, afterBean);
        this.isMask = isMask;
    }
}

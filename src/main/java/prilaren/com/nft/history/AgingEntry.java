/*
 * Records a type-27 history step through ImageEditEntry, keeping the layer and image before and
 * after.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class AgingEntry extends ImageEditEntry {
    public AgingEntry(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(27, beforeLayer, layer, beforeBean, afterBean);
    }
}

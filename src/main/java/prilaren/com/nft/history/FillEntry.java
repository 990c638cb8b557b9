/*
 * Records a type-22 history step through ImageEditEntry, keeping the layer and image before and
 * after.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class FillEntry extends ImageEditEntry {
    public FillEntry(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(22, beforeLayer, layer, beforeBean, afterBean);
    }
}

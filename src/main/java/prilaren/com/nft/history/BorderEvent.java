/*
 * Records a type-24 history step through ImageEditEntry, keeping the layer and image before and
 * after.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class BorderEvent extends ImageEditEntry {
    public BorderEvent(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(24, beforeLayer, layer, beforeBean, afterBean);
    }
}

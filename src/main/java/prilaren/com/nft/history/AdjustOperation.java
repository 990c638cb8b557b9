/*
 * Records a type-25 history step through ImageEditEntry, keeping the layer and its image before
 * and after.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class AdjustOperation extends ImageEditEntry {
    public AdjustOperation(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(25, beforeLayer, layer, beforeBean, afterBean);
    }
}

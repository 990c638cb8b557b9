/*
 * Records a type-21 history step through ImageEditEntry; with both layers null, its layerId is 0.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class ImageEraseEvent extends ImageEditEntry {
    public ImageEraseEvent(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(21, beforeLayer, layer, beforeBean, afterBean);
    }
}

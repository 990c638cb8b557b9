/*
 * Records a type-1 history step through ImageEditEntry, keeping the layer and image before and
 * after.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class CropEntry extends ImageEditEntry {
    public CropEntry(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(1, beforeLayer, layer, beforeBean, afterBean);
    }
}

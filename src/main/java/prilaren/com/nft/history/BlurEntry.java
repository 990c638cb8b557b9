/*
 * Records a type-30 history step through ImageEditEntry, keeping the layer and image before and
 * after.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class BlurEntry extends ImageEditEntry {
    public BlurEntry(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(30, beforeLayer, layer, beforeBean, afterBean);
    }
}

/*
 * Records a type-20 history step through ImageEditEntry, keeping the layer and image before and
 * after.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class GlowEvent extends ImageEditEntry {
    public GlowEvent(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(20, beforeLayer, layer, beforeBean, afterBean);
    }
}

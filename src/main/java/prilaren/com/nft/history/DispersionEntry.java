/*
 * Records a type-31 history step through ImageEditEntry; its layerId comes from the after layer,
 * else the before one.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class DispersionEntry extends ImageEditEntry {
    public DispersionEntry(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(31, beforeLayer, layer, beforeBean, afterBean);
    }
}

/*
 * Records a type-34 history step through ImageEditEntry; its layerId comes from the after layer,
 * else the before one.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class FilterOperation extends ImageEditEntry {
    public FilterOperation(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(34, beforeLayer, layer, beforeBean, afterBean);
    }
}

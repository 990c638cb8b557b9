/*
 * Records a type-23 history step through ImageEditEntry, keeping the layer and image before and
 * after.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class CutoutEntry extends ImageEditEntry {
    public CutoutEntry(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(23, beforeLayer, layer, beforeBean, afterBean);
    }
}

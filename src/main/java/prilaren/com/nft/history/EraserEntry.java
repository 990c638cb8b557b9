/*
 * Records a type-14 history step through ImageEditEntry, keeping the layer and image before and
 * after.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class EraserEntry extends ImageEditEntry {
    public EraserEntry(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(14, beforeLayer, layer, beforeBean, afterBean);
    }
}

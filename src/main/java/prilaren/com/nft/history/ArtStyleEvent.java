/*
 * Records a type-33 history step through ImageEditEntry, keeping the layer and image before and
 * after.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class ArtStyleEvent extends ImageEditEntry {
    public ArtStyleEvent(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(33, beforeLayer, layer, beforeBean, afterBean);
    }
}

/*
 * Passes 15 and the layers and image beans from before and after the reshape up to ImageEditEntry.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class ReshapeEntry extends ImageEditEntry {
    public ReshapeEntry(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(15, beforeLayer, layer, beforeBean, afterBean);
    }
}

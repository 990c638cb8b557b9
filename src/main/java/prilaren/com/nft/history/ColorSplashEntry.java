/*
 * Records a type-32 history step through ImageEditEntry, keeping the layer and its image before
 * and after.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

public class ColorSplashEntry extends ImageEditEntry {
    public ColorSplashEntry(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(32, beforeLayer, layer, beforeBean, afterBean);
    }
}

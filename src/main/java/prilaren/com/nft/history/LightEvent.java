package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

/** A neon step; from tells which screen made it. */
public class LightEvent extends ImageEditEntry {
    public int from;

    public LightEvent(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean, int from) {
        super(38, beforeLayer, layer, beforeBean, afterBean);
        this.from = from;
    }
}

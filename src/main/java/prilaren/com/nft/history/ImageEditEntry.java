package prilaren.com.nft.history;

import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

/** A step that changed a layer's image: the layer before and after, and their image files. */
public class ImageEditEntry extends HistoryEntry {
    public Layer beforeLayer;
    public Layer layer;
    public OperateImageBean beforeBean;
    public OperateImageBean afterBean;

    public ImageEditEntry(int type, Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(type, layer != null ? layer.id : beforeLayer != null ? beforeLayer.id : 0);
        this.beforeLayer = beforeLayer;
        this.layer = layer;
        this.beforeBean = beforeBean;
        this.afterBean = afterBean;
    }
}

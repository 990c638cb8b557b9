package prilaren.com.nft.history;

import prilaren.com.nft.bean.ArtStyle;
import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.layers.Layer;

/** An art style step: the style and its grain and image after the step, and those last applied. */
public class ArtEntry extends ImageEditEntry {
    public ArtStyle art;
    public float afterParams;
    public OperateImageBean afterState;
    public ArtStyle appliedArt;
    public float appliedParams;
    public OperateImageBean appliedState;

    public ArtEntry(Layer beforeLayer, Layer layer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        super(19, beforeLayer, layer, beforeBean, afterBean);
        art = layer.artStyle;
        afterParams = art != null ? art.grain : 0;
        afterState = afterBean;
    }

    public ArtEntry(long layerId) {
        super(19, null, null, null, null);
        this.layerId = layerId;
    }
}

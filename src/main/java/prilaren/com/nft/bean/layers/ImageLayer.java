/*
 * Image layer that adds only a sticker check and a JSON-excluded notStatistics flag to Layer.
 * Duplicating creates a fresh ImageLayer, copies the base fields with copyFromLayer, then applies
 * Layer's twin-id step.
 */
package prilaren.com.nft.bean.layers;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ImageLayer extends Layer {

    @JsonIgnore
    public boolean notStatistics;

    public ImageLayer() {
    }

    public ImageLayer(long id, String imageName) {
        super(id, imageName);
    }

    @Override
    public Layer duplicateLayer(long twinsId) {
        Layer result = new ImageLayer();
        result.copyFromLayer(this);
        duplicateToLayer(result, twinsId);
        return result;
    }

    @Override
    public void duplicateToLayer(Layer target, long twinsId) {
        super.duplicateToLayer(target, twinsId);
    }

    /**
     * True only when stickerName is non-null and non-empty.
     */
    @JsonIgnore
    public boolean isSticker() {
        return stickerName != null && stickerName.length() > 0;
    }
}

/*
 * Layer for doodle, brush, mosaic or frame styles; it starts as DOODLE with an empty useIds list.
 */
package prilaren.com.nft.bean.layers;

import java.util.ArrayList;

public class StyleLayer extends Layer {

    public enum Type {
        DOODLE,
        BRUSHES,
        MOSAIC,
        FRAME
    }

    public StyleLayer() {
    }

    public StyleLayer(long id, String styleName, Type type) {
        super(id, styleName);
        this.type = type;
    }

    public Type type = Type.DOODLE;
    public ArrayList<Integer> useIds = new ArrayList<>();

    @Override
    public Layer duplicateLayer(long twinsId) {
        Layer result = new StyleLayer();
        result.copyFromLayer(this);
        duplicateToLayer(result, twinsId);
        return result;
    }

    /**
     * The target is cast to StyleLayer, so passing any other Layer subclass throws
     * ClassCastException. This method copies type but not useIds.
     */
    @Override
    public void duplicateToLayer(Layer target, long twinsId) {
        ((StyleLayer) target).type = type;
        super.duplicateToLayer(target, twinsId);
    }
}

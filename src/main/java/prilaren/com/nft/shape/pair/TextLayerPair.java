/*
 * Keeps two TextLayer states, before and after, together with an index.
 */
package prilaren.com.nft.shape.pair;

import prilaren.com.nft.bean.layers.TextLayer;

public class TextLayerPair {
    public TextLayer before;
    public TextLayer after;

    public int index;

    public TextLayerPair(TextLayer t, TextLayer f, int i) {
        // Fresh TextLayer objects are filled through copyFromTextLayer rather than keeping the
        // passed references.
        this.before = new TextLayer();
        this.after = new TextLayer();

        this.before.copyFromTextLayer(t);
        this.after.copyFromTextLayer(f);
        this.index = i;
    }
}

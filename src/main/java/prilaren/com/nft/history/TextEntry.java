/*
 * Records a text edit on a layer: the constructor copies the old and new text, font path and style
 * it is given, reads the old colour and font from beforeLayer, and reads the new colour from the
 * layer when it is a TextLayer. The plain text, font and colour fields start equal to the new
 * values.
 */
package prilaren.com.nft.history;

import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.TextLayer;

/** A text edit: the text, colour, font and style before and after; the plain fields are what to apply. */
public class TextEntry extends HistoryEntry {
    public TextLayer beforeLayer;
    public Layer layer;
    public String text, oldText, newText;
    public int color, oldColor, newColor;
    public String font, oldFont, newFont;
    public String style, oldStyle;

    public TextEntry(TextLayer beforeLayer, Layer layer, String oldText, String newText, String fontPath, String beforeStyle) {
        super(13, layer.id);
        this.beforeLayer = beforeLayer;
        this.layer = layer;
        this.oldText = oldText;
        this.newText = text = newText;
        this.newFont = font = fontPath;
        this.oldStyle = beforeStyle;
        // Without a before layer, oldColor stays 0 and oldFont stays null.
        if (beforeLayer != null) {
            oldColor = beforeLayer.color;
            oldFont = beforeLayer.textFont;
        }
        if (layer instanceof TextLayer) {
            newColor = color = ((TextLayer) layer).color;
        }
    }
}

/*
 * Holds text, a font name and a style code that subclasses set: 1 plain, 2 bold, 3 italic, 4
 * titled.
 */
package prilaren.com.nft.shape.text;

public class TextItem {

    public int style;
    public String text;
    public String font;

    public TextItem(int style, String text, String font) {
        this.style = style;
        this.text = text;
        this.font = font;
    }
}

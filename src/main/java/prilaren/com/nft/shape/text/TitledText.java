/*
 * Fixes the TextItem style code at 4, the titled style.
 */
package prilaren.com.nft.shape.text;

public class TitledText extends TextItem {

    public TitledText(String text, String font) {
        super(4, text, font);
    }
}

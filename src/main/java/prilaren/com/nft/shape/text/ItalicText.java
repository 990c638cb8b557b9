package prilaren.com.nft.shape.text;

/**style:
 1 = plain;
 2 = bold;
 3 = italic;
 4 = title;*/
public class ItalicText extends TextItem {

    /**
     * Fixes style to 3 (italic).
     */
    public ItalicText(String text, String font) {
        super(3, text, font);
    }
}

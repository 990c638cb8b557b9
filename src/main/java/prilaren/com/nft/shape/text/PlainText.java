package prilaren.com.nft.shape.text;

/**style:
 1 = plain;
 2 = bold;
 3 = italic;
 4 = title;*/
public class PlainText extends TextItem {

    /**
     * Fixes style to 1 (plain).
     */
    public PlainText(String text, String font) {
        super(1, text, font);
    }
}

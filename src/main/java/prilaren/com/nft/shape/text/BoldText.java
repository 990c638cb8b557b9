package prilaren.com.nft.shape.text;

/**style:
 1 = plain;
 2 = bold;
 3 = italic;
 4 = title;*/
public class BoldText extends TextItem {

    /**
     * Fixes style to 2 (bold).
     */
    public BoldText(String text, String font) {
        super(2, text, font);
    }
}

/*
 * Holds a color int and a pro flag as plain public fields.
 */
package prilaren.com.nft.feature.tool;

public class ColorItem {

    public int color;
    public boolean pro;

}

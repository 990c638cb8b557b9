/*
 * Holds the offsets, size and rotation of a placement adjustment, with a toString that lists all
 * four.
 */
package prilaren.com.nft.bean.charactermaker.batch;

public class CMWidgetBaseAdjust {

    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Defaults to 100, while the offsets and rotation default to 0.
     */
    public int size = 100;
    public int rotate = 0;

    @Override
    public String toString() {
        return "CMWidgetBaseAdjust{" +
                "offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                ", size=" + size +
                ", rotate=" + rotate +
                '}';
    }
}

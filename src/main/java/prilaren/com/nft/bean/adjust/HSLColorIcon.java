package prilaren.com.nft.bean.adjust;

import android.graphics.Color;

/** One colour of the HSL adjust list (assets config/color_hsl.json). */
public class HSLColorIcon {
    public int id;
    /** "#RRGGBB". */
    public String color;

    public int getColor() {
        return Color.parseColor(color);
    }
}

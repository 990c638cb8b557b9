/*
 * A collage background made of a type code, a colour and an optional fill. It has copy
 * constructors and checks for whether any background is set or a pro fill is used.
 */
package prilaren.com.nft.bean.collage;

import android.graphics.Color;

import prilaren.com.nft.feature.tool.FillItem;

public class CollageBackground {

    /**
     * 类型
     */
    public int type;
    /**
     * 颜色
     */
    public int color;
    public FillItem fillItem;

    public static final CollageBackground Original = new CollageBackground(
            0x00,
            Color.WHITE,
            null
    );

    public CollageBackground() {
    }

    public CollageBackground(CollageBackground another) {
        this(another.type, another.color, another.fillItem);
    }

    public CollageBackground(int type, int color, FillItem fillItem) {
        this.type = type;
        this.color = color;
        this.fillItem = fillItem;
    }

    /**
     * Type 0 with colour 0 means no background. Original still counts as a background because
     * white is nonzero.
     */
    public boolean hasBackground() {
        return type != 0x00 || color != 0;
    }

    /**
     * Needs a non-zero type and a fill that is flagged pro.
     */
    public boolean hasPro(){
        return type != 0x00
                && fillItem != null
                && fillItem.pro;
    }
}

/*
 * Turns a widget's normalized rectangle into canvas pixel coordinates inside a new VisibleParams;
 * without a widget or rectangle, the new VisibleParams keeps its default area.
 */
package prilaren.com.nft.layoutparams;

import com.prilaren.vavcomposition.utils.entity.Area;

import prilaren.com.nft.bean.charactermaker.CMAreaF;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.params.VisibleParams;

public class VisibleParamsBuilder {
    public static VisibleParams build(CMWidgetBase cmWidgetBase, int canvasWidth, int canvasHeight) {
        VisibleParams visibleParams = new VisibleParams();
        if (cmWidgetBase != null) {
            CMAreaF normalizeRect = cmWidgetBase.normalizeRect;
            if (normalizeRect != null) {
                Area area = visibleParams.area;
                area.x = normalizeRect.x * canvasWidth;
                area.y = normalizeRect.y * canvasHeight;
                // Width and height each gain one extra pixel, so w 0.5 on a 1080-wide canvas gives
                // 541; r is copied without scaling.
                area.width = normalizeRect.w * canvasWidth + 1;
                area.height = normalizeRect.h * canvasHeight + 1;
                area.r = normalizeRect.r;
            }
        }
        return visibleParams;
    }
}

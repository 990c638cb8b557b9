/*
 * Export settings with defaults of 30 for animateFPS and 90 for resCount; getResPath just returns
 * P5JsTemplateManager's temp frame path for index i.
 */
package prilaren.com.nft.bean.unidream;

import prilaren.com.nft.bean.params.VisibleParams;
import prilaren.com.nft.p5js.P5JsTemplateManager;

public class AiAbstractExportWidget {
    public int id;
    public int type;
    public VisibleParams visibleParams;
    public int visiAble = 0;//默认的模式
    public int animateFPS = 30;
    public int resCount = 90;

    public String getResPath(int i){
        return P5JsTemplateManager.getTempFramePath(i);
    }
}

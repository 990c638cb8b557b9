/*
 * A widget holding one color string; its clone only narrows the return type of CMWidgetBase.clone,
 * whose field copy already covers colorStr.
 */
package prilaren.com.nft.bean.charactermaker;

import androidx.annotation.NonNull;

public class CMColorWidget extends CMWidgetBase {
    //色值
    public String colorStr;

    @Override
    @NonNull
    public CMColorWidget clone() throws CloneNotSupportedException {
        return (CMColorWidget)super.clone();
    }
}

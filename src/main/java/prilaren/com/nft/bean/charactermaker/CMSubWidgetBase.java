/*
 * One image layer of a static widget with its colorable flag and color string; its fields are an
 * int and Strings, so the field copy from super.clone needs nothing deeper.
 */
package prilaren.com.nft.bean.charactermaker;

import androidx.annotation.NonNull;

public class CMSubWidgetBase implements Cloneable {
    public String imageName;
    public int colorable = 0;

    //色值
    public String colorStr;

    @Override
    @NonNull
    protected CMSubWidgetBase clone() throws CloneNotSupportedException {
        return (CMSubWidgetBase) super.clone();
    }
}

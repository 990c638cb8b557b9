/*
 * Carries the inputs of an edit (source type, widget, upper and lower bitmaps, an import flag) and
 * its outputs (the edited property and a new widget).
 */
package prilaren.com.nft.bean.charactermaker.edit;

import android.graphics.Bitmap;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;

public class CMEditParam {

    public int fromType;

    public CMWidgetBase widgetBase;
    public Bitmap upBitmap;
    public Bitmap bottomBitmap;

    public int userImport;

    // 编辑后的属性
    public CMPropertyBase propertyBase;
    public CMWidgetBase newWidgetBase;
}

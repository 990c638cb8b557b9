/*
 * A widget carrying the watermark drawable's resource id as res.
 */
package prilaren.com.nft.bean.charactermaker;

import com.dranonix.nft.R;

public class CMWatermarkWidget extends CMWidgetBase {

    public int res = R.drawable.unipixel_watermark;

}

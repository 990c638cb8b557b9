/*
 * Reports whether a bitmap has any pixel below full opacity.
 */
package prilaren.com.nft.utils;

import android.graphics.Bitmap;

public final class BitmapChecks {
    private BitmapChecks() {
    }

    public static boolean hasTransparency(Bitmap b) {
        return BitmapUtils.hasAlpha(b);
    }
}

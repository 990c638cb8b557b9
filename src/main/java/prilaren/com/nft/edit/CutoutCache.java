package prilaren.com.nft.edit;

import android.graphics.Bitmap;

/** Hands the bitmaps of a cut-out to and from the cut-out screen, which no intent can carry. */
public class CutoutCache {
    private static final CutoutCache instance = new CutoutCache();

    public Bitmap inputBitmap;
    public Bitmap resultBitmap;

    public static CutoutCache getInstance() {
        return instance;
    }
}

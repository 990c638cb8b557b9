package prilaren.com.nft.face.detect;

import android.graphics.Bitmap;
import android.graphics.RectF;

/** A face cut from a picture: the cropped bitmap and where it was. */
public class FaceResult {
    public Bitmap bitmap;
    public RectF rect;

    public FaceResult(Bitmap bitmap, RectF rect) {
        this.bitmap = bitmap;
        this.rect = rect;
    }
}

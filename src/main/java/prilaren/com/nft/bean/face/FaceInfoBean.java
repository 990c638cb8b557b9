package prilaren.com.nft.bean.face;

import android.graphics.RectF;

/** One face found in a picture: its box and how sure the detector is. */
public class FaceInfoBean {
    public RectF rect;
    public float probability;

    public FaceInfoBean(RectF rect, float probability) {
        this.rect = rect;
        this.probability = probability;
    }
}

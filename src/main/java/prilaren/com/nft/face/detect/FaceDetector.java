package prilaren.com.nft.face.detect;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

import prilaren.com.nft.bean.face.FaceInfoBean;
import prilaren.com.nft.bean.looklike.Celebrity;

/**
 * The look-alike flow: detectFaces finds the face in the user's picture (platform face detector),
 * detectAndRecognize then matches it with a celebrity. Errors: -100 no face, -101 no picture,
 * -102 no match, -103 the face could not be cut out.
 */
public class FaceDetector {
    public static final int NO_FACE = -100, NO_PICTURE = -101, NO_MATCH = -102, NO_CROP = -103;
    private static final FaceDetector instance = new FaceDetector();

    private float scale = 1f;
    private Bitmap picture;
    private FaceInfoBean face;

    public static FaceDetector getInstance() {
        return instance;
    }

    /** Scale of the picture handed in against the original, for face boxes in original pixels. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Returns the number of faces found, or an error. */
    public synchronized int detectFaces(Bitmap bitmap) {
        picture = null;
        face = null;
        if (bitmap == null || bitmap.isRecycled()) return NO_PICTURE;
        List<FaceInfoBean> faces = prilaren.com.nft.edit.FaceDetector.instance.findFaces(bitmap);
        if (faces.isEmpty()) return NO_FACE;
        for (FaceInfoBean f : faces) {
            if (face == null || f.probability > face.probability) face = f;
        }
        picture = bitmap;
        return faces.size();
    }

    /**
     * Fills results[0] with the user's face and results[1] with the celebrity's, and celebrity
     * with who it is. No look-alike service is known to this build, so after the user's face is
     * cut out the match fails with NO_MATCH.
     */
    public synchronized int detectAndRecognize(String requestId, FaceResult[] results, Celebrity celebrity) {
        if (picture == null || picture.isRecycled() || face == null) return NO_FACE;
        RectF r = new RectF(face.rect);
        r.intersect(0, 0, picture.getWidth(), picture.getHeight());
        if (r.width() < 1 || r.height() < 1) return NO_CROP;
        Bitmap crop = Bitmap.createBitmap(picture, (int) r.left, (int) r.top, (int) r.width(), (int) r.height());
        results[0] = new FaceResult(crop, new RectF(r.left / scale, r.top / scale, r.right / scale, r.bottom / scale));
        return NO_MATCH;
    }
}

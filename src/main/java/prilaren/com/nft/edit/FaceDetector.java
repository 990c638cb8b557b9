package prilaren.com.nft.edit;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prilaren.com.nft.bean.face.FaceInfoBean;

/**
 * Finds faces with the platform's face detector, on a background thread. Listeners are called
 * on that thread.
 */
public class FaceDetector {
    public static final FaceDetector instance = new FaceDetector();
    private static final int MAX_FACES = 5;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FaceDetector");
        t.setDaemon(true);
        return t;
    });

    public interface FaceDetectListener {
        /** probability is the best confidence in percent, probability2 the same from 0 to 1. */
        void onFaceDetected(boolean faceDetected, int probability, List<FaceInfoBean> faceInfoList, float probability2);
    }

    /** Answers a person cut-out when the picture has a face; index is the face it came from. */
    public interface SegmentListener {
        void onSegmented(boolean success, int index, Bitmap bitmap);
    }

    public void detect(Bitmap bitmap, FaceDetectListener listener) {
        worker.execute(() -> {
            List<FaceInfoBean> faces = findFaces(bitmap);
            float best = 0f;
            for (FaceInfoBean f : faces) best = Math.max(best, f.probability);
            listener.onFaceDetected(!faces.isEmpty(), Math.round(best * 100), faces, best);
        });
    }

    /** No cut-out service stands behind this here: it answers no cut-out. */
    public void detect(Bitmap bitmap, SegmentListener listener) {
        worker.execute(() -> listener.onSegmented(false, -1, null));
    }

    public List<FaceInfoBean> findFaces(Bitmap bitmap) {
        List<FaceInfoBean> list = new ArrayList<>();
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() < 2) return list;
        // The platform detector takes RGB_565 pictures of even width.
        int w = bitmap.getWidth() & ~1, h = bitmap.getHeight();
        Bitmap rgb = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        new android.graphics.Canvas(rgb).drawBitmap(bitmap, 0, 0, null);
        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[MAX_FACES];
        int n = new android.media.FaceDetector(w, h, MAX_FACES).findFaces(rgb, faces);
        rgb.recycle();
        for (int i = 0; i < n; i++) {
            PointF mid = new PointF();
            faces[i].getMidPoint(mid);
            float d = faces[i].eyesDistance();
            list.add(new FaceInfoBean(new RectF(mid.x - d, mid.y - d, mid.x + d, mid.y + 1.5f * d), faces[i].confidence()));
        }
        return list;
    }
}

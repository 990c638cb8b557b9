package prilaren.com.nft.utils;

import android.graphics.Bitmap;

import java.io.File;

import nsfw.lib.core.NsfwClassifier;
import nsfw.lib.core.model.NsfwResult;
import prilaren.com.nft.config.NsfwDetectorManager;

/**
 * Scores a picture with the downloaded NSFW model. Null means the check could not run: no
 * picture, no model file yet, or a model that does not load.
 */
public class NsfwDetector {
    private static final NsfwDetector instance = new NsfwDetector();
    private NsfwClassifier classifier;

    public static NsfwDetector getInstance() {
        return instance;
    }

    public synchronized NsfwResult detect(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        try {
            if (classifier == null) {
                classifier = NsfwClassifier.load(new File(NsfwDetectorManager.getInstance().getModelFilePath()));
            }
            return classifier.classify(bitmap);
        } catch (Exception e) {
            return null;
        }
    }
}

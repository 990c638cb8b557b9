/**
 * Stand-in for the NSFW classifier library (a TFLite model runner that has no build for this
 * machine). It opens the model file as the library does, but runs no model: every picture gets
 * the score in {@link #score}, 0 (safe) unless a test sets it.
 */
package nsfw.lib.core;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

import nsfw.lib.core.model.NsfwResult;

public class NsfwClassifier {
    public static volatile float score = 0f;

    private NsfwClassifier() {
    }

    public static NsfwClassifier load(File model) throws IOException {
        if (!model.isFile() || model.length() == 0) throw new IOException("no model: " + model);
        return new NsfwClassifier();
    }

    public NsfwResult classify(Bitmap bitmap) {
        return new NsfwResult(score);
    }
}

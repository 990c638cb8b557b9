/*
 * Keeps one process-wide manager that downloads a detector model file and tracks whether it is
 * ready. loadModel and ensureModelDownloaded both go through downloadModel, which runs one
 * download at a time through DownloadManager. Callers that arrive while it runs are queued and get
 * the same progress, success or failure callbacks. modelReady is set by a successful download or
 * by finding the file already on disk. A failure or onDetectFailed clears it.
 */
package prilaren.com.nft.config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;

public class NsfwDetectorManager {

    public interface NsfwDetectorListener {
        void onSuccess();

        void onFailure();

        void onProgress(float progress);
    }

    /**
     * Every caller shares both flags; modelLoading blocks a second download until the callback
     * reports success or failure.
     */
    private boolean modelReady = false;
    private boolean modelLoading = false;
    /**
     * Listeners that joined while a download was already running; emptied after each success or
     * failure.
     */
    private final List<NsfwDetectorListener> listeners = new ArrayList<>();

    private void downloadModel(String fromPath, String toPath, NsfwDetectorListener listener) {
        // A second request during a download only joins the queue; its paths are ignored and the
        // running download serves it.
        if (modelLoading) {
            if (listener != null)
                listeners.add(listener);
            return;
        }

        modelLoading = true;

        DownloadManager.getInstance().download(
                "NSFWDetectorManager",
                fromPath,
                toPath,
                new DownloadManager.DownloadCallback() {
                    @Override
                    public void onDownloadUpdate(String dstPath, long progress, long max, DownloadState downloadState) {
                        if (downloadState == DownloadState.ING) {
                            // Fraction done, e.g. 3000 of 12000 bytes gives 0.25.
                            final float p = (float) progress / max;

                            if (listener != null) {
                                listener.onProgress(p);
                            }

                            for (NsfwDetectorListener l : listeners) {
                                l.onProgress(p);
                            }

                        } else if (downloadState == DownloadState.SUCCESS) {

                            // Flags are reset before any listener runs, so a listener that calls
                            // loadModel again starts a fresh download.
                            modelReady = true;
                            modelLoading = false;

                            if (listener != null) {
                                listener.onSuccess();
                            }

                            for (NsfwDetectorListener l : listeners) {
                                l.onSuccess();
                            }
                            listeners.clear();

                        } else if (downloadState == DownloadState.FAIL) {

                            modelReady = false;
                            modelLoading = false;

                            if (listener != null) {
                                listener.onFailure();
                            }

                            for (NsfwDetectorListener l : listeners) {
                                l.onFailure();
                            }
                            listeners.clear();

                        }
                    }
                });
    }

    public static NsfwDetectorManager getInstance() {
        return InstanceHolder.instance;
    }

    public void loadModel(NsfwDetectorListener listener) {
        downloadModel(
                getModelRelativePath(),
                getModelFilePath(),
                listener);
    }

    public String getModelFilePath() {
        return StoragePaths.getInstance().getRootDir() + ".detector" + File.separator + "nsfw.tflite";
    }

    public String getModelRelativePath() {
        return ParamCodec.encodeParam("detector" + File.separator + "nsfw.tflite");
    }

    public boolean isModelReady() {
        return modelReady;
    }

    public void ensureModelDownloaded() {
        String dirPath = StoragePaths.getInstance().getRootDir() + ".detector";

        File dir = new File(dirPath);
        // If the folder is missing and cannot be created, nothing happens and modelReady keeps its
        // value.
        if (!(dir.exists() && dir.isDirectory()) && !dir.mkdirs()) {
            return;
        }

        String dstPath = dirPath + File.separator + "nsfw.tflite";
        // An existing file counts as ready without any size or content check.
        if (new File(dstPath).exists()) {
            modelReady = true;
            return;
        }

        downloadModel(getModelRelativePath(), dstPath, null);
    }

    /** A model that failed to run is loaded again by the next loadModel. */
    public void onDetectFailed() {
        modelReady = false;
    }

    /**
     * Only queued listeners can be removed; the listener passed to the call that started the
     * download is held by its callback and is still notified.
     */
    public void removeListener(NsfwDetectorListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    private static class InstanceHolder {
        private static final NsfwDetectorManager instance = new NsfwDetectorManager();
    }

    private NsfwDetectorManager() {}
}

/*
 * Ensures a human-segmentation model file exists under the storage root, downloading it when it is
 * missing. The first loadModel call for an absent file starts the download and flags the name in
 * loadingState, and calls that arrive meanwhile are queued in listeners. On success or failure the
 * callback notifies the starting listener, then each queued one, empties the queue and clears the
 * flag.
 */
package com.prilaren.jni.segment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;

public class HumanSegManager {

    /**
     * Listeners that called loadModel while that model's download was running, keyed by model
     * name; the list is emptied when the download ends.
     */
    private final Map<String, List<HumanSegManager.LoadListener>> listeners = new HashMap<>();

    /**
     * True while a model's download is running; a missing or false entry lets loadModel start a
     * new one.
     */
    private final Map<String, Boolean> loadingState = new HashMap<>();

    private HumanSegManager() {
    }

    private static class InstanceHolder {
        private static final HumanSegManager instance = new HumanSegManager();
    }

    public static HumanSegManager getInstance() {
        return HumanSegManager.InstanceHolder.instance;
    }

    /**
     * The URL is ParamCodec's decoding of humanSeg/<fileName>, which pairs with getModelPath's
     * .humanSeg/<fileName>.
     */
    private String getDownloadPath(String fileName) {
        return ParamCodec.decodeParam(
                "humanSeg" + File.separator + fileName);
    }

    /**
     * Appended straight onto getRootDir(), so that string needs a trailing separator for the
     * folder to sit inside it.
     */
    public String getModelPath(String fileName) {
        return StoragePaths
                .getInstance().getRootDir() + ".humanSeg" + File.separator + fileName;
    }

    public boolean isModelDownloaded(String fileName) {
        String filePath = getModelPath(fileName);

        File file = new File(filePath);

        return file.exists();
    }

    public void loadModel(final String modelName, final LoadListener listener) {
        if (isModelDownloaded(modelName)) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }

        // A missing entry counts as not loading; checking for null first avoids unboxing a null
        // Boolean.
        Boolean loading = loadingState.get(modelName);
        if (loading != null && loading) {
            List<LoadListener> loadListeners = listeners.get(modelName);
            if (loadListeners == null) {
                loadListeners = new ArrayList<>();
                listeners.put(modelName, loadListeners);
            }
            // A null listener is simply not queued, and no second download starts.
            if (listener != null) {
                loadListeners.add(listener);
            }
            return;
        }

        // Set before the download begins, so calls made before the callback fires join the queue
        // instead.
        loadingState.put(modelName, true);

        String url = getDownloadPath(modelName);
        String modelPath = getModelPath(modelName);

        DownloadManager.getInstance().download("CartoonSegManager", url, modelPath, new DownloadManager.DownloadCallback() {
            @Override
            public void onDownloadUpdate(String filePath,
                                 long currentSize,
                                 long totalSize,
                                 DownloadState state) {
                // Only SUCCESS and FAIL end the load; other states leave the flag set and the
                // queue untouched.
                if (state == DownloadState.SUCCESS) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    List<HumanSegManager.LoadListener> loadListeners = listeners.get(modelName);
                    if (loadListeners != null) {
                        for (HumanSegManager.LoadListener listener : loadListeners) {
                            listener.onSuccess();
                        }
                        loadListeners.clear();
                    }
                    listeners.put(modelName, loadListeners);
                    loadingState.put(modelName, false);
                } else if (state == DownloadState.FAIL) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    List<HumanSegManager.LoadListener> loadListeners = listeners.get(modelName);
                    if (loadListeners != null) {
                        for (HumanSegManager.LoadListener listener : loadListeners) {
                            listener.onFailure();
                        }
                        loadListeners.clear();
                    }
                    listeners.put(modelName, loadListeners);
                    // Clearing the flag after a failure lets the next loadModel call retry the
                    // download.
                    loadingState.put(modelName, false);
                }
            }
        });
    }

    public interface LoadListener {
        void onSuccess();

        void onFailure();
    }
}

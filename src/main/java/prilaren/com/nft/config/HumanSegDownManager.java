/*
 * Makes sure both human segmentation model files exist in a folder under the storage root,
 * fetching missing ones one after another. download() adds its listener to the shared waiting list
 * under that list's lock, and only a caller that finds no run in progress starts the chain.
 * downloadFrom walks the file array by index, and its download callback forwards progress, moves
 * on to the next index, or ends the run. finish reports the result to every waiting listener and
 * resets the state so that a later call can try again.
 */
package prilaren.com.nft.config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;

/**
 * Downloads the human segmentation model (its param and bin files) once into ".humanSeg" under
 * the storage root. Callers that ask while it downloads wait for the same outcome.
 */
public class HumanSegDownManager {

    public interface HumanSegDownListener {
        void onSuccess();

        void onProgress(long current, long total);

        void onFail();
    }

    public static final String PARAM_FILE = "humanseg_param.dat";
    public static final String BIN_FILE = "humanseg_bin.dat";
    private static final String[] FILES = {PARAM_FILE, BIN_FILE};

    private static final List<HumanSegDownListener> waiting = new ArrayList<>();
    private static boolean downloading;

    public static String getLocalPath(String fileName) {
        return StoragePaths.getInstance().getRootDir() + ".humanSeg" + File.separator + fileName;
    }

    public static boolean isDownloaded() {
        for (String f : FILES) {
            // Both files must exist; the first absent one ends the check with false.
            if (!new File(getLocalPath(f)).exists()) return false;
        }
        return true;
    }

    public static void download(HumanSegDownListener listener) {
        if (isDownloaded()) {
            if (listener != null) listener.onSuccess();
            return;
        }
        synchronized (waiting) {
            if (listener != null) waiting.add(listener);
            // A run is already going, so this listener, added above, will hear the result from
            // finish.
            if (downloading) return;
            downloading = true;
        }
        // An empty name gives the folder path itself, which is created with any missing parents
        // before the first file is fetched.
        new File(getLocalPath("")).mkdirs();
        downloadFrom(0);
    }

    private static void downloadFrom(int index) {
        // Past the last index every file is in place (for example, index 2 with two files), so all
        // waiters get onSuccess.
        if (index >= FILES.length) {
            finish(true);
            return;
        }
        String name = FILES[index];
        if (new File(getLocalPath(name)).exists()) {
            downloadFrom(index + 1);
            return;
        }
        DownloadManager.getInstance().download("HumanSegDownManager" + name,
                ParamCodec.encodeParam("humanSeg" + File.separator + name), getLocalPath(name),
                (path, current, total, state) -> {
                    if (state == DownloadState.ING) {
                        // Progress goes to a snapshot of the waiting list, so a listener can
                        // register while it is walked.
                        for (HumanSegDownListener l : listeners()) l.onProgress(current, total);
                    } else if (state == DownloadState.SUCCESS) {
                        downloadFrom(index + 1);
                    } else if (state == DownloadState.FAIL) {
                        // A failure stops the chain and later files are not tried; the next
                        // download call starts again at index 0 and skips the files already saved.
                        finish(false);
                    }
                });
    }

    private static List<HumanSegDownListener> listeners() {
        synchronized (waiting) {
            return new ArrayList<>(waiting);
        }
    }

    private static void finish(boolean success) {
        List<HumanSegDownListener> list;
        synchronized (waiting) {
            // The list is copied and cleared and the flag is dropped inside the lock, while
            // callbacks run outside it, so a listener that calls download again starts a fresh
            // run.
            list = new ArrayList<>(waiting);
            waiting.clear();
            downloading = false;
        }
        for (HumanSegDownListener l : list) {
            if (success) l.onSuccess();
            else l.onFail();
        }
    }
}

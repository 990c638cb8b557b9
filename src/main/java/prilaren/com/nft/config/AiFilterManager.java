/*
 * Keeps the AI filter feature's files in a hidden ai_filter folder under the app's storage root:
 * three demo pictures copied from bundled assets, and filter files fetched on request through
 * DownloadManager. requestFilter answers at once when the file is already on disk. Otherwise it
 * starts one download per file name and queues the callbacks of callers who ask while that
 * download runs. The download listener then notifies the first caller and every queued one and
 * clears the in-progress flag. getLocalPath and getRemotePath are built from the same file name,
 * so a requested file lands where the existence checks look for it.
 */
package prilaren.com.nft.config;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prilaren.utils.FileUtils;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.enums.FileItemType;

public class AiFilterManager {

    /**
     * Asset-relative folder with a trailing separator; downloadDemos uses it as the asset source
     * path, and getRemotePath encodes it with the file name appended.
     */
    public static final String AI_FILTER_DIR = "artstyle/ai_filter" + File.separator;

    /**
     * Built once by getDemoItems and handed out as the same list on every call.
     */
    private List<FileItem> fileItems;

    /**
     * Callbacks of callers who asked for a file while its download was already running, keyed by
     * file name; the download listener drains them.
     */
    private final Map<String, List<DownloadCallback>> pendingCallbacks = new HashMap<>();
    /**
     * Per-file-name in-progress flag; true from the start of a download until it succeeds or
     * fails, which is what lets requestFilter queue instead of downloading twice.
     */
    private final Map<String, Boolean> downloading = new HashMap<>();

    public interface DownloadCallback {
        void onSuccess();
        void onFail();
    }



    private AiFilterManager() {

    }

    private static class SingletonHolder {
        private static final AiFilterManager INSTANCE = new AiFilterManager();
    }

    /**
     * 获取单例
     */
    public static AiFilterManager getInstance() {
        return AiFilterManager.SingletonHolder.INSTANCE;
    }

    /**
     * Returns true when the local filter folder exists as a directory or mkdirs creates it; both
     * demo copying and filter requests stop silently on false.
     */
    private boolean ensureFilterDir(){
        String localDir = StoragePaths.getInstance().getRootDir() + ".artstyle/ai_filter";
        File localDirFile = new File(localDir);
        boolean success = localDirFile.exists() && localDirFile.isDirectory();
        if (!success) {
            success = localDirFile.mkdirs();
        }
        return success;
    }

    /**
     * Only records local paths; the pictures exist on disk only after prepareDemos has copied
     * them.
     */
    public List<FileItem> getDemoItems(){
        if (fileItems == null){
            fileItems = new ArrayList<>();
            FileItem demoItem1 = new FileItem();
            demoItem1.setType(FileItemType.PICTURE_DEMO);
            demoItem1.setFilePath(getLocalPath("ai_filter_demo1.jpg"));
            fileItems.add(demoItem1);

            FileItem demoItem2 = new FileItem();
            demoItem2.setType(FileItemType.PICTURE_DEMO);
            demoItem2.setFilePath(getLocalPath("ai_filter_demo2.jpg"));
            fileItems.add(demoItem2);

            FileItem demoItem3 = new FileItem();
            demoItem3.setType(FileItemType.PICTURE_DEMO);
            demoItem3.setFilePath(getLocalPath("ai_filter_demo3.jpg"));
            fileItems.add(demoItem3);
        }
        return fileItems;
    }

    /**
     * Copies each demo picture from the assets only when its local file is missing, so repeated
     * calls do not overwrite existing copies.
     */
    private void downloadDemos(){
        boolean isDirOk = ensureFilterDir();
        if (!isDirOk) {
            return;
        }
        String remotePath1 = AI_FILTER_DIR + "ai_filter_demo1.jpg";
        String localPath1 = getLocalPath("ai_filter_demo1.jpg");
        if (!new File(localPath1).exists()) {
            FileUtils.copyAssetFile(remotePath1, localPath1);
        }
        String remotePath2 = AI_FILTER_DIR + "ai_filter_demo2.jpg";
        String localPath2 = getLocalPath("ai_filter_demo2.jpg");
        if (!new File(localPath2).exists()) {
            FileUtils.copyAssetFile(remotePath2, localPath2);
        }
        String remotePath3 = AI_FILTER_DIR + "ai_filter_demo3.jpg";
        String localPath3 = getLocalPath("ai_filter_demo3.jpg");
        if (!new File(localPath3).exists()) {
            FileUtils.copyAssetFile(remotePath3, localPath3);
        }
    }

    public String getRemotePath(String fileName){
        return ParamCodec.encodeParam(AI_FILTER_DIR + fileName);
    }

    public String getLocalPath(String fileName){
        return StoragePaths.getInstance().getRootDir() + ".artstyle/ai_filter" + File.separator + fileName;
    }

    public void prepareDemos() {
        downloadDemos();
    }

    /**
     * Treats the presence of ai_filter.dat in the local folder as proof that the filter data is
     * present; the file's contents are not checked.
     */
    public boolean isDataDownloaded() {
        String localPath = getLocalPath("ai_filter.dat");
        return new File(localPath).exists();
    }

    /**
     * When the folder cannot be created the method returns without calling either callback method.
     * A null callback is allowed: the request still runs, but nobody is told of the result.
     */
    public void requestFilter(@NonNull String fileName, DownloadCallback callback){
        boolean isDirOk = ensureFilterDir();
        if (!isDirOk) {
            return;
        }
        String localPath = getLocalPath(fileName);
        if (new File(localPath).exists()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // Example: a second request for x.dat while its download runs finds the flag true, so its
        // callback joins the queue for x.dat and no second download starts.
        Boolean isDownloading = downloading.get(fileName);
        if (isDownloading != null && isDownloading) {
            List<DownloadCallback> list = pendingCallbacks.get(fileName);
            if (list == null) {
                list = new ArrayList<>();
                pendingCallbacks.put(fileName, list);
            }
            if (callback != null) {
                list.add(callback);
            }
        } else {
            // The flag is set before the download starts so that requests arriving before the
            // listener fires are queued instead of starting another download.
            downloading.put(fileName, true);
            download(fileName, callback);
        }
    }

    /**
     * Only the caller that started the download is held in the listener; later callers are reached
     * through pendingCallbacks.
     */
    private void download(String fileName, DownloadCallback callback) {
        String remotePath = getRemotePath(fileName);
        String localPath = getLocalPath(fileName);
        // The task key is the prefix plus the file name, so each file name maps to its own task.
        // Progress updates with a state other than SUCCESS or FAIL are ignored.
        DownloadManager.getInstance().download("AIFilterManager" + fileName, remotePath, localPath, (savePath, current, total, state) -> {
            if(state == DownloadState.SUCCESS){
                if (callback != null) {
                    callback.onSuccess();
                }
                // Queued callbacks are told after the starter, then the list is emptied so a later
                // download of the same name does not notify them again.
                List<DownloadCallback> list = pendingCallbacks.get(fileName);
                if (list != null) {
                    for (DownloadCallback cb : list) {
                        cb.onSuccess();
                    }
                    list.clear();
                }
                pendingCallbacks.put(fileName, list);
                // Clearing the flag makes the next request start a fresh download if the file is
                // missing again; on success the file now exists, so requestFilter answers at once
                // instead.
                downloading.put(fileName, false);
            }else if(state == DownloadState.FAIL) {
                if (callback != null) {
                    callback.onFail();
                }
                List<DownloadCallback> list = pendingCallbacks.get(fileName);
                if (list != null) {
                    for (DownloadCallback cb : list) {
                        cb.onFail();
                    }
                    list.clear();
                }
                pendingCallbacks.put(fileName, list);
                downloading.put(fileName, false);
            }
        });
    }
}

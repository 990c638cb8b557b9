/*
 * Downloads resources identified by long ids and resolves each one to a usable local copy: a
 * downloaded file, a bundled asset or another source kind. It holds three shared maps: registered
 * ResInfo metadata, the local copy for each id, and a cached per-id ResDownloadState. On the first
 * getInstance it scans the private download directory and then the bundled assets. download()
 * queues a DownloadTask on a single-thread executor. The task flattens a virtual resource into
 * leaf resources, skips leaves already present, and either joins an in-flight Retrofit call for a
 * leaf or starts a new one. Responses are streamed to a .temp file, moved into place, and reported
 * to every task sharing that call through each task's Handler.
 */
package com.weltetec.resutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import core.lib.server.ServerConfig;
import lib.base.utils.common.JsonUtils;
import lib.base.utils.common.MainExecutors;
import lib.base.utils.common.collection.LongSparseArrays;
import app.lib.core.media.util.ObjectsCompat;

import com.prilaren.utils.ResourceLoader;
import com.prilaren.vavcomposition.utils.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * Process-wide singleton; init must run before the first getInstance, because the constructor
 * reads appContext at once.
 */
public class ResourceManager {

    //记录已下载的实际资源
    //需要根据resId 快速查询本地的物理路径路径
    private final Map<Long, LocalActualResLocation> localResMap = new HashMap<>();

    //需要动态添加资源信息
    private final Map<Long, ResInfo> resInfoMap = new HashMap<>();

    //记录下载状态
    private final Map<Long, ResDownloadState> downloadStateMap = new HashMap<>();

    /**
     * Zero-length array used only as a monitor. It guards pendingTasks, activeCalls, callTasks and
     * downloadStateMap.
     */
    private final int[] syncLock = new int[0];
    /**
     * Keyed by the id that was requested, which may be virtual; each list holds every task started
     * for that id. checkAllDone removes the whole list when one of its tasks finishes.
     */
    private final LongSparseArray<List<DownloadTask>> pendingTasks = new LongSparseArray<>();
    /**
     * Keyed by leaf id, so a second task that needs the same leaf joins the running request
     * instead of sending another. notifyFailure and notifySuccess remove the entry.
     */
    private final LongSparseArray<Call<ResponseBody>> activeCalls = new LongSparseArray<>(); // 正在请求的 Map (leafId -> Call)
    /**
     * Lists the tasks that must hear about progress, success or failure of one call. The entry is
     * removed together with the activeCalls entry.
     */
    private final Map<Call<ResponseBody>, List<DownloadTask>> callTasks = new HashMap<>(); // 哪些 Task 共用了同一个 Call

    //负责排队down物理文件
    private final ExecutorService downloadExecutor = Executors.newSingleThreadExecutor(r -> {
        // A single thread, so DownloadTask construction and start() run one at a time in
        // submission order. The network waiting and the file writing happen elsewhere.
        Thread thread = new Thread(r);
        thread.setName("RM downloadExec");
        return thread;
    });

    //负责等 retrofit的 结果
    private final ExecutorService responseExecutor = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors() * 2,
            r -> {
                // Used as Retrofit's callbackExecutor, so onResponse and onFailure run here,
                // including the whole copy loop that writes the body to disk. Pool size is twice
                // the CPU count, so several leaves can be written in parallel.
                Thread thread = new Thread(r);
                thread.setName("RM responseExec");
                return thread;
            });

    private final Retrofit retrofit;
    /**
     * Root of downloaded files; each leaf is stored at localResDir/<id>/<filename>.
     */
    private final String localResDir;

    /**
     * Read in the constructor for the Retrofit base URL and again in start() for each request URL.
     * A change after the first getInstance affects only the request URLs.
     */
    public static boolean useDebugHost;

    /**
     * Does disk and asset I/O on the thread that first calls getInstance. It throws if appContext
     * is unset, if a folder name is not a number, or if asset listing fails.
     */
    private ResourceManager() {
        // Connect, read and write timeouts are each 120 seconds.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(useDebugHost ? "http://cdn.example/app_android/" : ServerConfig.getInstance().getResBaseUrl(true))
                .callbackExecutor(responseExecutor)
                .build();
        localResDir = appContext.getFilesDir().getAbsolutePath() + "/_rmrmrmrmrm_";
        File file = new File(localResDir);

        if (file.exists()) {
            File[] fileList = file.listFiles();
            if (fileList != null && fileList.length > 0) {
                // Each subdirectory name must parse as a long; for example the folder
                // .../_rmrmrmrmrm_/42 becomes id 42. Any other name makes Long.parseLong throw,
                // which aborts construction.
                for (File resDir : fileList) {
                    //文件夹名字就是resId
                    LocalActualResLocation local = new LocalActualResLocation();
                    local.id = Long.parseLong(resDir.getName());
                    local.fileFrom = FileUtil.FROM_FILE;

                    boolean find = false;
                    File[] children = resDir.listFiles();
                    //预期，resDir下面只有一个文件
                    if (children != null && children.length > 0) {
                        //处理可能出现的残留文件
                        for (File child : children) {
                            // Leftover .temp files from an interrupted download are deleted. Any
                            // other file becomes the path; if several exist, the last one listed
                            // wins.
                            if (child.getName().endsWith(".temp")) {
                                FileUtil.delete(child);
                            } else {
                                find = true;
                                local.path = child.getPath();
                            }
                        }
                    } else {
                        // An empty directory, or one whose listing returns null, is removed. A
                        // directory that holds only .temp files is kept but yields no entry.
                        FileUtil.delete(resDir);
                    }

                    if (find) {
                        addLocalRes(local);
                    }
                }
            }
        }

        // Runs after the disk scan so that loadLocalResFromAssets can keep a downloaded file that
        // still exists in place of the asset copy.
        loadLocalResFromAssets();
    }

    /**
     * Each entry under rmrmrm_local_res_dir is a folder named by id that holds the file. Each file
     * in the config dir is a JSON list of LocalActualResLocation, added as given. IOException is
     * rethrown unchecked, so construction fails.
     */
    private void loadLocalResFromAssets() {
        try {
            //加载通过打包assets加入的 本地可直接使用的资源
            String[] resNames = appContext.getAssets().list("rmrmrm_local_res_dir");
            if (resNames != null) {
                for (String rn : resNames) {
                    long id = Long.parseLong(rn);
                    LocalActualResLocation lar = getLocalRes(id);
                    //已下载到本地存储且文件存在时不使用assets里的资源
                    if (lar == null || lar.fileFrom != FileUtil.FROM_FILE || !lar.checkExists()) {
                        lar = new LocalActualResLocation();
                        lar.id = id;
                        lar.fileFrom = FileUtil.FROM_ASSET;
                        String[] subNames = appContext.getAssets().list("rmrmrm_local_res_dir/" + rn);
                        // If the asset folder is empty, path stays null, but the entry is still
                        // added.
                        if (subNames != null && subNames.length > 0) {
                            //一个dir下面默认只有一个资源
                            String writePath = "rmrmrm_local_res_dir/" + rn + "/" + subNames[0];
                            lar.path = writePath;
                        }
                        addLocalRes(lar);
                    }
                }
            }

            //加载已经存到assets里面的一些配置文件
            String[] cfgNames = appContext.getAssets().list("rmrmrm_local_actual_res_location_config_dir");
            if (cfgNames != null) {
                for (String cn : cfgNames) {
                    String jsonStr = FileUtil.readAssetString(("rmrmrm_local_actual_res_location_config_dir/" + cn));
                    // These entries go through addLocalResList without existence checks, so they
                    // replace disk or asset entries that have the same id.
                    List<LocalActualResLocation> list = (List<LocalActualResLocation>) JsonUtils.fromJson(jsonStr, ArrayList.class, LocalActualResLocation.class);
                    if (list != null) {
                        addLocalResList(list);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("RM", "loadLocalResFromAssets: ", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * For example, id 42 with filename a.png gives res/42/a.png. Virtual resources own no file, so
     * they throw.
     */
    private String getRemotePath(ResInfo resInfo) {
        if (resInfo.virtual) {
            throw new RuntimeException(resInfo + "");
        }
        return "res/" + resInfo.id + "/" + resInfo.filename;
    }

    private String getResDirById(long id) {
        return localResDir + "/" + id;
    }

    private String getResDir(ResInfo resInfo) {
        if (resInfo.virtual) {
            throw new RuntimeException(resInfo + "");
        }
        return getResDirById(resInfo.id);
    }

    /**
     * For example, localResDir/42/a.png; a download writes to this path plus .temp first.
     */
    private String getResFilePath(ResInfo resInfo) {
        return getResDir(resInfo) + "/" + resInfo.filename;
    }

    /**
     * Gates the extra logging in onResponse and onFailure.
     */
    private static boolean debugEnabled;


    /************************************************************
     * 公共方法 ResourceManager自己的实例化
     ************************************************************/

    private static Context appContext;

    /**
     * Must be called before the first getInstance.
     */
    public static void init(@NonNull Context context) {
        appContext = context;
    }

    private static ResourceManager instance;

    /**
     * Lazily creates the instance; the first call performs all of the constructor's scanning.
     */
    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /**
     * Runs on downloadExecutor. If building the task throws, for example because collectLeafRes
     * hit an unregistered id, the caller gets onFinished with type 2 on callbackHandler.
     */
    private void executeDownload(ResInfo resInfo, DownloadCallback downloadCallback, Handler callbackHandler, long resId) {
        try {
            DownloadTask task = new DownloadTask(resInfo, downloadCallback, callbackHandler);
            task.start();
        } catch (Exception e) {
            Log.e("RM", "download: ", e);
            callbackHandler.post(() -> {
                if (downloadCallback != null) {
                    downloadCallback.onFinished(resInfo, 2, getInstance().getDownloadState(resId));
                }
            });
        }
    }

    /************************************************************
     * 公共方法 资源的一些数据API
     ************************************************************/

    //if exist resId in global list, return the real resource path which can be use directly
    public String getResPath(long resId) {
        // Expects the id to be registered and to have a local entry. Source 2 stores an integer in
        // path, which is parsed and passed to resPath; any other source kind throws.
        ResInfo resInfo = getResInfo(resId);
        LocalActualResLocation localRes = getLocalRes(resInfo.id);

        if (localRes.fileFrom == FileUtil.FROM_ASSET) {
            return ResourceLoader.PathUtils.assetPath(localRes.path);
        } else if (localRes.fileFrom == 2) {
            int id = Integer.parseInt(localRes.path);
            return ResourceLoader.PathUtils.resPath(id);
        } else if (localRes.fileFrom == FileUtil.FROM_FILE) {
            return ResourceLoader.PathUtils.storagePath(localRes.path);
        }
        throw new RuntimeException("???");
    }

    /**
     * 动态添加一些资源信息
     *
     * @param resInfoList 需要附加的资源列表
     */
    public void addGlobalRes(@NonNull Collection<ResInfo> resInfoList) {
        // The lock is taken per element. A later entry with the same id replaces the earlier one,
        // and the conflict is only logged.
        for (ResInfo resInfo : resInfoList) {
            synchronized (resInfoMap) {
                ResInfo oldV = resInfoMap.put(resInfo.id, resInfo);
                if (oldV != null) {
                    Log.e("RM", "addGlbRes: res id conflict??? oldV->" + oldV + " newV->" + resInfo);
                }
            }
        }
    }

    /**
     * 如果能获得本地的真实资源 可以调用这个方法来添加
     *
     * @param local 本地真实资源对象
     */
    public void addLocalRes(@NonNull LocalActualResLocation local) {
        // Always replaces the entry; a conflict is logged only when the new and old entries are
        // not equal.
        synchronized (localResMap) {
            LocalActualResLocation oldV = localResMap.put(local.id, local);
            if (oldV != null && !ObjectsCompat.equals(local, oldV)) {
                Log.e("RM", "addLocalRes: res id conflict??? oldV->" + oldV + " newV->" + local);
            }
        }
    }

    /**
     * 如果能获得本地的真实资源 可以调用这个方法来添加
     *
     * @param localList 本地真实资源对象
     */
    public void addLocalResList(@NonNull Collection<LocalActualResLocation> localList) {
        // Replaces entries the same way but logs on every replacement, even of an equal entry, and
        // logs the whole list.
        for (LocalActualResLocation local : localList) {
            synchronized (localResMap) {
                LocalActualResLocation oldV = localResMap.put(local.id, local);
                if (oldV != null) {
                    Log.e("RM", "addLocalRes: res id conflict??? oldV->" + oldV + " newV->" + localList);
                }
            }
        }
    }


    /************************************************************
     * 公共方法 资源下载
     ************************************************************/

    public interface DownloadCallback {

        /**
         * All three methods run on the task's Handler. onProgress is posted at most about every 30
         * ms while streaming, plus once for each leaf already present. onFinished gets 0 when
         * every leaf succeeded and 2 on failure, both from checkAllDone and from executor or
         * constructor errors; 1 is used only for a failure while canceled is set. onComplete is
         * posted at most once per task, when a response starts or when the task joins a running
         * call.
         */
        void onProgress(ResInfo resInfo, ResDownloadState downloadState);

        // type 取值： 0 下载成功 1 已取消 2 下载失败
        void onFinished(ResInfo resInfo, int type, ResDownloadState downloadState);

        //开始接收下载数据时回调，每个任务只回调一次
        void onComplete(ResInfo resInfo, ResDownloadState downloadState);
    }

    /**
     * Callbacks go to the main thread.
     */
    public void download(long resId, DownloadCallback downloadCallback) {
        downloadWithHandler(resId, downloadCallback, MainExecutors.mainHandler);
    }

    /**
     * The id is resolved on the calling thread; an unknown id is only logged and produces no
     * callback. If the executor rejects the job, onFinished is posted with type 2.
     */
    public void downloadWithHandler(long resId, DownloadCallback downloadCallback, Handler callbackHandler) {
        ResInfo resInfo = getResInfo(resId);
        if (resInfo == null) {
            Log.e("RM", "download: res not eixsts resId->" + resId);
            return;
        }
        try {
            downloadExecutor.execute(() -> executeDownload(resInfo, downloadCallback, callbackHandler, resId));
        } catch (Exception e) {
            Log.e("RM", "download: ", e);
            callbackHandler.post(() -> {
                if (downloadCallback != null) {
                    downloadCallback.onFinished(resInfo, 2, getInstance().getDownloadState(resId));
                }
            });
        }
    }

    /**
     * 打平资源，获得最底层资源实体列表
     */
    public List<ResInfo> collectLeafRes(ResInfo resInfo) {
        // Depth-first, in refRes value order. For example, virtual V refs {A, B} and virtual B
        // refs {C, D} give [A, C, D]. Returns null as soon as any referenced id is unregistered. A
        // leaf referenced twice appears twice.
        List<ResInfo> list = new ArrayList<>();
        if (!resInfo.virtual) {
            list.add(resInfo);
        } else {
            Collection<Long> ids = resInfo.refRes.values();
            for (long id : ids) {
                ResInfo r = getResInfo(id);
                if (r == null) {
                    return null;
                }
                List<ResInfo> leaves = collectLeafRes(r);
                if (leaves == null) {
                    return null;
                }
                list.addAll(leaves);
            }
        }
        return list;
    }


    /************************************************************
     * 公共方法 资源数据获取
     ************************************************************/

    public LocalActualResLocation getLocalRes(long id) {
        // Throws if the stored entry's own id differs from the key it was found under.
        synchronized (localResMap) {
            LocalActualResLocation localActualResLocation = localResMap.get(id);
            if (localActualResLocation != null && localActualResLocation.id != id) {
                throw new RuntimeException(getResInfo(id) + " " + localActualResLocation);
            }
            return localActualResLocation;
        }
    }

    /**
     * Returns null for unregistered ids. Otherwise one state object is created per id and cached,
     * so all tasks for that id share and mutate it. Its initial downloaded value comes from
     * isDownloaded, with percent 1 or 0; after that only DownloadTask updates it.
     */
    public ResDownloadState getDownloadState(long resId) {
        ResInfo resInfo = getResInfo(resId);
        if (resInfo == null) {
            Log.e("RM", "isDownloaded: " + resInfo + " resId->" + resId);
            synchronized (localResMap) {
                Log.e("RM", "isDownloaded: local->" + localResMap);
                LocalActualResLocation lar = localResMap.get(resId);
            }
            return null;
        }
        int[] resDownloadStateExSyncLock = this.syncLock;
        synchronized (resDownloadStateExSyncLock) {
            ResDownloadState downloadState = downloadStateMap.get(resId);
            if (downloadState == null) {
                downloadState = new ResDownloadState();
                downloadState.resId = resId;
                downloadState.downloaded = isDownloaded(resId);
                downloadState.downloadedPercent = downloadState.downloaded ? 1f : 0;
                downloadState.downloading = false;
                downloadStateMap.put(resId, downloadState);
            }
            return downloadState;
        }
    }

    //注意： 必须先调用 addGlobalRes，否则返回的是null

    /**
     * 根据资源id查询资源信息
     *
     * @param resId 资源id
     */
    public ResInfo getResInfo(long resId) {
        // Every miss is logged; returns null until addGlobalRes has registered the id.
        synchronized (resInfoMap) {
            ResInfo resInfo = resInfoMap.get(resId);
            if (resInfo == null) {
                Log.e("RM", "getResInfo: " + resId);
            }
            return resInfo;
        }
    }

    //todo 可能同一个ResInfo对象有多个不同文件夹下？
    public boolean isDownloaded(long resId) {
        // A virtual resource is downloaded only if every id it references is downloaded, which is
        // true when it references none. A leaf needs a local entry whose checkExists passes. A
        // stale entry is removed from localResMap as a side effect: for example, leaf 42 pointing
        // at a deleted file loses its entry and returns false.
        ResInfo resInfo = getResInfo(resId);
        if (resInfo == null) {
            return false;
        }
        if (resInfo.virtual) {
            Collection<Long> ids = resInfo.refRes.values();
            for (long d : ids) {
                if (!isDownloaded(d)) {
                    synchronized (localResMap) {
                        LocalActualResLocation localActualResLocation = localResMap.get(d);
                        if (localActualResLocation != null) {
                            Log.e("RM", "isDownloaded: ？？？？？文件下载过但是被删掉？？？" + localActualResLocation);
                        }
                        return false;
                    }
                }
            }
        } else {
            synchronized (localResMap) {
                LocalActualResLocation location = localResMap.get(resId);
                if (location != null) {
                    if (location.checkExists()) {
                        return true;
                    } else {
                        localResMap.remove(resId);
                        return false;
                    }
                }
            }
            return false;
        }
        return true;
    }


    /**
     * One request for one resource, possibly virtual. It tracks the bytes and done flag of each
     * leaf and finishes once every leaf is done, whether by skip, success or failure. Tasks that
     * share a leaf share that leaf's Call.
     */
    class DownloadTask {
        final ResInfo resInfo;
        final DownloadCallback callback;
        final Handler handler;
        /**
         * The shared cached state for resInfo.id, so concurrent tasks for the same id update one
         * object.
         */
        final ResDownloadState state;

        /**
         * 收集虚拟资源打平后的真实资源leaf
         */
        final List<ResInfo> leafResList;
        /**
         * Denominator for downloadedPercent.
         */
        final long totalSize;
        /**
         * Keyed by leaf id, so a leaf listed twice in leafResList occupies a single slot in this
         * array and in leafDone.
         */
        final LongSparseArray<Long> leafSizes;
        final LongSparseArray<Boolean> leafDone;
        /**
         * Set when a leaf fails while canceled is false; checkAllDone reads it to choose the
         * result.
         */
        volatile boolean failed;
        volatile boolean canceled;
        /**
         * Ensures notifyDownloadStart posts onComplete at most once per task.
         */
        final AtomicBoolean cancelRequested;
        /**
         * Ensures the finish callback is posted once, even when checkAllDone runs from several
         * response threads.
         */
        final AtomicBoolean finishedFlag;

        DownloadTask(ResInfo resInfo, DownloadCallback callback, Handler callbackHandler) {
            Objects.requireNonNull(resInfo, "???");
            this.resInfo = resInfo;
            this.callback = callback;
            // Uses the given handler; otherwise a Handler on the current thread's Looper;
            // otherwise the main handler.
            this.handler = callbackHandler != null ? callbackHandler :
                    Looper.myLooper() != null ? new Handler() : MainExecutors.mainHandler;
            this.state = getDownloadState(resInfo.id);

            // Null means some referenced id is unregistered; the throw reaches executeDownload,
            // which reports type 2.
            leafResList = collectLeafRes(resInfo);
            if (leafResList == null) {
                throw new RuntimeException("???");
            }
            long ts = 0;
            for (ResInfo r : leafResList) {
                //未配置文件大小时按默认值计算总大小
                long rts = r.fileSizeInByte;
                // Leaves without a positive size count as 100000 bytes. For example, sizes 300000
                // and 0 give a totalSize of 400000.
                if (rts <= 0) {
                    rts = 100000;
                    Log.e("RM", "download: ??? fileSize->" + r.fileSizeInByte);
                }
                ts += rts;
            }
            totalSize = ts;
            leafSizes = new LongSparseArray<>();
            leafDone = new LongSparseArray<>();
            // Every leaf starts at 0 bytes and not done.
            for (ResInfo r : leafResList) {
                leafSizes.put(r.id, 0L);
                leafDone.put(r.id, false);
            }
            failed = false;
            canceled = false;
            cancelRequested = new AtomicBoolean(false);
            finishedFlag = new AtomicBoolean(false);
        }

        /**
         * Marks the leaf done so the task can still finish, then cancels the active calls for all
         * of this task's leaves. A cancelled call then fails in onFailure for every task sharing
         * it. The failing call itself has already left activeCalls.
         */
        private void onLeafFailed(ResInfo resInfo) {
            if (canceled) {
                Log.e("RM", "failTask: " + canceled);
            }
            failed = !canceled;
            leafDone.put(resInfo.id, true);
            synchronized (syncLock) {
                // 取消其他已经在执行的request
                for (ResInfo r : leafResList) {
                    Call<ResponseBody> call = activeCalls.get(r.id);
                    if (call != null) {
                        call.cancel();
                    }
                }
            }
            checkAllDone();
        }

        /**
         * Posted on success; reports type 0.
         */
        private void notifyStarted() {
            callback.onFinished(resInfo, 0, state);
        }

        /**
         * Reports type 1, chosen only when failed and canceled are both set.
         */
        private void notifyFailed() {
            callback.onFinished(resInfo, 1, state);
        }

        /**
         * Reports type 2 for a failed download.
         */
        private void notifyFinished() {
            callback.onFinished(resInfo, 2, state);
        }

        /**
         * Posted once per task through notifyDownloadStart.
         */
        private void notifyCancelled() {
            callback.onComplete(resInfo, state);
        }

        private void notifyProgress() {
            callback.onProgress(resInfo, state);
        }

        private void notifyLeafSkipped() {
            callback.onProgress(resInfo, state);
        }

        /**
         * Sums the bytes of every leaf over totalSize. For example, with a total of 400000 and
         * leaves at 300000 and 50000, the result is 0.875. It can exceed 1 when real sizes exceed
         * the configured or default ones.
         */
        private void updateProgress() {
            long newSize = LongSparseArrays.mapReduce(leafSizes, l -> l, Long::sum);
            state.downloadedPercent = newSize * 1.0f / totalSize;
        }

        /**
         * Handler.post returns false when the Looper is quitting; the callback is then dropped and
         * only logged.
         */
        void postCallback(Runnable task) {
            if (!handler.post(task)) {
                Log.e("RM", "cbHPost: ?????");
            }
        }

        /**
         * Finishes only once every leaf is done, and only once. It removes the whole pendingTasks
         * list for this id, sets downloading to false, and on success marks the state downloaded.
         * Percent is left as it was on failure.
         */
        synchronized void checkAllDone() {
            if (LongSparseArrays.allTrue(leafDone) && finishedFlag.compareAndSet(false, true)) {
                //所有的leaf都完成了
                synchronized (syncLock) {
                    pendingTasks.remove(resInfo.id);
                }
                state.downloading = false;
                if (!failed) {
                    state.downloaded = true;
                    if (callback != null) {
                        postCallback(() -> notifyStarted());
                    }
                } else {
                    if (canceled) {
                        if (callback != null) {
                            postCallback(() -> notifyFailed());
                        }
                    } else {
                        if (callback != null) {
                            postCallback(() -> notifyFinished());
                        }
                    }
                }
            }
        }

        /**
         * Called when a response body arrives for one of this task's leaves, or when the task
         * joins a running call.
         */
        void notifyDownloadStart() {
            if (callback != null && cancelRequested.compareAndSet(false, true)) {
                postCallback(() -> notifyCancelled());
            }

        }

        /**
         * Two tasks are equal when their ResInfo is equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            DownloadTask that = (DownloadTask) obj;
            return ObjectsCompat.equals(resInfo, that.resInfo);
        }

        @Override
        public int hashCode() {
            return ObjectsCompat.hash(resInfo);
        }

        private long lastNotifyTime;

        //最多每30ms 通知一次进度回调
        synchronized void throttleProgress() {
            if (callback != null) {
                //有些任务 合并了一个call
                long now = System.currentTimeMillis();
                // The first call always posts, because lastNotifyTime starts at 0. The last
                // chunk's progress may be skipped; the finish callback follows.
                if (now - lastNotifyTime > 30) {
                    postCallback(() -> notifyProgress());
                    lastNotifyTime = now;
                }
            }
        }

        /**
         * 下载所有未下载的leaf，已经在请求中的leaf 复用同一个call
         */
        synchronized void start() {
            //把任务登记到 pendingTasks
            synchronized (syncLock) {
                // Registers before handling any leaf, so checkAllDone can remove the entry even
                // when every leaf is skipped.
                List<DownloadTask> relatedTasks = pendingTasks.get(resInfo.id);
                if (relatedTasks == null) {
                    relatedTasks = new ArrayList<>();
                    pendingTasks.put(resInfo.id, relatedTasks);
                }
                relatedTasks.add(this);
            }

            int length = leafResList.size();

            for (int i = 0; i < length; i++) {
                ResInfo leaf = leafResList.get(i);
                // A leaf already present counts at its configured size and is marked done. If
                // every leaf is present, checkAllDone reports success without any request.
                if (isDownloaded(leaf.id)) {
                    leafSizes.put(leaf.id, leaf.fileSizeInByte);
                    updateProgress();
                    if (callback != null) {
                        postCallback(() -> notifyLeafSkipped());
                    }
                    leafDone.put(leaf.id, true);
                    checkAllDone();
                } else {
                    // Set as soon as any leaf needs fetching.
                    state.downloading = true;
                    synchronized (syncLock) {
                        Call<ResponseBody> remoteRequest = activeCalls.get(leaf.id);
                        // Joining means adding to the call's task list, so later progress, success
                        // or failure reaches this task. This task's byte count for the leaf starts
                        // at 0 and catches up on the next chunk. If the list is missing, the
                        // method returns without handling the remaining leaves.
                        if (remoteRequest != null) {
                            List<DownloadTask> relatedTasks = callTasks.get(remoteRequest);
                            if (relatedTasks == null || relatedTasks.isEmpty()) {
                                Log.e("RM", "start: 已经在下载中， 无relatedTasks？？？");
                                return;
                            }
                            relatedTasks.add(this);
                            // Posted right away, even if the shared response has not arrived yet.
                            notifyDownloadStart();
                        } else {
                            // The URL is the debug host plus the remote path, or one built by
                            // ServerConfig.
                            String remotePath = getRemotePath(leaf);
                            String remoteHost;
                            if (useDebugHost) {
                                remoteHost = "http://cdn.example/app_android/" + remotePath;
                            } else {
                                remoteHost = ServerConfig.getInstance().getResUrl(true, remotePath);
                            }
                            remoteRequest = retrofit.create(ResDownloadService.class).downloadFile(remoteHost);
                            // The call is registered in both maps under syncLock before enqueue,
                            // so a later task for the same leaf finds it and joins.
                            activeCalls.put(leaf.id, remoteRequest);
                            List<DownloadTask> relatedTasks = new ArrayList<>();
                            relatedTasks.add(this);
                            callTasks.put(remoteRequest, relatedTasks);
                            String finalhost = remoteHost;
                            remoteRequest.enqueue(new Callback<ResponseBody>() {

                                // Removes the call from both maps under the lock, then fails each
                                // task outside it. A later request for the leaf therefore starts
                                // fresh, and the cancels in onLeafFailed skip this call.
                                private void notifyFailure(Call<ResponseBody> call,
                                                           ResInfo downloadingLeaf) {
                                    List<DownloadTask> relatedTasks;
                                    synchronized (syncLock) {
                                        activeCalls.remove(downloadingLeaf.id);
                                        relatedTasks = callTasks.remove(call);
                                    }
                                    if (relatedTasks != null) {
                                        for (DownloadTask relatedTask : relatedTasks) {
                                            relatedTask.onLeafFailed(downloadingLeaf);
                                        }
                                    }
                                }

                                // An empty list is expected after cancellation, so the log is
                                // suppressed then.
                                private void notifyAllRelatedTasksDownloadStart(Call<ResponseBody> currentCall) {
                                    synchronized (syncLock) {
                                        List<DownloadTask> relatedTasks = callTasks.get(currentCall);
                                        if (relatedTasks != null && !relatedTasks.isEmpty()) {
                                            for (DownloadTask relatedTask : relatedTasks) {
                                                relatedTask.notifyDownloadStart();
                                            }
                                        } else if (!currentCall.isCanceled()) {
                                            Log.e("RM", "notifyAllRelatedTasksDownloadStart: ???" + this);
                                        }
                                    }
                                }

                                // For each sharing task it sets the leaf to its configured size,
                                // marks it done, records the file in localResMap and checks
                                // completion. The same entry is rewritten once per task.
                                private void notifySuccess(Call<ResponseBody> call,
                                                           ResInfo downloadingLeaf,
                                                           File localFile) {
                                    List<DownloadTask> relatedTasks;
                                    synchronized (syncLock) {
                                        activeCalls.remove(downloadingLeaf.id);
                                        relatedTasks = callTasks.remove(call);
                                    }
                                    if (relatedTasks != null) {
                                        for (DownloadTask relatedTask : relatedTasks) {
                                            relatedTask.leafSizes.put(downloadingLeaf.id, downloadingLeaf.fileSizeInByte);
                                            relatedTask.updateProgress();
                                            relatedTask.leafDone.put(downloadingLeaf.id, true);
                                            synchronized (localResMap) {
                                                LocalActualResLocation location = new LocalActualResLocation();
                                                location.path = localFile.getPath();
                                                location.fileFrom = FileUtil.FROM_FILE;
                                                location.id = downloadingLeaf.id;
                                                localResMap.put(downloadingLeaf.id, location);
                                            }
                                            relatedTask.checkAllDone();
                                        }
                                    }
                                }

                                /**
                                 * @param downloadingLeafId 报告哪个资源leaf的进度
                                 * @param writeLen 当前资源leaf的写入进度
                                 */
                                private void reportProgress(Call<ResponseBody> call, long downloadingLeafId, long writeLen) {
                                    // The list is copied under the lock, so tasks can join during
                                    // iteration. This runs for every chunk of up to 2048 bytes;
                                    // throttleProgress limits the callbacks.
                                    List<DownloadTask> relatedTasks;
                                    synchronized (syncLock) {
                                        relatedTasks = callTasks.get(call);
                                        if (relatedTasks != null) {
                                            relatedTasks = new ArrayList<>(relatedTasks);
                                        }
                                    }
                                    if (relatedTasks != null) {
                                        for (DownloadTask relatedTask : relatedTasks) {
                                            relatedTask.leafSizes.put(downloadingLeafId, writeLen);
                                            relatedTask.updateProgress();
                                            relatedTask.throttleProgress();
                                        }
                                    }
                                }

                                @Override
                                public void onResponse(Call<ResponseBody> call,
                                                       Response<ResponseBody> response) {
                                    //这个是在responseExecutor里面执行的
                                    if (debugEnabled) {
                                        Log.e("RM", "onResponse: " + call + " " + response);
                                    }
                                    // The leaf captured from the start loop is the one this call
                                    // fetches.
                                    ResInfo downloadingLeaf = leaf;
                                    try {
                                        // A non-success status is reported to ServerConfig with
                                        // its code and URL, then handled as a failure.
                                        if (!response.isSuccessful()) {
                                            ServerConfig.getInstance()
                                                    .onRequestError(null, response.code(), finalhost);
                                        }

                                        if (!response.isSuccessful() || response.body() == null) {
                                            if (response.body() != null) {
                                                response.body().close();
                                            }
                                            notifyFailure(call, downloadingLeaf);
                                            return;
                                        }
                                        notifyAllRelatedTasksDownloadStart(call);

                                        // The body is written beside the target with .temp added,
                                        // so no partial file sits at the final path; the
                                        // constructor scan deletes leftover .temp files.
                                        String targetFile = getResFilePath(downloadingLeaf);
                                        //写到临时文件
                                        String tempTarget = targetFile + ".temp";
                                        File temp = new File(tempTarget);
                                        // A stale temp file from an earlier attempt is removed. If
                                        // deletion fails it is only logged; FileOutputStream then
                                        // truncates the file.
                                        if (temp.exists() && !temp.delete()) {
                                            Log.e("RM", "onResponse: file delete failed ??? " + temp.getPath());
                                        }
                                        try {
                                            FileUtil.createFile(tempTarget);
                                        } catch (IOException e) {
                                            Log.e("RM", "onResponse: ", e);
                                            notifyFailure(call, downloadingLeaf);
                                            return;
                                        }
                                        // Closes the body, the input and the output. Any read or
                                        // write error deletes the temp file and fails the leaf for
                                        // every sharing task.
                                        try (ResponseBody responseBody = response.body();
                                             InputStream inputStream = responseBody.byteStream();
                                             FileOutputStream outputStream = new FileOutputStream(temp)) {
                                            byte[] buff = new byte[2048];
                                            long writeLen = 0;
                                            int len;
                                            while ((len = inputStream.read(buff)) != -1) {
                                                outputStream.write(buff, 0, len);
                                                writeLen += len;
                                                reportProgress(call, downloadingLeaf.id, writeLen);
                                            }
                                            outputStream.flush();
                                        } catch (Exception e) {
                                            Log.e("RM", "onResponse: ", e);
                                            FileUtil.delete(temp);
                                            notifyFailure(call, downloadingLeaf);
                                            return;
                                        }

                                        // Throws only when the written length differs from
                                        // fileSizeInByte and the call is canceled; the outer catch
                                        // turns this into a failure.
                                        if (temp.length() != downloadingLeaf.fileSizeInByte && call.isCanceled()) {
                                            throw new RuntimeException("???" + temp.length() + " " +
                                                    downloadingLeaf.fileSizeInByte + " " + call.isCanceled());
                                        }
                                        //拷贝文件
                                        File targetF = new File(targetFile);
                                        //rename 失败了就再尝试拷贝
                                        if (!temp.renameTo(targetF) && !FileUtil.copyFile(tempTarget, targetFile)) {
                                            Log.e("RM", "onResponse: rename or copy file failed???");
                                            notifyFailure(call, downloadingLeaf);
                                        } else {
                                            notifySuccess(call, downloadingLeaf, targetF);
                                        }
                                        FileUtil.delete(temp);
                                    } catch (Throwable e) {
                                        Log.e("RM", "onResponse: ", e);
                                        notifyFailure(call, downloadingLeaf);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call,
                                                      Throwable t) {
                                    // Also reached when onLeafFailed cancels the call; logging is
                                    // skipped then. ServerConfig is told only about IOException
                                    // failures, with code -1.
                                    if (debugEnabled && !call.isCanceled()) {
                                        Log.e("RM", "onFailure: ", t);
                                    }
                                    notifyFailure(call, leaf);
                                    if (t instanceof IOException) {
                                        ServerConfig.getInstance().onRequestError(((IOException) t), -1, finalhost);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}

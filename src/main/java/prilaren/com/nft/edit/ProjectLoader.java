/*
 * Prepares the app's shared resources at startup and makes sure the downloadable assets a project
 * needs exist on disk before it opens. warmUp runs each manager's loader in turn on a background
 * thread and then posts event 1001 on the EventBus. checkResources scans the project's layers for
 * filters, exposures, sky filters and watercolors whose local files are missing. processDownloads
 * then fetches them one at a time, each success scheduling the next step on the UI thread.
 * OpenCallback reports true once the stack is empty, or false at the first failed download.
 */
package prilaren.com.nft.edit;

import app.nft.NftPollingManager;

import com.prilaren.utils.Logger;

import java.io.File;
import java.util.List;
import java.util.Stack;

import prilaren.com.nft.bean.Exposure;
import prilaren.com.nft.bean.Filter;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.SkyFilter;
import prilaren.com.nft.bean.Watercolor;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.config.AiFilterManager;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.NsfwDetectorManager;
import prilaren.com.nft.config.TweetManager;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadManager.DownloadCallback;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.utils.prefs.PrefsManager;

import org.greenrobot.eventbus.EventBus;

public class ProjectLoader {

    public static ProjectLoader instance = new ProjectLoader();

    public static int flag = 1;
    public static  String appFilesDir = "AppInnerFiles";// 应用内部文件夹
    public static  String appName = "UniPixel";
    public static int processingCount = 0;
    /**
     * Copy of processingCount taken by saveVersion; it stays 0 until saveVersion runs.
     */
    private int savedVersion;

    String helperTag = "AppHelper";

    private ProjectLoader() {
    }

    public static void warmUp() {
        // The loaders run one after another in this order inside a single background task, so
        // event 1001 is posted only after the last of them returns.
        ThreadUtils.runInBackground(() -> {
            ConfigManager.getInstance().loadAll();
            FontConfig.instance.initFontConfigInBackground();
            ColorPresets.instance.loadPresets();
            DemoPictureChecker.instance.checkDemoPictures();
            FontManager.instance.loadFonts();
            StickerManager.instance.loadStickers();
            ShapeManager.instance.loadGroups();
            NftPollingManager.getInstance().reloadBuckets();
            NsfwDetectorManager.getInstance().ensureModelDownloaded();
            AiFilterManager.getInstance().prepareDemos();
            TweetManager.getInstance().loadTopTweetFromFile();

            EventBus.getDefault().post(new BaseEvent(1001));
        });
    }

    public int getSavedVersion() {
        return savedVersion;
    }

    public void saveVersion() {
        // Records the current processingCount in memory and writes a fixed number under
        // "appVersion" to the default preferences store; the two values are independent of each
        // other.
        savedVersion = processingCount;
        PrefsManager.getInstance().getDefaultStore().putInt("appVersion", 24);
    }


    public void checkResources(Project project, OpenCallback callback) {
        // A null project or a null layer list reports failure at once without downloading
        // anything.
        if (project == null) {
            callback.onComplete(false);
            return;
        }
        List<Layer> layers = project.layers;
        if (layers == null) {
            callback.onComplete(false);
            return;
        }

        // collect resources that still need to be downloaded
        Stack<Object> stack = new Stack<>();
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);

            Filter filter = layer.filter;
            // An item is queued only when its id is positive and its local file or folder is
            // missing. Filters are checked by their image path, the other kinds by their unpacked
            // directory.
            if (filter != null && filter.id > 0 && !new File(filter.getImagePath()).exists()) {
                stack.push(filter);
            }

            Exposure exposure = layer.exposure;
            if (exposure != null && exposure.id > 0 && !new File(exposure.getFileDir()).exists()) {
                stack.push(exposure);
            }

            SkyFilter skyFilter = layer.skyFilter;
            if (skyFilter != null && skyFilter.id > 0 && !new File(skyFilter.getFileDir()).exists()) {
                stack.push(skyFilter);
            }

            Watercolor watercolor = layer.watercolor;
            if (watercolor != null && watercolor.id > 0 && !new File(watercolor.getFileDir()).exists()) {
                stack.push(watercolor);
            }
        }

        Logger.log("AppHelper", "onCheckResourceDownload: " + stack.size());
        // With nothing queued, processDownloads reports success immediately.
        processDownloads(stack, callback);
    }

    /**
     * Each call pops one entry and starts its download, and the download callback calls this
     * method again, so the stack drains one item at a time. An empty or null stack ends the chain
     * with success, and a null entry is skipped. A FAIL state ends the chain with false and leaves
     * the remaining entries untouched. Example: three queued items give three downloads in turn,
     * and the fourth call reports onComplete(true).
     */
    final void processDownloads(Stack stack, OpenCallback callback) {
        if (stack == null || stack.isEmpty()) {
            callback.onComplete(true);
            return;
        }

        Object pop = stack.pop();
        if (pop == null) {
            processDownloads(stack, callback);
            return;
        }

        if (pop instanceof Filter) {
            Filter filter = (Filter) pop;
            DownloadManager.getInstance().download(filter.tag, filter.getImageUrl(), filter.getImagePath(), new DownloadCallback() {
                @Override
                public void onDownloadUpdate(String id, long total, long current, DownloadState state) {
                    // Progress states other than SUCCESS and FAIL are ignored. The next step is
                    // posted to the UI thread instead of running inside the download callback.
                    if (state == DownloadState.SUCCESS) {
                        ThreadUtils.runOnUiThread(() -> resume(stack, callback));
                    } else if (state == DownloadState.FAIL) {
                        callback.onComplete(false);
                    }
                }

                private void resume(Stack stack, OpenCallback callback) {
                    ProjectLoader.this.processDownloads(stack, callback);
                }
            });
        } else if (pop instanceof Exposure) {
            Exposure exposure = (Exposure) pop;
            // Exposures arrive as a zip and are unpacked before the next step, so the folder that
            // checkResources checks exists afterwards.
            DownloadManager.getInstance().download(exposure.name, exposure.getFileUrl(), exposure.getFileZipPath(), new DownloadCallback() {
                @Override
                public void onDownloadUpdate(String id, long total, long current, DownloadState state) {
                    if (state == DownloadState.SUCCESS) {
                        exposure.unZipFile();
                        ThreadUtils.runOnUiThread(() -> resume(stack, callback));
                    } else if (state == DownloadState.FAIL) {
                        callback.onComplete(false);
                    }
                }

                private void resume(Stack stack, OpenCallback callback) {
                    ProjectLoader.this.processDownloads(stack, callback);
                }
            });

        } else if (pop instanceof SkyFilter) {

            // 下载天空文件
            Runnable download = new Runnable() {
                @Override
                public void run() {
                    SkyFilter filter = (SkyFilter) pop;
                    DownloadManager.getInstance().download(filter.name, filter.getFileUrl(), filter.getFileZipPath(), new DownloadCallback() {
                        @Override
                        public void onDownloadUpdate(String id, long total, long current, DownloadState state) {
                            if (state == DownloadState.SUCCESS) {
                                filter.unZipFile();
                                ThreadUtils.runOnUiThread(() -> resume(stack, callback));
                            } else if (state == DownloadState.FAIL) {
                                callback.onComplete(false);
                            }
                        }

                        private void resume(Stack stack, OpenCallback callback) {
                            ProjectLoader.this.processDownloads(stack, callback);
                        }
                    });
                }
            };

            // 先下载sky bin文件
            String skyBinPath = SkyFilter.getSegSkyBinPath();
            // Every sky filter needs seg_sky.bin. If the bin is already on disk, the filter
            // download starts on the current thread. Otherwise the bin is fetched first and the
            // filter download then starts on the UI thread, and a failed bin download reports
            // false.
            if (new File(skyBinPath).exists()) {
                download.run();
            } else {
                DownloadManager.getInstance().download("seg_sky.bin", SkyFilter.getSegSkyBinUrl(), skyBinPath, (id, total, current, state) -> {
                    if (state == DownloadState.SUCCESS) {
                        ThreadUtils.runOnUiThread(download::run);
                    } else if (state == DownloadState.FAIL) {
                        callback.onComplete(false);
                    }
                });
            }
        } else if (pop instanceof Watercolor) {
            Watercolor watercolor = (Watercolor) pop;
            // Handled like exposures: the zip is downloaded and unpacked, then the chain continues
            // with the next entry.
            DownloadManager.getInstance().download(watercolor.name, watercolor.getFileUrl(), watercolor.getFileZipPath(), new DownloadCallback() {
                @Override
                public void onDownloadUpdate(String id, long total, long current, DownloadState state) {
                    if (state == DownloadState.SUCCESS) {
                        watercolor.unZipFile();
                        ThreadUtils.runOnUiThread(() -> resume(stack, callback));
                    } else if (state == DownloadState.FAIL) {
                        callback.onComplete(false);
                    }
                }

                private void resume(Stack stack, OpenCallback callback) {
                    ProjectLoader.this.processDownloads(stack, callback);
                }
            });
        }
    }

    /**
     * Receives the overall result of checkResources: true when all queued downloads succeeded,
     * false for a missing project or layer list or for a failed download.
     */
    public interface OpenCallback {
        void onComplete(boolean success);
    }

}

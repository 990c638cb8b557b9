/*
 * Renders full-size character images for a batch export on a background thread, one queued spec
 * string at a time. startExport, startFreshExport and resumeExport each stop any running export
 * and set currentTask. They then load the pending spec list and the layer and probability data
 * from the task's config directory through loadExportData, and call startThread. The worker pops
 * specs from exportedList under lock and turns each into a widget list with buildDetail. It
 * renders that list at 1080 pixels square and waits on a latch for the callback, which saves the
 * PNG, persists the remaining list and posts progress events. state and cancelled are shared
 * between callers and the worker, and stopExport blocks until the worker clears state.
 */
package prilaren.com.nft.batch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtils;
import com.dranonix.mintlib.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import prilaren.com.nft.activity.mint.MTCombineBatchExportActivity;
import prilaren.com.nft.bean.charactermaker.CMAreaF;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchProperty;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchTask;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseProb;
import prilaren.com.nft.dialog.character.MtCharacterBatchFinishDialog;
import prilaren.com.nft.edit.ActivityTracker;
import prilaren.com.nft.event.UpdateBatchExportEvent;
import prilaren.com.nft.render2.PreviewRenderCore;
import prilaren.com.nft.render2.RenderCore;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

public class CBExportManager {
    private static CBExportManager instance;
    private RenderCore renderer;
    /**
     * Identifier of the export whose config directory, result directory and task status are used;
     * loadExportData compares against it to decide whether layer data must be reloaded.
     */
    private String exportSymbolId;
    /**
     * Identifier handed to the renderer on every render and to the finish dialog; set together
     * with exportSymbolId.
     */
    private String symbolIdentifier;
    /**
     * Specs still to render, in order, guarded by lock. The worker removes from the front and
     * saveExportedList writes what remains back to export_project.json, so a later load resumes
     * with only the unfinished entries.
     */
    private List<String> exportedList = new ArrayList<>();
    /**
     * Searched linearly by id in buildDetail; probabilityMap maps each layer's groupIdentifier to
     * its candidate widgets.
     */
    private List<CMBatchProperty> layerProperties;
    private Map<String, List<CMWidgetBaseProb>> probabilityMap;
    private CMBatchTask currentTask;
    /**
     * Counts consecutive render callbacks that gave no usable bitmap; reset by a successful bitmap
     * and by startThread.
     */
    private int failCount;
    /**
     * Set to 1 by startThread and back to 0 only by the worker when it ends without restarting;
     * volatile so the polling thread in stopExport sees the change.
     */
    private volatile int state = 0;   // 0停止 1开始

    /**
     * Width and height in pixels passed to every full-size render.
     */
    private final int exportSize = 1080;
    private final Object lock = new Object();
    /**
     * Set by stopExport or by the low-storage branch; the worker checks it only before taking the
     * next spec, so a render already in flight still completes.
     */
    private volatile boolean cancelled = false;

    public CBExportManager() {
    }

    public static CBExportManager getInstance() {
        if (instance == null) {
            instance = new CBExportManager();
        }
        return instance;
    }

    /**
     * Always rereads export_project.json, so the queue reflects the last persisted progress; a
     * parse failure or a null result leaves an empty queue and the worker ends at once.
     */
    private void loadExportData(String symbolIndentifier, String exportSymbolIndentifier) {
        synchronized (lock) {
            File configDir = CharacterBatchGenerate.getInstance().getConfigDir(exportSymbolIndentifier);

            File exportProjectJsonFile = new File(configDir, "export_project.json");
            String json = FileUtils.readFile(exportProjectJsonFile.getAbsolutePath());
            try {
                exportedList = JsonUtil.readValue(json, new TypeReference<List<String>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
                exportedList = new ArrayList<>();
            }

            if (exportedList == null) {
                exportedList = new ArrayList<>();
            }
            // Layer and probability files are reread only when the export identifier changes, so a
            // repeat call for the same export also leaves symbolIdentifier as it was.
            if (exportSymbolIndentifier.equals(exportSymbolId)) {
                return;
            }

            exportSymbolId = exportSymbolIndentifier;
            symbolIdentifier = symbolIndentifier;

            File layersRarityJsonFile = new File(configDir, "layers_rarity.json");
            String layersJson = FileUtils.readFile(layersRarityJsonFile.getAbsolutePath());
            try {
                layerProperties = JsonUtil.readValue(layersJson, new TypeReference<List<CMBatchProperty>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
                layerProperties = new ArrayList<>();
            }
            if (layerProperties == null) {
                layerProperties = new ArrayList<>();
            }

            // One <groupIdentifier>_probability.json per layer; a file that fails to parse leaves
            // no map entry, and buildDetail then skips that layer.
            probabilityMap = new HashMap<>();
            for (CMBatchProperty layerProperty : layerProperties) {
                File probabilityJsonFile = new File(configDir, layerProperty.groupIdentifier + "_probability.json");
                String probabilityJson = FileUtils.readFile(probabilityJsonFile.getAbsolutePath());
                try {
                    List<CMWidgetBaseProb> probList = JsonUtil.readValue(probabilityJson, new TypeReference<List<CMWidgetBaseProb>>() {
                    });
                    probabilityMap.put(layerProperty.groupIdentifier, probList);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The worker reads currentTask and the loaded export data, so both must be set before this is
     * called. Counters are reset here so a restart after three failures begins from zero.
     */
    private void startThread() {
        state = 1;
        cancelled = false;
        failCount = 0;
        Log.e("CBExportManager", "startThread: 启动export线程" + currentTask.toString());
        new Thread(() -> {

            // renderer.start reports readiness through its callback, so the loop waits on this
            // latch before the first render; an existing renderer releases it at once.
            CountDownLatch gl = new CountDownLatch(1);
            if (renderer == null) {
                renderer = new PreviewRenderCore();
                renderer.start(gl::countDown);
            } else {
                gl.countDown();
            }
            try {
                gl.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.e("CBExportManager", "startThread: gl环境创建完成");
            long time = System.currentTimeMillis();
            while (!cancelled) {
                String taskId;
                int index;
                String symbolId;
                CMProjectDetail detail = null;

                // Popping the spec and computing its index happen under one lock, so a retry
                // re-insert from the callback cannot land between them.
                synchronized (lock) {
                    if (exportedList.size() == 0) {
                        break;
                    }
                    taskId = exportedList.remove(0);
                    symbolId = exportSymbolId;
                    if (TextUtils.isEmpty(taskId)) {
                        break;
                    }
                    try {
                        detail = buildDetail(taskId);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    // The index is 1-based. With exportCount 100 and 100 specs queued, the first
                    // removal leaves 99, giving batch_1.png; a spec re-queued after a failed
                    // render gets the same index on its retry.
                    index = currentTask.exportCount - exportedList.size();
                }

                // A spec that yields no detail is dropped and not retried.
                if (detail == null || TextUtils.isEmpty(symbolId)) {
                    continue;
                }

                // Each render is awaited before the next spec is taken, so only one render is in
                // flight and taskId and index stay matched to their callback.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                try {
                    renderer.renderCharacterAsync(detail, symbolIdentifier, exportSize, exportSize, new ArrayList<>(), new RenderCore.RenderCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResult(Bitmap bitmap) {
                            File compressFile = new File(CharacterBatchGenerate.getInstance().getResultDir(symbolId), "batch_" + index + ".png");
                            if (bitmap != null && !bitmap.isRecycled()) {

                                Log.e("qwe123456", "startThread: indxe：" + index + "完成 " + compressFile.getAbsolutePath());
                                boolean saveResult = com.prilaren.utils.FileUtils.saveBitmap(bitmap, compressFile.getAbsolutePath());
                                bitmap.recycle();

                                // A failed save ends the run only when AppUtils reports 80 or less
                                // available; event type 3 carries the index, and the loop stops
                                // after this render.
                                if (!saveResult) {
                                    long availableSize = AppUtils.getAvailableSize();
                                    if (availableSize <= 80) {
                                        EventBus.getDefault().post(new UpdateBatchExportEvent(3, index, symbolId));
                                        cancelled = true;
                                    }
                                } else {
                                    // Persisting the queue after each saved image lets an
                                    // interrupted run resume right after the last file written.
                                    saveExportedList();
                                    EventBus.getDefault().post(new UpdateBatchExportEvent(0, index, symbolId));
                                }

                                failCount = 0;
                            } else {
                                // A null or recycled bitmap puts the spec back at the front of the
                                // queue, so it is retried next.
                                Log.e("CBExportManager", "startThread: indxe：" + index + "失败重新导出");
                                synchronized (lock) {
                                    exportedList.add(0, taskId);
                                }
                                failCount += 1;
                            }

                            countDownLatch.countDown();
                        }
                    });
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    countDownLatch.countDown();
                }
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Three bad bitmaps in a row end this run; a successful bitmap in between resets
                // the count.
                if (failCount == 3) {
                    Log.e("CBExportManager", "startThread: 导出失败次数过多 退出循环");
                    break;
                }
            }

            // Clearing renderer makes the next run, including the restart below, build a new one.
            renderer.stop();
            renderer = null;
            Log.e("CBExportManager", "startThread: use time:" + (System.currentTimeMillis() - time));
            // The restart calls startThread from this worker, which resets failCount and spawns a
            // fresh worker while state stays 1, so a waiting stopExport keeps waiting.
            if (failCount == 3) {
                Log.e("CBExportManager", "startThread: 重新导出");
                startThread();
            } else {
                // A cancelled run, whether stopped by a caller or by low storage, marks the task
                // paused so resumeExport can pick it up later. A run that emptied its queue marks
                // the task finished, posts event type 2 and shows the finish dialog unless the
                // batch export activity is in front.
                if (cancelled) {
                    CharacterBatchGenerate.getInstance().markTaskPaused(exportSymbolId);
                    state = 0;
                } else {
                    CharacterBatchGenerate.getInstance().markTaskFinished(exportSymbolId);
                    EventBus.getDefault().post(new UpdateBatchExportEvent(2, 0, exportSymbolId));
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                            if (!(activity instanceof MTCombineBatchExportActivity)) {
                                MtCharacterBatchFinishDialog dialog = new MtCharacterBatchFinishDialog(activity, CBExportManager.this.symbolIdentifier);
                                dialog.show();
                            }
                        }
                    });
                    // state is cleared before resumeExport so its own stopExport call returns at
                    // once instead of waiting on this thread.
                    state = 0;
                    //激活等待中任务
                    resumeExport();
                }
            }

        }).start();
    }

    /**
     * Serializes the whole remaining queue and overwrites the file on each call; it is called from
     * the render callback without taking lock.
     */
    private void saveExportedList() {
        File configDir = CharacterBatchGenerate.getInstance().getConfigDir(exportSymbolId);
        File exportProjectJsonFile = new File(configDir, "export_project.json");
        FileUtils.writeFile(JsonUtil.serialize(exportedList), exportProjectJsonFile.getAbsolutePath());
    }

    /**
     * Only stops the current run when CharacterBatchGenerate has no paused task to activate.
     * Otherwise it loads that task's data, keyed by its symbolIdentifier, with
     * collectionSymbolIdentifier going to the renderer, and starts a worker.
     */
    public void resumeExport() {
        stopExport();
        CMBatchTask cmBatchTask = CharacterBatchGenerate.getInstance().activatePausedTask();
        if (cmBatchTask != null) {
            this.currentTask = cmBatchTask;
            loadExportData(cmBatchTask.collectionSymbolIdentifier, cmBatchTask.symbolIdentifier);
            startThread();
        }

    }

    /**
     * A spec is a list of propertyId_probabilityId pairs separated by slashes; each pair selects a
     * layer by id and a candidate by id within that layer's group. For 3_5/4_-1/7_2, the pair 4_-1
     * is skipped as an empty layer and, if both others resolve, they become widgets 0 and 1. Items
     * without exactly one underscore and unknown ids are skipped, and a non-numeric part throws
     * NumberFormatException.
     */
    public CMProjectDetail buildDetail(String spec) throws CloneNotSupportedException {
        CMProjectDetail detial = new CMProjectDetail();
        detial.widgets = new ArrayList<>();
        String[] items = spec.split("/");
        if (items.length > 0) {
            int i = 0;
            for (int j = 0; j < items.length; j++) {
                String item = items[j];

                String[] idItem = item.split("_");
                if (idItem.length == 2) {
                    int propertyId = Integer.parseInt(idItem[0]);
                    int probabilityId = Integer.parseInt(idItem[1]);

                    if (probabilityId == -1) {
                        continue;
                    }

                    CMBatchProperty targetProperty = null;
                    for (CMBatchProperty layerProperty : layerProperties) {
                        if (layerProperty != null && layerProperty.id == propertyId) {
                            targetProperty = layerProperty;
                            break;
                        }
                    }
                    if (targetProperty == null) {
                        continue;
                    }

                    List<CMWidgetBaseProb> cmWidgetBaseProbs = probabilityMap.get(targetProperty.groupIdentifier);
                    if (cmWidgetBaseProbs == null || cmWidgetBaseProbs.size() == 0) {
                        continue;
                    }

                    CMWidgetBaseProb targetProb = null;
                    for (CMWidgetBaseProb cmWidgetBaseProb : cmWidgetBaseProbs) {
                        if (cmWidgetBaseProb != null && cmWidgetBaseProb.id == probabilityId) {
                            targetProb = cmWidgetBaseProb;
                            break;
                        }
                    }
                    if (targetProb == null) {
                        continue;
                    }

                    CMWidgetBase cmWidgetBase = targetProb.cmWidgetBase;
                    if (cmWidgetBase == null) {
                        continue;
                    }
                    // The layer adjustment is in percent: offsetX 50 adds 0.5 to x, offsetY 50
                    // subtracts 0.5 from y, and size 80 scales w and h by 0.8. The rotate value
                    // replaces r.
                    CMWidgetBase detailBase = cmWidgetBase.clone();
                    CMAreaF rect = detailBase.normalizeRect;
                    rect.x += targetProperty.cmWidgetBaseAdjust.offsetX / 100.0f;
                    rect.y -= targetProperty.cmWidgetBaseAdjust.offsetY / 100.0f;
                    rect.w = rect.w * (targetProperty.cmWidgetBaseAdjust.size / 100.0f);
                    rect.h = rect.h * (targetProperty.cmWidgetBaseAdjust.size / 100.0f);
                    rect.r = targetProperty.cmWidgetBaseAdjust.rotate;

                    // i counts only the widgets actually added, so layer indexes and ids run
                    // without gaps from 0.
                    detailBase.layerIndex = i;
                    detailBase.id = i;
                    detial.widgets.add(detailBase);

                    i++;
                }
            }
        }
        return detial;
    }

    public boolean isRunning() {
        return state != 0;
    }

    /**
     * Polls state every 500 ms and releases the latch once no worker is marked running.
     */
    private void waitWhileRunning(CountDownLatch countDownLatch) {
        while (state == 1) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        countDownLatch.countDown();
    }

    /**
     * Uses the task returned by promoteTask, or the given task when that returns null. The config
     * key is always task.symbolIdentifier, while the symbolIdentifier argument is what the
     * renderer receives.
     */
    public void startExport(CMBatchTask task, String symbolIdentifier) {
        stopExport();
        CMBatchTask cmBatchTask = CharacterBatchGenerate.getInstance().promoteTask(task);
        if (cmBatchTask == null) {
            cmBatchTask = task;
        }
        this.currentTask = cmBatchTask;
        loadExportData(symbolIdentifier, task.symbolIdentifier);
        startThread();

    }

    /**
     * Passes exportCount to enqueueTask, makes the returned task current, then loads that export's
     * data and starts a worker.
     */
    public void startFreshExport(String symbolIndentifier, String exportSymbolIndentifier, int exportCount) {
        stopExport();

        CMBatchTask cmBatchTask = CharacterBatchGenerate.getInstance().enqueueTask(exportSymbolIndentifier, symbolIndentifier, exportCount);
        currentTask = cmBatchTask;

        loadExportData(symbolIndentifier, exportSymbolIndentifier);
        startThread();
    }

    /**
     * Returns at once when idle. Otherwise it sets cancelled and blocks the caller until the
     * worker finishes its current render and clears state; the polling runs on a helper thread
     * while the caller waits on the latch.
     */
    public void stopExport() {
        if (state == 0) {
            return;
        }
        cancelled = true;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(() -> {
            waitWhileRunning(countDownLatch);
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

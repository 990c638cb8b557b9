/*
 * Renders 500-pixel thumbnails for a list of spec strings on a background thread, one at a time.
 * initWidgetData or initWithData supplies the layer and probability data that buildDetail needs.
 * enqueue replaces the pending specs and the reference list that fixes each spec's thumbnail
 * number, and starts a worker if none is running. thumbLoop pops specs under lock, renders each,
 * saves batch_<n>.png in the thumb directory and posts event type 1, then stops the renderer and
 * clears state. stopThread sets cancelled and blocks until state returns to 0.
 */
package prilaren.com.nft.batch;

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

import prilaren.com.nft.bean.charactermaker.CMAreaF;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchProperty;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseProb;
import prilaren.com.nft.event.UpdateBatchExportEvent;
import prilaren.com.nft.render2.PreviewRenderCore;
import prilaren.com.nft.render2.RenderCore;

import org.greenrobot.eventbus.EventBus;

public class CBExportThumbManager {
    private static CBExportThumbManager instance;
    private RenderCore renderer;
    private String exportSymbolId;
    private String symbolIdentifier;
    /**
     * Full ordered list of specs; a spec's position here plus one names its thumbnail, whatever
     * its order in pendingList.
     */
    private final List<String> indexList = new ArrayList<>();
    /**
     * Specs still to render, guarded by lock; replaced wholesale by enqueue and drained from the
     * front by thumbLoop.
     */
    private final List<String> pendingList = new ArrayList<>();
    private List<CMBatchProperty> layerProperties;
    private Map<String, List<CMWidgetBaseProb>> probabilityMap;
    private volatile int state = 0;   // 0停止 1开始
    /**
     * Checked by thumbLoop before each spec and after the loop; set by stopThread and cleared by
     * startThread.
     */
    private volatile boolean cancelled;

    private final Object lock = new Object();
    private final int thumbSize = 500;

    public CBExportThumbManager() {
    }

    public static CBExportThumbManager getInstance() {
        if (instance == null) {
            instance = new CBExportThumbManager();
        }
        return instance;
    }

    /**
     * Replaces the pending list rather than appending, so specs queued earlier but not yet
     * rendered are dropped. The state check runs under the same lock as the state reset at the end
     * of thumbLoop.
     */
    public void enqueue(List<String> pendingList, List<String> indexList) {
        synchronized (lock) {
            this.pendingList.clear();
            this.pendingList.addAll(pendingList);

            this.indexList.clear();
            this.indexList.addAll(indexList);

            if (state == 0 && this.pendingList.size() > 0) {
                startThread();
            }
        }
    }

    /**
     * Runs only on the thread spawned by startThread, which owns renderer from creation to stop.
     */
    private void thumbLoop() {
        // The loop waits for the renderer's start callback before the first render; an existing
        // renderer releases the latch at once.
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
        Log.e("CBExportThumbManager", "startThread: gl环境创建完成");
        long time = System.currentTimeMillis();
        while (!cancelled) {
            String taskId;
            int index;
            CMProjectDetail detail = null;

            synchronized (lock) {
                if (pendingList.size() == 0) {
                    break;
                }
                taskId = pendingList.remove(0);
                if (TextUtils.isEmpty(taskId)) {
                    break;
                }
                try {
                    detail = buildDetail(taskId);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                // The index is found by value: with indexList [a, b, c] and spec c the index is 2,
                // so the file is batch_3.png. A spec listed twice maps to its first position.
                index = indexList.indexOf(taskId);
            }

            // A spec that is missing from indexList, builds no detail, or arrives before any
            // export identifier is loaded is dropped.
            if (detail == null || index == -1 || TextUtils.isEmpty(exportSymbolId)) {
                continue;
            }

            // Awaiting each render before popping the next keeps a single render in flight.
            CountDownLatch mainCountDownLatch = new CountDownLatch(1);
            final int thumbIndex = index + 1;
            try {
                renderer.renderCharacterAsync(detail, symbolIdentifier, thumbSize, thumbSize, new ArrayList<>(), new RenderCore.RenderCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(Bitmap bitmap) {
                        Log.e("CBExportThumbManager", "startThread: indxe：" + thumbIndex + "完成");
                        File compressFile = new File(CharacterBatchGenerate.getInstance().getThumbDir(exportSymbolId), "batch_" + thumbIndex + ".png");

                        if (bitmap != null && !bitmap.isRecycled()) {
                            Log.e("CBExportThumbManager", "startThread: indxe：" + thumbIndex + " width: " + bitmap.getWidth() + " height: " + bitmap.getHeight() + "  " + compressFile.getAbsolutePath());
                            com.prilaren.utils.FileUtils.saveBitmap(bitmap, compressFile.getAbsolutePath());
                            bitmap.recycle();
                        }

                        // The event is posted even when no bitmap came back or the save failed, so
                        // listeners get one event per rendered spec; failed thumbnails are not
                        // re-queued.
                        EventBus.getDefault().post(new UpdateBatchExportEvent(1, thumbIndex, exportSymbolId));
                        mainCountDownLatch.countDown();
                    }
                });
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                mainCountDownLatch.countDown();
            }
            try {
                mainCountDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The renderer is stopped and cleared after every run, so each run builds its own.
        renderer.stop();
        renderer = null;
        Log.e("CBExportThumbManager", "startThread: use time:" + (System.currentTimeMillis() - time));

        // state is cleared only after the renderer stops, so stopThread returns after teardown.
        // Work enqueued while the loop was ending starts a new run.
        synchronized (lock) {
            state = 0;
            if (!cancelled && pendingList.size() > 0) {
                startThread();
            }
        }
    }

    /**
     * Returns at once when idle. Otherwise it sets cancelled and blocks the caller until thumbLoop
     * has stopped the renderer and cleared state, polling on a helper thread.
     */
    public void stopThread() {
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
     * Sets state before spawning the worker, so once this returns enqueue sees a running worker
     * and does not start another.
     */
    public void startThread() {
        state = 1;
        cancelled = false;
        new Thread(this::thumbLoop).start();
    }

    /**
     * Uses the same spec format and adjustment math as the full-size export. An offsetX of -20
     * moves x by -0.2, and a size of 150 scales w and h by 1.5. layerProperties and probabilityMap
     * are set only by the init methods, so one of them must run first.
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
                    CMWidgetBase detailBase = cmWidgetBase.clone();
                    CMAreaF rect = detailBase.normalizeRect;
                    rect.x += targetProperty.cmWidgetBaseAdjust.offsetX / 100.0f;
                    rect.y -= targetProperty.cmWidgetBaseAdjust.offsetY / 100.0f;
                    rect.w = rect.w * (targetProperty.cmWidgetBaseAdjust.size / 100.0f);
                    rect.h = rect.h * (targetProperty.cmWidgetBaseAdjust.size / 100.0f);
                    rect.r = targetProperty.cmWidgetBaseAdjust.rotate;

                    detailBase.layerIndex = i;
                    detailBase.id = i;
                    detial.widgets.add(detailBase);

                    i++;
                }
            }
        }
        return detial;
    }

    /**
     * Does nothing when the export identifier is unchanged. If layers_rarity.json cannot be
     * parsed, exportSymbolId is reset to null so the next call retries, and thumbLoop drops every
     * spec meanwhile because the identifier is empty.
     */
    public void initWidgetData(String symbolIndentifier, String exportSymbolIndentifier) {
        Log.e("CBExportThumbManager", "initThumbWidgetData: symbolIdentifier:" + symbolIndentifier + " exportSymbolIdentifier:" + exportSymbolIndentifier);
        synchronized (lock) {
            if (exportSymbolIndentifier.equals(exportSymbolId)) {
                return;
            }

            exportSymbolId = exportSymbolIndentifier;
            symbolIdentifier = symbolIndentifier;

            File configDir = CharacterBatchGenerate.getInstance().getConfigDir(exportSymbolIndentifier);

            File layersRarityJsonFile = new File(configDir, "layers_rarity.json");
            String layersJson = FileUtils.readFile(layersRarityJsonFile.getAbsolutePath());
            List<CMBatchProperty> properties = null;
            try {
                properties = JsonUtil.readValue(layersJson, new TypeReference<List<CMBatchProperty>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (properties == null) {
                exportSymbolId = null;
                layerProperties = new ArrayList<>();
                return;
            }
            layerProperties = properties;

            // One probability file per layer group; a file that fails to parse leaves no entry, so
            // buildDetail skips that layer.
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
     * Applies the same identifier check, but keeps the caller's list and map objects themselves,
     * so the caller's later changes to them are seen by buildDetail.
     */
    public void initWithData(String symbolIndentifier, String exportSymbolIndentifier, List<CMBatchProperty> propertyList, Map<String, List<CMWidgetBaseProb>> probMap) {
        Log.e("CBExportThumbManager", "initThumbWidgetData: symbolIdentifier:" + symbolIndentifier + " exportSymbolIdentifier:" + exportSymbolIndentifier);
        synchronized (lock) {
            if (exportSymbolIndentifier.equals(exportSymbolId)) {
                return;
            }

            exportSymbolId = exportSymbolIndentifier;
            symbolIdentifier = symbolIndentifier;

            this.layerProperties = propertyList;
            this.probabilityMap = probMap;
        }

    }
}

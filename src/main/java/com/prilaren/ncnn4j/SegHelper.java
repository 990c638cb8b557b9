/*
 * Produces cutout bitmaps from several segmentation paths and reports each one through a
 * SegResultListener, together with its SegTask and a result type. getHumanOrBaiduSeg and
 * getBaiduSeg first get a result from the local Ncnn4J segmenter, which runs after
 * HumanSegDownManager's download succeeds. They then race the FaceDetector against a delayed
 * fallback: the detector's bitmap goes out as type 0, and if the timer fires first the local
 * result goes out as type 1 or 2. Each flow keeps its latest SegTask in a field, and callbacks
 * compare against it by identity or startTime so that stale work is dropped; the task's state
 * tells which side has already delivered. recordFailure counts fallbacks and, past three, persists
 * useLocalOnly, which shortens the fallback delay to 16 ms. getSceneSeg uses a native mask on
 * devices with more than 3.5 GB of memory, and otherwise a half-resolution OpenCV GrabCut seeded
 * from a silhouette.
 */
package com.prilaren.ncnn4j;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.prilaren.hdl.humanseg.HumanSeg;
import com.prilaren.jni.segment.HumanSegManager;
import com.prilaren.jni.segment.HumanSegProcessor;
import com.prilaren.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.codec.NetworkUtil;
import prilaren.com.nft.config.HumanSegDownManager;
import prilaren.com.nft.dialog.AutoApplyingDialog;
import prilaren.com.nft.edit.FaceDetector;
import prilaren.com.nft.utils.MemoryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class SegHelper {

    /**
     * Created eagerly when the class loads, so the instance initializer's preference read runs at
     * that moment; getInstance always returns this object.
     */
    private static SegHelper instance = new SegHelper();

    /**
     * In this file type is 0 for a detector or OpenCV result, 1 for the local result delivered
     * after the timeout, 2 for the local result in local-only mode or the native scene mask, and
     * -1 with a null bitmap on failure.
     */
    public interface SegResultListener {
        void onSegFinished(Bitmap resultBitmap, SegTask task, int type);
    }

    public static class SegTask {
        public int state = 0; //0正在执行,1执行后需要替换,2执行完成
        /**
         * Taken from System.nanoTime at construction and used as an identity check: once a newer
         * task has replaced humanTask or baiduTask, its startTime differs and the older callbacks
         * return without delivering.
         */
        public long startTime;

        public SegTask() {
            state = 0;
            startTime = System.nanoTime();
        }
    }

    /**
     * Replaced through setSegmenter; segmentAsync and syncGetHumanSeg do nothing unless this is
     * non-null and segmenterReady is true.
     */
    public Ncnn4J segmenter = new Ncnn4J();

    public boolean segmenterReady = false;
    /**
     * One slot per flow holds the most recent task; each new request overwrites its slot, so
     * callbacks of earlier requests see a different task and drop their results. getLocalSeg and
     * getSceneSeg also clear each other's slot.
     */
    private SegTask humanTask, baiduTask, manualTask, sceneTask;

    /**
     * Milliseconds before the local result is delivered as a fallback when the detector has not
     * finished; a detector success sooner than this also resets the failure state.
     */
    private final int timeoutMs = 5000;
    /**
     * Counts fallbacks and detector failures since the last success; recordFailure holds the
     * threshold.
     */
    public int failCount;
    /**
     * Preference key under which useLocalOnly is persisted, so the mode survives restarts.
     */
    private String ignoreBaiduKey = "sp.autoeraser.willIgnoreBaidu";
    /**
     * When true, the fallback timer fires after 16 ms instead of timeoutMs, so the local result is
     * used almost at once.
     */
    public boolean useLocalOnly = false;

    {
        // Restores the persisted mode; because instance is built in the static initializer,
        // PrefsManager must be usable before SegHelper is first touched.
        useLocalOnly = PrefsManager.getInstance().getDefaultStore().getBoolean(ignoreBaiduKey, false);
    }

    private SegHelper() {
    }

    public interface BitmapCallback {
        void onResult(Bitmap result);
    }

    /**
     * SRC_IN keeps the destination's alpha and replaces its color with the fill, so the copy is
     * white wherever the input has alpha; a pixel at alpha 128 becomes white at alpha 128, and
     * transparent pixels stay transparent.
     */
    private Bitmap whiteSilhouette(Bitmap bitmap) {
        Bitmap destBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (destBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(destBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        return destBitmap;
    }

    /**
     * Turns alpha into inverted GrabCut labels: the threshold maps any alpha above 0 to 3 and
     * leaves 0 at 0, and subtracting from 255 then gives 252 and 255. matteWithOpenCv subtracts
     * from 255 again to recover 3 and 0. The color channels are merged back untouched.
     */
    private Mat alphaMask(Bitmap bitmap) {
        Mat bitmapMat = new Mat();
        Utils.bitmapToMat(bitmap, bitmapMat, true);
        List<Mat> channels = new ArrayList<>();
        Core.split(bitmapMat, channels);
        Mat alphaChannel = channels.get(3);
        Imgproc.threshold(alphaChannel, alphaChannel, 0, 3, Imgproc.THRESH_BINARY);
        Core.subtract(new Mat(alphaChannel.rows(), alphaChannel.cols(), alphaChannel.type(), Scalar.all(255.0)), alphaChannel, alphaChannel);
        Core.merge(channels, bitmapMat);
        return bitmapMat;
    }

    public static SegHelper getInstance() {
        return instance;
    }

    /**
     * Cuts the subject out of bitmap at half resolution: the silhouette seeds a GrabCut mask,
     * which is cleaned, has its outer contours filled, is scaled back to full size and keeps only
     * those pixels of bitmap. The listener is called once, with type 0 or with null and -1; some
     * failure paths post to the main thread, others call on the current thread.
     */
    private void matteWithOpenCv(Bitmap bitmap, Bitmap silhouette, SegHelper.SegTask task, SegResultListener listener) {

        // Integer halving, e.g. 1080x1920 becomes 540x960; both inputs must halve to the same
        // size, or the check below rejects them.
        Bitmap silh = Bitmap.createScaledBitmap(silhouette, silhouette.getWidth() / 2, silhouette.getHeight() / 2, false);
        Bitmap btmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
        if (silh == null || btmp == null) {
            ThreadUtils.postToMain(() -> {
                Log.e("SegHelper", "onOpenCVHandler: 处理的图宽高不一致");
                listener.onSegFinished(null, task, -1);
            });
            return;
        }
        // GrabCut needs the mask and the image to match pixel for pixel, so any mismatch fails the
        // task after both scaled copies are freed.
        if (btmp.getWidth() != silh.getWidth() || btmp.getHeight() != silh.getHeight()) {
            silh.recycle();
            btmp.recycle();
            ThreadUtils.postToMain(() -> {
                Log.e("SegHelper", "onOpenCVHandler: 处理的图宽高不一致");
                listener.onSegFinished(null, task, -1);
            });
            return;
        }


        // 快速抠
        long timeStart = System.currentTimeMillis();
        try {
            Bitmap whiteSilhouette = whiteSilhouette(silh);
            Log.e("SegHelper", "onAuto: " + silh.getWidth() + "," + silh.getHeight() + "/" + whiteSilhouette.getWidth() + "," + whiteSilhouette.getHeight() + "/" + btmp.getWidth() + "/" + btmp.getHeight());

            Mat alphaMask = alphaMask(whiteSilhouette);
            silh.recycle();
            whiteSilhouette.recycle();

            Mat imageMat = new Mat();
            Mat gradient = new Mat();
            Utils.bitmapToMat(btmp, imageMat, false);
            // The alpha channel is dropped because grabCut takes only 8-bit three-channel images;
            // grabCut then works on the HSV image built next.
            Imgproc.cvtColor(imageMat, gradient, Imgproc.COLOR_RGBA2RGB);
            imageMat.release();
            Imgproc.cvtColor(gradient, gradient, Imgproc.COLOR_BGR2HSV);
            Log.e("SegHelper", "onAuto: back cvt");
            Mat mask = new Mat();

            List<Mat> channels = new ArrayList<>();
            Core.split(alphaMask, channels);
            Mat alphaChannel = channels.get(3);
            Mat alphaInv = new Mat(alphaChannel.rows(), alphaChannel.cols(), alphaChannel.type(), Scalar.all(255.0));

            // Re-inverts alphaMask's values: 255-252 = 3 (GC_PR_FGD) under the silhouette and
            // 255-255 = 0 (GC_BGD) elsewhere, which is the label map that GC_INIT_WITH_MASK
            // expects.
            Core.subtract(alphaInv, alphaChannel, mask);
            alphaInv.release();

            Rect rect = new Rect();
            Mat bgModel = new Mat();
            Mat fgModel = new Mat();

            Log.e("SegHelper", "onAuto: back Imgproc grabCut1-");
            // 本地抠
            Imgproc.grabCut(gradient, mask, rect, bgModel, fgModel, 3, Imgproc.GC_INIT_WITH_MASK);
            Log.e("SegHelper", "onAuto: back Imgproc grabCut2-");


            Mat mask2 = new Mat();
            // Bit 0 is set only for labels 1 (GC_FGD) and 3 (GC_PR_FGD), so AND with 1 and then
            // times 255 gives 255 for foreground and 0 otherwise, e.g. 3 → 1 → 255 and 2 → 0 → 0.
            Core.bitwise_and(mask, new Mat(mask.rows(), mask.cols(), mask.type(), Scalar.all(1.0)), mask2);
            Core.multiply(mask2, new Mat(mask.rows(), mask.cols(), mask.type(), Scalar.all(255.0)), mask2);
            // Opening with a 5x5 ellipse erases foreground specks and strands narrower than the
            // kernel before the contours are traced.
            Imgproc.morphologyEx(mask2, mask2, Imgproc.MORPH_OPEN, Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, new Size(5.0, 5.0)));
            Log.e("SegHelper", "onAuto: back morphologyEx");

            List<MatOfPoint> samples = new ArrayList<>();

            // RETR_EXTERNAL keeps only outer contours, so fillPoly below fills any holes inside the
            // subject.
            Imgproc.findContours(mask2, samples, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_TC89_L1);

            List<MatOfPoint2f> curves = new ArrayList<>();
            for (MatOfPoint contour : samples) {
                Point[] arraysS = contour.toArray();
                MatOfPoint2f dest = new MatOfPoint2f(arraysS);
                curves.add(dest);
            }
            List<MatOfPoint2f> interpolates = new ArrayList<>();
            // approxPolyDP with epsilon 1.0 turns each closed contour into a polygon whose
            // vertices stay within one pixel of the outline; it needs floating-point points, hence
            // the conversion to and from MatOfPoint2f.
            for (int i = 0; i < curves.size(); i++) {
                MatOfPoint2f source = curves.get(i);
                MatOfPoint2f dest = new MatOfPoint2f();
                Imgproc.approxPolyDP(source, dest, 1.0, true);
                interpolates.add(dest);
            }


            // Reused to hold the simplified integer polygons that fillPoly takes.
            samples.clear();

            for (MatOfPoint2f approx : interpolates) {
                Point[] arraysM = approx.toArray();
                MatOfPoint dest = new MatOfPoint(arraysM);
                samples.add(dest);
            }

            Mat mask3 = Mat.zeros(mask2.size(), CvType.CV_8UC1);
            Imgproc.fillPoly(mask3, samples, Scalar.all(255.0));

            Log.e("SegHelper", "onAuto: back fillPoly");

            // Three zero channels plus mask3 merge into RGBA with black color and mask3 as alpha,
            // so matToBitmap yields a mask that is opaque only inside the filled contours.
            Mat mask4 = Mat.zeros(mask3.size(), CvType.CV_8UC3);
            List<Mat> bmp_channels = new ArrayList<>();
            bmp_channels.add(mask4);
            bmp_channels.add(mask3);
            Mat bitmapMat = new Mat();
            Core.merge(bmp_channels, bitmapMat);
            Bitmap maskBmp = Bitmap.createBitmap(btmp.getWidth(), btmp.getHeight(), Bitmap.Config.ARGB_8888);
            btmp.recycle();
            if (maskBmp == null) {
                listener.onSegFinished(null, task, -1);
                return;
            } else {
                Utils.matToBitmap(bitmapMat, maskBmp);
                Bitmap smallMask = maskBmp;
                // Scaled back to the full input size so it lines up with bitmap; the half-size
                // copy is freed right after.
                maskBmp = Bitmap.createScaledBitmap(smallMask, bitmap.getWidth(), bitmap.getHeight(), false);
                smallMask.recycle();
                bitmapMat.release();
                mask3.release();
                gradient.release();
                mask.release();
                alphaMask.release();
                System.gc();
            }


            //目前已得到裁剪所需要的遮罩（maskBmp），需要对原图进行抠图
            Bitmap bitmapXX = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (bitmapXX == null) {
                listener.onSegFinished(null, task, -1);
                return;
            }
            Canvas canvas = new Canvas(bitmapXX);
            canvas.drawBitmap(maskBmp, 0, 0, null);
            Paint paint = new Paint();
            // SRC_IN draws bitmap only where maskBmp is opaque, so every pixel outside the mask
            // stays transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            maskBmp.recycle();
            Log.e("SegHelper", "onAuto: back1");
            listener.onSegFinished(bitmapXX, task, 0);

            // Whole seconds, truncated, sorted into buckets: 4200 ms gives 4 and lands in 3_5,
            // while anything under 1000 ms gives 0 and counts as 1_3.
            long timeCost = (System.currentTimeMillis() - timeStart) / 1000;
            EventTracker.reportEvent("编辑页面", "剪刀抠图", "auto时长_" + (timeCost <= 3 ? "1_3" : (timeCost <= 5 ? "3_5" : (timeCost <= 8 ? "5_8" : (timeCost <= 10 ? "8_10" : (timeCost <= 15 ? "10_15" : (timeCost <= 20 ? "15_20" : "20_无穷")))))));
        } catch (Throwable e) {
            if (!silh.isRecycled()) {
                silh.recycle();
            }

            if (!btmp.isRecycled()) {
                btmp.recycle();
            }
            listener.onSegFinished(null, task, -1);
        }
    }

    /**
     * Synchronized so that concurrent callers each count once. The fourth failure since the last
     * reset, taking failCount from 3 to 4, switches to local-only mode and persists it; only a
     * detector success within timeoutMs switches back.
     */
    public synchronized void recordFailure() {
        failCount++;
        if (failCount > 3) {
            if (!useLocalOnly) {
                useLocalOnly = true;
                PrefsManager.getInstance().getDefaultStore().putBoolean(ignoreBaiduKey, true);
            }
        }
    }

    /**
     * A null input or an unready segmenter answers null at once, on the calling thread. Otherwise
     * segmentation runs only from the success callback of the model download; progress is ignored,
     * and a failed download answers null.
     */
    public synchronized void segmentAsync(Bitmap bitmap, boolean needRecycle, BitmapCallback callback) {
        if (bitmap == null || !segmenterReady || segmenter == null) {
            if (callback != null) callback.onResult(null);
            return;
        }
        HumanSegDownManager.download(new HumanSegDownManager.HumanSegDownListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    // syncGetHumanSeg is synchronized on this object too, so two segmentations
                    // never overlap.
                    callback.onResult(SegHelper.this.syncGetHumanSeg(bitmap, needRecycle));
                }
            }

            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onFail() {
                if (callback != null) callback.onResult(null);
            }
        });
    }

    /**
     * The detector delivers type 0 if it succeeds while the task is current and still in state 0.
     * Otherwise the timer delivers the local result as type 1, or as type 2 in local-only mode.
     * needRecycle is false and the detector reads bitmap later, so the caller must keep bitmap
     * valid.
     */
    public void getHumanOrBaiduSeg(Bitmap bitmap, SegTask segTask, SegResultListener listener) {
        if (bitmap == null) {
            ThreadUtils.postToMain(() -> {
                listener.onSegFinished(null, segTask, -1);
            });
            return;
        }
        // Overwriting the slot makes every callback of an earlier request stale.
        humanTask = segTask;
        try {
            long time = System.currentTimeMillis();
            humanTask.state = 0;
            segmentAsync(bitmap, false, new BitmapCallback() {
                @Override
                public void onResult(Bitmap result) {
                    // Captured for the stale checks, because a later call replaces humanTask with
                    // a task that has a different startTime.
                    SegTask task = segTask;
                    long startTime = task.startTime;

                    // Starts only once the local result exists, at the same moment the fallback
                    // timer below is scheduled.
                    FaceDetector.instance.detect(bitmap, (boolean success, int index, Bitmap hairBmp) -> {
                        ThreadUtils.postToMain(() -> {

                            if (success) {
                                if (humanTask == null || humanTask.startTime != startTime) return;
                                // Counted from the start of the request, so it includes the
                                // download and the local run; a quick success leaves local-only
                                // mode even when the fallback has already gone out.
                                long elapsed = System.currentTimeMillis() - time;
                                if (elapsed < timeoutMs) {
                                    failCount = 0;
                                    useLocalOnly = false;
                                    PrefsManager.getInstance().getDefaultStore().putBoolean(ignoreBaiduKey, false);
                                }
                                // State 1 means the fallback was already delivered, so the late
                                // detector bitmap is freed instead.
                                if (humanTask.state != 0) {
                                    if (hairBmp != null && !hairBmp.isRecycled()) {
                                        hairBmp.recycle();
                                    }
                                    return;
                                }
                                humanTask.state = 2;
                                if (listener != null) {
                                    listener.onSegFinished(hairBmp, task, 0);
                                }
                                failCount = 0;
                                long timeCost = elapsed / 1000;
                                EventTracker.reportEvent("编辑页面", "模糊", "auto时长_" + (timeCost <= 3 ? "1_3" : (timeCost <= 5 ? "3_5" : (timeCost <= 8 ? "5_8" : (timeCost <= 10 ? "8_10" : (timeCost <= 15 ? "10_15" : (timeCost <= 20 ? "15_20" : "20_无穷")))))));

                            } else {
                                recordFailure();
                            }

                        });

                    });

                    // The delay is fixed when this callback runs: 16 ms in local-only mode, so the
                    // local result usually beats the detector, otherwise timeoutMs.
                    ThreadUtils.postToMainDelayed(() -> {
                        if (humanTask == null || humanTask.startTime != startTime) {
                            return;
                        }
                        if (result != null && humanTask.state == 0) {
                            humanTask.state = 1;
                            // Each fallback is counted before the type is chosen, so the call that
                            // raises failCount from 3 to 4 is already delivered as type 2.
                            recordFailure();
                            if (listener != null) {
                                listener.onSegFinished(result, segTask, useLocalOnly ? 2 : 1);
                            }
                            if (useLocalOnly) {
                                EventTracker.reportEvent("编辑页面", "模糊抠图", "选择智能_直接切换");
                            } else {
                                EventTracker.reportEvent("编辑页面", "模糊抠图", "切换");
                            }
                        } else {
                            // A null local result fails the task only while the detector has not
                            // delivered; state stays 0, so a later detector success can still
                            // deliver.
                            if (result == null) {
                                if (humanTask.state == 0 && listener != null) {
                                    listener.onSegFinished(null, segTask, -1);
                                }
                            }
                        }
                    }, useLocalOnly ? 16 : timeoutMs);
                }
            });
            if (useLocalOnly) {
                Log.e("SegHelper", "getHumanOrBaiduSeg: 仅用本地SDK");
                return;
            }
        } catch (Exception e) {
            Log.e("SegHelper", "getHumanOrBaiduSeg: " + e.getMessage());
            listener.onSegFinished(null, segTask, -1);
        } catch (Error e) {
            listener.onSegFinished(null, segTask, -1);
        }
    }

    /**
     * Runs the same race on the baiduTask slot, with two differences: the local result is recycled
     * when the detector wins, and the timer also drops to 16 ms when no network is available.
     */
    public void getBaiduSeg(Bitmap bitmap, SegTask segTask, SegResultListener listener) {
        if (bitmap == null) {
            ThreadUtils.postToMain(() -> {
                listener.onSegFinished(null, segTask, -1);
            });
            return;
        }
        baiduTask = segTask;
        try {
            long time = System.currentTimeMillis();
            baiduTask.state = 0;
            segmentAsync(bitmap, false, new BitmapCallback() {
                @Override
                public void onResult(Bitmap result) {
                    SegTask task = segTask;
                    long startTime = task.startTime;
                    FaceDetector.instance.detect(bitmap, (boolean success, int index, Bitmap hairBmp) -> {
                        ThreadUtils.postToMain(() -> {
                            if (success) {
                                if (baiduTask == null || baiduTask.startTime != startTime) {
                                    return;
                                }
                                long elapsed = System.currentTimeMillis() - time;
                                if (elapsed < timeoutMs) {
                                    failCount = 0;
                                    useLocalOnly = false;
                                    PrefsManager.getInstance().getDefaultStore().putBoolean(ignoreBaiduKey, false);
                                }
                                if (baiduTask.state != 0) {
                                    if (hairBmp != null && !hairBmp.isRecycled()) {
                                        hairBmp.recycle();
                                    }
                                    return;
                                }
                                // The detector won, so the local bitmap will never be delivered,
                                // and it is freed here.
                                if (result != null && !result.isRecycled()) {
                                    result.recycle();
                                }
                                baiduTask.state = 2;
                                if (listener != null) {
                                    listener.onSegFinished(hairBmp, task, 0);
                                }
                                failCount = 0;
                                long timeCost = elapsed / 1000;
                                EventTracker.reportEvent("features", "应用", "时长_" + (timeCost <= 3 ? "1_3" : (timeCost <= 5 ? "3_5" : (timeCost <= 8 ? "5_8" : (timeCost <= 10 ? "8_10" : (timeCost <= 15 ? "10_15" : (timeCost <= 20 ? "15_20" : "20_无穷")))))));
                            } else {
                                recordFailure();
                            }
                        });
                    });
                    // Sampled once, when the local result arrives, not when the timer fires.
                    boolean networkAvailable = NetworkUtil.isNetworkAvailable();
                    ThreadUtils.postToMainDelayed(() -> {
                        if (baiduTask == null || baiduTask.startTime != startTime) {
                            return;
                        }
                        if (result != null && baiduTask.state == 0) {
                            baiduTask.state = 1;
                            recordFailure();
                            if (listener != null) {
                                listener.onSegFinished(result, segTask, useLocalOnly ? 2 : 1);
                            }
                            if (useLocalOnly) {
                                EventTracker.reportEvent("features", "应用", "直接切换");
                            }
                        } else {
                            if (result == null) {
                                if (baiduTask.state == 0 && listener != null) {
                                    listener.onSegFinished(null, segTask, -1);
                                }
                            }
                        }
                    }, (useLocalOnly || !networkAvailable) ? 16 : timeoutMs);
                }
            });
        } catch (Exception e) {
            Log.e("SegHelper", "getHumanOrBaiduSeg: " + e.getMessage());
            listener.onSegFinished(null, segTask, -1);
        } catch (Error e) {
            listener.onSegFinished(null, segTask, -1);
        }
    }

    /**
     * Runs the native mask synchronously and reports type 0 or -1 on the calling thread; only the
     * null-input case is posted to the main thread. Clearing sceneTask makes any pending
     * getSceneSeg drop its result.
     */
    public void getLocalSeg(Bitmap bitmap, AutoApplyingDialog dialog, int type, SegHelper.SegTask segTask, SegHelper.SegResultListener listener) {
        if (bitmap == null) {
            ThreadUtils.postToMain(() -> {
                listener.onSegFinished(null, segTask, -1);
            });
            return;
        }
        manualTask = segTask;
        sceneTask = null;
        try {
            segTask.state = 0;
            Bitmap finalOut = HumanSegProcessor.createSegmentMask(bitmap, 2);
            manualTask.state = 1;
            if (finalOut == null) {
                listener.onSegFinished(null, segTask, -1);
            } else {
                listener.onSegFinished(finalOut, segTask, 0);
            }
        } catch (Exception e) {
            Log.e("SegHelper", "getHumanOrBaiduSeg: " + e.getMessage());
            listener.onSegFinished(null, segTask, -1);
        } catch (Error e) {
            listener.onSegFinished(null, segTask, -1);
        }
    }

    /**
     * Loads the model, then picks the native mask or the OpenCV matte by device memory; if loading
     * fails, the OpenCV matte is used. Clearing manualTask marks this as the current request.
     */
    public void getSceneSeg(Bitmap targetBitmap, Bitmap silhouette, SegTask segTask, SegResultListener listener) {
        if (targetBitmap == null || targetBitmap.isRecycled() || silhouette == null || silhouette.isRecycled()) {
            ThreadUtils.postToMain(() -> {
                listener.onSegFinished(null, segTask, -1);
            });
            return;
        }
        sceneTask = segTask;
        manualTask = null;
        HumanSegManager.getInstance().loadModel("c06f6eb209e1599d.dat", new HumanSegManager.LoadListener() {
            @Override
            public void onSuccess() {
                // Null means getLocalSeg ran after this request, so the load result is ignored.
                if (sceneTask == null) return;
                // Above 3.5 GB, e.g. on a 4 GB device, the native mask runs and is reported as
                // type 2; a 3 GB device takes the half-resolution OpenCV path.
                if (MemoryUtils.getTotalMemoryGb() > 3.5) {
                    Bitmap finalOut = HumanSegProcessor.createSegmentMask(targetBitmap, 1);
                    // Checked again after the blocking mask call, since a newer request may have
                    // replaced sceneTask meanwhile.
                    if (sceneTask != segTask) return;
                    segTask.state = 1;
                    if (finalOut == null) {
                        listener.onSegFinished(null, segTask, -1);
                    } else {
                        listener.onSegFinished(finalOut, segTask, 2);
                    }
                } else {
                    matteWithOpenCv(targetBitmap, silhouette, segTask, new SegResultListener() {
                        @Override
                        public void onSegFinished(Bitmap resultBitmap, SegTask task, int type) {
                            // Stale results are dropped both before and after the hop to the main
                            // thread, because sceneTask can change in between.
                            if (sceneTask != task) return;
                            Log.e("SegHelper", "onOpenCVHandlerFinish: " + (resultBitmap != null));
                            ThreadUtils.postToMain(() -> {
                                if (sceneTask != task) return;
                                // An OpenCV result counts as a success: state 2, failCount reset,
                                // type 0.
                                if (resultBitmap != null && sceneTask.state == 0) {
                                    sceneTask.state = 2;
                                    getInstance().failCount = 0;
                                    if (listener != null)
                                        listener.onSegFinished(resultBitmap, segTask, 0);
                                } else {
                                    if (listener != null)
                                        listener.onSegFinished(null, segTask, -1);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                // Without the model only the OpenCV matte is possible; the wrapper applies the
                // same staleness checks as the low-memory path.
                matteWithOpenCv(targetBitmap, silhouette, segTask, new SegResultListener() {
                    @Override
                    public void onSegFinished(Bitmap resultBitmap, SegTask task, int type) {
                        if (sceneTask != task) return;
                        Log.e("SegHelper", "onOpenCVHandlerFinish: " + (resultBitmap != null));
                        ThreadUtils.postToMain(() -> {
                            if (sceneTask != task) return;
                            if (resultBitmap != null && sceneTask.state == 0) {
                                sceneTask.state = 2;
                                getInstance().failCount = 0;
                                if (listener != null) listener.onSegFinished(resultBitmap, segTask, 0);
                            } else {
                                if (listener != null) listener.onSegFinished(null, segTask, -1);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Both values gate segmentAsync and syncGetHumanSeg, so passing ready as false turns
     * segmentation off without dropping the segmenter.
     */
    public void setSegmenter(Ncnn4J segmenter, boolean ready) {
        this.segmenter = segmenter;
        this.segmenterReady = ready;
    }

    /**
     * Blocks and returns a copy of bitmap with the mask's opaque areas erased; returns null on bad
     * input or on any exception or error. Synchronized so that only one run uses segmenter at a
     * time.
     */
    public synchronized Bitmap syncGetHumanSeg(Bitmap bitmap, boolean recycle2Bmp) {
        if (bitmap == null || !segmenterReady || segmenter == null) {
            return null;
        }
        Bitmap result = null;
        try {
            long time = System.currentTimeMillis();
            // Flattened onto black, so transparent areas go to the segmenter as opaque black.
            Bitmap opaqueCopy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaqueCopy);
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.save();
            Log.e("SegHelper", "syncGetHumanSeg: 开始自家的");
            Bitmap bmpMask = segmenter.HumanSegAlpha(opaqueCopy, HumanSeg.getHumanSegParam(), HumanSeg.getHumanSegBinFromLocalPath(), 640, 50);
            Log.e("SegHelper", "syncGetHumanSeg: 结束自家的");
            // Native resources are released after each run instead of being kept between calls.
            segmenter.Release();
            Log.e("SegHelper", "syncGetHumanSeg: 回收自家的");
            if (opaqueCopy != bitmap) {
                opaqueCopy.recycle();
            }
            Paint paint = new Paint();

            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // The input is recycled only after it has been drawn into result, which is the last read of
            // it.
            if (recycle2Bmp) {
                bitmap.recycle();
            }
            // DST_OUT erases result wherever the mask is opaque. The returned bitmap keeps only the
            // areas the mask leaves transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(bmpMask, 0, 0, paint);
            bmpMask.recycle();
            Logger.log("SegHelper", "syncGetHumanSeg: 周总SDK-" + (System.currentTimeMillis() - time) + "ms");
        } catch (Exception e) {
            result = null;
            Log.e("SegHelper", "syncGetHumanSeg: " + e.getMessage());
        } catch (Error e) {
            result = null;
            Log.e("SegHelper", "syncGetHumanSeg: " + e.getMessage());
        }
        return result;
    }

}

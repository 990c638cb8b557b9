package prilaren.com.nft.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.dranonix.nft.R;

import java.util.Stack;

import prilaren.com.nft.App;
import prilaren.com.nft.gl.core.FrameBuffer2;
import prilaren.com.nft.shape.layer.LayerItem;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.ToastUtils;

/**
 * Undo and redo history for retouching, using the same memory-based cap as ReMaskHelper. Types 1
 * to 6 come from doErase, doRestore, doAlter, doQuickRepair, doGo and doRegionRestore, in that
 * order.
 */
public class RetouchHelper {

    public static RetouchHelper instance = new RetouchHelper();

    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;
    public Bitmap retouchBitmap;
    public Bitmap quickBitmap;
    public RetouchListener brushHandler;
    public RetouchListener restoreHandler;
    public RetouchListener goHandler;
    public RetouchListener alterHandler;
    public int baseTexture = -1;
    public int maskTexture = -1;
    public int brushTexture = -1;
    public int quickTexture = -1;
    public int alterTexture = -1;
    public int goTexture = -1;

    public FrameBuffer2 baseLayer = null;
    public FrameBuffer2 maskLayer = null;
    public int lastTexture = -1;

    public int cacheTexture = -1;

    public Stack<LayerItem> undoStack = new Stack<>();
    public Stack<LayerItem> redoStack = new Stack<>();
    public int maxSteps = 10;
    public long memTotal = 2 * 1024L;
    public float memScale = 1.2f;

    /**
     * Below 2248 gives 6 steps at scale 1.5. Below 4296 gives 8, below 6344 gives 10, and anything
     * above gives 12. A zero or negative reading gives 6 steps at scale 2.0.
     */
    private RetouchHelper() {

        long memTotal = FileUtils.readMemInfo(App.appContext, "MemTotal");
        if (memTotal <= 0) {
            maxSteps = 6;
            memScale = 2.0f;
        } else if (memTotal < (4 * 500 + 248)) {
            maxSteps = 6;
            memScale = 1.5f;
        } else if (memTotal < (8 * 500 + 296)) {
            maxSteps = 8;
            memScale = 2.0f;
        } else if (memTotal < (12 * 500 + 344)) {
            maxSteps = 10;
            memScale = 2.0f;
        } else {
            maxSteps = 12;
            memScale = 2.0f;
        }
        this.memTotal = memTotal;
    }


    public interface RetouchListener {

        void onUndo(LayerItem item);

        void onRedo(LayerItem item);
    }


    //--------------------------基础snippet--------------------------


    private String describeAction(int actionResId, int typeResId) {
        return App.appContext.getString(actionResId) + ": " + App.appContext.getString(typeResId);
    }

    /**
     * Frees an evicted oldest step. endIndex is deleted unless it equals baseTexture,
     * brushTexture, maskTexture or quickTexture, which the helper keeps. The to buffer and both
     * bitmaps are released too.
     */
    private void releaseStep(LayerItem item) {
        if (item == null) {
            return;
        }
        if (item.endIndex != baseTexture && item.endIndex != brushTexture
                && item.endIndex != maskTexture && item.endIndex != quickTexture) {
            GLES20.glDeleteTextures(1, new int[]{item.endIndex}, 0);
        }
        if (item.to != null) {
            item.to.release();
            item.to = null;
        }
        if (item.bitmap != null && !item.bitmap.isRecycled()) {
            item.bitmap.recycle();
        }
        if (item.thumbnail != null && !item.thumbnail.isRecycled()) {
            item.thumbnail.recycle();
        }
    }

    /**
     * A new action discards redo. Each entry's from buffer is freed, and so is startIndex unless
     * it is -1, maskTexture or quickTexture. Its bitmaps are recycled.
     */
    private void releaseRedoSteps() {
        while (!redoStack.isEmpty()) {
            LayerItem item = redoStack.pop();
            if (item.from != null) {
                item.from.release();
            }
            //共享纹理不销毁
            if (item.startIndex != -1 && item.startIndex != maskTexture && item.startIndex != quickTexture) {
                GLES20.glDeleteTextures(1, new int[]{item.startIndex}, 0);
            }
            if (item.bitmap != null && !item.bitmap.isRecycled()) {
                item.bitmap.recycle();
            }
            if (item.thumbnail != null && !item.thumbnail.isRecycled()) {
                item.thumbnail.recycle();
            }
        }
    }


    //--------------------------基础snippet--------------------------


    public void doErase(FrameBuffer2 src, FrameBuffer2 target, int srcId, int doTargetId) {
        //undo有记录，那么redo总是无效的
        Log.e("RetouchHelper", "doErase: " + srcId + ", " + doTargetId);

        // Evicts the oldest entry before pushing, so undoStack never holds more than maxSteps.
        // Undo and redo only move entries, so both stacks together also stay within that limit.
        if (undoStack.size() >= maxSteps) {
            LayerItem s = undoStack.get(0);
            undoStack.remove(s);
            releaseStep(s);
        }

        //记住新记录
        LayerItem item = new LayerItem(1, src, target, srcId, doTargetId);
        undoStack.add(item);
        releaseRedoSteps();

        Log.e("RetouchHelper", "doErase: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * The new entry takes both bitmaps. They are recycled when the entry is evicted, dropped from
     * redo or cleared by release.
     */
    public void doGo(Bitmap maskBitmap, Bitmap thumbnail, int maskIndex, int thumbIndex,
                     FrameBuffer2 baseFrame, FrameBuffer2 cacheFrame, int minX, int minY) {
        if (undoStack.size() >= maxSteps) {
            LayerItem s = undoStack.get(0);
            undoStack.remove(s);
            releaseStep(s);
        }
        //记住新记录
        LayerItem item = new LayerItem(5, maskBitmap, thumbnail, maskIndex, thumbIndex,
                baseFrame, cacheFrame, minX, minY);
        undoStack.add(item);
        releaseRedoSteps();
    }

    /**
     * Types 3 and 4 record only the two texture ids. Both go through alterHandler on undo and
     * redo.
     */
    public void doQuickRepair(int srcId, int doTargetId) {
        if (undoStack.size() >= maxSteps) {
            LayerItem s = undoStack.get(0);
            undoStack.remove(s);
            releaseStep(s);
        }
        LayerItem item = new LayerItem(4, srcId, doTargetId);
        undoStack.add(item);
        releaseRedoSteps();
    }

    public void doAlter(int srcId, int doTargetId) {

        if (undoStack.size() >= maxSteps) {
            LayerItem s = undoStack.get(0);
            undoStack.remove(s);
            releaseStep(s);
        }
        LayerItem item = new LayerItem(3, srcId, doTargetId);
        undoStack.add(item);
        releaseRedoSteps();
    }


    public void doRestore(FrameBuffer2 src, FrameBuffer2 target, int srcId, int doTargetId,
                          int option, boolean enabled) {
        //undo有记录，那么redo总是无效的
        Log.e("RetouchHelper", "doRestore: " + srcId + ", " + doTargetId);

        if (undoStack.size() >= maxSteps) {
            LayerItem s = undoStack.get(0);
            undoStack.remove(s);
            releaseStep(s);
        }

        //记住新记录
        LayerItem item = new LayerItem(2, src, target, srcId, doTargetId, option, enabled);
        undoStack.add(item);
        releaseRedoSteps();

        Log.e("RetouchHelper", "doRestore: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }


    /**
     * Type 6 is undone and redone through restoreHandler and shows no toast.
     */
    public void doRegionRestore(int minX, int minY, FrameBuffer2 baseFrame, FrameBuffer2 cacheFrame,
                                int baseIndex, int cacheIndex) {
        //undo有记录，那么redo总是无效的

        if (undoStack.size() >= maxSteps) {
            LayerItem s = undoStack.get(0);
            undoStack.remove(s);
            releaseStep(s);
        }

        //记住新记录
        LayerItem item = new LayerItem(6, minX, minY, baseFrame, cacheFrame, baseIndex, cacheIndex);
        undoStack.add(item);
        releaseRedoSteps();
    }


    /**
     * Both bitmaps must be non-null, otherwise nothing changes. retouchBitmap (black, source size)
     * and quickBitmap (transparent, mask size) are made only once and kept across later init calls
     * until release.
     */
    public void init(Bitmap sourceBitmap, Bitmap maskBitmap) {
        if (sourceBitmap == null || maskBitmap == null) {
            return;
        }
        this.sourceBitmap = sourceBitmap;
        this.maskBitmap = maskBitmap;
        if (this.retouchBitmap == null || this.retouchBitmap.getWidth() <= 0) {
            Log.e("RetouchHelper", "init: 重新创建了橡皮擦");
            //未创建过
            this.retouchBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.retouchBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.BLACK);
            Rect r = new Rect(0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
            canvas.drawRect(r, paint);
            canvas.save();
        }
        if (this.quickBitmap == null || this.quickBitmap.getWidth() <= 0) {
            //未创建过
            this.quickBitmap = Bitmap.createBitmap(this.maskBitmap.getWidth(), this.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.quickBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.TRANSPARENT);
            Rect r = new Rect(0, 0, this.maskBitmap.getWidth(), this.maskBitmap.getHeight());
            canvas.drawRect(r, paint);
            canvas.save();
        }
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtils.showRes(R.string.No_more_redos);
            return;
        }
        LayerItem item = redoStack.pop();
        undoStack.push(item);
        // Types 1 and 6 go to restoreHandler, 2 to brushHandler, 3 and 4 to alterHandler, and 5 to
        // goHandler. Each handler in use must be set. The entry has already moved to the undo
        // stack.
        switch (item.type) {
            case 1:
                restoreHandler.onRedo(item);
                ToastUtils.showText(describeAction(R.string.Redo, R.string.Restore));
                break;
            case 2:
                brushHandler.onRedo(item);
                ToastUtils.showText(describeAction(R.string.Redo, R.string.Brush));
                break;
            case 3:
                alterHandler.onRedo(item);
                ToastUtils.showText(describeAction(R.string.Redo, R.string.Alter));
                break;
            case 4:
                alterHandler.onRedo(item);
                ToastUtils.showText(describeAction(R.string.Redo, R.string.Quick_repair));
                break;
            case 5:
                goHandler.onRedo(item);
                ToastUtils.showText(describeAction(R.string.Redo, R.string.Go));
                break;
            case 6:
                restoreHandler.onRedo(item);
                break;
            default:
                break;
        }

        Log.e("RetouchHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Frees every resource of every entry in both stacks with no shared-texture check. It then
     * recycles all four helper bitmaps and resets their texture ids to -1.
     */
    public void release() {
        Log.e("橡皮擦", "release: ");

        while (!redoStack.isEmpty()) {
            LayerItem item = redoStack.pop();
            if (item.from != null) {
                item.from.release();
                item.from = null;
            }
            if (item.startIndex != -1) {
                GLES20.glDeleteTextures(1, new int[]{item.startIndex}, 0);
            }
            if (item.to != null) {
                item.to.release();
                item.to = null;
            }
            if (item.endIndex != -1) {
                GLES20.glDeleteTextures(1, new int[]{item.endIndex}, 0);
            }
            if (item.bitmap != null && !item.bitmap.isRecycled()) {
                item.bitmap.recycle();
            }
            if (item.thumbnail != null && !item.thumbnail.isRecycled()) {
                item.thumbnail.recycle();
            }
        }
        while (!undoStack.isEmpty()) {
            LayerItem item = undoStack.pop();
            if (item.from != null) {
                item.from.release();
                item.from = null;
            }
            if (item.startIndex != -1) {
                GLES20.glDeleteTextures(1, new int[]{item.startIndex}, 0);
            }
            if (item.to != null) {
                item.to.release();
                item.to = null;
            }
            if (item.endIndex != -1) {
                GLES20.glDeleteTextures(1, new int[]{item.endIndex}, 0);
            }
            if (item.bitmap != null && !item.bitmap.isRecycled()) {
                item.bitmap.recycle();
            }
            if (item.thumbnail != null && !item.thumbnail.isRecycled()) {
                item.thumbnail.recycle();
            }
        }

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (retouchBitmap != null && !retouchBitmap.isRecycled()) {
            retouchBitmap.recycle();
        }
        if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
            this.maskBitmap.recycle();
        }
        if (this.quickBitmap != null && !this.quickBitmap.isRecycled()) {
            quickBitmap.recycle();
        }

        sourceBitmap = null;
        retouchBitmap = null;
        this.baseTexture = -1;
        this.maskTexture = -1;
        this.lastTexture = -1;
        this.maskBitmap = null;
        this.quickBitmap = null;
        this.brushTexture = -1;
        this.quickTexture = -1;
        this.cacheTexture = -1;
    }

    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtils.showRes(R.string.No_more_undos);
            return;
        }
        LayerItem item = undoStack.pop();
        redoStack.push(item);
        // Mirror of redo: the entry moves to the redo stack first, with the same type-to-handler
        // mapping.
        switch (item.type) {
            case 1:
                restoreHandler.onUndo(item);
                ToastUtils.showText(describeAction(R.string.Undo, R.string.Restore));
                break;
            case 2:
                brushHandler.onUndo(item);
                ToastUtils.showText(describeAction(R.string.Undo, R.string.Brush));
                break;
            case 3:
                alterHandler.onUndo(item);
                ToastUtils.showText(describeAction(R.string.Undo, R.string.Alter));
                break;
            case 4:
                alterHandler.onUndo(item);
                ToastUtils.showText(describeAction(R.string.Undo, R.string.Quick_repair));
                break;
            case 5:
                goHandler.onUndo(item);
                ToastUtils.showText(describeAction(R.string.Undo, R.string.Go));
                break;
            case 6:
                restoreHandler.onUndo(item);
                break;
            default:
                break;
        }

        Log.e("RetouchHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }


}

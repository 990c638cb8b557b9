package prilaren.com.nft.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.dranonix.nft.R;

import java.io.File;
import java.util.Stack;

import prilaren.com.nft.App;
import prilaren.com.nft.gl.core.FrameBuffer2;
import prilaren.com.nft.shape.text.FirstPair;
import prilaren.com.nft.shape.text.PairBase;
import prilaren.com.nft.shape.text.SecondPair;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.ToastUtils;

public class ReMaskHelper {

    public static ReMaskHelper instance = new ReMaskHelper();

    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;
    public int baseTexture = -1;
    public int maskTexture = -1;
    public int lastTexture = -1;

    public FrameBuffer2 overlay = null;
    public int tempTexture = -1;

    public Stack<PairBase> undoStack = new Stack<>();
    public Stack<PairBase> redoStack = new Stack<>();
    public int maxSteps = 10;
    public long memTotal = 2 * 1024L;
    public float memScale = 1.2f;

    /**
     * Sizes the history by the MemTotal reading. The thresholds work out to 2248, 4296 and 6344,
     * so a reading of 3000 gives 8 steps. A zero or negative reading gets 6 steps.
     */
    private ReMaskHelper() {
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
        // Keeps the raw reading and replaces the 2 * 1024 default, even when the reading is zero
        // or negative.
        this.memTotal = memTotal;
    }


    public interface ReMaskListener {

        void onUndo(PairBase pair);

        void onRedo(PairBase pair);
    }

    public ReMaskListener brushHandler;
    public ReMaskListener restoreHandler;
    public ReMaskListener reverseHandler;


    //--------------------------基础snippet--------------------------


    private String describeAction(int actionResId, int typeResId) {
        return App.appContext.getString(actionResId) + ": " + App.appContext.getString(typeResId);
    }

    /**
     * Frees an evicted oldest step: its row texture unless it is the shared baseTexture, then its
     * second buffer.
     */
    private void releaseStep(PairBase pair) {
        if (pair == null) {
            return;
        }
        if (pair.row != baseTexture) {
            GLES20.glDeleteTextures(1, new int[]{pair.row}, 0);
        }
        if (pair.second != null) {
            pair.second.release();
            pair.second = null;
        }
    }

    /**
     * A new action leaves the redo history unreachable. Every redo entry's first buffer and column
     * texture are freed.
     */
    private void releaseRedoSteps() {
        while (!redoStack.isEmpty()) {
            PairBase pair = redoStack.pop();
            if (pair.first != null) {
                pair.first.release();
            }
            if (pair.column != -1) {
                GLES20.glDeleteTextures(1, new int[]{pair.column}, 0);
            }
        }
    }


    //--------------------------基础snippet--------------------------


    public void doErase(FrameBuffer2 src, FrameBuffer2 target, int srcId, int doTargetId) {
        //undo有记录，那么redo总是无效的
        Log.e("ReMaskHelper", "doErase: " + srcId + ", " + doTargetId);

        // Evicts the bottom (oldest) entry before pushing, so undoStack never exceeds maxSteps.
        // Undo and redo only move entries between the stacks, so both stacks together also stay
        // within maxSteps.
        if (undoStack.size() >= maxSteps) {
            PairBase s = undoStack.get(0);
            undoStack.remove(s);
            releaseStep(s);
        }

        //记住新记录
        PairBase pair = new FirstPair(src, target, srcId, doTargetId);
        undoStack.add(pair);
        releaseRedoSteps();

        Log.e("ReMaskHelper", "doErase: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Same cap and redo clearing as doErase, but the step is recorded as a SecondPair.
     */
    public void doRestore(FrameBuffer2 src, FrameBuffer2 target, int srcId, int doTargetId) {
        //undo有记录，那么redo总是无效的
        Log.e("ReMaskHelper", "doRestore: " + srcId + ", " + doTargetId);

        if (undoStack.size() >= maxSteps) {
            PairBase s = undoStack.get(0);
            undoStack.remove(s);
            releaseStep(s);
        }

        //记住新记录
        PairBase pair = new SecondPair(src, target, srcId, doTargetId);
        undoStack.add(pair);
        releaseRedoSteps();

        Log.e("ReMaskHelper", "doRestore: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }


    /**
     * A null canvasBitmap leaves all state unchanged. If the file at path is absent, the current
     * mask is kept. If decoding yields null, a fresh mask is made below.
     */
    public void init(Bitmap canvasBitmap, String path) {
        if (canvasBitmap == null) {
            return;
        }
        this.sourceBitmap = canvasBitmap;
        if (path != null) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    this.maskBitmap = BitmapFactory.decodeFile(path);
                    Log.e("ReMaskHelper", "init: 解析橡皮擦文件图片");
                }
            } catch (Exception e) {
                Log.e("ReMaskHelper", "init: 解析橡皮擦文件出错:" + e.getMessage());
            }
        }
        if (this.maskBitmap == null || this.maskBitmap.getWidth() <= 0) {
            Log.e("ReMaskHelper", "init: 重新创建了橡皮擦");
            //未创建过
            this.maskBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.maskBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.TRANSPARENT);
            Rect r = new Rect(0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
            canvas.drawRect(r, paint);
            canvas.save();
        }
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtils.showRes(R.string.No_more_redos);
            return;
        }
        PairBase pair = redoStack.pop();
        // The entry moves to the undo stack before the handler runs, so the handler sees the
        // updated stacks. Kind 1 goes to brush, 2 to restore and 3 to reverse. The handler for
        // every kind in use must be set. An unknown kind still moves the entry but applies
        // nothing.
        undoStack.push(pair);
        switch (pair.kind) {
            case 1:
                brushHandler.onRedo(pair);
                ToastUtils.showText(describeAction(R.string.Redo, R.string.Brush));
                break;
            case 2:
                restoreHandler.onRedo(pair);
                ToastUtils.showText(describeAction(R.string.Redo, R.string.Restore));
                break;
            case 3:
                reverseHandler.onRedo(pair);
                ToastUtils.showText(describeAction(R.string.Redo, R.string.Reverse));
                break;
            default:
                break;
        }

        Log.e("ReMaskHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    public void release() {
        Log.e("橡皮擦", "release: ");

        // Unlike eviction, this frees all four resources of every entry in both stacks and skips
        // only ids of -1.
        while (!redoStack.isEmpty()) {
            PairBase pair = redoStack.pop();
            if (pair.first != null) {
                pair.first.release();
                pair.first = null;
            }
            if (pair.column != -1) {
                GLES20.glDeleteTextures(1, new int[]{pair.column}, 0);
            }
            if (pair.second != null) {
                pair.second.release();
                pair.second = null;
            }
            if (pair.row != -1) {
                GLES20.glDeleteTextures(1, new int[]{pair.row}, 0);
            }
        }
        while (!undoStack.isEmpty()) {
            PairBase pair = undoStack.pop();
            if (pair.first != null) {
                pair.first.release();
                pair.first = null;
            }
            if (pair.column != -1) {
                GLES20.glDeleteTextures(1, new int[]{pair.column}, 0);
            }
            if (pair.second != null) {
                pair.second.release();
                pair.second = null;
            }
            if (pair.row != -1) {
                GLES20.glDeleteTextures(1, new int[]{pair.row}, 0);
            }
        }

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        // Resetting the fields to null and -1 lets a later init start from an empty state.
        sourceBitmap = null;
        maskBitmap = null;
        baseTexture = -1;
        maskTexture = -1;
        tempTexture = -1;
    }

    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtils.showRes(R.string.No_more_undos);
            return;
        }
        PairBase pair = undoStack.pop();
        redoStack.push(pair);
        // Mirror of redo: the entry moves to the redo stack first, then the handler for its kind
        // runs.
        switch (pair.kind) {
            case 1:
                brushHandler.onUndo(pair);
                ToastUtils.showText(describeAction(R.string.Undo, R.string.Brush));
                break;
            case 2:
                restoreHandler.onUndo(pair);
                ToastUtils.showText(describeAction(R.string.Undo, R.string.Restore));
                break;
            case 3:
                reverseHandler.onUndo(pair);
                ToastUtils.showText(describeAction(R.string.Undo, R.string.Reverse));
                break;
        }

        Log.e("ReMaskHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }


}

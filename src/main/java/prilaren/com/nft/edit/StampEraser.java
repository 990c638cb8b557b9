/*
 * Holds the bitmaps, textures and undo/redo history of the erase and restore brush. The
 * constructor assigns the step count and scale from total device memory, and lowers the step count
 * on listed device models. doErase and doRestore push a step, dropping the oldest one when
 * maxSteps is reached and clearing the redo history. undo and redo move steps between the two
 * stacks and hand each one to the handler for its kind. init sets up the source and an opaque
 * black mask, and release frees every stored step, both bitmaps and the shared textures.
 */
package prilaren.com.nft.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import com.dranonix.nft.R;

import java.util.Stack;

import prilaren.com.nft.App;
import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.shape.text.FirstPair;
import prilaren.com.nft.shape.text.PairBase;
import prilaren.com.nft.shape.text.SecondPair;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;

public class StampEraser {

    public static StampEraser instance = new StampEraser();
    public static int maxSteps = 10; // 最大保存步骤, 默认10步
    public static long memTotal = 1024L * 2;
    public static float scale = 1.2f;

    /**
     * Handlers for kind 1 (erase), 2 (restore) and 3 (reverse). Each must be set before a step of
     * its kind is undone or redone.
     */
    public UndoRedoListener eraseHandler;
    public UndoRedoListener restoreHandler;
    public UndoRedoListener reverseHandler;

    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;
    public int width;
    public int height;
    public int textureA = -1;
    public int textureB = -1;
    public int textureC = -1;
    public FrameBuffer2 frameBuffer = null;
    public int textureD = -1;

    /**
     * The newest step sits on top. redoStack holds undone steps, with the latest undo on top.
     */
    public Stack<PairBase> undoStack = new Stack<>();
    public Stack<PairBase> redoStack = new Stack<>();

    private StampEraser() {
        // pick undo depth and scale by total device memory
        long mem = FileUtils.readMemInfo(App.appContext, "MemTotal");
        // Memory tiers: a non-positive reading gives 6 steps and scale 2.0, below 2248 gives 6 and
        // 1.5, below 4296 gives 8 and 1.5, below 6344 gives 10 and 1.8, and anything larger gives
        // 12 and 2.0. For example, a reading of 3000 assigns 8 steps and 1.5.
        if (mem <= 0) {
            maxSteps = 6;
            scale = 2.0f;
        } else if (mem < 2248L) {
            maxSteps = 6;
            scale = 1.5f;
        } else if (mem < 4296L) {
            maxSteps = 8;
            scale = 1.5f;
        } else if (mem < 6344L) {
            maxSteps = 10;
            scale = 1.8f;
        } else {
            maxSteps = 12;
            scale = 2.0f;
        }
        try {
            String model = Build.MODEL;
            // A model listed in UnsupportedDevices.models is assigned 4 steps whatever its memory.
            for (int i = 0; i < UnsupportedDevices.models.length; i++) {
                if (UnsupportedDevices.models[i].equals(model)) {
                    maxSteps = 4;
                    break;
                }
            }
        } catch (Exception e) {
        }
        memTotal = mem;
    }

    /**
     * Joins two string resources as "action: step", for example the Undo and Erase labels.
     */
    private String formatLabel(int actionId, int stepId) {
        return  App.appContext.getString(actionId) + ": "
                + App.appContext.getString(stepId);
    }

    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtils.showToastRes(R.string.No_more_undos);
            return;
        }

        // The popped step moves to the redo stack before its handler runs, so a later redo can
        // replay it. A kind other than 1 to 3 is moved without a handler call or a toast.
        PairBase pair = undoStack.pop();
        redoStack.push(pair);
        switch (pair.kind) {
            case 1:
                eraseHandler.onUndo(pair);
                ToastUtils.showToast(formatLabel(R.string.Undo, R.string.Erase));
                break;
            case 2:
                restoreHandler.onUndo(pair);
                ToastUtils.showToast(formatLabel(R.string.Undo, R.string.Restore));
                break;
            case 3:
                reverseHandler.onUndo(pair);
                ToastUtils.showToast(formatLabel(R.string.Undo, R.string.Reverse));
                break;
        }
        Log.e("StampEraserHelper", "undo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtils.showToastRes(R.string.No_more_redos);
            return;
        }

        // Mirrors undo: the step goes back on the undo stack and its handler reapplies it.
        PairBase pair = redoStack.pop();
        undoStack.push(pair);
        switch (pair.kind) {
            case 1:
                eraseHandler.onRedo(pair);
                ToastUtils.showToast(formatLabel(R.string.Redo, R.string.Erase));
                break;
            case 2:
                restoreHandler.onRedo(pair);
                ToastUtils.showToast(formatLabel(R.string.Redo, R.string.Restore));
                break;
            case 3:
                reverseHandler.onRedo(pair);
                ToastUtils.showToast(formatLabel(R.string.Redo, R.string.Reverse));
                break;
        }
        Log.e("StampEraserHelper", "redo: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    /**
     * Frees the parts of a step dropped from the bottom of the history: its row texture, unless
     * that is the shared textureA, and its second frame buffer.
     */
    private void deleteStep(PairBase pair) {
        if (pair == null) {
            return;
        }
        if (pair.row != textureA) {
            GLES20.glDeleteTextures(1, new int[]{pair.row}, 0);
        }
        if (pair.second != null) {
            pair.second.release();
            pair.second = null;
        }
    }

    /**
     * Runs whenever a new step is recorded, because undone steps can no longer be redone after
     * that. Frees each discarded step's first frame buffer and column texture.
     */
    private void clearRedo() {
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

    public void doErase(FrameBuffer2 frameBuffer, FrameBuffer2 mask, int textureC, int textureD) {
        Log.e("StampEraserHelper", "doErase: " + textureC + ", " + textureD);
        // When the history is full, the oldest step (index 0, the stack bottom) is removed and
        // freed first. For example, with a limit of 10 and 10 stored steps, the count stays at 10
        // after the add.
        if (undoStack.size() >= maxSteps) {
            PairBase old = undoStack.get(0);
            undoStack.remove(old);
            deleteStep(old);
        }
        // Erase steps are stored as FirstPair and restore steps as SecondPair; the two
        // constructors take their frame buffer arguments in a different order.
        FirstPair pair = new FirstPair(frameBuffer, mask, textureC, textureD);
        undoStack.add(pair);
        this.clearRedo();
        Log.e("StampEraserHelper", "doErase: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    public void doRestore(FrameBuffer2 mask, FrameBuffer2 oldFrameBuffer, int textureC, int textureD) {
        Log.e("StampEraserHelper", "doRestore: " + textureC + ", " + textureD);
        if (undoStack.size() >= maxSteps) {
            PairBase old = undoStack.get(0);
            undoStack.remove(old);
            deleteStep(old);
        }
        SecondPair pair = new SecondPair(mask, oldFrameBuffer, textureC, textureD);
        undoStack.add(pair);
        this.clearRedo();
        Log.e("StampEraserHelper", "doRestore: undos=" + undoStack.size() + ",redos =" + redoStack.size());
    }

    public void init(Bitmap _bitmap, int _width, int _height) {
        // A null bitmap leaves all state unchanged. The bitmap reference is kept as passed, and
        // the mask starts as fully opaque black over width by height.
        if (_bitmap == null) {
            return;
        }
        sourceBitmap = _bitmap;
        width = _width;
        height = _height;
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0xFF000000);
        canvas.drawRect(new Rect(0, 0, _width, _height), paint);
        canvas.save();
    }

    public void release() {
        // Drains both stacks, freeing each step's frame buffers and every texture id that is not
        // -1. Then recycles both bitmaps and deletes textureA and textureB. textureA, textureB and
        // textureD are reset to -1; textureC and frameBuffer keep their values.
        Log.e("橡皮擦", "release: ");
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
            sourceBitmap = null;
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        GlTextureUtils.deleteTextures(new int[]{textureA, textureB});
        textureA = -1;
        textureB = -1;
        textureD = -1;
    }

    public interface UndoRedoListener {
        void onUndo(PairBase step);

        void onRedo(PairBase step);
    }
}

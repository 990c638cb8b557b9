package prilaren.com.nft.edit;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.Stack;

import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.shape.text.FirstPair;
import prilaren.com.nft.shape.text.PairBase;
import prilaren.com.nft.shape.text.SecondPair;
import prilaren.com.nft.shape.text.ThirdPair;

/**
 * The eraser tool's picture and its undo/redo, kept as ReMaskHelper keeps the re-mask tool's: a
 * step holds the buffer and texture before it (first, row) and after it (second, column); its
 * kind picks the listener (1 stroke, 2 stroke with a mask, 3 reverse).
 */
public class EditSession {

    public static EditSession instance = new EditSession();

    private static final int MAX_STEPS = 10;
    /** The longest side the eraser renders at. */
    private static final int MAX_RENDER_SIZE = 2048;

    public interface HistoryListener {
        void onUndo(PairBase step);

        void onRedo(PairBase step);
    }

    public HistoryListener historyListener, historyListenerLogged, historyListenerPlain;

    /** The picture being erased, and the untouched picture that restoring draws back from. */
    public Bitmap sourceBitmap, baseBitmap;
    public int sourceTexture = -1, baseTexture = -1;
    public int currentTexture = -1, previousTexture = -1;
    public FrameBuffer2 previousBuffer;
    public float renderScale = 1f;

    public Stack<PairBase> undoStack = new Stack<>();
    public Stack<PairBase> redoStack = new Stack<>();

    /** Starts a session on the picture (null ends the current one). */
    public void setSource(Bitmap bitmap, long projectId) {
        release();
        sourceBitmap = bitmap;
        baseBitmap = bitmap;
        if (bitmap != null && bitmap.getWidth() > 0) {
            renderScale = Math.min(1f, MAX_RENDER_SIZE * 1f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    public void commitStep(FrameBuffer2 before, FrameBuffer2 after, int beforeTexture, int afterTexture) {
        push(new FirstPair(before, after, beforeTexture, afterTexture));
    }

    public void commitStepWithMask(FrameBuffer2 before, FrameBuffer2 after, int beforeTexture, int afterTexture) {
        push(new SecondPair(before, after, beforeTexture, afterTexture));
    }

    public void commitReverse(FrameBuffer2 before, FrameBuffer2 after, int beforeTexture, int afterTexture) {
        push(new ThirdPair(before, after, beforeTexture, afterTexture));
    }

    /** The oldest step goes once MAX_STEPS are kept; a new step ends the redo branch. */
    private void push(PairBase step) {
        if (undoStack.size() >= MAX_STEPS) {
            PairBase oldest = undoStack.remove(0);
            if (oldest.row != sourceTexture && oldest.row != -1) {
                GLES20.glDeleteTextures(1, new int[]{oldest.row}, 0);
            }
            if (oldest.first != null) {
                oldest.first.release();
            }
        }
        undoStack.push(step);
        while (!redoStack.isEmpty()) {
            free(redoStack.pop());
        }
    }

    private HistoryListener listenerOf(PairBase step) {
        switch (step.kind) {
            case 1:
                return historyListener;
            case 2:
                return historyListenerLogged;
            default:
                return historyListenerPlain;
        }
    }

    public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        PairBase step = undoStack.pop();
        redoStack.push(step);
        HistoryListener l = listenerOf(step);
        if (l != null) {
            l.onUndo(step);
        }
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        PairBase step = redoStack.pop();
        undoStack.push(step);
        HistoryListener l = listenerOf(step);
        if (l != null) {
            l.onRedo(step);
        }
    }

    private static void free(PairBase step) {
        if (step.second != null) {
            step.second.release();
        }
        if (step.column != -1) {
            GLES20.glDeleteTextures(1, new int[]{step.column}, 0);
        }
    }

    /** Frees every step's buffers and textures and the session's own; runs on the GL thread. */
    public void release() {
        while (!redoStack.isEmpty()) {
            free(redoStack.pop());
        }
        // a step's before-state is the after-state of the step below it: only the oldest one's is its own
        if (!undoStack.isEmpty() && undoStack.get(0).first != null) {
            undoStack.get(0).first.release();
        }
        if (!undoStack.isEmpty() && undoStack.get(0).row != sourceTexture && undoStack.get(0).row != -1) {
            GLES20.glDeleteTextures(1, new int[]{undoStack.get(0).row}, 0);
        }
        while (!undoStack.isEmpty()) {
            free(undoStack.pop());
        }
        for (int texture : new int[]{sourceTexture, baseTexture}) {
            if (texture != -1) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
        }
        sourceTexture = baseTexture = currentTexture = previousTexture = -1;
        previousBuffer = null;
        sourceBitmap = baseBitmap = null;
        renderScale = 1f;
    }
}

package prilaren.com.nft.edit;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.Stack;

import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.shape.text.ExtraPair;
import prilaren.com.nft.shape.text.FirstPair;
import prilaren.com.nft.shape.text.PairBase;
import prilaren.com.nft.shape.text.SecondPair;

/**
 * The cutout eraser's mask and its undo/redo. As the screen reads a step: undo shows row with the
 * buffer in second (before the step), redo column with the buffer in first (after it). Kind 1 is
 * an erase stroke, 2 a restore stroke, 4 an automatic cutout.
 */
public class EditState {

    public static EditState instance = new EditState();

    private static final int MAX_STEPS = 10;

    public interface EditListener {
        void onUndo(PairBase step);

        void onRedo(PairBase step);
    }

    /** Listeners of automatic cutouts (undoListener), erase strokes (redoListener), restore strokes (stepListener). */
    public EditListener undoListener, redoListener, stepListener;

    /** The mask the screen starts from, handed in by the screen that opens it. */
    public Bitmap maskTexture;
    public int baseTexture = -1, initialTexture = -1;
    public int currentTexture = -1, previousTexture = -1;
    public FrameBuffer2 previousBuffer;
    /** Mask size over picture size. */
    public float scale = 1f;

    private final Stack<PairBase> undoStack = new Stack<>();
    private final Stack<PairBase> redoStack = new Stack<>();

    public void commitStep(FrameBuffer2 before, FrameBuffer2 after, int beforeTexture, int afterTexture) {
        push(new FirstPair(after, before, beforeTexture, afterTexture));
    }

    public void commitStepAlt(FrameBuffer2 before, FrameBuffer2 after, int beforeTexture, int afterTexture) {
        push(new SecondPair(after, before, beforeTexture, afterTexture));
    }

    public void recordStep(FrameBuffer2 before, FrameBuffer2 after, int beforeTexture, int afterTexture) {
        push(new ExtraPair(after, before, beforeTexture, afterTexture));
    }

    /** The oldest step goes once MAX_STEPS are kept; a new step ends the redo branch. */
    private void push(PairBase step) {
        if (undoStack.size() >= MAX_STEPS) {
            PairBase oldest = undoStack.remove(0);
            if (oldest.row != initialTexture && oldest.row != -1) {
                GLES20.glDeleteTextures(1, new int[]{oldest.row}, 0);
            }
            if (oldest.second != null) {
                oldest.second.release();
            }
        }
        undoStack.push(step);
        while (!redoStack.isEmpty()) {
            free(redoStack.pop());
        }
    }

    private EditListener listenerOf(PairBase step) {
        switch (step.kind) {
            case 4:
                return undoListener;
            case 2:
                return stepListener;
            default:
                return redoListener;
        }
    }

    public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        PairBase step = undoStack.pop();
        redoStack.push(step);
        EditListener l = listenerOf(step);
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
        EditListener l = listenerOf(step);
        if (l != null) {
            l.onRedo(step);
        }
    }

    /** Frees a step's after-state: buffer first, texture column. */
    private static void free(PairBase step) {
        if (step.first != null) {
            step.first.release();
        }
        if (step.column != -1) {
            GLES20.glDeleteTextures(1, new int[]{step.column}, 0);
        }
    }

    /** Frees the steps' buffers and textures and the mask's own; runs on the GL thread. */
    public void release() {
        while (!redoStack.isEmpty()) {
            free(redoStack.pop());
        }
        // a step's before-state is the after-state of the step below it: only the oldest one's is its own
        if (!undoStack.isEmpty() && undoStack.get(0).second != null) {
            undoStack.get(0).second.release();
        }
        if (!undoStack.isEmpty() && undoStack.get(0).row != initialTexture && undoStack.get(0).row != -1) {
            GLES20.glDeleteTextures(1, new int[]{undoStack.get(0).row}, 0);
        }
        while (!undoStack.isEmpty()) {
            free(undoStack.pop());
        }
        for (int texture : new int[]{baseTexture, initialTexture}) {
            if (texture != -1) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
        }
        baseTexture = initialTexture = currentTexture = previousTexture = -1;
        previousBuffer = null;
        maskTexture = null;
    }
}

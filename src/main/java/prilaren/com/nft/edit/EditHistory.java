/*
 * Records each colour-splash step as a TextItem whose style field holds its kind, on an undo stack
 * and a redo stack. undo and redo move the top step across and call the listener chosen by that
 * kind. Recording a step empties the redo stack. The screen sets the public listener and texture
 * fields, and release clears them together with the steps.
 */
package prilaren.com.nft.edit;

import android.opengl.GLES20;

import java.util.ArrayDeque;
import java.util.Deque;

import prilaren.com.nft.shape.text.TextItem;

/**
 * Undo/redo of the colour-splash tool. Each step keeps the mask file before it (text) and after it
 * (font); its listener loads the one to show. Also holds the tool's GL textures.
 */
public class EditHistory {

    public static EditHistory instance = new EditHistory();

    /**
     * These kinds are stored in TextItem.style. listenerOf sends every value other than 0, 1 or 2
     * to resetListener.
     */
    private static final int STROKE = 0, ERASE_STROKE = 1, FINISH = 2, RESET = 3;

    public interface Listener {
        void onUndo(TextItem t);

        void onRedo(TextItem t);
    }

    public Listener strokeListener, eraseStrokeListener, finishListener, resetListener;
    public int baseTexture = -1;
    public int maskTexture = -1;

    private final Deque<TextItem> undoStack = new ArrayDeque<>();
    private final Deque<TextItem> redoStack = new ArrayDeque<>();

    /** Starts a session with no steps. */
    public void init() {
        undoStack.clear();
        redoStack.clear();
    }

    private void record(int kind, String before, String after) {
        // Pushing a new step drops the redo branch, so steps undone before it can no longer be
        // redone.
        undoStack.push(new TextItem(kind, before, after));
        redoStack.clear();
    }

    public void recordStroke(String before, String after) {
        record(STROKE, before, after);
    }

    public void recordEraseStroke(String before, String after) {
        record(ERASE_STROKE, before, after);
    }

    public void recordFinish(String before, String after) {
        record(FINISH, before, after);
    }

    public void recordReset(String before, String after) {
        record(RESET, before, after);
    }

    private Listener listenerOf(TextItem t) {
        switch (t.style) {
            case STROKE:
                return strokeListener;
            case ERASE_STROKE:
                return eraseStrokeListener;
            case FINISH:
                return finishListener;
            default:
                return resetListener;
        }
    }

    public void undo() {
        // poll returns null on an empty stack, so undo with no history does nothing. A step moves
        // to the redo stack even when its listener is null.
        TextItem t = undoStack.poll();
        if (t != null) {
            redoStack.push(t);
            Listener l = listenerOf(t);
            if (l != null) {
                l.onUndo(t);
            }
        }
    }

    public void redo() {
        TextItem t = redoStack.poll();
        if (t != null) {
            undoStack.push(t);
            Listener l = listenerOf(t);
            if (l != null) {
                l.onRedo(t);
            }
        }
    }

    /** Forgets the steps and listeners and frees the textures. */
    public void release() {
        init();
        strokeListener = eraseStrokeListener = finishListener = resetListener = null;
        // -1 marks a texture that was never created. glDeleteTextures needs a current GL context
        // on the calling thread.
        for (int texture : new int[]{baseTexture, maskTexture}) {
            if (texture != -1) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
        }
        // Resetting to -1 stops a second release from deleting the same texture names again.
        baseTexture = maskTexture = -1;
    }
}

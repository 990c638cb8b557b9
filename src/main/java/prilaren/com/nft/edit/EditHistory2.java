package prilaren.com.nft.edit;

import android.graphics.PointF;

import java.util.ArrayDeque;
import java.util.Deque;

import prilaren.com.nft.shape.spec.StyleSpec;

/**
 * Undo/redo of the dispersion tool: each step is kept with the listener of its kind, which shows
 * the value before it (onUndo) or after it (onRedo). Also holds the tool's eraser texture.
 */
public class EditHistory2 {

    public static EditHistory2 instance = new EditHistory2();

    public interface EditListener {
        void onUndo(StyleSpec spec);

        void onRedo(StyleSpec spec);
    }

    public EditListener toolListener, eraserListener, shardListener, pointListener;
    public int eraserTexture = -1;

    private static class Step {
        final StyleSpec spec;
        final EditListener listener;

        Step(StyleSpec spec, EditListener listener) {
            this.spec = spec;
            this.listener = listener;
        }
    }

    private final Deque<Step> undoStack = new ArrayDeque<>();
    private final Deque<Step> redoStack = new ArrayDeque<>();

    private void add(StyleSpec spec, EditListener listener) {
        undoStack.push(new Step(spec, listener));
        redoStack.clear();
    }

    /** A slider change: kind is the new tool, top the old value, bottom the new one. */
    public void addToolStep(int oldTool, int oldValue, int newTool, int newValue) {
        add(new StyleSpec(oldValue, oldTool, newTool, newValue), toolListener);
    }

    public void addPointStep(PointF oldPoint, PointF newPoint) {
        add(new StyleSpec(oldPoint, newPoint), pointListener);
    }

    /** width: the shard before the step, height: after it. */
    public void addShardStep(int oldIndex, int newIndex) {
        add(new StyleSpec(oldIndex, newIndex), shardListener);
    }

    public void addEraserStep(String oldPath, String newPath) {
        add(new StyleSpec(oldPath, newPath), eraserListener);
    }

    public void undo() {
        Step step = undoStack.poll();
        if (step != null) {
            redoStack.push(step);
            if (step.listener != null) {
                step.listener.onUndo(step.spec);
            }
        }
    }

    public void redo() {
        Step step = redoStack.poll();
        if (step != null) {
            undoStack.push(step);
            if (step.listener != null) {
                step.listener.onRedo(step.spec);
            }
        }
    }

    /** Forgets every step; the screen sets its listeners and texture again when it opens. */
    public void clear() {
        undoStack.clear();
        redoStack.clear();
        eraserTexture = -1;
    }
}

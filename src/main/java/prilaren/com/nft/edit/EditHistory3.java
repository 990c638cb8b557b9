/*
 * Keeps poster operations on an undo stack and a redo stack in one process-wide instance. undo and
 * redo only move the top operation across and return it. Applying or reverting the operation is
 * left to the caller.
 */
package prilaren.com.nft.edit;

import java.util.ArrayDeque;
import java.util.Deque;

import prilaren.com.nft.bean.posterTemplate.op.PosterEditBaseOp;

/** Undo/redo of the poster editor's operations. undo and redo return null when there is nothing to take. */
public class EditHistory3 {

    private static final EditHistory3 INSTANCE = new EditHistory3();
    private final Deque<PosterEditBaseOp> undoStack = new ArrayDeque<>();
    private final Deque<PosterEditBaseOp> redoStack = new ArrayDeque<>();

    public static EditHistory3 getInstance() {
        return INSTANCE;
    }

    /** A new operation ends any redo branch. */
    public void addOp(PosterEditBaseOp op) {
        undoStack.push(op);
        redoStack.clear();
    }

    public PosterEditBaseOp undo() {
        // poll gives null on an empty stack, which is then returned as is and leaves the redo
        // stack unchanged.
        PosterEditBaseOp op = undoStack.poll();
        if (op != null) {
            redoStack.push(op);
        }
        return op;
    }

    public PosterEditBaseOp redo() {
        PosterEditBaseOp op = redoStack.poll();
        if (op != null) {
            undoStack.push(op);
        }
        return op;
    }

    /**
     * This is true exactly when undo would return an operation rather than null.
     */
    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }
}

/*
 * Shared undo/redo history for edit ops, held in two lists used as stacks whose top is the last
 * element. push records a new op and empties the redo stack. undo and redo each move the top op to
 * the other stack and return it, or return null when their stack is empty. Applying or reverting
 * the returned op is left to the caller.
 */
package prilaren.com.nft.p5js;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.unidream.AiAbstractEditBaseOp;

public class AiEditHistory {
    private final static AiEditHistory instance = new AiEditHistory();

    private final List<AiAbstractEditBaseOp> undoStack = new ArrayList<>();
    private final List<AiAbstractEditBaseOp> redoStack = new ArrayList<>();

    public static AiEditHistory getInstance() {
        return instance;
    }


    public void push(AiAbstractEditBaseOp op) {
        undoStack.add(op);
        redoStack.clear();
    }

    public boolean canRedo() {
        return redoStack.size() > 0;
    }

    public boolean canUndo() {
        return undoStack.size() > 0;
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    public AiAbstractEditBaseOp redo() {
        if (!canRedo()) {
            return null;
        }
        AiAbstractEditBaseOp remove = redoStack.remove(redoStack.size() - 1);
        undoStack.add(remove);
        return remove;
    }

    public AiAbstractEditBaseOp undo() {
        if (!canUndo()) {
            return null;
        }

        AiAbstractEditBaseOp remove = undoStack.remove(undoStack.size() - 1);
        redoStack.add(remove);
        return remove;
    }
}

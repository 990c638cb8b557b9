/*
 * Undo/redo history of GenerativeOp values, shared through a lazily created holder singleton and
 * kept on two stacks. push ignores null, records the op and clears the redo stack. undo and redo
 * move the top op between the stacks and return it, or return null when empty.
 */
package prilaren.com.nft.p5js;

import java.util.Stack;

import prilaren.com.nft.bean.unidream.GenerativeOp;

public class GenerativeOpHistory {
    private final Stack<GenerativeOp> undoStack = new Stack<>();
    private final Stack<GenerativeOp> redoStack = new Stack<>();

    public static GenerativeOpHistory getInstance() {
        return InstanceHolder.instance;
    }

    private GenerativeOpHistory() {
        // Private constructor to prevent instantiation
    }

    public void push(GenerativeOp op) {
        if (op == null) {
            return;
        }
        undoStack.push(op);
        redoStack.clear();
    }

    public boolean canRedo() {
        return redoStack.size() > 0;
    }

    public boolean canUndo() {
        return undoStack.size() > 0;
    }

    public GenerativeOp redo() {
        if (redoStack.isEmpty()) {
            return null;
        } else {
            GenerativeOp op = redoStack.pop();
            undoStack.push(op);
            return op;
        }
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    public GenerativeOp undo() {
        return popUndo(true);
    }

    /**
     * With addToRedo false, the popped op leaves the undo stack without becoming redoable, so it
     * is gone from both stacks.
     */
    public GenerativeOp popUndo(boolean addToRedo) {
        if (undoStack.isEmpty()) {
            return null;
        } else {
            GenerativeOp op = undoStack.pop();
            if (addToRedo) {
                redoStack.push(op);
            }

            return op;
        }
    }

    private static class InstanceHolder {
        private static final GenerativeOpHistory instance = new GenerativeOpHistory();
    }
}

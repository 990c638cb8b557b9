/*
 * Keeps one shared undo/redo history of character edit operations in two lists used as stacks.
 * addOp appends to the undo list and empties the redo list. undo and redo move the newest
 * operation to the other list and return it for the caller to apply, or return null when the list
 * is empty.
 */
package prilaren.com.nft.edit;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.characterEditOp.CharacterEditBaseOp;

public class CharacterEditHistory {
    private final static CharacterEditHistory instance = new CharacterEditHistory();
    private final List<CharacterEditBaseOp> undoOps = new ArrayList<>();
    private final List<CharacterEditBaseOp> redoOps = new ArrayList<>();

    public static CharacterEditHistory getInstance(){
        return instance;
    }

    public void addOp(CharacterEditBaseOp op){
        undoOps.add(op);
        redoOps.clear();
        Log.e("CharacterEditOpHelper", "addCharacterEditUndoOp: "+op.getClass().getName());
    }

    public boolean canRedo(){
        return redoOps.size() > 0;
    }

    public boolean canUndo() { return  undoOps.size() > 0; }

    public void clearHistory(){
        undoOps.clear();
        redoOps.clear();
    }

    public CharacterEditBaseOp redo(){
        if(canRedo() == false) return null;
        // Taking from the end means the operation undone last is the first one redone.
        CharacterEditBaseOp op = redoOps.remove(redoOps.size() - 1);
        undoOps.add(op);
        return op;
    }

    public CharacterEditBaseOp undo(){
        if(canUndo() == false) return null;
        CharacterEditBaseOp op = undoOps.remove(undoOps.size() - 1);
        redoOps.add(op);
        return op;
    }
}

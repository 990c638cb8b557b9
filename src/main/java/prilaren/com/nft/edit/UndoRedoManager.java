/*
 * Tracks text-layer edits as TextLayerPair entries on two stacks held by one shared instance.
 * recordOperation pushes onto the undo stack and drops every redo entry. undo and redo each pop
 * one entry, push it onto the other stack, pass it to the registered listener and show a toast
 * chosen by the entry's index. The listener does the actual restoring, so without one the stacks
 * still change but the layer does not. clear empties both stacks and detaches the listener.
 */
package prilaren.com.nft.edit;

import java.util.Stack;

import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.shape.pair.TextLayerPair;
import prilaren.com.nft.utils.ToastUtils;

public class UndoRedoManager {
    public static UndoRedoManager instance=new UndoRedoManager();

    private UndoRedoManager(){

    }

    public Stack<TextLayerPair> undoStack = new Stack<>();
    public Stack<TextLayerPair> redoStack = new Stack<>();

    public TextLayer textLayer;

    public UndoRedoListener listener;

    public void recordOperation(TextLayerPair textLayerPair){//记录撤销操作
        undoStack.push(textLayerPair);
        // A new edit starts a fresh branch, so entries undone before it can no longer be redone.
        redoStack.clear();//清空重做栈
    }
    //重做 进行反撤销操作 redoStack栈中进行取值操作 将对应值放入undoStack栈中
    public void redo() {
        if (redoStack.isEmpty()) {
            ToastUtils.show("No more redos");
            return;
        }
        // The entry goes back onto the undo stack before the listener runs, so an undo right after
        // a redo returns this same pair.
        TextLayerPair lastRedoOperation = redoStack.pop();
        undoStack.push(lastRedoOperation);
        if(listener!=null){
            listener.onRedo(lastRedoOperation);
        }
        // index only picks the toast text: 6 and 10 both show the spacing message, and a value
        // outside 1 to 11 shows no toast, though the stack move and listener call have already
        // happened.
        switch (lastRedoOperation.index){
            case 1:
                ToastUtils.show("Redo type");
                break;
            case 2:
                ToastUtils.show("Redo font");
                break;
            case 3:
                ToastUtils.show("Redo color");
                break;
            case 4:
                ToastUtils.show("Redo stroke");
                break;
            case 5:
                ToastUtils.show("Redo shadow");
                break;
            case 6:
                ToastUtils.show("Redo spacing");
                break;
            case 7:
                ToastUtils.show("Redo position");
                break;
            case 8:
                ToastUtils.show("Redo Background");
                break;
            case 9:
                ToastUtils.show("Redo Rotate");
                break;
            case 10:
                ToastUtils.show("Redo spacing");
                break;
            case 11:
                ToastUtils.show("Redo WordArt");
                break;
        }
    }

    //清理操作
    public void clear(){
        redoStack.clear();
        undoStack.clear();
        // After this, undo and redo still move entries between the stacks, but nothing applies
        // them until a new listener is assigned.
        listener=null;
    }

    /**
     * Each callback receives the pair that has just moved between the stacks, and the implementer
     * applies it to the layer.
     */
    public interface UndoRedoListener{
        void onRedo(TextLayerPair textEnd);
        void onUndo(TextLayerPair textStart);
    }

    //撤销操作
    public void undo() {
        if (undoStack.isEmpty()) {
            ToastUtils.show("No more undos");
            return;
        }
        TextLayerPair lastUndoOperation = undoStack.pop();
        redoStack.push(lastUndoOperation);
        if(listener!=null){
            listener.onUndo(lastUndoOperation);
        }
        switch (lastUndoOperation.index){
            case 1:
                ToastUtils.show("Undo type");
                break;
            case 2:
                ToastUtils.show("Undo font");
                break;
            case 3:
                ToastUtils.show("Undo color");
                break;
            case 4:
                ToastUtils.show("Undo stroke");
                break;
            case 5:
                ToastUtils.show("Undo shadow");
                break;
            case 6:
                ToastUtils.show("Undo spacing");
                break;
            case 7:
                ToastUtils.show("Undo position");
                break;
            case 8:
                ToastUtils.show("Undo Background");
                break;
            case 9:
                ToastUtils.show("Undo Rotate");
                break;
            case 10:
                ToastUtils.show("Undo spacing");
                break;
            case 11:
                ToastUtils.show("Undo WordArt");
                break;
        }
    }
}

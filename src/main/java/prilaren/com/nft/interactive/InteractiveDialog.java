/*
 * Base dialog for an interactive step that the back button or an outside touch cannot close. It
 * stores the cancel, confirm and result listeners that callers set, and leaves its view setup,
 * result and state hooks as empty methods here. onCreate runs the parent setup first and then
 * initViews, so the dialog's content exists before that hook runs.
 */
package prilaren.com.nft.interactive;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dranonix.nft.R;

import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.view.OkStickersLayoutGrand;

public class InteractiveDialog extends BaseDialog {
    
    private Listener cancelListener;
    private Listener confirmListener;
    private ResultListener resultListener;
    
    private boolean autoDismiss = true;
    
    /**
     * Starts at 0 and is only read through getIndex in this class.
     */
    private int index = 0;
    
    public InteractiveDialog(Context context, Interactive interactive) {
        super(context, R.style.CommonDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initViews();
    }
    
    protected void initViews() {
    
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public int getFlag() {
        // Returns the constant -1 here; this class tracks no flag value.
        return -1;
    }

    public int getIndex() {
        return index;
    }

    public void notifyResult(int flag, int index, boolean ok) {

    }
    
    public void setStickerListener(View view, OkStickersLayoutGrand.StickerListener stickerListener) {

    }

    public void setProcessing(boolean processing) {

    }

    public void setCancelListener(Listener listener) {
        cancelListener = listener;
    }
    
    public void setConfirmListener(Listener listener) {
        confirmListener = listener;
    }

    public void setEnabledState(boolean enabled) {

    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public interface Listener {
        void onClick(View v);
    }

    /**
     * Receives an id and a step number; nothing in this class calls it.
     */
    public interface ResultListener {
        void onResult(int id, int step);
    }
}

package prilaren.com.nft.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonix.nft.R;

/**
 * Layer options panel (lock, hide, replace, edit, delete, duplicate, merge) over a backdrop; the
 * views carry the ids ShowLayersDialog_ViewBinding binds. Nothing in the app opens it yet: each
 * option closes it, as does a touch on the backdrop.
 */
public class ShowLayersDialog extends BaseDialog<ShowLayersDialog> {

    View tabOptions;
    TextView btnLock;
    TextView btnHide;
    TextView btnReplace;
    TextView btnEdit;
    TextView btnDelete;

    public ShowLayersDialog(Context context) {
        super(context, R.style.CommonDialog);
        FrameLayout root = new FrameLayout(getContext());
        root.setId(R.id.rootView);
        LinearLayout options = newPanel();
        options.setId(R.id.tabOptions);
        int[] ids = {R.id.btnLock, R.id.btnHide, R.id.btnReplace, R.id.btnEdit, R.id.btnDelete, R.id.btnDuplicate, R.id.btnMerge};
        String[] labels = {"Lock", "Hide", "Replace", "Edit", "Delete", "Duplicate", "Merge"};
        for (int i = 0; i < ids.length; i++) {
            addButton(options, labels[i], false, null).setId(ids[i]);
        }
        root.addView(options);
        new ShowLayersDialog_ViewBinding(this, root);
        setContentView(root);
    }

    void clickLock() { dismiss(); }

    void clickHide() { dismiss(); }

    void clickReplace() { dismiss(); }

    void clickEdit() { dismiss(); }

    void clickDelete() { dismiss(); }

    void clickDuplicate() { dismiss(); }

    void clickMerge() { dismiss(); }

    boolean touchRoot(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() > tabOptions.getBottom()) {
            dismiss();
            return true;
        }
        return false;
    }
}

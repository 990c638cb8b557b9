/*
 * Binds the edit-panel layout, a RelativeLayout root holding one LinearLayout list container.
 * inflate inflates the layout and bind finds llContain, throwing if it is absent. Callers would
 * add child views to listContainer themselves.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class LayoutP5jsEditPanelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout listContainer;

    private LayoutP5jsEditPanelBinding(@NonNull RelativeLayout rootView,
                                 @NonNull LinearLayout listContainer) {
        this.rootView = rootView;
        this.listContainer = listContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutP5jsEditPanelBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false makes inflate return the inflated root; the manual addView follows
        // only when asked, and needs a non-null parent then.
        View root = inflater.inflate(R.layout.layout_p5js_edit_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutP5jsEditPanelBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, any failure reports llContain; a view of another type under that
        // id throws ClassCastException before the null check.
        missingId: {
            id = R.id.llContain;
            LinearLayout listContainer = (LinearLayout) rootView.findViewById(id);
            if (listContainer == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a RelativeLayout, matching
            // getRoot's return type.
            return new LayoutP5jsEditPanelBinding((RelativeLayout) rootView, listContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

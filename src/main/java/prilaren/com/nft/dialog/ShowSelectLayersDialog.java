/*
 * A panel that sits inside a parent ViewGroup rather than a window. It inflates its layout, binds
 * three views and wires the merge and cancel buttons. Each button runs its optional listener and
 * then removes the panel. addToParent pins the panel across the bottom of the parent, and
 * updateSelection refreshes the label and enables merge only when at least two layers are
 * selected.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.utils.DensityUtils;

public class ShowSelectLayersDialog {
    private View dialogView;
    private ViewGroup parentView;

    /**
     * Used to read the count format string in updateSelection.
     */
    private Context context;

    @BindView(R.id.tvLayersSelected)
    TextView tvLayersSelected;
    @BindView(R.id.btnLayersMerge)
    View btnLayersMerge;
    @BindView(R.id.btnLayersCancel)
    View btnLayersCancel;

    private ActionListener mergeListener;
    private ActionListener cancelListener;

    public interface ActionListener {
        void onAction();
    }

    /**
     * Either listener may be null; the buttons then only remove the panel.
     */
    public ShowSelectLayersDialog(Context context, ViewGroup parentView, ActionListener mergeListener, ActionListener cancelListener) {
        this.context = context;
        this.parentView = parentView;
        this.mergeListener = mergeListener;
        this.cancelListener = cancelListener;

        dialogView = View.inflate(context, R.layout.dialog_show_select_layers, null);
        // Fills the @BindView fields from dialogView, so it must run before bindClickListeners
        // touches the buttons.
        ButterKnife.bind(this, dialogView);

        bindClickListeners();
    }

    private void bindClickListeners() {
        btnLayersMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the panel is still attached; removal follows.
                if (mergeListener != null) {
                    mergeListener.onAction();
                }

                // Runs even without a listener, so any tap on merge hides the panel.
                removeFromParent();
            }
        });

        btnLayersCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onAction();
                }

                removeFromParent();
            }
        });
    }

    public void removeFromParent() {
        // Safe to call repeatedly; removing a view that is not a child does nothing.
        if (parentView != null && dialogView != null) {
            parentView.removeView(dialogView);
        }
    }

    /**
     * selectedLayers must not be null. Tracing sizes: 0 shows the prompt text with merge disabled,
     * 1 shows the count text with 1 and merge still disabled, and 3 shows the count text with 3
     * and merge enabled.
     */
    public void updateSelection(List<Layer> selectedLayers) {
        if (tvLayersSelected != null && btnLayersMerge != null) {
            if (selectedLayers.size() <= 0) {
                tvLayersSelected.setText(R.string.Select_Layers_Merge);
            } else {
                // The format string is expected to take one integer argument, the selection count.
                tvLayersSelected.setText(String.format(context.getString(R.string.Count_Layers_Selected), selectedLayers.size()));
            }

            if (selectedLayers.size() > 1) {
                btnLayersMerge.setEnabled(true);
            } else {
                btnLayersMerge.setEnabled(false);
            }
        }
    }

    public void addToParent() {
        // The getParent check stops a second add, which addView would reject for a view that
        // already has a parent.
        if (parentView != null && dialogView != null && dialogView.getParent() == null) {
            // Full width, with a height of DensityUtils.dp2px(164.0F); ALIGN_PARENT_BOTTOM takes
            // effect only if parentView is a RelativeLayout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(164.0F));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parentView.addView(dialogView, lp);
        }
    }
}

/*
 * Binds the layout_character_batch_adjustment_panel layout. inflate builds the view tree and
 * passes its root to bind, which resolves seventeen child views by id into final public fields and
 * keeps the RelativeLayout root privately for getRoot. Lookups run in a fixed, nested order and
 * stop at the first null, so a binding exists only when every child was found; otherwise bind
 * throws a NullPointerException naming the missing id. After construction the binding holds these
 * references and nothing else, and callers reach each view through its field.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class LayoutCharacterBatchAdjustmentPanelBinding implements ViewBinding {

    /**
     * The same object that was passed to bind, cast to RelativeLayout; getRoot returns it
     * unchanged.
     */
    @NonNull
    private final RelativeLayout root;

    /**
     * Found by iv_position_x, the first lookup in bind, so a layout without it fails before any
     * other child is searched.
     */
    @NonNull
    public final ImageView positionXIcon;

    @NonNull
    public final ImageView positionYIcon;

    /**
     * Found by ll_tab and cast to LinearLayout; the layout's view must have that type or bind
     * throws ClassCastException.
     */
    @NonNull
    public final LinearLayout tabLayout;

    /**
     * Found by rl_position_panel but cast to LinearLayout, while rl_rotate_panel and rl_size_panel
     * are cast to RelativeLayout; each cast must match the layout's view type or bind throws
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout positionPanel;

    @NonNull
    public final RelativeLayout rotatePanel;

    @NonNull
    public final RelativeLayout sizePanel;

    /**
     * Found by seek_bar_position_x; the binding sets no range, progress or listener on it, nor on
     * the other three seek bars.
     */
    @NonNull
    public final SeekBar positionXSeekBar;

    @NonNull
    public final SeekBar positionYSeekBar;

    @NonNull
    public final SeekBar rotateSeekBar;

    @NonNull
    public final SeekBar sizeSeekBar;

    /**
     * MTCustomFontTextView found by tv_btn_position; the binding attaches no click handling to it
     * or to the rotate and size buttons.
     */
    @NonNull
    public final MTCustomFontTextView positionButton;

    @NonNull
    public final MTCustomFontTextView rotateButton;

    @NonNull
    public final MTCustomFontTextView sizeButton;

    /**
     * Found by tv_position_x; the binding sets no text on it or on the other three value labels.
     */
    @NonNull
    public final MTCustomFontTextView positionXText;

    @NonNull
    public final MTCustomFontTextView positionYText;

    @NonNull
    public final MTCustomFontTextView rotateText;

    @NonNull
    public final MTCustomFontTextView sizeText;

    /**
     * Private, so instances come only from bind, directly or through inflate, which passes only
     * non-null views; the parameter order must match bind's final call.
     */
    private LayoutCharacterBatchAdjustmentPanelBinding(@NonNull RelativeLayout root,
                                                @NonNull ImageView positionXIcon, @NonNull ImageView positionYIcon,
                                                @NonNull LinearLayout tabLayout, @NonNull LinearLayout positionPanel,
                                                @NonNull RelativeLayout rotatePanel, @NonNull RelativeLayout sizePanel,
                                                @NonNull SeekBar positionXSeekBar, @NonNull SeekBar positionYSeekBar,
                                                @NonNull SeekBar rotateSeekBar, @NonNull SeekBar sizeSeekBar,
                                                @NonNull MTCustomFontTextView positionButton,
                                                @NonNull MTCustomFontTextView rotateButton,
                                                @NonNull MTCustomFontTextView sizeButton,
                                                @NonNull MTCustomFontTextView positionXText,
                                                @NonNull MTCustomFontTextView positionYText,
                                                @NonNull MTCustomFontTextView rotateText,
                                                @NonNull MTCustomFontTextView sizeText) {
        this.root = root;
        this.positionXIcon = positionXIcon;
        this.positionYIcon = positionYIcon;
        this.tabLayout = tabLayout;
        this.positionPanel = positionPanel;
        this.rotatePanel = rotatePanel;
        this.sizePanel = sizePanel;
        this.positionXSeekBar = positionXSeekBar;
        this.positionYSeekBar = positionYSeekBar;
        this.rotateSeekBar = rotateSeekBar;
        this.sizeSeekBar = sizeSeekBar;
        this.positionButton = positionButton;
        this.rotateButton = rotateButton;
        this.sizeButton = sizeButton;
        this.positionXText = positionXText;
        this.positionYText = positionYText;
        this.rotateText = rotateText;
        this.sizeText = sizeText;
    }

    /**
     * Returns the root held since construction, so repeated calls give the same view.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    /**
     * Each lookup sits inside the previous null check, so the order matters: if seek_bar_rotate is
     * missing, the eight lookups before it succeed, viewId is left at seek_bar_rotate, and the
     * eight later views are never searched.
     */
    @NonNull
    public static LayoutCharacterBatchAdjustmentPanelBinding bind(@NonNull View view) {
        // viewId holds the id of the last lookup, reported if that view is missing
        int viewId;
        // findViewById searches view and its descendants; the cast to ImageView fails with
        // ClassCastException if the view with this id has another type.
        viewId = R.id.iv_position_x;
        ImageView positionXIcon = (ImageView) view.findViewById(viewId);
        if (positionXIcon != null) {
            viewId = R.id.iv_position_y;
            ImageView positionYIcon = (ImageView) view.findViewById(viewId);
            if (positionYIcon != null) {
                viewId = R.id.ll_tab;
                LinearLayout tabLayout = (LinearLayout) view.findViewById(viewId);
                if (tabLayout != null) {
                    viewId = R.id.rl_position_panel;
                    LinearLayout positionPanel = (LinearLayout) view.findViewById(viewId);
                    if (positionPanel != null) {
                        viewId = R.id.rl_rotate_panel;
                        RelativeLayout rotatePanel = (RelativeLayout) view.findViewById(viewId);
                        if (rotatePanel != null) {
                            viewId = R.id.rl_size_panel;
                            RelativeLayout sizePanel = (RelativeLayout) view.findViewById(viewId);
                            if (sizePanel != null) {
                                // From here the four seek bars are looked up in the order position
                                // x, position y, rotate, size, each reached only when all earlier
                                // lookups succeeded.
                                viewId = R.id.seek_bar_position_x;
                                SeekBar positionXSeekBar = (SeekBar) view.findViewById(viewId);
                                if (positionXSeekBar != null) {
                                    viewId = R.id.seek_bar_position_y;
                                    SeekBar positionYSeekBar = (SeekBar) view.findViewById(viewId);
                                    if (positionYSeekBar != null) {
                                        viewId = R.id.seek_bar_rotate;
                                        SeekBar rotateSeekBar = (SeekBar) view.findViewById(viewId);
                                        if (rotateSeekBar != null) {
                                            viewId = R.id.seek_bar_size;
                                            SeekBar sizeSeekBar = (SeekBar) view.findViewById(viewId);
                                            if (sizeSeekBar != null) {
                                                // The three tab buttons come next, then the four
                                                // value labels; all are cast to
                                                // MTCustomFontTextView.
                                                viewId = R.id.tv_btn_position;
                                                MTCustomFontTextView positionButton = (MTCustomFontTextView) view.findViewById(viewId);
                                                if (positionButton != null) {
                                                    viewId = R.id.tv_btn_rotate;
                                                    MTCustomFontTextView rotateButton = (MTCustomFontTextView) view.findViewById(viewId);
                                                    if (rotateButton != null) {
                                                        viewId = R.id.tv_btn_size;
                                                        MTCustomFontTextView sizeButton = (MTCustomFontTextView) view.findViewById(viewId);
                                                        if (sizeButton != null) {
                                                            viewId = R.id.tv_position_x;
                                                            MTCustomFontTextView positionXText = (MTCustomFontTextView) view.findViewById(viewId);
                                                            if (positionXText != null) {
                                                                viewId = R.id.tv_position_y;
                                                                MTCustomFontTextView positionYText = (MTCustomFontTextView) view.findViewById(viewId);
                                                                if (positionYText != null) {
                                                                    viewId = R.id.tv_rotate;
                                                                    MTCustomFontTextView rotateText = (MTCustomFontTextView) view.findViewById(viewId);
                                                                    if (rotateText != null) {
                                                                        viewId = R.id.tv_size;
                                                                        MTCustomFontTextView sizeText = (MTCustomFontTextView) view.findViewById(viewId);
                                                                        if (sizeText != null) {
                                                                            // Only reached when all seventeen lookups returned
                                                                            // non-null; the root cast requires the layout's top
                                                                            // view to be a RelativeLayout.
                                                                            return new LayoutCharacterBatchAdjustmentPanelBinding((RelativeLayout) view,
                                                                                    positionXIcon, positionYIcon, tabLayout, positionPanel,
                                                                                    rotatePanel, sizePanel, positionXSeekBar, positionYSeekBar,
                                                                                    rotateSeekBar, sizeSeekBar, positionButton, rotateButton,
                                                                                    sizeButton, positionXText, positionYText, rotateText,
                                                                                    sizeText);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; viewId still holds that lookup's id, and
        // getResourceName turns it into a package:type/name string for the message.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static LayoutCharacterBatchAdjustmentPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root itself rather than parent,
        // which bind needs for its RelativeLayout cast.
        View root = inflater.inflate(R.layout.layout_character_batch_adjustment_panel, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is already attached when bind runs, so a layout missing any child throws here
        // while it stays in parent.
        return bind(root);
    }
}

/*
 * Holds typed references to a RelativeLayout page with one LinearLayout and seven FrameLayouts,
 * plus a container field that points at the root itself. The static bind method finds the eight
 * children by id in field order and returns the binding once all exist. The first missing child
 * ends the search and raises a NullPointerException carrying that id's resource name.
 */
package prilaren.com.nft.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class PageMainCreateBinding implements ViewBinding {
    /**
     * Same object as container; both come from the one rootView passed to bind.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final FrameLayout flLineArea;

    @NonNull
    public final LinearLayout llTemplateList;

    /**
     * Named with an rl prefix but typed FrameLayout, as are the five button fields after it; bind
     * looks them up as FrameLayout too, so a different view class under these ids throws
     * ClassCastException.
     */
    @NonNull
    public final FrameLayout rlBtnCm;

    @NonNull
    public final FrameLayout rlBtnCreateWork;

    @NonNull
    public final FrameLayout rlBtnFreeNft;

    @NonNull
    public final FrameLayout rlBtnMint;

    @NonNull
    public final FrameLayout rlBtnPixelizer;

    @NonNull
    public final FrameLayout rlBtnUnidream;

    /**
     * Not found by id, so the layout needs no child with a container id; getRoot() and this field
     * return the same view.
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * Private; bind is its only caller and passes the same reference for root and container.
     */
    private PageMainCreateBinding(@NonNull RelativeLayout root, @NonNull FrameLayout flLineArea,
            @NonNull LinearLayout llTemplateList, @NonNull FrameLayout rlBtnCm,
            @NonNull FrameLayout rlBtnCreateWork, @NonNull FrameLayout rlBtnFreeNft,
            @NonNull FrameLayout rlBtnMint, @NonNull FrameLayout rlBtnPixelizer,
            @NonNull FrameLayout rlBtnUnidream, @NonNull RelativeLayout container) {
        this.root = root;
        this.flLineArea = flLineArea;
        this.llTemplateList = llTemplateList;
        this.rlBtnCm = rlBtnCm;
        this.rlBtnCreateWork = rlBtnCreateWork;
        this.rlBtnFreeNft = rlBtnFreeNft;
        this.rlBtnMint = rlBtnMint;
        this.rlBtnPixelizer = rlBtnPixelizer;
        this.rlBtnUnidream = rlBtnUnidream;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Example: if flLineArea and llTemplateList exist but rl_btn_cm does not, the block exits with
     * id equal to R.id.rl_btn_cm, the exception names it, and the five later lookups never run.
     */
    @NonNull
    public static PageMainCreateBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            // The first two ids are written in camelCase, unlike the snake_case ids after them, so
            // each must match the layout's spelling exactly.
            id = R.id.flLineArea;
            FrameLayout flLineArea = rootView.findViewById(id);
            if (flLineArea == null) {
                break missingId;
            }

            id = R.id.llTemplateList;
            LinearLayout llTemplateList = rootView.findViewById(id);
            if (llTemplateList == null) {
                break missingId;
            }

            id = R.id.rl_btn_cm;
            FrameLayout rlBtnCm = rootView.findViewById(id);
            if (rlBtnCm == null) {
                break missingId;
            }

            id = R.id.rl_btn_create_work;
            FrameLayout rlBtnCreateWork = rootView.findViewById(id);
            if (rlBtnCreateWork == null) {
                break missingId;
            }

            id = R.id.rl_btn_free_nft;
            FrameLayout rlBtnFreeNft = rootView.findViewById(id);
            if (rlBtnFreeNft == null) {
                break missingId;
            }

            id = R.id.rl_btn_mint;
            FrameLayout rlBtnMint = rootView.findViewById(id);
            if (rlBtnMint == null) {
                break missingId;
            }

            id = R.id.rl_btn_pixelizer;
            FrameLayout rlBtnPixelizer = rootView.findViewById(id);
            if (rlBtnPixelizer == null) {
                break missingId;
            }

            id = R.id.rl_btn_unidream;
            FrameLayout rlBtnUnidream = rootView.findViewById(id);
            if (rlBtnUnidream == null) {
                break missingId;
            }

            // The root view doubles as the container field.
            RelativeLayout container = (RelativeLayout) rootView;

            // rootView is cast twice, once for container above and once here for root; a root that
            // is not a RelativeLayout throws ClassCastException at the earlier cast.
            return new PageMainCreateBinding((RelativeLayout) rootView, flLineArea, llTemplateList,
                    rlBtnCm, rlBtnCreateWork, rlBtnFreeNft, rlBtnMint, rlBtnPixelizer, rlBtnUnidream,
                    container);
        }
        // Runs only after a break, with id still set to the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

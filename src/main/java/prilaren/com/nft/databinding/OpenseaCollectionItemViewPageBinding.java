/*
 * Gives typed final references to a RelativeLayout page made of a Lottie animation, a loading
 * RelativeLayout, a SwipeToLoadLayout and a RecyclerView. Instances come only from the static
 * bind. It searches the given root for six ids in order and wraps the header and footer views in
 * nested bindings. If any id is not found, it throws a NullPointerException carrying that id's
 * resource name.
 */
package prilaren.com.nft.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonix.nft.R;

public final class OpenseaCollectionItemViewPageBinding implements ViewBinding {
    /**
     * The same view object passed to bind, cast to RelativeLayout; getRoot returns it as is.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final RelativeLayout rlLoading;

    @NonNull
    public final SwipeToLoadLayout swipeLayout;

    @NonNull
    public final ViewMoreLoadingBinding swipeLoadMoreFooter;

    /**
     * A nested binding over the header view; its own bind runs only after the header lookup is
     * non-null.
     */
    @NonNull
    public final ViewRefreshLoadingBinding swipeRefreshHeader;

    @NonNull
    public final RecyclerView swipeTarget;

    /**
     * Private, so the only path to an instance is bind, after every lookup has produced a non-null
     * view.
     */
    private OpenseaCollectionItemViewPageBinding(@NonNull RelativeLayout root,
            @NonNull LottieAnimationView animationView, @NonNull RelativeLayout rlLoading,
            @NonNull SwipeToLoadLayout swipeLayout, @NonNull ViewMoreLoadingBinding swipeLoadMoreFooter,
            @NonNull ViewRefreshLoadingBinding swipeRefreshHeader, @NonNull RecyclerView swipeTarget) {
        this.root = root;
        this.animationView = animationView;
        this.rlLoading = rlLoading;
        this.swipeLayout = swipeLayout;
        this.swipeLoadMoreFooter = swipeLoadMoreFooter;
        this.swipeRefreshHeader = swipeRefreshHeader;
        this.swipeTarget = swipeTarget;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Example: if animation_view and rl_loading exist but swipe_layout does not, id is left at
     * R.id.swipe_layout, the block is exited, and the message names swipe_layout.
     */
    @NonNull
    public static OpenseaCollectionItemViewPageBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.animation_view;
            LottieAnimationView animationView = rootView.findViewById(id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.rl_loading;
            RelativeLayout rlLoading = rootView.findViewById(id);
            if (rlLoading == null) {
                break missingId;
            }

            id = R.id.swipe_layout;
            SwipeToLoadLayout swipeLayout = rootView.findViewById(id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.swipe_load_more_footer;
            // Kept as a plain View because only the wrapping ViewMoreLoadingBinding is stored in
            // the field.
            View swipeLoadMoreFooter = rootView.findViewById(id);
            if (swipeLoadMoreFooter == null) {
                break missingId;
            }
            ViewMoreLoadingBinding binding1 = ViewMoreLoadingBinding.bind(swipeLoadMoreFooter);

            id = R.id.swipe_refresh_header;
            View swipeRefreshHeader = rootView.findViewById(id);
            if (swipeRefreshHeader == null) {
                break missingId;
            }
            ViewRefreshLoadingBinding binding2 = ViewRefreshLoadingBinding.bind(swipeRefreshHeader);

            id = R.id.swipe_target;
            RecyclerView swipeTarget = rootView.findViewById(id);
            if (swipeTarget == null) {
                break missingId;
            }

            // Runs only with all six lookups non-null; the cast of rootView throws
            // ClassCastException if the top view is not a RelativeLayout.
            return new OpenseaCollectionItemViewPageBinding((RelativeLayout) rootView, animationView,
                    rlLoading, swipeLayout, binding1, binding2, swipeTarget);
        }
        // Only a break reaches here; the resource name of the stored id is appended to the fixed
        // message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

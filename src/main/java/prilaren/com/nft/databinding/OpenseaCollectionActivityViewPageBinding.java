/*
 * Wraps a RelativeLayout page holding a Lottie animation, a SwipeToLoadLayout and a RecyclerView
 * in typed final references. Only the static bind builds one. It finds each child by id under the
 * given root and wraps the refresh header and load-more footer in their own bindings. If a child
 * is absent, it throws a NullPointerException naming the first absent id.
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

public final class OpenseaCollectionActivityViewPageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final RelativeLayout rlLoading;

    @NonNull
    public final SwipeToLoadLayout swipeLayout;

    /**
     * Holds a nested binding built from the footer view, not the view itself, so callers reach the
     * footer's children through this object.
     */
    @NonNull
    public final ViewMoreLoadingBinding swipeLoadMoreFooter;

    @NonNull
    public final ViewRefreshLoadingBinding swipeRefreshHeader;

    @NonNull
    public final RecyclerView swipeTarget;

    private OpenseaCollectionActivityViewPageBinding(@NonNull RelativeLayout root,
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
     * Looks up six children in a fixed order and stops at the first null, so once an earlier view
     * is absent no later view is searched and only that one gap is reported.
     */
    @NonNull
    public static OpenseaCollectionActivityViewPageBinding bind(@NonNull View rootView) {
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
            // Fetched as a plain View because it is handed to ViewMoreLoadingBinding.bind instead
            // of being stored directly.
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

            // The cast runs only after all lookups succeed; a root that is not a RelativeLayout
            // throws ClassCastException here instead of the missing-view error.
            return new OpenseaCollectionActivityViewPageBinding((RelativeLayout) rootView, animationView,
                    rlLoading, swipeLayout, binding1, binding2, swipeTarget);
        }
        // Reached only through a break, with id still holding the failed lookup's id;
        // getResourceName turns it into the full resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

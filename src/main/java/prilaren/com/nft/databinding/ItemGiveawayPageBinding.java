/*
 * Binds the item_giveaway_page layout: a RelativeLayout root with two LinearLayouts, a message
 * text view and a SwipeToLoadLayout whose refresh header, load-more footer and RecyclerView target
 * are exposed. inflate builds the view tree and passes its root to bind. bind resolves each child
 * by id, wraps the header and footer in their own binding classes, and constructs the holder only
 * after every lookup succeeds.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class ItemGiveawayPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llNoFavorite;

  @NonNull
  public final LinearLayout llOopSomethingError;

  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  @NonNull
  public final ViewMoreLoadingBinding swipeLoadMoreFooter;

  @NonNull
  public final ViewRefreshLoadingBinding swipeRefreshHeader;

  @NonNull
  public final RecyclerView swipeTarget;

  @NonNull
  public final MTCustomMediumFontTextView tvNoItemMessage;

  private ItemGiveawayPageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llNoFavorite, @NonNull LinearLayout llOopSomethingError,
      @NonNull SwipeToLoadLayout swipeLayout, @NonNull ViewMoreLoadingBinding swipeLoadMoreFooter,
      @NonNull ViewRefreshLoadingBinding swipeRefreshHeader, @NonNull RecyclerView swipeTarget,
      @NonNull MTCustomMediumFontTextView tvNoItemMessage) {
    this.rootView = rootView;
    this.llNoFavorite = llNoFavorite;
    this.llOopSomethingError = llOopSomethingError;
    this.swipeLayout = swipeLayout;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.tvNoItemMessage = tvNoItemMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiveawayPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToParent false makes the call return the layout's own
    // root rather than parent, while parent still supplies layout params. Attaching is then done
    // by hand, so bind always receives that root. Passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_giveaway_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiveawayPageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.llNoFavorite;
      LinearLayout llNoFavorite = rootView.findViewById(id);
      if (llNoFavorite == null) {
        break missingId;
      }

      id = R.id.llOopSomethingError;
      LinearLayout llOopSomethingError = rootView.findViewById(id);
      if (llOopSomethingError == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeToLoadLayout swipeLayout = rootView.findViewById(id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.swipe_load_more_footer;
      View swipeLoadMoreFooter = rootView.findViewById(id);
      if (swipeLoadMoreFooter == null) {
        break missingId;
      }
      // The footer is found as a plain View and handed to ViewMoreLoadingBinding.bind, which
      // resolves its inner views. Anything that call throws passes straight out of this method,
      // and the same holds for the header binding below.
      ViewMoreLoadingBinding binding_swipeLoadMoreFooter = ViewMoreLoadingBinding.bind(swipeLoadMoreFooter);

      id = R.id.swipe_refresh_header;
      View swipeRefreshHeader = rootView.findViewById(id);
      if (swipeRefreshHeader == null) {
        break missingId;
      }
      ViewRefreshLoadingBinding binding_swipeRefreshHeader = ViewRefreshLoadingBinding.bind(swipeRefreshHeader);

      id = R.id.swipe_target;
      RecyclerView swipeTarget = rootView.findViewById(id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.tvNoItemMessage;
      MTCustomMediumFontTextView tvNoItemMessage = rootView.findViewById(id);
      if (tvNoItemMessage == null) {
        break missingId;
      }

      // The cast assumes the bound root is a RelativeLayout; a different root type fails here with
      // ClassCastException rather than the missing-view error.
      return new ItemGiveawayPageBinding((RelativeLayout) rootView, llNoFavorite,
          llOopSomethingError, swipeLayout, binding_swipeLoadMoreFooter, binding_swipeRefreshHeader,
          swipeTarget, tvNoItemMessage);
    }
    // Reached only through a break, so id names the first lookup that failed in the order above.
    // For example, if both llOopSomethingError and swipe_target are absent, the message names
    // llOopSomethingError and later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

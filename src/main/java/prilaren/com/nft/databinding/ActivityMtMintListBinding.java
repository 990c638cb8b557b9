/*
 * Binds the activity_mt_mint_list layout to typed fields. These are a top bar with back and
 * refresh buttons, a title view, a SwipeToLoadLayout, and a RecyclerView. The layout's header and
 * footer views are exposed as nested bindings instead of raw views. inflate builds the tree and
 * passes its root to bind, which looks each piece up by id. For header and footer, bind first
 * checks that the view exists, then hands it to that layout's own bind. The private constructor
 * means instances come only from this bind, so every field of a returned instance is non-null.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class ActivityMtMintListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView refreshButton;

  @NonNull
  public final RelativeLayout navTop;

  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  /**
   * Holds a binding object wrapping the footer view, not the view itself; the same holds for
   * refreshHeader below.
   */
  @NonNull
  public final ViewMoreLoadingBinding loadMoreFooter;

  @NonNull
  public final ViewRefreshLoadingBinding refreshHeader;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final MTCustomMediumFontTextView title;

  private ActivityMtMintListBinding(@NonNull RelativeLayout root, @NonNull ImageView backButton,
      @NonNull ImageView refreshButton, @NonNull RelativeLayout navTop,
      @NonNull SwipeToLoadLayout swipeLayout, @NonNull ViewMoreLoadingBinding loadMoreFooter,
      @NonNull ViewRefreshLoadingBinding refreshHeader, @NonNull RecyclerView itemList,
      @NonNull MTCustomMediumFontTextView title) {
    this.root = root;
    this.backButton = backButton;
    this.refreshButton = refreshButton;
    this.navTop = navTop;
    this.swipeLayout = swipeLayout;
    this.loadMoreFooter = loadMoreFooter;
    this.refreshHeader = refreshHeader;
    this.itemList = itemList;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMtMintListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, leaving the root detached and without LayoutParams from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtMintListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; parent, if given, only shapes the root's LayoutParams,
    // and the addView below attaches it when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_mt_mint_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtMintListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out leaves id holding the first lookup that failed. For example, a missing
    // R.id.swipe_layout is reported after the back, refresh and nav lookups have passed.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_btn_refresh;
      ImageView refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout navTop = rootView.findViewById(id);
      if (navTop == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeToLoadLayout swipeLayout = rootView.findViewById(id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.swipe_load_more_footer;
      // Found as a plain View because only its id is checked here; typing its children is left to
      // ViewMoreLoadingBinding.bind.
      View loadMoreFooter = rootView.findViewById(id);
      if (loadMoreFooter == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never gets null; any exception it
      // throws passes through this method unchanged.
      ViewMoreLoadingBinding binding_loadMoreFooter = ViewMoreLoadingBinding.bind(loadMoreFooter);

      id = R.id.swipe_refresh_header;
      View refreshHeader = rootView.findViewById(id);
      if (refreshHeader == null) {
        break missingId;
      }
      // Same pattern as the footer: the null check comes first, then ViewRefreshLoadingBinding
      // wraps the found header.
      ViewRefreshLoadingBinding binding_refreshHeader = ViewRefreshLoadingBinding.bind(refreshHeader);

      id = R.id.swipe_target;
      RecyclerView itemList = rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MTCustomMediumFontTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups and both nested binds complete; it stores the nested
      // bindings rather than the header and footer views.
      return new ActivityMtMintListBinding((RelativeLayout) rootView, backButton, refreshButton,
          navTop, swipeLayout, binding_loadMoreFooter, binding_refreshHeader, itemList, title);
    }
    // getResourceName returns the package:type/entry form, or throws Resources.NotFoundException
    // itself for an id with no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

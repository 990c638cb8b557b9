/*
 * Holds typed references to the views of the main home page, under a root that must be a
 * RelativeLayout. The static bind method searches the given view for each required child by id, in
 * a fixed order. If every lookup succeeds, it passes them all to the private constructor, which
 * stores them in final fields. The first failed lookup instead throws an exception naming that
 * view. The refresh header and the load-more footer are wrapped in their own binding objects, not
 * kept as plain views.
 */
package prilaren.com.nft.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class PageMainHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FrameLayout giftContainer;

  @NonNull
  public final ImageView btnNftSpace;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final ImageView btnVip;

  @NonNull
  public final ImageView gift;

  @NonNull
  public final ImageView title;

  @NonNull
  public final RelativeLayout navTop;

  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  /**
   * Callers reach the footer's children through this nested binding, not through findViewById on
   * this page's root.
   */
  @NonNull
  public final ViewMoreLoadingBinding swipeLoadMoreFooter;

  @NonNull
  public final ViewRefreshLoadingBinding swipeRefreshHeader;

  @NonNull
  public final RecyclerView swipeTarget;

  @NonNull
  public final MTCustomFontTextView tvCountDown;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final View viewPlaceholder;

  /**
   * Private, so bind is the only way to build an instance; each argument comes from a lookup that
   * passed its null check, so no field is null once bind returns.
   */
  private PageMainHomeBinding(@NonNull RelativeLayout root, @NonNull FrameLayout giftContainer,
      @NonNull ImageView btnNftSpace, @NonNull ImageView btnSetting, @NonNull ImageView btnVip,
      @NonNull ImageView gift, @NonNull ImageView title, @NonNull RelativeLayout navTop,
      @NonNull SwipeToLoadLayout swipeLayout, @NonNull ViewMoreLoadingBinding swipeLoadMoreFooter,
      @NonNull ViewRefreshLoadingBinding swipeRefreshHeader, @NonNull RecyclerView swipeTarget,
      @NonNull MTCustomFontTextView tvCountDown, @NonNull TextView tvTest,
      @NonNull View viewPlaceholder) {
    this.root = root;
    this.giftContainer = giftContainer;
    this.btnNftSpace = btnNftSpace;
    this.btnSetting = btnSetting;
    this.btnVip = btnVip;
    this.gift = gift;
    this.title = title;
    this.navTop = navTop;
    this.swipeLayout = swipeLayout;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.tvCountDown = tvCountDown;
    this.tvTest = tvTest;
    this.viewPlaceholder = viewPlaceholder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PageMainHomeBinding bind(@NonNull View view) {
    // Set before each lookup, so after a break it still holds the id of the first view that was
    // not found, which the error message reports.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and falling through
    // to the throw. When several views are absent, the order of the checks decides which one is
    // named.
    missingId: {
      id = R.id.flGiftContainer;
      FrameLayout giftContainer = view.findViewById(R.id.flGiftContainer);
      if (giftContainer == null) {
        break missingId;
      }

      id = R.id.iv_btn_nft_space;
      ImageView btnNftSpace = view.findViewById(R.id.iv_btn_nft_space);
      if (btnNftSpace == null) {
        break missingId;
      }

      id = R.id.iv_btn_setting;
      ImageView btnSetting = view.findViewById(R.id.iv_btn_setting);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.iv_btn_vip;
      ImageView btnVip = view.findViewById(R.id.iv_btn_vip);
      if (btnVip == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      ImageView gift = view.findViewById(R.id.iv_gift);
      if (gift == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView title = view.findViewById(R.id.iv_title);
      if (title == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout navTop = view.findViewById(R.id.rl_nav_top);
      if (navTop == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeToLoadLayout swipeLayout = view.findViewById(R.id.swipe_layout);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.swipe_load_more_footer;
      View swipeLoadMoreFooter = view.findViewById(R.id.swipe_load_more_footer);
      if (swipeLoadMoreFooter == null) {
        break missingId;
      }
      // Built only after the null check above, so the nested binding never receives a missing
      // view.
      ViewMoreLoadingBinding binding_swipeLoadMoreFooter = ViewMoreLoadingBinding.bind(swipeLoadMoreFooter);

      id = R.id.swipe_refresh_header;
      View swipeRefreshHeader = view.findViewById(R.id.swipe_refresh_header);
      if (swipeRefreshHeader == null) {
        break missingId;
      }
      ViewRefreshLoadingBinding binding_swipeRefreshHeader = ViewRefreshLoadingBinding.bind(swipeRefreshHeader);

      id = R.id.swipe_target;
      RecyclerView swipeTarget = view.findViewById(R.id.swipe_target);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      MTCustomFontTextView tvCountDown = view.findViewById(R.id.tvCountDown);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvTest;
      TextView tvTest = view.findViewById(R.id.tvTest);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.view_placeholder;
      View viewPlaceholder = view.findViewById(R.id.view_placeholder);
      if (viewPlaceholder == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a RelativeLayout; any other root type fails
      // here with a ClassCastException, even when every child was found.
      return new PageMainHomeBinding((RelativeLayout) view, giftContainer, btnNftSpace, btnSetting,
          btnVip, gift, title, navTop, swipeLayout, binding_swipeLoadMoreFooter,
          binding_swipeRefreshHeader, swipeTarget, tvCountDown, tvTest, viewPlaceholder);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // in, for example, id/iv_gift when that image is absent.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

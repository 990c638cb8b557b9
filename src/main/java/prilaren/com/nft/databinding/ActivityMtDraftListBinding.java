/*
 * Binds the views of the draft list layout to typed fields. Both inflate methods inflate that
 * layout and pass its root to bind, which can also be called on an existing root. bind looks up
 * nine views by ID in order and builds the binding only when each is present. A missing view stops
 * the search at that point and raises a NullPointerException that names its resource ID.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

import prilaren.com.nft.view.ObservableHorizontalScrollView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public final class ActivityMtDraftListBinding implements ViewBinding {
  /**
   * Returned by getRoot; the RelativeLayout type depends on the cast made in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields below are all filled from lookups that bind checked for null before
   * construction.
   */
  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final LinearLayoutCompat llTabContain;

  @NonNull
  public final RelativeLayout rlNavTop;

  @NonNull
  public final ObservableHorizontalScrollView scrollViewTab;

  @NonNull
  public final MTCustomMediumFontTextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final HorizontalScrollView tabScrollView;

  @NonNull
  public final LinearLayout tabContainer;

  /**
   * Private so that bind, after finding every view, is the only way to make an instance.
   */
  private ActivityMtDraftListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBtnBack, @NonNull LinearLayoutCompat llTabContain,
      @NonNull RelativeLayout rlNavTop, @NonNull ObservableHorizontalScrollView scrollViewTab,
      @NonNull MTCustomMediumFontTextView tvTitle, @NonNull ViewPager viewPager,
      @NonNull ImageView ivBack,
      @NonNull HorizontalScrollView tabScrollView,
      @NonNull LinearLayout tabContainer) {
    this.ivBack = ivBack;
    this.tabScrollView = tabScrollView;
    this.tabContainer = tabContainer;
    this.rootView = rootView;
    this.ivBtnBack = ivBtnBack;
    this.llTabContain = llTabContain;
    this.rlNavTop = rlNavTop;
    this.scrollViewTab = scrollViewTab;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtDraftListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the caller receives an unattached root without
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtDraftListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the inflated view, which bind needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_mt_draft_list, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtDraftListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the missing view; for example,
    // if scroll_view_tab is absent, tv_title and the lookups after it never run and the message
    // names scroll_view_tab.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView ivBtnBack = (ImageView) rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.ll_tab_contain;
      LinearLayoutCompat llTabContain = (LinearLayoutCompat) rootView.findViewById(id);
      if (llTabContain == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout rlNavTop = (RelativeLayout) rootView.findViewById(id);
      if (rlNavTop == null) {
        break missingId;
      }

      id = R.id.scroll_view_tab;
      ObservableHorizontalScrollView scrollViewTab = (ObservableHorizontalScrollView) rootView.findViewById(id);
      if (scrollViewTab == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MTCustomMediumFontTextView tvTitle = (MTCustomMediumFontTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tabScrollView;
      // The generic findViewById infers HorizontalScrollView from the variable, so a view of
      // another type under this ID throws ClassCastException at the assignment.
      HorizontalScrollView tabScrollView = rootView.findViewById(id);
      if (tabScrollView == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = rootView.findViewById(id);
      if (tabContainer == null) {
        break missingId;
      }

      // Runs only when all nine views were found; the two ImageView arguments share a type, so
      // their positions must follow the constructor's order.
      return new ActivityMtDraftListBinding((RelativeLayout) rootView, ivBtnBack, llTabContain,
          rlNavTop, scrollViewTab, tvTitle, viewPager, ivBack, tabScrollView, tabContainer);
    }
    // Converts the failing integer ID into its resource name, so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

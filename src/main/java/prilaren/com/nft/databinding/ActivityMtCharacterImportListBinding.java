/*
 * Binds the activity_mt_character_import_list layout: a back image, a tab row inside a horizontal
 * scroll view, and a ViewPager under a RelativeLayout root. inflate creates the tree and passes it
 * to bind. bind looks up five IDs in order and returns a binding only when all are found;
 * otherwise it throws, naming the first missing ID. The binding stores references only.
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

public final class ActivityMtCharacterImportListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayoutCompat llTabContain;

  @NonNull
  public final RelativeLayout rlNavTop;

  /**
   * This field is typed as the custom ObservableHorizontalScrollView. A view under scroll_view_tab
   * of a different class fails with ClassCastException during bind, not with the missing-view
   * message.
   */
  @NonNull
  public final ObservableHorizontalScrollView scrollViewTab;

  @NonNull
  public final ViewPager viewPager;

  private ActivityMtCharacterImportListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBack, @NonNull LinearLayoutCompat llTabContain,
      @NonNull RelativeLayout rlNavTop, @NonNull ObservableHorizontalScrollView scrollViewTab,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llTabContain = llTabContain;
    this.rlNavTop = rlNavTop;
    this.scrollViewTab = scrollViewTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtCharacterImportListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtCharacterImportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned root as the layout's top view. When attachToParent
    // is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_mt_character_import_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtCharacterImportListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id always holds the ID just tried, so a break carries it out of the block. For example, if
    // view_pager is the only one missing, four lookups pass and the message names view_pager.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ll_tab_contain;
      LinearLayoutCompat llTabContain = rootView.findViewById(id);
      if (llTabContain == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout rlNavTop = rootView.findViewById(id);
      if (rlNavTop == null) {
        break missingId;
      }

      id = R.id.scroll_view_tab;
      ObservableHorizontalScrollView scrollViewTab = rootView.findViewById(id);
      if (scrollViewTab == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. Any other root type throws ClassCastException
      // here.
      return new ActivityMtCharacterImportListBinding((RelativeLayout) rootView, btnBack,
          llTabContain, rlNavTop, scrollViewTab, viewPager);
    }
    // getResourceName expands the failing id into its package:id/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

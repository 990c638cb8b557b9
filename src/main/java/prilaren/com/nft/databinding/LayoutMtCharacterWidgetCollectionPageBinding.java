/*
 * Binds a page layout made of a top bar, a horizontally scrolling tab strip and a ViewPager.
 * inflate creates the views and bind resolves the four children by id into final fields. A caller
 * would place tab views in tabContainer, which sits inside tabScrollView, and drive the pages
 * through viewPager; any syncing between them is left to the caller. Any missing child makes bind
 * throw, so a returned binding always has every field set.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

import prilaren.com.nft.view.ObservableHorizontalScrollView;

public final class LayoutMtCharacterWidgetCollectionPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat tabContainer;

  @NonNull
  public final RelativeLayout navTop;

  @NonNull
  public final ObservableHorizontalScrollView tabScrollView;

  @NonNull
  public final ViewPager viewPager;

  private LayoutMtCharacterWidgetCollectionPageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat tabContainer, @NonNull RelativeLayout navTop,
      @NonNull ObservableHorizontalScrollView tabScrollView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabContainer = tabContainer;
    this.navTop = navTop;
    this.tabScrollView = tabScrollView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMtCharacterWidgetCollectionPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false; the inflated root then gets no layout
    // params from a parent.
    View root = inflater.inflate(R.layout.layout_mt_character_widget_collection_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMtCharacterWidgetCollectionPageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed check jump straight to the error path, skipping the
    // constructor. id keeps the value of the failed lookup. For example, if view_pager is missing
    // but the other three exist, the message names view_pager.
    missingId: {
      id = R.id.ll_tab_contain;
      LinearLayoutCompat tabContainer = (LinearLayoutCompat) rootView.findViewById(id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout navTop = (RelativeLayout) rootView.findViewById(id);
      if (navTop == null) {
        break missingId;
      }

      id = R.id.scroll_view_tab;
      // The scroll view is looked up as ObservableHorizontalScrollView, so the layout must declare
      // that exact class or a subclass under scroll_view_tab.
      ObservableHorizontalScrollView tabScrollView =
          (ObservableHorizontalScrollView) rootView.findViewById(id);
      if (tabScrollView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // All four references point into the tree under rootView, so the binding stays valid only as
      // long as that tree is not rebuilt.
      return new LayoutMtCharacterWidgetCollectionPageBinding((RelativeLayout) rootView,
          tabContainer, navTop, tabScrollView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

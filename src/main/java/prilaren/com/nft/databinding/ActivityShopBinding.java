/*
 * Binds the views of the activity_shop layout to final, typed fields: a top bar, a tab bar with
 * text labels, a join-pro event tab and a NoScrollViewPager for the page content. inflate inflates
 * the layout and passes the root to bind. bind checks twelve ids in order, throws with the first
 * missing id's resource name, and otherwise builds the binding through the private constructor.
 * The root view is held twice, as rootView and as contentLayout.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUIBoldTextView;
import prilaren.com.nft.view.AppUITextView;
import prilaren.com.nft.view.NoScrollViewPager;

public final class ActivityShopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  /**
   * Found under R.id.pageFragment, not an id named after the field, so search bind when tracing
   * this view back to the layout.
   */
  @NonNull
  public final NoScrollViewPager pager;

  /**
   * This is the root view itself, not a child lookup, so it is always the same object that getRoot
   * returns. Changing one changes the other.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final RelativeLayout joinProEventTab;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final AppUIBoldTextView filtersText;

  @NonNull
  public final TextView joinProText;

  @NonNull
  public final TextView joinProEventText;

  @NonNull
  public final TextView joinProEventOffText;

  @NonNull
  public final AppUIBoldTextView othersText;

  @NonNull
  public final AppUIBoldTextView stickersText;

  @NonNull
  public final AppUITextView titleText;

  /**
   * Private, so only bind creates instances. Arguments are positional and several share a type, so
   * their order must match the call in bind.
   */
  private ActivityShopBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull NoScrollViewPager pager, @NonNull RelativeLayout contentLayout,
      @NonNull LinearLayout tabBar, @NonNull RelativeLayout joinProEventTab,
      @NonNull RelativeLayout topBar, @NonNull AppUIBoldTextView filtersText,
      @NonNull TextView joinProText, @NonNull TextView joinProEventText,
      @NonNull TextView joinProEventOffText, @NonNull AppUIBoldTextView othersText,
      @NonNull AppUIBoldTextView stickersText, @NonNull AppUITextView titleText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.pager = pager;
    this.contentLayout = contentLayout;
    this.tabBar = tabBar;
    this.joinProEventTab = joinProEventTab;
    this.topBar = topBar;
    this.filtersText = filtersText;
    this.joinProText = joinProText;
    this.joinProEventText = joinProEventText;
    this.joinProEventOffText = joinProEventOffText;
    this.othersText = othersText;
    this.stickersText = stickersText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false; otherwise addView throws
   * NullPointerException after the layout has been inflated.
   */
  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root; the root is then
    // added by hand, which happens before bind can fail.
    View root = inflater.inflate(R.layout.activity_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id first, so when the labeled block is left by a break, id holds the one view
   * that was not found; the first missing id in this order is the one reported.
   */
  @NonNull
  public static ActivityShopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.pageFragment;
      NoScrollViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // This cast runs after only two lookups. A root that is not a RelativeLayout throws
      // ClassCastException here, before the later ids are checked, and it does not change id or go
      // through the missing-view path.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.tabBar;
      LinearLayout tabBar = rootView.findViewById(id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.tabJoinProEvent;
      RelativeLayout joinProEventTab = rootView.findViewById(id);
      if (joinProEventTab == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvFilters;
      AppUIBoldTextView filtersText = rootView.findViewById(id);
      if (filtersText == null) {
        break missingId;
      }

      id = R.id.tvJoinPro;
      TextView joinProText = rootView.findViewById(id);
      if (joinProText == null) {
        break missingId;
      }

      id = R.id.tvJoinProEvent;
      TextView joinProEventText = rootView.findViewById(id);
      if (joinProEventText == null) {
        break missingId;
      }

      id = R.id.tvJoinProEventOff;
      TextView joinProEventOffText = rootView.findViewById(id);
      if (joinProEventOffText == null) {
        break missingId;
      }

      id = R.id.tvOthers;
      AppUIBoldTextView othersText = rootView.findViewById(id);
      if (othersText == null) {
        break missingId;
      }

      id = R.id.tvStickers;
      AppUIBoldTextView stickersText = rootView.findViewById(id);
      if (stickersText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppUITextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same object as contentLayout, so both constructor
      // arguments refer to one view.
      return new ActivityShopBinding((RelativeLayout) rootView, backIcon, pager, contentLayout,
          tabBar, joinProEventTab, topBar, filtersText, joinProText, joinProEventText,
          joinProEventOffText, othersText, stickersText, titleText);
    }
    // getResourceName yields the package:id/name form of the failed id, which becomes part of the
    // NullPointerException message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

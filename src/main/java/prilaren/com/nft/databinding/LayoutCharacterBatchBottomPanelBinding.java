/*
 * Maps the views of the character batch bottom panel layout onto typed, non-null fields so callers
 * can reach them without their own lookups. inflate builds the view tree and hands its root to
 * bind. bind looks up each required view by ID in a fixed order and passes them all to the private
 * constructor. If any lookup fails, bind throws before an object exists, so an instance always
 * holds a complete set of views, and getRoot returns the outer RelativeLayout.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import android.widget.FrameLayout;

public final class LayoutCharacterBatchBottomPanelBinding implements ViewBinding {
  /**
   * Outer view of the inflated tree; bind passes the same object for this field and for rlRoot, so
   * both refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivDeleteIcon;

  @NonNull
  public final ImageView ivSelectAll;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayout llBtnRarity;

  @NonNull
  public final LinearLayout llTabContain;

  @NonNull
  public final RelativeLayout plPanelNavTop;

  @NonNull
  public final RelativeLayout rlDeleteMessage;

  /**
   * Same instance as rootView, not a child of it; bind fills it by casting the root view rather
   * than by an ID lookup.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlPanelNavBottom;

  @NonNull
  public final RelativeLayout rlSelectAll;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final MTCustomMediumFontTextView tvDeleteHint;

  @NonNull
  public final View vLine;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Looked up last in bind, so its absence is reported only when every other required view was
   * found.
   */
  @NonNull
  public final FrameLayout rootPanel;

  /**
   * Private, so an instance can only come from bind, which has already confirmed that each
   * argument is non-null; the constructor only stores references and performs no checks of its
   * own.
   */
  private LayoutCharacterBatchBottomPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivDeleteIcon, @NonNull ImageView ivSelectAll, @NonNull ImageView ivSetting,
      @NonNull LinearLayout llBtnRarity, @NonNull LinearLayout llTabContain,
      @NonNull RelativeLayout plPanelNavTop, @NonNull RelativeLayout rlDeleteMessage,
      @NonNull RelativeLayout rlRoot,
      @NonNull RelativeLayout rlPanelNavBottom, @NonNull RelativeLayout rlSelectAll,
      @NonNull RelativeLayout rlTitle, @NonNull MTCustomMediumFontTextView tvDeleteHint,
      @NonNull View vLine, @NonNull ViewPager viewPager,
      @NonNull FrameLayout rootPanel) {
    this.rootPanel = rootPanel;
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.ivAdd = ivAdd;
    this.ivDeleteIcon = ivDeleteIcon;
    this.ivSelectAll = ivSelectAll;
    this.ivSetting = ivSetting;
    this.llBtnRarity = llBtnRarity;
    this.llTabContain = llTabContain;
    this.plPanelNavTop = plPanelNavTop;
    this.rlDeleteMessage = rlDeleteMessage;
    this.rlRoot = rlRoot;
    this.rlPanelNavBottom = rlPanelNavBottom;
    this.rlSelectAll = rlSelectAll;
    this.rlTitle = rlTitle;
    this.tvDeleteHint = tvDeleteHint;
    this.vLine = vLine;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that bind cast from the root it was given; its type narrows the ViewBinding
    // contract to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static LayoutCharacterBatchBottomPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params for the new root
    // without adding it; any add follows explicitly below. parent must be non-null when
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_character_batch_bottom_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, so a failed lookup can throw after the
    // view already sits in parent.
    return bind(root);
  }

  @NonNull
  public static LayoutCharacterBatchBottomPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first view
    // that was not found, and later IDs are never checked. Example: if ivDeleteIcon1 is absent,
    // the break after that lookup leaves id equal to R.id.ivDeleteIcon1, and the message names it.
    missingId: {
      id = R.id.horizontal_scroll_view;
      HorizontalScrollView horizontalScrollView = rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.iv_add_;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivDeleteIcon1;
      ImageView ivDeleteIcon = rootView.findViewById(id);
      if (ivDeleteIcon == null) {
        break missingId;
      }

      id = R.id.ivSelectAll1;
      ImageView ivSelectAll = rootView.findViewById(id);
      if (ivSelectAll == null) {
        break missingId;
      }

      id = R.id.ivSetting1;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ll_btn_rarity;
      LinearLayout llBtnRarity = rootView.findViewById(id);
      if (llBtnRarity == null) {
        break missingId;
      }

      id = R.id.ll_tab_contain;
      LinearLayout llTabContain = rootView.findViewById(id);
      if (llTabContain == null) {
        break missingId;
      }

      id = R.id.pl_panel_nav_top;
      RelativeLayout plPanelNavTop = rootView.findViewById(id);
      if (plPanelNavTop == null) {
        break missingId;
      }

      id = R.id.rlDeleteMessage1;
      RelativeLayout rlDeleteMessage = rootView.findViewById(id);
      if (rlDeleteMessage == null) {
        break missingId;
      }

      // The root layout is also exposed as a field of its own.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rl_panel_nav_bottom;
      RelativeLayout rlPanelNavBottom = rootView.findViewById(id);
      if (rlPanelNavBottom == null) {
        break missingId;
      }

      id = R.id.rlSelectAll1;
      RelativeLayout rlSelectAll = rootView.findViewById(id);
      if (rlSelectAll == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tvDeleteHint1;
      MTCustomMediumFontTextView tvDeleteHint = rootView.findViewById(id);
      if (tvDeleteHint == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.rootPanel;
      FrameLayout rootPanel = rootView.findViewById(id);
      if (rootPanel == null) {
        break missingId;
      }

      // rlRoot is passed twice, first as rootView and again for the rlRoot field.
      return new LayoutCharacterBatchBottomPanelBinding(rlRoot,
          horizontalScrollView, ivAdd, ivDeleteIcon, ivSelectAll, ivSetting, llBtnRarity,
          llTabContain, plPanelNavTop, rlDeleteMessage, rlRoot, rlPanelNavBottom, rlSelectAll, rlTitle,
          tvDeleteHint, vLine, viewPager, rootPanel);
    }
    // Reached only through a break; getResourceName turns the numeric ID left in id into its
    // package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here upholds the non-null contract of the fields, because no binding is ever
    // returned with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_mt_character_widget_selector layout into one object of final,
 * non-null fields, so callers can reach each view without looking it up again. Callers either use
 * an inflate overload, which inflates the layout and then delegates to bind, or pass an already
 * inflated root straight to bind. bind resolves a fixed list of ids in order. The first id with no
 * matching view ends the walk with a NullPointerException naming that id, and only a full set of
 * views reaches the private constructor. Once built, the binding keeps no other state.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.NoScrollHasListenerViewPager;
import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import android.widget.TextView;

/**
 * The root is private and reached only through getRoot, while every child view is a public final
 * field fixed at construction.
 */
public final class ActivityMtCharacterWidgetSelectorBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to RelativeLayout, so the inflated layout's top view must
   * be a RelativeLayout or the cast throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout collectionSelector;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView vipImport;

  @NonNull
  public final RelativeLayout btnImportCount;

  @NonNull
  public final RelativeLayout importLayout;

  @NonNull
  public final RelativeLayout navTop;

  @NonNull
  public final MTCustomMediumFontTextView importCount;

  @NonNull
  public final MTCustomFontTextView topNav1;

  @NonNull
  public final MTCustomFontTextView topNav2;

  @NonNull
  public final NoScrollHasListenerViewPager viewPager;

  @NonNull
  public final View viewTopNavSelector;

  @NonNull
  public final ImageView ivImportVip;

  @NonNull
  public final TextView tvImport;

  @NonNull
  public final FrameLayout importBar;

  @NonNull
  public final TextView tabIndicator;

  @NonNull
  public final TextView tvTabDefault;

  @NonNull
  public final TextView tvTabCreated;

  @NonNull
  public final TextView btnImport;

  @NonNull
  public final TextView tabContainer;

  private ActivityMtCharacterWidgetSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout collectionSelector, @NonNull ImageView btnBack,
      @NonNull ImageView vipImport, @NonNull RelativeLayout btnImportCount,
      @NonNull RelativeLayout importLayout, @NonNull RelativeLayout navTop,
      @NonNull MTCustomMediumFontTextView importCount, @NonNull MTCustomFontTextView topNav1,
      @NonNull MTCustomFontTextView topNav2, @NonNull NoScrollHasListenerViewPager viewPager,
      @NonNull View viewTopNavSelector,
      @NonNull ImageView ivImportVip,
      @NonNull TextView tvImport,
      @NonNull FrameLayout importBar,
      @NonNull TextView tabIndicator,
      @NonNull TextView tvTabDefault,
      @NonNull TextView tvTabCreated,
      @NonNull TextView btnImport,
      @NonNull TextView tabContainer) {
    this.ivImportVip = ivImportVip;
    this.tvImport = tvImport;
    this.importBar = importBar;
    this.tabIndicator = tabIndicator;
    this.tvTabDefault = tvTabDefault;
    this.tvTabCreated = tvTabCreated;
    this.btnImport = btnImport;
    this.tabContainer = tabContainer;
    this.rootView = rootView;
    this.collectionSelector = collectionSelector;
    this.btnBack = btnBack;
    this.vipImport = vipImport;
    this.btnImportCount = btnImportCount;
    this.importLayout = importLayout;
    this.navTop = navTop;
    this.importCount = importCount;
    this.topNav1 = topNav1;
    this.topNav2 = topNav2;
    this.viewPager = viewPager;
    this.viewTopNavSelector = viewTopNavSelector;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no LayoutParams for the root, so its layout_* attributes
   * wait for whatever container later receives it.
   */
  @NonNull
  public static ActivityMtCharacterWidgetSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent set to true needs a non-null parent, because addView is then
   * called on it.
   */
  @NonNull
  public static ActivityMtCharacterWidgetSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while passing false lets the inflater give the root LayoutParams
    // suited to parent without adding it; attaching is left to the explicit step below.
    View root = inflater.inflate(R.layout.activity_mt_character_widget_selector, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind throws for a missing view, the root stays
      // attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, and the ids are tried in the order
   * written. If both iv_btn_back and tvTopNav1 are absent, the exception names iv_btn_back. A view
   * found under an id but of another class fails the typed local assignment with
   * ClassCastException instead.
   */
  @NonNull
  public static ActivityMtCharacterWidgetSelectorBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Each break leaves this block and skips the return at its end, so the code after the block
    // runs only when some lookup came back null.
    missingId: {
      id = R.id.flCollectionSelector;
      FrameLayout collectionSelector = rootView.findViewById(id);
      if (collectionSelector == null) {
        break missingId;
      }

      id = R.id.iv_btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_vip_import;
      ImageView vipImport = rootView.findViewById(id);
      if (vipImport == null) {
        break missingId;
      }

      id = R.id.rl_btn_import_count;
      RelativeLayout btnImportCount = rootView.findViewById(id);
      if (btnImportCount == null) {
        break missingId;
      }

      id = R.id.rlImport;
      RelativeLayout importLayout = rootView.findViewById(id);
      if (importLayout == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout navTop = rootView.findViewById(id);
      if (navTop == null) {
        break missingId;
      }

      id = R.id.tv_import_count;
      MTCustomMediumFontTextView importCount = rootView.findViewById(id);
      if (importCount == null) {
        break missingId;
      }

      id = R.id.tvTopNav1;
      MTCustomFontTextView topNav1 = rootView.findViewById(id);
      if (topNav1 == null) {
        break missingId;
      }

      id = R.id.tvTopNav2;
      MTCustomFontTextView topNav2 = rootView.findViewById(id);
      if (topNav2 == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoScrollHasListenerViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Typed as plain View, so any view class under this id is accepted.
      id = R.id.viewTopNavSelector;
      View viewTopNavSelector = rootView.findViewById(id);
      if (viewTopNavSelector == null) {
        break missingId;
      }

      id = R.id.ivImportVip;
      ImageView ivImportVip = rootView.findViewById(id);
      if (ivImportVip == null) {
        break missingId;
      }

      id = R.id.tvImport;
      TextView tvImport = rootView.findViewById(id);
      if (tvImport == null) {
        break missingId;
      }

      id = R.id.importBar;
      FrameLayout importBar = rootView.findViewById(id);
      if (importBar == null) {
        break missingId;
      }

      id = R.id.tabIndicator;
      TextView tabIndicator = rootView.findViewById(id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tvTabDefault;
      TextView tvTabDefault = rootView.findViewById(id);
      if (tvTabDefault == null) {
        break missingId;
      }

      id = R.id.tvTabCreated;
      TextView tvTabCreated = rootView.findViewById(id);
      if (tvTabCreated == null) {
        break missingId;
      }

      id = R.id.btnImport;
      TextView btnImport = rootView.findViewById(id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      TextView tabContainer = rootView.findViewById(id);
      if (tabContainer == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root of the wrong class still has
      // every child id checked first.
      return new ActivityMtCharacterWidgetSelectorBinding((RelativeLayout) rootView,
          collectionSelector, btnBack, vipImport, btnImportCount, importLayout, navTop,
          importCount, topNav1, topNav2, viewPager, viewTopNavSelector, ivImportVip, tvImport, importBar, tabIndicator, tvTabDefault, tvTabCreated, btnImport, tabContainer);
    }
    // id still holds the constant set just before the failing lookup, and getResourceName turns it
    // into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

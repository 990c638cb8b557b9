/*
 * Binds the views of the activity_main layout, whose root is a TransitionFrameLayout, to typed
 * final fields. Either inflate overload inflates the layout and passes its root to bind. bind
 * looks up each required id in a fixed order, stops at the first missing one and throws a
 * NullPointerException naming it, and otherwise calls the private constructor. transitionLayout is
 * not looked up by id: it is the root view itself, so it and getRoot always refer to the same
 * object.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUITextView;
import prilaren.com.nft.view.NoScrollViewPager;
import prilaren.com.nft.view.anim.SpreadView;
import prilaren.com.nft.view.clippathlayout.transition.TransitionFrameLayout;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * bind casts the incoming view to TransitionFrameLayout, so the layout root must be that type or
   * a subclass of it.
   */
  @NonNull
  private final TransitionFrameLayout rootView;

  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivPurchase;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView loadingMask;

  @NonNull
  public final RelativeLayout navBar;

  /**
   * Typed NoScrollViewPager, so the typed lookup throws ClassCastException if the layout puts a
   * plain view under pageFragment.
   */
  @NonNull
  public final NoScrollViewPager pageFragment;

  @NonNull
  public final RelativeLayout selectingBar;

  @NonNull
  public final LinearLayout selectingBottom;

  @NonNull
  public final SpreadView spreadView;

  @NonNull
  public final LinearLayout tabBottom;

  @NonNull
  public final RelativeLayout tabInteractive;

  @NonNull
  public final RelativeLayout tabMain;

  @NonNull
  public final ImageView tagNewSetting;

  /**
   * Same object as rootView, taken from bind's argument rather than found by id, so the two fields
   * can be used interchangeably.
   */
  @NonNull
  public final TransitionFrameLayout transitionLayout;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvExport2Template;

  /**
   * Declared as ImageView despite its tv prefix, as are tvProjects and tvTitle, so TextView
   * methods are not available on these three.
   */
  @NonNull
  public final ImageView tvFeatures;

  @NonNull
  public final ImageView tvProjects;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final AppUITextView tvSelected;

  @NonNull
  public final TextView tvSelectedNum;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final ImageView tvTitle;

  /**
   * Private, so bind is the only creator and every argument has already passed a null check;
   * rootView and transitionLayout arrive as the same reference.
   */
  private ActivityMainBinding(@NonNull TransitionFrameLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull ImageView ivAdd, @NonNull ImageView ivCancel,
      @NonNull ImageView ivPurchase, @NonNull ImageView ivSetting, @NonNull ImageView loadingMask,
      @NonNull RelativeLayout navBar, @NonNull NoScrollViewPager pageFragment,
      @NonNull RelativeLayout selectingBar, @NonNull LinearLayout selectingBottom,
      @NonNull SpreadView spreadView, @NonNull LinearLayout tabBottom,
      @NonNull RelativeLayout tabInteractive, @NonNull RelativeLayout tabMain,
      @NonNull ImageView tagNewSetting, @NonNull TransitionFrameLayout transitionLayout,
      @NonNull TextView tvDelete, @NonNull TextView tvExport2Template,
      @NonNull ImageView tvFeatures, @NonNull ImageView tvProjects, @NonNull TextView tvSave,
      @NonNull TextView tvSelectAll, @NonNull AppUITextView tvSelected,
      @NonNull TextView tvSelectedNum, @NonNull TextView tvTest, @NonNull ImageView tvTitle) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.ivAdd = ivAdd;
    this.ivCancel = ivCancel;
    this.ivPurchase = ivPurchase;
    this.ivSetting = ivSetting;
    this.loadingMask = loadingMask;
    this.navBar = navBar;
    this.pageFragment = pageFragment;
    this.selectingBar = selectingBar;
    this.selectingBottom = selectingBottom;
    this.spreadView = spreadView;
    this.tabBottom = tabBottom;
    this.tabInteractive = tabInteractive;
    this.tabMain = tabMain;
    this.tagNewSetting = tagNewSetting;
    this.transitionLayout = transitionLayout;
    this.tvDelete = tvDelete;
    this.tvExport2Template = tvExport2Template;
    this.tvFeatures = tvFeatures;
    this.tvProjects = tvProjects;
    this.tvSave = tvSave;
    this.tvSelectAll = tvSelectAll;
    this.tvSelected = tvSelected;
    this.tvSelectedNum = tvSelectedNum;
    this.tvTest = tvTest;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TransitionFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, which leaves the root's XML layout params unapplied
   * until it is attached somewhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the view manually so that the inflated root, not the
   * parent, reaches bind. attachToParent true requires a non-null parent, otherwise addView throws
   * a NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the constant of the lookup in progress, so after a break it identifies the
   * missing view for the message below.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block is the only way to reach the throw, because the block ends with
    // the return.
    missingId: {
      // Example: if adBanner is absent, the very first lookup returns null, id equals
      // R.id.adBanner, no other view is searched, and the message is the fixed prefix followed by
      // package:id/adBanner.
      id = R.id.adBanner;
      FrameLayout adBanner = rootView.findViewById(id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivPurchase;
      ImageView ivPurchase = rootView.findViewById(id);
      if (ivPurchase == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.loadingMask;
      ImageView loadingMask = rootView.findViewById(id);
      if (loadingMask == null) {
        break missingId;
      }

      id = R.id.navBar;
      RelativeLayout navBar = rootView.findViewById(id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.pageFragment;
      NoScrollViewPager pageFragment = rootView.findViewById(id);
      if (pageFragment == null) {
        break missingId;
      }

      id = R.id.selectingBar;
      RelativeLayout selectingBar = rootView.findViewById(id);
      if (selectingBar == null) {
        break missingId;
      }

      id = R.id.selectingBottom;
      LinearLayout selectingBottom = rootView.findViewById(id);
      if (selectingBottom == null) {
        break missingId;
      }

      id = R.id.spreadView;
      SpreadView spreadView = rootView.findViewById(id);
      if (spreadView == null) {
        break missingId;
      }

      id = R.id.tabBottom;
      LinearLayout tabBottom = rootView.findViewById(id);
      if (tabBottom == null) {
        break missingId;
      }

      id = R.id.tabInteractive;
      RelativeLayout tabInteractive = rootView.findViewById(id);
      if (tabInteractive == null) {
        break missingId;
      }

      id = R.id.tabMain;
      RelativeLayout tabMain = rootView.findViewById(id);
      if (tabMain == null) {
        break missingId;
      }

      id = R.id.tagNewSetting;
      ImageView tagNewSetting = rootView.findViewById(id);
      if (tagNewSetting == null) {
        break missingId;
      }

      // The root cast sits between the lookups, so a root of the wrong type throws
      // ClassCastException even when tvDelete or a later id is also missing, while a missing
      // earlier id such as adBanner still produces the missing-view exception first.
      TransitionFrameLayout transitionLayout = (TransitionFrameLayout) rootView;

      id = R.id.tvDelete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvExport2Template;
      TextView tvExport2Template = rootView.findViewById(id);
      if (tvExport2Template == null) {
        break missingId;
      }

      id = R.id.tvFeatures;
      ImageView tvFeatures = rootView.findViewById(id);
      if (tvFeatures == null) {
        break missingId;
      }

      id = R.id.tvProjects;
      ImageView tvProjects = rootView.findViewById(id);
      if (tvProjects == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = rootView.findViewById(id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvSelected;
      AppUITextView tvSelected = rootView.findViewById(id);
      if (tvSelected == null) {
        break missingId;
      }

      id = R.id.tvSelectedNum;
      TextView tvSelectedNum = rootView.findViewById(id);
      if (tvSelectedNum == null) {
        break missingId;
      }

      id = R.id.tvTest;
      TextView tvTest = rootView.findViewById(id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      ImageView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The first argument and transitionLayout both come from rootView, so the constructor stores
      // one object in two fields.
      return new ActivityMainBinding((TransitionFrameLayout) rootView, adBanner, ivAdd, ivCancel,
          ivPurchase, ivSetting, loadingMask, navBar, pageFragment, selectingBar, selectingBottom,
          spreadView, tabBottom, tabInteractive, tabMain, tagNewSetting, transitionLayout, tvDelete,
          tvExport2Template, tvFeatures, tvProjects, tvSave, tvSelectAll, tvSelected,
          tvSelectedNum, tvTest, tvTitle);
    }
    // getResourceName converts the id to package:id/entry form, and throws
    // Resources.NotFoundException if these resources don't know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

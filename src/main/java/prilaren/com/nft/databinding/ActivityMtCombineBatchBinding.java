/*
 * Binds the views of the activity_mt_combine_batch layout into final, non-null fields of one
 * object. The inflate overloads inflate the layout and delegate to bind, which resolves each id in
 * order and throws a NullPointerException naming the first id with no view. The root
 * RelativeLayout is held twice, once as the private rootView behind getRoot and once as the public
 * root field, and both point to the same object. The fields include two CharacterBatchBottomLayout
 * views and two CharacterLayerListLayout views, each read from its own id.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import prilaren.com.nft.view.mint.character.CharacterBatchAdjustmentLayout;
import prilaren.com.nft.view.mint.character.CharacterBatchBottomLayout;
import prilaren.com.nft.view.mint.character.CharacterLayerListLayout;
import prilaren.com.nft.view.mint.combine.MTCombineView;
import android.widget.FrameLayout;

/**
 * Child views are public final fields fixed at construction, and the root is exposed through
 * getRoot.
 */
public final class ActivityMtCombineBatchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CharacterBatchAdjustmentLayout batchAdjustment;

  @NonNull
  public final CharacterBatchBottomLayout batchBottom;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView previewButton;

  @NonNull
  public final MTCustomMediumFontTextView saveButton;

  @NonNull
  public final MTCombineView combineView;

  @NonNull
  public final RelativeLayout editContainer;

  /**
   * Same object as rootView, made public as a field, so callers can use it as well as getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout navBottom;

  @NonNull
  public final RelativeLayout navTop;

  @NonNull
  public final CharacterLayerListLayout tabShowLayer;

  /**
   * Read from batchBottomLayout, a different id from batchBottom's character_batch_bottom_layout,
   * so the two fields are separate views of the same class.
   */
  @NonNull
  public final CharacterBatchBottomLayout batchBottomLayout;

  /**
   * Comes from layerListLayout, distinct from tabShowLayer's id, so the two fields are separate
   * views.
   */
  @NonNull
  public final CharacterLayerListLayout layerListLayout;

  @NonNull
  public final FrameLayout contentView;

  private ActivityMtCombineBatchBinding(@NonNull RelativeLayout rootView,
      @NonNull CharacterBatchAdjustmentLayout batchAdjustment,
      @NonNull CharacterBatchBottomLayout batchBottom, @NonNull ImageView backButton,
      @NonNull ImageView previewButton, @NonNull MTCustomMediumFontTextView saveButton,
      @NonNull MTCombineView combineView, @NonNull RelativeLayout editContainer,
      @NonNull RelativeLayout root, @NonNull RelativeLayout navBottom,
      @NonNull RelativeLayout navTop, @NonNull CharacterLayerListLayout tabShowLayer,
      @NonNull CharacterBatchBottomLayout batchBottomLayout,
      @NonNull CharacterLayerListLayout layerListLayout,
      @NonNull FrameLayout contentView) {
    this.batchBottomLayout = batchBottomLayout;
    this.layerListLayout = layerListLayout;
    this.contentView = contentView;
    this.rootView = rootView;
    this.batchAdjustment = batchAdjustment;
    this.batchBottom = batchBottom;
    this.backButton = backButton;
    this.previewButton = previewButton;
    this.saveButton = saveButton;
    this.combineView = combineView;
    this.editContainer = editContainer;
    this.root = root;
    this.navBottom = navBottom;
    this.navTop = navTop;
    this.tabShowLayer = tabShowLayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtCombineBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent set to true requires a non-null parent for addView.
   */
  @NonNull
  public static ActivityMtCombineBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root LayoutParams for parent without attaching it; the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_mt_combine_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are resolved in the order written, so with both iv_btn_back and tabShowLayer missing, the
   * exception names iv_btn_back. A view found with a class other than its local's fails with
   * ClassCastException instead.
   */
  @NonNull
  public static ActivityMtCombineBatchBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Any break skips the return at the end of this block, so the code after the block runs only
    // when a lookup came back null.
    missingId: {
      id = R.id.character_batch_adjust;
      CharacterBatchAdjustmentLayout batchAdjustment = rootView.findViewById(id);
      if (batchAdjustment == null) {
        break missingId;
      }

      id = R.id.character_batch_bottom_layout;
      CharacterBatchBottomLayout batchBottom = rootView.findViewById(id);
      if (batchBottom == null) {
        break missingId;
      }

      id = R.id.iv_btn_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_btn_preview;
      ImageView previewButton = rootView.findViewById(id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.iv_btn_save;
      MTCustomMediumFontTextView saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.mt_combine_view;
      MTCombineView combineView = rootView.findViewById(id);
      if (combineView == null) {
        break missingId;
      }

      id = R.id.rl_edit_contain;
      RelativeLayout editContainer = rootView.findViewById(id);
      if (editContainer == null) {
        break missingId;
      }

      // root is taken by cast rather than by lookup, so it has no id to check. A root that is not
      // a RelativeLayout throws ClassCastException here, before the lookups below it run.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.rl_nav_bottom;
      RelativeLayout navBottom = rootView.findViewById(id);
      if (navBottom == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout navTop = rootView.findViewById(id);
      if (navTop == null) {
        break missingId;
      }

      id = R.id.tabShowLayer;
      CharacterLayerListLayout tabShowLayer = rootView.findViewById(id);
      if (tabShowLayer == null) {
        break missingId;
      }

      id = R.id.batchBottomLayout;
      CharacterBatchBottomLayout batchBottomLayout = rootView.findViewById(id);
      if (batchBottomLayout == null) {
        break missingId;
      }

      id = R.id.layerListLayout;
      CharacterLayerListLayout layerListLayout = rootView.findViewById(id);
      if (layerListLayout == null) {
        break missingId;
      }

      id = R.id.contentView;
      FrameLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      // rootView is cast again for the private field, giving the same object already held in root.
      return new ActivityMtCombineBatchBinding((RelativeLayout) rootView, batchAdjustment,
          batchBottom, backButton, previewButton, saveButton, combineView, editContainer, root,
          navBottom, navTop, tabShowLayer, batchBottomLayout, layerListLayout, contentView);
    }
    // id holds the constant from the lookup that failed, and getResourceName turns it into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_coloring layout to typed final fields, so callers reach the back button, the
 * DrawView canvas, the color RecyclerView, the undo, redo, eraser, done and cancel images and the
 * text views without lookups of their own. Callers either pass an already inflated root to bind,
 * or call inflate, which builds the layout and hands its root to bind. bind resolves each id in a
 * fixed order and throws on the first one it cannot find, so each binding it returns holds all
 * sixteen child views plus the root.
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

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import prilaren.com.nft.view.pixelate.DrawView;

public final class ActivityColoringBinding implements ViewBinding {
  /**
   * bind casts the layout root to RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final DrawView coloringView;

  @NonNull
  public final ImageView ivBtnCancel;

  @NonNull
  public final ImageView ivBtnDone;

  @NonNull
  public final ImageView ivBtnEraser;

  @NonNull
  public final ImageView ivBtnRedo;

  @NonNull
  public final ImageView ivBtnUndo;

  @NonNull
  public final ImageView ivDoneVip;

  @NonNull
  public final ImageView ivScaleIcon;

  @NonNull
  public final RecyclerView recyclerViewColor;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final RelativeLayout rlPickColor;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnSave;

  @NonNull
  public final MTCustomMediumFontTextView tvTitleFillColor;

  @NonNull
  public final View viewPickerCurColor;

  /**
   * Private and called only from bind, after every view has passed its null check; the views are
   * stored as given.
   */
  private ActivityColoringBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull DrawView coloringView, @NonNull ImageView ivBtnCancel,
      @NonNull ImageView ivBtnDone, @NonNull ImageView ivBtnEraser, @NonNull ImageView ivBtnRedo,
      @NonNull ImageView ivBtnUndo, @NonNull ImageView ivDoneVip, @NonNull ImageView ivScaleIcon,
      @NonNull RecyclerView recyclerViewColor, @NonNull RelativeLayout rlContain,
      @NonNull RelativeLayout rlPickColor, @NonNull RelativeLayout topBar,
      @NonNull MTCustomMediumFontTextView tvBtnSave,
      @NonNull MTCustomMediumFontTextView tvTitleFillColor, @NonNull View viewPickerCurColor) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.coloringView = coloringView;
    this.ivBtnCancel = ivBtnCancel;
    this.ivBtnDone = ivBtnDone;
    this.ivBtnEraser = ivBtnEraser;
    this.ivBtnRedo = ivBtnRedo;
    this.ivBtnUndo = ivBtnUndo;
    this.ivDoneVip = ivDoneVip;
    this.ivScaleIcon = ivScaleIcon;
    this.recyclerViewColor = recyclerViewColor;
    this.rlContain = rlContain;
    this.rlPickColor = rlPickColor;
    this.topBar = topBar;
    this.tvBtnSave = tvBtnSave;
    this.tvTitleFillColor = tvTitleFillColor;
    this.viewPickerCurColor = viewPickerCurColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached to nothing until the caller adds it.
   */
  @NonNull
  public static ActivityColoringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityColoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it; attaching is left
    // false here and done by hand below, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_coloring, parent, false);
    // A true attachToParent needs a non-null parent, since parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and all its descendants, so these views need not be direct
   * children of the root.
   */
  @NonNull
  public static ActivityColoringBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming that view. Example: if
    // btn_back is found but coloring_view is not, the block exits with id equal to
    // R.id.coloring_view and the fourteen later ids are never looked up.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.coloring_view;
      DrawView coloringView = rootView.findViewById(id);
      if (coloringView == null) {
        break missingId;
      }

      id = R.id.iv_btn_cancel;
      ImageView ivBtnCancel = rootView.findViewById(id);
      if (ivBtnCancel == null) {
        break missingId;
      }

      id = R.id.iv_btn_done;
      ImageView ivBtnDone = rootView.findViewById(id);
      if (ivBtnDone == null) {
        break missingId;
      }

      id = R.id.iv_btn_eraser;
      ImageView ivBtnEraser = rootView.findViewById(id);
      if (ivBtnEraser == null) {
        break missingId;
      }

      id = R.id.iv_btn_redo;
      ImageView ivBtnRedo = rootView.findViewById(id);
      if (ivBtnRedo == null) {
        break missingId;
      }

      id = R.id.iv_btn_undo;
      ImageView ivBtnUndo = rootView.findViewById(id);
      if (ivBtnUndo == null) {
        break missingId;
      }

      id = R.id.iv_done_vip;
      ImageView ivDoneVip = rootView.findViewById(id);
      if (ivDoneVip == null) {
        break missingId;
      }

      id = R.id.iv_scale_icon;
      ImageView ivScaleIcon = rootView.findViewById(id);
      if (ivScaleIcon == null) {
        break missingId;
      }

      id = R.id.recycler_view_color;
      RecyclerView recyclerViewColor = rootView.findViewById(id);
      if (recyclerViewColor == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.rl_pick_color;
      RelativeLayout rlPickColor = rootView.findViewById(id);
      if (rlPickColor == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_btn_save;
      MTCustomMediumFontTextView tvBtnSave = rootView.findViewById(id);
      if (tvBtnSave == null) {
        break missingId;
      }

      id = R.id.tv_title_fill_color;
      MTCustomMediumFontTextView tvTitleFillColor = rootView.findViewById(id);
      if (tvTitleFillColor == null) {
        break missingId;
      }

      id = R.id.view_picker_cur_color;
      View viewPickerCurColor = rootView.findViewById(id);
      if (viewPickerCurColor == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the cast throws ClassCastException if the
      // root is some other kind of view.
      return new ActivityColoringBinding((RelativeLayout) rootView, btnBack, coloringView,
          ivBtnCancel, ivBtnDone, ivBtnEraser, ivBtnRedo, ivBtnUndo, ivDoneVip, ivScaleIcon,
          recyclerViewColor, rlContain, rlPickColor, topBar, tvBtnSave, tvTitleFillColor,
          viewPickerCurColor);
    }
    // getResourceName turns the numeric id into a package:id/entry name, for example one ending in
    // id/coloring_view, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

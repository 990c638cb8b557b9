/*
 * Binds the dialog_remove_water_mask layout to typed fields for its FrameLayout root and eight
 * child views found by id. inflate creates the view tree, attaches it to a parent if asked, and
 * passes the root to bind. bind checks the children in a fixed order and throws
 * NullPointerException naming the first missing id. Field names differ from the ids they come
 * from: cancelIcon holds R.id.ivCancel, containLayout holds R.id.rl_contain, and titleText holds
 * R.id.tvTitle. The constructor is private, so every instance comes from bind with all fields
 * non-null.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class DialogRemoveWaterMaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each field below is filled from exactly one id looked up in bind, and that method is the only
   * place the field-to-id pairs are defined.
   */
  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final LinearLayout containLayout;

  @NonNull
  public final RelativeLayout removeMarkTab;

  @NonNull
  public final MTCustomFontTextView continueText;

  @NonNull
  public final MTCustomFontTextView removeMarkText;

  @NonNull
  public final MTCustomMediumFontTextView titleText;

  /**
   * bgView and removeMarkView are typed as plain View, so bind casts neither one and accepts any
   * view class under those ids.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final View removeMarkView;

  /**
   * Reached only from bind once all eight lookups have found a view; it assigns the references
   * without touching the views.
   */
  private DialogRemoveWaterMaskBinding(@NonNull FrameLayout rootView, @NonNull ImageView cancelIcon,
      @NonNull LinearLayout containLayout, @NonNull RelativeLayout removeMarkTab,
      @NonNull MTCustomFontTextView continueText, @NonNull MTCustomFontTextView removeMarkText,
      @NonNull MTCustomMediumFontTextView titleText, @NonNull View bgView,
      @NonNull View removeMarkView) {
    this.rootView = rootView;
    this.cancelIcon = cancelIcon;
    this.containLayout = containLayout;
    this.removeMarkTab = removeMarkTab;
    this.continueText = continueText;
    this.removeMarkText = removeMarkText;
    this.titleText = titleText;
    this.bgView = bgView;
    this.removeMarkView = removeMarkView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveWaterMaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and the returned root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveWaterMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root instead of the parent, which
    // bind needs; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_remove_water_mask, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the FrameLayout root of dialog_remove_water_mask; another root type ends in
   * ClassCastException at construction, after all child lookups have succeeded.
   */
  @NonNull
  public static DialogRemoveWaterMaskBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found
    int id;
    // id is set before each lookup, so breaking out leaves it naming the first view that was not
    // found; if ivCancel and rl_contain exist but tabRemoveMark does not, id is R.id.tabRemoveMark
    // and the last five lookups are skipped.
    missingId: {
      id = R.id.ivCancel;
      ImageView cancelIcon = (ImageView) rootView.findViewById(id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      LinearLayout containLayout = (LinearLayout) rootView.findViewById(id);
      if (containLayout == null) {
        break missingId;
      }

      id = R.id.tabRemoveMark;
      RelativeLayout removeMarkTab = (RelativeLayout) rootView.findViewById(id);
      if (removeMarkTab == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      // The cast needs the view under tvContinue to be an MTCustomFontTextView or a subclass; a
      // plain TextView there fails with ClassCastException rather than the missing-view error.
      MTCustomFontTextView continueText = (MTCustomFontTextView) rootView.findViewById(id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.tv_remove_mark;
      MTCustomFontTextView removeMarkText = (MTCustomFontTextView) rootView.findViewById(id);
      if (removeMarkText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MTCustomMediumFontTextView titleText = (MTCustomMediumFontTextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.viewRemoveMark;
      View removeMarkView = rootView.findViewById(id);
      if (removeMarkView == null) {
        break missingId;
      }

      return new DialogRemoveWaterMaskBinding((FrameLayout) rootView, cancelIcon, containLayout,
          removeMarkTab, continueText, removeMarkText, titleText, bgView, removeMarkView);
    }
    // getResourceName converts the numeric id into its package:type/name string so the exception
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

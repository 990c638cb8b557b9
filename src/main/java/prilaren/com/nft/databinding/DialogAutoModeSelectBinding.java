/*
 * Binds the dialog_auto_mode_select layout, which offers three choices. Each choice is an image
 * with a matching medium-font label: cartoon, object and portrait. The layout also holds close and
 * help images, a title, a content area and a background View. The inflate overloads create the
 * tree under a RelativeLayout root and delegate to bind. bind resolves all eleven children in a
 * fixed order. Because the constructor runs only after every lookup succeeds, a returned binding
 * never holds a null field.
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

public final class DialogAutoModeSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCartoon;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivObject;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final MTCustomMediumFontTextView tvCartoon;

  @NonNull
  public final MTCustomMediumFontTextView tvObject;

  @NonNull
  public final MTCustomMediumFontTextView tvPortrait;

  @NonNull
  public final MTCustomMediumFontTextView tvTitle;

  @NonNull
  public final View viewBg;

  private DialogAutoModeSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCartoon, @NonNull ImageView ivClose, @NonNull ImageView ivHelp,
      @NonNull ImageView ivObject, @NonNull ImageView ivPortrait,
      @NonNull RelativeLayout rlContain, @NonNull MTCustomMediumFontTextView tvCartoon,
      @NonNull MTCustomMediumFontTextView tvObject, @NonNull MTCustomMediumFontTextView tvPortrait,
      @NonNull MTCustomMediumFontTextView tvTitle, @NonNull View viewBg) {
    this.rootView = rootView;
    this.ivCartoon = ivCartoon;
    this.ivClose = ivClose;
    this.ivHelp = ivHelp;
    this.ivObject = ivObject;
    this.ivPortrait = ivPortrait;
    this.rlContain = rlContain;
    this.tvCartoon = tvCartoon;
    this.tvObject = tvObject;
    this.tvPortrait = tvPortrait;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAutoModeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent and leaves the root unattached, so the caller decides
    // where getRoot is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAutoModeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflater a container for layout params but is not attached here. The
    // explicit addView below attaches the root only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_auto_mode_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAutoModeSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written: the five images, then rl_contain, then the four labels,
    // then view_bg. The first null jumps past the constructor with id naming that view. For
    // example, if ivHelp is absent, ivObject and everything after it are never searched, and the
    // error reports ivHelp.
    missingId: {
      id = R.id.ivCartoon;
      ImageView ivCartoon = rootView.findViewById(id);
      if (ivCartoon == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      ImageView ivHelp = rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ivObject;
      ImageView ivObject = rootView.findViewById(id);
      if (ivObject == null) {
        break missingId;
      }

      id = R.id.ivPortrait;
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.tvCartoon;
      MTCustomMediumFontTextView tvCartoon = rootView.findViewById(id);
      if (tvCartoon == null) {
        break missingId;
      }

      id = R.id.tvObject;
      MTCustomMediumFontTextView tvObject = rootView.findViewById(id);
      if (tvObject == null) {
        break missingId;
      }

      id = R.id.tvPortrait;
      MTCustomMediumFontTextView tvPortrait = rootView.findViewById(id);
      if (tvPortrait == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MTCustomMediumFontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // All eleven lookups succeeded before this line. The root must itself be a RelativeLayout,
      // or the cast throws ClassCastException.
      return new DialogAutoModeSelectBinding((RelativeLayout) rootView, ivCartoon, ivClose, ivHelp,
          ivObject, ivPortrait, rlContain, tvCartoon, tvObject, tvPortrait, tvTitle, viewBg);
    }
    // Converting id to its resource name makes the NullPointerException message identify the
    // missing view by its layout entry rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

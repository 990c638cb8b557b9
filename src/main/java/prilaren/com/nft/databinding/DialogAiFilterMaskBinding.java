/*
 * Binds the dialog_ai_filter_mask layout, exposing its filter text button and bottom FrameLayout
 * area under a RelativeLayout root. The inflate overloads create the tree and call bind. bind
 * checks both children and either returns a binding or throws, naming the first absent ID.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class DialogAiFilterMaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MTCustomFontTextView btnAIFilter;

  @NonNull
  public final FrameLayout flBottomArea;

  private DialogAiFilterMaskBinding(@NonNull RelativeLayout rootView,
      @NonNull MTCustomFontTextView btnAIFilter, @NonNull FrameLayout flBottomArea) {
    this.rootView = rootView;
    this.btnAIFilter = btnAIFilter;
    this.flBottomArea = flBottomArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiFilterMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiFilterMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Whether the root is added to it depends solely on
    // attachToParent and the addView call.
    View root = inflater.inflate(R.layout.dialog_ai_filter_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiFilterMaskBinding bind(@NonNull View rootView) {
    int id;
    // btnAIFilter is checked first. If it is absent, fl_bottom_area is never searched and the
    // error names btnAIFilter even when both are missing.
    missingId: {
      id = R.id.btnAIFilter;
      MTCustomFontTextView btnAIFilter = rootView.findViewById(id);
      if (btnAIFilter == null) {
        break missingId;
      }

      id = R.id.fl_bottom_area;
      FrameLayout flBottomArea = rootView.findViewById(id);
      if (flBottomArea == null) {
        break missingId;
      }

      // This line is reached only with both children found. A root that is not a RelativeLayout
      // makes this cast throw ClassCastException.
      return new DialogAiFilterMaskBinding((RelativeLayout) rootView, btnAIFilter, flBottomArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

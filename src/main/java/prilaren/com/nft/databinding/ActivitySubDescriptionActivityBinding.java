/*
 * Binds the activity_sub_description_activity layout, whose root is a LinearLayout, to a back
 * ImageView and one message text view. inflate creates the tree and passes it to bind. bind finds
 * both children by ID, or throws a NullPointerException naming the missing one.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class ActivitySubDescriptionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MTCustomFontTextView tvDesMessage4;

  private ActivitySubDescriptionActivityBinding(@NonNull LinearLayout root, @NonNull ImageView ivBack,
      @NonNull MTCustomFontTextView tvDesMessage4) {
    this.root = root;
    this.ivBack = ivBack;
    this.tvDesMessage4 = tvDesMessage4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySubDescriptionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubDescriptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. If attachToParent is true, parent must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_sub_description_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubDescriptionActivityBinding bind(@NonNull View rootView) {
    int id;
    // ivBack is searched first, so if both views are absent the error names ivBack. tvDesMessage4
    // is never looked up in that case.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvDesMessage4;
      MTCustomFontTextView tvDesMessage4 = rootView.findViewById(id);
      if (tvDesMessage4 == null) {
        break missingId;
      }

      // The root is cast rather than found by ID, so it needs no ID but must be a LinearLayout, or
      // a ClassCastException is thrown.
      return new ActivitySubDescriptionActivityBinding((LinearLayout) rootView, ivBack,
          tvDesMessage4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

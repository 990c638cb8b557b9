/*
 * Binds the activity_create_loading layout, whose RelativeLayout root holds three image views, two
 * RelativeLayouts, a SurfaceView and a message text view, to final fields. inflate creates the
 * view tree and then runs bind on its root; bind resolves the seven ids in a fixed order and
 * throws NullPointerException naming the first missing one, so a returned binding never carries a
 * null field.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class ActivityCreateLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final MTCustomFontTextView tvMessage;

  /**
   * Called only from bind; it stores the given views as they are, without further checks.
   */
  private ActivityCreateLoadingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivBtnBack, @NonNull ImageView ivLoading,
      @NonNull RelativeLayout rlContain, @NonNull RelativeLayout rlLoading,
      @NonNull SurfaceView surfaceView, @NonNull MTCustomFontTextView tvMessage) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivBtnBack = ivBtnBack;
    this.ivLoading = ivLoading;
    this.rlContain = rlContain;
    this.rlLoading = rlLoading;
    this.surfaceView = surfaceView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // adding the root; the add happens below, only when asked for, and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_create_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if ivBg, ivBtnBack and ivLoading exist but rlContain does not, the break leaves id
    // at R.id.rlContain, and rlLoading, surfaceView and tvMessage are never looked up.
    missingId: {
      id = R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivBtnBack;
      ImageView ivBtnBack = rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.rlContain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.rlLoading;
      RelativeLayout rlLoading = rootView.findViewById(id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      MTCustomFontTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout and throws ClassCastException
      // otherwise.
      return new ActivityCreateLoadingBinding((RelativeLayout) rootView, ivBg, ivBtnBack, ivLoading,
          rlContain, rlLoading, surfaceView, tvMessage);
    }
    // getResourceName, called on the root's own Resources, converts the stored id into its
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.Mesh9PointView;
import prilaren.com.nft.view.Reshape9View;

public final class ActivityReshape9PointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout canvasArea;

  @NonNull
  public final ImageView bottomImageView;

  @NonNull
  public final ImageView upImageView;

  @NonNull
  public final Mesh9PointView meshView;

  @NonNull
  public final Reshape9View reshapeView;

  private ActivityReshape9PointBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout canvasArea, @NonNull ImageView bottomImageView, @NonNull ImageView upImageView, @NonNull Mesh9PointView meshView, @NonNull Reshape9View reshapeView) {
    this.rootView = rootView;
    this.canvasArea = canvasArea;
    this.bottomImageView = bottomImageView;
    this.upImageView = upImageView;
    this.meshView = meshView;
    this.reshapeView = reshapeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReshape9PointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReshape9PointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reshape9_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReshape9PointBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.canvasArea;
      FrameLayout canvasArea = rootView.findViewById(id);
      if (canvasArea == null) {
        break missingId;
      }

      id = R.id.bottomImageView;
      ImageView bottomImageView = rootView.findViewById(id);
      if (bottomImageView == null) {
        break missingId;
      }

      id = R.id.upImageView;
      ImageView upImageView = rootView.findViewById(id);
      if (upImageView == null) {
        break missingId;
      }

      id = R.id.meshView;
      Mesh9PointView meshView = rootView.findViewById(id);
      if (meshView == null) {
        break missingId;
      }

      id = R.id.reshapeView;
      Reshape9View reshapeView = rootView.findViewById(id);
      if (reshapeView == null) {
        break missingId;
      }

      return new ActivityReshape9PointBinding((LinearLayout) rootView, canvasArea, bottomImageView, upImageView, meshView, reshapeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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

import prilaren.com.nft.view.TouchMatrixView;

public final class ActivityBrushesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout canvasContainer;

  @NonNull
  public final FrameLayout editContainer;

  @NonNull
  public final TouchMatrixView touchView;

  @NonNull
  public final ImageView imageView;

  private ActivityBrushesBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout canvasContainer, @NonNull FrameLayout editContainer, @NonNull TouchMatrixView touchView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.canvasContainer = canvasContainer;
    this.editContainer = editContainer;
    this.touchView = touchView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrushesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrushesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_brushes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrushesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.canvasContainer;
      FrameLayout canvasContainer = rootView.findViewById(id);
      if (canvasContainer == null) {
        break missingId;
      }

      id = R.id.editContainer;
      FrameLayout editContainer = rootView.findViewById(id);
      if (editContainer == null) {
        break missingId;
      }

      id = R.id.touchView;
      TouchMatrixView touchView = rootView.findViewById(id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      return new ActivityBrushesBinding((LinearLayout) rootView, canvasContainer, editContainer, touchView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

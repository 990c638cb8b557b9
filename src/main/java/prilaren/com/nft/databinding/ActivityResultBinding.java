/*
 * Binds the activity_result layout, exposing its LinearLayout root and a single TextView, saleTag;
 * inflate loads the layout, and bind checks that saleTag exists before constructing the binding.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ActivityResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView saleTag;

  private ActivityResultBinding(@NonNull LinearLayout rootView, @NonNull TextView saleTag) {
    this.rootView = rootView;
    this.saleTag = saleTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not parent, is returned because attachToRoot is false; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultBinding bind(@NonNull View rootView) {
    int id;
    // With just one lookup, a break here always means saleTag was not found under rootView.
    missingId: {
      id = R.id.saleTag;
      TextView saleTag = rootView.findViewById(id);
      if (saleTag == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityResultBinding((LinearLayout) rootView, saleTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

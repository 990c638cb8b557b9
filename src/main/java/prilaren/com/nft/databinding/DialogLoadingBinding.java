package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final FrameLayout progressView;

  private DialogLoadingBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentView, @NonNull FrameLayout progressView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentView;
      FrameLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.progressView;
      FrameLayout progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      return new DialogLoadingBinding((LinearLayout) rootView, contentView, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

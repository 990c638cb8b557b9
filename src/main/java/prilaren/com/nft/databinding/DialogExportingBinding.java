package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class DialogExportingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final TextView messageText;

  private DialogExportingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel, @NonNull ImageView loadingImage, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.loadingImage = loadingImage;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_exporting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.loadingImage;
      ImageView loadingImage = rootView.findViewById(id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      return new DialogExportingBinding((LinearLayout) rootView, btnCancel, loadingImage, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

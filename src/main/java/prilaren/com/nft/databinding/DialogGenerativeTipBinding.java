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

public final class DialogGenerativeTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView tipText;

  private DialogGenerativeTipBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenerativeTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenerativeTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_generative_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenerativeTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      return new DialogGenerativeTipBinding((LinearLayout) rootView, btnClose, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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

public final class DialogMtDeleteCharacterDraftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnKeep;

  private DialogMtDeleteCharacterDraftBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull TextView btnDelete, @NonNull TextView btnKeep) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.btnDelete = btnDelete;
    this.btnKeep = btnKeep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMtDeleteCharacterDraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMtDeleteCharacterDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_mt_delete_character_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMtDeleteCharacterDraftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnKeep;
      TextView btnKeep = rootView.findViewById(id);
      if (btnKeep == null) {
        break missingId;
      }

      return new DialogMtDeleteCharacterDraftBinding((LinearLayout) rootView, tvContent, btnDelete, btnKeep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

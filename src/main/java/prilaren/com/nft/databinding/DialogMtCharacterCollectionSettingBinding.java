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

public final class DialogMtCharacterCollectionSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOption2;

  @NonNull
  public final TextView btnOption3;

  @NonNull
  public final TextView btnOption1;

  @NonNull
  public final TextView btnOption4;

  private DialogMtCharacterCollectionSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOption2, @NonNull TextView btnOption3, @NonNull TextView btnOption1, @NonNull TextView btnOption4) {
    this.rootView = rootView;
    this.btnOption2 = btnOption2;
    this.btnOption3 = btnOption3;
    this.btnOption1 = btnOption1;
    this.btnOption4 = btnOption4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMtCharacterCollectionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMtCharacterCollectionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_mt_character_collection_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMtCharacterCollectionSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnOption2;
      TextView btnOption2 = rootView.findViewById(id);
      if (btnOption2 == null) {
        break missingId;
      }

      id = R.id.btnOption3;
      TextView btnOption3 = rootView.findViewById(id);
      if (btnOption3 == null) {
        break missingId;
      }

      id = R.id.btnOption1;
      TextView btnOption1 = rootView.findViewById(id);
      if (btnOption1 == null) {
        break missingId;
      }

      id = R.id.btnOption4;
      TextView btnOption4 = rootView.findViewById(id);
      if (btnOption4 == null) {
        break missingId;
      }

      return new DialogMtCharacterCollectionSettingBinding((LinearLayout) rootView, btnOption2, btnOption3, btnOption1, btnOption4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

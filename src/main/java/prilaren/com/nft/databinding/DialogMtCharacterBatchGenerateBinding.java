package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class DialogMtCharacterBatchGenerateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvAvailable;

  @NonNull
  public final TextView tvEstimate;

  @NonNull
  public final TextView tvNoSpace;

  @NonNull
  public final TextView btnGenerate;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView tvCount1;

  @NonNull
  public final TextView tvCount2;

  @NonNull
  public final TextView tvCount3;

  @NonNull
  public final TextView tvCount4;

  @NonNull
  public final TextView tvCountAll;

  private DialogMtCharacterBatchGenerateBinding(@NonNull LinearLayout rootView, @NonNull SeekBar seekBar, @NonNull TextView tvAvailable, @NonNull TextView tvEstimate, @NonNull TextView tvNoSpace, @NonNull TextView btnGenerate, @NonNull TextView btnClose, @NonNull TextView tvCount1, @NonNull TextView tvCount2, @NonNull TextView tvCount3, @NonNull TextView tvCount4, @NonNull TextView tvCountAll) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.tvAvailable = tvAvailable;
    this.tvEstimate = tvEstimate;
    this.tvNoSpace = tvNoSpace;
    this.btnGenerate = btnGenerate;
    this.btnClose = btnClose;
    this.tvCount1 = tvCount1;
    this.tvCount2 = tvCount2;
    this.tvCount3 = tvCount3;
    this.tvCount4 = tvCount4;
    this.tvCountAll = tvCountAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMtCharacterBatchGenerateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMtCharacterBatchGenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_mt_character_batch_generate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMtCharacterBatchGenerateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvAvailable;
      TextView tvAvailable = rootView.findViewById(id);
      if (tvAvailable == null) {
        break missingId;
      }

      id = R.id.tvEstimate;
      TextView tvEstimate = rootView.findViewById(id);
      if (tvEstimate == null) {
        break missingId;
      }

      id = R.id.tvNoSpace;
      TextView tvNoSpace = rootView.findViewById(id);
      if (tvNoSpace == null) {
        break missingId;
      }

      id = R.id.btnGenerate;
      TextView btnGenerate = rootView.findViewById(id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btnClose;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tvCount1;
      TextView tvCount1 = rootView.findViewById(id);
      if (tvCount1 == null) {
        break missingId;
      }

      id = R.id.tvCount2;
      TextView tvCount2 = rootView.findViewById(id);
      if (tvCount2 == null) {
        break missingId;
      }

      id = R.id.tvCount3;
      TextView tvCount3 = rootView.findViewById(id);
      if (tvCount3 == null) {
        break missingId;
      }

      id = R.id.tvCount4;
      TextView tvCount4 = rootView.findViewById(id);
      if (tvCount4 == null) {
        break missingId;
      }

      id = R.id.tvCountAll;
      TextView tvCountAll = rootView.findViewById(id);
      if (tvCountAll == null) {
        break missingId;
      }

      return new DialogMtCharacterBatchGenerateBinding((LinearLayout) rootView, seekBar, tvAvailable, tvEstimate, tvNoSpace, btnGenerate, btnClose, tvCount1, tvCount2, tvCount3, tvCount4, tvCountAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

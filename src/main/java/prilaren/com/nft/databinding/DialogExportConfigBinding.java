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
import com.jaygoo.widget.RangeSeekBar;

public final class DialogExportConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView tabPng;

  @NonNull
  public final TextView tabGif;

  @NonNull
  public final TextView tabMp4;

  @NonNull
  public final RangeSeekBar rangeSeekBar;

  @NonNull
  public final TextView tabBar;

  @NonNull
  public final TextView formatText;

  private DialogExportConfigBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull TextView tabPng, @NonNull TextView tabGif, @NonNull TextView tabMp4, @NonNull RangeSeekBar rangeSeekBar, @NonNull TextView tabBar, @NonNull TextView formatText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tabPng = tabPng;
    this.tabGif = tabGif;
    this.tabMp4 = tabMp4;
    this.rangeSeekBar = rangeSeekBar;
    this.tabBar = tabBar;
    this.formatText = formatText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_export_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tabPng;
      TextView tabPng = rootView.findViewById(id);
      if (tabPng == null) {
        break missingId;
      }

      id = R.id.tabGif;
      TextView tabGif = rootView.findViewById(id);
      if (tabGif == null) {
        break missingId;
      }

      id = R.id.tabMp4;
      TextView tabMp4 = rootView.findViewById(id);
      if (tabMp4 == null) {
        break missingId;
      }

      id = R.id.rangeSeekBar;
      RangeSeekBar rangeSeekBar = rootView.findViewById(id);
      if (rangeSeekBar == null) {
        break missingId;
      }

      id = R.id.tabBar;
      TextView tabBar = rootView.findViewById(id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.formatText;
      TextView formatText = rootView.findViewById(id);
      if (formatText == null) {
        break missingId;
      }

      return new DialogExportConfigBinding((LinearLayout) rootView, btnCancel, btnConfirm, tabPng, tabGif, tabMp4, rangeSeekBar, tabBar, formatText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

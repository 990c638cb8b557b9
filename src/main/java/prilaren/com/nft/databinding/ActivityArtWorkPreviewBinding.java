package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ActivityArtWorkPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final TextView tvBtnCreate;

  @NonNull
  public final TextView tvBtnSave;

  @NonNull
  public final TextView tvBtnCustom;

  @NonNull
  public final ImageView ivCreateVip;

  @NonNull
  public final ImageView ivSaveVip;

  private ActivityArtWorkPreviewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout previewContainer, @NonNull FrameLayout loadingView, @NonNull ImageView ivLoading, @NonNull ImageView ivBtnBack, @NonNull TextView tvBtnCreate, @NonNull TextView tvBtnSave, @NonNull TextView tvBtnCustom, @NonNull ImageView ivCreateVip, @NonNull ImageView ivSaveVip) {
    this.rootView = rootView;
    this.previewContainer = previewContainer;
    this.loadingView = loadingView;
    this.ivLoading = ivLoading;
    this.ivBtnBack = ivBtnBack;
    this.tvBtnCreate = tvBtnCreate;
    this.tvBtnSave = tvBtnSave;
    this.tvBtnCustom = tvBtnCustom;
    this.ivCreateVip = ivCreateVip;
    this.ivSaveVip = ivSaveVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArtWorkPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArtWorkPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_art_work_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArtWorkPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.previewContainer;
      FrameLayout previewContainer = rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ivBtnBack;
      ImageView ivBtnBack = rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.tvBtnCreate;
      TextView tvBtnCreate = rootView.findViewById(id);
      if (tvBtnCreate == null) {
        break missingId;
      }

      id = R.id.tvBtnSave;
      TextView tvBtnSave = rootView.findViewById(id);
      if (tvBtnSave == null) {
        break missingId;
      }

      id = R.id.tvBtnCustom;
      TextView tvBtnCustom = rootView.findViewById(id);
      if (tvBtnCustom == null) {
        break missingId;
      }

      id = R.id.ivCreateVip;
      ImageView ivCreateVip = rootView.findViewById(id);
      if (ivCreateVip == null) {
        break missingId;
      }

      id = R.id.ivSaveVip;
      ImageView ivSaveVip = rootView.findViewById(id);
      if (ivSaveVip == null) {
        break missingId;
      }

      return new ActivityArtWorkPreviewBinding((LinearLayout) rootView, previewContainer, loadingView, ivLoading, ivBtnBack, tvBtnCreate, tvBtnSave, tvBtnCustom, ivCreateVip, ivSaveVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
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

public final class ActivityPixelizerSavePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final TextView btnExportCode;

  @NonNull
  public final ImageView btnShareImage;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView btnMint;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnRemoveWatermark;

  @NonNull
  public final FrameLayout previewLayout;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final FrameLayout canvasContainer;

  @NonNull
  public final FrameLayout framePreview;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivPreviewBg;

  @NonNull
  public final ImageView ivPreviewFrame;

  @NonNull
  public final ImageView ivWatermark;

  private ActivityPixelizerSavePreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHome, @NonNull TextView btnExportCode, @NonNull ImageView btnShareImage, @NonNull ImageView ivBack, @NonNull TextView btnMint, @NonNull TextView btnShare, @NonNull TextView btnSave, @NonNull TextView btnRemoveWatermark, @NonNull FrameLayout previewLayout, @NonNull FrameLayout webContainer, @NonNull ImageView ivPreview, @NonNull SurfaceView surfaceView, @NonNull FrameLayout previewContainer, @NonNull FrameLayout surfaceContainer, @NonNull FrameLayout canvasContainer, @NonNull FrameLayout framePreview, @NonNull FrameLayout frameLayout, @NonNull ImageView ivPreviewBg, @NonNull ImageView ivPreviewFrame, @NonNull ImageView ivWatermark) {
    this.rootView = rootView;
    this.ivHome = ivHome;
    this.btnExportCode = btnExportCode;
    this.btnShareImage = btnShareImage;
    this.ivBack = ivBack;
    this.btnMint = btnMint;
    this.btnShare = btnShare;
    this.btnSave = btnSave;
    this.btnRemoveWatermark = btnRemoveWatermark;
    this.previewLayout = previewLayout;
    this.webContainer = webContainer;
    this.ivPreview = ivPreview;
    this.surfaceView = surfaceView;
    this.previewContainer = previewContainer;
    this.surfaceContainer = surfaceContainer;
    this.canvasContainer = canvasContainer;
    this.framePreview = framePreview;
    this.frameLayout = frameLayout;
    this.ivPreviewBg = ivPreviewBg;
    this.ivPreviewFrame = ivPreviewFrame;
    this.ivWatermark = ivWatermark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPixelizerSavePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPixelizerSavePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pixelizer_save_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPixelizerSavePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivHome;
      ImageView ivHome = rootView.findViewById(id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.btnExportCode;
      TextView btnExportCode = rootView.findViewById(id);
      if (btnExportCode == null) {
        break missingId;
      }

      id = R.id.btnShareImage;
      ImageView btnShareImage = rootView.findViewById(id);
      if (btnShareImage == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.btnMint;
      TextView btnMint = rootView.findViewById(id);
      if (btnMint == null) {
        break missingId;
      }

      id = R.id.btnShare;
      TextView btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnRemoveWatermark;
      TextView btnRemoveWatermark = rootView.findViewById(id);
      if (btnRemoveWatermark == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      FrameLayout previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.webContainer;
      FrameLayout webContainer = rootView.findViewById(id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = rootView.findViewById(id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.surfaceContainer;
      FrameLayout surfaceContainer = rootView.findViewById(id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.canvasContainer;
      FrameLayout canvasContainer = rootView.findViewById(id);
      if (canvasContainer == null) {
        break missingId;
      }

      id = R.id.framePreview;
      FrameLayout framePreview = rootView.findViewById(id);
      if (framePreview == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivPreviewBg;
      ImageView ivPreviewBg = rootView.findViewById(id);
      if (ivPreviewBg == null) {
        break missingId;
      }

      id = R.id.ivPreviewFrame;
      ImageView ivPreviewFrame = rootView.findViewById(id);
      if (ivPreviewFrame == null) {
        break missingId;
      }

      id = R.id.ivWatermark;
      ImageView ivWatermark = rootView.findViewById(id);
      if (ivWatermark == null) {
        break missingId;
      }

      return new ActivityPixelizerSavePreviewBinding((LinearLayout) rootView, ivHome, btnExportCode, btnShareImage, ivBack, btnMint, btnShare, btnSave, btnRemoveWatermark, previewLayout, webContainer, ivPreview, surfaceView, previewContainer, surfaceContainer, canvasContainer, framePreview, frameLayout, ivPreviewBg, ivPreviewFrame, ivWatermark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.character.CharacterBottomLayout;
import prilaren.com.nft.view.mint.character.CharacterColorListLayout;
import prilaren.com.nft.view.mint.character.CharacterLayerListLayout;
import prilaren.com.nft.view.mint.combine.MTCombineView;

public final class ActivityMtEditCombineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout watermarkContainer;

  @NonNull
  public final CharacterBottomLayout bottomLayout;

  @NonNull
  public final MTCombineView combineView;

  @NonNull
  public final FrameLayout canvasContainer;

  @NonNull
  public final ImageView ivRandom;

  @NonNull
  public final CharacterLayerListLayout layerListLayout;

  @NonNull
  public final CharacterColorListLayout colorPanel;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final ImageView ivRedo;

  @NonNull
  public final ImageView ivProTag;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivWatermark;

  private ActivityMtEditCombineBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout watermarkContainer, @NonNull CharacterBottomLayout bottomLayout, @NonNull MTCombineView combineView, @NonNull FrameLayout canvasContainer, @NonNull ImageView ivRandom, @NonNull CharacterLayerListLayout layerListLayout, @NonNull CharacterColorListLayout colorPanel, @NonNull ImageView ivUndo, @NonNull ImageView ivRedo, @NonNull ImageView ivProTag, @NonNull ImageView ivSave, @NonNull ImageView ivBack, @NonNull ImageView ivVip, @NonNull ImageView ivWatermark) {
    this.rootView = rootView;
    this.watermarkContainer = watermarkContainer;
    this.bottomLayout = bottomLayout;
    this.combineView = combineView;
    this.canvasContainer = canvasContainer;
    this.ivRandom = ivRandom;
    this.layerListLayout = layerListLayout;
    this.colorPanel = colorPanel;
    this.ivUndo = ivUndo;
    this.ivRedo = ivRedo;
    this.ivProTag = ivProTag;
    this.ivSave = ivSave;
    this.ivBack = ivBack;
    this.ivVip = ivVip;
    this.ivWatermark = ivWatermark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtEditCombineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtEditCombineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mt_edit_combine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtEditCombineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.watermarkContainer;
      FrameLayout watermarkContainer = rootView.findViewById(id);
      if (watermarkContainer == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      CharacterBottomLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.combineView;
      MTCombineView combineView = rootView.findViewById(id);
      if (combineView == null) {
        break missingId;
      }

      id = R.id.canvasContainer;
      FrameLayout canvasContainer = rootView.findViewById(id);
      if (canvasContainer == null) {
        break missingId;
      }

      id = R.id.ivRandom;
      ImageView ivRandom = rootView.findViewById(id);
      if (ivRandom == null) {
        break missingId;
      }

      id = R.id.layerListLayout;
      CharacterLayerListLayout layerListLayout = rootView.findViewById(id);
      if (layerListLayout == null) {
        break missingId;
      }

      id = R.id.colorPanel;
      CharacterColorListLayout colorPanel = rootView.findViewById(id);
      if (colorPanel == null) {
        break missingId;
      }

      id = R.id.ivUndo;
      ImageView ivUndo = rootView.findViewById(id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.ivRedo;
      ImageView ivRedo = rootView.findViewById(id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.ivProTag;
      ImageView ivProTag = rootView.findViewById(id);
      if (ivProTag == null) {
        break missingId;
      }

      id = R.id.ivSave;
      ImageView ivSave = rootView.findViewById(id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.ivWatermark;
      ImageView ivWatermark = rootView.findViewById(id);
      if (ivWatermark == null) {
        break missingId;
      }

      return new ActivityMtEditCombineBinding((LinearLayout) rootView, watermarkContainer, bottomLayout, combineView, canvasContainer, ivRandom, layerListLayout, colorPanel, ivUndo, ivRedo, ivProTag, ivSave, ivBack, ivVip, ivWatermark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

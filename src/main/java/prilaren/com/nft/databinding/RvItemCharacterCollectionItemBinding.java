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

public final class RvItemCharacterCollectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout createNewLayout;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final ImageView ivBatchTag;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivProcessing;

  @NonNull
  public final TextView tvCreateNew;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView batchTag;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ImageView ivMark;

  @NonNull
  public final ImageView ivAddImage;

  private RvItemCharacterCollectionItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout createNewLayout, @NonNull ImageView ivThumb, @NonNull ImageView ivPro, @NonNull ImageView ivBatchTag, @NonNull ImageView ivDelete, @NonNull ImageView ivProcessing, @NonNull TextView tvCreateNew, @NonNull ImageView ivState, @NonNull TextView batchTag, @NonNull ImageView addIcon, @NonNull FrameLayout loadingView, @NonNull ImageView ivMark, @NonNull ImageView ivAddImage) {
    this.rootView = rootView;
    this.createNewLayout = createNewLayout;
    this.ivThumb = ivThumb;
    this.ivPro = ivPro;
    this.ivBatchTag = ivBatchTag;
    this.ivDelete = ivDelete;
    this.ivProcessing = ivProcessing;
    this.tvCreateNew = tvCreateNew;
    this.ivState = ivState;
    this.batchTag = batchTag;
    this.addIcon = addIcon;
    this.loadingView = loadingView;
    this.ivMark = ivMark;
    this.ivAddImage = ivAddImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemCharacterCollectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemCharacterCollectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_item_character_collection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemCharacterCollectionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.createNewLayout;
      FrameLayout createNewLayout = rootView.findViewById(id);
      if (createNewLayout == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = rootView.findViewById(id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.ivPro;
      ImageView ivPro = rootView.findViewById(id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.ivBatchTag;
      ImageView ivBatchTag = rootView.findViewById(id);
      if (ivBatchTag == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivProcessing;
      ImageView ivProcessing = rootView.findViewById(id);
      if (ivProcessing == null) {
        break missingId;
      }

      id = R.id.tvCreateNew;
      TextView tvCreateNew = rootView.findViewById(id);
      if (tvCreateNew == null) {
        break missingId;
      }

      id = R.id.ivState;
      ImageView ivState = rootView.findViewById(id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.batchTag;
      TextView batchTag = rootView.findViewById(id);
      if (batchTag == null) {
        break missingId;
      }

      id = R.id.addIcon;
      ImageView addIcon = rootView.findViewById(id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.ivMark;
      ImageView ivMark = rootView.findViewById(id);
      if (ivMark == null) {
        break missingId;
      }

      id = R.id.ivAddImage;
      ImageView ivAddImage = rootView.findViewById(id);
      if (ivAddImage == null) {
        break missingId;
      }

      return new RvItemCharacterCollectionItemBinding((LinearLayout) rootView, createNewLayout, ivThumb, ivPro, ivBatchTag, ivDelete, ivProcessing, tvCreateNew, ivState, batchTag, addIcon, loadingView, ivMark, ivAddImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ActivityTextAdvanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvFontLocal;

  @NonNull
  public final ImageView ivLocalFontNew;

  @NonNull
  public final ImageView ivAddFont;

  @NonNull
  public final TextView tvAddFont;

  @NonNull
  public final ImageView ivAddLocalFont;

  @NonNull
  public final RecyclerView rvLocalFont;

  @NonNull
  public final RecyclerView rlLocalFontList;

  @NonNull
  public final RelativeLayout rlLocalFontEmpty;

  @NonNull
  public final LinearLayout llLocalFontGuide;

  @NonNull
  public final RelativeLayout rlFontSubLocal;

  private ActivityTextAdvanceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTip, @NonNull TextView tvFontLocal, @NonNull ImageView ivLocalFontNew, @NonNull ImageView ivAddFont, @NonNull TextView tvAddFont, @NonNull ImageView ivAddLocalFont, @NonNull RecyclerView rvLocalFont, @NonNull RecyclerView rlLocalFontList, @NonNull RelativeLayout rlLocalFontEmpty, @NonNull LinearLayout llLocalFontGuide, @NonNull RelativeLayout rlFontSubLocal) {
    this.rootView = rootView;
    this.tvTip = tvTip;
    this.tvFontLocal = tvFontLocal;
    this.ivLocalFontNew = ivLocalFontNew;
    this.ivAddFont = ivAddFont;
    this.tvAddFont = tvAddFont;
    this.ivAddLocalFont = ivAddLocalFont;
    this.rvLocalFont = rvLocalFont;
    this.rlLocalFontList = rlLocalFontList;
    this.rlLocalFontEmpty = rlLocalFontEmpty;
    this.llLocalFontGuide = llLocalFontGuide;
    this.rlFontSubLocal = rlFontSubLocal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextAdvanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextAdvanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_text_advance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextAdvanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvFontLocal;
      TextView tvFontLocal = rootView.findViewById(id);
      if (tvFontLocal == null) {
        break missingId;
      }

      id = R.id.ivLocalFontNew;
      ImageView ivLocalFontNew = rootView.findViewById(id);
      if (ivLocalFontNew == null) {
        break missingId;
      }

      id = R.id.ivAddFont;
      ImageView ivAddFont = rootView.findViewById(id);
      if (ivAddFont == null) {
        break missingId;
      }

      id = R.id.tvAddFont;
      TextView tvAddFont = rootView.findViewById(id);
      if (tvAddFont == null) {
        break missingId;
      }

      id = R.id.ivAddLocalFont;
      ImageView ivAddLocalFont = rootView.findViewById(id);
      if (ivAddLocalFont == null) {
        break missingId;
      }

      id = R.id.rvLocalFont;
      RecyclerView rvLocalFont = rootView.findViewById(id);
      if (rvLocalFont == null) {
        break missingId;
      }

      id = R.id.rlLocalFontList;
      RecyclerView rlLocalFontList = rootView.findViewById(id);
      if (rlLocalFontList == null) {
        break missingId;
      }

      id = R.id.rlLocalFontEmpty;
      RelativeLayout rlLocalFontEmpty = rootView.findViewById(id);
      if (rlLocalFontEmpty == null) {
        break missingId;
      }

      id = R.id.llLocalFontGuide;
      LinearLayout llLocalFontGuide = rootView.findViewById(id);
      if (llLocalFontGuide == null) {
        break missingId;
      }

      id = R.id.rlFontSubLocal;
      RelativeLayout rlFontSubLocal = rootView.findViewById(id);
      if (rlFontSubLocal == null) {
        break missingId;
      }

      return new ActivityTextAdvanceBinding((LinearLayout) rootView, tvTip, tvFontLocal, ivLocalFontNew, ivAddFont, tvAddFont, ivAddLocalFont, rvLocalFont, rlLocalFontList, rlLocalFontEmpty, llLocalFontGuide, rlFontSubLocal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

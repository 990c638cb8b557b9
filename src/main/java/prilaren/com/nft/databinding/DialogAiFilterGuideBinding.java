/*
 * Binds the dialog_ai_filter_guide layout, whose RelativeLayout root holds a button, three images,
 * a FrameLayout container, a text view and a VideoView. Each of these is exposed as a final typed
 * field. The inflate overloads create the tree and delegate to bind. bind resolves the seven
 * children in a fixed order and either returns a fully populated binding or throws, naming the
 * first child it could not find.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class DialogAiFilterGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MTCustomMediumFontTextView aiNowBtn;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final FrameLayout rlContainer;

  @NonNull
  public final MTCustomFontTextView tvAiFilter;

  @NonNull
  public final VideoView videoView;

  private DialogAiFilterGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull MTCustomMediumFontTextView aiNowBtn, @NonNull ImageView ivBtnBack,
      @NonNull ImageView ivCover, @NonNull ImageView ivVip, @NonNull FrameLayout rlContainer,
      @NonNull MTCustomFontTextView tvAiFilter, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.aiNowBtn = aiNowBtn;
    this.ivBtnBack = ivBtnBack;
    this.ivCover = ivCover;
    this.ivVip = ivVip;
    this.rlContainer = rlContainer;
    this.tvAiFilter = tvAiFilter;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiFilterGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // This form is meant for building the tree on its own, for example as dialog content. Nothing
    // is attached, and no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiFilterGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params here. Attachment happens separately through
    // addView, so the root is added at most once, even when a parent is given.
    View root = inflater.inflate(R.layout.dialog_ai_filter_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiFilterGuideBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. The lookup
    // order decides which ID is reported when several are missing. For example, if iv_cover and
    // video_view are both absent, only iv_cover is named, because iv_vip and later are never
    // searched.
    missingId: {
      id = R.id.ai_now_btn;
      MTCustomMediumFontTextView aiNowBtn = rootView.findViewById(id);
      if (aiNowBtn == null) {
        break missingId;
      }

      id = R.id.iv_btn_back;
      ImageView ivBtnBack = rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.rl_container;
      FrameLayout rlContainer = rootView.findViewById(id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.tv_ai_filter;
      MTCustomFontTextView tvAiFilter = rootView.findViewById(id);
      if (tvAiFilter == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // This line runs only when all seven children were found. The root is cast to
      // RelativeLayout, so binding a tree with a different root type throws ClassCastException.
      return new DialogAiFilterGuideBinding((RelativeLayout) rootView, aiNowBtn, ivBtnBack, ivCover,
          ivVip, rlContainer, tvAiFilter, videoView);
    }
    // id still holds the value assigned just before the failed lookup, so the message names
    // exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

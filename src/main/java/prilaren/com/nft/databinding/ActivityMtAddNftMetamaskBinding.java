/*
 * Binds the views of the activity_mt_add_nft_metamask layout to typed final fields, so callers
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind resolves all nine required IDs beneath that root and returns a binding only
 * when every one is found; otherwise it throws, naming the first ID that is missing. A binding
 * holds only view references, so each call gives a separate instance tied to one tree.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import prilaren.com.nft.view.mint.MTImageScaleView;
import android.widget.TextView;

public final class ActivityMtAddNftMetamaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final MTImageScaleView image1;

  @NonNull
  public final MTImageScaleView image2;

  @NonNull
  public final MTImageScaleView image3;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final LinearLayout llContain;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnMyNft;

  /**
   * This is separate from btnBack: it is the TextView under the backButton ID, while btnBack is
   * the ImageView under iv_btn_back. bind needs both to exist.
   */
  @NonNull
  public final TextView backButton;

  private ActivityMtAddNftMetamaskBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBack, @NonNull MTImageScaleView image1, @NonNull MTImageScaleView image2,
      @NonNull MTImageScaleView image3, @NonNull ImageView topImage, @NonNull LinearLayout llContain,
      @NonNull RelativeLayout rlTop, @NonNull MTCustomMediumFontTextView tvBtnMyNft,
      @NonNull TextView backButton) {
    this.backButton = backButton;
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.topImage = topImage;
    this.llContain = llContain;
    this.rlTop = rlTop;
    this.tvBtnMyNft = tvBtnMyNft;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the root passed to bind, which is the layout's own top view and not any parent it
    // was added to.
    return rootView;
  }

  @NonNull
  public static ActivityMtAddNftMetamaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtAddNftMetamaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned root as the layout's top view, and parent only supplies
    // layout params. When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_mt_add_nft_metamask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtAddNftMetamaskBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step sets id before calling findViewById, so after a break id still holds the failing
    // ID. For example, if iv_top is absent, the four earlier checks pass and the message names
    // iv_top.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_image1;
      MTImageScaleView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.iv_image2;
      MTImageScaleView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.iv_image3;
      MTImageScaleView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.ll_contain;
      LinearLayout llContain = rootView.findViewById(id);
      if (llContain == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_btn_my_nft;
      MTCustomMediumFontTextView tvBtnMyNft = rootView.findViewById(id);
      if (tvBtnMyNft == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Any other root type throws
      // ClassCastException here instead of the missing-view message.
      return new ActivityMtAddNftMetamaskBinding((RelativeLayout) rootView, btnBack, image1, image2,
          image3, topImage, llContain, rlTop, tvBtnMyNft, backButton);
    }
    // getResourceName gives the full package:id/entry name for the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the NFT explainer layout to typed view references, in the same shape as the other bindings
 * here. Inflate builds the tree and hands it to bind, which finds six required children and wraps
 * them with the root. Instances exist only through bind, and a missing child ends in a
 * NullPointerException carrying that child's resource name.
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

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTImageScaleView;

public final class ActivityMtWhatIsNftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final MTImageScaleView image;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final LinearLayout containLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final MTCustomFontTextView message1Text;

  private ActivityMtWhatIsNftBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull MTImageScaleView image, @NonNull ImageView topImage,
      @NonNull LinearLayout containLayout, @NonNull RelativeLayout topLayout,
      @NonNull MTCustomFontTextView message1Text) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.image = image;
    this.topImage = topImage;
    this.containLayout = containLayout;
    this.topLayout = topLayout;
    this.message1Text = message1Text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtWhatIsNftBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent and no attaching, so the result is an unattached tree that
    // the caller places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtWhatIsNftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mt_what_is_nft, parent, false);
    if (attachToParent) {
      // Adding here, rather than passing true to the inflater, keeps the returned view the new
      // root instead of the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtWhatIsNftBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, and a null result breaks out with id still set; a tree lacking
    // ll_contain yields a message naming ll_contain and never reaches the rl_top or tv_message1
    // lookups.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_image1;
      MTImageScaleView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.ll_contain;
      LinearLayout containLayout = rootView.findViewById(id);
      if (containLayout == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_message1;
      MTCustomFontTextView message1Text = rootView.findViewById(id);
      if (message1Text == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the given root is not a RelativeLayout.
      return new ActivityMtWhatIsNftBinding((RelativeLayout) rootView, backButton, image, topImage,
          containLayout, topLayout, message1Text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

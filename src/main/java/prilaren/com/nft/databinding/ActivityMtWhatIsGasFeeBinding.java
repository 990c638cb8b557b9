/*
 * Binds the gas-fee screen's layout to typed view references. Both inflate overloads build the
 * view tree and end in bind, which looks up eight required child views and wraps them with the
 * root, so every instance comes from one place. The object keeps no state beyond these final
 * references. A view missing from the tree stops construction with an exception that names the
 * missing ID.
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
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import prilaren.com.nft.view.mint.MTImageScaleView;

public final class ActivityMtWhatIsGasFeeBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the given root to RelativeLayout,
   * so the layout's top element must be one.
   */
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
  public final MTCustomMediumFontTextView messageText;

  @NonNull
  public final MTCustomFontTextView message1Text;

  @NonNull
  public final MTCustomFontTextView message2Text;

  /**
   * Private so that bind is the only caller, and it runs only after every lookup has returned a
   * view, which is what lets all fields carry NonNull.
   */
  private ActivityMtWhatIsGasFeeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull MTImageScaleView image, @NonNull ImageView topImage,
      @NonNull LinearLayout containLayout, @NonNull RelativeLayout topLayout,
      @NonNull MTCustomMediumFontTextView messageText,
      @NonNull MTCustomFontTextView message1Text, @NonNull MTCustomFontTextView message2Text) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.image = image;
    this.topImage = topImage;
    this.containLayout = containLayout;
    this.topLayout = topLayout;
    this.messageText = messageText;
    this.message1Text = message1Text;
    this.message2Text = message2Text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtWhatIsGasFeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtWhatIsGasFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout parameters and is told not to attach; when
    // attaching is asked for, the explicit addView below adds the root exactly once.
    View root = inflater.inflate(R.layout.activity_mt_what_is_gas_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtWhatIsGasFeeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Leaving this block early skips the constructor call, and the first view not found decides
    // the message: if tv_message is absent, id still holds R.id.tv_message and that name is
    // reported, even if later views are missing too.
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

      id = R.id.tv_message;
      MTCustomMediumFontTextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_message1;
      MTCustomFontTextView message1Text = rootView.findViewById(id);
      if (message1Text == null) {
        break missingId;
      }

      id = R.id.tv_message2;
      MTCustomFontTextView message2Text = rootView.findViewById(id);
      if (message2Text == null) {
        break missingId;
      }

      return new ActivityMtWhatIsGasFeeBinding((RelativeLayout) rootView, backButton, image,
          topImage, containLayout, topLayout, messageText, message1Text, message2Text);
    }
    // Turns the numeric ID left by the failed lookup into its resource name for the thrown
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

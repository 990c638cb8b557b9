/*
 * Binds the ownership screen's layout to typed view references. Inflate creates the view tree and
 * passes it to bind, which fetches eleven required children, including two pairs of image and
 * RelativeLayout children, and keeps them with the root in final fields. Callers reach the views
 * through these fields and the root through getRoot. Construction succeeds only when every child
 * is present; otherwise bind throws a NullPointerException naming the first ID it could not find.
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

public final class ActivityMtownershipBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; its static type is what bind casts the given root
   * to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView discordIcon;

  @NonNull
  public final MTImageScaleView image;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final ImageView twitterIcon;

  @NonNull
  public final LinearLayout containLayout;

  @NonNull
  public final RelativeLayout discordLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final RelativeLayout twitterLayout;

  @NonNull
  public final MTCustomFontTextView message1Text;

  @NonNull
  public final MTCustomFontTextView unibabyDescriptionText;

  /**
   * Every parameter comes from a lookup in bind that already passed its null check, so no field is
   * null after construction.
   */
  private ActivityMtownershipBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView discordIcon,
      @NonNull MTImageScaleView image, @NonNull ImageView topImage,
      @NonNull ImageView twitterIcon, @NonNull LinearLayout containLayout,
      @NonNull RelativeLayout discordLayout, @NonNull RelativeLayout topLayout,
      @NonNull RelativeLayout twitterLayout, @NonNull MTCustomFontTextView message1Text,
      @NonNull MTCustomFontTextView unibabyDescriptionText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.discordIcon = discordIcon;
    this.image = image;
    this.topImage = topImage;
    this.twitterIcon = twitterIcon;
    this.containLayout = containLayout;
    this.discordLayout = discordLayout;
    this.topLayout = topLayout;
    this.twitterLayout = twitterLayout;
    this.message1Text = message1Text;
    this.unibabyDescriptionText = unibabyDescriptionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtownershipBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a tree that belongs to no container
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtownershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; a non-null parent only supplies layout parameters, and
    // the branch below adds the root when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_mtownership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtownershipBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups follow alphabetical ID order from iv_btn_back to tv_unibaby_description, and the
    // first null result exits the block with id naming that view; if rl_discord is absent, the
    // error names rl_discord, and the rl_top, rl_twitter and both text lookups never run.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_discord;
      ImageView discordIcon = rootView.findViewById(id);
      if (discordIcon == null) {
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

      id = R.id.iv_twitter;
      ImageView twitterIcon = rootView.findViewById(id);
      if (twitterIcon == null) {
        break missingId;
      }

      id = R.id.ll_contain;
      LinearLayout containLayout = rootView.findViewById(id);
      if (containLayout == null) {
        break missingId;
      }

      id = R.id.rl_discord;
      RelativeLayout discordLayout = rootView.findViewById(id);
      if (discordLayout == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.rl_twitter;
      RelativeLayout twitterLayout = rootView.findViewById(id);
      if (twitterLayout == null) {
        break missingId;
      }

      id = R.id.tv_message1;
      MTCustomFontTextView message1Text = rootView.findViewById(id);
      if (message1Text == null) {
        break missingId;
      }

      id = R.id.tv_unibaby_description;
      MTCustomFontTextView unibabyDescriptionText = rootView.findViewById(id);
      if (unibabyDescriptionText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found their views.
      return new ActivityMtownershipBinding((RelativeLayout) rootView, backButton, discordIcon,
          image, topImage, twitterIcon, containLayout, discordLayout, topLayout, twitterLayout,
          message1Text, unibabyDescriptionText);
    }
    // The ID left from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

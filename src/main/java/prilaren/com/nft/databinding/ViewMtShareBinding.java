/*
 * Binds the share layout, a RelativeLayout root with two images, two nested RelativeLayouts and
 * five custom font text views in bold and regular weights. Only bind is present, so the caller
 * must inflate the layout and pass its root. bind looks up the nine children one after another,
 * keeping the current ID in id; the first lookup that returns null breaks out, and that view's ID
 * goes into the exception message. On success all nine references go to the constructor in the
 * same order as its parameters.
 */
package prilaren.com.nft.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomBoldFontTextView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class ViewMtShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chainTypeImage;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final RelativeLayout containLayout;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final MTCustomBoldFontTextView dateText;

  @NonNull
  public final MTCustomBoldFontTextView nftNameText;

  @NonNull
  public final MTCustomFontTextView shareUsernameText;

  @NonNull
  public final MTCustomFontTextView tokenIdText;

  @NonNull
  public final MTCustomFontTextView usernameText;

  /**
   * Several neighbouring parameters share a type, so the argument order in bind alone decides
   * which field gets which view; a swap would still compile.
   */
  private ViewMtShareBinding(@NonNull RelativeLayout rootView, @NonNull ImageView chainTypeImage,
      @NonNull ImageView shareImage, @NonNull RelativeLayout containLayout,
      @NonNull RelativeLayout imageLayout, @NonNull MTCustomBoldFontTextView dateText,
      @NonNull MTCustomBoldFontTextView nftNameText,
      @NonNull MTCustomFontTextView shareUsernameText, @NonNull MTCustomFontTextView tokenIdText,
      @NonNull MTCustomFontTextView usernameText) {
    this.rootView = rootView;
    this.chainTypeImage = chainTypeImage;
    this.shareImage = shareImage;
    this.containLayout = containLayout;
    this.imageLayout = imageLayout;
    this.dateText = dateText;
    this.nftNameText = nftNameText;
    this.shareUsernameText = shareUsernameText;
    this.tokenIdText = tokenIdText;
    this.usernameText = usernameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMtShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_chain_type;
      // findViewById searches the root and its descendants, so these views may sit inside
      // rl_contain or rl_image rather than directly under the root.
      ImageView chainTypeImage = rootView.findViewById(id);
      if (chainTypeImage == null) {
        break missingId;
      }

      id = R.id.iv_share_image;
      ImageView shareImage = rootView.findViewById(id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout containLayout = rootView.findViewById(id);
      if (containLayout == null) {
        break missingId;
      }

      id = R.id.rl_image;
      RelativeLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.tv_date;
      MTCustomBoldFontTextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_share_nft_name;
      MTCustomBoldFontTextView nftNameText = rootView.findViewById(id);
      if (nftNameText == null) {
        break missingId;
      }

      // shareUsernameText and usernameText have the same type and differ only by ID, so exchanging
      // the two IDs would compile and put each text in the other's place.
      id = R.id.tv_share_title_username;
      MTCustomFontTextView shareUsernameText = rootView.findViewById(id);
      if (shareUsernameText == null) {
        break missingId;
      }

      id = R.id.tv_token_id;
      MTCustomFontTextView tokenIdText = rootView.findViewById(id);
      if (tokenIdText == null) {
        break missingId;
      }

      id = R.id.tv_username;
      MTCustomFontTextView usernameText = rootView.findViewById(id);
      if (usernameText == null) {
        break missingId;
      }

      return new ViewMtShareBinding((RelativeLayout) rootView, chainTypeImage, shareImage,
          containLayout, imageLayout, dateText, nftNameText, shareUsernameText, tokenIdText,
          usernameText);
    }
    // Only reached through a break; for example, a missing tv_date leaves id at R.id.tv_date, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

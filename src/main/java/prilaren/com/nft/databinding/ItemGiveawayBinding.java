/*
 * Gives typed access to a giveaway list item: a RelativeLayout root holding eight image views, a
 * linear and a relative layout, seven custom-font text views and a line view. inflate builds the
 * tree from its layout and passes it to bind. bind resolves all eighteen children in a fixed order
 * and constructs the binding only when each lookup returns a view. The first absent child stops
 * the search and raises a NullPointerException naming its resource, so every public field of a
 * constructed binding refers to a real view.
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

import prilaren.com.nft.view.mint.MTCustomBoldFontTextView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class ItemGiveawayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView blurMessageImage;

  @NonNull
  public final ImageView blurTitleImage;

  @NonNull
  public final ImageView alertButtonImage;

  @NonNull
  public final ImageView likeButtonImage;

  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final ImageView twitterIcon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final LinearLayout proUnlockLayout;

  @NonNull
  public final RelativeLayout containLayout;

  @NonNull
  public final MTCustomMediumFontTextView enterButtonText;

  @NonNull
  public final MTCustomFontTextView coinCountText;

  @NonNull
  public final MTCustomFontTextView countDateText;

  @NonNull
  public final MTCustomFontTextView endsOnText;

  @NonNull
  public final MTCustomMediumFontTextView indexText;

  @NonNull
  public final MTCustomFontTextView messageText;

  @NonNull
  public final MTCustomBoldFontTextView titleText;

  @NonNull
  public final View buttonLine;

  /**
   * Private and only called from bind, once every argument has been found. The fields are final,
   * so the binding's view references never change after construction.
   */
  private ItemGiveawayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView blurMessageImage, @NonNull ImageView blurTitleImage,
      @NonNull ImageView alertButtonImage, @NonNull ImageView likeButtonImage,
      @NonNull ImageView coinIcon, @NonNull ImageView twitterIcon, @NonNull ImageView image,
      @NonNull ImageView lockImage, @NonNull LinearLayout proUnlockLayout,
      @NonNull RelativeLayout containLayout, @NonNull MTCustomMediumFontTextView enterButtonText,
      @NonNull MTCustomFontTextView coinCountText, @NonNull MTCustomFontTextView countDateText,
      @NonNull MTCustomFontTextView endsOnText, @NonNull MTCustomMediumFontTextView indexText,
      @NonNull MTCustomFontTextView messageText, @NonNull MTCustomBoldFontTextView titleText,
      @NonNull View buttonLine) {
    this.rootView = rootView;
    this.blurMessageImage = blurMessageImage;
    this.blurTitleImage = blurTitleImage;
    this.alertButtonImage = alertButtonImage;
    this.likeButtonImage = likeButtonImage;
    this.coinIcon = coinIcon;
    this.twitterIcon = twitterIcon;
    this.image = image;
    this.lockImage = lockImage;
    this.proUnlockLayout = proUnlockLayout;
    this.containLayout = containLayout;
    this.enterButtonText = enterButtonText;
    this.coinCountText = coinCountText;
    this.countDateText = countDateText;
    this.endsOnText = endsOnText;
    this.indexText = indexText;
    this.messageText = messageText;
    this.titleText = titleText;
    this.buttonLine = buttonLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiveawayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, even when given a parent, so the parent only provides
    // layout params. addView below attaches only on request, and a null parent with attachToParent
    // true fails in addView.
    View root = inflater.inflate(R.layout.item_giveaway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiveawayBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the code after it can still read which lookup
    // failed.
    int id;
    missingId: {
      // Each lookup sets id first and breaks on null, so when several views are missing only the
      // earliest in this order is reported. Example: if ivLock and tvTitle are both absent, the
      // seven image lookups before ivLock succeed, id is set to R.id.ivLock, the break skips the
      // rest, and the message names ivLock.
      id = R.id.ivBlurMessage;
      ImageView blurMessageImage = rootView.findViewById(id);
      if (blurMessageImage == null) {
        break missingId;
      }

      id = R.id.ivBlurTitle;
      ImageView blurTitleImage = rootView.findViewById(id);
      if (blurTitleImage == null) {
        break missingId;
      }

      id = R.id.ivBtnAlert;
      ImageView alertButtonImage = rootView.findViewById(id);
      if (alertButtonImage == null) {
        break missingId;
      }

      id = R.id.ivBtnLike;
      ImageView likeButtonImage = rootView.findViewById(id);
      if (likeButtonImage == null) {
        break missingId;
      }

      id = R.id.ivIconCoin;
      ImageView coinIcon = rootView.findViewById(id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.ivIconTwitter;
      ImageView twitterIcon = rootView.findViewById(id);
      if (twitterIcon == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView lockImage = rootView.findViewById(id);
      if (lockImage == null) {
        break missingId;
      }

      // Layouts, text views and a plain View all come from the same generic findViewById, whose
      // result type is inferred from the local variable. A view of another class under one of
      // these ids throws ClassCastException at the assignment rather than reaching the null check.
      id = R.id.llProToUnlock;
      LinearLayout proUnlockLayout = rootView.findViewById(id);
      if (proUnlockLayout == null) {
        break missingId;
      }

      id = R.id.rlContain;
      RelativeLayout containLayout = rootView.findViewById(id);
      if (containLayout == null) {
        break missingId;
      }

      id = R.id.tvBtnEnter;
      MTCustomMediumFontTextView enterButtonText = rootView.findViewById(id);
      if (enterButtonText == null) {
        break missingId;
      }

      id = R.id.tvCoinCount;
      MTCustomFontTextView coinCountText = rootView.findViewById(id);
      if (coinCountText == null) {
        break missingId;
      }

      id = R.id.tvCountDate;
      MTCustomFontTextView countDateText = rootView.findViewById(id);
      if (countDateText == null) {
        break missingId;
      }

      id = R.id.tvEndsOn;
      MTCustomFontTextView endsOnText = rootView.findViewById(id);
      if (endsOnText == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      MTCustomMediumFontTextView indexText = rootView.findViewById(id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      MTCustomFontTextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MTCustomBoldFontTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewBtnLine;
      View buttonLine = rootView.findViewById(id);
      if (buttonLine == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The root is cast to RelativeLayout, so a
      // layout with another root class throws ClassCastException.
      return new ItemGiveawayBinding((RelativeLayout) rootView, blurMessageImage, blurTitleImage,
          alertButtonImage, likeButtonImage, coinIcon, twitterIcon, image, lockImage,
          proUnlockLayout, containLayout, enterButtonText, coinCountText, countDateText, endsOnText,
          indexText, messageText, titleText, buttonLine);
    }
    // getResourceName turns the failing id into its full resource name for the message, for
    // example one ending in id/tvMessage when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tweet layout, a RelativeLayout root with a delete-area FrameLayout, five image views,
 * four regular and one bold font text view, and two plain marker views. inflate inflates the
 * layout detached, attaches only when asked, and passes the root to bind. bind resolves the
 * thirteen children in declaration order and keeps the current ID in id, so a null lookup breaks
 * out and the exception names that ID. On success each reference goes straight into the private
 * constructor, which is the only way to build the binding.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomBoldFontTextView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class ViewTweetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout deleteArea;

  @NonNull
  public final ImageView blurMessageImage;

  @NonNull
  public final ImageView blurTitleImage;

  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final ImageView twitterIcon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MTCustomFontTextView coinCountText;

  @NonNull
  public final MTCustomFontTextView countDateText;

  @NonNull
  public final MTCustomFontTextView endsOnText;

  @NonNull
  public final MTCustomFontTextView messageText;

  @NonNull
  public final MTCustomBoldFontTextView titleText;

  @NonNull
  public final View notifiedView;

  @NonNull
  public final View remindView;

  /**
   * Many parameters share a type (five ImageViews, four regular text views, two Views), so the
   * argument order in bind decides which field gets which view; reordering either list would still
   * compile but mix them up.
   */
  private ViewTweetBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout deleteArea,
      @NonNull ImageView blurMessageImage, @NonNull ImageView blurTitleImage,
      @NonNull ImageView coinIcon, @NonNull ImageView twitterIcon, @NonNull ImageView image,
      @NonNull MTCustomFontTextView coinCountText, @NonNull MTCustomFontTextView countDateText,
      @NonNull MTCustomFontTextView endsOnText, @NonNull MTCustomFontTextView messageText,
      @NonNull MTCustomBoldFontTextView titleText, @NonNull View notifiedView,
      @NonNull View remindView) {
    this.rootView = rootView;
    this.deleteArea = deleteArea;
    this.blurMessageImage = blurMessageImage;
    this.blurTitleImage = blurTitleImage;
    this.coinIcon = coinIcon;
    this.twitterIcon = twitterIcon;
    this.image = image;
    this.coinCountText = coinCountText;
    this.countDateText = countDateText;
    this.endsOnText = endsOnText;
    this.messageText = messageText;
    this.titleText = titleText;
    this.notifiedView = notifiedView;
    this.remindView = remindView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTweetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached so the parent only contributes layout params; addView below
    // then attaches it once when requested.
    View root = inflater.inflate(R.layout.view_tweet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTweetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order; for example, if every view up to ivImage exists but
      // tvCoinCount does not, id is left at R.id.tvCoinCount and the remaining six lookups are
      // skipped.
      id = R.id.flDeleteArea;
      FrameLayout deleteArea = rootView.findViewById(id);
      if (deleteArea == null) {
        break missingId;
      }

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

      // notifiedView and remindView are typed as plain View, so any widget type under these IDs
      // satisfies the lookup.
      id = R.id.viewNotified;
      View notifiedView = rootView.findViewById(id);
      if (notifiedView == null) {
        break missingId;
      }

      id = R.id.viewRemind;
      View remindView = rootView.findViewById(id);
      if (remindView == null) {
        break missingId;
      }

      return new ViewTweetBinding((RelativeLayout) rootView, deleteArea, blurMessageImage,
          blurTitleImage, coinIcon, twitterIcon, image, coinCountText, countDateText, endsOnText,
          messageText, titleText, notifiedView, remindView);
    }
    // Only reached through a break; the stored numeric ID is turned into its resource name so the
    // message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of an inflated activity_giveaway_detail layout to typed public fields. Callers
 * use either inflate overload, which inflates the layout and delegates to bind, or call bind
 * directly on an existing tree. bind looks up every required id in a set order, stops at the first
 * one missing, and calls the private constructor only when all are present. The resulting instance
 * holds nothing but final references into that one tree.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomBoldFontTextView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class ActivityGiveawayDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView alertButton;

  /**
   * Bound to the snake_case id R.id.iv_btn_back, unlike the camelCase ids around it.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView flagButton;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final ImageView twitterIcon;

  @NonNull
  public final ImageView showImage;

  @NonNull
  public final LinearLayout messageArea;

  @NonNull
  public final LinearLayout topArea;

  /**
   * Bound to R.id.rlTopNavFirst; the field name drops the First.
   */
  @NonNull
  public final RelativeLayout topNav;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Bound to R.id.tvBtnEnterNow and cast to MTCustomMediumFontTextView, so the layout must declare
   * that class there.
   */
  @NonNull
  public final MTCustomMediumFontTextView enterNowText;

  /**
   * The three text fields below use MTCustomFontTextView, and endOnText and nameText use
   * MTCustomBoldFontTextView. Each declared type must match the class in the layout, because the
   * assignment in bind casts the found view and a mismatch throws ClassCastException.
   */
  @NonNull
  public final MTCustomFontTextView coinCountText;

  @NonNull
  public final MTCustomFontTextView containText;

  @NonNull
  public final MTCustomFontTextView countDateText;

  @NonNull
  public final MTCustomBoldFontTextView endOnText;

  @NonNull
  public final MTCustomBoldFontTextView nameText;

  /**
   * Bound to R.id.view_holder and typed as plain View, so any view class is accepted under that
   * id.
   */
  @NonNull
  public final View holderView;

  /**
   * Private so that every instance passes through bind's null checks first; the body only stores
   * the arguments.
   */
  private ActivityGiveawayDetailBinding(@NonNull RelativeLayout root, @NonNull ImageView alertButton,
      @NonNull ImageView backButton, @NonNull ImageView flagButton, @NonNull ImageView likeButton,
      @NonNull ImageView coinIcon, @NonNull ImageView twitterIcon, @NonNull ImageView showImage,
      @NonNull LinearLayout messageArea, @NonNull LinearLayout topArea,
      @NonNull RelativeLayout topNav, @NonNull ScrollView scrollView,
      @NonNull MTCustomMediumFontTextView enterNowText, @NonNull MTCustomFontTextView coinCountText,
      @NonNull MTCustomFontTextView containText, @NonNull MTCustomFontTextView countDateText,
      @NonNull MTCustomBoldFontTextView endOnText, @NonNull MTCustomBoldFontTextView nameText,
      @NonNull View holderView) {
    this.root = root;
    this.alertButton = alertButton;
    this.backButton = backButton;
    this.flagButton = flagButton;
    this.likeButton = likeButton;
    this.coinIcon = coinIcon;
    this.twitterIcon = twitterIcon;
    this.showImage = showImage;
    this.messageArea = messageArea;
    this.topArea = topArea;
    this.topNav = topNav;
    this.scrollView = scrollView;
    this.enterNowText = enterNowText;
    this.coinCountText = coinCountText;
    this.containText = containText;
    this.countDateText = countDateText;
    this.endOnText = endOnText;
    this.nameText = nameText;
    this.holderView = holderView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind received, typed as RelativeLayout.
    return root;
  }

  @NonNull
  public static ActivityGiveawayDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ attributes unresolved until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiveawayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the layout root itself; parent is passed
    // only so layout params can be built, and the attaching happens below.
    View root = inflater.inflate(R.layout.activity_giveaway_detail, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so a missing view throws after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityGiveawayDetailBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its resource name.
    int id;
    // On a failed lookup the break jumps past the block with id still naming the failed lookup; a
    // complete run returns from inside the block instead.
    missingId: {
      id = R.id.ivBtnAlert;
      ImageView alertButton = rootView.findViewById(id);
      if (alertButton == null) {
        break missingId;
      }

      id = R.id.iv_btn_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ivBtnFlag;
      ImageView flagButton = rootView.findViewById(id);
      if (flagButton == null) {
        break missingId;
      }

      id = R.id.ivBtnLike;
      ImageView likeButton = rootView.findViewById(id);
      if (likeButton == null) {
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

      id = R.id.ivShow;
      ImageView showImage = rootView.findViewById(id);
      if (showImage == null) {
        break missingId;
      }

      id = R.id.llMessage;
      LinearLayout messageArea = rootView.findViewById(id);
      if (messageArea == null) {
        break missingId;
      }

      id = R.id.ll_top_area;
      LinearLayout topArea = rootView.findViewById(id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.rlTopNavFirst;
      RelativeLayout topNav = rootView.findViewById(id);
      if (topNav == null) {
        break missingId;
      }

      id = org.litepal.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvBtnEnterNow;
      MTCustomMediumFontTextView enterNowText = rootView.findViewById(id);
      if (enterNowText == null) {
        break missingId;
      }

      id = R.id.tvCoinCount;
      MTCustomFontTextView coinCountText = rootView.findViewById(id);
      if (coinCountText == null) {
        break missingId;
      }

      id = R.id.tvContain;
      MTCustomFontTextView containText = rootView.findViewById(id);
      if (containText == null) {
        break missingId;
      }

      id = R.id.tvCountDate;
      MTCustomFontTextView countDateText = rootView.findViewById(id);
      if (countDateText == null) {
        break missingId;
      }

      id = R.id.tvEndOn;
      MTCustomBoldFontTextView endOnText = rootView.findViewById(id);
      if (endOnText == null) {
        break missingId;
      }

      id = R.id.tvName;
      MTCustomBoldFontTextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.view_holder;
      View holderView = rootView.findViewById(id);
      if (holderView == null) {
        break missingId;
      }

      // Requires the layout's root element to be a RelativeLayout; any other root throws
      // ClassCastException here, after every lookup has succeeded.
      return new ActivityGiveawayDetailBinding((RelativeLayout) rootView, alertButton, backButton,
          flagButton, likeButton, coinIcon, twitterIcon, showImage, messageArea, topArea, topNav,
          scrollView, enterNowText, coinCountText, containText, countDateText, endOnText, nameText,
          holderView);
    }
    // Reached only by a break, and reports just the first gap in lookup order. If ivBtnFlag and
    // tvName are both absent, the message names ivBtnFlag, and tvName is reported only once
    // ivBtnFlag exists.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as a NullPointerException whose message ends with the id's full
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

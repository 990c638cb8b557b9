/*
 * Gives typed access to the views of the layout dialog_connected_metamask: sixteen child views
 * plus a RelativeLayout root. Callers use an inflate overload, which inflates the layout and
 * passes its root to bind. Callers can also call bind directly on a tree that is already inflated.
 * bind looks up every child by id, stops at the first one that is absent, and only when all are
 * found hands them to the private constructor. All fields are final and set once, so an instance
 * always refers to a single inflated tree.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class DialogConnectedMetamaskBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the very view passed to bind, cast to RelativeLayout, so
   * the layout's top element has to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBtnChangeNetworkCourse;

  @NonNull
  public final ImageView ivBtnIcon;

  @NonNull
  public final ImageView ivTopIcon;

  @NonNull
  public final View lineTouch;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final RelativeLayout rlBtnMetamask;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final RelativeLayout rlWalletToConnected;

  @NonNull
  public final MTCustomFontTextView tvFailToConnectMessage;

  @NonNull
  public final MTCustomFontTextView tvMessage;

  @NonNull
  public final MTCustomFontTextView tvMessageBtn;

  @NonNull
  public final MTCustomFontTextView tvPoweredBy;

  @NonNull
  public final MTCustomFontTextView tvPrivacyPolicy;

  @NonNull
  public final MTCustomFontTextView tvTermsOfUse;

  @NonNull
  public final MTCustomMediumFontTextView tvWalletToConnected;

  @NonNull
  public final View viewBackground;

  /**
   * Private, so instances come only from bind. bind has already checked every argument for null,
   * which leaves the constructor nothing to do but store them.
   */
  private DialogConnectedMetamaskBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBtnChangeNetworkCourse, @NonNull ImageView ivBtnIcon,
      @NonNull ImageView ivTopIcon, @NonNull View lineTouch, @NonNull LottieAnimationView loadingView,
      @NonNull RelativeLayout rlBtnMetamask, @NonNull RelativeLayout rlContain,
      @NonNull RelativeLayout rlWalletToConnected, @NonNull MTCustomFontTextView tvFailToConnectMessage,
      @NonNull MTCustomFontTextView tvMessage, @NonNull MTCustomFontTextView tvMessageBtn,
      @NonNull MTCustomFontTextView tvPoweredBy, @NonNull MTCustomFontTextView tvPrivacyPolicy,
      @NonNull MTCustomFontTextView tvTermsOfUse,
      @NonNull MTCustomMediumFontTextView tvWalletToConnected, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.ivBtnChangeNetworkCourse = ivBtnChangeNetworkCourse;
    this.ivBtnIcon = ivBtnIcon;
    this.ivTopIcon = ivTopIcon;
    this.lineTouch = lineTouch;
    this.loadingView = loadingView;
    this.rlBtnMetamask = rlBtnMetamask;
    this.rlContain = rlContain;
    this.rlWalletToConnected = rlWalletToConnected;
    this.tvFailToConnectMessage = tvFailToConnectMessage;
    this.tvMessage = tvMessage;
    this.tvMessageBtn = tvMessageBtn;
    this.tvPoweredBy = tvPoweredBy;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermsOfUse = tvTermsOfUse;
    this.tvWalletToConnected = tvWalletToConnected;
    this.viewBackground = viewBackground;
  }

  /**
   * Returns the RelativeLayout that bind received, the same object on every call; this is the view
   * to add to a window or parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is attached
   * nowhere; the caller must place getRoot() itself.
   */
  @NonNull
  public static DialogConnectedMetamaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConnectedMetamaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so parent only supplies layout params here. That
    // way the returned view is the inflated root rather than the parent, which is what bind
    // expects. The attach, if asked for, happens next through addView.
    View root = inflater.inflate(R.layout.dialog_connected_metamask, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that holds these ids, not only one built by inflate. findViewById searches
   * rootView and its descendants.
   */
  @NonNull
  public static DialogConnectedMetamaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The views are checked in a fixed order, and id is overwritten before each lookup. When the
      // block is left, id therefore names the first missing view; a later missing view is only
      // reported once the earlier ones exist. Each result is cast to the declared type, so a view
      // with the right id but the wrong class throws ClassCastException instead of taking the
      // missing-view path.
      id = R.id.iv_btn_change_network_course;
      ImageView ivBtnChangeNetworkCourse = rootView.findViewById(id);
      if (ivBtnChangeNetworkCourse == null) {
        break missingId;
      }

      id = R.id.iv_btn_icon;
      ImageView ivBtnIcon = rootView.findViewById(id);
      if (ivBtnIcon == null) {
        break missingId;
      }

      id = R.id.iv_top_icon;
      ImageView ivTopIcon = rootView.findViewById(id);
      if (ivTopIcon == null) {
        break missingId;
      }

      id = R.id.line_touch;
      View lineTouch = rootView.findViewById(id);
      if (lineTouch == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LottieAnimationView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rl_btn_metamask;
      RelativeLayout rlBtnMetamask = rootView.findViewById(id);
      if (rlBtnMetamask == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.rl_wallet_to_connected;
      RelativeLayout rlWalletToConnected = rootView.findViewById(id);
      if (rlWalletToConnected == null) {
        break missingId;
      }

      id = R.id.tv_fail_to_connect_message;
      MTCustomFontTextView tvFailToConnectMessage = rootView.findViewById(id);
      if (tvFailToConnectMessage == null) {
        break missingId;
      }

      id = R.id.tv_message;
      MTCustomFontTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_message_btn;
      MTCustomFontTextView tvMessageBtn = rootView.findViewById(id);
      if (tvMessageBtn == null) {
        break missingId;
      }

      id = R.id.tv_powered_by;
      MTCustomFontTextView tvPoweredBy = rootView.findViewById(id);
      if (tvPoweredBy == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      MTCustomFontTextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_use;
      MTCustomFontTextView tvTermsOfUse = rootView.findViewById(id);
      if (tvTermsOfUse == null) {
        break missingId;
      }

      id = R.id.tv_wallet_to_connected;
      MTCustomMediumFontTextView tvWalletToConnected = rootView.findViewById(id);
      if (tvWalletToConnected == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = rootView.findViewById(id);
      if (viewBackground == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view. The cast throws ClassCastException
      // if the given root is not a RelativeLayout.
      return new DialogConnectedMetamaskBinding((RelativeLayout) rootView,
          ivBtnChangeNetworkCourse, ivBtnIcon, ivTopIcon, lineTouch, loadingView, rlBtnMetamask,
          rlContain, rlWalletToConnected, tvFailToConnectMessage, tvMessage, tvMessageBtn,
          tvPoweredBy, tvPrivacyPolicy, tvTermsOfUse, tvWalletToConnected, viewBackground);
    }
    // For example, if iv_top_icon is absent, id still holds R.id.iv_top_icon, and getResourceName
    // returns a name of the form package:id/iv_top_icon for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so code that wants to recover from a
    // bad layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

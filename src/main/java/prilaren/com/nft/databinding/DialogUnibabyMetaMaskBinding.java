/*
 * Binds the dialog_unibaby_meta_mask layout to typed fields for its RelativeLayout root and seven
 * child views looked up by id. inflate creates the view tree, attaches it to a parent if asked,
 * and passes the root to bind. bind checks the children in a fixed order and builds the binding
 * only when all seven are present; otherwise it throws NullPointerException naming the first
 * missing id. Most ids share the nft_space_ prefix, while tv_text and unibaby_login_view do not.
 * The constructor is private and the fields are final, so each binding comes from bind and never
 * changes.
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

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class DialogUnibabyMetaMaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field is filled from one id in bind, for example closeButton from
   * R.id.nft_space_close_btn and metaMaskButton from R.id.nft_space_rl_btn_metamask.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView iconView;

  /**
   * Typed as the Lottie library's LottieAnimationView, so the view under nft_space_loading_view
   * must be that class or a subclass for the cast in bind to succeed.
   */
  @NonNull
  public final LottieAnimationView loadingView;

  /**
   * mainView and loginView are separate RelativeLayout children found by different ids; neither is
   * the root, which is held in rootView.
   */
  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final RelativeLayout metaMaskButton;

  @NonNull
  public final MTCustomMediumFontTextView textView;

  @NonNull
  public final RelativeLayout loginView;

  /**
   * Called only by bind after every lookup has returned a view, so no parameter is null here; it
   * stores the references and does nothing else.
   */
  private DialogUnibabyMetaMaskBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView iconView,
      @NonNull LottieAnimationView loadingView, @NonNull RelativeLayout mainView,
      @NonNull RelativeLayout metaMaskButton, @NonNull MTCustomMediumFontTextView textView,
      @NonNull RelativeLayout loginView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.iconView = iconView;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.metaMaskButton = metaMaskButton;
    this.textView = textView;
    this.loginView = loginView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnibabyMetaMaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnibabyMetaMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root rather than the parent, which is
    // what bind expects; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_unibaby_meta_mask, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of dialog_unibaby_meta_mask; a different root class
   * passes the child lookups but then fails the cast with ClassCastException.
   */
  @NonNull
  public static DialogUnibabyMetaMaskBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found
    int id;
    // id is assigned before each lookup, so a break leaves it set to the first missing view; if
    // the first four views exist but nft_space_rl_btn_metamask does not, id is that id and tv_text
    // and unibaby_login_view are never searched.
    missingId: {
      id = R.id.nft_space_close_btn;
      ImageView closeButton = (ImageView) rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.nft_space_iv_btn_icon;
      ImageView iconView = (ImageView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.nft_space_loading_view;
      LottieAnimationView loadingView = (LottieAnimationView) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.nft_space_main_view;
      RelativeLayout mainView = (RelativeLayout) rootView.findViewById(id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.nft_space_rl_btn_metamask;
      RelativeLayout metaMaskButton = (RelativeLayout) rootView.findViewById(id);
      if (metaMaskButton == null) {
        break missingId;
      }

      id = R.id.tv_text;
      // The cast requires the view under tv_text to be an MTCustomMediumFontTextView or a
      // subclass; otherwise ClassCastException is thrown instead of the missing-view error.
      MTCustomMediumFontTextView textView = (MTCustomMediumFontTextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.unibaby_login_view;
      RelativeLayout loginView = (RelativeLayout) rootView.findViewById(id);
      if (loginView == null) {
        break missingId;
      }

      return new DialogUnibabyMetaMaskBinding((RelativeLayout) rootView, closeButton, iconView,
          loadingView, mainView, metaMaskButton, textView, loginView);
    }
    // getResourceName resolves the numeric id to its package:type/name string so the exception
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

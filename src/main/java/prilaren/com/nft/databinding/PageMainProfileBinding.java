/*
 * Holds typed references to the views of the main profile page, under a RelativeLayout root. The
 * static bind method searches the given view for thirty named children in a fixed order. Once all
 * are found, it hands them to the private constructor, which copies each into a final field. A
 * missing child stops the search at once and raises a NullPointerException naming it. So a layout
 * that drops or renames one of these ids fails as soon as the page is bound.
 */
package prilaren.com.nft.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class PageMainProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView btnChangeMessage;

  @NonNull
  public final ImageView btnChangeWalletTokenCopy;

  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final ImageView btnSurvey;

  @NonNull
  public final ImageView btnVip;

  @NonNull
  public final ImageView noUserPortraits;

  /**
   * Paired with noUserPortraits above; both are required, so the layout must contain both images
   * even if only one is shown at a time.
   */
  @NonNull
  public final ImageView userPortraits;

  @NonNull
  public final LinearLayout profileSelect;

  @NonNull
  public final RelativeLayout btnDrafts;

  @NonNull
  public final RelativeLayout btnMyNfts;

  @NonNull
  public final RelativeLayout networkState;

  @NonNull
  public final RelativeLayout userLogged;

  /**
   * Found under id rl_user_login; userLogged, userLogin and userNotLogged are three separate
   * required views, and all must exist in the layout.
   */
  @NonNull
  public final RelativeLayout userLogin;

  @NonNull
  public final RelativeLayout userMessage;

  @NonNull
  public final RelativeLayout userName;

  @NonNull
  public final RelativeLayout walletNetState;

  @NonNull
  public final RelativeLayout walletToken;

  /**
   * Found under id tv_btn_login and typed as MTCustomMediumFontTextView, not ImageView like most
   * fields whose names start with btn.
   */
  @NonNull
  public final MTCustomMediumFontTextView btnLogin;

  @NonNull
  public final MTCustomFontTextView tvDrafts;

  /**
   * Filled from id tv_my_nfts. Field names here do not always follow the layout ids, so search
   * bind for the id before renaming a view in the layout.
   */
  @NonNull
  public final MTCustomFontTextView myNftsLabel;

  @NonNull
  public final MTCustomMediumFontTextView userNameLabel;

  @NonNull
  public final MTCustomFontTextView walletAddress;

  @NonNull
  public final MTCustomFontTextView walletNetwork;

  @NonNull
  public final MTCustomFontTextView walletNetworkName;

  @NonNull
  public final View lineDrafts;

  @NonNull
  public final View lineMyNfts;

  /**
   * The only ViewPager on this page; bind requires it under id view_pager, and any adapter is left
   * for callers to set.
   */
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final View walletTokenLine;

  /**
   * Typed as a plain View, so code needing a specific widget type must cast it; the field is
   * declared last but assigned first in the constructor.
   */
  @NonNull
  public final View userNotLogged;

  /**
   * Parameters follow the order of the lookups in bind. Many share the ImageView, RelativeLayout
   * or View types, so swapping two arguments of the same type here or in the call below still
   * compiles but wires the wrong views.
   */
  private PageMainProfileBinding(@NonNull RelativeLayout root, @NonNull ImageView btnChangeMessage,
      @NonNull ImageView btnChangeWalletTokenCopy, @NonNull ImageView btnRefresh,
      @NonNull ImageView btnSetting, @NonNull ImageView btnSurvey, @NonNull ImageView btnVip,
      @NonNull ImageView noUserPortraits, @NonNull ImageView userPortraits,
      @NonNull LinearLayout profileSelect, @NonNull RelativeLayout btnDrafts,
      @NonNull RelativeLayout btnMyNfts, @NonNull RelativeLayout networkState,
      @NonNull RelativeLayout userLogged, @NonNull RelativeLayout userLogin,
      @NonNull RelativeLayout userMessage, @NonNull RelativeLayout userName,
      @NonNull RelativeLayout walletNetState, @NonNull RelativeLayout walletToken,
      @NonNull MTCustomMediumFontTextView btnLogin, @NonNull MTCustomFontTextView tvDrafts,
      @NonNull MTCustomFontTextView myNftsLabel, @NonNull MTCustomMediumFontTextView userNameLabel,
      @NonNull MTCustomFontTextView walletAddress, @NonNull MTCustomFontTextView walletNetwork,
      @NonNull MTCustomFontTextView walletNetworkName, @NonNull View lineDrafts,
      @NonNull View lineMyNfts, @NonNull ViewPager viewPager, @NonNull View walletTokenLine,
      @NonNull View userNotLogged) {
    // Each field is independent, so the order of these assignments has no effect; all are set
    // before the constructor returns.
    this.userNotLogged = userNotLogged;
    this.root = root;
    this.btnChangeMessage = btnChangeMessage;
    this.btnChangeWalletTokenCopy = btnChangeWalletTokenCopy;
    this.btnRefresh = btnRefresh;
    this.btnSetting = btnSetting;
    this.btnSurvey = btnSurvey;
    this.btnVip = btnVip;
    this.noUserPortraits = noUserPortraits;
    this.userPortraits = userPortraits;
    this.profileSelect = profileSelect;
    this.btnDrafts = btnDrafts;
    this.btnMyNfts = btnMyNfts;
    this.networkState = networkState;
    this.userLogged = userLogged;
    this.userLogin = userLogin;
    this.userMessage = userMessage;
    this.userName = userName;
    this.walletNetState = walletNetState;
    this.walletToken = walletToken;
    this.btnLogin = btnLogin;
    this.tvDrafts = tvDrafts;
    this.myNftsLabel = myNftsLabel;
    this.userNameLabel = userNameLabel;
    this.walletAddress = walletAddress;
    this.walletNetwork = walletNetwork;
    this.walletNetworkName = walletNetworkName;
    this.lineDrafts = lineDrafts;
    this.lineMyNfts = lineMyNfts;
    this.viewPager = viewPager;
    this.walletTokenLine = walletTokenLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PageMainProfileBinding bind(@NonNull View view) {
    // Holds the id of the lookup in progress, so that after a break it names the first required
    // view that was absent.
    int id;
    // Any failed lookup breaks out of this labelled block and skips the return, reaching the
    // throw. If the layout lacks both iv_btn_refresh and tv_drafts, only iv_btn_refresh is
    // reported because it is checked first.
    missingId: {
      id = R.id.iv_btn_change_message;
      ImageView btnChangeMessage = view.findViewById(R.id.iv_btn_change_message);
      if (btnChangeMessage == null) {
        break missingId;
      }

      id = R.id.iv_btn_change_wallet_token_copy;
      ImageView btnChangeWalletTokenCopy = view.findViewById(R.id.iv_btn_change_wallet_token_copy);
      if (btnChangeWalletTokenCopy == null) {
        break missingId;
      }

      id = R.id.iv_btn_refresh;
      ImageView btnRefresh = view.findViewById(R.id.iv_btn_refresh);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.iv_btn_setting;
      ImageView btnSetting = view.findViewById(R.id.iv_btn_setting);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.iv_btn_survey;
      ImageView btnSurvey = view.findViewById(R.id.iv_btn_survey);
      if (btnSurvey == null) {
        break missingId;
      }

      id = R.id.iv_btn_vip;
      ImageView btnVip = view.findViewById(R.id.iv_btn_vip);
      if (btnVip == null) {
        break missingId;
      }

      id = R.id.iv_no_user_portraits;
      ImageView noUserPortraits = view.findViewById(R.id.iv_no_user_portraits);
      if (noUserPortraits == null) {
        break missingId;
      }

      id = R.id.iv_user_portraits;
      ImageView userPortraits = view.findViewById(R.id.iv_user_portraits);
      if (userPortraits == null) {
        break missingId;
      }

      id = R.id.ll_profile_select;
      LinearLayout profileSelect = view.findViewById(R.id.ll_profile_select);
      if (profileSelect == null) {
        break missingId;
      }

      id = R.id.rl_btn_drafts;
      RelativeLayout btnDrafts = view.findViewById(R.id.rl_btn_drafts);
      if (btnDrafts == null) {
        break missingId;
      }

      id = R.id.rl_btn_my_nfts;
      RelativeLayout btnMyNfts = view.findViewById(R.id.rl_btn_my_nfts);
      if (btnMyNfts == null) {
        break missingId;
      }

      id = R.id.rl_network_state;
      RelativeLayout networkState = view.findViewById(R.id.rl_network_state);
      if (networkState == null) {
        break missingId;
      }

      id = R.id.rl_user_logged;
      RelativeLayout userLogged = view.findViewById(R.id.rl_user_logged);
      if (userLogged == null) {
        break missingId;
      }

      id = R.id.rl_user_login;
      RelativeLayout userLogin = view.findViewById(R.id.rl_user_login);
      if (userLogin == null) {
        break missingId;
      }

      id = R.id.rl_user_message;
      RelativeLayout userMessage = view.findViewById(R.id.rl_user_message);
      if (userMessage == null) {
        break missingId;
      }

      id = R.id.rl_user_name;
      RelativeLayout userName = view.findViewById(R.id.rl_user_name);
      if (userName == null) {
        break missingId;
      }

      id = R.id.rl_wallet_net_state;
      RelativeLayout walletNetState = view.findViewById(R.id.rl_wallet_net_state);
      if (walletNetState == null) {
        break missingId;
      }

      id = R.id.rl_wallet_token;
      RelativeLayout walletToken = view.findViewById(R.id.rl_wallet_token);
      if (walletToken == null) {
        break missingId;
      }

      id = R.id.tv_btn_login;
      MTCustomMediumFontTextView btnLogin = view.findViewById(R.id.tv_btn_login);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.tv_drafts;
      MTCustomFontTextView tvDrafts = view.findViewById(R.id.tv_drafts);
      if (tvDrafts == null) {
        break missingId;
      }

      id = R.id.tv_my_nfts;
      MTCustomFontTextView myNftsLabel = view.findViewById(R.id.tv_my_nfts);
      if (myNftsLabel == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      MTCustomMediumFontTextView userNameLabel = view.findViewById(R.id.tv_user_name);
      if (userNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_wallet_address;
      MTCustomFontTextView walletAddress = view.findViewById(R.id.tv_wallet_address);
      if (walletAddress == null) {
        break missingId;
      }

      id = R.id.tv_wallet_network;
      MTCustomFontTextView walletNetwork = view.findViewById(R.id.tv_wallet_network);
      if (walletNetwork == null) {
        break missingId;
      }

      id = R.id.tv_wallet_network_name;
      MTCustomFontTextView walletNetworkName = view.findViewById(R.id.tv_wallet_network_name);
      if (walletNetworkName == null) {
        break missingId;
      }

      id = R.id.view_line_drafts;
      View lineDrafts = view.findViewById(R.id.view_line_drafts);
      if (lineDrafts == null) {
        break missingId;
      }

      id = R.id.view_line_my_nfts;
      View lineMyNfts = view.findViewById(R.id.view_line_my_nfts);
      if (lineMyNfts == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = view.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_wallet_token_line;
      View walletTokenLine = view.findViewById(R.id.view_wallet_token_line);
      if (walletTokenLine == null) {
        break missingId;
      }

      id = R.id.userNotLogged;
      // Passes the id variable, which was just set to R.id.userNotLogged, so it searches for the
      // same view as if the constant were written out.
      View userNotLogged = view.findViewById(id);
      if (userNotLogged == null) {
        break missingId;
      }

      // Casts the view given to bind to RelativeLayout; if the root is any other type, this throws
      // ClassCastException after all thirty lookups have succeeded.
      return new PageMainProfileBinding((RelativeLayout) view, btnChangeMessage,
          btnChangeWalletTokenCopy, btnRefresh, btnSetting, btnSurvey, btnVip, noUserPortraits,
          userPortraits, profileSelect, btnDrafts, btnMyNfts, networkState, userLogged, userLogin,
          userMessage, userName, walletNetState, walletToken, btnLogin, tvDrafts, myNftsLabel,
          userNameLabel, walletAddress, walletNetwork, walletNetworkName, lineDrafts, lineMyNfts,
          viewPager, walletTokenLine, userNotLogged);
    }
    // getResourceName maps the failed id back to its package:type/entry name, so the message reads
    // like Missing required view with ID: followed by a name ending in id/rl_user_name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a settings screen layout: a top bar with a back icon, a left area, NFT and rate-us tabs,
 * an app version label and two text labels. The class has no inflate method. Callers must already
 * hold an inflated view tree and pass its root to bind. bind checks eight ids in order and throws
 * on the first missing one, so a returned binding has every field set.
 */
package prilaren.com.nft.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUITextView;

public final class LayoutSettingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final RelativeLayout nftTabLayout;

  @NonNull
  public final RelativeLayout rateUsTabLayout;

  @NonNull
  public final RelativeLayout topBarLayout;

  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final AppUITextView outputText;

  @NonNull
  public final AppUITextView rateText;

  private LayoutSettingViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull RelativeLayout leftLayout, @NonNull RelativeLayout nftTabLayout,
      @NonNull RelativeLayout rateUsTabLayout, @NonNull RelativeLayout topBarLayout,
      @NonNull TextView appVersionText, @NonNull AppUITextView outputText,
      @NonNull AppUITextView rateText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.leftLayout = leftLayout;
    this.nftTabLayout = nftTabLayout;
    this.rateUsTabLayout = rateUsTabLayout;
    this.topBarLayout = topBarLayout;
    this.appVersionText = appVersionText;
    this.outputText = outputText;
    this.rateText = rateText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingViewBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the error path can turn it into a resource name. For
    // example, if tabRateUs is missing, the message names tabRateUs and the later lookups never
    // run.
    int id;
    missingId: {
      id = R.id.ivBack;
      // A null result from findViewById passes the cast and reaches the check below, but a view of
      // the wrong type throws ClassCastException here instead.
      ImageView backIcon = (ImageView) rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.rl_left;
      RelativeLayout leftLayout = (RelativeLayout) rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.tabNFT;
      RelativeLayout nftTabLayout = (RelativeLayout) rootView.findViewById(id);
      if (nftTabLayout == null) {
        break missingId;
      }

      id = R.id.tabRateUs;
      RelativeLayout rateUsTabLayout = (RelativeLayout) rootView.findViewById(id);
      if (rateUsTabLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBarLayout = (RelativeLayout) rootView.findViewById(id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      // tvAppVersion is typed as TextView, while tvOutput and tvRate must be AppUITextView.
      // Swapping the widget types in the layout breaks the casts.
      TextView appVersionText = (TextView) rootView.findViewById(id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.tvOutput;
      AppUITextView outputText = (AppUITextView) rootView.findViewById(id);
      if (outputText == null) {
        break missingId;
      }

      id = R.id.tvRate;
      AppUITextView rateText = (AppUITextView) rootView.findViewById(id);
      if (rateText == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the root passed to bind to
      // be a RelativeLayout.
      return new LayoutSettingViewBinding((RelativeLayout) rootView, backIcon, leftLayout,
          nftTabLayout, rateUsTabLayout, topBarLayout, appVersionText, outputText, rateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

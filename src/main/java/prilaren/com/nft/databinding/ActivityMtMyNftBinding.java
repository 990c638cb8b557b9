/*
 * Binds the view tree of R.layout.activity_mt_my_nft: a LinearLayout root and children typed as
 * TextView, ImageView, FrameLayout, plain View and the custom LoadingView. bind resolves every id
 * in declaration order, stops at the first one missing and throws with its resource name.
 * Otherwise it passes all views to the private constructor. The instance is immutable after that,
 * and inflate only adds the step of producing the tree, optionally attaching it to a parent.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;
import prilaren.com.nft.view.LoadingView;

public final class ActivityMtMyNftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout shareContainer;

  @NonNull
  public final TextView explorerLink;

  @NonNull
  public final TextView sellOnOpenSea;

  @NonNull
  public final TextView sellTip;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView copyAddress;

  @NonNull
  public final TextView shareButton;

  /**
   * Typed as plain View, so any widget class under R.id.txExplorer binds; callers get no
   * type-specific methods without casting.
   */
  @NonNull
  public final View txExplorer;

  @NonNull
  public final TextView getFree;

  /**
   * Custom LoadingView type: the view under R.id.imageLoading must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadingView imageLoading;

  @NonNull
  public final ImageView nftImage;

  @NonNull
  public final TextView nftName;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView contractAddress;

  @NonNull
  public final TextView tokenId;

  @NonNull
  public final TextView chainName;

  @NonNull
  public final TextView scanName;

  @NonNull
  public final ImageView chainIcon;

  @NonNull
  public final ImageView chainTabIcon;

  /**
   * Like txExplorer, a plain View, so the layout may change this view's class freely.
   */
  @NonNull
  public final View burningLoading;

  @NonNull
  public final TextView burningTip;

  /**
   * Positional parameters with long runs of TextView, such as contractAddress, tokenId, chainName
   * and scanName, so a transposed argument in bind compiles and binds a field to the wrong view;
   * keep this order matched to bind's call.
   */
  private ActivityMtMyNftBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout shareContainer, @NonNull TextView explorerLink,
      @NonNull TextView sellOnOpenSea, @NonNull TextView sellTip, @NonNull TextView back,
      @NonNull TextView copyAddress, @NonNull TextView shareButton, @NonNull View txExplorer,
      @NonNull TextView getFree, @NonNull LoadingView imageLoading, @NonNull ImageView nftImage,
      @NonNull TextView nftName, @NonNull TextView description, @NonNull TextView contractAddress,
      @NonNull TextView tokenId, @NonNull TextView chainName, @NonNull TextView scanName,
      @NonNull ImageView chainIcon, @NonNull ImageView chainTabIcon, @NonNull View burningLoading,
      @NonNull TextView burningTip) {
    this.rootView = rootView;
    this.shareContainer = shareContainer;
    this.explorerLink = explorerLink;
    this.sellOnOpenSea = sellOnOpenSea;
    this.sellTip = sellTip;
    this.back = back;
    this.copyAddress = copyAddress;
    this.shareButton = shareButton;
    this.txExplorer = txExplorer;
    this.getFree = getFree;
    this.imageLoading = imageLoading;
    this.nftImage = nftImage;
    this.nftName = nftName;
    this.description = description;
    this.contractAddress = contractAddress;
    this.tokenId = tokenId;
    this.chainName = chainName;
    this.scanName = scanName;
    this.chainIcon = chainIcon;
    this.chainTabIcon = chainTabIcon;
    this.burningLoading = burningLoading;
    this.burningTip = burningTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Always the same LinearLayout that bind was given.
    return rootView;
  }

  @NonNull
  public static ActivityMtMyNftBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes have nothing to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtMyNftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns the root itself; attaching is done by addView
    // below when asked, and a null parent at that point throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_mt_my_nft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtMyNftBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every findViewById so that breaking out of missingId leaves the first
    // absent id in it. Example: with the first four views present but back absent, the break comes
    // at the fifth step, the message names back, and nothing after it is checked.
    missingId: {
      id = R.id.shareContainer;
      FrameLayout shareContainer = rootView.findViewById(id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.explorerLink;
      TextView explorerLink = rootView.findViewById(id);
      if (explorerLink == null) {
        break missingId;
      }

      id = R.id.sellOnOpenSea;
      TextView sellOnOpenSea = rootView.findViewById(id);
      if (sellOnOpenSea == null) {
        break missingId;
      }

      id = R.id.sellTip;
      TextView sellTip = rootView.findViewById(id);
      if (sellTip == null) {
        break missingId;
      }

      id = R.id.back;
      TextView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.copyAddress;
      TextView copyAddress = rootView.findViewById(id);
      if (copyAddress == null) {
        break missingId;
      }

      id = R.id.shareButton;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.txExplorer;
      // Since the target type is View, this lookup can only fail by returning null, never by
      // ClassCastException.
      View txExplorer = rootView.findViewById(id);
      if (txExplorer == null) {
        break missingId;
      }

      id = R.id.getFree;
      TextView getFree = rootView.findViewById(id);
      if (getFree == null) {
        break missingId;
      }

      id = R.id.imageLoading;
      LoadingView imageLoading = rootView.findViewById(id);
      if (imageLoading == null) {
        break missingId;
      }

      id = R.id.nftImage;
      ImageView nftImage = rootView.findViewById(id);
      if (nftImage == null) {
        break missingId;
      }

      id = R.id.nftName;
      TextView nftName = rootView.findViewById(id);
      if (nftName == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.contractAddress;
      TextView contractAddress = rootView.findViewById(id);
      if (contractAddress == null) {
        break missingId;
      }

      id = R.id.tokenId;
      TextView tokenId = rootView.findViewById(id);
      if (tokenId == null) {
        break missingId;
      }

      id = R.id.chainName;
      TextView chainName = rootView.findViewById(id);
      if (chainName == null) {
        break missingId;
      }

      id = R.id.scanName;
      TextView scanName = rootView.findViewById(id);
      if (scanName == null) {
        break missingId;
      }

      id = R.id.chainIcon;
      ImageView chainIcon = rootView.findViewById(id);
      if (chainIcon == null) {
        break missingId;
      }

      id = R.id.chainTabIcon;
      ImageView chainTabIcon = rootView.findViewById(id);
      if (chainTabIcon == null) {
        break missingId;
      }

      id = R.id.burningLoading;
      View burningLoading = rootView.findViewById(id);
      if (burningLoading == null) {
        break missingId;
      }

      id = R.id.burningTip;
      TextView burningTip = rootView.findViewById(id);
      if (burningTip == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the LinearLayout cast still fails with
      // ClassCastException if rootView came from a layout with another root type.
      return new ActivityMtMyNftBinding((LinearLayout) rootView, shareContainer, explorerLink,
          sellOnOpenSea, sellTip, back, copyAddress, shareButton, txExplorer, getFree, imageLoading,
          nftImage, nftName, description, contractAddress, tokenId, chainName, scanName, chainIcon,
          chainTabIcon, burningLoading, burningTip);
    }
    // getResourceName renders the id as package:id/name, so a missing burningTip, the last one
    // checked, yields a message ending in id/burningTip.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as this NullPointerException, thrown from bind or either inflate
    // overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

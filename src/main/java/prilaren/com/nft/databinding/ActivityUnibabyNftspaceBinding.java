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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;

public final class ActivityUnibabyNftspaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView nftInfoList;

  @NonNull
  public final ImageView mintLabel;

  @NonNull
  public final ImageView priceLabel;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView remainingCountText;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final TextView freeTitleText;

  @NonNull
  public final TextView ownershipText;

  @NonNull
  public final ViewPager2 eggPager;

  @NonNull
  public final TextView mintButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView twitterButton;

  @NonNull
  public final TextView discordButton;

  @NonNull
  public final LottieAnimationView mintAnimationView;

  @NonNull
  public final FrameLayout animationLayout;

  @NonNull
  public final View twitterBubble;

  @NonNull
  public final View discordBubble;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ImageView twitterHalo;

  @NonNull
  public final ImageView discordHalo;

  @NonNull
  public final FrameLayout soldOutLayout;

  @NonNull
  public final TextView soldOutCountText;

  private ActivityUnibabyNftspaceBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView nftInfoList, @NonNull ImageView mintLabel, @NonNull ImageView priceLabel, @NonNull TextView priceText, @NonNull TextView remainingCountText, @NonNull ImageView bannerImage, @NonNull TextView freeTitleText, @NonNull TextView ownershipText, @NonNull ViewPager2 eggPager, @NonNull TextView mintButton, @NonNull TextView closeButton, @NonNull TextView twitterButton, @NonNull TextView discordButton, @NonNull LottieAnimationView mintAnimationView, @NonNull FrameLayout animationLayout, @NonNull View twitterBubble, @NonNull View discordBubble, @NonNull FrameLayout loadingView, @NonNull ImageView twitterHalo, @NonNull ImageView discordHalo, @NonNull FrameLayout soldOutLayout, @NonNull TextView soldOutCountText) {
    this.rootView = rootView;
    this.nftInfoList = nftInfoList;
    this.mintLabel = mintLabel;
    this.priceLabel = priceLabel;
    this.priceText = priceText;
    this.remainingCountText = remainingCountText;
    this.bannerImage = bannerImage;
    this.freeTitleText = freeTitleText;
    this.ownershipText = ownershipText;
    this.eggPager = eggPager;
    this.mintButton = mintButton;
    this.closeButton = closeButton;
    this.twitterButton = twitterButton;
    this.discordButton = discordButton;
    this.mintAnimationView = mintAnimationView;
    this.animationLayout = animationLayout;
    this.twitterBubble = twitterBubble;
    this.discordBubble = discordBubble;
    this.loadingView = loadingView;
    this.twitterHalo = twitterHalo;
    this.discordHalo = discordHalo;
    this.soldOutLayout = soldOutLayout;
    this.soldOutCountText = soldOutCountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnibabyNftspaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnibabyNftspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_unibaby_nftspace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnibabyNftspaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nftInfoList;
      RecyclerView nftInfoList = rootView.findViewById(id);
      if (nftInfoList == null) {
        break missingId;
      }

      id = R.id.mintLabel;
      ImageView mintLabel = rootView.findViewById(id);
      if (mintLabel == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      ImageView priceLabel = rootView.findViewById(id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.remainingCountText;
      TextView remainingCountText = rootView.findViewById(id);
      if (remainingCountText == null) {
        break missingId;
      }

      id = R.id.bannerImage;
      ImageView bannerImage = rootView.findViewById(id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.freeTitleText;
      TextView freeTitleText = rootView.findViewById(id);
      if (freeTitleText == null) {
        break missingId;
      }

      id = R.id.ownershipText;
      TextView ownershipText = rootView.findViewById(id);
      if (ownershipText == null) {
        break missingId;
      }

      id = R.id.eggPager;
      ViewPager2 eggPager = rootView.findViewById(id);
      if (eggPager == null) {
        break missingId;
      }

      id = R.id.mintButton;
      TextView mintButton = rootView.findViewById(id);
      if (mintButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.twitterButton;
      TextView twitterButton = rootView.findViewById(id);
      if (twitterButton == null) {
        break missingId;
      }

      id = R.id.discordButton;
      TextView discordButton = rootView.findViewById(id);
      if (discordButton == null) {
        break missingId;
      }

      id = R.id.mintAnimationView;
      LottieAnimationView mintAnimationView = rootView.findViewById(id);
      if (mintAnimationView == null) {
        break missingId;
      }

      id = R.id.animationLayout;
      FrameLayout animationLayout = rootView.findViewById(id);
      if (animationLayout == null) {
        break missingId;
      }

      id = R.id.twitterBubble;
      View twitterBubble = rootView.findViewById(id);
      if (twitterBubble == null) {
        break missingId;
      }

      id = R.id.discordBubble;
      View discordBubble = rootView.findViewById(id);
      if (discordBubble == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.twitterHalo;
      ImageView twitterHalo = rootView.findViewById(id);
      if (twitterHalo == null) {
        break missingId;
      }

      id = R.id.discordHalo;
      ImageView discordHalo = rootView.findViewById(id);
      if (discordHalo == null) {
        break missingId;
      }

      id = R.id.soldOutLayout;
      FrameLayout soldOutLayout = rootView.findViewById(id);
      if (soldOutLayout == null) {
        break missingId;
      }

      id = R.id.soldOutCountText;
      TextView soldOutCountText = rootView.findViewById(id);
      if (soldOutCountText == null) {
        break missingId;
      }

      return new ActivityUnibabyNftspaceBinding((LinearLayout) rootView, nftInfoList, mintLabel, priceLabel, priceText, remainingCountText, bannerImage, freeTitleText, ownershipText, eggPager, mintButton, closeButton, twitterButton, discordButton, mintAnimationView, animationLayout, twitterBubble, discordBubble, loadingView, twitterHalo, discordHalo, soldOutLayout, soldOutCountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

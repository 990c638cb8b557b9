package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ActivityMtHowToGetMoreNftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView twitterButton;

  @NonNull
  public final TextView discordButton;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final TextView twitterText;

  @NonNull
  public final TextView discordText;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView altText;

  @NonNull
  public final ImageView mainIcon;

  @NonNull
  public final ImageView altIcon;

  private ActivityMtHowToGetMoreNftBinding(@NonNull LinearLayout rootView, @NonNull TextView backButton, @NonNull TextView twitterButton, @NonNull TextView discordButton, @NonNull ImageView bannerImage, @NonNull TextView twitterText, @NonNull TextView discordText, @NonNull TextView mainText, @NonNull TextView altText, @NonNull ImageView mainIcon, @NonNull ImageView altIcon) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.twitterButton = twitterButton;
    this.discordButton = discordButton;
    this.bannerImage = bannerImage;
    this.twitterText = twitterText;
    this.discordText = discordText;
    this.mainText = mainText;
    this.altText = altText;
    this.mainIcon = mainIcon;
    this.altIcon = altIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtHowToGetMoreNftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtHowToGetMoreNftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mt_how_to_get_more_nft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtHowToGetMoreNftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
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

      id = R.id.bannerImage;
      ImageView bannerImage = rootView.findViewById(id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.twitterText;
      TextView twitterText = rootView.findViewById(id);
      if (twitterText == null) {
        break missingId;
      }

      id = R.id.discordText;
      TextView discordText = rootView.findViewById(id);
      if (discordText == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView mainText = rootView.findViewById(id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.altText;
      TextView altText = rootView.findViewById(id);
      if (altText == null) {
        break missingId;
      }

      id = R.id.mainIcon;
      ImageView mainIcon = rootView.findViewById(id);
      if (mainIcon == null) {
        break missingId;
      }

      id = R.id.altIcon;
      ImageView altIcon = rootView.findViewById(id);
      if (altIcon == null) {
        break missingId;
      }

      return new ActivityMtHowToGetMoreNftBinding((LinearLayout) rootView, backButton, twitterButton, discordButton, bannerImage, twitterText, discordText, mainText, altText, mainIcon, altIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.ObservableScrollView;
import prilaren.com.nft.view.SimplyAutoPollRecyclerView;

public final class ActivityMtNftAirdropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView tweet;

  @NonNull
  public final TextView discord;

  @NonNull
  public final TextView website;

  @NonNull
  public final TextView twitter;

  @NonNull
  public final TextView discordJoin;

  @NonNull
  public final TextView siteLink;

  @NonNull
  public final FrameLayout floatingHeader;

  @NonNull
  public final SimplyAutoPollRecyclerView babyList;

  @NonNull
  public final ObservableScrollView scrollView;

  @NonNull
  public final FrameLayout headerAnchor;

  private ActivityMtNftAirdropBinding(@NonNull LinearLayout rootView, @NonNull TextView back, @NonNull TextView tweet, @NonNull TextView discord, @NonNull TextView website, @NonNull TextView twitter, @NonNull TextView discordJoin, @NonNull TextView siteLink, @NonNull FrameLayout floatingHeader, @NonNull SimplyAutoPollRecyclerView babyList, @NonNull ObservableScrollView scrollView, @NonNull FrameLayout headerAnchor) {
    this.rootView = rootView;
    this.back = back;
    this.tweet = tweet;
    this.discord = discord;
    this.website = website;
    this.twitter = twitter;
    this.discordJoin = discordJoin;
    this.siteLink = siteLink;
    this.floatingHeader = floatingHeader;
    this.babyList = babyList;
    this.scrollView = scrollView;
    this.headerAnchor = headerAnchor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtNftAirdropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtNftAirdropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mt_nft_airdrop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtNftAirdropBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      TextView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.tweet;
      TextView tweet = rootView.findViewById(id);
      if (tweet == null) {
        break missingId;
      }

      id = R.id.discord;
      TextView discord = rootView.findViewById(id);
      if (discord == null) {
        break missingId;
      }

      id = R.id.website;
      TextView website = rootView.findViewById(id);
      if (website == null) {
        break missingId;
      }

      id = R.id.twitter;
      TextView twitter = rootView.findViewById(id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.discordJoin;
      TextView discordJoin = rootView.findViewById(id);
      if (discordJoin == null) {
        break missingId;
      }

      id = R.id.siteLink;
      TextView siteLink = rootView.findViewById(id);
      if (siteLink == null) {
        break missingId;
      }

      id = R.id.floatingHeader;
      FrameLayout floatingHeader = rootView.findViewById(id);
      if (floatingHeader == null) {
        break missingId;
      }

      id = R.id.babyList;
      SimplyAutoPollRecyclerView babyList = rootView.findViewById(id);
      if (babyList == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ObservableScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.headerAnchor;
      FrameLayout headerAnchor = rootView.findViewById(id);
      if (headerAnchor == null) {
        break missingId;
      }

      return new ActivityMtNftAirdropBinding((LinearLayout) rootView, back, tweet, discord, website, twitter, discordJoin, siteLink, floatingHeader, babyList, scrollView, headerAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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

public final class ActivityNftBrandWithUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView formLink;

  @NonNull
  public final TextView copyEmail;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView twitter;

  @NonNull
  public final TextView discord;

  @NonNull
  public final TextView website;

  @NonNull
  public final TextView whitepaper;

  @NonNull
  public final ImageView banner;

  private ActivityNftBrandWithUsBinding(@NonNull LinearLayout rootView, @NonNull TextView back, @NonNull TextView formLink, @NonNull TextView copyEmail, @NonNull TextView emailText, @NonNull TextView twitter, @NonNull TextView discord, @NonNull TextView website, @NonNull TextView whitepaper, @NonNull ImageView banner) {
    this.rootView = rootView;
    this.back = back;
    this.formLink = formLink;
    this.copyEmail = copyEmail;
    this.emailText = emailText;
    this.twitter = twitter;
    this.discord = discord;
    this.website = website;
    this.whitepaper = whitepaper;
    this.banner = banner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNftBrandWithUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNftBrandWithUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_nft_brand_with_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNftBrandWithUsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      TextView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.formLink;
      TextView formLink = rootView.findViewById(id);
      if (formLink == null) {
        break missingId;
      }

      id = R.id.copyEmail;
      TextView copyEmail = rootView.findViewById(id);
      if (copyEmail == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = rootView.findViewById(id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.twitter;
      TextView twitter = rootView.findViewById(id);
      if (twitter == null) {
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

      id = R.id.whitepaper;
      TextView whitepaper = rootView.findViewById(id);
      if (whitepaper == null) {
        break missingId;
      }

      id = R.id.banner;
      ImageView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      return new ActivityNftBrandWithUsBinding((LinearLayout) rootView, back, formLink, copyEmail, emailText, twitter, discord, website, whitepaper, banner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

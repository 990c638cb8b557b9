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

public final class ActivityMtSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSignOut;

  @NonNull
  public final TextView btnSurvey;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnRate;

  @NonNull
  public final TextView btnPrivacy;

  @NonNull
  public final TextView btnTerms;

  @NonNull
  public final TextView btnShop;

  @NonNull
  public final TextView btnCreditProjects;

  @NonNull
  public final TextView btnTwitter;

  @NonNull
  public final TextView btnDiscord;

  @NonNull
  public final TextView btnWebsite;

  @NonNull
  public final TextView btnSubDescription;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final FrameLayout layoutVip;

  private ActivityMtSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSignOut, @NonNull TextView btnSurvey, @NonNull TextView btnBack, @NonNull TextView btnRate, @NonNull TextView btnPrivacy, @NonNull TextView btnTerms, @NonNull TextView btnShop, @NonNull TextView btnCreditProjects, @NonNull TextView btnTwitter, @NonNull TextView btnDiscord, @NonNull TextView btnWebsite, @NonNull TextView btnSubDescription, @NonNull TextView tvUpgrade, @NonNull FrameLayout layoutVip) {
    this.rootView = rootView;
    this.btnSignOut = btnSignOut;
    this.btnSurvey = btnSurvey;
    this.btnBack = btnBack;
    this.btnRate = btnRate;
    this.btnPrivacy = btnPrivacy;
    this.btnTerms = btnTerms;
    this.btnShop = btnShop;
    this.btnCreditProjects = btnCreditProjects;
    this.btnTwitter = btnTwitter;
    this.btnDiscord = btnDiscord;
    this.btnWebsite = btnWebsite;
    this.btnSubDescription = btnSubDescription;
    this.tvUpgrade = tvUpgrade;
    this.layoutVip = layoutVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mt_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSignOut;
      TextView btnSignOut = rootView.findViewById(id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.btnSurvey;
      TextView btnSurvey = rootView.findViewById(id);
      if (btnSurvey == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRate;
      TextView btnRate = rootView.findViewById(id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      TextView btnPrivacy = rootView.findViewById(id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnTerms;
      TextView btnTerms = rootView.findViewById(id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.btnShop;
      TextView btnShop = rootView.findViewById(id);
      if (btnShop == null) {
        break missingId;
      }

      id = R.id.btnCreditProjects;
      TextView btnCreditProjects = rootView.findViewById(id);
      if (btnCreditProjects == null) {
        break missingId;
      }

      id = R.id.btnTwitter;
      TextView btnTwitter = rootView.findViewById(id);
      if (btnTwitter == null) {
        break missingId;
      }

      id = R.id.btnDiscord;
      TextView btnDiscord = rootView.findViewById(id);
      if (btnDiscord == null) {
        break missingId;
      }

      id = R.id.btnWebsite;
      TextView btnWebsite = rootView.findViewById(id);
      if (btnWebsite == null) {
        break missingId;
      }

      id = R.id.btnSubDescription;
      TextView btnSubDescription = rootView.findViewById(id);
      if (btnSubDescription == null) {
        break missingId;
      }

      id = R.id.tvUpgrade;
      TextView tvUpgrade = rootView.findViewById(id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.layoutVip;
      FrameLayout layoutVip = rootView.findViewById(id);
      if (layoutVip == null) {
        break missingId;
      }

      return new ActivityMtSettingBinding((LinearLayout) rootView, btnSignOut, btnSurvey, btnBack, btnRate, btnPrivacy, btnTerms, btnShop, btnCreditProjects, btnTwitter, btnDiscord, btnWebsite, btnSubDescription, tvUpgrade, layoutVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

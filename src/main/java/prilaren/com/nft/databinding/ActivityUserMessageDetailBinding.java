package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ActivityUserMessageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etTwitter;

  @NonNull
  public final EditText etDiscord;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnCamera;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnEditName;

  @NonNull
  public final TextView btnEditEmail;

  @NonNull
  public final TextView btnEditDiscord;

  @NonNull
  public final TextView btnEditTwitter;

  private ActivityUserMessageDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull EditText etName, @NonNull EditText etEmail, @NonNull EditText etTwitter, @NonNull EditText etDiscord, @NonNull TextView btnBack, @NonNull TextView btnCamera, @NonNull TextView btnSave, @NonNull TextView btnEditName, @NonNull TextView btnEditEmail, @NonNull TextView btnEditDiscord, @NonNull TextView btnEditTwitter) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.etName = etName;
    this.etEmail = etEmail;
    this.etTwitter = etTwitter;
    this.etDiscord = etDiscord;
    this.btnBack = btnBack;
    this.btnCamera = btnCamera;
    this.btnSave = btnSave;
    this.btnEditName = btnEditName;
    this.btnEditEmail = btnEditEmail;
    this.btnEditDiscord = btnEditDiscord;
    this.btnEditTwitter = btnEditTwitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserMessageDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etTwitter;
      EditText etTwitter = rootView.findViewById(id);
      if (etTwitter == null) {
        break missingId;
      }

      id = R.id.etDiscord;
      EditText etDiscord = rootView.findViewById(id);
      if (etDiscord == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCamera;
      TextView btnCamera = rootView.findViewById(id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnEditName;
      TextView btnEditName = rootView.findViewById(id);
      if (btnEditName == null) {
        break missingId;
      }

      id = R.id.btnEditEmail;
      TextView btnEditEmail = rootView.findViewById(id);
      if (btnEditEmail == null) {
        break missingId;
      }

      id = R.id.btnEditDiscord;
      TextView btnEditDiscord = rootView.findViewById(id);
      if (btnEditDiscord == null) {
        break missingId;
      }

      id = R.id.btnEditTwitter;
      TextView btnEditTwitter = rootView.findViewById(id);
      if (btnEditTwitter == null) {
        break missingId;
      }

      return new ActivityUserMessageDetailBinding((LinearLayout) rootView, ivAvatar, etName, etEmail, etTwitter, etDiscord, btnBack, btnCamera, btnSave, btnEditName, btnEditEmail, btnEditDiscord, btnEditTwitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

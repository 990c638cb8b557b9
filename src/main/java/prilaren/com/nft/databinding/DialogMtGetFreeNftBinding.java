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

public final class DialogMtGetFreeNftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView twitterRipple;

  @NonNull
  public final ImageView discordRipple;

  @NonNull
  public final FrameLayout twitterFloatView;

  @NonNull
  public final FrameLayout discordFloatView;

  @NonNull
  public final FrameLayout mintTipView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView illustrationImage;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView twitterButton;

  @NonNull
  public final TextView discordButton;

  private DialogMtGetFreeNftBinding(@NonNull LinearLayout rootView, @NonNull ImageView twitterRipple, @NonNull ImageView discordRipple, @NonNull FrameLayout twitterFloatView, @NonNull FrameLayout discordFloatView, @NonNull FrameLayout mintTipView, @NonNull TextView contentText, @NonNull ImageView illustrationImage, @NonNull TextView closeButton, @NonNull TextView twitterButton, @NonNull TextView discordButton) {
    this.rootView = rootView;
    this.twitterRipple = twitterRipple;
    this.discordRipple = discordRipple;
    this.twitterFloatView = twitterFloatView;
    this.discordFloatView = discordFloatView;
    this.mintTipView = mintTipView;
    this.contentText = contentText;
    this.illustrationImage = illustrationImage;
    this.closeButton = closeButton;
    this.twitterButton = twitterButton;
    this.discordButton = discordButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMtGetFreeNftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMtGetFreeNftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_mt_get_free_nft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMtGetFreeNftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.twitterRipple;
      ImageView twitterRipple = rootView.findViewById(id);
      if (twitterRipple == null) {
        break missingId;
      }

      id = R.id.discordRipple;
      ImageView discordRipple = rootView.findViewById(id);
      if (discordRipple == null) {
        break missingId;
      }

      id = R.id.twitterFloatView;
      FrameLayout twitterFloatView = rootView.findViewById(id);
      if (twitterFloatView == null) {
        break missingId;
      }

      id = R.id.discordFloatView;
      FrameLayout discordFloatView = rootView.findViewById(id);
      if (discordFloatView == null) {
        break missingId;
      }

      id = R.id.mintTipView;
      FrameLayout mintTipView = rootView.findViewById(id);
      if (mintTipView == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.illustrationImage;
      ImageView illustrationImage = rootView.findViewById(id);
      if (illustrationImage == null) {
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

      return new DialogMtGetFreeNftBinding((LinearLayout) rootView, twitterRipple, discordRipple, twitterFloatView, discordFloatView, mintTipView, contentText, illustrationImage, closeButton, twitterButton, discordButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

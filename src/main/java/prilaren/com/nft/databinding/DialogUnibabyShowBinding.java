/*
 * Holds typed references to the ten child views of the dialog_unibaby_show layout plus its
 * RelativeLayout root, so callers read fields instead of repeating findViewById. Instances come
 * only from the static factories: inflate builds the view tree and hands its root to bind, and
 * bind looks up every child by id and passes them to the private constructor. A binding is
 * therefore either complete or never created, because one absent child stops bind with an
 * exception naming that id.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomBoldFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class DialogUnibabyShowBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same View that was given to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView cardPatternImage;

  @NonNull
  public final ImageView rareImage;

  @NonNull
  public final ImageView superRareImage;

  @NonNull
  public final ImageView unibabyImage;

  @NonNull
  public final RelativeLayout profileButton;

  @NonNull
  public final RelativeLayout showLayout;

  @NonNull
  public final MTCustomBoldFontTextView desTextView;

  @NonNull
  public final MTCustomMediumFontTextView nameTextView;

  /**
   * Private so that instances come only from bind, after every reference has been checked to be
   * non-null.
   */
  private DialogUnibabyShowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView bgImage, @NonNull ImageView cardPatternImage,
      @NonNull ImageView rareImage, @NonNull ImageView superRareImage,
      @NonNull ImageView unibabyImage, @NonNull RelativeLayout profileButton,
      @NonNull RelativeLayout showLayout, @NonNull MTCustomBoldFontTextView desTextView,
      @NonNull MTCustomMediumFontTextView nameTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bgImage = bgImage;
    this.cardPatternImage = cardPatternImage;
    this.rareImage = rareImage;
    this.superRareImage = superRareImage;
    this.unibabyImage = unibabyImage;
    this.profileButton = profileButton;
    this.showLayout = showLayout;
    this.desTextView = desTextView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnibabyShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnibabyShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. A non-null parent then only supplies
    // LayoutParams, and inflate returns the new root rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.dialog_unibaby_show, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnibabyShowBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out past the constructor call, so reaching the
    // return means all ten views were found. Lookups run in field order, so the first absent id is
    // the one reported.
    missingId: {
      id = R.id.back_btn;
      ImageView backButton = (ImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView bgImage = (ImageView) rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.iv_card_pattern;
      ImageView cardPatternImage = (ImageView) rootView.findViewById(id);
      if (cardPatternImage == null) {
        break missingId;
      }

      id = R.id.iv_rare;
      ImageView rareImage = (ImageView) rootView.findViewById(id);
      if (rareImage == null) {
        break missingId;
      }

      id = R.id.iv_super_rare;
      ImageView superRareImage = (ImageView) rootView.findViewById(id);
      if (superRareImage == null) {
        break missingId;
      }

      id = R.id.iv_unibaby;
      ImageView unibabyImage = (ImageView) rootView.findViewById(id);
      if (unibabyImage == null) {
        break missingId;
      }

      id = R.id.profile_btn;
      RelativeLayout profileButton = (RelativeLayout) rootView.findViewById(id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.rl_unibaby_show;
      RelativeLayout showLayout = (RelativeLayout) rootView.findViewById(id);
      if (showLayout == null) {
        break missingId;
      }

      id = R.id.tv_unibaby_des;
      MTCustomBoldFontTextView desTextView = (MTCustomBoldFontTextView) rootView.findViewById(id);
      if (desTextView == null) {
        break missingId;
      }

      id = R.id.tv_unibaby_name;
      MTCustomMediumFontTextView nameTextView =
          (MTCustomMediumFontTextView) rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new DialogUnibabyShowBinding((RelativeLayout) rootView, backButton, bgImage,
          cardPatternImage, rareImage, superRareImage, unibabyImage, profileButton, showLayout,
          desTextView, nameTextView);
    }
    // Example: if back_btn and iv_bg are found but iv_card_pattern is not, id still holds
    // R.id.iv_card_pattern and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a tutorial list item: a RelativeLayout root holding an image, a card, a
 * MutedVideoView and a bold text view. inflate creates the tree and delegates to bind, which
 * resolves the four children in order and stops at the first missing one.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUIBoldTextView;
import prilaren.com.nft.view.VideoView.MutedVideoView;

public final class ItemFeatureTutorialListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView showImage;

  @NonNull
  public final CardView tabContent;

  @NonNull
  public final MutedVideoView videoView;

  @NonNull
  public final AppUIBoldTextView nameText;

  private ItemFeatureTutorialListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView showImage, @NonNull CardView tabContent,
      @NonNull MutedVideoView videoView, @NonNull AppUIBoldTextView nameText) {
    this.rootView = rootView;
    this.showImage = showImage;
    this.tabContent = tabContent;
    this.videoView = videoView;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureTutorialListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attachToParent only triggers the explicit
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_feature_tutorial_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureTutorialListBinding bind(@NonNull View rootView) {
    // Each step stores its id before the lookup, so the break path reports the first absent child.
    // With textureVideo missing, ivShow and tabContent resolve, id is R.id.textureVideo, and that
    // name appears in the exception.
    int id;
    missingId: {
      id = R.id.ivShow;
      ImageView showImage = rootView.findViewById(id);
      if (showImage == null) {
        break missingId;
      }

      id = R.id.tabContent;
      CardView tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.textureVideo;
      MutedVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppUIBoldTextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ItemFeatureTutorialListBinding((RelativeLayout) rootView, showImage, tabContent,
          videoView, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

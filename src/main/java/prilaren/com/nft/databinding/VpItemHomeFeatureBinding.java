/*
 * Binds one home feature item, a RelativeLayout root holding a RoundedImageView cover, a star icon
 * and a title text view. Only bind exists, so the root is inflated elsewhere and passed in. bind
 * finds the three children by ID in order and throws a NullPointerException naming the first
 * missing one.
 */
package prilaren.com.nft.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class VpItemHomeFeatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final ImageView starIcon;

  @NonNull
  public final MTCustomFontTextView titleText;

  private VpItemHomeFeatureBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView coverImage, @NonNull ImageView starIcon,
      @NonNull MTCustomFontTextView titleText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.starIcon = starIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpItemHomeFeatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivCover;
      // This lookup needs a RoundedImageView under ivCover; a plain ImageView there would fail the
      // implicit cast with ClassCastException.
      RoundedImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.ivStar;
      ImageView starIcon = rootView.findViewById(id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MTCustomFontTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; it runs only once all three children
      // have been found.
      return new VpItemHomeFeatureBinding((RelativeLayout) rootView, coverImage, starIcon,
          titleText);
    }
    // Only reached through a break, with id set to whichever of ivCover, ivStar or tvTitle was
    // missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

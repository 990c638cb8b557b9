/*
 * Gives typed access to a feature list item: a RelativeLayout root with two rounded images, a
 * card, a tag image and two text views. inflate creates the tree from its layout and hands it to
 * bind, which looks up each child in a fixed order. It builds the binding only if every child is
 * found. Any absent child ends in a NullPointerException naming that child's resource, so a layout
 * change that drops or renames an id fails at bind time rather than later.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

import prilaren.com.nft.view.AppUIBoldTextView;

public final class ItemFeatureListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView placeHolderImage;

  @NonNull
  public final RoundedImageView showImage;

  @NonNull
  public final CardView tabContent;

  @NonNull
  public final ImageView tagImage;

  @NonNull
  public final TextView debugText;

  @NonNull
  public final AppUIBoldTextView nameText;

  /**
   * Private, so instances come only from bind, after every view has been checked to be non-null.
   */
  private ItemFeatureListBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView placeHolderImage, @NonNull RoundedImageView showImage,
      @NonNull CardView tabContent, @NonNull ImageView tagImage, @NonNull TextView debugText,
      @NonNull AppUIBoldTextView nameText) {
    this.rootView = rootView;
    this.placeHolderImage = placeHolderImage;
    this.showImage = showImage;
    this.tabContent = tabContent;
    this.tagImage = tagImage;
    this.debugText = debugText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true the root is added explicitly, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_feature_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureListBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, so after a break it names the view that was not
    // found. For example, if tvDebug is absent, ivPlaceHolder through tagPro succeed, id becomes
    // R.id.tvDebug, and the message reports that resource.
    int id;
    missingId: {
      id = R.id.ivPlaceHolder;
      RoundedImageView placeHolderImage = rootView.findViewById(id);
      if (placeHolderImage == null) {
        break missingId;
      }

      id = R.id.ivShow;
      RoundedImageView showImage = rootView.findViewById(id);
      if (showImage == null) {
        break missingId;
      }

      id = R.id.tabContent;
      CardView tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.tagPro;
      ImageView tagImage = rootView.findViewById(id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      TextView debugText = rootView.findViewById(id);
      if (debugText == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppUIBoldTextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemFeatureListBinding((RelativeLayout) rootView, placeHolderImage, showImage,
          tabContent, tagImage, debugText, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

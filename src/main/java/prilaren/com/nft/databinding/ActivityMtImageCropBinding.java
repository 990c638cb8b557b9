package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

public final class ActivityMtImageCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView previousButton;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView pageIndicator;

  @NonNull
  public final TextView flipHorizontalButton;

  @NonNull
  public final TextView flipVerticalButton;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView saveButton;

  private ActivityMtImageCropBinding(@NonNull LinearLayout rootView, @NonNull ViewPager viewPager, @NonNull TextView previousButton, @NonNull TextView nextButton, @NonNull TextView pageIndicator, @NonNull TextView flipHorizontalButton, @NonNull TextView flipVerticalButton, @NonNull TextView backButton, @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.previousButton = previousButton;
    this.nextButton = nextButton;
    this.pageIndicator = pageIndicator;
    this.flipHorizontalButton = flipHorizontalButton;
    this.flipVerticalButton = flipVerticalButton;
    this.backButton = backButton;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mt_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtImageCropBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.previousButton;
      TextView previousButton = rootView.findViewById(id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      TextView nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      TextView pageIndicator = rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.flipHorizontalButton;
      TextView flipHorizontalButton = rootView.findViewById(id);
      if (flipHorizontalButton == null) {
        break missingId;
      }

      id = R.id.flipVerticalButton;
      TextView flipVerticalButton = rootView.findViewById(id);
      if (flipVerticalButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      return new ActivityMtImageCropBinding((LinearLayout) rootView, viewPager, previousButton, nextButton, pageIndicator, flipHorizontalButton, flipVerticalButton, backButton, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

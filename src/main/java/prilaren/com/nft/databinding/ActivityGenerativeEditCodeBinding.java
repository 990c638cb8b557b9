/*
 * Holds direct references to the child views of an inflated activity_generative_edit_code layout.
 * Either inflate overload inflates the layout and passes its root to bind; bind can also be called
 * alone on an existing tree. bind checks each required id in a fixed order and builds the binding
 * only when all are found, so no field of an instance is null. Beyond those final references the
 * class keeps no state.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;

public final class ActivityGenerativeEditCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Bound to R.id.codeEditText; the field name differs from the id.
   */
  @NonNull
  public final EditText codeEditor;

  @NonNull
  public final ImageView backImage;

  /**
   * The lookup in bind is cast to LottieAnimationView, so the layout must declare that class under
   * R.id.ivLoading.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ImageView redoImage;

  @NonNull
  public final ImageView saveImage;

  @NonNull
  public final ImageView undoImage;

  @NonNull
  public final LinearLayout errorArea;

  /**
   * Typed as plain View, so any view class the layout declares under R.id.placeholderView is
   * accepted.
   */
  @NonNull
  public final View placeholderView;

  @NonNull
  public final RelativeLayout bottomArea;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout loadingArea;

  /**
   * Declared LinearLayout although its id is R.id.rlNavTop; the layout must match this type.
   */
  @NonNull
  public final LinearLayout navTop;

  @NonNull
  public final RelativeLayout renderArea;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SurfaceView surfaceView;

  /**
   * Bound to R.id.viewMask and, like placeholderView, typed as plain View.
   */
  @NonNull
  public final View maskView;

  /**
   * Reachable only from bind, after every argument has been checked for null.
   */
  private ActivityGenerativeEditCodeBinding(@NonNull RelativeLayout root,
      @NonNull EditText codeEditor, @NonNull ImageView backImage,
      @NonNull LottieAnimationView loadingAnimation, @NonNull ImageView playImage,
      @NonNull ImageView redoImage, @NonNull ImageView saveImage, @NonNull ImageView undoImage,
      @NonNull LinearLayout errorArea, @NonNull View placeholderView,
      @NonNull RelativeLayout bottomArea, @NonNull RelativeLayout container,
      @NonNull RelativeLayout loadingArea, @NonNull LinearLayout navTop,
      @NonNull RelativeLayout renderArea, @NonNull ScrollView scrollView,
      @NonNull SurfaceView surfaceView, @NonNull View maskView) {
    this.root = root;
    this.codeEditor = codeEditor;
    this.backImage = backImage;
    this.loadingAnimation = loadingAnimation;
    this.playImage = playImage;
    this.redoImage = redoImage;
    this.saveImage = saveImage;
    this.undoImage = undoImage;
    this.errorArea = errorArea;
    this.placeholderView = placeholderView;
    this.bottomArea = bottomArea;
    this.container = container;
    this.loadingArea = loadingArea;
    this.navTop = navTop;
    this.renderArea = renderArea;
    this.scrollView = scrollView;
    this.surfaceView = surfaceView;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityGenerativeEditCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenerativeEditCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned View is the layout's root; passing parent
    // only supplies layout params, and the attaching is done by addView.
    View root = inflater.inflate(R.layout.activity_generative_edit_code, parent, false);
    // With attachToParent true, a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenerativeEditCodeBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its resource name.
    int id;
    // Every break leaves id set to the lookup that failed; the return below runs only when no
    // lookup failed.
    missingId: {
      id = R.id.codeEditText;
      EditText codeEditor = rootView.findViewById(id);
      if (codeEditor == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      LottieAnimationView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView playImage = rootView.findViewById(id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.ivRedo;
      ImageView redoImage = rootView.findViewById(id);
      if (redoImage == null) {
        break missingId;
      }

      id = R.id.ivSave;
      ImageView saveImage = rootView.findViewById(id);
      if (saveImage == null) {
        break missingId;
      }

      id = R.id.ivUndo;
      ImageView undoImage = rootView.findViewById(id);
      if (undoImage == null) {
        break missingId;
      }

      id = R.id.llErrorArea;
      LinearLayout errorArea = rootView.findViewById(id);
      if (errorArea == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      View placeholderView = rootView.findViewById(id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.rlBottomArea;
      RelativeLayout bottomArea = rootView.findViewById(id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.rlLoading;
      RelativeLayout loadingArea = rootView.findViewById(id);
      if (loadingArea == null) {
        break missingId;
      }

      id = R.id.rlNavTop;
      LinearLayout navTop = rootView.findViewById(id);
      if (navTop == null) {
        break missingId;
      }

      id = R.id.rlRenderArea;
      RelativeLayout renderArea = rootView.findViewById(id);
      if (renderArea == null) {
        break missingId;
      }

      id = org.litepal.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.viewMask;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      // The root element of the layout must be a RelativeLayout, or this cast throws.
      return new ActivityGenerativeEditCodeBinding((RelativeLayout) rootView, codeEditor, backImage,
          loadingAnimation, playImage, redoImage, saveImage, undoImage, errorArea, placeholderView,
          bottomArea, container, loadingArea, navTop, renderArea, scrollView, surfaceView, maskView);
    }
    // Only the first missing id, in lookup order, is named. If codeEditText and ivPlay are both
    // absent, the message names codeEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_ai_filter_loading layout, exposing two Lottie animation views, a cancel button,
 * three RelativeLayout areas, two font text views and a plain background View as final fields.
 * Callers use either inflate overload, which creates the tree under a RelativeLayout root and
 * passes it to bind. bind can also attach a binding to a tree that already exists. It looks up all
 * nine children in declaration order, and the constructor runs only once every one is present. A
 * single missing child aborts binding with a NullPointerException naming that child.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class DialogAiFilterLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LottieAnimationView animationView2;

  @NonNull
  public final MTCustomMediumFontTextView cancelBtn;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final RelativeLayout rlDownloadingArea;

  @NonNull
  public final RelativeLayout rlLoadingArea;

  @NonNull
  public final MTCustomFontTextView tvDownloading;

  @NonNull
  public final MTCustomFontTextView tvLoading;

  @NonNull
  public final View viewBg;

  private DialogAiFilterLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull LottieAnimationView animationView2,
      @NonNull MTCustomMediumFontTextView cancelBtn, @NonNull RelativeLayout rlContain,
      @NonNull RelativeLayout rlDownloadingArea, @NonNull RelativeLayout rlLoadingArea,
      @NonNull MTCustomFontTextView tvDownloading, @NonNull MTCustomFontTextView tvLoading,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.animationView2 = animationView2;
    this.cancelBtn = cancelBtn;
    this.rlContain = rlContain;
    this.rlDownloadingArea = rlDownloadingArea;
    this.rlLoadingArea = rlLoadingArea;
    this.tvDownloading = tvDownloading;
    this.tvLoading = tvLoading;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiFilterLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and no attachment. The caller must place getRoot into a window
    // or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiFilterLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater compute layout params from the
    // container without adding the view. The addView call below then attaches it only on request.
    View root = inflater.inflate(R.layout.dialog_ai_filter_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiFilterLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id, searches rootView and its descendants, and breaks on null. After a
    // break, id identifies the failed child. If rl_loading_area is absent, the six earlier lookups
    // have already run, the three after it are skipped, and the error names rl_loading_area.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.animation_view2;
      LottieAnimationView animationView2 = rootView.findViewById(id);
      if (animationView2 == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      MTCustomMediumFontTextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.rl_downloading_area;
      RelativeLayout rlDownloadingArea = rootView.findViewById(id);
      if (rlDownloadingArea == null) {
        break missingId;
      }

      id = R.id.rl_loading_area;
      RelativeLayout rlLoadingArea = rootView.findViewById(id);
      if (rlLoadingArea == null) {
        break missingId;
      }

      id = R.id.tv_downloading;
      MTCustomFontTextView tvDownloading = rootView.findViewById(id);
      if (tvDownloading == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      MTCustomFontTextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.view_bg;
      // view_bg is looked up as a plain View, so any view type with that ID satisfies this check.
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // Every one of the nine lookups returned non-null before this line. The cast requires the
      // root itself to be a RelativeLayout, or a ClassCastException is thrown.
      return new DialogAiFilterLoadingBinding((RelativeLayout) rootView, animationView,
          animationView2, cancelBtn, rlContain, rlDownloadingArea, rlLoadingArea, tvDownloading,
          tvLoading, viewBg);
    }
    // The resource name gives a readable package:id/entry string instead of the raw integer, which
    // makes the failing layout entry easy to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

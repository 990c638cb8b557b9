/*
 * Wraps the activity_edit_ai_abstract layout, exposing fifteen children as final fields: seven
 * ImageViews, a WebView, five FrameLayouts, a P5jsEditPanelLayout and a LoadingView. Callers
 * create it through one of the inflate overloads or, given an already inflated tree, through bind.
 * Both paths reach the private constructor only after every lookup has succeeded. A missing child
 * stops the lookups at once and surfaces as a NullPointerException naming its resource id, so the
 * fields never hold null.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;
import prilaren.com.nft.view.LoadingView;

import prilaren.com.nft.view.unidream.P5jsEditPanelLayout;

public final class ActivityEditAiAbstractBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRandom;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final ImageView ivRedo;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final WebView webView;

  @NonNull
  public final FrameLayout canvasContainer;

  @NonNull
  public final FrameLayout canvasMask;

  @NonNull
  public final P5jsEditPanelLayout editPanel;

  @NonNull
  public final FrameLayout progressView;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final FrameLayout loadingMask;

  /**
   * Arguments are stored exactly as passed. The call at the end of bind is positional and passes
   * several arguments of the same type, so its order must match this list; a swapped pair would
   * still compile.
   */
  private ActivityEditAiAbstractBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivRandom, @NonNull ImageView ivSave, @NonNull ImageView ivUndo,
      @NonNull ImageView ivRedo, @NonNull ImageView ivPreview, @NonNull ImageView ivCode,
      @NonNull WebView webView, @NonNull FrameLayout canvasContainer,
      @NonNull FrameLayout canvasMask, @NonNull P5jsEditPanelLayout editPanel,
      @NonNull FrameLayout progressView, @NonNull FrameLayout loadingLayout,
      @NonNull LoadingView loadingView, @NonNull FrameLayout loadingMask) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivRandom = ivRandom;
    this.ivSave = ivSave;
    this.ivUndo = ivUndo;
    this.ivRedo = ivRedo;
    this.ivPreview = ivPreview;
    this.ivCode = ivCode;
    this.webView = webView;
    this.canvasContainer = canvasContainer;
    this.canvasMask = canvasMask;
    this.editPanel = editPanel;
    this.progressView = progressView;
    this.loadingLayout = loadingLayout;
    this.loadingView = loadingView;
    this.loadingMask = loadingMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditAiAbstractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditAiAbstractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null it supplies the root's layout parameters, even though attaching is
    // deferred to the next step.
    View root = inflater.inflate(R.layout.activity_edit_ai_abstract, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null or this call throws
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditAiAbstractBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivRandom;
      ImageView ivRandom = rootView.findViewById(id);
      if (ivRandom == null) {
        break missingId;
      }

      id = R.id.ivSave;
      ImageView ivSave = rootView.findViewById(id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ivUndo;
      ImageView ivUndo = rootView.findViewById(id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.ivRedo;
      ImageView ivRedo = rootView.findViewById(id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = rootView.findViewById(id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.ivCode;
      ImageView ivCode = rootView.findViewById(id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.canvasContainer;
      FrameLayout canvasContainer = rootView.findViewById(id);
      if (canvasContainer == null) {
        break missingId;
      }

      id = R.id.canvasMask;
      FrameLayout canvasMask = rootView.findViewById(id);
      if (canvasMask == null) {
        break missingId;
      }

      id = R.id.editPanel;
      // Custom types such as P5jsEditPanelLayout and LoadingView are only cast here; their
      // constructors already ran when the layout was inflated.
      P5jsEditPanelLayout editPanel = rootView.findViewById(id);
      if (editPanel == null) {
        break missingId;
      }

      id = R.id.progressView;
      FrameLayout progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      FrameLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.loadingMask;
      FrameLayout loadingMask = rootView.findViewById(id);
      if (loadingMask == null) {
        break missingId;
      }

      // Reaching here means all fifteen lookups returned non-null views. The root is cast to
      // LinearLayout, which throws ClassCastException if the layout's top element is another type.
      return new ActivityEditAiAbstractBinding((LinearLayout) rootView, ivBack, ivRandom, ivSave,
          ivUndo, ivRedo, ivPreview, ivCode, webView, canvasContainer, canvasMask, editPanel,
          progressView, loadingLayout, loadingView, loadingMask);
    }
    // Runs only after a break, when id holds the first failing id. For example, if canvasMask is
    // absent, ivBack through canvasContainer were found and the message names canvasMask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

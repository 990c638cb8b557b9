/*
 * Connects the inflated activity_edit_ai_abstract_code layout to typed fields. Either inflate
 * overload builds the view tree and hands its root to bind. bind looks up each required child by
 * id in a fixed order and stops at the first one that is absent; otherwise it passes the root and
 * all found views to the private constructor. Callers reach views only through the public final
 * fields and getRoot, so nothing changes after construction. The layout's outermost element has to
 * be a RelativeLayout, because bind casts the root to that type.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;
import prilaren.com.nft.view.LoadingView;
import android.widget.TextView;

/**
 * Immutable once built; the only way to obtain an instance is bind, called directly or through
 * either inflate overload.
 */
public final class ActivityEditAiAbstractCodeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText codeEditText;

  @NonNull
  public final WebView editWebView;

  @NonNull
  public final FrameLayout flSaveContain;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivBtnRandom;

  @NonNull
  public final ImageView ivBtnSave;

  @NonNull
  public final LottieAnimationView ivLoading;

  @NonNull
  public final ImageView ivUndoBack;

  @NonNull
  public final ImageView ivUndoNext;

  @NonNull
  public final LinearLayout llErrorArea;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final RelativeLayout rlBottomArea;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final LinearLayout rlNavTop;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View viewMask;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final TextView generateButton;

  @NonNull
  public final TextView undoButton;

  @NonNull
  public final TextView redoButton;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final View keyboardSpace;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout editPanel;

  @NonNull
  public final WebView webView;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final FrameLayout loadingMask;

  @NonNull
  public final FrameLayout errorView;

  @NonNull
  public final FrameLayout editArea;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The parameter order must match the argument order in the call inside bind. Many
   * neighbouring parameters share a type, so a swap would still compile but wire the wrong view to
   * a field.
   */
  private ActivityEditAiAbstractCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText codeEditText, @NonNull WebView editWebView,
      @NonNull FrameLayout flSaveContain, @NonNull ImageView ivBtnBack,
      @NonNull ImageView ivBtnRandom, @NonNull ImageView ivBtnSave,
      @NonNull LottieAnimationView ivLoading, @NonNull ImageView ivUndoBack,
      @NonNull ImageView ivUndoNext, @NonNull LinearLayout llErrorArea,
      @NonNull View placeholderView, @NonNull RelativeLayout rlBottomArea,
      @NonNull RelativeLayout rlContain, @NonNull RelativeLayout rlLoading,
      @NonNull LinearLayout rlNavTop, @NonNull ScrollView scrollView, @NonNull View viewMask,
      @NonNull TextView backButton,
      @NonNull TextView doneButton,
      @NonNull TextView generateButton,
      @NonNull TextView undoButton,
      @NonNull TextView redoButton,
      @NonNull EditText etCode,
      @NonNull View keyboardSpace,
      @NonNull FrameLayout previewContainer,
      @NonNull FrameLayout editPanel,
      @NonNull WebView webView,
      @NonNull FrameLayout loadingContainer,
      @NonNull LoadingView loadingView,
      @NonNull FrameLayout loadingMask,
      @NonNull FrameLayout errorView,
      @NonNull FrameLayout editArea) {
    // Assignment order differs from parameter order but has no effect, since each statement only
    // copies one reference into its own final field.
    this.backButton = backButton;
    this.doneButton = doneButton;
    this.generateButton = generateButton;
    this.undoButton = undoButton;
    this.redoButton = redoButton;
    this.etCode = etCode;
    this.keyboardSpace = keyboardSpace;
    this.previewContainer = previewContainer;
    this.editPanel = editPanel;
    this.webView = webView;
    this.loadingContainer = loadingContainer;
    this.loadingView = loadingView;
    this.loadingMask = loadingMask;
    this.errorView = errorView;
    this.editArea = editArea;
    this.rootView = rootView;
    this.codeEditText = codeEditText;
    this.editWebView = editWebView;
    this.flSaveContain = flSaveContain;
    this.ivBtnBack = ivBtnBack;
    this.ivBtnRandom = ivBtnRandom;
    this.ivBtnSave = ivBtnSave;
    this.ivLoading = ivLoading;
    this.ivUndoBack = ivUndoBack;
    this.ivUndoNext = ivUndoNext;
    this.llErrorArea = llErrorArea;
    this.placeholderView = placeholderView;
    this.rlBottomArea = rlBottomArea;
    this.rlContain = rlContain;
    this.rlLoading = rlLoading;
    this.rlNavTop = rlNavTop;
    this.scrollView = scrollView;
    this.viewMask = viewMask;
  }

  /**
   * Returns the outermost view of the layout, the same object bind received and cast to
   * RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater needs a parent to turn the root's layout_ attributes
   * into layout params, so those attributes are not applied to the root.
   */
  @NonNull
  public static ActivityEditAiAbstractCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityEditAiAbstractCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so that the returned view is the layout root itself rather
    // than the parent, which is what bind needs. Passing parent still lets LayoutInflater build
    // layout params for the root.
    View root = inflater.inflate(R.layout.activity_edit_ai_abstract_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing id raises its exception with the root already
    // attached to the parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated view whose subtree holds every required id. The first lookup
   * that returns null breaks out of the labeled block. The id of that lookup, still held in id, is
   * then turned into a resource name for the exception.
   */
  @NonNull
  public static ActivityEditAiAbstractCodeBinding bind(@NonNull View rootView) {
    // Declared outside the block so that it survives the break; it always holds the id of the most
    // recent lookup, which on failure is the missing one.
    int id;
    // Labeled block that serves as the single exit for every failed lookup; the block ends in a
    // return, so control reaches the code after it only through a break.
    missingId: {
      id = R.id.codeEditText;
      // findViewById searches rootView and all its descendants, so ids may sit at any depth. A
      // view that exists under this id but has another class throws ClassCastException here
      // instead of the missing-view exception.
      EditText codeEditText = (EditText) rootView.findViewById(id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.editWebView;
      WebView editWebView = (WebView) rootView.findViewById(id);
      if (editWebView == null) {
        break missingId;
      }

      id = R.id.flSaveContain;
      FrameLayout flSaveContain = (FrameLayout) rootView.findViewById(id);
      if (flSaveContain == null) {
        break missingId;
      }

      id = R.id.ivBtnBack;
      ImageView ivBtnBack = (ImageView) rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.ivBtnRandom;
      ImageView ivBtnRandom = (ImageView) rootView.findViewById(id);
      if (ivBtnRandom == null) {
        break missingId;
      }

      id = R.id.ivBtnSave;
      ImageView ivBtnSave = (ImageView) rootView.findViewById(id);
      if (ivBtnSave == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      LottieAnimationView ivLoading = (LottieAnimationView) rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ivUndoBack;
      ImageView ivUndoBack = (ImageView) rootView.findViewById(id);
      if (ivUndoBack == null) {
        break missingId;
      }

      id = R.id.ivUndoNext;
      ImageView ivUndoNext = (ImageView) rootView.findViewById(id);
      if (ivUndoNext == null) {
        break missingId;
      }

      id = R.id.llErrorArea;
      LinearLayout llErrorArea = (LinearLayout) rootView.findViewById(id);
      if (llErrorArea == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      // No cast is needed, because the field is typed as plain View and so accepts any view class
      // under this id.
      View placeholderView = rootView.findViewById(id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.rlBottomArea;
      RelativeLayout rlBottomArea = (RelativeLayout) rootView.findViewById(id);
      if (rlBottomArea == null) {
        break missingId;
      }

      id = R.id.rlContain;
      RelativeLayout rlContain = (RelativeLayout) rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.rlLoading;
      RelativeLayout rlLoading = (RelativeLayout) rootView.findViewById(id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.rlNavTop;
      LinearLayout rlNavTop = (LinearLayout) rootView.findViewById(id);
      if (rlNavTop == null) {
        break missingId;
      }

      // This id constant is read from the org.litepal R class instead of the app's R class. The
      // lookup matches whatever view in the tree carries that integer.
      id = org.litepal.R.id.scrollView;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.viewMask;
      View viewMask = rootView.findViewById(id);
      if (viewMask == null) {
        break missingId;
      }

      id = R.id.backButton;
      // From here on, the generic findViewById infers its target type from the variable, so a view
      // of the wrong class still fails with ClassCastException at the assignment.
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      TextView doneButton = rootView.findViewById(id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.generateButton;
      TextView generateButton = rootView.findViewById(id);
      if (generateButton == null) {
        break missingId;
      }

      id = R.id.undoButton;
      TextView undoButton = rootView.findViewById(id);
      if (undoButton == null) {
        break missingId;
      }

      id = R.id.redoButton;
      TextView redoButton = rootView.findViewById(id);
      if (redoButton == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.keyboardSpace;
      View keyboardSpace = rootView.findViewById(id);
      if (keyboardSpace == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.editPanel;
      FrameLayout editPanel = rootView.findViewById(id);
      if (editPanel == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      FrameLayout loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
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

      id = R.id.errorView;
      FrameLayout errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.editArea;
      FrameLayout editArea = rootView.findViewById(id);
      if (editArea == null) {
        break missingId;
      }

      // Casts the root itself: if the layout's outermost element is not a RelativeLayout, this
      // throws ClassCastException even though every child was found. The arguments must stay in
      // constructor-parameter order.
      return new ActivityEditAiAbstractCodeBinding((RelativeLayout) rootView, codeEditText,
          editWebView, flSaveContain, ivBtnBack, ivBtnRandom, ivBtnSave, ivLoading, ivUndoBack,
          ivUndoNext, llErrorArea, placeholderView, rlBottomArea, rlContain, rlLoading, rlNavTop,
          scrollView, viewMask, backButton, doneButton, generateButton, undoButton, redoButton, etCode, keyboardSpace, previewContainer, editPanel, webView, loadingContainer, loadingView, loadingMask, errorView, editArea);
    }
    // Reached only through a break. For example, if webView is absent, id still equals
    // R.id.webView, and getResourceName turns it into that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a binding that has a
    // null @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

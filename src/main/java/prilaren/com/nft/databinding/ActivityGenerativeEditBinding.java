/*
 * Wraps one inflated activity_generative_edit layout and keeps a direct reference to each named
 * child view, so callers do not repeat findViewById lookups. Callers get an instance from either
 * inflate overload, which inflates the layout and hands the root to bind, or by calling bind on a
 * view tree they already have. bind resolves every required id before the private constructor
 * runs, so every public field of a returned instance is non-null. An instance holds no other
 * state: its fields are final and point into the one tree that was bound.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import prilaren.com.nft.view.unidream.TransformView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; each view field is
 * public and final and is set once, in the constructor.
 */
public final class ActivityGenerativeEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that bind received, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final FrameLayout maskArea;

  @NonNull
  public final FrameLayout maskContainer;

  /**
   * Bound to R.id.flReminder, whose name differs from this field's name.
   */
  @NonNull
  public final FrameLayout reminderArea;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView codeImage;

  @NonNull
  public final ImageView mixColorImage;

  @NonNull
  public final ImageView overColorImage;

  @NonNull
  public final ImageView positionImage;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ImageView redoImage;

  @NonNull
  public final ImageView saveImage;

  @NonNull
  public final ImageView selectedTipsImage;

  @NonNull
  public final ImageView undoImage;

  @NonNull
  public final LinearLayout shaderContainer;

  @NonNull
  public final RelativeLayout bottomArea;

  @NonNull
  public final RelativeLayout container;

  /**
   * Typed LinearLayout although its id, R.id.rlNavTop, starts with rl; bind casts the lookup to
   * this type, so the layout must declare a LinearLayout there.
   */
  @NonNull
  public final LinearLayout navTop;

  @NonNull
  public final RelativeLayout renderArea;

  @NonNull
  public final RecyclerView mixColorList;

  @NonNull
  public final RecyclerView overColorList;

  @NonNull
  public final RecyclerView positionList;

  @NonNull
  public final RecyclerView selectedList;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TransformView transformView;

  /**
   * The lookup result is cast to this custom class, so the view under R.id.tvSelected must be an
   * MTCustomMediumFontTextView or bind fails with ClassCastException.
   */
  @NonNull
  public final MTCustomMediumFontTextView selectedText;

  @NonNull
  public final ImageView collapseImage;

  @NonNull
  public final FrameLayout renderLayout;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The constructor only stores the arguments, so the order of the assignments has no
   * effect.
   */
  private ActivityGenerativeEditBinding(@NonNull RelativeLayout root, @NonNull FrameLayout maskArea,
      @NonNull FrameLayout maskContainer, @NonNull FrameLayout reminderArea,
      @NonNull ImageView backImage, @NonNull ImageView closeImage, @NonNull ImageView codeImage,
      @NonNull ImageView mixColorImage, @NonNull ImageView overColorImage,
      @NonNull ImageView positionImage, @NonNull ImageView previewImage,
      @NonNull ImageView redoImage, @NonNull ImageView saveImage,
      @NonNull ImageView selectedTipsImage, @NonNull ImageView undoImage,
      @NonNull LinearLayout shaderContainer, @NonNull RelativeLayout bottomArea,
      @NonNull RelativeLayout container, @NonNull LinearLayout navTop,
      @NonNull RelativeLayout renderArea, @NonNull RecyclerView mixColorList,
      @NonNull RecyclerView overColorList, @NonNull RecyclerView positionList,
      @NonNull RecyclerView selectedList, @NonNull ScrollView scrollView,
      @NonNull SurfaceView surfaceView, @NonNull TransformView transformView,
      @NonNull MTCustomMediumFontTextView selectedText,
      @NonNull ImageView collapseImage,
      @NonNull FrameLayout renderLayout) {
    this.collapseImage = collapseImage;
    this.renderLayout = renderLayout;
    this.root = root;
    this.maskArea = maskArea;
    this.maskContainer = maskContainer;
    this.reminderArea = reminderArea;
    this.backImage = backImage;
    this.closeImage = closeImage;
    this.codeImage = codeImage;
    this.mixColorImage = mixColorImage;
    this.overColorImage = overColorImage;
    this.positionImage = positionImage;
    this.previewImage = previewImage;
    this.redoImage = redoImage;
    this.saveImage = saveImage;
    this.selectedTipsImage = selectedTipsImage;
    this.undoImage = undoImage;
    this.shaderContainer = shaderContainer;
    this.bottomArea = bottomArea;
    this.container = container;
    this.navTop = navTop;
    this.renderArea = renderArea;
    this.mixColorList = mixColorList;
    this.overColorList = overColorList;
    this.positionList = positionList;
    this.selectedList = selectedList;
    this.scrollView = scrollView;
    this.surfaceView = surfaceView;
    this.transformView = transformView;
    this.selectedText = selectedText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that bind received, so callers always get a RelativeLayout.
    return root;
  }

  @NonNull
  public static ActivityGenerativeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has nothing to resolve the root element's layout_
    // attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenerativeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted. Passing parent still lets the inflater
    // build layout params for the root, and addView below does the attaching, so this call returns
    // the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.activity_generative_edit, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityGenerativeEditBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its resource name.
    int id;
    // A labelled block: each failed lookup breaks out with id still holding the id being searched
    // for, and only a run where every lookup succeeds reaches the return inside the block.
    missingId: {
      id = R.id.flMaskArea;
      FrameLayout maskArea = rootView.findViewById(id);
      if (maskArea == null) {
        break missingId;
      }

      id = R.id.flMaskContainer;
      FrameLayout maskContainer = rootView.findViewById(id);
      if (maskContainer == null) {
        break missingId;
      }

      id = R.id.flReminder;
      FrameLayout reminderArea = rootView.findViewById(id);
      if (reminderArea == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.ivCloseBtn;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.ivCode;
      ImageView codeImage = rootView.findViewById(id);
      if (codeImage == null) {
        break missingId;
      }

      id = R.id.ivMixColor;
      ImageView mixColorImage = rootView.findViewById(id);
      if (mixColorImage == null) {
        break missingId;
      }

      id = R.id.ivOverColor;
      ImageView overColorImage = rootView.findViewById(id);
      if (overColorImage == null) {
        break missingId;
      }

      id = R.id.ivPosition;
      ImageView positionImage = rootView.findViewById(id);
      if (positionImage == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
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

      id = R.id.ivSelectedTips;
      ImageView selectedTipsImage = rootView.findViewById(id);
      if (selectedTipsImage == null) {
        break missingId;
      }

      id = R.id.ivUndo;
      ImageView undoImage = rootView.findViewById(id);
      if (undoImage == null) {
        break missingId;
      }

      id = R.id.llShaderContainer;
      LinearLayout shaderContainer = rootView.findViewById(id);
      if (shaderContainer == null) {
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

      id = R.id.rvMixColor;
      RecyclerView mixColorList = rootView.findViewById(id);
      if (mixColorList == null) {
        break missingId;
      }

      id = R.id.rvOverColor;
      RecyclerView overColorList = rootView.findViewById(id);
      if (overColorList == null) {
        break missingId;
      }

      id = R.id.rvPosition;
      RecyclerView positionList = rootView.findViewById(id);
      if (positionList == null) {
        break missingId;
      }

      id = R.id.rvSelected;
      RecyclerView selectedList = rootView.findViewById(id);
      if (selectedList == null) {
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

      id = R.id.transformView;
      TransformView transformView = rootView.findViewById(id);
      if (transformView == null) {
        break missingId;
      }

      id = R.id.tvSelected;
      MTCustomMediumFontTextView selectedText = rootView.findViewById(id);
      if (selectedText == null) {
        break missingId;
      }

      id = R.id.collapseImage;
      ImageView collapseImage = rootView.findViewById(id);
      if (collapseImage == null) {
        break missingId;
      }

      id = R.id.renderLayout;
      FrameLayout renderLayout = rootView.findViewById(id);
      if (renderLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout. Any other type fails
      // here with ClassCastException, after all lookups have passed.
      return new ActivityGenerativeEditBinding((RelativeLayout) rootView, maskArea, maskContainer,
          reminderArea, backImage, closeImage, codeImage, mixColorImage, overColorImage,
          positionImage, previewImage, redoImage, saveImage, selectedTipsImage, undoImage,
          shaderContainer, bottomArea, container, navTop, renderArea, mixColorList, overColorList,
          positionList, selectedList, scrollView, surfaceView, transformView, selectedText, collapseImage, renderLayout);
    }
    // Reached only through a break. For example, if both ivRedo and ivSave are absent, the lookups
    // stop at ivRedo and the message names only that id; once ivRedo exists, the next call reports
    // ivSave.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, and getResourceName supplies the
    // package:type/entry form of the id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_edit_preview layout. inflate builds the view tree and calls bind, which finds
 * nine required children by id in a fixed order. bind passes them, with the RelativeLayout root,
 * to a private constructor that stores them in final fields. A missing child ends in a
 * NullPointerException that names its resource; a child of the wrong class ends in a
 * ClassCastException.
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

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;

public final class ActivityEditPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivBtnSave;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final LottieAnimationView ivLoading;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout rlFrameArea;

  @NonNull
  public final RelativeLayout rlNavTop;

  @NonNull
  public final RelativeLayout rlRenderArea;

  /**
   * Only bind calls this constructor, after every lookup has succeeded. The argument order there
   * must match these parameters, because several of them share the ImageView or RelativeLayout
   * type.
   */
  private ActivityEditPreviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivBtnBack, @NonNull ImageView ivBtnSave, @NonNull ImageView ivFrame,
      @NonNull LottieAnimationView ivLoading, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout rlFrameArea, @NonNull RelativeLayout rlNavTop,
      @NonNull RelativeLayout rlRenderArea) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivBtnBack = ivBtnBack;
    this.ivBtnSave = ivBtnSave;
    this.ivFrame = ivFrame;
    this.ivLoading = ivLoading;
    this.rlContainer = rlContainer;
    this.rlFrameArea = rlFrameArea;
    this.rlNavTop = rlNavTop;
    this.rlRenderArea = rlRenderArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView
   * directly.
   */
  @NonNull
  public static ActivityEditPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root, which bind requires.
    // parent serves only to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_edit_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id still set to that lookup's id, which skips
    // the constructor call.
    missingId: {
      id = R.id.ivBg;
      // A view under this id that is not an ImageView throws ClassCastException here rather than
      // being reported as missing.
      ImageView ivBg = (ImageView) rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivBtnBack;
      ImageView ivBtnBack = (ImageView) rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.ivBtnSave;
      ImageView ivBtnSave = (ImageView) rootView.findViewById(id);
      if (ivBtnSave == null) {
        break missingId;
      }

      id = R.id.ivFrame;
      ImageView ivFrame = (ImageView) rootView.findViewById(id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      LottieAnimationView ivLoading = (LottieAnimationView) rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = (RelativeLayout) rootView.findViewById(id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rlFrameArea;
      RelativeLayout rlFrameArea = (RelativeLayout) rootView.findViewById(id);
      if (rlFrameArea == null) {
        break missingId;
      }

      id = R.id.rlNavTop;
      RelativeLayout rlNavTop = (RelativeLayout) rootView.findViewById(id);
      if (rlNavTop == null) {
        break missingId;
      }

      id = R.id.rlRenderArea;
      RelativeLayout rlRenderArea = (RelativeLayout) rootView.findViewById(id);
      if (rlRenderArea == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a RelativeLayout.
      return new ActivityEditPreviewBinding((RelativeLayout) rootView, ivBg, ivBtnBack, ivBtnSave,
          ivFrame, ivLoading, rlContainer, rlFrameArea, rlNavTop, rlRenderArea);
    }
    // For example, if ivFrame is absent, id equals R.id.ivFrame and the message ends with that
    // entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_cutout layout to final fields: custom touch, render, magnifier and image
 * views, a GIF view, back, done, help, undo and redo images, bars and two text views. inflate
 * builds the layout and passes the root to bind. bind looks up seventeen ids in order, takes the
 * root itself as rootLayout, and throws NullPointerException on the first id it cannot find. Each
 * binding it returns therefore has every field set, with rootView and rootLayout holding the same
 * view.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.R;
import androidx.viewbinding.ViewBinding;

import com.felipecsl.gifimageview.library.GifImageView;

import prilaren.com.nft.view.AppUITextView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchCutoutRenderView;
import prilaren.com.nft.view.TouchCutoutView;
import prilaren.com.nft.view.magnifier.MagnifierCutoutLayout;

/**
 * Binding for activity_cutout. The imported R is androidx.browser.R, so every app resource below
 * is written in full as com.dranonix.nft.R. An unqualified R.id refers to that library's ids.
 */
public final class ActivityCutoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final MyImageView imageView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final GifImageView ivGif;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivRedo;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final MagnifierCutoutLayout magnifierLayout;

  /**
   * Not looked up by id: bind sets it to the root view, so it and rootView always refer to the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TouchCutoutRenderView touchRenderView;

  @NonNull
  public final TouchCutoutView touchSelectView;

  @NonNull
  public final AppUITextView tvHint;

  @NonNull
  public final AppUITextView tvTitle;

  /**
   * Private and reached only from bind, which passes the root twice, once for rootView and once
   * for rootLayout.
   */
  private ActivityCutoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomBar, @NonNull RelativeLayout container,
      @NonNull MyImageView imageView, @NonNull ImageView ivBack, @NonNull ImageView ivDone,
      @NonNull GifImageView ivGif, @NonNull ImageView ivHelp, @NonNull ImageView ivRedo,
      @NonNull ImageView ivUndo, @NonNull MagnifierCutoutLayout magnifierLayout,
      @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout rlBottom,
      @NonNull FrameLayout tabContent, @NonNull RelativeLayout topBar,
      @NonNull TouchCutoutRenderView touchRenderView, @NonNull TouchCutoutView touchSelectView,
      @NonNull AppUITextView tvHint, @NonNull AppUITextView tvTitle) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.container = container;
    this.imageView = imageView;
    this.ivBack = ivBack;
    this.ivDone = ivDone;
    this.ivGif = ivGif;
    this.ivHelp = ivHelp;
    this.ivRedo = ivRedo;
    this.ivUndo = ivUndo;
    this.magnifierLayout = magnifierLayout;
    this.rootLayout = rootLayout;
    this.rlBottom = rlBottom;
    this.tabContent = tabContent;
    this.topBar = topBar;
    this.touchRenderView = touchRenderView;
    this.touchSelectView = touchSelectView;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and leaving the root unattached.
   */
  @NonNull
  public static ActivityCutoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation; attaching, when asked for, is done
   * afterwards and needs a non-null parent.
   */
  @NonNull
  public static ActivityCutoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.dranonix.nft.R.layout.activity_cutout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a root that contains every id below and is itself a RelativeLayout; the first failing
   * step ends the call with an exception.
   */
  @NonNull
  public static ActivityCutoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The only lookup in this method that uses the imported library R; each later id is written
      // with the app's R in full.
      id = R.id.bottom;
      RelativeLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The result is assigned as MyImageView, so a view of another type under this id throws
      // ClassCastException here.
      id = com.dranonix.nft.R.id.imageView;
      MyImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.ivDone;
      ImageView ivDone = rootView.findViewById(id);
      if (ivDone == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.ivGif;
      GifImageView ivGif = rootView.findViewById(id);
      if (ivGif == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.ivHelp;
      ImageView ivHelp = rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.ivRedo;
      ImageView ivRedo = rootView.findViewById(id);
      if (ivRedo == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.ivUndo;
      ImageView ivUndo = rootView.findViewById(id);
      if (ivUndo == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.magnifierLayout;
      MagnifierCutoutLayout magnifierLayout = rootView.findViewById(id);
      if (magnifierLayout == null) {
        break missingId;
      }

      // The root is the view itself, so this step has no lookup and cannot break out of the block;
      // the cast comes after ten lookups, so a missing earlier view is reported before a wrong
      // root type.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = com.dranonix.nft.R.id.rlBottom;
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.tabContent;
      FrameLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.touchRenderView;
      TouchCutoutRenderView touchRenderView = rootView.findViewById(id);
      if (touchRenderView == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.touchSelectView;
      TouchCutoutView touchSelectView = rootView.findViewById(id);
      if (touchSelectView == null) {
        break missingId;
      }

      id = com.dranonix.nft.R.id.tvHint;
      AppUITextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      // Example: if every view up to tvHint is found but tvTitle is not, the block exits with id
      // equal to the app's R.id.tvTitle, and the message ends with id/tvTitle.
      id = com.dranonix.nft.R.id.tvTitle;
      AppUITextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootLayout fills both the first and the twelfth argument, the rootView and rootLayout
      // fields.
      return new ActivityCutoutBinding(rootLayout, bottomBar, container, imageView, ivBack, ivDone,
          ivGif, ivHelp, ivRedo, ivUndo, magnifierLayout, rootLayout, rlBottom, tabContent, topBar,
          touchRenderView, touchSelectView, tvHint, tvTitle);
    }
    // getResourceName turns the stored numeric id into a package:id/entry name, so the message
    // shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

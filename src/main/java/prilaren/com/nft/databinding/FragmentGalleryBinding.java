/*
 * Binds the fragment_gallery layout: its RelativeLayout root and thirteen children, including a
 * nav bar, LinearLayout buttons, two RecyclerViews for file kinds and file items, text views and a
 * focus view. inflate creates the tree from the layout and passes the root to bind. bind looks up
 * each child by id in field order and builds the binding through the private constructor only when
 * every lookup succeeds; otherwise it throws, naming the first absent id.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.AppUITextView;
import prilaren.com.nft.view.DrawableTextView;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout sortButton;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final LinearLayout cameraButton;

  @NonNull
  public final LinearLayout canvasButton;

  @NonNull
  public final ImageView sortImage;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final RelativeLayout navBar;

  @NonNull
  public final RelativeLayout fileKindLayout;

  @NonNull
  public final RecyclerView fileItemRecycler;

  @NonNull
  public final RecyclerView fileKindRecycler;

  @NonNull
  public final DrawableTextView albumTextView;

  @NonNull
  public final AppUITextView portraitHintTextView;

  /**
   * Held as a plain View; bind applies no cast to it.
   */
  @NonNull
  public final View focusAlbumView;

  private FragmentGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout sortButton, @NonNull ImageView backImage,
      @NonNull LinearLayout cameraButton, @NonNull LinearLayout canvasButton,
      @NonNull ImageView sortImage, @NonNull LinearLayout menuLayout,
      @NonNull RelativeLayout navBar, @NonNull RelativeLayout fileKindLayout,
      @NonNull RecyclerView fileItemRecycler, @NonNull RecyclerView fileKindRecycler,
      @NonNull DrawableTextView albumTextView, @NonNull AppUITextView portraitHintTextView,
      @NonNull View focusAlbumView) {
    this.rootView = rootView;
    this.sortButton = sortButton;
    this.backImage = backImage;
    this.cameraButton = cameraButton;
    this.canvasButton = canvasButton;
    this.sortImage = sortImage;
    this.menuLayout = menuLayout;
    this.navBar = navBar;
    this.fileKindLayout = fileKindLayout;
    this.fileItemRecycler = fileItemRecycler;
    this.fileKindRecycler = fileKindRecycler;
    this.albumTextView = albumTextView;
    this.portraitHintTextView = portraitHintTextView;
    this.focusAlbumView = focusAlbumView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; a parent, if any, only provides
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    // attachToParent true requires a non-null parent, because the root is added to it by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each step stores the id before the lookup, so on a null result id already names the missing
    // view when control breaks out.
    missingId: {
      id = R.id.btnSort;
      LinearLayout sortButton = (LinearLayout) rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backImage = (ImageView) rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      // Cast to LinearLayout despite the id's prefix. A view of another class under ivCamera, or
      // likewise under ivCanvas, throws ClassCastException rather than being reported as missing.
      id = R.id.ivCamera;
      LinearLayout cameraButton = (LinearLayout) rootView.findViewById(id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.ivCanvas;
      LinearLayout canvasButton = (LinearLayout) rootView.findViewById(id);
      if (canvasButton == null) {
        break missingId;
      }

      id = R.id.ivSort;
      ImageView sortImage = (ImageView) rootView.findViewById(id);
      if (sortImage == null) {
        break missingId;
      }

      id = R.id.llMenu;
      LinearLayout menuLayout = (LinearLayout) rootView.findViewById(id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.navBar;
      RelativeLayout navBar = (RelativeLayout) rootView.findViewById(id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.rlFileKind;
      RelativeLayout fileKindLayout = (RelativeLayout) rootView.findViewById(id);
      if (fileKindLayout == null) {
        break missingId;
      }

      id = R.id.rvFileItem;
      RecyclerView fileItemRecycler = (RecyclerView) rootView.findViewById(id);
      if (fileItemRecycler == null) {
        break missingId;
      }

      id = R.id.rvFileKind;
      RecyclerView fileKindRecycler = (RecyclerView) rootView.findViewById(id);
      if (fileKindRecycler == null) {
        break missingId;
      }

      id = R.id.tvAlbum;
      DrawableTextView albumTextView = (DrawableTextView) rootView.findViewById(id);
      if (albumTextView == null) {
        break missingId;
      }

      id = R.id.tvPortraitHint;
      AppUITextView portraitHintTextView = (AppUITextView) rootView.findViewById(id);
      if (portraitHintTextView == null) {
        break missingId;
      }

      // Last check. Passing it means all thirteen children exist and the constructor below
      // receives non-null references.
      id = R.id.vFocusAlbum;
      View focusAlbumView = rootView.findViewById(id);
      if (focusAlbumView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new FragmentGalleryBinding((RelativeLayout) rootView, sortButton, backImage,
          cameraButton, canvasButton, sortImage, menuLayout, navBar, fileKindLayout,
          fileItemRecycler, fileKindRecycler, albumTextView, portraitHintTextView, focusAlbumView);
    }
    // Example: a layout with every view but tvAlbum gets through the first ten lookups and breaks
    // at the eleventh, and the message carries the resource name of tvAlbum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

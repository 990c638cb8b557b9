/*
 * Binds the views of the combine import layout to typed fields. Both inflate methods inflate that
 * layout and pass the new root to bind, and bind can also be called directly on an existing root.
 * bind looks up twelve views by ID, one after another, and builds the binding only if all of them
 * exist. If one is missing, it stops at the first gap and throws a NullPointerException that
 * carries that view's resource name.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.combine.MTCombineView;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ActivityMtCombineImportBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the RelativeLayout type rests on the cast performed when bind
   * builds the instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * None of the public fields below can be null on a constructed binding, because bind breaks out
   * before construction if any lookup fails.
   */
  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivBtnSave;

  @NonNull
  public final MTCombineView mtCombineView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlEditContain;

  @NonNull
  public final RelativeLayout rlNavBottom;

  @NonNull
  public final RelativeLayout rlNavTop;

  @NonNull
  public final MTCombineView combineView;

  @NonNull
  public final RecyclerView rvProperties;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView ivBack;

  /**
   * Only bind calls this, after every view has been found, so each argument is already non-null
   * and of the declared type.
   */
  private ActivityMtCombineImportBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBtnBack, @NonNull ImageView ivBtnSave,
      @NonNull MTCombineView mtCombineView, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlEditContain, @NonNull RelativeLayout rlNavBottom,
      @NonNull RelativeLayout rlNavTop,
      @NonNull MTCombineView combineView,
      @NonNull RecyclerView rvProperties,
      @NonNull FrameLayout previewContainer,
      @NonNull TextView btnSave,
      @NonNull ImageView ivBack) {
    this.combineView = combineView;
    this.rvProperties = rvProperties;
    this.previewContainer = previewContainer;
    this.btnSave = btnSave;
    this.ivBack = ivBack;
    this.rootView = rootView;
    this.ivBtnBack = ivBtnBack;
    this.ivBtnSave = ivBtnSave;
    this.mtCombineView = mtCombineView;
    this.recyclerView = recyclerView;
    this.rlEditContain = rlEditContain;
    this.rlNavBottom = rlNavBottom;
    this.rlNavTop = rlNavTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtCombineImportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root view is returned unattached and without
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtCombineImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, so that inflate returns the new view
    // instead of the parent; the attach happens by hand just below.
    View root = inflater.inflate(R.layout.activity_mt_combine_import, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtCombineImportBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it identifies the missing view; for example,
    // if rl_edit_contain is absent, the message names it, and rl_nav_bottom and the lookups after
    // it are skipped.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView ivBtnBack = (ImageView) rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.iv_btn_save;
      ImageView ivBtnSave = (ImageView) rootView.findViewById(id);
      if (ivBtnSave == null) {
        break missingId;
      }

      id = R.id.mt_combine_view;
      MTCombineView mtCombineView = (MTCombineView) rootView.findViewById(id);
      if (mtCombineView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_edit_contain;
      RelativeLayout rlEditContain = (RelativeLayout) rootView.findViewById(id);
      if (rlEditContain == null) {
        break missingId;
      }

      id = R.id.rl_nav_bottom;
      RelativeLayout rlNavBottom = (RelativeLayout) rootView.findViewById(id);
      if (rlNavBottom == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout rlNavTop = (RelativeLayout) rootView.findViewById(id);
      if (rlNavTop == null) {
        break missingId;
      }

      id = R.id.combineView;
      // The generic findViewById infers MTCombineView from the variable, so a view of another type
      // under this ID throws ClassCastException rather than counting as missing.
      MTCombineView combineView = rootView.findViewById(id);
      if (combineView == null) {
        break missingId;
      }

      id = R.id.rvProperties;
      RecyclerView rvProperties = rootView.findViewById(id);
      if (rvProperties == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // Runs only when all twelve views were found; the two MTCombineView and the two RecyclerView
      // arguments share types, so their positions must match the constructor's order.
      return new ActivityMtCombineImportBinding((RelativeLayout) rootView, ivBtnBack, ivBtnSave,
          mtCombineView, recyclerView, rlEditContain, rlNavBottom, rlNavTop, combineView, rvProperties, previewContainer, btnSave, ivBack);
    }
    // Converts the failing integer ID into its resource name, so the exception message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

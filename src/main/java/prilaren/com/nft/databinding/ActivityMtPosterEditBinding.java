/*
 * Binds the views of the activity_mt_poster_edit layout to typed final fields. The inflate
 * overloads build the layout and pass its root to bind. bind looks up each required id in order
 * and builds the binding only when all of them exist; otherwise it throws a NullPointerException
 * naming the first missing id. The root must be a RelativeLayout because bind casts it.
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

import com.dranonix.nft.R;
import android.widget.TextView;
import android.widget.FrameLayout;

/**
 * The constructor is private, so instances come only from bind or inflate, and every public field
 * is non-null once one exists.
 */
public final class ActivityMtPosterEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final ImageView ivBtnChangeImage;

  @NonNull
  public final ImageView ivBtnComparison;

  @NonNull
  public final ImageView ivBtnDone;

  @NonNull
  public final ImageView ivBtnRedo;

  @NonNull
  public final ImageView ivBtnUndo;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlNavTop;

  @NonNull
  public final RelativeLayout rlPoster;

  /**
   * btnBack and ivBtnBack come from different ids (btnBack and iv_btn_back), and both must be
   * present; the same holds for the btnUndo/ivBtnUndo and btnRedo/ivBtnRedo pairs.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView btnImage;

  @NonNull
  public final ImageView btnUndo;

  @NonNull
  public final ImageView btnRedo;

  @NonNull
  public final FrameLayout viewPreview;

  /**
   * Takes views that bind has already checked for null, and does no lookups itself.
   */
  private ActivityMtPosterEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBtnBack, @NonNull ImageView ivBtnChangeImage,
      @NonNull ImageView ivBtnComparison, @NonNull ImageView ivBtnDone,
      @NonNull ImageView ivBtnRedo, @NonNull ImageView ivBtnUndo,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlNavTop,
      @NonNull RelativeLayout rlPoster,
      @NonNull TextView btnBack,
      @NonNull TextView btnSave,
      @NonNull ImageView btnImage,
      @NonNull ImageView btnUndo,
      @NonNull ImageView btnRedo,
      @NonNull FrameLayout viewPreview) {
    // The assignment order differs from the parameter order, which is harmless: each final field
    // is set exactly once before the constructor returns.
    this.rlPoster = rlPoster;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.btnImage = btnImage;
    this.btnUndo = btnUndo;
    this.btnRedo = btnRedo;
    this.viewPreview = viewPreview;
    this.rootView = rootView;
    this.ivBtnBack = ivBtnBack;
    this.ivBtnChangeImage = ivBtnChangeImage;
    this.ivBtnComparison = ivBtnComparison;
    this.ivBtnDone = ivBtnDone;
    this.ivBtnRedo = ivBtnRedo;
    this.ivBtnUndo = ivBtnUndo;
    this.rlContent = rlContent;
    this.rlNavTop = rlNavTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtPosterEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtPosterEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's own root instead of parent, so bind
    // receives the view it expects; addView below attaches it when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_mt_poster_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtPosterEditBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView ivBtnBack = (ImageView) rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = R.id.iv_btn_change_image;
      ImageView ivBtnChangeImage = (ImageView) rootView.findViewById(id);
      if (ivBtnChangeImage == null) {
        break missingId;
      }

      id = R.id.iv_btn_comparison;
      ImageView ivBtnComparison = (ImageView) rootView.findViewById(id);
      if (ivBtnComparison == null) {
        break missingId;
      }

      id = R.id.iv_btn_done;
      ImageView ivBtnDone = (ImageView) rootView.findViewById(id);
      if (ivBtnDone == null) {
        break missingId;
      }

      id = R.id.iv_btn_redo;
      ImageView ivBtnRedo = (ImageView) rootView.findViewById(id);
      if (ivBtnRedo == null) {
        break missingId;
      }

      id = R.id.iv_btn_undo;
      ImageView ivBtnUndo = (ImageView) rootView.findViewById(id);
      if (ivBtnUndo == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = (RelativeLayout) rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_nav_top;
      RelativeLayout rlNavTop = (RelativeLayout) rootView.findViewById(id);
      if (rlNavTop == null) {
        break missingId;
      }

      id = R.id.rlPoster;
      // The generic findViewById infers the target type from the variable, so a view of the wrong
      // class throws ClassCastException here just as the explicit casts above would.
      RelativeLayout rlPoster = rootView.findViewById(id);
      if (rlPoster == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnImage;
      ImageView btnImage = rootView.findViewById(id);
      if (btnImage == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      ImageView btnUndo = rootView.findViewById(id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.btnRedo;
      ImageView btnRedo = rootView.findViewById(id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.viewPreview;
      FrameLayout viewPreview = rootView.findViewById(id);
      if (viewPreview == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new ActivityMtPosterEditBinding((RelativeLayout) rootView, ivBtnBack, ivBtnChangeImage,
          ivBtnComparison, ivBtnDone, ivBtnRedo, ivBtnUndo, rlContent, rlNavTop, rlPoster, btnBack, btnSave, btnImage, btnUndo, btnRedo, viewPreview);
    }
    // The message includes the full resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

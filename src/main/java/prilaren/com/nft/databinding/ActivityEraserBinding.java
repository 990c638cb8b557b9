/*
 * Binds activity_eraser to ten final fields: a TextView, a plain View, four RelativeLayouts, three
 * ImageViews and a FrameLayout. inflate turns the layout resource into a view tree and passes its
 * root to bind. bind checks every id in turn and builds the holder, or throws for the first one
 * absent.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ActivityEraserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView restoreHint;

  /**
   * Typed as plain View, so any widget class under restoreHintClose passes the lookup, but callers
   * get only View methods without casting.
   */
  @NonNull
  public final View restoreHintClose;

  @NonNull
  public final RelativeLayout rlRadius;

  @NonNull
  public final RelativeLayout rlHardness;

  @NonNull
  public final RelativeLayout rlOpacity;

  @NonNull
  public final RelativeLayout rlOffset;

  @NonNull
  public final ImageView restoreOverlayView;

  @NonNull
  public final ImageView compareImageView;

  @NonNull
  public final ImageView restoreBtn;

  /**
   * This is a FrameLayout, while the loadingView field of ActivityEditAiAbstractBinding is a
   * LoadingView; the shared name does not imply a shared type.
   */
  @NonNull
  public final FrameLayout loadingView;

  private ActivityEraserBinding(@NonNull LinearLayout rootView, @NonNull TextView restoreHint,
      @NonNull View restoreHintClose, @NonNull RelativeLayout rlRadius,
      @NonNull RelativeLayout rlHardness, @NonNull RelativeLayout rlOpacity,
      @NonNull RelativeLayout rlOffset, @NonNull ImageView restoreOverlayView,
      @NonNull ImageView compareImageView, @NonNull ImageView restoreBtn,
      @NonNull FrameLayout loadingView) {
    this.rootView = rootView;
    this.restoreHint = restoreHint;
    this.restoreHintClose = restoreHintClose;
    this.rlRadius = rlRadius;
    this.rlHardness = rlHardness;
    this.rlOpacity = rlOpacity;
    this.rlOffset = rlOffset;
    this.restoreOverlayView = restoreOverlayView;
    this.compareImageView = compareImageView;
    this.restoreBtn = restoreBtn;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEraserBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the caller must place getRoot() in a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEraserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_eraser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEraserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.restoreHint;
      TextView restoreHint = rootView.findViewById(id);
      if (restoreHint == null) {
        break missingId;
      }

      id = R.id.restoreHintClose;
      // findViewById searches the root and all its descendants, so an id on the root view itself
      // would also match.
      View restoreHintClose = rootView.findViewById(id);
      if (restoreHintClose == null) {
        break missingId;
      }

      id = R.id.rlRadius;
      RelativeLayout rlRadius = rootView.findViewById(id);
      if (rlRadius == null) {
        break missingId;
      }

      id = R.id.rlHardness;
      RelativeLayout rlHardness = rootView.findViewById(id);
      if (rlHardness == null) {
        break missingId;
      }

      id = R.id.rlOpacity;
      RelativeLayout rlOpacity = rootView.findViewById(id);
      if (rlOpacity == null) {
        break missingId;
      }

      id = R.id.rlOffset;
      RelativeLayout rlOffset = rootView.findViewById(id);
      if (rlOffset == null) {
        break missingId;
      }

      id = R.id.restoreOverlayView;
      ImageView restoreOverlayView = rootView.findViewById(id);
      if (restoreOverlayView == null) {
        break missingId;
      }

      id = R.id.compareImageView;
      ImageView compareImageView = rootView.findViewById(id);
      if (compareImageView == null) {
        break missingId;
      }

      id = R.id.restoreBtn;
      ImageView restoreBtn = rootView.findViewById(id);
      if (restoreBtn == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // Only reached when all ten lookups succeed. The constructor stores the view references
      // themselves, so the holder reflects later changes made to these views.
      return new ActivityEraserBinding((LinearLayout) rootView, restoreHint, restoreHintClose,
          rlRadius, rlHardness, rlOpacity, rlOffset, restoreOverlayView, compareImageView,
          restoreBtn, loadingView);
    }
    // Only the first missing id is reported. If restoreHint and loadingView were both absent, the
    // message would name restoreHint alone, since the scan stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

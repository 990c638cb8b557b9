/*
 * Binds the dialog_combine_batch_export layout to typed fields: a RelativeLayout root holding a
 * progress bar, progress and message labels, cancel and check-later buttons, and background views.
 * The one-argument inflate delegates to the three-argument form with no parent. That form inflates
 * the layout and passes the root to bind, which looks up each required child by id and feeds them
 * to the private constructor. Any absent id makes bind throw a NullPointerException naming the
 * first missing resource, so a constructed binding has every field non-null.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import android.widget.TextView;
import android.widget.FrameLayout;

public final class DialogCombineBatchExportBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the root to it; reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnCancel;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnCheckLater;

  @NonNull
  public final MTCustomFontTextView tvNoFreeMessage;

  @NonNull
  public final MTCustomMediumFontTextView tvProgress;

  @NonNull
  public final MTCustomFontTextView tvProgressMessage;

  /**
   * Declared as plain View, so a widget of any class under view_background binds here with no
   * narrower type check.
   */
  @NonNull
  public final View viewBackground;

  @NonNull
  public final TextView checkLaterButton;

  @NonNull
  public final TextView cancelButton;

  /**
   * Like viewBackground, a plain View, so any widget class under noFreeMessage is accepted.
   */
  @NonNull
  public final View noFreeMessage;

  @NonNull
  public final FrameLayout containLayout;

  @NonNull
  public final FrameLayout backgroundView;

  @NonNull
  public final TextView progressMessage;

  @NonNull
  public final TextView progressText;

  /**
   * Called only from bind once all lookups have succeeded; each argument is stored as given.
   */
  private DialogCombineBatchExportBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlContain,
      @NonNull MTCustomMediumFontTextView tvBtnCancel,
      @NonNull MTCustomMediumFontTextView tvBtnCheckLater,
      @NonNull MTCustomFontTextView tvNoFreeMessage, @NonNull MTCustomMediumFontTextView tvProgress,
      @NonNull MTCustomFontTextView tvProgressMessage, @NonNull View viewBackground,
      @NonNull TextView checkLaterButton,
      @NonNull TextView cancelButton,
      @NonNull View noFreeMessage,
      @NonNull FrameLayout containLayout,
      @NonNull FrameLayout backgroundView,
      @NonNull TextView progressMessage,
      @NonNull TextView progressText) {
    this.checkLaterButton = checkLaterButton;
    this.cancelButton = cancelButton;
    this.noFreeMessage = noFreeMessage;
    this.containLayout = containLayout;
    this.backgroundView = backgroundView;
    this.progressMessage = progressMessage;
    this.progressText = progressText;
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rlContain = rlContain;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnCheckLater = tvBtnCheckLater;
    this.tvNoFreeMessage = tvNoFreeMessage;
    this.tvProgress = tvProgress;
    this.tvProgressMessage = tvProgressMessage;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no parent-derived LayoutParams, so the root element's
   * layout_width and layout_height are not applied until some container assigns params.
   */
  @NonNull
  public static DialogCombineBatchExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCombineBatchExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind needs; any
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_combine_batch_export, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order inside the labeled block. The first null breaks
   * out with id still set to that lookup's id, skipping the constructor. Example: a layout lacking
   * only cancelButton passes the first nine lookups, breaks with id equal to R.id.cancelButton,
   * and reports that name.
   */
  @NonNull
  public static DialogCombineBatchExportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.tv_btn_cancel;
      MTCustomMediumFontTextView tvBtnCancel = rootView.findViewById(id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = R.id.tv_btn_check_later;
      MTCustomMediumFontTextView tvBtnCheckLater = rootView.findViewById(id);
      if (tvBtnCheckLater == null) {
        break missingId;
      }

      id = R.id.tv_no_free_message;
      MTCustomFontTextView tvNoFreeMessage = rootView.findViewById(id);
      if (tvNoFreeMessage == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      MTCustomMediumFontTextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress_message;
      MTCustomFontTextView tvProgressMessage = rootView.findViewById(id);
      if (tvProgressMessage == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = rootView.findViewById(id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.checkLaterButton;
      TextView checkLaterButton = rootView.findViewById(id);
      if (checkLaterButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.noFreeMessage;
      View noFreeMessage = rootView.findViewById(id);
      if (noFreeMessage == null) {
        break missingId;
      }

      id = R.id.containLayout;
      FrameLayout containLayout = rootView.findViewById(id);
      if (containLayout == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      // Typed FrameLayout, so the view under backgroundView must be a FrameLayout or a subclass;
      // otherwise the assignment throws ClassCastException.
      FrameLayout backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.progressMessage;
      TextView progressMessage = rootView.findViewById(id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      // The layout's root element must be a RelativeLayout, or this cast throws
      // ClassCastException.
      return new DialogCombineBatchExportBinding((RelativeLayout) rootView, progressBar, rlContain,
          tvBtnCancel, tvBtnCheckLater, tvNoFreeMessage, tvProgress, tvProgressMessage,
          viewBackground, checkLaterButton, cancelButton, noFreeMessage, containLayout, backgroundView, progressMessage, progressText);
    }
    // The numeric id becomes its package:type/entry resource name so the failure message
    // identifies the id as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

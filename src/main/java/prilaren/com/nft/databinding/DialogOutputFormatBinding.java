/*
 * Binds the dialog_output_format layout to typed fields: a FrameLayout root, three LinearLayout
 * rows and three TextViews. inflate builds the view tree from the layout resource, adds it to a
 * parent if asked, and passes the root to bind. bind looks up each child by id in a fixed order.
 * It then either returns a binding holding all six children or throws NullPointerException naming
 * the first id it could not find. The constructor is private and every field is final, so bind
 * creates each instance and it never changes afterward.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class DialogOutputFormatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The rows and labels pair up by suffix (auto, jpg, png), and none is null here because bind
   * throws before construction if any lookup fails.
   */
  @NonNull
  public final LinearLayout selectAuto;

  @NonNull
  public final LinearLayout selectJpg;

  @NonNull
  public final LinearLayout selectPng;

  @NonNull
  public final TextView tvAuto;

  @NonNull
  public final TextView tvJpg;

  @NonNull
  public final TextView tvPng;

  /**
   * Called only from bind after every lookup has succeeded; it stores the references as given and
   * does not touch the views.
   */
  private DialogOutputFormatBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout selectAuto,
      @NonNull LinearLayout selectJpg, @NonNull LinearLayout selectPng, @NonNull TextView tvAuto,
      @NonNull TextView tvJpg, @NonNull TextView tvPng) {
    this.rootView = rootView;
    this.selectAuto = selectAuto;
    this.selectJpg = selectJpg;
    this.selectPng = selectPng;
    this.tvAuto = tvAuto;
    this.tvJpg = tvJpg;
    this.tvPng = tvPng;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static DialogOutputFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOutputFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the layout's own root rather than the
    // parent, while a non-null parent still supplies layout params; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.dialog_output_format, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the FrameLayout root of dialog_output_format; any other root type fails the
   * cast with ClassCastException even when every child is found.
   */
  @NonNull
  public static DialogOutputFormatBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found
    int id;
    // Each step assigns id before the lookup, so a break leaves id set to the first missing view;
    // if select_auto exists but select_jpg does not, id ends as R.id.select_jpg and the remaining
    // four lookups never run.
    missingId: {
      id = R.id.select_auto;
      LinearLayout selectAuto = (LinearLayout) rootView.findViewById(id);
      if (selectAuto == null) {
        break missingId;
      }

      id = R.id.select_jpg;
      LinearLayout selectJpg = (LinearLayout) rootView.findViewById(id);
      if (selectJpg == null) {
        break missingId;
      }

      id = R.id.select_png;
      LinearLayout selectPng = (LinearLayout) rootView.findViewById(id);
      if (selectPng == null) {
        break missingId;
      }

      id = R.id.tv_auto;
      TextView tvAuto = (TextView) rootView.findViewById(id);
      if (tvAuto == null) {
        break missingId;
      }

      id = R.id.tv_jpg;
      TextView tvJpg = (TextView) rootView.findViewById(id);
      if (tvJpg == null) {
        break missingId;
      }

      id = R.id.tv_png;
      TextView tvPng = (TextView) rootView.findViewById(id);
      if (tvPng == null) {
        break missingId;
      }

      return new DialogOutputFormatBinding((FrameLayout) rootView, selectAuto, selectJpg, selectPng,
          tvAuto, tvJpg, tvPng);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one property row of the character batch layout to typed fields. inflate builds the row and
 * passes its root to bind, which finds four required child views by ID. bind constructs the
 * binding only when all four are present and otherwise throws, naming the first ID that is
 * missing.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import android.widget.FrameLayout;

public final class LayoutCharacterBatchPropertyItemBinding implements ViewBinding {
  /**
   * The row's outer view; bind fills it by casting the root it was given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MTCustomMediumFontTextView percent;

  @NonNull
  public final MTCustomFontTextView title;

  @NonNull
  public final View viewSelectItem;

  @NonNull
  public final FrameLayout selectItemView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores
   * references and does no checks.
   */
  private LayoutCharacterBatchPropertyItemBinding(@NonNull LinearLayout rootView,
      @NonNull MTCustomMediumFontTextView percent, @NonNull MTCustomFontTextView title,
      @NonNull View viewSelectItem,
      @NonNull FrameLayout selectItemView) {
    this.selectItemView = selectItemView;
    this.rootView = rootView;
    this.percent = percent;
    this.title = title;
    this.viewSelectItem = viewSelectItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCharacterBatchPropertyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params for the row; parent must be
    // non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.layout_character_batch_property_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCharacterBatchPropertyItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so after a break it still names the failing view; the
    // lookups stop at the first one that misses.
    missingId: {
      id = R.id.tv_percent;
      MTCustomMediumFontTextView percent = rootView.findViewById(id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MTCustomFontTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_select_item;
      View viewSelectItem = rootView.findViewById(id);
      if (viewSelectItem == null) {
        break missingId;
      }

      id = R.id.selectItemView;
      FrameLayout selectItemView = rootView.findViewById(id);
      if (selectItemView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout, even when all four
      // children were found.
      return new LayoutCharacterBatchPropertyItemBinding((LinearLayout) rootView, percent, title,
          viewSelectItem, selectItemView);
    }
    // getResourceName gives the package-qualified name of the ID left by the break, which becomes
    // part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the character batch property page layout, which holds an empty-state area, two import
 * controls and a RecyclerView. inflate creates the view tree without attaching it, optionally adds
 * it to the parent and hands the root to bind. bind resolves the four views by ID and throws on
 * the first one missing, so a returned binding never holds a null view.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;
import android.widget.TextView;

public final class LayoutCharacterBatchPropertyPageBinding implements ViewBinding {
  /**
   * The page's outer view; bind fills it by casting the root view to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llEmptyProperty;

  @NonNull
  public final LinearLayout llImportYourPropertiesBtn;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Looked up last in bind, so its absence is reported only if the three other views were found.
   */
  @NonNull
  public final TextView llImportPropertiesBtn;

  /**
   * Stores the references that bind found; it performs no lookups or checks, and being private it
   * cannot be reached with unchecked views.
   */
  private LayoutCharacterBatchPropertyPageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llEmptyProperty, @NonNull LinearLayout llImportYourPropertiesBtn,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView llImportPropertiesBtn) {
    this.llImportPropertiesBtn = llImportPropertiesBtn;
    this.rootView = rootView;
    this.llEmptyProperty = llEmptyProperty;
    this.llImportYourPropertiesBtn = llImportYourPropertiesBtn;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCharacterBatchPropertyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent provide layout params without adding
    // the view; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_character_batch_property_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCharacterBatchPropertyPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first records its ID in id, so a break leaves id pointing at the first missing
    // view; for example, a missing recycler_view leaves id equal to R.id.recycler_view.
    missingId: {
      id = R.id.ll_empty_property;
      LinearLayout llEmptyProperty = rootView.findViewById(id);
      if (llEmptyProperty == null) {
        break missingId;
      }

      id = R.id.ll_import_your_properties_btn;
      LinearLayout llImportYourPropertiesBtn = rootView.findViewById(id);
      if (llImportYourPropertiesBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.llImportPropertiesBtn;
      TextView llImportPropertiesBtn = rootView.findViewById(id);
      if (llImportPropertiesBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new LayoutCharacterBatchPropertyPageBinding((RelativeLayout) rootView,
          llEmptyProperty, llImportYourPropertiesBtn, recyclerView, llImportPropertiesBtn);
    }
    // Reached only through a break; the ID is converted to its full resource name so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the character widget selector page layout. inflate builds it from
 * R.layout.layout_character_widget_selector_page, and bind requires a LinearLayout container, a
 * RecyclerView and a vertical ScrollView under the root. Lookups stop at the first absent view,
 * and the exception names that view's ID.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class LayoutCharacterWidgetSelectorPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by R.id.ll_contain and typed as LinearLayout, so the layout element must be a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout containLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found by R.id.scroll_view_tab; it is a vertical ScrollView, so a HorizontalScrollView with
   * this ID would fail the cast in bind.
   */
  @NonNull
  public final ScrollView tabScrollView;

  /**
   * Private; bind supplies every argument after its null check.
   */
  private LayoutCharacterWidgetSelectorPageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containLayout, @NonNull RecyclerView recyclerView,
      @NonNull ScrollView tabScrollView) {
    this.rootView = rootView;
    this.containLayout = containLayout;
    this.recyclerView = recyclerView;
    this.tabScrollView = tabScrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCharacterWidgetSelectorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so that bind gets the layout root; if attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_character_widget_selector_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCharacterWidgetSelectorPageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order; with both ll_contain and recycler_view absent, only ll_contain is
    // reported.
    missingId: {
      id = R.id.ll_contain;
      LinearLayout containLayout = rootView.findViewById(id);
      if (containLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view_tab;
      ScrollView tabScrollView = rootView.findViewById(id);
      if (tabScrollView == null) {
        break missingId;
      }

      // The cast to RelativeLayout is the only type check on the root and throws
      // ClassCastException for any other root type.
      return new LayoutCharacterWidgetSelectorPageBinding((RelativeLayout) rootView, containLayout,
          recyclerView, tabScrollView);
    }
    // id holds the absent view's ID, which getResourceName turns into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the create page layout, a FrameLayout root holding one medium-font text view. inflate
 * inflates the layout detached, attaches it only on request, then delegates to bind, which finds
 * the text view by ID and builds the binding or throws if it is absent.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class ViewCharacterCreatePageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MTCustomMediumFontTextView createText;

  private ViewCharacterCreatePageBinding(@NonNull FrameLayout rootView,
      @NonNull MTCustomMediumFontTextView createText) {
    this.rootView = rootView;
    this.createText = createText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCharacterCreatePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the addView below is the only attach and
    // a null parent works when attachToParent is false.
    View root = inflater.inflate(R.layout.view_character_create_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCharacterCreatePageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvCreate;
      MTCustomMediumFontTextView createText = rootView.findViewById(id);
      if (createText == null) {
        break missingId;
      }

      // Reached only when the text view was found; the root must be a FrameLayout or the cast
      // fails.
      return new ViewCharacterCreatePageBinding((FrameLayout) rootView, createText);
    }
    // With a single lookup, id here is always R.id.tvCreate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

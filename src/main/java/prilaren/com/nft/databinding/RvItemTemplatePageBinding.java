/*
 * Binds the rv_item_template_page layout: a FrameLayout root holding one required RecyclerView.
 * inflate builds it detached, optionally attaches it, and bind resolves the RecyclerView or throws
 * naming its id.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class RvItemTemplatePageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvTemplate;

  private RvItemTemplatePageBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvTemplate) {
    this.rootView = rootView;
    this.rvTemplate = rvTemplate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemTemplatePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes this return the FrameLayout root rather than the parent.
    View root = inflater.inflate(R.layout.rv_item_template_page, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemTemplatePageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so any failure message names rvTemplate.
      id = R.id.rvTemplate;
      RecyclerView rvTemplate = rootView.findViewById(id);
      if (rvTemplate == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new RvItemTemplatePageBinding((FrameLayout) rootView, rvTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

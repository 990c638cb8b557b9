/*
 * Binds the view_character_batch_page layout: a FrameLayout root with an icon and a medium-font
 * text view. inflate builds the tree detached, attaches it on request, and passes it to bind,
 * which resolves both children in order and throws naming the first id not found.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class ViewCharacterBatchPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final MTCustomMediumFontTextView tvCreate;

  private ViewCharacterBatchPageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon,
      @NonNull MTCustomMediumFontTextView tvCreate) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvCreate = tvCreate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCharacterBatchPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the FrameLayout root that bind expects.
    View root = inflater.inflate(R.layout.view_character_batch_page, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCharacterBatchPageBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the error path reports the view that was absent.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvCreate;
      MTCustomMediumFontTextView tvCreate = rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ViewCharacterBatchPageBinding((FrameLayout) rootView, ivIcon, tvCreate);
    }
    // Example: ivIcon found but tvCreate absent leaves id as R.id.tvCreate, which the message
    // names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

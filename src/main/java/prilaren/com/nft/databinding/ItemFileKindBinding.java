/*
 * Gives typed access to a file kind item: a RelativeLayout root with a custom-font folder name
 * text and a selection line view. inflate delegates to bind, which requires both children and
 * throws naming the first one it cannot find.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class ItemFileKindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MTCustomFontTextView folderNameText;

  @NonNull
  public final View selectLine;

  private ItemFileKindBinding(@NonNull RelativeLayout rootView,
      @NonNull MTCustomFontTextView folderNameText, @NonNull View selectLine) {
    this.rootView = rootView;
    this.folderNameText = folderNameText;
    this.selectLine = selectLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileKindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the root joins parent only through the explicit addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_file_kind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileKindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run folder name first, then the select line. If both are absent, the exception
      // names tv_folder_name, because the first break wins.
      id = R.id.tv_folder_name;
      MTCustomFontTextView folderNameText = rootView.findViewById(id);
      if (folderNameText == null) {
        break missingId;
      }

      id = R.id.view_select_line;
      View selectLine = rootView.findViewById(id);
      if (selectLine == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a RelativeLayout for the cast to
      // hold.
      return new ItemFileKindBinding((RelativeLayout) rootView, folderNameText, selectLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

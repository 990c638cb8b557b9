/*
 * Binds the rv_item_shader_tab layout: a RelativeLayout root with a selection marker view and a
 * title text view. inflate builds the tree detached, optionally attaches it, then bind resolves
 * both children and throws naming the first id not found.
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

public final class RvItemShaderTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View ivSelectedIcon;

  @NonNull
  public final MTCustomFontTextView tvTitle;

  private RvItemShaderTabBinding(@NonNull RelativeLayout rootView, @NonNull View ivSelectedIcon,
      @NonNull MTCustomFontTextView tvTitle) {
    this.rootView = rootView;
    this.ivSelectedIcon = ivSelectedIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemShaderTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root instead of the parent, which bind needs.
    View root = inflater.inflate(R.layout.rv_item_shader_tab, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemShaderTabBinding bind(@NonNull View rootView) {
    // Updated before each lookup; if ivSelectedIcon is found and tvTitle is not, the message names
    // tvTitle.
    int id;
    missingId: {
      id = R.id.ivSelectedIcon;
      View ivSelectedIcon = rootView.findViewById(id);
      if (ivSelectedIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MTCustomFontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new RvItemShaderTabBinding((RelativeLayout) rootView, ivSelectedIcon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one shader parameter row, a LinearLayout root holding a SeekBar and a MarqueeView that
 * carries the name. inflate inflates detached, attaches on request, and passes the root to bind.
 * bind looks up the SeekBar first and then the MarqueeView, throwing for the first one missing.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MarqueeView;

public final class ViewShaderParamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar paramSeekBar;

  @NonNull
  public final MarqueeView nameMarquee;

  private ViewShaderParamBinding(@NonNull LinearLayout rootView, @NonNull SeekBar paramSeekBar,
      @NonNull MarqueeView nameMarquee) {
    this.rootView = rootView;
    this.paramSeekBar = paramSeekBar;
    this.nameMarquee = nameMarquee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShaderParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null only when attachToParent is false, since the addView call below
    // dereferences it.
    View root = inflater.inflate(R.layout.view_shader_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShaderParamBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.paramSeekBar;
      SeekBar paramSeekBar = rootView.findViewById(id);
      if (paramSeekBar == null) {
        break missingId;
      }

      id = R.id.tvName;
      // The tvName ID is read into a MarqueeView; findViewById is generic, so a layout with
      // another widget type under this ID fails with ClassCastException at this assignment.
      MarqueeView nameMarquee = rootView.findViewById(id);
      if (nameMarquee == null) {
        break missingId;
      }

      return new ViewShaderParamBinding((LinearLayout) rootView, paramSeekBar, nameMarquee);
    }
    // Reached only after a break, with id still holding whichever of the two IDs was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Looks up four views of a CharacterListAdapter.ViewHolder row by resource id, checks that each
 * exists with the expected type, and stores them in the holder's fields. unbind releases the
 * holder and sets those fields back to null.
 */
package prilaren.com.nft.view.mint.character;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class CharacterListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CharacterListAdapter.ViewHolder target;

  @UiThread
  public CharacterListAdapter$ViewHolder_ViewBinding(CharacterListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name in its message if the id is missing
    // or the view has another type.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivIcon = null;
    target.ivSelect = null;
    target.progressState = null;
  }
}

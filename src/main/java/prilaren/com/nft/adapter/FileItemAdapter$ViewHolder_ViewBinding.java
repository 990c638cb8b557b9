/*
 * Finds the image view and the selection number view of a file cell by id, assigns them to the
 * holder's two fields, and clears both on unbind. A missing or wrongly typed view throws during
 * construction, and a second unbind throws because the holder reference is already null.
 */
package prilaren.com.nft.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class FileItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileItemAdapter.ViewHolder holder;

  @UiThread
  public FileItemAdapter$ViewHolder_ViewBinding(FileItemAdapter.ViewHolder holder, View source) {
    this.holder = holder;
    holder.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    holder.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, "field 'tvSelected'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FileItemAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivShow = null;
    holder.tvSelected = null;
  }
}

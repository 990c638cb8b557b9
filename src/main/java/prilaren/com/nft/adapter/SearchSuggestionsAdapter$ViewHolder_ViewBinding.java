/*
 * Connects a suggestion row's name text and delete control to SearchSuggestionsAdapter.ViewHolder;
 * unbind clears both and throws if it is called again.
 */
package prilaren.com.nft.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class SearchSuggestionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchSuggestionsAdapter.ViewHolder holder;

  @UiThread
  public SearchSuggestionsAdapter$ViewHolder_ViewBinding(SearchSuggestionsAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // btnDelete is looked up as a plain View with no type check, so any widget with that id fits
    // the field.
    holder.btnDelete = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSuggestionsAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvName = null;
    holder.btnDelete = null;
  }
}

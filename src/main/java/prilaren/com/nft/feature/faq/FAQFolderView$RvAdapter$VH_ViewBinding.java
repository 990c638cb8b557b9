/*
 * Binds the five views of an FAQ row holder. The constructor looks up each view by id in the
 * inflated row and assigns it to the holder's field; it fails if a view is missing or has the
 * wrong type. unbind clears those fields and can run only once, because a second call throws
 * IllegalStateException.
 */
package prilaren.com.nft.feature.faq;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class FAQFolderView$RvAdapter$VH_ViewBinding implements Unbinder {
  private FAQFolderView.RvAdapter.VH target;

  @UiThread
  public FAQFolderView$RvAdapter$VH_ViewBinding(FAQFolderView.RvAdapter.VH target, View source) {
    this.target = target;

    // The quoted field names are used only in the error message raised when a required view cannot
    // be found.
    target.rlHandle = Utils.findRequiredViewAsType(source, R.id.rl_handle, "field 'rlHandle'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBtnFold = Utils.findRequiredViewAsType(source, R.id.iv_btn_fold, "field 'ivBtnFold'", ImageView.class);
    target.tvTopDesc = Utils.findRequiredViewAsType(source, R.id.tv_top_desc, "field 'tvTopDesc'", TextView.class);
    target.llUnfoldContent = Utils.findRequiredViewAsType(source, R.id.ll_unfold_content, "field 'llUnfoldContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQFolderView.RvAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above.
    this.target = null;

    target.rlHandle = null;
    target.tvTitle = null;
    target.ivBtnFold = null;
    target.tvTopDesc = null;
    target.llUnfoldContent = null;
  }
}

/*
 * Binds EditDialog's layout for Butter Knife. The constructor looks up seven required views by id,
 * stores each one in the matching field of the dialog, and routes clicks on the root view to
 * clickRoot. unbind reverses this by clearing the fields and the listener. It works once per
 * instance, after the constructor has run.
 */
package prilaren.com.nft.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class EditDialog_ViewBinding implements Unbinder {
  private EditDialog target;

  private View viewRoot;

  @UiThread
  public EditDialog_ViewBinding(final EditDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type. The quoted
    // text only names the member in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.editNum = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'editNum'", EditText.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rootView, "method 'clickRoot'");
    viewRoot = view;
    // The debouncing listener drops a repeat click that arrives before its re-enable post has run,
    // so one double tap cannot call clickRoot twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRoot(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTips = null;
    target.editText = null;
    target.editNum = null;
    target.tvAlert = null;
    target.btnCancel = null;
    target.btnOk = null;

    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}

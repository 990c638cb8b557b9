/*
 * Resolves the btnCancel view in the source and checks that it is an ImageView. The descriptions
 * passed in name the field and click method that appear in any lookup or cast failure message.
 */
package prilaren.com.nft.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class SurveyDialog2_ViewBinding implements Unbinder {
  private SurveyDialog2 target;

  @UiThread
  public SurveyDialog2_ViewBinding(SurveyDialog2 dialog, View source) {
    View view;
    // findRequiredView throws IllegalStateException, with this description, when source has no
    // btnCancel.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'clickCancel'");
    // castView throws when the found view is not an ImageView.
    ImageView btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", ImageView.class);
    // The dialog has no cancel field or handler to bind to
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reports a cleared binding with IllegalStateException when target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}

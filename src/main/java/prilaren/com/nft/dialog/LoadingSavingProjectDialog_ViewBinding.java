/*
 * Binds the animation view and the hint text of LoadingSavingProjectDialog by id from a source
 * view, and unbind releases both fields. Each lookup throws, naming the field, if the id is
 * missing or the view has another type. A second unbind throws because target has already been
 * cleared.
 */
package prilaren.com.nft.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;

public class LoadingSavingProjectDialog_ViewBinding implements Unbinder {
    private LoadingSavingProjectDialog target;

    @UiThread
    public LoadingSavingProjectDialog_ViewBinding(LoadingSavingProjectDialog target, View source) {
        this.target = target;

        target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadingSavingProjectDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.animationView = null;
        target.tvHint = null;
    }
}

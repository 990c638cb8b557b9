/*
 * Binds FreeLimitGifDialog's animation_view field to the layout's animation view, failing if the
 * view is missing, and clears it on unbind, which may run only once.
 */
package prilaren.com.nft.dialog.freelimit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;

public class FreeLimitGifDialog_ViewBinding implements Unbinder {
    private FreeLimitGifDialog target;

    @UiThread
    public FreeLimitGifDialog_ViewBinding(final FreeLimitGifDialog target, View source) {
        this.target = target;

        target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeLimitGifDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the field is cleared, so a second unbind throws.
        this.target = null;

        target.animation_view = null;
    }
}

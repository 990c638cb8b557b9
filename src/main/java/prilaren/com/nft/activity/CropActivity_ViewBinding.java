/*
 * Wires CropActivity's fields and click handlers to views found under the given root, and undoes
 * that wiring in unbind. Each lookup requires the view to exist with the stated type. The ten
 * ratio views are gathered in the fixed order that the activity's ratio arrays index into, and
 * Back and Done both go through debouncing listeners to the single onClick.
 */
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;
import com.dranonix.nft.R;

import prilaren.com.nft.view.MyImageView;

public class CropActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind, so it also marks whether the bindings are
     * still live.
     */
    private CropActivity activity;
    /**
     * The clicked views are kept so unbind can detach their listeners.
     */
    private View ivBackView;
    private View ivDoneView;

    @UiThread
    public CropActivity_ViewBinding(CropActivity activity, View source) {
        this.activity = activity;
        activity.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
        activity.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        activity.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
        activity.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
        activity.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
        activity.cropDebugHint = Utils.findRequiredViewAsType(source, R.id.cropDebugHint, "field 'cropDebugHint'", TextView.class);
        ivBackView = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        ivDoneView = Utils.findRequiredView(source, R.id.ivDone, "method 'onClick'");
        ivDoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        // List order follows the id order here, which has to match cropWidths and cropHeights in
        // the activity.
        activity.ivScaleViewList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivScaleFree, "field 'ivScaleViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivScale11, "field 'ivScaleViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivScale12, "field 'ivScaleViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivScale32, "field 'ivScaleViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivScale34, "field 'ivScaleViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivScale43, "field 'ivScaleViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivScale45, "field 'ivScaleViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivScale54, "field 'ivScaleViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivScale916, "field 'ivScaleViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivScale169, "field 'ivScaleViewList'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        CropActivity activity = this.activity;
        // A second unbind throws instead of clearing again.
        if (activity == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;
         activity.mainContainer = null;
         activity.container = null;
         activity.cropImageView = null;
         activity.imageView = null;
         activity.scrollView = null;
         activity.cropDebugHint = null;
         activity.ivScaleViewList = null;

        // The listeners are removed so the two views no longer hold a path back to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivDoneView.setOnClickListener(null);
        ivDoneView = null;
    }
}

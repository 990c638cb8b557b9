/*
 * Binds five views of the crop screen to the activity's package-private fields by resource id,
 * using ButterKnife's required lookups, which fail if a view is missing or has another type.
 * unbind nulls the same five fields and the stored target; a second call throws
 * IllegalStateException, because the target is already null. The constructor runs on the UI thread
 * with the root view it searches.
 */
package prilaren.com.nft.activity.mint;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;
import com.dranonix.nft.R;

import prilaren.com.nft.view.MyImageView;

public class MTAvatarCropActivity_ViewBinding implements Unbinder {
  private MTAvatarCropActivity target;

  @UiThread
  public MTAvatarCropActivity_ViewBinding(MTAvatarCropActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.ivCancelBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn_back, "field 'ivCancelBtn'", ImageView.class);
    target.ivDoneBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn_done, "field 'ivDoneBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MTAvatarCropActivity target = this.target;
    // Guards against a second unbind; the target is cleared before the fields, so the check fires
    // on any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.cropImageView = null;
    target.imageView = null;
    target.ivCancelBtn = null;
    target.ivDoneBtn = null;
  }
}

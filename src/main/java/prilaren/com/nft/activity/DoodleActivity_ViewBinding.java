package prilaren.com.nft.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.DoodleView2;
import prilaren.com.nft.view.MyImageView;

/** Binds DoodleActivity's annotated views and routes its annotated clicks, as ButterKnife's generated bindings do. */
public class DoodleActivity_ViewBinding implements Unbinder {
  private DoodleActivity target;

  private View[] clickViews;

  @UiThread
  public DoodleActivity_ViewBinding(DoodleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoodleActivity_ViewBinding(final DoodleActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.doodleView = Utils.findRequiredViewAsType(source, R.id.doodleView, "field 'doodleView'", DoodleView2.class);
    target.llLeftColor = Utils.findRequiredViewAsType(source, R.id.llLeftColor, "field 'llLeftColor'", LinearLayout.class);
    target.llRightColor = Utils.findRequiredViewAsType(source, R.id.llRightColor, "field 'llRightColor'", LinearLayout.class);
    target.ivPanel = Utils.findRequiredViewAsType(source, R.id.ivPanel, "field 'ivPanel'", ImageView.class);
    target.ivPicker = Utils.findRequiredViewAsType(source, R.id.ivPicker, "field 'ivPicker'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.rlEraserMenu = Utils.findRequiredView(source, R.id.rlEraserMenu, "field 'rlEraserMenu'");
    target.scrollView = Utils.findRequiredViewAsType(source, org.litepal.R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", MyImageView.class);
    target.ivEditEye = Utils.findRequiredView(source, R.id.ivEditEye, "field 'ivEditEye'");
    target.ivRedo = Utils.findRequiredView(source, R.id.ivRedo, "field 'ivRedo'");
    target.ivUndo = Utils.findRequiredView(source, R.id.ivUndo, "field 'ivUndo'");
    target.ivErase = Utils.findRequiredView(source, R.id.ivErase, "field 'ivErase'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", RelativeLayout.class);
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    clickViews = new View[7];
    clickViews[0] = Utils.findRequiredView(source, R.id.btnDone, "method 'onClick'");
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[2] = Utils.findRequiredView(source, R.id.btnEraserDone, "method 'onClick'");
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[3] = Utils.findRequiredView(source, R.id.ivEditEye, "method 'onClick'");
    clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[4] = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    clickViews[4].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[5] = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    clickViews[5].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[6] = Utils.findRequiredView(source, R.id.ivErase, "method 'onClick'");
    clickViews[6].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoodleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.doodleView = null;
    target.llLeftColor = null;
    target.llRightColor = null;
    target.ivPanel = null;
    target.ivPicker = null;
    target.seekBar = null;
    target.rlEraserMenu = null;
    target.scrollView = null;
    target.ivImage = null;
    target.ivEditEye = null;
    target.ivRedo = null;
    target.ivUndo = null;
    target.ivErase = null;
    target.animationView = null;
    target.tabLottie = null;
    target.rlPickerHint = null;
    target.ivMovePickBack = null;
    target.ivMovePickColor = null;
    target.ivMovePickDone = null;
    target.tvMovePickHint = null;
    target.tabContent = null;
    target.radiusView = null;
    target.radiusContainer = null;
    target.bottomBar = null;

    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
  }
}

package prilaren.com.nft.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.CircleGradientColorView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchEventView;

/** Binds ColorSplashActivity's annotated views and routes its annotated clicks, as ButterKnife's generated bindings do. */
public class ColorSplashActivity_ViewBinding implements Unbinder {
  private ColorSplashActivity target;

  private View[] clickViews;

  @UiThread
  public ColorSplashActivity_ViewBinding(ColorSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorSplashActivity_ViewBinding(final ColorSplashActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleGradientColorView.class);
    target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.settingContainer = Utils.findRequiredViewAsType(source, R.id.settingContainer, "field 'settingContainer'", RelativeLayout.class);
    target.bottomMenu = Utils.findRequiredView(source, R.id.bottomMenu, "field 'bottomMenu'");
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
    target.hardnessSeekBar = Utils.findRequiredViewAsType(source, R.id.hardnessSeekBar, "field 'hardnessSeekBar'", SeekBar.class);
    target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
    target.opacitySeekBar = Utils.findRequiredViewAsType(source, R.id.opacitySeekBar, "field 'opacitySeekBar'", SeekBar.class);
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventView.class);
    target.ivSmartSwitch = Utils.findRequiredViewAsType(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    target.ivList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.colorSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.graySelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.reverseSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.autoSelect, "field 'ivList'", ImageView.class));
    target.tvList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.colorTextView, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.grayTextView, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.reverseTextView, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.autoTextView, "field 'tvList'", TextView.class));
    clickViews = new View[11];
    clickViews[0] = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.grayBtn, "method 'onClick'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[2] = Utils.findRequiredView(source, R.id.colorBtn, "method 'onClick'");
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[3] = Utils.findRequiredView(source, R.id.reverseBtn, "method 'onClick'");
    clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[4] = Utils.findRequiredView(source, R.id.autoBtn, "method 'onClick'");
    clickViews[4].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[5] = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    clickViews[5].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[6] = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    clickViews[6].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[7] = Utils.findRequiredView(source, R.id.eraseSettingBtn, "method 'onClick'");
    clickViews[7].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[8] = Utils.findRequiredView(source, R.id.doneBtn, "method 'onClick'");
    clickViews[8].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[9] = Utils.findRequiredView(source, R.id.ivSettingDone, "method 'onClick'");
    clickViews[9].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[10] = Utils.findRequiredView(source, R.id.ivSmartSwitch, "method 'onClick'");
    clickViews[10].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorSplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.backImageView = null;
    target.surfaceView = null;
    target.tvHint = null;
    target.ivCompare = null;
    target.radiusView = null;
    target.offsetBigView = null;
    target.offsetSmallView = null;
    target.tabContent = null;
    target.container = null;
    target.settingContainer = null;
    target.bottomMenu = null;
    target.tabLottie = null;
    target.animationView = null;
    target.radiusContainer = null;
    target.hardnessSeekBar = null;
    target.offsetSeekBar = null;
    target.opacitySeekBar = null;
    target.radiusSeekBar = null;
    target.touchPointView = null;
    target.ivSmartSwitch = null;
    target.doneBtn = null;
    target.ivList = null;
    target.tvList = null;

    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
  }
}

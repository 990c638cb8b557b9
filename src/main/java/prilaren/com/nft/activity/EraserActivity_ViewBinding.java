package prilaren.com.nft.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchEraserView;
import prilaren.com.nft.view.magnifier.MagnifierLayout;

/** Binds EraserActivity's annotated views and routes its annotated clicks, as ButterKnife's generated bindings do. */
public class EraserActivity_ViewBinding implements Unbinder {
  private EraserActivity target;

  private View[] clickViews;

  @UiThread
  public EraserActivity_ViewBinding(EraserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EraserActivity_ViewBinding(final EraserActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEraserView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.adjustHint = Utils.findRequiredViewAsType(source, R.id.adjustHint, "field 'adjustHint'", TextView.class);
    target.eraseBtn = Utils.findRequiredViewAsType(source, R.id.eraseBtn, "field 'eraseBtn'", ImageView.class);
    target.eraseTextView = Utils.findRequiredViewAsType(source, R.id.eraseTextView, "field 'eraseTextView'", TextView.class);
    target.restoreBtn = Utils.findRequiredViewAsType(source, R.id.restoreBtn, "field 'restoreBtn'", ImageView.class);
    target.restoreTextView = Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
    target.reverseBtn = Utils.findRequiredViewAsType(source, R.id.reverseBtn, "field 'reverseBtn'", ImageView.class);
    target.reverseTextView = Utils.findRequiredViewAsType(source, R.id.reverseTextView, "field 'reverseTextView'", TextView.class);
    target.eraserCloseBtn = Utils.findRequiredViewAsType(source, R.id.eraserCloseBtn, "field 'eraserCloseBtn'", ImageView.class);
    target.ivEditEye = Utils.findRequiredViewAsType(source, R.id.ivEditEye, "field 'ivEditEye'", ImageView.class);
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
    target.hardnessSeekBar = Utils.findRequiredViewAsType(source, R.id.hardnessSeekBar, "field 'hardnessSeekBar'", SeekBar.class);
    target.opacitySeekBar = Utils.findRequiredViewAsType(source, R.id.opacitySeekBar, "field 'opacitySeekBar'", SeekBar.class);
    target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
    target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
    target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleColorView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.menuContainer1 = Utils.findRequiredViewAsType(source, R.id.menuContainer1, "field 'menuContainer1'", RelativeLayout.class);
    target.menuContainer2 = Utils.findRequiredViewAsType(source, R.id.menuContainer2, "field 'menuContainer2'", LinearLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.ivAutoHint = Utils.findRequiredViewAsType(source, R.id.ivAutoHint, "field 'ivAutoHint'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    target.ivSmartSwitch = Utils.findRequiredViewAsType(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
    target.magnifierLayout = Utils.findRequiredViewAsType(source, R.id.magnifierLayout, "field 'magnifierLayout'", MagnifierLayout.class);
    target.seekBarList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.rlRadius, "field 'seekBarList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rlOffset, "field 'seekBarList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rlHardness, "field 'seekBarList'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rlOpacity, "field 'seekBarList'", RelativeLayout.class));
    clickViews = new View[17];
    clickViews[0] = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.doneBtn, "method 'onClick'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[2] = Utils.findRequiredView(source, R.id.eraseBtn, "method 'onClick'");
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[3] = Utils.findRequiredView(source, R.id.cutoutBtn, "method 'onClick'");
    clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[4] = Utils.findRequiredView(source, R.id.restoreBtn, "method 'onClick'");
    clickViews[4].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[5] = Utils.findRequiredView(source, R.id.reverseBtn, "method 'onClick'");
    clickViews[5].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[6] = Utils.findRequiredView(source, R.id.autoBtn, "method 'onClick'");
    clickViews[6].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[7] = Utils.findRequiredView(source, R.id.sizeBtn, "method 'onClick'");
    clickViews[7].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[8] = Utils.findRequiredView(source, R.id.hardnessBtn, "method 'onClick'");
    clickViews[8].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[9] = Utils.findRequiredView(source, R.id.opacityBtn, "method 'onClick'");
    clickViews[9].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[10] = Utils.findRequiredView(source, R.id.offsetBtn, "method 'onClick'");
    clickViews[10].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[11] = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    clickViews[11].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[12] = Utils.findRequiredView(source, R.id.eraserCloseBtn, "method 'onClick'");
    clickViews[12].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[13] = Utils.findRequiredView(source, R.id.ivHelp, "method 'onClick'");
    clickViews[13].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[14] = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    clickViews[14].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[15] = Utils.findRequiredView(source, R.id.ivEditEye, "method 'onClick'");
    clickViews[15].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[16] = Utils.findRequiredView(source, R.id.ivSmartSwitch, "method 'onClick'");
    clickViews[16].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EraserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.doneBtn = null;
    target.surfaceView = null;
    target.touchPointView = null;
    target.backImageView = null;
    target.adjustHint = null;
    target.eraseBtn = null;
    target.eraseTextView = null;
    target.restoreBtn = null;
    target.restoreTextView = null;
    target.reverseBtn = null;
    target.reverseTextView = null;
    target.eraserCloseBtn = null;
    target.ivEditEye = null;
    target.radiusSeekBar = null;
    target.hardnessSeekBar = null;
    target.opacitySeekBar = null;
    target.offsetSeekBar = null;
    target.offsetSmallView = null;
    target.offsetBigView = null;
    target.container = null;
    target.menuContainer1 = null;
    target.menuContainer2 = null;
    target.tabContent = null;
    target.tabLottie = null;
    target.animationView = null;
    target.ivAutoHint = null;
    target.bottomLayout = null;
    target.topLayout = null;
    target.mainContainer = null;
    target.ivCompare = null;
    target.ivSmartSwitch = null;
    target.magnifierLayout = null;
    target.seekBarList = null;

    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
  }
}

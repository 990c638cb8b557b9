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
import butterknife.ButterKnife;
import com.dranonix.nft.R;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchEventView;

/** Binds BlurActivity's annotated views and routes its annotated clicks, as ButterKnife's generated bindings do. */
public class BlurActivity_ViewBinding implements Unbinder {
  private BlurActivity target;

  private View[] clickViews;

  @UiThread
  public BlurActivity_ViewBinding(BlurActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlurActivity_ViewBinding(final BlurActivity target, View source) {
    this.target = target;

    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.portraitView = Utils.findRequiredViewAsType(source, R.id.portraitView, "field 'portraitView'", MyImageView.class);
    target.shapeSelect = Utils.findRequiredView(source, R.id.shapeSelect, "field 'shapeSelect'");
    target.blurSmoothMenu = Utils.findRequiredView(source, R.id.blurSmoothMenu, "field 'blurSmoothMenu'");
    target.intensitySeekBar = Utils.findRequiredViewAsType(source, R.id.intensitySeekBar, "field 'intensitySeekBar'", SeekBar.class);
    target.fadeSeekBar = Utils.findRequiredViewAsType(source, R.id.fadeSeekBar, "field 'fadeSeekBar'", SeekBar.class);
    target.smoothSeekBar = Utils.findRequiredViewAsType(source, R.id.smoothSeekBar, "field 'smoothSeekBar'", SeekBar.class);
    target.tabReverse = Utils.findRequiredView(source, R.id.tabReverse, "field 'tabReverse'");
    target.ivReverseSwitch = Utils.findRequiredViewAsType(source, R.id.ivReverseSwitch, "field 'ivReverseSwitch'", ImageView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.ivCenter = Utils.findRequiredViewAsType(source, R.id.ivCenter, "field 'ivCenter'", ImageView.class);
    target.ivErase = Utils.findRequiredViewAsType(source, R.id.ivErase, "field 'ivErase'", ImageView.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.ivList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.normalSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.blurSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.radiusSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.smartSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.shapeSelect, "field 'ivList'", ImageView.class));
    clickViews = new View[11];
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
    clickViews[2] = Utils.findRequiredView(source, R.id.normalBtn, "method 'onClick'");
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[3] = Utils.findRequiredView(source, R.id.blurBtn, "method 'onClick'");
    clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[4] = Utils.findRequiredView(source, R.id.radiusBtn, "method 'onClick'");
    clickViews[4].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[5] = Utils.findRequiredView(source, R.id.smartBtn, "method 'onClick'");
    clickViews[5].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[6] = Utils.findRequiredView(source, R.id.shapeBtn, "method 'onClick'");
    clickViews[6].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[7] = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    clickViews[7].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[8] = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    clickViews[8].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[9] = Utils.findRequiredView(source, R.id.ivErase, "method 'onClick'");
    clickViews[9].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[10] = Utils.findRequiredView(source, R.id.ivReverseSwitch, "method 'onClick'");
    clickViews[10].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Utils.findRequiredView(source, R.id.contrastBtn, "method 'touchContrast'").setOnTouchListener((p0, p1) -> target.touchContrast(p0, p1));
  }

  @Override
  @CallSuper
  public void unbind() {
    BlurActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;
    target.portraitView = null;
    target.shapeSelect = null;
    target.blurSmoothMenu = null;
    target.intensitySeekBar = null;
    target.fadeSeekBar = null;
    target.smoothSeekBar = null;
    target.tabReverse = null;
    target.ivReverseSwitch = null;
    target.tabContent = null;
    target.ivCenter = null;
    target.ivErase = null;
    target.touchPointView = null;
    target.surfaceView = null;
    target.doneBtn = null;
    target.container = null;
    target.ivList = null;

    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
  }
}

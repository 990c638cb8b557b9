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
import com.dranonix.nft.R;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.CircleGradientColorView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchPointView;

/** Binds CutoutEraserActivity's annotated views and routes its annotated clicks, as ButterKnife's generated bindings do. */
public class CutoutEraserActivity_ViewBinding implements Unbinder {
  private CutoutEraserActivity target;

  private View[] clickViews;

  @UiThread
  public CutoutEraserActivity_ViewBinding(CutoutEraserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CutoutEraserActivity_ViewBinding(final CutoutEraserActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    target.autoBtn = Utils.findRequiredViewAsType(source, R.id.autoBtn, "field 'autoBtn'", ImageView.class);
    target.eraseBtn = Utils.findRequiredViewAsType(source, R.id.eraseBtn, "field 'eraseBtn'", ImageView.class);
    target.restoreBtn = Utils.findRequiredViewAsType(source, R.id.restoreBtn, "field 'restoreBtn'", ImageView.class);
    target.eraseTextView = Utils.findRequiredViewAsType(source, R.id.eraseTextView, "field 'eraseTextView'", TextView.class);
    target.restoreTextView = Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
    target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
    target.opacitySeekBar = Utils.findRequiredViewAsType(source, R.id.opacitySeekBar, "field 'opacitySeekBar'", SeekBar.class);
    target.hardnessSeekBar = Utils.findRequiredViewAsType(source, R.id.hardnessSeekBar, "field 'hardnessSeekBar'", SeekBar.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.ivEditEye = Utils.findRequiredViewAsType(source, R.id.ivEditEye, "field 'ivEditEye'", ImageView.class);
    target.settingContainer = Utils.findRequiredViewAsType(source, R.id.settingContainer, "field 'settingContainer'", RelativeLayout.class);
    target.ivSmartSwitch = Utils.findRequiredViewAsType(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
    target.rlAutoHint = Utils.findRequiredViewAsType(source, R.id.rlAutoHint, "field 'rlAutoHint'", RelativeLayout.class);
    target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleGradientColorView.class);
    target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    clickViews = new View[12];
    clickViews[0] = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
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
    clickViews[3] = Utils.findRequiredView(source, R.id.restoreBtn, "method 'onClick'");
    clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[4] = Utils.findRequiredView(source, R.id.eraseSettingBtn, "method 'onClick'");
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
    clickViews[6] = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    clickViews[6].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[7] = Utils.findRequiredView(source, R.id.ivSmartSwitch, "method 'onClick'");
    clickViews[7].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[8] = Utils.findRequiredView(source, R.id.autoBtn, "method 'onClick'");
    clickViews[8].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[9] = Utils.findRequiredView(source, R.id.ivEditEye, "method 'onClick'");
    clickViews[9].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[10] = Utils.findRequiredView(source, R.id.rlAutoHint, "method 'onClick'");
    clickViews[10].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[11] = Utils.findRequiredView(source, R.id.ivSettingDone, "method 'onClick'");
    clickViews[11].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CutoutEraserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.surfaceView = null;
    target.doneBtn = null;
    target.backBtn = null;
    target.autoBtn = null;
    target.eraseBtn = null;
    target.restoreBtn = null;
    target.eraseTextView = null;
    target.restoreTextView = null;
    target.bottomLayout = null;
    target.topLayout = null;
    target.mainContainer = null;
    target.container = null;
    target.tabContent = null;
    target.radiusSeekBar = null;
    target.touchPointView = null;
    target.offsetSeekBar = null;
    target.opacitySeekBar = null;
    target.hardnessSeekBar = null;
    target.backImageView = null;
    target.ivEditEye = null;
    target.settingContainer = null;
    target.ivSmartSwitch = null;
    target.rlAutoHint = null;
    target.offsetBigView = null;
    target.offsetSmallView = null;
    target.ivCompare = null;

    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
  }
}

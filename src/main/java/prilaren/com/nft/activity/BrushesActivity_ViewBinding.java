package prilaren.com.nft.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.ButterKnife;
import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;
import prilaren.com.nft.view.BrushShowView;
import prilaren.com.nft.view.BrushesView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.MyImageView;

/** Binds BrushesActivity's annotated views and routes its annotated clicks, as ButterKnife's generated bindings do. */
public class BrushesActivity_ViewBinding implements Unbinder {
  private BrushesActivity target;

  private View[] clickViews;

  @UiThread
  public BrushesActivity_ViewBinding(BrushesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrushesActivity_ViewBinding(final BrushesActivity target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", MyImageView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.brushContainer = Utils.findRequiredViewAsType(source, R.id.brushContainer, "field 'brushContainer'", RelativeLayout.class);
    target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    target.brushesView = Utils.findRequiredViewAsType(source, R.id.brushesView, "field 'brushesView'", BrushesView.class);
    target.brushShowView = Utils.findRequiredViewAsType(source, R.id.brushShowView, "field 'brushShowView'", BrushShowView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tabBrushSetting = Utils.findRequiredViewAsType(source, R.id.tabBrushSetting, "field 'tabBrushSetting'", RadioGroup.class);
    target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.ivEditEye = Utils.findRequiredView(source, R.id.ivEditEye, "field 'ivEditEye'");
    target.ivErase = Utils.findRequiredView(source, R.id.ivErase, "field 'ivErase'");
    target.ivBrushSetting = Utils.findRequiredViewAsType(source, R.id.ivBrushSetting, "field 'ivBrushSetting'", ImageView.class);
    target.ivRedo = Utils.findRequiredView(source, R.id.ivRedo, "field 'ivRedo'");
    target.ivUndo = Utils.findRequiredView(source, R.id.ivUndo, "field 'ivUndo'");
    target.rlEraserMenu = Utils.findRequiredView(source, R.id.rlEraserMenu, "field 'rlEraserMenu'");
    target.btnBrushesSettingDone = Utils.findRequiredView(source, R.id.btnBrushesSettingDone, "field 'btnBrushesSettingDone'");
    clickViews = new View[9];
    clickViews[0] = Utils.findRequiredView(source, R.id.ivEditEye, "method 'onClick'");
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.ivBrushSetting, "method 'onClick'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[2] = Utils.findRequiredView(source, R.id.ivErase, "method 'onClick'");
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[3] = Utils.findRequiredView(source, R.id.btnEraserDone, "method 'onClick'");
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
    clickViews[6] = Utils.findRequiredView(source, R.id.btnDone, "method 'onClick'");
    clickViews[6].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[7] = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    clickViews[7].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[8] = Utils.findRequiredView(source, R.id.btnBrushesSettingDone, "method 'onClick'");
    clickViews[8].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrushesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.animationView = null;
    target.tabLottie = null;
    target.brushContainer = null;
    target.radiusContainer = null;
    target.radiusView = null;
    target.brushesView = null;
    target.brushShowView = null;
    target.seekBar = null;
    target.tabBrushSetting = null;
    target.rvGroups = null;
    target.rvList = null;
    target.ivEditEye = null;
    target.ivErase = null;
    target.ivBrushSetting = null;
    target.ivRedo = null;
    target.ivUndo = null;
    target.rlEraserMenu = null;
    target.btnBrushesSettingDone = null;

    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
  }
}

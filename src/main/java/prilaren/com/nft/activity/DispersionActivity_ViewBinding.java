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
import prilaren.com.nft.view.CircleView;
import prilaren.com.nft.view.TouchEventDispersionView;

/** Binds DispersionActivity's annotated views and routes its annotated clicks, as ButterKnife's generated bindings do. */
public class DispersionActivity_ViewBinding implements Unbinder {
  private DispersionActivity target;

  private View[] clickViews;

  @UiThread
  public DispersionActivity_ViewBinding(DispersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DispersionActivity_ViewBinding(final DispersionActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.smallCircle = Utils.findRequiredViewAsType(source, R.id.smallCircle, "field 'smallCircle'", CircleView.class);
    target.bigCircle = Utils.findRequiredViewAsType(source, R.id.bigCircle, "field 'bigCircle'", CircleView.class);
    target.bigHelpView = Utils.findRequiredView(source, R.id.bigHelpView, "field 'bigHelpView'");
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventDispersionView.class);
    target.shardsContainer = Utils.findRequiredView(source, R.id.shardsContainer, "field 'shardsContainer'");
    target.seekContainer = Utils.findRequiredView(source, R.id.seekContainer, "field 'seekContainer'");
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tvSeek, "field 'tvSeek'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    target.ivSmartSwitch = Utils.findRequiredViewAsType(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
    target.shardSelectLists = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.shardSelect1, "field 'shardSelectLists'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.shardSelect2, "field 'shardSelectLists'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.shardSelect3, "field 'shardSelectLists'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.shardSelect4, "field 'shardSelectLists'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.shardSelect5, "field 'shardSelectLists'", ImageView.class));
    target.ivList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.shardsSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.stretchSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.sizeSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.fadeSelect, "field 'ivList'", ImageView.class));
    target.tvList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.shardsTextView, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.stretchTextView, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.sizeTextView, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fadeTextView, "field 'tvList'", TextView.class));
    clickViews = new View[17];
    clickViews[0] = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.brushBtn, "method 'onClick'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[2] = Utils.findRequiredView(source, R.id.doneBtn, "method 'onClick'");
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[3] = Utils.findRequiredView(source, R.id.shardsBtn, "method 'onClick'");
    clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[4] = Utils.findRequiredView(source, R.id.stretchBtn, "method 'onClick'");
    clickViews[4].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[5] = Utils.findRequiredView(source, R.id.sizeBtn, "method 'onClick'");
    clickViews[5].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[6] = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    clickViews[6].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[7] = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    clickViews[7].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[8] = Utils.findRequiredView(source, R.id.ivHelp, "method 'onClick'");
    clickViews[8].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[9] = Utils.findRequiredView(source, R.id.fadeBtn, "method 'onClick'");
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
    clickViews[11] = Utils.findRequiredView(source, R.id.ivErase, "method 'onClick'");
    clickViews[11].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[12] = Utils.findRequiredView(source, R.id.shardBtn1, "method 'onClick'");
    clickViews[12].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[13] = Utils.findRequiredView(source, R.id.shardBtn2, "method 'onClick'");
    clickViews[13].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[14] = Utils.findRequiredView(source, R.id.shardBtn3, "method 'onClick'");
    clickViews[14].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[15] = Utils.findRequiredView(source, R.id.shardBtn4, "method 'onClick'");
    clickViews[15].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    clickViews[16] = Utils.findRequiredView(source, R.id.shardBtn5, "method 'onClick'");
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
    DispersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mainContainer = null;
    target.tabContent = null;
    target.surfaceView = null;
    target.smallCircle = null;
    target.bigCircle = null;
    target.bigHelpView = null;
    target.touchPointView = null;
    target.shardsContainer = null;
    target.seekContainer = null;
    target.tvProgress = null;
    target.tvSeek = null;
    target.seekBar = null;
    target.doneBtn = null;
    target.ivSmartSwitch = null;
    target.shardSelectLists = null;
    target.ivList = null;
    target.tvList = null;

    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
  }
}

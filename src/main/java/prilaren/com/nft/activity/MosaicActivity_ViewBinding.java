/*
 * Binds MosaicActivity's views and click handlers by resource id. The constructor looks up each id
 * in source, fills the activity's fields and gives six views debounced listeners. All six call
 * target.onClick(v), which picks the action from the view id. unbind may be called once: it nulls
 * the fields and removes every listener.
 */
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;

import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.MosaicView;

/**
 * target is non-null from construction until unbind, and that is the only guard against a second
 * unbind.
 */
public class MosaicActivity_ViewBinding implements Unbinder {
  private MosaicActivity target;

  /**
   * These fields keep the views that got listeners. The three buttons have no activity field, so
   * this is the only reference for detaching them.
   */
  private View viewBtnCancel;

  private View viewBtnDone;

  private View viewBtnEraserDone;

  private View viewIvErase;

  private View viewIvUndo;

  private View viewIvRedo;

  /**
   * Runs on the UI thread. Each findRequiredView needs its id present in source, and the message
   * string names the field or method in the exception thrown when it is not.
   */
  @UiThread
  public MosaicActivity_ViewBinding(final MosaicActivity target, View source) {
    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaicView, "field 'mosaicView'", MosaicView.class);
    // The same View object goes into the activity's field and into the binder's field, so unbind
    // can clear both.
    view = Utils.findRequiredView(source, R.id.ivErase, "field 'ivErase' and method 'onClick'");
    target.ivErase = view;
    viewIvErase = view;
    // Debounced, so a quick double tap on erase does not switch eraser mode on and straight back
    // off.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUndo, "field 'ivUndo' and method 'onClick'");
    target.ivUndo = view;
    viewIvUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "field 'ivRedo' and method 'onClick'");
    target.ivRedo = view;
    viewIvRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlEraserMenu = Utils.findRequiredView(source, R.id.rlEraserMenu, "field 'rlEraserMenu'");
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    // btnCancel, btnDone and btnEraserDone get only a listener and no activity field.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onClick'");
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEraserDone, "method 'onClick'");
    viewBtnEraserDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MosaicActivity target = this.target;
    // A second call fails here instead of calling methods on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.container = null;
    target.tabContent = null;
    target.ivImage = null;
    target.mosaicView = null;
    target.ivErase = null;
    target.ivUndo = null;
    target.ivRedo = null;
    target.rlEraserMenu = null;
    target.seekBar = null;
    target.radiusContainer = null;
    target.radiusView = null;
    target.tabLottie = null;
    target.animationView = null;

    // Listeners hold the activity through target, so they are detached from views that may outlive
    // it.
    viewIvErase.setOnClickListener(null);
    viewIvErase = null;
    viewIvUndo.setOnClickListener(null);
    viewIvUndo = null;
    viewIvRedo.setOnClickListener(null);
    viewIvRedo = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnEraserDone.setOnClickListener(null);
    viewBtnEraserDone = null;
  }
}

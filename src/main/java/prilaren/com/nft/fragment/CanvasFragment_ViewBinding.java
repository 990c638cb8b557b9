/*
 * Connects a CanvasFragment to its inflated layout: the constructor looks up each view by id,
 * stores it in the fragment's fields and wires the back and done buttons to clickBack and
 * clickDone. unbind reverses this by clearing every field and both click listeners, and works only
 * once, since a second call finds the target already cleared and throws.
 */
package prilaren.com.nft.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.ShapeMaskView;

public class CanvasFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private CanvasFragment target;

  /**
   * Kept apart from the fragment's ivBack field so unbind can still detach the listener after that
   * field has been cleared.
   */
  private View ivBackView;

  private View ivDoneView;

  @UiThread
  public CanvasFragment_ViewBinding(final CanvasFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the layout has no view with
    // that id, so a layout change shows up here rather than as a later null.
    target.tabRoot = Utils.findRequiredView(source, R.id.tabRoot, "field 'tabRoot'");
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'clickBack'");
    target.ivBack = view;
    ivBackView = view;
    // The debouncing listener ignores further taps until the main thread has handled the current
    // one, so a fast double tap does not run clickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'clickDone'");
    target.ivDone = view;
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
    // These lookups also check the view's class, so an id that belongs to a different widget type
    // fails here with a message naming the field.
    target.tabCanvas = Utils.findRequiredViewAsType(source, R.id.tabCanvas, "field 'tabCanvas'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.ivCanvas = Utils.findRequiredViewAsType(source, R.id.ivCanvas, "field 'ivCanvas'", ImageView.class);
    target.shapeMaskView = Utils.findRequiredViewAsType(source, R.id.shapeMaskView, "field 'shapeMaskView'", ShapeMaskView.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.ivResult, "field 'ivResult'", ImageView.class);
    target.tvCanvasWidth = Utils.findRequiredViewAsType(source, R.id.tvCanvasWidth, "field 'tvCanvasWidth'", TextView.class);
    target.tvCanvasHeight = Utils.findRequiredViewAsType(source, R.id.tvCanvasHeight, "field 'tvCanvasHeight'", TextView.class);
    target.rvSize = Utils.findRequiredViewAsType(source, R.id.rvSize, "field 'rvSize'", RecyclerView.class);
    target.ivTransparent = Utils.findRequiredViewAsType(source, R.id.ivTransparent, "field 'ivTransparent'", ImageView.class);
    target.ivTransparentSelect = Utils.findRequiredViewAsType(source, R.id.ivTransparentSelect, "field 'ivTransparentSelect'", ImageView.class);
    target.ivPanel = Utils.findRequiredViewAsType(source, R.id.ivPanel, "field 'ivPanel'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, org.litepal.R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
    target.llRightColor = Utils.findRequiredViewAsType(source, R.id.llRightColor, "field 'llRightColor'", LinearLayout.class);
    target.llLeftColor = Utils.findRequiredViewAsType(source, R.id.llLeftColor, "field 'llLeftColor'", LinearLayout.class);
    target.rvGradient = Utils.findRequiredViewAsType(source, R.id.rvGradient, "field 'rvGradient'", RecyclerView.class);
    target.rvPattern = Utils.findRequiredViewAsType(source, R.id.rvPattern, "field 'rvPattern'", RecyclerView.class);
    target.rvTexture = Utils.findRequiredViewAsType(source, R.id.rvTexture, "field 'rvTexture'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanvasFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the old view hierarchy, so that
    // hierarchy can be garbage collected after the view is destroyed.
    target.tabRoot = null;
    target.ivBack = null;
    target.ivDone = null;
    target.tabCanvas = null;
    target.ivBg = null;
    target.ivCanvas = null;
    target.shapeMaskView = null;
    target.ivResult = null;
    target.tvCanvasWidth = null;
    target.tvCanvasHeight = null;
    target.rvSize = null;
    target.ivTransparent = null;
    target.ivTransparentSelect = null;
    target.ivPanel = null;
    target.scrollView = null;
    target.llRightColor = null;
    target.llLeftColor = null;
    target.rvGradient = null;
    target.rvPattern = null;
    target.rvTexture = null;

    // Each anonymous listener captures the fragment, so leaving the listeners in place would keep
    // the fragment reachable from the views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
  }
}

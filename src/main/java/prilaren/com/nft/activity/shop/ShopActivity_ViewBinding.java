/*
 * Connects ShopActivity's annotated fields and click handlers to its views, and ButterKnife.bind
 * finds this class by the target's class name plus _ViewBinding. The constructor looks up each
 * required view by id, failing if one is missing or of the wrong type, and wires debounced click
 * listeners. unbind clears those fields and listeners, and it may run only once.
 */
package prilaren.com.nft.activity.shop;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

import prilaren.com.nft.view.NoScrollViewPager;

public class ShopActivity_ViewBinding implements Unbinder {
  private ShopActivity target;

  private View viewJoinPro;

  private View viewBack;

  @UiThread
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pageFragment, "field 'viewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvJoinPro, "field 'tvJoinPro' and method 'clickJoinPro'");
    target.tvJoinPro = view;
    viewJoinPro = view;
    // The debounced listener drops a click that arrives while a previous debounced click is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickJoinPro();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    // The list order of stickers, filters and others defines the tab indices that ShopActivity
    // maps to pages 0 to 2.
    target.tvList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvStickers, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvFilters, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvOthers, "field 'tvList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity target = this.target;
    // Setting target to null first makes a second unbind fail with this exception instead of
    // clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvJoinPro = null;
    target.rootView = null;
    target.tvTitle = null;
    target.tvList = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // listener classes.
    viewJoinPro.setOnClickListener(null);
    viewJoinPro = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

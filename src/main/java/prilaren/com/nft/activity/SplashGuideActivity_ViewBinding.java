/*
 * Connects the layout views to SplashGuideActivity's fields and sends taps on tvNext and tvTitle
 * to onViewClicked through DebouncingOnClickListener, which drops rapid repeat taps. The
 * constructor looks up each required view by id. unbind nulls the activity's fields, detaches both
 * listeners, and throws if it is called a second time.
 */
package prilaren.com.nft.activity;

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

public class SplashGuideActivity_ViewBinding implements Unbinder {
  private SplashGuideActivity target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View tvNextView;

  private View tvTitleView;

  @UiThread
  public SplashGuideActivity_ViewBinding(final SplashGuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    // tvTitle has no field on the activity and is looked up only to receive the click handler.
    view = Utils.findRequiredView(source, R.id.tvTitle, "method 'onViewClicked'");
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the null check.
    this.target = null;

    target.viewPager = null;
    target.tvNext = null;
    target.rootView = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}

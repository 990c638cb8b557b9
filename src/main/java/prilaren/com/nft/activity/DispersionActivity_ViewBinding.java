// Generated code from Butter Knife. Do not modify!
package prilaren.com.nft.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dranonix.nft.R;
import java.lang.IllegalStateException;
import java.lang.Override;
import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.CircleView;
import prilaren.com.nft.view.TouchEventDispersionView;

/**
 * Binds DispersionActivity to its layout. The constructor finds every required view under a root
 * view and fills the activity's fields. It attaches a debounced click listener to seventeen
 * buttons, all forwarding to the activity's onClick(View), and gathers three groups of views into
 * lists. The buttons are remembered in private fields so unbind() can strip their listeners. Build
 * this once the content view exists. unbind() clears the fields and listeners and throws if it is
 * called again.
 */
public class DispersionActivity_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null, which marks the binding as already released.
   */
  private DispersionActivity target;

  /**
   * Of these buttons, only doneBtn and ivSmartSwitch also fill an activity field. The other
   * fifteen are kept solely so unbind() can remove their listeners.
   */
  private View view7f080103;

  private View view7f0801d3;

  private View view7f080057;

  private View view7f08006f;

  private View view7f0803f4;

  private View view7f08040b;

  private View view7f0803f9;

  private View view7f0801e4;

  private View view7f0801b0;

  private View view7f08018d;

  private View view7f080111;

  private View view7f080180;

  private View view7f0803ea;

  private View view7f0803eb;

  private View view7f0803ec;

  private View view7f0803ed;

  private View view7f0803ee;

  @UiThread
  public DispersionActivity_ViewBinding(DispersionActivity target) {
    // The search starts from the window's decor view, so this constructor only works once
    // setContentView has run. Before that, the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DispersionActivity_ViewBinding(final DispersionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException when the id is missing or the view is of another
    // class, so a bad layout fails here rather than leaving null fields.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.smallCircle = Utils.findRequiredViewAsType(source, R.id.smallCircle, "field 'smallCircle'", CircleView.class);
    target.bigCircle = Utils.findRequiredViewAsType(source, R.id.bigCircle, "field 'bigCircle'", CircleView.class);
    // bigHelpView, shardsContainer and seekContainer are bound as plain View with no class check,
    // so any view type under these ids is accepted.
    target.bigHelpView = Utils.findRequiredView(source, R.id.bigHelpView, "field 'bigHelpView'");
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventDispersionView.class);
    target.shardsContainer = Utils.findRequiredView(source, R.id.shardsContainer, "field 'shardsContainer'");
    target.seekContainer = Utils.findRequiredView(source, R.id.seekContainer, "field 'seekContainer'");
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tvSeek, "field 'tvSeek'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    // doneBtn is fetched untyped, cast for the field, and the untyped reference is kept for the
    // listener and for unbind().
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    view7f080103 = view;
    // The debouncing listener ignores a click that arrives before the reset from a previous
    // debounced click has run on the main thread. This stops a quick double tap from reaching
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch' and method 'onClick'");
    target.ivSmartSwitch = Utils.castView(view, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
    view7f0801d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, buttons are bound for their click only. The description text names just the
    // method, and no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    view7f080057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brushBtn, "method 'onClick'");
    view7f08006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shardsBtn, "method 'onClick'");
    view7f0803f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stretchBtn, "method 'onClick'");
    view7f08040b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sizeBtn, "method 'onClick'");
    view7f0803f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    view7f0801e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    view7f0801b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHelp, "method 'onClick'");
    view7f08018d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fadeBtn, "method 'onClick'");
    view7f080111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivErase, "method 'onClick'");
    view7f080180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five shard buttons share onClick with every other button, so the activity must tell them
    // apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.shardBtn1, "method 'onClick'");
    view7f0803ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shardBtn2, "method 'onClick'");
    view7f0803eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shardBtn3, "method 'onClick'");
    view7f0803ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shardBtn4, "method 'onClick'");
    view7f0803ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shardBtn5, "method 'onClick'");
    view7f0803ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType throws instead of returning null, so listFilteringNull never drops
    // anything here. The list always holds five views in the order written, with shardSelect1 at
    // index 0 and shardSelect5 at index 4.
    target.shardSelectLists = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.shardSelect1, "field 'shardSelectLists'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.shardSelect2, "field 'shardSelectLists'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.shardSelect3, "field 'shardSelectLists'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.shardSelect4, "field 'shardSelectLists'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.shardSelect5, "field 'shardSelectLists'", ImageView.class));
    // ivList and tvList both run in the order shards, stretch, size, fade, and each always has
    // four entries. The same index therefore picks the matching icon and label: for example, index
    // 2 gives sizeSelect and sizeTextView.
    target.ivList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.shardsSelect, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.stretchSelect, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.sizeSelect, "field 'ivList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.fadeSelect, "field 'ivList'", ImageView.class));
    target.tvList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.shardsTextView, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.stretchTextView, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.sizeTextView, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.fadeTextView, "field 'tvList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be cleared first, so a repeated call fails at once with the
    // exception.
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
    // The three lists are dropped as a whole. The binding holds no other reference to the views
    // inside them.
    target.shardSelectLists = null;
    target.ivList = null;
    target.tvList = null;

    // Listeners are removed in the order they were added. Each anonymous listener captured the
    // activity, so this releases the activity from the buttons.
    view7f080103.setOnClickListener(null);
    view7f080103 = null;
    view7f0801d3.setOnClickListener(null);
    view7f0801d3 = null;
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
    view7f08006f.setOnClickListener(null);
    view7f08006f = null;
    view7f0803f4.setOnClickListener(null);
    view7f0803f4 = null;
    view7f08040b.setOnClickListener(null);
    view7f08040b = null;
    view7f0803f9.setOnClickListener(null);
    view7f0803f9 = null;
    view7f0801e4.setOnClickListener(null);
    view7f0801e4 = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
    view7f08018d.setOnClickListener(null);
    view7f08018d = null;
    view7f080111.setOnClickListener(null);
    view7f080111 = null;
    view7f080180.setOnClickListener(null);
    view7f080180 = null;
    view7f0803ea.setOnClickListener(null);
    view7f0803ea = null;
    view7f0803eb.setOnClickListener(null);
    view7f0803eb = null;
    view7f0803ec.setOnClickListener(null);
    view7f0803ec = null;
    view7f0803ed.setOnClickListener(null);
    view7f0803ed = null;
    view7f0803ee.setOnClickListener(null);
    view7f0803ee = null;
  }
}

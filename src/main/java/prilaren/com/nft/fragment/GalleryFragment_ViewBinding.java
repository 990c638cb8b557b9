/*
 * Connects GalleryFragment's fields and click handling to views inside the fragment's layout root.
 * The constructor looks up each required view by id and stores seven of them in the fragment's
 * fields. It sends clicks from five views to the fragment's single OnClick(View) method. The
 * clickable views are also kept here so unbind can later detach their listeners and clear every
 * reference the constructor set.
 */
package prilaren.com.nft.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class GalleryFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private GalleryFragment target;

  /**
   * These five fields hold the clickable views only so unbind can remove their listeners; ivBack,
   * ivCamera and ivSort have no field on the fragment itself.
   */
  private View viewTvAlbum;

  private View viewIvSort;

  private View viewBtnSort;

  private View viewIvBack;

  private View viewIvCamera;

  @UiThread
  public GalleryFragment_ViewBinding(final GalleryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // every id looked up here must exist in the inflated view.
    view = Utils.findRequiredView(source, R.id.tvAlbum, "field 'tvAlbum' and method 'OnClick'");
    target.tvAlbum = Utils.castView(view, R.id.tvAlbum, "field 'tvAlbum'", TextView.class);
    viewTvAlbum = view;
    // The debouncing listener drops a click that arrives too soon after another. All five
    // listeners call the same OnClick, which has to tell the views apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.rvFileItem = Utils.findRequiredViewAsType(source, R.id.rvFileItem, "field 'rvFileItem'", RecyclerView.class);
    target.vFocusAlbum = Utils.findRequiredView(source, R.id.vFocusAlbum, "field 'vFocusAlbum'");
    target.rvFileKind = Utils.findRequiredViewAsType(source, R.id.rvFileKind, "field 'rvFileKind'", RecyclerView.class);
    target.rlFileKind = Utils.findRequiredViewAsType(source, R.id.rlFileKind, "field 'rlFileKind'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSort, "field 'btnSort' and method 'OnClick'");
    target.btnSort = view;
    viewBtnSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvPortraitHint = Utils.findRequiredViewAsType(source, R.id.tvPortraitHint, "field 'tvPortraitHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'OnClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCamera, "method 'OnClick'");
    viewIvCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSort, "method 'OnClick'");
    viewIvSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryFragment target = this.target;
    // A second call to unbind throws here, before it can reach the view fields that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlbum = null;
    target.rvFileItem = null;
    target.vFocusAlbum = null;
    target.rvFileKind = null;
    target.rlFileKind = null;
    target.btnSort = null;
    target.tvPortraitHint = null;

    // Each listener is removed before its reference is dropped, so the detached views no longer
    // call into the fragment.
    viewTvAlbum.setOnClickListener(null);
    viewTvAlbum = null;
    viewBtnSort.setOnClickListener(null);
    viewBtnSort = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvCamera.setOnClickListener(null);
    viewIvCamera = null;
    viewIvSort.setOnClickListener(null);
    viewIvSort = null;
  }
}

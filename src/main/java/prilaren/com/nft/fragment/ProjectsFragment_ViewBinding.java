/*
 * Connects ProjectsFragment's two view fields and three click handlers to views in its layout
 * root. The constructor looks up each required id, failing with the quoted description if one is
 * absent. It attaches debouncing listeners that call clickGo, clickPhotos and clickCamera. Those
 * three views are kept so unbind can detach their listeners. unbind then clears every reference it
 * set and throws if called a second time.
 */
package prilaren.com.nft.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranonix.nft.R;

public class ProjectsFragment_ViewBinding implements Unbinder {
  private ProjectsFragment target;

  /**
   * Held only so unbind can remove the listener; the fragment has no field for these three views.
   */
  private View viewTvGo;

  private View viewTvPhotos;

  private View viewTvCamera;

  @UiThread
  public ProjectsFragment_ViewBinding(final ProjectsFragment target, View source) {
    this.target = target;

    View view;
    // rvProjects and tabNoProject are filled before any listener is set, so they already exist
    // when a click handler runs.
    target.rvProjects = Utils.findRequiredViewAsType(source, R.id.rvProjects, "field 'rvProjects'", RecyclerView.class);
    target.tabNoProject = Utils.findRequiredView(source, R.id.tabNoProject, "field 'tabNoProject'");
    view = Utils.findRequiredView(source, R.id.tvGo, "method 'clickGo'");
    viewTvGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPhotos, "method 'clickPhotos'");
    viewTvPhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPhotos();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCamera, "method 'clickCamera'");
    viewTvCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCamera();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProjects = null;
    target.tabNoProject = null;

    viewTvGo.setOnClickListener(null);
    viewTvGo = null;
    viewTvPhotos.setOnClickListener(null);
    viewTvPhotos = null;
    viewTvCamera.setOnClickListener(null);
    viewTvCamera = null;
  }
}

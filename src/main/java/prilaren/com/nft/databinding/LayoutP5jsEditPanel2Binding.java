/*
 * Binds an edit-panel layout with back and next buttons, an icon, a container and a name label.
 * inflate passes the inflated root to bind, which resolves the children by id and throws on the
 * first one missing. The root also appears as the public panelRoot field, so callers can reach the
 * panel's own view without getRoot. Both fields refer to the same object.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class LayoutP5jsEditPanel2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout containLayout;

  @NonNull
  public final RelativeLayout panelRoot;

  @NonNull
  public final MTCustomFontTextView panelName;

  private LayoutP5jsEditPanel2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView nextButton, @NonNull ImageView icon,
      @NonNull RelativeLayout containLayout, @NonNull RelativeLayout panelRoot,
      @NonNull MTCustomFontTextView panelName) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.icon = icon;
    this.containLayout = containLayout;
    this.panelRoot = panelRoot;
    this.panelName = panelName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutP5jsEditPanel2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment happens separately so bind receives
    // the panel root rather than the parent.
    View root = inflater.inflate(R.layout.layout_p5js_edit_panel_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutP5jsEditPanel2Binding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the resource name in the exception always matches the
    // check that failed.
    missingId: {
      id = R.id.ivBtnBack;
      ImageView backButton = (ImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ivBtnNext;
      ImageView nextButton = (ImageView) rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.rlContain;
      RelativeLayout containLayout = (RelativeLayout) rootView.findViewById(id);
      if (containLayout == null) {
        break missingId;
      }

      // panelRoot is the root itself, not a lookup result, so it can never be null and sets no id.
      // If a later lookup fails, id still names tvPanelName, not the root.
      RelativeLayout panelRoot = (RelativeLayout) rootView;

      id = R.id.tvPanelName;
      MTCustomFontTextView panelName = (MTCustomFontTextView) rootView.findViewById(id);
      if (panelName == null) {
        break missingId;
      }

      // panelRoot is passed twice, once as the root and once as the panelRoot field, so getRoot()
      // and panelRoot return the same view.
      return new LayoutP5jsEditPanel2Binding(panelRoot, backButton, nextButton,
          icon, containLayout, panelRoot, panelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

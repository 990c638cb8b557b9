/*
 * Binds an edit-panel layout with back and next buttons, an icon area, a container, an edit
 * button, a name label and three colour views. inflate inflates the layout and defers to bind.
 * bind resolves eight children in order and throws on the first absent one, naming it by resource
 * name. The three colour views are kept as plain View, so callers can set backgrounds or click
 * handlers but get no subtype methods.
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

public final class LayoutP5jsEditPanel4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final RelativeLayout containLayout;

  @NonNull
  public final MTCustomFontTextView editButton;

  @NonNull
  public final MTCustomFontTextView panelName;

  @NonNull
  public final View color1View;

  @NonNull
  public final View color2View;

  @NonNull
  public final View color3View;

  private LayoutP5jsEditPanel4Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView nextButton,
      @NonNull RelativeLayout iconLayout, @NonNull RelativeLayout containLayout,
      @NonNull MTCustomFontTextView editButton, @NonNull MTCustomFontTextView panelName,
      @NonNull View color1View, @NonNull View color2View, @NonNull View color3View) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.iconLayout = iconLayout;
    this.containLayout = containLayout;
    this.editButton = editButton;
    this.panelName = panelName;
    this.color1View = color1View;
    this.color2View = color2View;
    this.color3View = color3View;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutP5jsEditPanel4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned rather than the parent because inflate uses attachToParent false;
    // addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.layout_p5js_edit_panel_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutP5jsEditPanel4Binding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out with id still set to the failed lookup. For example, if
    // viewColor2 is missing, the first six lookups and viewColor1 succeed and the exception names
    // viewColor2.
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
      // The ivIcon id here is cast to RelativeLayout, not ImageView, so the icon in this layout
      // must be a RelativeLayout or the cast throws ClassCastException.
      RelativeLayout iconLayout = (RelativeLayout) rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.rlContain;
      RelativeLayout containLayout = (RelativeLayout) rootView.findViewById(id);
      if (containLayout == null) {
        break missingId;
      }

      id = R.id.tvBtnEdit;
      MTCustomFontTextView editButton = (MTCustomFontTextView) rootView.findViewById(id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.tvPanelName;
      MTCustomFontTextView panelName = (MTCustomFontTextView) rootView.findViewById(id);
      if (panelName == null) {
        break missingId;
      }

      id = R.id.viewColor1;
      // No cast is needed because findViewById already returns View. Any widget type under
      // viewColor1 is accepted, so only absence fails this check.
      View color1View = rootView.findViewById(id);
      if (color1View == null) {
        break missingId;
      }

      id = R.id.viewColor2;
      View color2View = rootView.findViewById(id);
      if (color2View == null) {
        break missingId;
      }

      id = R.id.viewColor3;
      View color3View = rootView.findViewById(id);
      if (color3View == null) {
        break missingId;
      }

      // The constructor runs only after all eight lookups succeed, so every public field is
      // non-null as @NonNull promises.
      return new LayoutP5jsEditPanel4Binding((RelativeLayout) rootView, backButton, nextButton,
          iconLayout, containLayout, editButton, panelName, color1View, color2View, color3View);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

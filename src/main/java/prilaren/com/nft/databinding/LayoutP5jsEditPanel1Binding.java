/*
 * Binds one edit-panel layout holding a static icon, a Lottie animated icon, a container, a
 * vertical range seek bar and a panel name. inflate inflates the layout and passes its root to
 * bind. bind resolves the five children in declaration order and throws if any is absent. After
 * that the caller reaches each child through the final fields, for example to switch between the
 * static and animated icon or to read the seek bar.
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

import com.airbnb.lottie.LottieAnimationView;
import com.dranonix.nft.R;
import com.jaygoo.widget.VerticalRangeSeekBar;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class LayoutP5jsEditPanel1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LottieAnimationView lottieIcon;

  @NonNull
  public final RelativeLayout containLayout;

  @NonNull
  public final VerticalRangeSeekBar seekBar;

  @NonNull
  public final MTCustomFontTextView panelName;

  private LayoutP5jsEditPanel1Binding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull LottieAnimationView lottieIcon, @NonNull RelativeLayout containLayout,
      @NonNull VerticalRangeSeekBar seekBar, @NonNull MTCustomFontTextView panelName) {
    this.rootView = rootView;
    this.icon = icon;
    this.lottieIcon = lottieIcon;
    this.containLayout = containLayout;
    this.seekBar = seekBar;
    this.panelName = panelName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutP5jsEditPanel1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is the panel root, then attaches it only on
    // request. With attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_p5js_edit_panel_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutP5jsEditPanel1Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: ivIcon, lottieIcon, rlContain, rsbSeekBar, tvPanelName. Only
    // the first missing one is reported, so a layout lacking both lottieIcon and tvPanelName names
    // lottieIcon.
    missingId: {
      id = R.id.ivIcon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lottieIcon;
      LottieAnimationView lottieIcon = (LottieAnimationView) rootView.findViewById(id);
      if (lottieIcon == null) {
        break missingId;
      }

      id = R.id.rlContain;
      RelativeLayout containLayout = (RelativeLayout) rootView.findViewById(id);
      if (containLayout == null) {
        break missingId;
      }

      id = R.id.rsbSeekBar;
      // A mismatch between the declared widget and this VerticalRangeSeekBar cast surfaces as
      // ClassCastException, not as the missing-view exception below.
      VerticalRangeSeekBar seekBar = (VerticalRangeSeekBar) rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvPanelName;
      MTCustomFontTextView panelName = (MTCustomFontTextView) rootView.findViewById(id);
      if (panelName == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RelativeLayout, since getRoot returns
      // that type.
      return new LayoutP5jsEditPanel1Binding((RelativeLayout) rootView, icon, lottieIcon,
          containLayout, seekBar, panelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

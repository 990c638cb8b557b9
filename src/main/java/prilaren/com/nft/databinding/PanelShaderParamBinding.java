package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class PanelShaderParamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView undoButton;

  @NonNull
  public final TextView redoButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final FrameLayout paramContainer;

  @NonNull
  public final FrameLayout bottomBar;

  private PanelShaderParamBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentLayout, @NonNull TextView undoButton, @NonNull TextView redoButton, @NonNull TextView closeButton, @NonNull TextView deleteButton, @NonNull FrameLayout paramContainer, @NonNull FrameLayout bottomBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.undoButton = undoButton;
    this.redoButton = redoButton;
    this.closeButton = closeButton;
    this.deleteButton = deleteButton;
    this.paramContainer = paramContainer;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelShaderParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelShaderParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_shader_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelShaderParamBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentLayout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.undoButton;
      TextView undoButton = rootView.findViewById(id);
      if (undoButton == null) {
        break missingId;
      }

      id = R.id.redoButton;
      TextView redoButton = rootView.findViewById(id);
      if (redoButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      TextView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.paramContainer;
      FrameLayout paramContainer = rootView.findViewById(id);
      if (paramContainer == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      FrameLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      return new PanelShaderParamBinding((LinearLayout) rootView, contentLayout, undoButton, redoButton, closeButton, deleteButton, paramContainer, bottomBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

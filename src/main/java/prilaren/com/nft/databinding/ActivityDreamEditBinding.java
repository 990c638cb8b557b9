/*
 * Exposes ten views of activity_dream_edit as final public fields: a ScrollView, a FrameLayout,
 * six TextViews or EditText, a RecyclerView and a LinearLayout. inflate creates the tree with a
 * detached root and optionally adds it to a parent. bind then resolves each id in field order, so
 * the first absent id stops the scan and is reported by name. The instance keeps no other state
 * and does no work after construction.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ActivityDreamEditBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, typed as LinearLayout to match the cast
   * in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout inputContainer;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final EditText etPrompt;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView tvMaxLength;

  @NonNull
  public final TextView btnGenerate;

  @NonNull
  public final RecyclerView rvStyles;

  @NonNull
  public final LinearLayout sampleContainer;

  @NonNull
  public final TextView vipTag;

  private ActivityDreamEditBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scrollView,
      @NonNull FrameLayout inputContainer, @NonNull TextView btnClear, @NonNull EditText etPrompt,
      @NonNull TextView btnBack, @NonNull TextView tvMaxLength, @NonNull TextView btnGenerate,
      @NonNull RecyclerView rvStyles, @NonNull LinearLayout sampleContainer,
      @NonNull TextView vipTag) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.inputContainer = inputContainer;
    this.btnClear = btnClear;
    this.etPrompt = etPrompt;
    this.btnBack = btnBack;
    this.tvMaxLength = tvMaxLength;
    this.btnGenerate = btnGenerate;
    this.rvStyles = rvStyles;
    this.sampleContainer = sampleContainer;
    this.vipTag = vipTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDreamEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached, and its layout parameters from the XML are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDreamEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dream_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDreamEditBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, when the labeled block is left by break, it still
    // holds the id that failed. The code after the block runs only on that path, since the success
    // path returns from inside it.
    int id;
    missingId: {
      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      FrameLayout inputContainer = rootView.findViewById(id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.btnClear;
      TextView btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.etPrompt;
      // The EditText type means only an EditText or a subclass is accepted here; a plain TextView
      // under this id would fail the cast.
      EditText etPrompt = rootView.findViewById(id);
      if (etPrompt == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvMaxLength;
      TextView tvMaxLength = rootView.findViewById(id);
      if (tvMaxLength == null) {
        break missingId;
      }

      id = R.id.btnGenerate;
      TextView btnGenerate = rootView.findViewById(id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.rvStyles;
      RecyclerView rvStyles = rootView.findViewById(id);
      if (rvStyles == null) {
        break missingId;
      }

      id = R.id.sampleContainer;
      LinearLayout sampleContainer = rootView.findViewById(id);
      if (sampleContainer == null) {
        break missingId;
      }

      id = R.id.vipTag;
      TextView vipTag = rootView.findViewById(id);
      if (vipTag == null) {
        break missingId;
      }

      return new ActivityDreamEditBinding((LinearLayout) rootView, scrollView, inputContainer,
          btnClear, etPrompt, btnBack, tvMaxLength, btnGenerate, rvStyles, sampleContainer, vipTag);
    }
    // getResourceName gives the package:type/entry form. For example, a missing etPrompt is
    // reported as "Missing required view with ID: <package>:id/etPrompt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

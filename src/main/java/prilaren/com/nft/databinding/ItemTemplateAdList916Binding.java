/*
 * Implements ViewBinding with a plain View root: getRoot returns the private rootView field as
 * stored, and the class looks up no child views.
 */
package prilaren.com.nft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The type Item template ad list 916 binding.
 */
public final class ItemTemplateAdList916Binding implements ViewBinding {
    @NonNull
    private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

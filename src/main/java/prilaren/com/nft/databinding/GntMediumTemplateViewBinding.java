/*
 * Meets the ViewBinding contract by returning its root View field from getRoot; no inflate or bind
 * method is declared.
 */
package prilaren.com.nft.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GntMediumTemplateViewBinding implements ViewBinding {
  @NonNull
  private View root;

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}

/*
 * Declares a ViewBinding whose root is typed as a ScrollView, and getRoot returns the root field.
 */
package prilaren.com.nft.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTutorialCrazyBinding implements ViewBinding {
  @NonNull
  private ScrollView root;

  @NonNull
  @Override
  public ScrollView getRoot() {
    return root;
  }

}

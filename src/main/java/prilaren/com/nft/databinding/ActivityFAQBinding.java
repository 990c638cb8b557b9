/*
 * Binds the activity_f_a_q layout to three typed children and its RelativeLayout root. The path is
 * the same inflate-then-bind sequence: bind looks up each id in order. It throws a
 * NullPointerException naming the first id it cannot find.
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

import prilaren.com.nft.feature.faq.FAQFolderView;

public final class ActivityFAQBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FAQFolderView faqFolderView;

  @NonNull
  public final ImageView navBtnBack;

  @NonNull
  public final RelativeLayout topLayout;

  private ActivityFAQBinding(@NonNull RelativeLayout rootView, @NonNull FAQFolderView faqFolderView,
      @NonNull ImageView navBtnBack, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.faqFolderView = faqFolderView;
    this.navBtnBack = navBtnBack;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFAQBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFAQBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the root to parent only when asked; parent must be non-null
    // in that case.
    View root = inflater.inflate(R.layout.activity_f_a_q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFAQBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.FAQFolderView;
      // The cast requires the view under this id to be a FAQFolderView or a subclass of it.
      FAQFolderView faqFolderView = (FAQFolderView) rootView.findViewById(id);
      if (faqFolderView == null) {
        break missingId;
      }

      id = R.id.nav_btn_back;
      ImageView navBtnBack = (ImageView) rootView.findViewById(id);
      if (navBtnBack == null) {
        break missingId;
      }

      // The id constant comes from the androidx.browser R class; the lookup matches any view in
      // this tree that carries that integer.
      id = androidx.browser.R.id.top;
      RelativeLayout topLayout = (RelativeLayout) rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, after all three children have been found.
      return new ActivityFAQBinding((RelativeLayout) rootView, faqFolderView, navBtnBack,
          topLayout);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

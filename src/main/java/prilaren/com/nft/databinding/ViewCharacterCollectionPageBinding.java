/*
 * Wraps an inflated collection page whose root is a FrameLayout, holding typed references to a
 * RecyclerView and an inner FrameLayout. Callers either use inflate, which inflates the layout and
 * hands its root to bind, or call bind on a root they already inflated. bind looks up each child
 * by ID in a fixed order, then either builds the binding or throws naming the first ID it could
 * not find.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ViewCharacterCollectionPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView collectionList;

  @NonNull
  public final FrameLayout collectionContainer;

  private ViewCharacterCollectionPageBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView collectionList,
      @NonNull FrameLayout collectionContainer) {
    this.collectionContainer = collectionContainer;
    this.rootView = rootView;
    this.collectionList = collectionList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCharacterCollectionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params only; addView below does
    // the single attach, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_character_collection_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCharacterCollectionPageBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.rvCollection;
      RecyclerView collectionList = rootView.findViewById(id);
      if (collectionList == null) {
        break missingId;
      }

      id = R.id.collectionContainer;
      FrameLayout collectionContainer = rootView.findViewById(id);
      if (collectionContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ViewCharacterCollectionPageBinding((FrameLayout) rootView, collectionList, collectionContainer);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

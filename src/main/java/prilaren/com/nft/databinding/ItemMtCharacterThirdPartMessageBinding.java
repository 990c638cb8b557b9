package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class ItemMtCharacterThirdPartMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvPicsCount;

  @NonNull
  public final TextView tvAttribution;

  @NonNull
  public final LinearLayout llLinks;

  private ItemMtCharacterThirdPartMessageBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvPicsCount, @NonNull TextView tvAttribution, @NonNull LinearLayout llLinks) {
    this.rootView = rootView;
    this.tvPicsCount = tvPicsCount;
    this.tvAttribution = tvAttribution;
    this.llLinks = llLinks;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMtCharacterThirdPartMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMtCharacterThirdPartMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mt_character_third_part_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMtCharacterThirdPartMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvPicsCount;
      TextView tvPicsCount = rootView.findViewById(id);
      if (tvPicsCount == null) {
        break missingId;
      }

      id = R.id.tvAttribution;
      TextView tvAttribution = rootView.findViewById(id);
      if (tvAttribution == null) {
        break missingId;
      }

      id = R.id.llLinks;
      LinearLayout llLinks = rootView.findViewById(id);
      if (llLinks == null) {
        break missingId;
      }

      return new ItemMtCharacterThirdPartMessageBinding((RelativeLayout) rootView, tvPicsCount, tvAttribution, llLinks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

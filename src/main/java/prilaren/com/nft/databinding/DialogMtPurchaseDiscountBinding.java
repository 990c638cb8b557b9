package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

public final class DialogMtPurchaseDiscountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final FrameLayout viewMask;

  private DialogMtPurchaseDiscountBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose, @NonNull TextView btnBuy, @NonNull TextView tvSecond, @NonNull TextView tvMinute, @NonNull TextView tvHour, @NonNull RelativeLayout rlContent, @NonNull FrameLayout viewMask) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnBuy = btnBuy;
    this.tvSecond = tvSecond;
    this.tvMinute = tvMinute;
    this.tvHour = tvHour;
    this.rlContent = rlContent;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMtPurchaseDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMtPurchaseDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_mt_purchase_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMtPurchaseDiscountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnBuy;
      TextView btnBuy = rootView.findViewById(id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.tvSecond;
      TextView tvSecond = rootView.findViewById(id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tvMinute;
      TextView tvMinute = rootView.findViewById(id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tvHour;
      TextView tvHour = rootView.findViewById(id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.rlContent;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.viewMask;
      FrameLayout viewMask = rootView.findViewById(id);
      if (viewMask == null) {
        break missingId;
      }

      return new DialogMtPurchaseDiscountBinding((LinearLayout) rootView, btnClose, btnBuy, tvSecond, tvMinute, tvHour, rlContent, viewMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

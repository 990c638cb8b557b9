package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTImageScaleView;

public final class DialogMtThirdPartAttributionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final LinearLayout llAttribution;

  @NonNull
  public final TextView tvPlatform;

  @NonNull
  public final TextView tvPlatformUrl;

  @NonNull
  public final MTImageScaleView ivDisplay;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final LinearLayout llContent;

  private DialogMtThirdPartAttributionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvDone, @NonNull TextView tvTitle, @NonNull TextView tvDate, @NonNull TextView tvDescription, @NonNull LinearLayout llAttribution, @NonNull TextView tvPlatform, @NonNull TextView tvPlatformUrl, @NonNull MTImageScaleView ivDisplay, @NonNull ImageView ivMore, @NonNull TextView tvReport, @NonNull LinearLayout llContent) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvDone = tvDone;
    this.tvTitle = tvTitle;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.llAttribution = llAttribution;
    this.tvPlatform = tvPlatform;
    this.tvPlatformUrl = tvPlatformUrl;
    this.ivDisplay = ivDisplay;
    this.ivMore = ivMore;
    this.tvReport = tvReport;
    this.llContent = llContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMtThirdPartAttributionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMtThirdPartAttributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_mt_third_part_attribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMtThirdPartAttributionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.llAttribution;
      LinearLayout llAttribution = rootView.findViewById(id);
      if (llAttribution == null) {
        break missingId;
      }

      id = R.id.tvPlatform;
      TextView tvPlatform = rootView.findViewById(id);
      if (tvPlatform == null) {
        break missingId;
      }

      id = R.id.tvPlatformUrl;
      TextView tvPlatformUrl = rootView.findViewById(id);
      if (tvPlatformUrl == null) {
        break missingId;
      }

      id = R.id.ivDisplay;
      MTImageScaleView ivDisplay = rootView.findViewById(id);
      if (ivDisplay == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tvReport;
      TextView tvReport = rootView.findViewById(id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      return new DialogMtThirdPartAttributionBinding((LinearLayout) rootView, ivClose, tvDone, tvTitle, tvDate, tvDescription, llAttribution, tvPlatform, tvPlatformUrl, ivDisplay, ivMore, tvReport, llContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

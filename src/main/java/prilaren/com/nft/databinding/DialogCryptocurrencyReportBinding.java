/*
 * Binds the layout dialog_cryptocurrency_report. Under its RelativeLayout root it holds thirteen
 * views: an EditText, five LinearLayouts, two RelativeLayouts, four medium-font text views and one
 * plain View. Both inflate overloads end in bind. bind looks up each child in a fixed order and
 * keeps the id of the current lookup, so a missing view is reported by its resource name. No
 * binding is created unless every child is present, so all public fields are non-null once an
 * instance exists.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public final class DialogCryptocurrencyReportBinding implements ViewBinding {
  /**
   * The same object that bind was given, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etEditText;

  @NonNull
  public final LinearLayout llBtnBloodyViolence;

  @NonNull
  public final LinearLayout llBtnOthers;

  @NonNull
  public final LinearLayout llBtnPornContent;

  @NonNull
  public final LinearLayout llBtnSpam;

  @NonNull
  public final LinearLayout llReportType;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final RelativeLayout rlEditText;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnCancel;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnDone;

  @NonNull
  public final MTCustomMediumFontTextView tvReportSelector;

  @NonNull
  public final MTCustomMediumFontTextView tvTitle;

  @NonNull
  public final View viewBg;

  /**
   * Private; bind is the only caller, and it passes views that have already been found and
   * null-checked.
   */
  private DialogCryptocurrencyReportBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etEditText, @NonNull LinearLayout llBtnBloodyViolence,
      @NonNull LinearLayout llBtnOthers, @NonNull LinearLayout llBtnPornContent,
      @NonNull LinearLayout llBtnSpam, @NonNull LinearLayout llReportType,
      @NonNull RelativeLayout rlContain, @NonNull RelativeLayout rlEditText,
      @NonNull MTCustomMediumFontTextView tvBtnCancel,
      @NonNull MTCustomMediumFontTextView tvBtnDone,
      @NonNull MTCustomMediumFontTextView tvReportSelector,
      @NonNull MTCustomMediumFontTextView tvTitle, @NonNull View viewBg) {
    this.rootView = rootView;
    this.etEditText = etEditText;
    this.llBtnBloodyViolence = llBtnBloodyViolence;
    this.llBtnOthers = llBtnOthers;
    this.llBtnPornContent = llBtnPornContent;
    this.llBtnSpam = llBtnSpam;
    this.llReportType = llReportType;
    this.rlContain = rlContain;
    this.rlEditText = rlEditText;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnDone = tvBtnDone;
    this.tvReportSelector = tvReportSelector;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCryptocurrencyReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached; the caller
    // adds getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCryptocurrencyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the returned view is the layout root rather than
    // the parent, which keeps bind working on the right tree. Attaching is done afterwards by
    // addView, and that requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_cryptocurrency_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCryptocurrencyReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The field etEditText is filled from the id EditText, which does not follow the field name
      // as most others here do; renaming that id in the layout also means changing this line.
      id = R.id.EditText;
      EditText etEditText = rootView.findViewById(id);
      if (etEditText == null) {
        break missingId;
      }

      // Each lookup first stores its id, then breaks out on null. If llBtnOthers were missing, the
      // block would be left with id equal to R.id.llBtnOthers, and later views would not be
      // checked.
      id = R.id.llBtnBloodyViolence;
      LinearLayout llBtnBloodyViolence = rootView.findViewById(id);
      if (llBtnBloodyViolence == null) {
        break missingId;
      }

      id = R.id.llBtnOthers;
      LinearLayout llBtnOthers = rootView.findViewById(id);
      if (llBtnOthers == null) {
        break missingId;
      }

      id = R.id.llBtnPornContent;
      LinearLayout llBtnPornContent = rootView.findViewById(id);
      if (llBtnPornContent == null) {
        break missingId;
      }

      id = R.id.llBtnSpam;
      LinearLayout llBtnSpam = rootView.findViewById(id);
      if (llBtnSpam == null) {
        break missingId;
      }

      id = R.id.llReportType;
      LinearLayout llReportType = rootView.findViewById(id);
      if (llReportType == null) {
        break missingId;
      }

      // This layout mixes id styles: rl_contain and view_bg use underscores, the rest use camel
      // case matching the field names.
      id = R.id.rl_contain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.rlEditText;
      RelativeLayout rlEditText = rootView.findViewById(id);
      if (rlEditText == null) {
        break missingId;
      }

      id = R.id.tvBtnCancel;
      MTCustomMediumFontTextView tvBtnCancel = rootView.findViewById(id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = R.id.tvBtnDone;
      MTCustomMediumFontTextView tvBtnDone = rootView.findViewById(id);
      if (tvBtnDone == null) {
        break missingId;
      }

      id = R.id.tvReportSelector;
      MTCustomMediumFontTextView tvReportSelector = rootView.findViewById(id);
      if (tvReportSelector == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MTCustomMediumFontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new DialogCryptocurrencyReportBinding((RelativeLayout) rootView, etEditText,
          llBtnBloodyViolence, llBtnOthers, llBtnPornContent, llBtnSpam, llReportType, rlContain,
          rlEditText, tvBtnCancel, tvBtnDone, tvReportSelector, tvTitle, viewBg);
    }
    // getResourceName turns the stored id into a name such as package:id/tvTitle, so the failure
    // names the view to add to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

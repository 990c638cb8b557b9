/*
 * Binds the layout dialog_cryptocurrency_set_time. Under its RelativeLayout root it holds thirteen
 * views: four CalendarView instances, an ImageView, two RelativeLayouts, two medium-font and two
 * regular-font text views, a plain View and a LinearLayout. inflate passes the inflated root to
 * bind. bind finds each child by id in a fixed order and only then calls the private constructor,
 * so all public fields of a returned instance are non-null. A missing child makes bind throw with
 * that view's resource name.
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

import prilaren.com.nft.view.CalendarView;
import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;
import android.widget.LinearLayout;

public final class DialogCryptocurrencySetTimeBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view given to bind, so the layout's top element has to be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CalendarView calendarViewAmpm;

  @NonNull
  public final CalendarView calendarViewDay;

  @NonNull
  public final CalendarView calendarViewHour;

  @NonNull
  public final CalendarView calendarViewMin;

  @NonNull
  public final ImageView ivVipLock;

  @NonNull
  public final RelativeLayout loopViewContainer;

  @NonNull
  public final RelativeLayout rlContain;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnCancel;

  @NonNull
  public final MTCustomMediumFontTextView tvBtnDone;

  @NonNull
  public final MTCustomFontTextView tvSuccess;

  @NonNull
  public final MTCustomFontTextView tvTitle;

  @NonNull
  public final View viewBackground;

  /**
   * Declared last and looked up last in bind, so when llPicker is missing together with an earlier
   * view, the earlier one is the one named in the exception.
   */
  @NonNull
  public final LinearLayout llPicker;

  /**
   * Private, and only bind calls it. The order in which it assigns fields has no effect, since
   * each field is set exactly once from its own argument.
   */
  private DialogCryptocurrencySetTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull CalendarView calendarViewAmpm, @NonNull CalendarView calendarViewDay,
      @NonNull CalendarView calendarViewHour, @NonNull CalendarView calendarViewMin,
      @NonNull ImageView ivVipLock, @NonNull RelativeLayout loopViewContainer,
      @NonNull RelativeLayout rlContain, @NonNull MTCustomMediumFontTextView tvBtnCancel,
      @NonNull MTCustomMediumFontTextView tvBtnDone, @NonNull MTCustomFontTextView tvSuccess,
      @NonNull MTCustomFontTextView tvTitle, @NonNull View viewBackground,
      @NonNull LinearLayout llPicker) {
    this.llPicker = llPicker;
    this.rootView = rootView;
    this.calendarViewAmpm = calendarViewAmpm;
    this.calendarViewDay = calendarViewDay;
    this.calendarViewHour = calendarViewHour;
    this.calendarViewMin = calendarViewMin;
    this.ivVipLock = ivVipLock;
    this.loopViewContainer = loopViewContainer;
    this.rlContain = rlContain;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnDone = tvBtnDone;
    this.tvSuccess = tvSuccess;
    this.tvTitle = tvTitle;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCryptocurrencySetTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent layout params and is not attached; the caller
    // places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCryptocurrencySetTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflated root, not the parent, is what bind receives. When
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.dialog_cryptocurrency_set_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCryptocurrencySetTimeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The field calendarViewAmpm is filled from the id calendarViewAMPM; changing that id's case
      // in the layout breaks this lookup.
      id = R.id.calendarViewAMPM;
      CalendarView calendarViewAmpm = rootView.findViewById(id);
      if (calendarViewAmpm == null) {
        break missingId;
      }

      // findViewById's result is cast to the declared type, so a view under this id of another
      // class throws ClassCastException rather than being reported as missing.
      id = R.id.calendarViewDay;
      CalendarView calendarViewDay = rootView.findViewById(id);
      if (calendarViewDay == null) {
        break missingId;
      }

      id = R.id.calendarViewHour;
      CalendarView calendarViewHour = rootView.findViewById(id);
      if (calendarViewHour == null) {
        break missingId;
      }

      id = R.id.calendarViewMin;
      CalendarView calendarViewMin = rootView.findViewById(id);
      if (calendarViewMin == null) {
        break missingId;
      }

      id = R.id.ivVipLock;
      ImageView ivVipLock = rootView.findViewById(id);
      if (ivVipLock == null) {
        break missingId;
      }

      id = R.id.loopViewContainer;
      RelativeLayout loopViewContainer = rootView.findViewById(id);
      if (loopViewContainer == null) {
        break missingId;
      }

      id = R.id.rl_contain;
      RelativeLayout rlContain = rootView.findViewById(id);
      if (rlContain == null) {
        break missingId;
      }

      id = R.id.tvBtnCancel;
      MTCustomMediumFontTextView tvBtnCancel = rootView.findViewById(id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      // tvBtnDone is found under tv_btn_done, while tvBtnCancel is found under tvBtnCancel; the
      // two buttons use different id styles.
      id = R.id.tv_btn_done;
      MTCustomMediumFontTextView tvBtnDone = rootView.findViewById(id);
      if (tvBtnDone == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      MTCustomFontTextView tvSuccess = rootView.findViewById(id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MTCustomFontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = rootView.findViewById(id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.llPicker;
      LinearLayout llPicker = rootView.findViewById(id);
      if (llPicker == null) {
        break missingId;
      }

      // Reached only after every lookup above succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new DialogCryptocurrencySetTimeBinding((RelativeLayout) rootView, calendarViewAmpm,
          calendarViewDay, calendarViewHour, calendarViewMin, ivVipLock, loopViewContainer, rlContain,
          tvBtnCancel, tvBtnDone, tvSuccess, tvTitle, viewBackground, llPicker);
    }
    // For example, if ivVipLock is absent, id holds R.id.ivVipLock here, and the message ends with
    // package:id/ivVipLock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

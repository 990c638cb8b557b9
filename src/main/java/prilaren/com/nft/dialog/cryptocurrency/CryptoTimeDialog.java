/*
 * Bottom panel for choosing a future date and time from four scrolling pickers (day, 12-hour hour,
 * minute, AM/PM) and then showing a confirmation. The constructor builds the picker data, stamps
 * baseTime and registers on the default EventBus; show hides the panel, posts the slide-in and
 * starts a 300 ms polling timer, and dismiss stops the timer and unregisters. getSelectedTimestamp
 * turns the picker state into epoch millis, and while the user drags, the timer snaps a past
 * selection to ten minutes ahead. Confirm first passes the timestamp to the listener; after
 * showConfirmation the same button opens CalendarActivity.
 */
package prilaren.com.nft.dialog.cryptocurrency;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import prilaren.com.nft.activity.mint.giveaway.CalendarActivity;
import prilaren.com.nft.databinding.DialogCryptocurrencySetTimeBinding;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.CalendarTimeEncoder;
import prilaren.com.nft.utils.CustomTypefaceSpan;
import prilaren.com.nft.utils.DateNames;
import prilaren.com.nft.view.CalendarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CryptoTimeDialog extends BaseDialog implements View.OnClickListener {

    private DialogCryptocurrencySetTimeBinding binding;

    private CountDownTimer refreshTimer;

    public CryptoTimeDialog(Context context) {
        super(context, R.style.CommonDialog);
        // Inflated here rather than in onCreate, so showConfirmation and getSelectedTimestamp can
        // use binding before the dialog is first shown.
        binding = DialogCryptocurrencySetTimeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupPickers();
        EventBus.getDefault().register(this);
    }


    /**
     * Captured in animateIn; animateOut slides back to this height and divides by it to get the
     * starting fade alpha.
     */
    private int panelHeight;
    private boolean calendarDragging;

    /**
     * Selects ten minutes from now in 12-hour form: hours 12..23 become PM with 12 subtracted,
     * matching the hour list where "0" means twelve. Example: 14:35 gives "2", "35", "PM"; 00:20
     * gives "0", "20", "AM".
     */
    private void setDefaultTime() {
        long timestamp = System.currentTimeMillis() + 10 * 60000;

        String dayStr = formatDate(timestamp);
        int nowHour = getHourOfDay(timestamp);
        String ampm = "AM";
        if (nowHour >= 12) {
            ampm = "PM";
            nowHour = nowHour - 12;
        }
        String hourStr = String.valueOf(nowHour);
        String minStr = formatMinute(timestamp);

        binding.calendarViewDay.selectItem(dayStr, true);
        binding.calendarViewHour.selectItem(hourStr, true);
        binding.calendarViewMin.selectItem(minStr, true);
        binding.calendarViewAmpm.selectItem(ampm, true);
    }

    private void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Resets the pickers through setDefaultTime only when the current selection resolves to a time
     * before now; a future selection is left untouched.
     */
    private void refreshIfExpired() {
        long nowTime = System.currentTimeMillis();

        long selectedTimestamp = getSelectedTimestamp();

        if (selectedTimestamp < nowTime) {
            setDefaultTime();
        }
    }

    /**
     * Zero-pads 0..9, e.g. 7 becomes "07"; 10 and above are returned unchanged.
     */
    private String twoDigits(int num) {
        String temp = String.valueOf(num);
        if (num < 10) {
            temp = "0" + num;
        }

        return temp;
    }

    /**
     * The duration is Long.MAX_VALUE, so the 300 ms ticks run until cancelTimer rather than
     * reaching onFinish; the leading cancelTimer stops repeated show calls from stacking timers.
     */
    private void startTimer() {
        cancelTimer();

        refreshTimer = new CountDownTimer(Long.MAX_VALUE, 300) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The check runs only while the dialog is showing and a picker is being dragged,
                // so a selection that drifts into the past while idle is corrected on the next
                // drag.
                if (isShowing() && calendarDragging) {
                    refreshIfExpired();
                }
            }

            @Override
            public void onFinish() {
                cancelTimer();
                dismiss();
            }
        };
        refreshTimer.start();
    }


    /**
     * Epoch millis taken when the pickers were built; day position N means baseTime plus N whole
     * days.
     */
    private long baseTime;

    /**
     * All four pickers share this listener, so calendarDragging follows whichever picker was
     * touched last. Selection callbacks are ignored, and the value is read on demand instead.
     */
    private CalendarView.OnSelectListener calendarListener = new CalendarView.OnSelectListener() {
        @Override
        public void onTouchAction(int state) {
            switch (state) {
                case 0: {
                    calendarDragging = false;
                }
                break;

                case 1: {
                    calendarDragging = true;
                }
                break;
            }
        }

        @Override
        public void onItemSelected(String item) {

        }
    };

    private void setupPickers() {
        // days
        List<String> dayList = new ArrayList<>();
        long dayMillis = 24 * 60 * 60 * 1000L;
        long beginTime = System.currentTimeMillis();
        long time = beginTime;
        baseTime = beginTime;

        // i runs 0..366 inclusive, giving 367 entries: "Today" at position 0, then formatted
        // dates, so a position equals its day offset from baseTime.
        for (int i = 0; i <= 366; i++) {
            if (i == 0) {
                dayList.add("Today");
            } else {
                dayList.add(formatDate(time));
            }

            time += dayMillis;
        }

        binding.calendarViewDay.setData(dayList);
        binding.calendarViewDay.setCanRecycle(false);
        binding.calendarViewDay.setOnSelectListener(calendarListener);

        // hour
        List<String> hourList = new ArrayList<>();
        // Produces "1" through "11" followed by "0", which stands for twelve; computeTimestamp
        // maps "0" AM to hour 0 and "0" PM to hour 12.
        for (int i = 1; i <= 12; i++) {
            if (i == 12) {
                hourList.add(String.valueOf(0));
            } else {
                hourList.add(String.valueOf(i));
            }
        }

        binding.calendarViewHour.setData(hourList);
        binding.calendarViewHour.setCanRecycle(true);
        binding.calendarViewHour.setOnSelectListener(calendarListener);

        // min
        List<String> minList = new ArrayList<>();
        // Zero-padded 00..59, the same form formatMinute returns for setDefaultTime.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minList.add("0" + i);
            } else {
                minList.add(String.valueOf(i));
            }
        }

        binding.calendarViewMin.setData(minList);
        binding.calendarViewMin.setCanRecycle(true);
        binding.calendarViewMin.setOnSelectListener(calendarListener);

        // AM/PM
        List<String> ampmList = new ArrayList<>();
        ampmList.add("AM");
        ampmList.add("PM");

        binding.calendarViewAmpm.setData(ampmList);
        binding.calendarViewAmpm.setCanRecycle(false);
        binding.calendarViewAmpm.setOnSelectListener(calendarListener);

        // Cancel goes through onBackPressed, so it gets the same slide-out as the back key.
        binding.tvBtnCancel.setOnClickListener(this::onOkClicked);
        binding.tvBtnDone.setOnClickListener(this::onConfirmClicked);

        // Event type 1000 reapplies this visibility rule in onReceiveBaseEvent.
        if (BillingManager2.hasAnyAccess()) {
            binding.ivVipLock.setVisibility(View.INVISIBLE);
        } else {
            binding.ivVipLock.setVisibility(View.VISIBLE);
        }

        // Runs once at construction, against whatever the pickers select initially.
        refreshIfExpired();
    }

    private void onOkClicked(View v) {
        onBackPressed();
    }

    private long selectedTime;

    /**
     * The mode depends on whether tvSuccess is visible. Before showConfirmation, the picker time
     * goes to the listener and the dialog stays open, and with no listener the tap does nothing.
     * Afterwards, the stored selectedTime is encoded for CalendarActivity and the dialog slides
     * out.
     */
    private void onConfirmClicked(View v) {

        if (binding.tvSuccess.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent(getContext(), CalendarActivity.class);
            long timeValue = selectedTime;
            intent.putExtra("SELECTED_CALENDAR_ITEM", CalendarTimeEncoder.encode(timeValue));
            getContext().startActivity(intent);
            this.onBackPressed();
            return;
        }

        if (listener != null) {
            long selectedTimestamp = getSelectedTimestamp();
            listener.onTimeConfirmed(selectedTimestamp);
        }
    }

    private void animateIn() {
        // Read here because show posts animateIn to run after layout, when the container has a
        // measured height.
        panelHeight = binding.loopViewContainer.getHeight();

        // Starts one full panel height below its resting place and rises to 0 over 300 ms while
        // the backdrop fades in.
        ObjectAnimator animatorContainer = ObjectAnimator.ofFloat(binding.loopViewContainer, View.TRANSLATION_Y, panelHeight, 0F);
        animatorContainer.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                binding.loopViewContainer.setVisibility(View.VISIBLE);
                binding.viewBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorContainer.setDuration(300);
        animatorContainer.start();

        ObjectAnimator animatorBg = ObjectAnimator.ofFloat(binding.viewBackground, View.ALPHA, 0F, 1F);
        animatorBg.setDuration(300);
        animatorBg.start();

    }


    public interface OnTimeConfirmListener {
        public void onTimeConfirmed(long timestamp);
    }

    private OnTimeConfirmListener listener;

    public void setListener(OnTimeConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Switches to the success state: relabels the buttons, hides the pickers and bolds the time
     * inside the message. Example: 14:05 on 7 March yields "You'll be notified on 03/07 14:05",
     * with the span covering "03/07 14:05".
     */
    public void showConfirmation(long timestamp) {
        selectedTime = timestamp;

        binding.tvBtnCancel.setText("OK");
        binding.tvBtnDone.setText("Check Calendar");
        binding.tvTitle.setText("Congratulations");

        binding.llPicker.setVisibility(View.INVISIBLE);
        binding.tvSuccess.setVisibility(View.VISIBLE);

        String timeString = formatDateTime(timestamp);
        String fullString = "You'll be notified on " + timeString;

        int start = fullString.indexOf(timeString);
        int end = start + timeString.length();

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(fullString);

        CustomTypefaceSpan span = new CustomTypefaceSpan("",
                Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Bold.ttf"));
        spanBuilder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvSuccess.setText(spanBuilder);
    }

    /**
     * Runs after animateOut's end or cancel callback, so the timer stops and EventBus delivery
     * ends along with the window.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        cancelTimer();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives "<weekday> <month> dd" through DateNames; Calendar.MONTH is zero-based, hence month +
     * 1.
     */
    public String formatDate(long timestamp) {
        StringBuilder sb = new StringBuilder();
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);

        sb.append(DateNames.dayOfWeekName(dayOfWeek)).append(' ').append(DateNames.monthName(month + 1))
                .append(' ').append(dayOfMonth < 10 ? "0" : "").append(dayOfMonth);

        return sb.toString();
    }

    /**
     * Formats as "MM/dd HH:mm" in 24-hour local time, e.g. "03/07 14:05".
     */
    public String formatDateTime(long timestamp) {
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);

        String dayStr = twoDigits(dayOfMonth);
        String monthStr = twoDigits(month + 1);
        String hourStr = twoDigits(hourOfDay);
        String minStr = twoDigits(minute);

        return monthStr + "/" + dayStr + " " + hourStr + ":" + minStr;
    }

    public int getHourOfDay(long timestamp) {
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public String formatMinute(long timestamp) {
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);

        String strMinute;
        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = "" + minute;
        }
        return strMinute;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Back starts animateOut from rest, so the dialog is dismissed only when the slide-out ends or
     * is cancelled.
     */
    @Override
    public void onBackPressed() {
        animateOut(0F);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBaseEvent(BaseEvent event) {
        if (event == null) {
            return;
        }


        int eventType = event.getEventType();
        switch (eventType) {
            case 1000: {
                if (BillingManager2.hasAnyAccess()) {
                    binding.ivVipLock.setVisibility(View.INVISIBLE);
                } else {
                    binding.ivVipLock.setVisibility(View.VISIBLE);
                }
            }
            break;

            default:
                break;
        }
    }

    public long getSelectedTimestamp() {
        int selectedDayPos = binding.calendarViewDay.getSelectPos();
        String selectedHour = binding.calendarViewHour.getSelectItem();
        String selectedMinute = binding.calendarViewMin.getSelectItem();
        String selectedAmPm = binding.calendarViewAmpm.getSelectItem();

        return computeTimestamp(selectedDayPos, selectedHour, selectedMinute, selectedAmPm);
    }

    /**
     * Adds dayOffset whole days to baseTime, then overwrites hour, minute and second in the
     * default time zone; milliseconds stay as in baseTime. PM adds 12 to the picked hour. Example:
     * offset 1 with "2", "35", "PM" gives the day after baseTime at 14:35:00. A non-numeric hour
     * or minute makes Integer.parseInt throw NumberFormatException.
     */
    public long computeTimestamp(int dayOffset, String selectedHour, String selectedMinute, String selectedAmPm) {
        long dayMillis = 24 * 60 * 60 * 1000L;

        // Multiplying by the long dayMillis widens dayOffset, so the product cannot overflow int.
        long dayTime = baseTime + dayOffset * dayMillis;

        int hour;
        int minute;

        Log.d("qwe123456", "getTimeStamp: " + dayOffset + "," + selectedHour + "," + selectedMinute + "," + baseTime + "," + dayTime + "," + selectedAmPm);

        int hourValue = Integer.parseInt(selectedHour);

        if (selectedAmPm.equalsIgnoreCase("PM")) {
            hour = hourValue + 12;
        } else {
            hour = hourValue;
        }

        minute = Integer.parseInt(selectedMinute);

        Date date = new Date(dayTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        Date calendarTime = calendar.getTime();

        return calendarTime.getTime();
    }

    /**
     * initialY is the panel's current offset, and the fade starts at the matching alpha; for
     * example, half of panelHeight starts at 0.5. Both animations run for 150 ms.
     */
    public void animateOut(float initialY) {
        ObjectAnimator animatorContainer = ObjectAnimator.ofFloat(binding.loopViewContainer, View.TRANSLATION_Y, initialY, panelHeight);
        animatorContainer.setDuration(150);
        animatorContainer.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorContainer.start();

        float alpha = 1F - initialY / panelHeight;
        ObjectAnimator animatorBg = ObjectAnimator.ofFloat(binding.viewBackground, View.ALPHA, alpha, 0F);
        animatorBg.setDuration(150);
        animatorBg.start();
    }

    /**
     * Hides both views and posts animateIn so it runs after layout; the polling timer restarts on
     * every show.
     */
    @Override
    public void show() {
        binding.loopViewContainer.setVisibility(View.INVISIBLE);
        binding.viewBackground.setVisibility(View.INVISIBLE);

        binding.loopViewContainer.post(this::animateIn);

        startTimer();
        super.show();
    }
}

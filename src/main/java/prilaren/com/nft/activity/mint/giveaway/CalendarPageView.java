/*
 * Shows one month of a calendar as a card: a title, previous and next buttons, and a seven-column
 * grid filled by CalendarAdapter. A page position maps to a month relative to the base month from
 * CalendarTimeEncoder; position 36 is the base month and 0 to 72 is the reachable range. The
 * button handlers only report a target position through the PageCallback and leave this.position
 * unchanged; bindMonth is what actually moves the page. The initial date, when set, decides which
 * day is highlighted when its month is shown.
 */
package prilaren.com.nft.activity.mint.giveaway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dranonix.nft.R;

import java.util.Locale;

import prilaren.com.nft.databinding.RvItemCalendarPageBinding;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.CalendarTimeEncoder;

public class CalendarPageView extends RelativeLayout {

    private final Context context;
    RvItemCalendarPageBinding binding;

    /**
     * Shared by both buttons, so two taps within 500 ms, on either button, count once.
     */
    private long lastClickTime;

    private CalendarPageAdapterV2.PageCallback callback;

    private int position;
    private CalendarDate initialDate;
    private CalendarAdapter adapter;
    private final float cellWidth;
    private final float cellHeight;

    /**
     * The position is applied through setData, which builds the adapter and binds the month; the
     * position field itself is set only in bindMonth.
     */
    public CalendarPageView(Context context, CalendarDate date, float cellW, float cellH, int position) {
        super(context);
        this.context = context;
        this.initialDate = date;
        this.cellWidth = cellW;
        this.cellHeight = cellH;

        binding = RvItemCalendarPageBinding.inflate(LayoutInflater.from(context), this, true);

        setData(position);
    }

    private void onPrevClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return;
        }

        lastClickTime = now;

        int newPosition = position;

        // At position 0 nothing is reported; the callback receives the target position, not this
        // page's own.
        if (position > 0) {
            newPosition = position - 1;
            if (callback != null) {
                callback.onPageNavigated(newPosition);
            }
        }
    }

    private void onNextClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return;
        }

        lastClickTime = now;

        int newPosition = position;

        // 72 is the last page, 36 months after the base month.
        if (position < 72) {
            newPosition = position + 1;
            if (callback != null) {
                callback.onPageRequested(newPosition);
            }
        }
    }

    private void onDateSelected(CalendarDate date) {
        if (callback != null) {
            callback.onDateChanged(date);
        }
    }

    public void bindMonth(int position) {
        this.position = position;

        int month = CalendarTimeEncoder.getBaseMonth();
        int year = CalendarTimeEncoder.getBaseYear();

        // Offsets use Java's truncating division and remainder, so negative offsets give a
        // negative month step: base month 3 with position 20 gives offset -16, year minus 1 and
        // month -1, which the check below turns into month 11 of the year before that.
        int offset = position - 36;
        year += offset / 12;
        month += offset % 12;

        if (month > 12) {
            year++;
            month -= 12;
        }

        if (month <= 0) {
            year--;
            month += 12;
        }

        String monthName = CalendarTimeEncoder.getMonthName(month);
        binding.tvMonth.setText(String.format(Locale.getDefault(), context.getString(R.string.tv_date_title), monthName, year));

        // A day is preselected only when this month equals the initial date's month; every other
        // month is shown without a selection.
        if (adapter != null) {
            if (initialDate == null) {
                adapter.setYearMonth(year, month);
            } else {
                if (initialDate.getYear() != year || initialDate.getMonth() != month) {
                    adapter.setYearMonth(year, month);
                } else {
                    // For a month that starts on a Tuesday (offset 3) and day 5, this gives 2 + 4 = 6.
                    int selectedDay = CalendarTimeEncoder.getFirstDayOffset(year, month) - 1 + initialDate.getDay() - 1;
                    adapter.setYearMonthSelected(year, month, selectedDay);
                }
            }
        }
    }

    public void setCallback(CalendarPageAdapterV2.PageCallback callback) {
        this.callback = callback;
    }

    public void setData(int position) {
        binding.btnPrev.setOnClickListener(this::onPrevClick);
        binding.btnNext.setOnClickListener(this::onNextClick);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
        binding.rvCalendar.setLayoutManager(layoutManager);

        // Each call builds a new adapter and replaces the previous one, along with its selection
        // state.
        adapter = new CalendarAdapter(cellWidth, cellHeight - DensityUtils.dp(114));
        binding.rvCalendar.setAdapter(adapter);
        adapter.setOnDateSelectedListener(this::onDateSelected);

        bindMonth(position);
    }

    /**
     * Only stored; it takes effect on the next bindMonth call.
     */
    public void setInitCalendarItem(CalendarDate date) {
        this.initialDate = date;
    }
}

/*
 * Builds a 42-cell, six-row day grid for one month and binds each cell's number, selection state
 * and reminder counts. setYearMonth or setYearMonthSelected stores the month and the selected
 * index, then buildDays fills the list. The list holds the tail of the previous month, the month
 * itself and the start of the next, and the change is signalled with a payload. Payload rebinds go
 * through DayViewHolder.updateState, which looks up each day's reminders in TweetManager. Full
 * binds also attach the click handler, which moves the selection and reports the tapped date to
 * the DateSelectedListener.
 */
package prilaren.com.nft.activity.mint.giveaway;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.mintlib.model.twitter.TweetItemCalendar;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.config.TweetManager;
import prilaren.com.nft.databinding.RvItemCalendarBinding;
import prilaren.com.nft.utils.CalendarTimeEncoder;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {
    /**
     * Index into days of the highlighted cell, not a day of the month; -1 means nothing is
     * highlighted.
     */
    private int selectedPosition = -1;
    private List<CalendarDate> days;
    private DateSelectedListener listener;

    private int year, month;
    /**
     * Grid area size, read only in onCreateViewHolder to size every cell.
     */
    private final float containerWidth;
    private final float containerHeight;

    public CalendarAdapter(float width, float height) {
        this.containerWidth = width;
        this.containerHeight = height;
    }

    private void buildDays() {
        List<CalendarDate> days = new ArrayList<>();

        // Previous month's end dates
        int prevMonthYear = year;
        int prevMonth = month - 1;
        if (prevMonth <= 0) {
            prevMonth = 12;
            prevMonthYear -= 1;
        }
        int prevMonthDays = CalendarTimeEncoder.getDaysInMonth(prevMonthYear, prevMonth);
        int currentMonthDays = CalendarTimeEncoder.getDaysInMonth(year, month);
        // Trace: a previous month of 30 days with offset 3 gives startDay 29, adding days 29 and
        // 30. Offset 1 gives 31 and adds none. So the number of leading days is the offset minus
        // one.
        int startDay = prevMonthDays - CalendarTimeEncoder.getFirstDayOffset(year, month) + 2;
        for (int i = startDay; i <= prevMonthDays; ++i) {
            days.add(new CalendarDate(prevMonthYear, prevMonth, i));
        }

        // Current month days
        for (int i = 1; i <= currentMonthDays; ++i) {
            days.add(new CalendarDate(year, month, i));
        }

        // Next month's start days
        int nextMonthYear = year;
        int nextMonth = month + 1;
        if (nextMonth > 12) {
            nextMonth = 1;
            nextMonthYear += 1;
        }

        // 6-rows 42-dates
        int count = 42 - days.size();
        // Pads the list to 42 entries; 2 leading days plus a 31-day month leave 9 days of the next
        // month.
        for (int i = 1; i <= count; ++i) {
            days.add(new CalendarDate(nextMonthYear, nextMonth, i));
        }

        this.days = days;

        // The true payload sends existing cells to updateState, which refreshes text and counts
        // without setting click listeners again.
        notifyItemRangeChanged(0, this.days.size(), true);
    }

    @Override
    public int getItemCount() {
        // Zero until the first setYearMonth or setYearMonthSelected call builds the list.
        return days == null ? 0 : days.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; any payload means only state changed.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            holder.updateState(position);
        }
    }

    @NonNull
    @Override
    public CalendarAdapter.DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RvItemCalendarBinding binding = RvItemCalendarBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        View view = binding.getRoot();

        // A cell is square and takes 60% of one seventh of the width. With containerWidth 700 and
        // containerHeight 600, the cell is 60 and dotSize is 22. labelTopMargin is 7 and each side
        // margin is 20, half of the other 40%. itemHeight is 89, and each vertical margin is (600
        // - 534) / 6 / 2 = 5.
        int cellWidth = (int)(containerWidth / 7f * 0.6f);
        float cellHeight = cellWidth;

        int dotSize = (int)(cellHeight * 0.375f);

        {
            // binding.g and binding.f are both made square at dotSize.
            ViewGroup.LayoutParams params = binding.g.getLayoutParams();
            params.width = dotSize;
            params.height = dotSize;
            binding.g.setLayoutParams(params);
        }

        {
            ViewGroup.LayoutParams params = binding.f.getLayoutParams();
            params.width = dotSize;
            params.height = dotSize;
            binding.f.setLayoutParams(params);
        }

        int labelTopMargin = (int)(cellHeight * 0.125f);
        {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)binding.b.getLayoutParams();
            margin.topMargin = labelTopMargin;
            binding.b.setLayoutParams(margin);
        }

        {
            int leftMargin = (int)(containerWidth / 7f * 0.4f / 2f);
            int itemHeight = dotSize + cellWidth + labelTopMargin;
            int topMargin = (int)((containerHeight - itemHeight * 6) / 6f / 2f);

            // The margins split the leftover space so seven columns and six rows fill the
            // container, apart from integer truncation.
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            margin.topMargin = topMargin;
            margin.bottomMargin = topMargin;
            margin.leftMargin = leftMargin;
            margin.rightMargin = leftMargin;
            margin.width = cellWidth;
            margin.height = itemHeight;

            view.setLayoutParams(margin);
        }

        return new CalendarAdapter.DayViewHolder(binding);
    }

    public void setOnDateSelectedListener(DateSelectedListener callback) {
        this.listener = callback;
    }

    public void setYearMonth(int year, int month) {
        // Rebuilds the grid with no highlighted cell.
        setYearMonthSelected(year, month, -1);
    }

    /**
     * selectedPosition is set before buildDays, so the rebind it triggers already sees the new
     * highlight.
     */
    public void setYearMonthSelected(int year, int month, int selectedPosition) {
        this.year = year;
        this.month = month;
        this.selectedPosition = selectedPosition;
        buildDays();
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        RvItemCalendarBinding binding;
        private int position;

        public DayViewHolder(@NonNull RvItemCalendarBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Both cells are notified before selectedPosition changes. RecyclerView rebinds them later
         * in its layout pass, when the new value is already set, so the old cell drops the
         * highlight and the new one gains it.
         */
        private void onItemClicked(View view) {
            notifyItemChanged(selectedPosition, true);
            notifyItemChanged(this.position, true);
            selectedPosition = this.position;
            if (listener != null) {
                // The reported date belongs to the previous or next month when a padding cell is
                // tapped.
                listener.onDateSelected(days.get(this.position));
            }
        }

        public void bind(int position) {
            CalendarDate calendarDate = days.get(position);
            if (calendarDate == null) {
                return;
            }

            updateState(position);

            binding.getRoot().setOnClickListener(this::onItemClicked);
        }

        public void updateState(int position) {
            // Stored so that onItemClicked knows which list entry this holder currently shows.
            this.position = position;
            CalendarDate calendarDate = days.get(this.position);
            if (calendarDate == null) {
                return;
            }

            // Days outside the displayed month always get gray text. Days inside it get white text
            // when selected and black otherwise.
            if (selectedPosition == this.position) {
                binding.h.setVisibility(View.VISIBLE);
                if (calendarDate.getYear() == year && calendarDate.getMonth() == month) {
                    binding.c.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    binding.c.setTextColor(Color.parseColor("#B3B3B3"));
                }
            } else {
                binding.h.setVisibility(View.INVISIBLE);
                if (calendarDate.getYear() == year && calendarDate.getMonth() == month) {
                    binding.c.setTextColor(Color.parseColor("#000000"));
                } else {
                    binding.c.setTextColor(Color.parseColor("#B3B3B3"));
                }
            }

            binding.c.setText(String.valueOf(calendarDate.getDay()));

            List<TweetItemCalendar> calendars = TweetManager.getInstance().getCalendarsForDay(calendarDate);
            if (calendars == null || calendars.size() == 0) {
                binding.g.setVisibility(View.GONE);
                binding.e.setVisibility(View.GONE);

                binding.f.setVisibility(View.GONE);
                binding.d.setVisibility(View.GONE);
            } else {
                int coming = 0;
                int past = 0;
                for (TweetItemCalendar calendar : calendars) {
                    if (calendar == null) {
                        continue;
                    }

                    // Only a reminder time still after now counts as coming; one due now or
                    // earlier counts as past. Two future reminders and one past reminder show 2 in
                    // binding.e and 1 in binding.d.
                    if (System.currentTimeMillis() < calendar.getReminderTime()) {
                        coming += 1;
                    } else {
                        past += 1;
                    }
                }

                // Each count's pair of views is set to GONE when that count is zero, so a day
                // whose entries are all null shows neither pair.
                if (coming == 0) {
                    binding.g.setVisibility(View.GONE);
                    binding.e.setVisibility(View.GONE);
                } else {
                    binding.g.setVisibility(View.VISIBLE);
                    binding.e.setVisibility(View.VISIBLE);
                    binding.e.setText(String.valueOf(coming));
                }

                if (past == 0) {
                    binding.f.setVisibility(View.GONE);
                    binding.d.setVisibility(View.GONE);
                } else {
                    binding.f.setVisibility(View.VISIBLE);
                    binding.d.setVisibility(View.VISIBLE);
                    binding.d.setText(String.valueOf(past));
                }
            }
        }
    }

    public interface DateSelectedListener {
        void onDateSelected(CalendarDate date);
    }
}

/*
 * Shows a month calendar pager opened on a chosen date, with that day's reminder cards listed in
 * binding.c. onCreate reads the date from the Intent, falling back to today, then sizes binding.d
 * and computes the starting page. It then posts populatePager, which attaches a
 * CalendarPageAdapterV2 and wires its callbacks. A date change reported by a page rebuilds the
 * cards. Removing a card deletes the reminder through TweetManager and asks the adapter to rebuild
 * the current page.
 */
package prilaren.com.nft.activity.mint.giveaway;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dranonix.mintlib.model.twitter.TweetItemCalendar;

import java.util.List;

import prilaren.com.nft.config.TweetManager;
import prilaren.com.nft.databinding.ActivityCalendarBinding;
import prilaren.com.nft.utils.CalendarTimeEncoder;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.view.giveaway.TweetCardView;

public class CalendarActivity extends AppCompatActivity {
    ActivityCalendarBinding binding;

    private CalendarDate selectedDate;
    private int currentPosition;
    private CalendarPageAdapterV2 pageAdapter;

    private void bindListeners() {
        binding.b.setOnClickListener(this::onBackClicked);
    }

    private void setupPager() {
        // Height is the screen width less 30dp, divided by 0.8455882, so it is larger than that
        // width; a 1080px screen at density 3 gives (1080 - 90) / 0.8455882 ≈ 1170px.
        float height = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30.0F)) / 0.8455882F;
        ViewGroup.LayoutParams layoutParams = binding.d.getLayoutParams();
        layoutParams.height = (int)height;
        binding.d.setLayoutParams(layoutParams);

        binding.d.setOffscreenPageLimit(1);

        // 计算目标位置（总长度内的位置）
        currentPosition = 36 + (selectedDate.getYear() - CalendarTimeEncoder.getBaseYear()) * 12 + selectedDate.getMonth() - CalendarTimeEncoder.getBaseMonth();

        // Posting defers adapter setup until after the new height is set. currentPosition puts
        // CalendarTimeEncoder's base month at page 36 and moves one page per month, so a date 14
        // months after the base opens page 50 of the adapter's 72.
        binding.d.post(this::populatePager);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void populatePager() {
        // The posted call can run after the activity has started closing, and then no adapter is
        // created.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        pageAdapter = new CalendarPageAdapterV2(this, selectedDate);
        binding.d.setAdapter(pageAdapter);
        // Jumps without animation so the pager opens directly on the selected month.
        binding.d.setCurrentItem(currentPosition, false);

        refreshReminders(selectedDate);

        // The callback is attached only after the initial jump and reminder refresh, so it handles
        // later taps and page requests.
        pageAdapter.setPageCallback(new CalendarPageAdapterV2.PageCallback() {
            @Override
            public void onDateChanged(CalendarDate calendarDate) {
                refreshReminders(calendarDate);
            }

            @Override
            public void onPageRequested(int position) {
                binding.d.setCurrentItem(position, true);
            }

            @Override
            public void onPageNavigated(int position) {
                binding.d.setCurrentItem(position, true);
            }
        });
    }

    /**
     * Removes the card and the stored reminder. notifyDataSetChanged then makes the adapter return
     * POSITION_NONE for its primary page, so that page is recreated and reads the reduced reminder
     * list.
     */
    private void onReminderRemoved(TweetCardView reminderCard, TweetItemCalendar reminder) {
        binding.c.removeView(reminderCard);
        TweetManager.getInstance().removeReminder(reminder.getReminderId());
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    private void refreshReminders(CalendarDate calendarDate) {
        List<TweetItemCalendar> reminders = TweetManager.getInstance().getCalendarsForDay(calendarDate);
        // A null or empty list only hides binding.c without removing earlier cards; the next
        // non-empty refresh clears the container first.
        if (reminders == null || reminders.size() == 0) {
            binding.c.setVisibility(View.INVISIBLE);
        } else {
            binding.c.removeAllViews();
            binding.c.setVisibility(View.VISIBLE);
            for (TweetItemCalendar calendar : reminders) {
                if (calendar == null) {
                    continue;
                }
                TweetCardView cardView = new TweetCardView(this, calendar);
                // Each lambda captures its own card and reminder, so a removal affects exactly
                // that entry.
                cardView.setCallback(() -> onReminderRemoved(cardView, calendar));
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                binding.c.addView(cardView, params);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCalendarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setupPager below needs a non-null selectedDate, so the fallback to today must happen
        // before it runs.
        selectedDate = (CalendarDate)getIntent().getSerializableExtra("SELECTED_CALENDAR_ITEM");
        if (selectedDate == null) {
            selectedDate = CalendarTimeEncoder.getToday();
        }

        setupPager();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the page views that CalendarPageAdapterV2 stored in GiveawayCardPool.
        GiveawayCardPool.releaseCards();
    }
}

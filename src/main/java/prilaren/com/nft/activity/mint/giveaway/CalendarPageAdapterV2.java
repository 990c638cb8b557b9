/*
 * Supplies a fixed strip of 72 month pages of CalendarPageView. It reuses a page from
 * GiveawayCardPool when one is available, or else creates one and adds it to the pool's list. Each
 * page's callback is wrapped so that its events reach the single PageCallback set by the owner.
 * The starting date is handed to every page until the first reported date change clears it.
 */
package prilaren.com.nft.activity.mint.giveaway;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class CalendarPageAdapterV2 extends PagerAdapter {
    private final Context context;
    private PageCallback callback;
    private CalendarDate date;
    private CalendarPageView primaryItem;

    public CalendarPageAdapterV2(Context context, CalendarDate calendarDate) {
        this.context = context;
        date = calendarDate;
    }

    public void setPageCallback(PageCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Fixed length; CalendarActivity places the encoder's base month at page 36.
        return 72;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        CalendarPageView view = (CalendarPageView) object;
        container.removeView(view);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE for the page last made primary makes the pager destroy and re-instantiate
        // only that page on notifyDataSetChanged; the other pages keep their views.
        return primaryItem == object ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CalendarPageView pageView = GiveawayCardPool.acquireCard();
        // A new page gets its position through the constructor and setData. A pooled page is given
        // the current date and then rebound to this position's month.
        if(pageView == null) {
            Log.d("CalendarPageAdapter", "instantiateItem: ");
            pageView = new CalendarPageView(context, date, GiveawayCardPool.cardWidth, GiveawayCardPool.cardHeight, position);
            pageView.setData(position);
            GiveawayCardPool.cards.add(pageView);
        } else {
            pageView.setInitCalendarItem(date);
            pageView.bindMonth(position);
        }
        pageView.setCallback(new PageCallback() {
            @Override
            public void onDateChanged(CalendarDate calendarDate) {
                // After any page reports a date change, date becomes null, so pages created
                // afterwards receive null as their starting item.
                date = null;
                if (callback != null) {
                    callback.onDateChanged(calendarDate);
                }
            }

            @Override
            public void onPageRequested(int position) {
                if (callback != null) {
                    callback.onPageRequested(position);
                }
            }

            @Override
            public void onPageNavigated(int position) {
                if (callback != null) {
                    callback.onPageNavigated(position);
                }
            }
        });
        // The page view is itself the key object, which isViewFromObject compares by identity.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Recorded for getItemPosition before the superclass call.
        primaryItem = (CalendarPageView) object;
        super.setPrimaryItem(container, position, object);
    }

    public interface PageCallback {
        void onDateChanged(CalendarDate item);

        void onPageRequested(int position);

        void onPageNavigated(int position);
    }
}

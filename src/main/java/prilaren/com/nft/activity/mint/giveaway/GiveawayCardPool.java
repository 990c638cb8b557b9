/*
 * Keeps a static pool of five CalendarPageView cards sized from the screen width, each bound to
 * the base-month page 36 with the current date as the initial date. A card counts as free while it
 * has no parent, so acquiring and releasing work purely through view attachment.
 */
package prilaren.com.nft.activity.mint.giveaway;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.CalendarTimeEncoder;

public class GiveawayCardPool {

    public static float cardWidth = 0f;
    public static float cardHeight = 0f;

    public static final List<CalendarPageView> cards = new ArrayList<>();

    public static void init(Context context) {
        CalendarDate date = CalendarTimeEncoder.now();
        float cardW = DensityUtils.getScreenWidth() - DensityUtils.dp(30);
        // Width over height is 0.8455882, so a 330 px wide card is about 390 px tall.
        float cardH = cardW / 0.8455882f;

        cardWidth = cardW;
        cardHeight = cardH;

        for (int i = 0; i < 5; i++) {
            CalendarPageView card = new CalendarPageView(context, date, cardW, cardH, 36);
            card.setData(36);
            cards.add(card);
        }
    }

    /**
     * Returns the first detached card, or null when every card is attached or init has not run.
     */
    public static CalendarPageView acquireCard() {
        CalendarPageView card = null;
        for (CalendarPageView view : cards) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent == null) {
                card = view;
                break;
            }
        }

        return card;
    }

    public static void releaseCards() {
        for (CalendarPageView view : cards) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }
}

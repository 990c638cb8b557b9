package prilaren.com.nft.clickguard;

import java.lang.reflect.Field;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click guards are static and outlive a test: ClickGuard keeps earlier tests' clicks, timed by their
 * own reset clocks, and ButterKnife stays disabled when its re-enabling post was dropped with a test's looper.
 */
public final class FreshClicks {
    private FreshClicks() {
    }

    public static void reset() throws Exception {
        Field queue = ClickGuard.class.getDeclaredField("recentClicks");
        queue.setAccessible(true);
        Field items = queue.getType().getDeclaredField("items");
        items.setAccessible(true);
        ((List<?>) items.get(queue.get(null))).clear();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }
}

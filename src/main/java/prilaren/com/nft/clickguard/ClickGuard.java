package prilaren.com.nft.clickguard;

import android.view.View;
import android.widget.CompoundButton;

public class ClickGuard {
    private static final BoundedQueue<ClickRecord> recentClicks = new BoundedQueue<>(20);

    /**
     * Detect a duplicate click
     *
     * Notice that, if the view is a {@link CompoundButton}, false is always returned without any recording.
     *
     * @param view the view which is clicked
     * @return whether the click is duplicate
     */
    public static boolean isDuplicateClick(View view) {
        if (view == null || view instanceof CompoundButton) {
            return false;
        }

        int id = view.getId();
        for (ClickRecord cc : recentClicks.toList()) {
            if (cc.getId() == id) {
                return cc.isRecent();
            }
        }

        ClickRecord cc = new ClickRecord(id);
        recentClicks.add(cc);
        return cc.isRecent();
    }
}

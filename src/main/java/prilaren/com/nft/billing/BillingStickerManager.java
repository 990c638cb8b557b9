/*
 * Decides whether sticker items and groups may be used without paid access, and records unlocked
 * group categories in an app-private file as a JSON array of strings. isItemAllowed passes null
 * items, items without a group, any caller with access from BillingManager2, and non-pro items.
 * All other items go to isGroupAllowed, which needs the group's showIns() to be true, the unlocked
 * flag to be set and the group's category to be in the list. addUnlockedGroup sets the flag, adds
 * a new category and calls saveData. isUnlocked can also set the flag from the follow-us flag held
 * in StatusData.
 */
package prilaren.com.nft.billing;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.feature.text.StickerGroup;
import prilaren.com.nft.feature.text.StickerItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;

public class BillingStickerManager {

    private static BillingStickerManager instance = new BillingStickerManager();
    /**
     * Categories in the order they were unlocked; addUnlockedGroup checks contains first, so each
     * category appears once.
     */
    private List<String> categories = new ArrayList<>(10);
    /**
     * Nothing here resets this to false, so once set it stays true for the life of the process.
     */
    private boolean unlocked;

    private String fileName = "billing_sticker_manager.json";
    private Context context;

    private BillingStickerManager() {
    }

    public static BillingStickerManager getInstance() {
        return instance;
    }

    // Without full access, a group is only allowed once unlocked and its category has been recorded
    private boolean isGroupAllowed(StickerGroup group) {
        // A null group counts as allowed.
        if (group == null) {
            return true;
        }
        if (BillingManager2.hasAnyAccess()) {
            return true;
        }

        // Without full access, a group whose showIns() is false is refused even after unlocking.
        if (!group.showIns()) {
            return false;
        }

        // Reads the field directly, so a follow-us flag of 2 or more in StatusData counts here
        // only after isUnlocked or addUnlockedGroup has set it.
        if (!unlocked) {
            return false;
        } else {
            return categories.contains(group.category);
        }
    }

    public boolean isUnlocked() {
        // The flag is re-derived on each call until it turns true; for example, a follow-us flag
        // of 1 gives false, and 2 or 3 gives true, which is then kept.
        if (!unlocked) {
            unlocked = StatusData.getInstance().getFollowUsFlag() >= 2;
        }
        return unlocked;
    }

    public boolean isItemAllowed(StickerItem item) {
        if (item == null || item.group == null) {
            return true;
        }
        if (BillingManager2.hasAnyAccess()) {
            return true;
        }
        if (!item.isPro()) {
            return true;
        }
        return isGroupAllowed(item.group);
    }

    /**
     * Guarded by the same lock as saveData, so list changes and file writes cannot interleave; it
     * returns without changing anything while context is null.
     */
    public synchronized void addUnlockedGroup(StickerGroup g) {
        if (context == null) {
            return;
        }
        unlocked = true;
        // The flag is set even for a known category, but the file is rewritten only when a new
        // category is added.
        if (categories.contains(g.category)) {
            return;
        }
        categories.add(g.category);
        saveData();
    }

    public synchronized void saveData() {
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.addAll(categories);

            String json = jsonArray.toJSONString();

            // MODE_PRIVATE replaces the file, so each save writes the whole list, for example
            // ["a","b"]; any failure is only logged.
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(json.getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e("BillingStickerManager", "saveData: " + e.getMessage());
        }
    }

}

/*
 * Loads the sticker groups once from a bundled JSON asset, links each item back to its group and
 * category, and counts a group as downloaded only when every item image exists on disk. The
 * categories the user took into the editor are kept as a comma-joined string in the default prefs
 * store. A group download fetches one zip through DownloadManager, unpacks it beside itself,
 * deletes it and checks the disk again before reporting through ProgressListener. The class also
 * serves the picked group's items, the custom-sticker files, and Glide loading from a local file
 * or a URL.
 */
package prilaren.com.nft.edit;

import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import prilaren.com.nft.feature.text.StickerGroup;
import prilaren.com.nft.feature.text.StickerItem;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.utils.prefs.PrefsManager;

/**
 * The sticker groups (assets config/stickers.json), their files (a zip per group, downloaded and
 * unpacked into the .sticker folder), the groups the user took into the editor, the user's own
 * stickers (files in .sticker/custom) and the group picked in the shop.
 */
public class StickerManager {

    public static StickerManager instance = new StickerManager();
    /**
     * A second name for the same object.
     */
    public static StickerManager INSTANCE = instance;

    /**
     * Its value is the used categories joined with commas, read back in loadStickers and written
     * in useGroup.
     */
    private static final String KEY_USED = "sticker_used_groups";

    /** Whether the sticker panel marks that new groups arrived since it was opened. */
    public boolean redPointVisible;

    private final List<StickerGroup> groups = new ArrayList<>();
    /**
     * Holds category names, not group objects.
     */
    private final Set<String> usedGroups = new HashSet<>();
    /**
     * Set through select or selectGroup and read only by getStickerItems.
     */
    private StickerGroup selectedGroup;
    private volatile boolean loaded;

    /** Download progress: total files, files left, progress of the current one. */
    public abstract static class ProgressListener {
        public void onProgress(int total, int remaining, float progress) {
        }

        public void onProgressChanged(int total, int remaining, float progress) {
        }

        public void onComplete(boolean success) {
        }

        public void onFinish(boolean success) {
        }

        public void onFinished(boolean success) {
        }

        /**
         * Package-private fan-out: each update reaches both onProgress and onProgressChanged, so a
         * listener can override either one.
         */
        void progress(int total, int remaining, float progress) {
            onProgress(total, remaining, progress);
            onProgressChanged(total, remaining, progress);
        }

        /**
         * Likewise calls all three completion callbacks with the same result.
         */
        void done(boolean success) {
            onComplete(success);
            onFinish(success);
            onFinished(success);
        }
    }

    private StickerManager() {
    }

    public synchronized void loadStickers() {
        if (loaded) {
            return;
        }
        // Set first, so a failed parse is not retried and the groups stay empty.
        loaded = true;
        try (InputStream is = AssetUtils.instance.open("config/stickers.json")) {
            List<StickerGroup> list = JSON.parseArray(FileUtils.readStream(is), StickerGroup.class);
            // A parse error or a null list ends in the catch and leaves groups as they were.
            for (StickerGroup group : list) {
                if (group.items != null) {
                    for (StickerItem item : group.items) {
                        // Each item gets its group and the group's category, so code holding only
                        // an item can reach them.
                        item.group = group;
                        item.category = group.category;
                    }
                }
                // The state is read from the disk at load time.
                group.downloadState = getGroupState(group) == 0 ? DownloadState.FAIL : DownloadState.SUCCESS;
                if (group.isNewSticker && !isUsed(group)) {
                    redPointVisible = true;
                }
            }
            // The shared list is replaced only after every group has been processed.
            groups.clear();
            groups.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String used = PrefsManager.getInstance().getDefaultStore().getString(KEY_USED, "");
        // An empty stored string splits into one empty piece, which the isEmpty check skips.
        for (String s : used.split(",")) {
            if (!s.isEmpty()) {
                usedGroups.add(s);
            }
        }
    }

    public List<StickerGroup> getGroups() {
        // Called on every access; it returns at once after the first load.
        loadStickers();
        return groups;
    }

    public StickerGroup getGroupByName(String name) {
        for (StickerGroup group : getGroups()) {
            // Matches on category, which serves as the group's name throughout this class.
            if (group.category != null && group.category.equals(name)) {
                return group;
            }
        }
        return null;
    }

    // ---- state ----

    /** 1 when every sticker of the group is on disk, else 0. */
    public int getGroupState(StickerGroup group) {
        // A group with no items counts as not downloaded.
        if (group == null || group.items == null || group.items.isEmpty()) {
            return 0;
        }
        // One missing image fails the group; for example, 9 of 10 present still gives 0.
        for (StickerItem item : group.items) {
            if (getStickerState(item) == 0) {
                return 0;
            }
        }
        return 1;
    }

    public int getStatus(StickerGroup group) {
        return getGroupState(group);
    }

    /** 1 when the sticker's image is on disk (a user's own sticker always is), else 0. */
    public int getStickerState(StickerItem item) {
        if (item == null || item.name == null) {
            return 0;
        }
        // Custom stickers count as present without a file check.
        return item.isCustom || new File(item.getImagePath()).exists() ? 1 : 0;
    }

    private boolean isUsed(StickerGroup group) {
        return group.category != null && usedGroups.contains(group.category);
    }

    /** Takes the group into the editor's sticker panel. */
    public void useGroup(StickerGroup group) {
        if (group == null || group.category == null) {
            return;
        }
        // The whole set is written back each time; HashSet order means the stored order can change
        // between writes.
        usedGroups.add(group.category);
        PrefsManager.getInstance().getDefaultStore().putString(KEY_USED, String.join(",", usedGroups));
        redPointVisible = false;
    }

    public void select(StickerGroup group) {
        selectedGroup = group;
    }

    public void selectGroup(StickerGroup group) {
        select(group);
    }

    /** The stickers of the group picked last. */
    public List<StickerItem> getStickerItems() {
        // A fresh copy, empty when no group has been picked.
        List<StickerItem> items = new ArrayList<>();
        if (selectedGroup != null && selectedGroup.items != null) {
            items.addAll(selectedGroup.items);
        }
        return items;
    }

    public List<StickerItem> getCustomStickers() {
        List<StickerItem> items = new ArrayList<>();
        File[] files = new File(FileUtils.getDirPath(".sticker/custom")).listFiles();
        if (files != null) {
            for (File f : files) {
                // Each entry of the folder becomes an item named "custom/" plus the file name; a
                // missing folder gives an empty list.
                items.add(new StickerItem("custom/" + f.getName()));
            }
        }
        return items;
    }

    // ---- images ----

    /** A user's sticker from its file, else the sticker's file once downloaded, else its url. */
    public void loadImage(StickerItem item, ImageView view) {
        if (item == null || view == null) {
            return;
        }
        // State 1 means the image is on disk, so it loads from the path; otherwise it falls back
        // to the remote URL so the sticker still shows before its download.
        Object source = getStickerState(item) == 1 ? item.getImagePath() : item.getImageUrl();
        Glide.with(view).load(source).into(view);
    }

    /** Prefers the small thumbnail when its file is there. */
    public void loadStickerImage(StickerItem item, ImageView view) {
        // The thumbnail is used only for non-custom stickers whose thumb file exists; every other
        // case goes through loadImage.
        if (item != null && !item.isCustom && item.name != null && new File(item.getThumbPath()).exists()) {
            Glide.with(view).load(item.getThumbPath()).into(view);
        } else {
            loadImage(item, view);
        }
    }

    // ---- downloads ----

    /** Downloads the group's zip and unpacks it into the .sticker folder. */
    public void downloadGroup(StickerGroup group, ProgressListener listener) {
        // A complete group reports done(true) with no progress call and no network use.
        if (getGroupState(group) == 1) {
            group.downloadState = DownloadState.SUCCESS;
            listener.done(true);
            return;
        }
        group.downloadState = DownloadState.ING;
        String zip = group.getStoreZipPath();
        DownloadManager.getInstance().download(group.category, group.getStoreZipUrl(), zip, (key, current, total, state) -> {
            if (state == DownloadState.SUCCESS) {
                // Unpacks into the zip's own folder and deletes the zip whatever the result;
                // success needs both a good unzip and every item present afterwards.
                boolean ok = FileUtils.unzip(zip, new File(zip).getParent());
                new File(zip).delete();
                ok = ok && getGroupState(group) == 1;
                group.downloadState = ok ? DownloadState.SUCCESS : DownloadState.FAIL;
                // Reports no files left just before done, so progress UIs end cleanly.
                listener.progress(1, 0, 0f);
                listener.done(ok);
            } else if (state == DownloadState.FAIL) {
                group.downloadState = DownloadState.FAIL;
                listener.done(false);
            } else if (total > 0) {
                // A group is one zip, so total and remaining are both 1 while it is in flight.
                listener.progress(1, 1, current * 1f / total);
            }
        });
    }

    /**
     * Both this and loadGroupStickers just call downloadGroup.
     */
    public void download(StickerGroup group, ProgressListener listener) {
        downloadGroup(group, listener);
    }

    public void loadGroupStickers(StickerGroup group, ProgressListener listener) {
        downloadGroup(group, listener);
    }
}

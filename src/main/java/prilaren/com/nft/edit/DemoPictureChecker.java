/*
 * Loads the demo picture names and the two filter lists from a bundled JSON asset once per process
 * and builds item lists from them for callers. Each accessor that reads the lists calls
 * checkDemoPictures first, so callers need no set-up step. All four static fields hold one shared
 * object. The listener fields are public slots that the screen's pages set and read; this class
 * never calls them.
 */
package prilaren.com.nft.edit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.PictureDemoFilterItem;
import prilaren.com.nft.bean.PictureDemoItem;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.utils.AssetUtils;

/**
 * The new-project screen's demo pictures and demo filters, and the listeners that screen's pages
 * share (template page, finish). Demo lists come from assets config/picture_demos.json:
 * {"pictures": [preview names], "magic": [filter items], "glitch": [filter items]}.
 */
public class DemoPictureChecker {

    /**
     * The four static fields point at the same object; assigning a new value to one of them leaves
     * the others unchanged.
     */
    public static DemoPictureChecker instance = new DemoPictureChecker();
    public static DemoPictureChecker INSTANCE = instance;
    public static DemoPictureChecker finishHandlerCode = instance;
    public static DemoPictureChecker filters = instance;

    /** Toolbox entries whose demo picture opens the filter tool first. */
    private static final int TOOLBOX_FILTER = 2;
    private static final int TOOLBOX_GLITCH = 3;

    public interface FinishListener {
        void onFinish();
    }

    public abstract static class TemplateListener {
        public void onTemplateSelected() {
        }

        public void onTemplateDismissed() {
        }

        public void onCanvasClick() {
        }

        public void onFreePhotosClick() {
        }
    }

    public TemplateListener templateListener;
    public FinishListener finishListener;
    public FinishListener secondFinishListener;

    private final List<String> pictures = new ArrayList<>();
    private final List<PictureDemoFilterItem> magic = new ArrayList<>();
    private final List<PictureDemoFilterItem> glitch = new ArrayList<>();
    /**
     * Set before the asset is read, so a failed parse is never retried. The lists then keep
     * whatever was added before the exception.
     */
    private volatile boolean checked;

    private DemoPictureChecker() {
    }

    public static boolean isSpecialToolbox(int toolboxIndex) {
        return toolboxIndex == TOOLBOX_FILTER || toolboxIndex == TOOLBOX_GLITCH;
    }

    public synchronized void checkDemoPictures() {
        if (checked) {
            return;
        }
        // Marked before parsing: a second call returns at once even if this one throws.
        checked = true;
        try (InputStream is = AssetUtils.instance.open("config/picture_demos.json")) {
            JSONObject json = JSON.parseObject(FileUtils.readStream(is));
            JSONArray array = json.getJSONArray("pictures");
            // A missing "pictures" key gives a null array, and the loop condition then leaves the
            // list empty.
            for (int i = 0; array != null && i < array.size(); i++) {
                pictures.add(array.getString(i));
            }
            readFilters(json.getJSONArray("magic"), magic);
            readFilters(json.getJSONArray("glitch"), glitch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void readFilters(JSONArray array, List<PictureDemoFilterItem> out) {
        for (int i = 0; array != null && i < array.size(); i++) {
            PictureDemoFilterItem item = new PictureDemoFilterItem(array.getJSONObject(i));
            // The index is the position within its own list, so magic and glitch both start at 0.
            // For example, with 3 magic and 2 glitch items, the second glitch item sits at
            // position 4 of getDemoFilterItems but has index 1.
            item.index = i;
            out.add(item);
        }
    }

    public List<PictureDemoFilterItem> magicFilters() {
        checkDemoPictures();
        // Returns the internal list itself, so a caller's change to it is seen by every later
        // caller.
        return magic;
    }

    public List<PictureDemoFilterItem> glitchFilters() {
        checkDemoPictures();
        return glitch;
    }

    /** Magic filters, then glitch filters: the order of the toolbox's sub-entries. */
    public List<PictureDemoFilterItem> getDemoFilterItems() {
        List<PictureDemoFilterItem> all = new ArrayList<>(magicFilters());
        all.addAll(glitchFilters());
        return all;
    }

    /** The demo pictures a feature names. */
    public List<PictureDemoItem> getDemoItems(Feature feature) {
        List<PictureDemoItem> items = new ArrayList<>();
        if (feature != null && feature.demoItems != null) {
            for (String preview : feature.demoItems) {
                items.add(new PictureDemoItem(preview));
            }
        }
        return items;
    }

    /**
     * The gallery's demo pictures: from the first one, count of them (all when count is 0 or
     * below), starting at offset.
     */
    public List<PictureDemoItem> getDemoItems(int count, int offset) {
        checkDemoPictures();
        List<PictureDemoItem> items = new ArrayList<>();
        // For example, with 5 pictures, count 3 gives n = 3, and count 0 or 10 gives n = 5. With
        // no pictures n is 0, so the modulo below never divides by zero.
        int n = count > 0 ? Math.min(count, pictures.size()) : pictures.size();
        for (int i = 0; i < n; i++) {
            // The index wraps around the list, and a negative offset counts as 0. For example,
            // with 5 pictures, count 3 and offset 4, the indexes are 4, 0 and 1.
            items.add(new PictureDemoItem(pictures.get((i + Math.max(offset, 0)) % pictures.size())));
        }
        return items;
    }

    public boolean hasDemoPicture(PictureDemoItem item) {
        return isDownloaded(item);
    }

    public boolean isDownloaded(PictureDemoItem item) {
        // The answer is true only when a file already exists at the item's local path. A null item
        // or null preview gives false without touching the disk.
        return item != null && item.preview != null && new File(item.getLocalPath()).exists();
    }
}

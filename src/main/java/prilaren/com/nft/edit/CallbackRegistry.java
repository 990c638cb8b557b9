/*
 * Keeps the aging effect catalog loaded from a bundled JSON config and reports where each item's
 * resources live. The single instance parses the catalog in its constructor. checkAgingStatus
 * probes the app's assets first and then local files for an item, and loadPreview shows the
 * bundled preview image. The callback and listener fields are public slots that other code fills.
 */
package prilaren.com.nft.edit;

import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import prilaren.com.nft.App;
import prilaren.com.nft.GlideApp;
import prilaren.com.nft.bean.face.AgingItem;
import prilaren.com.nft.utils.AssetUtils;

public class CallbackRegistry {
    /**
     * Created eagerly when the class loads, so the catalog is parsed on first use of the class;
     * getInstance's null check rebuilds it only if this field has been cleared.
     */
    private static CallbackRegistry instance = new CallbackRegistry();
    private List<AgingItem> agingItems;
    public AgingCallback callback;
    public DemoPictureChecker.FinishListener finishListener;

    public Stack<?> pendingStack = new Stack<>();
    public Stack<?> completedStack = new Stack<>();

    private CallbackRegistry() {
        loadCategories();
    }

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    /**
     * Returns 1 when the item is usable from the app bundle, either because it is the localized
     * Normal entry or because its texture opens under aging/texture/. Returns 2 when only its
     * downloaded image file exists, and 0 when neither is found. A failed asset open is swallowed
     * so that the file check still runs.
     */
    public int checkAgingStatus(AgingItem agingItem) {
        if (agingItem.name.equals(App.appContext.getString(R.string.Normal))) {
            return 1;
        }

        // check assets
        try {
            InputStream is = AssetUtils.instance.open("aging/texture/" + agingItem.texture);
            if (is != null) {
                is.close();
                return 1;
            }
        } catch (Exception e) {
        }

        // check image file
        File file = new File(agingItem.getImagePath());
        if (file.exists()) {
            return 2;
        }
        return 0;
    }

    public synchronized void loadCategories() {
        try {
            if (agingItems == null) {
                agingItems = new ArrayList<>();
            }
            // Clearing first means a repeated call replaces the list instead of appending
            // duplicates.
            agingItems.clear();

            InputStream is = AssetUtils.instance.open("config/cfg_aging_categories.json");
            String json = FileUtils.readStream(is);
            is.close();
            JSONArray jsonArray = JSON.parseArray(json);
            // Only the first group of the JSON array is read, and each object in its items array
            // becomes one AgingItem. Any exception ends the load silently and keeps the items
            // added before it.
            JSONObject group = jsonArray.getJSONObject(0);
            JSONArray items = group.getJSONArray("items");
            for (int i = 0; i < items.size(); i++) {
                JSONObject object = items.getJSONObject(i);
                AgingItem item = object.toJavaObject(AgingItem.class);
                agingItems.add(item);
            }
        } catch (Exception e) {
        }
    }

    public void loadPreview(AgingItem agingItem, ImageView imageView) {
        GlideApp.with(imageView)
                .load("file:///android_asset/aging/preview/" + agingItem.preview)
                .into(imageView);
    }

    public interface AgingCallback {
        void onDone();
    }
}

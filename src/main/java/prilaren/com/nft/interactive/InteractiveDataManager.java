/*
 * Loads the interactive tutorial catalogue once from a bundled JSON config and serves it from
 * memory through a lazily created singleton. getGroups parses the list of groups. It then stamps
 * each item with its finished flag from the InteractiveData prefs store, and marks the item
 * downloaded when its file directory already exists. getInteractiveById scans that cached list, so
 * any lookup triggers the load on first use.
 */
package prilaren.com.nft.interactive;

import android.util.Log;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtils;
import com.dranonix.mintlib.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.prefs.PrefsStore;

public class InteractiveDataManager {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile InteractiveDataManager instance;

    private PrefsStore dataStore;

    private List<InteractiveGroup> groups;

    private InteractiveDataManager() {
        dataStore = PrefsManager.getInstance().getStore("InteractiveData");
    }

    public static InteractiveDataManager getInstance() {
        if (instance == null) {
            synchronized (InteractiveDataManager.class) {
                if (instance == null) {
                    instance = new InteractiveDataManager();
                }
            }
        }
        return instance;
    }

    @Nullable
    public Interactive getInteractiveById(int id) {
        // Scans linearly in group order; with duplicate ids the first match wins, and null means
        // no item has that id.
        List<InteractiveGroup> groups = getGroups();
        for (InteractiveGroup group : groups) {
            for (Interactive item : group.items) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    public synchronized List<InteractiveGroup> getGroups() {
        // A failed read leaves groups null and returns null, so the next call tries the load
        // again.
        if (groups == null) {
            try {
                String json = FileUtils.readText(AssetUtils.instance.resolve("config/cfg_interactivetutorial_categories.json"));
                groups = JsonUtil.readValue(json, new TypeReference<List<InteractiveGroup>>() {
                });
                for (InteractiveGroup group : groups) {
                    for (Interactive item : group.items) {
                        item.isFinished = InteractiveDataManager.getInstance().isFinished(item.id);

                        File file = new File(item.getFileDir());
                        if (file.exists()) {
                            item.downloadState = DownloadState.SUCCESS;
                        }
                    }
                }
            } catch (IOException e) {
                Log.e("InteractiveData", "getInteractiveGroups: ", e);
            }
        }
        return groups;
    }

    public boolean isFinished(int id) {
        // Missing keys read as false; for example, id 7 reads the key isFinishInteractive_7.
        return dataStore.getBoolean("isFinishInteractive_" + id, false);
    }

}

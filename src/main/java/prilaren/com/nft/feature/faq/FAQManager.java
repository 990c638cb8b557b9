/*
 * Process-wide singleton that supplies the FAQ entries. loadItems parses them once, under the
 * instance lock, and prefers the downloaded faq.json in the app's files config folder. It falls
 * back to the bundled asset when that file is missing, fails to parse or holds no entries.
 * getItems and getDefaultModel call loadItems first. fetchRemote downloads to the same local path,
 * and because parsed items are cached, a download takes effect only for a load that has not yet
 * filled them.
 */
package prilaren.com.nft.feature.faq;

import androidx.annotation.Nullable;

import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.App;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;

public class FAQManager {
    private static volatile FAQManager instance;

    private FAQManager() {
    }


    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static FAQManager getInstance() {
        if (instance == null) {
            synchronized (FAQManager.class) {
                if (instance == null) {
                    instance = new FAQManager();
                }
            }
        }
        return instance;
    }

    public void fetchRemote() {
        // dataLoaded is static and is set only when a download reports SUCCESS, so after one
        // success, later calls skip the download.
        if (dataLoaded)
            return;
        DownloadManager.getInstance().download(getRemoteKey(), getRemoteKey(), getLocalPath(), new DownloadManager.DownloadCallback() {
            @Override
            public void onDownloadUpdate(String s, long p, long total, DownloadState state) {
                if (state == DownloadState.SUCCESS) {
                    dataLoaded = true;
                }
            }
        });
    }

    private List<FAQModel> items;
    private Map<String, FAQModel> itemsByTitle;
    private static boolean dataLoaded;

    public synchronized List<FAQModel> getItems() {
        loadItems();
        return items;
    }

    public String getLocalPath() {
        // Creates the config folder if needed, so the download and the read use an existing
        // directory.
        String dirPath = App.appContext.getFilesDir().getPath() + File.separator + "config";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, fileName);
        return target.getPath();
    }

    public String getRemoteKey() {
        return ParamCodec.encodeParam("config/" + fileName);
    }

    private final String fileName = "faq.json";

    @Nullable
    public synchronized FAQModel getDefaultModel() {
        loadItems();
        // Index 1, not 0, so the list needs at least two entries; with one entry or none the
        // result is null.
        if (items != null && items.size() > 1) {
            return items.get(1);
        }
        return null;
    }

    public void loadItems() {
        synchronized (this) {
            // A null items means nothing is loaded yet; if both sources fail, it stays null and
            // the next call tries again.
            if (items == null) {
                try {
                    String localPath = getLocalPath();
                    File localFile = new File(localPath);
                    if (localFile.exists()) {
                        String content = FileUtils.readText(localPath);
                        try {
                            items = JsonUtil.deserialize(content, ArrayList.class, FAQModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (items == null || items.size() == 0) {
                        String content = AssetUtils2.readAsString(App.appContext, "config/" + fileName);
                        items = JsonUtil.deserialize(content, ArrayList.class, FAQModel.class);
                    }

                    itemsByTitle = new HashMap<>();
                    for (FAQModel item : items) {
                        itemsByTitle.put(item.title, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

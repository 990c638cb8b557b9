/*
 * Keeps lazily loaded, in-memory copies of three things: the user's character collections, the
 * property groups of one selected collection, and the widget lists of those groups, each stored as
 * a JSON file in FileUtils directories. The collection list is one file under .config. Each
 * collection gets a folder under .characterCollection, named by its symbolIdentifier, that holds
 * propertyGroup.json and one subfolder per group; each group subfolder holds the widget JSON and
 * one subfolder per widget. Group and widget paths are resolved through the current collection, so
 * setCurrentCollection must come before group or widget work. Changes update the cached list first
 * and then rewrite the whole JSON file.
 */
package prilaren.com.nft.batch;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMCollection;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;

public class CollectionCache {
    /**
     * Widget lists keyed by groupIdentifier alone. Because the key names no collection, the map is
     * cleared whenever the current collection changes. A key exists only after a successful load
     * or an addWidget.
     */
    private HashMap<String, List<CMWidgetBase>> widgetCache = new HashMap<>();
    /**
     * Null until first use. Loading turns a missing or unreadable file into an empty list, so once
     * loaded it is never null. New entries are inserted at index 0.
     */
    private List<CMCollection> collections;
    private CMCollection currentCollection;
    /**
     * Groups of the current collection only. getPropertyGroups and createPropertyGroup reload this
     * from disk whenever it is null or empty.
     */
    private List<CMCustomPropertyGroup> propertyGroups;
    /**
     * Created eagerly when the class loads, so getInstance never returns null. Only the load
     * methods are synchronized; the other members have no locking.
     */
    private static CollectionCache instance = new CollectionCache();

    private CollectionCache() {
    }

    public static CollectionCache getInstance() {
        return instance;
    }

    /**
     * Replaces the cached list with the contents of characterCollection.json. A missing file or
     * any read or parse exception yields an empty list rather than null.
     */
    private synchronized void loadCollections() {
        File file = new File(getCollectionsFilePath());
        if (!file.exists()) {
            collections = new ArrayList<>();
            return;
        }
        try {
            collections = JsonUtil.readValue(FileUtils.readString(getCollectionsFilePath()), new TypeReference<List<CMCollection>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            collections = new ArrayList<>();
        }
    }

    /**
     * Stores the parsed list only on success. With no file or a parse failure the key stays
     * absent, so callers treat the group as empty and retry the load on their next call.
     */
    private void loadWidgets(CMPropertyBase base) {
        String jsonFilePath = getWidgetsFilePath(base);
        File file = new File(jsonFilePath);
        if (!file.exists()) {
            return;
        }
        try {
            List<CMWidgetBase> widgets = JsonUtil.readValue(FileUtils.readString(jsonFilePath), new TypeReference<List<CMWidgetBase>>() {
            });
            widgetCache.put(base.groupIdentifier, widgets);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads propertyGroup.json from the current collection's folder, so the result depends on
     * which collection is current at the time of the call.
     */
    private synchronized void loadPropertyGroups() {
        File file = new File(getPropertyGroupsFilePath());
        if (!file.exists()) {
            propertyGroups = new ArrayList<>();
            return;
        }
        try {
            propertyGroups = JsonUtil.readValue(FileUtils.readString(getPropertyGroupsFilePath()), new TypeReference<List<CMCustomPropertyGroup>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            propertyGroups = new ArrayList<>();
        }
    }

    /**
     * Rewrites the whole list. Returns false without writing when the list was never loaded;
     * otherwise returns the result of FileUtils.writeString.
     */
    private boolean saveCollections() {
        if (collections == null) {
            return false;
        }
        return FileUtils.writeString(JsonUtil.serialize(collections), getCollectionsFilePath());
    }

    private boolean savePropertyGroups() {
        if (propertyGroups == null) {
            return false;
        }
        return FileUtils.writeString(JsonUtil.serialize(propertyGroups), getPropertyGroupsFilePath());
    }

    /**
     * writerFor with the list TypeReference makes Jackson serialize against the declared
     * List<CMWidgetBase> type, the same type the loaders read back. Serialization errors are
     * printed and reported as false.
     */
    private boolean saveWidgets(CMPropertyBase base, List<CMWidgetBase> widgets) {
        try {
            return FileUtils.writeString(new ObjectMapper()
                    .writerFor(new TypeReference<List<CMWidgetBase>>() {
                    })
                    .writeValueAsString(widgets), getWidgetsFilePath(base));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private String getCollectionsFilePath() {
        return FileUtils.getDirPath(".config") + "characterCollection.json";
    }

    private String getPropertyGroupsFilePath() {
        return getCollectionFolder(currentCollection) + "/propertyGroup.json";
    }

    /**
     * Builds the path from the .characterCollection directory plus the id and creates the folder
     * if missing, so callers get an existing directory. A null id gives null.
     */
    @Nullable
    public static String getCollectionFolderById(String symbolId) {
        if (symbolId == null) {
            return null;
        }

        String collectionFolder = FileUtils.getDirPath(".characterCollection") + symbolId;
        File collectionFolderFile = new File(collectionFolder);
        if (!collectionFolderFile.exists()) {
            collectionFolderFile.mkdirs();
        }

        return collectionFolder;
    }

    /**
     * Same layout as getCollectionFolderById, keyed by the collection's symbolIdentifier. A null
     * collection gives null.
     */
    @Nullable
    public static String getCollectionFolder(CMCollection collection) {
        if (collection == null) {
            return null;
        }

        String collectionFolder = FileUtils.getDirPath(".characterCollection") + collection.symbolIdentifier;
        File collectionFolderFile = new File(collectionFolder);
        if (!collectionFolderFile.exists()) {
            collectionFolderFile.mkdirs();
        }

        return collectionFolder;
    }

    /**
     * Marks the collection hidden when it has no property groups, so getVisibleCollections skips
     * it. It then puts the collection at the front of the list if it is new and rewrites the list.
     * contains relies on CMCollection equality, and collections must already be loaded.
     */
    public boolean saveCurrentCollection() {
        if (currentCollection == null) {
            return false;
        }
        // getPropertyGroups may reload from disk here. A collection whose propertyGroup.json is
        // missing or holds no groups counts as empty.
        if (getPropertyGroups().size() > 0) {
            currentCollection.hideCollection = false;
        } else {
            currentCollection.hideCollection = true;
        }
        if (!collections.contains(currentCollection)) {
            collections.add(0, currentCollection);
        }
        return saveCollections();
    }

    /**
     * Clearing groups and widgets makes the next getters read from the new collection's folder.
     * The group list is cleared in place, so any caller still holding it sees it emptied.
     */
    public void setCurrentCollection(CMCollection collection) {
        this.currentCollection = collection;
        if (propertyGroups != null) {
            propertyGroups.clear();
        }
        widgetCache.clear();
    }

    /**
     * Copies filePath into the collection folder under the collection's thumbnail name; with
     * overwrite false, an existing thumbnail is kept. The return value only shows whether a
     * current collection exists, not whether a copy took place.
     */
    public boolean setThumbnail(String filePath, boolean overwrite) {
        if (currentCollection == null) {
            return false;
        }
        String thumbnail = getCollectionFolder(currentCollection) + "/" + currentCollection.thumbnail;
        if (overwrite) {
            FileUtils.copyFile(filePath, thumbnail);
        } else {
            if (!new File(thumbnail).exists()) {
                FileUtils.copyFile(filePath, thumbnail);
            }
        }
        return true;
    }

    /**
     * Builds a new collection with a random id and the fixed thumbnail name thumb.raw. Only when
     * needSave is true is it placed first in the list and written to disk; otherwise
     * saveCurrentCollection adds it later.
     */
    public CMCollection createCollection(boolean needSave, String name, boolean hideWidget) {
        CMCollection nftUserCollection = new CMCollection();
        nftUserCollection.editTime = System.currentTimeMillis();
        // The id is the low 64 bits of a random UUID written as decimal text, so it can be
        // negative (for example "-5172839461830471234"). It is also used as the folder name.
        nftUserCollection.symbolIdentifier = UUID.randomUUID().getLeastSignificantBits() + "";
        nftUserCollection.name = name;
        nftUserCollection.thumbnail = "thumb.raw";
        nftUserCollection.projectJsonName = "";
        nftUserCollection.hideDefaultWidget = hideWidget;
        nftUserCollection.fromType = 1;
        if (collections == null) {
            loadCollections();
        }
        if (needSave) {
            collections.add(0, nftUserCollection);
            saveCollections();
        }
        return nftUserCollection;
    }

    /**
     * Inserts the group at the front of the current collection's groups and writes
     * propertyGroup.json at once. The group's widgets will be stored as properties.json inside its
     * own folder.
     */
    public CMCustomPropertyGroup createPropertyGroup(String name) {
        if (propertyGroups == null || propertyGroups.isEmpty()) {
            loadPropertyGroups();
        }
        CMCustomPropertyGroup base = new CMCustomPropertyGroup();
        base.name = name;
        base.groupIdentifier = UUID.randomUUID().getLeastSignificantBits() + "";
        base.editTime = System.currentTimeMillis();
        base.jsonName = "properties.json";
        base.type = 100;
        propertyGroups.add(0, base);
        savePropertyGroups();
        return base;
    }

    /**
     * Loads the group's stored widgets first, so the new widget is added to the full list and a
     * save does not drop earlier entries. With needSave false the change exists only in memory.
     */
    public void addWidget(CMPropertyBase base, CMWidgetBase widget, boolean needSave) {
        if (!widgetCache.containsKey(base.groupIdentifier)) {
            loadWidgets(base);
        }
        List<CMWidgetBase> widgets = widgetCache.get(base.groupIdentifier);
        if (widgets == null) {
            widgets = new ArrayList<>();
            widgetCache.put(base.groupIdentifier, widgets);
        }
        widgets.add(0, widget);
        if (needSave) {
            saveWidgets(base, widgets);
        }
    }

    /**
     * Finds the first non-null collection with this symbolIdentifier, removes it, rewrites the
     * list, and then deletes its folder together with all group and widget data inside it.
     */
    public void deleteCollection(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        CMCollection collection = null;
        List<CMCollection> collections = getCollections();
        for (CMCollection m : collections) {
            if (m == null) {
                continue;
            }
            if (sid.equals(m.symbolIdentifier)) {
                collection = m;
                break;
            }
        }
        collections.remove(collection);
        saveCollections();

        FileUtils.deleteFile(getCollectionFolder(collection));
    }

    /**
     * Removes the group from the cached list, rewrites propertyGroup.json and deletes the group
     * folder, which also holds the group's widget JSON and widget folders.
     */
    public void deletePropertyGroup(CMCustomPropertyGroup base) {
        propertyGroups.remove(base);
        savePropertyGroups();

        String groupFolder = getPropertyGroupFolder(base);
        try {
            FileUtils.deleteDirectory(new File(groupFolder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * removeAll matches by CMWidgetBase equality, whereas removeWidget matches by identifier. The
     * JSON is rewritten before the widget folders are deleted.
     */
    public void removeWidgets(CMPropertyBase base, List<CMWidgetBase> removed) {
        if (!widgetCache.containsKey(base.groupIdentifier)) {
            loadWidgets(base);
        }
        List<CMWidgetBase> widgets = widgetCache.get(base.groupIdentifier);
        if (widgets == null) {
            return;
        }
        widgets.removeAll(removed);
        saveWidgets(base, widgets);

        for (int i = 0; i < removed.size(); i++) {
            // getWidgetFolder creates the folder if it is missing, so this call may create a
            // folder only to delete it.
            FileUtils.deleteFile(getWidgetFolder(base, removed.get(i)));
        }
    }

    public void removeWidget(CMPropertyBase base, CMWidgetBase widget) {
        if (!widgetCache.containsKey(base.groupIdentifier)) {
            loadWidgets(base);
        }
        List<CMWidgetBase> widgets = widgetCache.get(base.groupIdentifier);
        if (widgets == null) {
            return;
        }
        // Removes only the first widget with the same identifier. The break is needed because
        // continuing a for-each after a remove would throw ConcurrentModificationException.
        for (CMWidgetBase existing : widgets) {
            if (existing.identifier.equals(widget.identifier)) {
                widgets.remove(existing);
                break;
            }
        }
        // The list is saved, and the folder deleted by the given widget's identifier, even when no
        // entry matched.
        saveWidgets(base, widgets);

        FileUtils.deleteFile(getWidgetFolder(base, widget));
    }

    /**
     * Linear search by symbolIdentifier that loads the list on first use. Returns null when
     * nothing matches.
     */
    @Nullable
    public CMCollection getCollectionById(String sid) {
        if (collections == null) {
            loadCollections();
        }
        for (int i = 0; i < collections.size(); i++) {
            if (collections.get(i).symbolIdentifier.equals(sid)) {
                return collections.get(i);
            }
        }
        return null;
    }

    public List<CMCollection> getCollections() {
        if (collections == null) {
            loadCollections();
        }
        return collections;
    }

    public CMCollection getCurrentCollection() {
        return currentCollection;
    }

    /**
     * Works on any collection by id, independent of currentCollection. The returned group folder
     * is created if missing.
     */
    public String getGroupFolder(String sid, String groupIdentifier) {
        String collectionFolder = getCollectionFolderById(sid);
        String groupFolder = collectionFolder + "/" + groupIdentifier;
        File groupFolderFile = new File(groupFolder);
        if (!groupFolderFile.exists()) {
            groupFolderFile.mkdirs();
        }

        return groupFolder;
    }

    public String getWidgetFolderByCollection(String sid, CMWidgetBase base) {
        String groupFolder = getGroupFolder(sid, base.groupIdentifier);
        String folder = groupFolder + "/" + base.identifier;
        File folderFile = new File(folder);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }

        return folder;
    }

    /**
     * Resolved under currentCollection, so the same group maps to a different folder after
     * setCurrentCollection.
     */
    public String getPropertyGroupFolder(CMPropertyBase base) {
        String groupFolder = getCollectionFolder(currentCollection) + "/" + base.groupIdentifier;
        File groupFolderFile = new File(groupFolder);
        if (!groupFolderFile.exists()) {
            groupFolderFile.mkdirs();
        }

        return groupFolder;
    }

    public String getWidgetFolder(CMPropertyBase base, CMWidgetBase widget) {
        String groupFolder = getPropertyGroupFolder(base);
        String folder = groupFolder + "/" + widget.identifier;
        File folderFile = new File(folder);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }

        return folder;
    }

    /**
     * The widget JSON sits in the group folder under the group's jsonName, for example
     * <collection>/<groupIdentifier>/properties.json for a group made by createPropertyGroup.
     */
    public String getWidgetsFilePath(CMPropertyBase base) {
        String groupFolder = getPropertyGroupFolder(base);
        return groupFolder + "/" + base.jsonName;
    }

    /**
     * 寻找一个widget对应的group  都是从current collection中找
     */
    @Nullable
    public CMPropertyBase findPropertyGroup(CMWidgetBase base) {
        if (base == null) return null;
        if (currentCollection == null) return null;

        // An empty list also triggers a reload, so a collection with no groups is read from disk
        // again on every call.
        if (propertyGroups == null || propertyGroups.size() == 0) {
            loadPropertyGroups();
        }

        for (int i = 0; i < propertyGroups.size(); i++) {
            if (propertyGroups.get(i).groupIdentifier.equals(base.groupIdentifier)) {
                return propertyGroups.get(i);
            }
        }

        // 再从程序内置config读
        return CharacterManager.getInstance().findGroupByIdentifierOrNull(base.groupIdentifier);
    }

    /**
     * Reads another collection's groups by id without touching the cached list. A missing file, a
     * parse failure or null content each give an empty list.
     */
    public List<CMCustomPropertyGroup> loadPropertyGroupsFrom(String sid) {
        String jsonFile = getCollectionFolderById(sid) + "/propertyGroup.json";
        List<CMCustomPropertyGroup> result = new ArrayList<>();
        File file = new File(jsonFile);
        if (!file.exists()) {
            return result;
        }
        try {
            result = JsonUtil.readValue(FileUtils.readString(jsonFile), new TypeReference<List<CMCustomPropertyGroup>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            result = new ArrayList<>();
        }

        return result;
    }

    public List<CMCustomPropertyGroup> getPropertyGroups() {
        if (propertyGroups == null || propertyGroups.isEmpty()) {
            loadPropertyGroups();
        }
        return propertyGroups;
    }

    /**
     * Returns a new list of the collections whose hideCollection is false. Changing that list does
     * not change the cache, but the elements themselves are shared.
     */
    public List<CMCollection> getVisibleCollections() {
        if (collections == null) {
            loadCollections();
        }
        List<CMCollection> result = new ArrayList<>(collections.size());
        for (int i = 0; i < collections.size(); i++) {
            CMCollection collection = collections.get(i);
            if (!collection.hideCollection) {
                result.add(collection);
            }
        }
        return result;
    }

    /**
     * Never returns null. When nothing is stored, a fresh empty list is returned that is not
     * cached, so additions to it are lost. A cached list is returned directly, so edits to it
     * change the cache.
     */
    @NonNull
    public List<CMWidgetBase> getWidgets(CMPropertyBase base) {
        if (base == null) {
            return new ArrayList<>();
        }
        if (widgetCache.get(base.groupIdentifier) == null) {
            loadWidgets(base);
        }
        List<CMWidgetBase> list = widgetCache.get(base.groupIdentifier);
        if (list == null) {return new ArrayList<>();}
        return list;
    }

    /**
     * Reads each given group's widgets for collection sid without using widgetCache. Groups with
     * no file or unreadable JSON get no key in the result, and getGroupFolder creates missing
     * folders along the way.
     */
    public HashMap<String, List<CMWidgetBase>> loadWidgetsMap(String sid, List<CMPropertyBase> propertyGroups) {
        HashMap<String, List<CMWidgetBase>> result = new HashMap<>();

        for (CMPropertyBase base : propertyGroups) {
            String groupFolder = getGroupFolder(sid, base.groupIdentifier);
            String jsonFile = groupFolder + "/" + base.jsonName;

            File file = new File(jsonFile);
            if (!file.exists()) {
                continue;
            }

            List<CMWidgetBase> widgets;
            try {
                widgets = JsonUtil.readValue(FileUtils.readString(jsonFile), new TypeReference<List<CMWidgetBase>>() {
                });
                result.put(base.groupIdentifier, widgets);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}

/*
 * Manages imported character property groups and their widgets as JSON under the
 * .characterCustomImport directory. Each symbolIdentifier gets a folder holding propertyGroup.json
 * and one subfolder per group with that group's widget file and widget folders. When loaded
 * lazily, the cached group list belongs to CharacterStaticManager.currentGroupName; after reload
 * it belongs to the identifier passed in. Widget paths come from each group's own
 * symbolIdentifier, not from cached state. importPropertyGroups builds a per-identifier group file
 * from the shared characterCustomImport.json under .config and copies group folders across.
 */
package prilaren.com.nft.batch;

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
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionModel;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;

public class CustomImportCache {

    /**
     * Widget lists keyed by groupIdentifier alone. reload clears the map, and a key exists only
     * after a successful load or an addWidget.
     */
    private HashMap<String, List<CMWidgetBase>> widgetCache = new HashMap<>();
    /**
     * Reloaded only while null, so an empty list stays cached until reload sets it to null again.
     * It holds the groups of one symbolIdentifier at a time.
     */
    private List<CMCustomPropertyGroup> propertyGroups;
    private static CustomImportCache instance = new CustomImportCache();

    private CustomImportCache() {
    }

    public static CustomImportCache getInstance() {
        return instance;
    }


    private String getImportJsonFilePath() {
        return FileUtils.getDirPath(".config") + "characterCustomImport.json";
    }

    /**
     * The per-identifier group list path, the same file that importPropertyGroups writes.
     */
    private String getImportGroupsFilePath(String symbolIdentifier) {
        return FileUtils.getDirPath(".characterCustomImport") + symbolIdentifier + "/propertyGroup.json";
    }

    /**
     * Stores the list only when the file exists and parses. Otherwise the key stays absent and
     * later calls retry the load.
     */
    private void loadWidgets(CMPropertyBase base) {
        String jsonFilePath = getImportWidgetsFilePath(base);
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
     * A missing file or a parse failure leaves an empty list, never null.
     */
    private synchronized void loadPropertyGroups(String symbolIdentifier) {
        File file = new File(getImportGroupsFilePath(symbolIdentifier));
        if (!file.exists()) {
            propertyGroups = new ArrayList<>();
            return;
        }
        try {
            propertyGroups = JsonUtil.readValue(FileUtils.readString(getImportGroupsFilePath(symbolIdentifier)), new TypeReference<List<CMCustomPropertyGroup>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            propertyGroups = new ArrayList<>();
        }
    }

    /**
     * Writes the cached list to the given identifier's file, so the identifier must match the one
     * the list was loaded for.
     */
    private boolean savePropertyGroups(String symbolIdentifier) {
        if (propertyGroups == null) {
            return false;
        }
        return FileUtils.writeString(JsonUtil.serialize(propertyGroups), getImportGroupsFilePath(symbolIdentifier));
    }

    /**
     * Serializes against the declared List<CMWidgetBase> type, matching the TypeReference used
     * when reading. Errors are printed and returned as false.
     */
    private boolean saveWidgets(CMPropertyBase base, List<CMWidgetBase> widgets) {
        try {
            return FileUtils.writeString(new ObjectMapper()
                    .writerFor(new TypeReference<List<CMWidgetBase>>() {
                    })
                    .writeValueAsString(widgets), getImportWidgetsFilePath(base));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stamps the new group with the current group name as its symbolIdentifier, so its folder
     * lands under that identifier. It then inserts the group first and writes the group file at
     * once.
     */
    public CMCustomPropertyGroup createPropertyGroup(String name) {
        if (propertyGroups == null) {
            loadPropertyGroups(CharacterStaticManager.currentGroupName);
        }
        CMCustomPropertyGroup base = new CMCustomPropertyGroup();
        base.name = name;
        base.symbolIdentifier = CharacterStaticManager.currentGroupName;
        base.groupIdentifier = UUID.randomUUID().getLeastSignificantBits() + "";
        base.editTime = System.currentTimeMillis();
        base.jsonName = "properties.json";
        base.type = 100;
        propertyGroups.add(0, base);
        savePropertyGroups(CharacterStaticManager.currentGroupName);
        return base;
    }

    /**
     * Loads stored widgets before inserting, so a save writes the full list. With needSave false
     * the change stays in memory only.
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
     * Saves under the group's own symbolIdentifier and removes the group folder, which holds its
     * widget JSON and widget folders.
     */
    public void deletePropertyGroup(CMCustomPropertyGroup base) {
        propertyGroups.remove(base);
        savePropertyGroups(base.symbolIdentifier);

        String groupFolder = getImportPropertyGroupFolder(base);
        try {
            FileUtils.deleteDirectory(new File(groupFolder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by CMWidgetBase equality and rewrites the JSON before deleting each widget folder.
     * getImportWidgetFolder may create a folder just before it is deleted.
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
            FileUtils.deleteFile(getImportWidgetFolder(base, removed.get(i)));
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
        // Stops at the first identifier match; continuing a for-each after a remove would throw
        // ConcurrentModificationException.
        for (CMWidgetBase existing : widgets) {
            if (existing.identifier.equals(widget.identifier)) {
                widgets.remove(existing);
                break;
            }
        }
        // The list is saved and the folder deleted even when no entry matched.
        saveWidgets(base, widgets);

        FileUtils.deleteFile(getImportWidgetFolder(base, widget));
    }

    /**
     * Each folder helper builds the path and creates the directory if missing, so callers always
     * get an existing folder.
     */
    public String getImportFolder(String symbolIdentifier) {
        String groupFolder = FileUtils.getDirPath(".characterCustomImport") + symbolIdentifier;
        File groupFolderFile = new File(groupFolder);
        if (!groupFolderFile.exists()) {
            groupFolderFile.mkdirs();
        }

        return groupFolder;
    }

    public String getImportGroupFolder(String symbolIdentifier, String groupIdentifier) {
        String groupFolder = FileUtils.getDirPath(".characterCustomImport") + symbolIdentifier + "/" + groupIdentifier;
        File groupFolderFile = new File(groupFolder);
        if (!groupFolderFile.exists()) {
            groupFolderFile.mkdirs();
        }

        return groupFolder;
    }

    public String getImportWidgetFolderOf(String symbolIdentifier, CMWidgetBase base) {
        String groupFolder = getImportGroupFolder(symbolIdentifier, base.groupIdentifier);
        String folder = groupFolder + "/" + base.identifier;
        File folderFile = new File(folder);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }

        return folder;
    }

    /**
     * Uses the group's own symbolIdentifier rather than the cached one, so groups from different
     * imports resolve to their own folders.
     */
    public String getImportPropertyGroupFolder(CMPropertyBase base) {
        String groupFolder = FileUtils.getDirPath(".characterCustomImport") + base.symbolIdentifier + "/" + base.groupIdentifier;
        File groupFolderFile = new File(groupFolder);
        if (!groupFolderFile.exists()) {
            groupFolderFile.mkdirs();
        }

        return groupFolder;
    }

    public String getImportWidgetFolder(CMPropertyBase base, CMWidgetBase widget) {
        String groupFolder = getImportPropertyGroupFolder(base);
        String folder = groupFolder + "/" + widget.identifier;
        File folderFile = new File(folder);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }

        return folder;
    }

    public String getImportWidgetsFilePath(CMPropertyBase base) {
        String groupFolder = getImportPropertyGroupFolder(base);
        return groupFolder + "/" + base.jsonName;
    }

    /**
     * Searches the cached group list first. The list is loaded for the current group name only
     * when null, so after reload it searches that identifier's groups.
     */
    @Nullable
    public CMPropertyBase findImportPropertyGroup(CMWidgetBase base) {
        if (base == null) return null;

        if (propertyGroups == null) {
            loadPropertyGroups(CharacterStaticManager.currentGroupName);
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
     * Reads any identifier's groups without touching the cache. A missing file, a parse failure or
     * null content gives an empty list.
     */
    public List<CMCustomPropertyGroup> readImportPropertyGroups(String symbolIdentifier) {
        String jsonFile = getImportGroupsFilePath(symbolIdentifier);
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
        if (propertyGroups == null) {
            loadPropertyGroups(CharacterStaticManager.currentGroupName);
        }
        return propertyGroups;
    }

    /**
     * Never returns null. An empty result is a fresh list that is not stored in the cache, while a
     * cached list is returned directly and shared.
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
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Reads the widgets of the given groups under symbolIdentifier, bypassing widgetCache. Groups
     * with no file or bad JSON are left out of the map.
     */
    public HashMap<String, List<CMWidgetBase>> loadImportWidgetsMap(String symbolIdentifier, List<CMPropertyBase> propertyGroups) {
        HashMap<String, List<CMWidgetBase>> result = new HashMap<>();

        for (CMPropertyBase base : propertyGroups) {
            String groupFolder = getImportGroupFolder(symbolIdentifier, base.groupIdentifier);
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

    /**
     * Forces a fresh group list for symbolIdentifier, then refills widgetCache for each widget
     * type in CharacterManager's collection model. Each type's widgets are read from the folder
     * named by that type's own symbolIdentifier.
     */
    public void reload(String symbolIdentifier) {
        propertyGroups = null;
        loadPropertyGroups(symbolIdentifier);
        CharacterManager manager = CharacterManager.getInstance();
        CMCollectionModel collectionModel = manager.getCollectionModel();
        widgetCache.clear();
        for (CMPropertyBase base : collectionModel.characterWidgetTypes) {
            loadWidgets(base);
        }
    }

    /**
     * Builds the identifier's propertyGroup.json from the shared list under .config only when that
     * file does not exist yet, so repeated calls do nothing.
     */
    public void importPropertyGroups(String symbolIdentifier) {
        String importedPropertyGroupJson = FileUtils.getDirPath(".characterCustomImport") + symbolIdentifier + "/propertyGroup.json";
        File importedPropertyGroupJsonFile = new File(importedPropertyGroupJson);
        if (importedPropertyGroupJsonFile.exists()) {
            return;
        }

        String jsonFile = getImportJsonFilePath();
        File file = new File(jsonFile);
        if (!file.exists()) {
            return;
        }
        List<CMCustomPropertyGroup> groups = null;
        try {
            groups = JsonUtil.readValue(FileUtils.readString(getImportJsonFilePath()), new TypeReference<List<CMCustomPropertyGroup>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure or null content gives an empty list, and that empty list is still
        // written, so the per-identifier file then exists and later calls return early.
        if (groups == null) {
            groups = new ArrayList<>();
        }
        // Each group's folder is copied from its old identifier's folder when present. The group
        // is then re-stamped, so later path lookups resolve under the new identifier.
        for (CMCustomPropertyGroup group : groups) {
            String groupFolder = FileUtils.getDirPath(".characterCustomImport") + group.symbolIdentifier + "/" + group.groupIdentifier;
            File folderFile = new File(groupFolder);
            if(folderFile.exists()){
                FileUtils.copyDirectory(groupFolder,FileUtils.getDirPath(".characterCustomImport") + symbolIdentifier + "/" + group.groupIdentifier);
            }
            group.symbolIdentifier = symbolIdentifier;
        }

        FileUtils.writeString(JsonUtil.serialize(groups), importedPropertyGroupJson);
    }

}

/*
 * Keeps the character maker's collection catalogue: a user list saved as
 * characterCollectionList.json, bundled asset configs (collection models, presets, third-party
 * collections and two attribution files) and one batch_list.json per collection folder. A single
 * instance loads all of it in its constructor. loadBatchItems goes through getShortInfoList, which
 * builds the cached short-info list from the presets, the third-party list and the user list, so
 * those sources must be ready first. createCollection, renameCollection and removeCollection
 * change both the user list and the short-info cache, then write the user list back to disk; batch
 * items are written into their own collection's folder.
 */
package prilaren.com.nft.batch;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchItem;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionModel;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.charactermaker.collection.CMPresetCharacterItem;
import prilaren.com.nft.bean.charactermaker.collection.CMThirdPartCollection;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.bean.charactermaker.custom.CMCollection;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.utils.AssetUtils;

public class CharacterCollectionManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CharacterCollectionManager instance;
    /**
     * Maps a symbolIdentifier to its parsed model. Filled once in the constructor and never
     * changed afterwards.
     */
    private final Map<String, CMCollectionModel> collectionModels = new HashMap<>();
    /**
     * Maps a collection identifier to its preset characters. The parsed asset replaces this map as
     * a whole; if parsing fails it stays the empty map.
     */
    private Map<String, List<CMPresetCharacterItem>> presetMap = new HashMap<>();
    /**
     * User collection list as stored on disk. While it is empty, loadCollectionList treats it as
     * not yet loaded and tries again.
     */
    private List<CollectionListItem> collectionList = new ArrayList<>();

    private List<CMThirdPartCollection> thirdPartCollections = new ArrayList<>();
    /**
     * Stays null until loadBatchItems first runs. Holds identifier → batch items; addBatchItem and
     * removeBatchItem change these lists in place.
     */
    private Map<String, List<CMBatchItem>> batchItemsByCollection;
    /**
     * Short-info cache built once by buildShortInfoList. Being empty is what marks it as not yet
     * built.
     */
    private final List<CMCollectionShortInfoItem> shortInfoList = new ArrayList<>();


    /**
     * Attribution entry for unigecko, parsed lazily by getUnigeckoInfo. It stays null while
     * parsing fails, so the next call tries again.
     */
    private CMThirdPartCollection unigeckoInfo;
    private CMThirdPartCollection unidreamersInfo;

    /**
     * Loading order matters. loadBatchItems triggers buildShortInfoList, which caches preset
     * arrays and third-party info once. If presets or third-party collections were loaded after
     * it, the cache would keep empty preset lists.
     */
    private CharacterCollectionManager() {
        loadThirdPartCollections();
        loadCollectionModels();
        loadPresetMap();
        loadBatchItems();
    }

    private String getCollectionListPath() {
        return FileUtils.getDirPath(".config") + "characterCollectionList.json";
    }

    /**
     * Lazy creation. The first call does all the asset and file loading.
     */
    public static CharacterCollectionManager getInstance() {
        if (instance == null) {
            instance = new CharacterCollectionManager();
        }
        return instance;
    }

    /**
     * For each short-info entry, type 0 is resolved through CustomImportCache and type 1 through
     * CollectionCache. Any other type, or a missing folder, is skipped. An entry whose
     * batch_list.json is missing or fails to parse gets no key in the map, and getBatchItems then
     * hands back a fresh empty list for it.
     */
    private void loadBatchItems() {
        if (batchItemsByCollection == null) {
            Map<String, List<CMBatchItem>> map = new HashMap<>();
            List<CMCollectionShortInfoItem> installedItems = getShortInfoList();
            for (CMCollectionShortInfoItem item : installedItems) {
                String collectionFolder = null;
                if (item.collectionType == 0) {
                    collectionFolder = CustomImportCache.getInstance().getImportFolder(item.collectionIdentifier);
                } else if (item.collectionType == 1) {
                    collectionFolder = CollectionCache.getCollectionFolderById(item.collectionIdentifier);
                }
                if (TextUtils.isEmpty(collectionFolder)) {
                    continue;
                }
                File batchItemsFile = new File(collectionFolder, "batch_list.json");
                if (batchItemsFile.exists()) {
                    String configJson = FileUtils.readText(batchItemsFile.getAbsolutePath());
                    try {
                        List<CMBatchItem> items = JsonUtil.readValue(configJson, new TypeReference<List<CMBatchItem>>() {});
                        if (items != null) {
                            map.put(item.collectionIdentifier, items);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The map is published only after the loop finishes, so a map that is still being
            // built is never visible through the field.
            batchItemsByCollection = map;
        }
    }

    /**
     * Serializes the whole list and overwrites the file. It returns whatever FileUtils.writeText
     * returns, or false without writing when the list is null.
     */
    public boolean saveCollectionList() {
        if(collectionList == null){
            return false;
        }
        String collectionListJson = JsonUtil.serialize(collectionList);
        return FileUtils.writeText(collectionListJson, getCollectionListPath());
    }

    /**
     * The first run with no saved file migrates the visible collections from CollectionCache. Each
     * one becomes a created collection named "Untitled Collection" that keeps the old thumbnail.
     */
    private synchronized void loadCollectionList() {
        if(!collectionList.isEmpty()){
            return;
        }

        String collectionListJson;
        String collectionPath = getCollectionListPath();
        if(! new File(collectionPath).exists()){
            List<CMCollection> oldCollections = CollectionCache.getInstance().getVisibleCollections();
            if(oldCollections != null && !oldCollections.isEmpty()){
                for (CMCollection draft : oldCollections) {
                    if(draft == null || TextUtils.isEmpty(draft.symbolIdentifier)){
                        continue;
                    }
                    CollectionListItem item = new CollectionListItem();
                    item.isCreateCollection = true;
                    item.symbolIdentifier = draft.symbolIdentifier;
                    item.groupName = "Untitled Collection";
                    item.thumbnailName = draft.thumbnail;
                    collectionList.add(item);
                }
            }
            // The file is written even when nothing was migrated, so later calls read the file
            // instead of migrating again.
            saveCollectionList();
        } else {
            try {
                collectionListJson = FileUtils.readText(collectionPath);
                // A file holding an empty array parses to an empty list, which makes every later
                // call read the file again. If parsing throws, the list stays as it was and the
                // error is only printed.
                collectionList = JsonUtil.readValue(collectionListJson, new TypeReference<List<CollectionListItem>>() {});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the asset index and then, for each entry that has both a symbolIdentifier and a
     * configName, the file charactermaker/collection/<configName>. A failing entry is skipped on
     * its own. A failing index leaves the map empty. When a symbol appears twice, the later entry
     * wins.
     */
    private void loadCollectionModels() {
        try {
            String collectionConfigJson = FileUtils.readAssetText(AssetUtils.resolver.resolvePath("charactermaker/cm_collection.json"));
            List<CollectionListItem> collections = JsonUtil.readValue(collectionConfigJson, new TypeReference<List<CollectionListItem>>() {});
            for (CollectionListItem collList : collections) {
                if (collList == null) {
                    continue;
                }
                if(TextUtils.isEmpty(collList.symbolIdentifier)
                || TextUtils.isEmpty(collList.configName)){
                    continue;
                }
                try {
                    String itemConfigJson = FileUtils.readAssetText(AssetUtils.resolver.resolvePath("charactermaker/collection/" + collList.configName));
                    CMCollectionModel collectionModel = JsonUtil.readValue(itemConfigJson, CMCollectionModel.class);
                    collectionModels.put(collList.symbolIdentifier, collectionModel);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list in this order: the unicorn entry at 0, the unigecko entry at 1, then user
     * list items in their order, then any third-party collection not already in the user list. For
     * example, a user list [A, B] plus third-party collections [B, C] gives [unicorn, unigecko, A,
     * B, C].
     */
    private void buildShortInfoList() {
        if (!shortInfoList.isEmpty()){
            return;
        }
        // This local shadows the field but refers to the same map, returned by getPresetMap.
        Map<String, List<CMPresetCharacterItem>> presetMap = getPresetMap();

        // 组装成CollectionShortInfoItem对象
        CMCollectionShortInfoItem shortInfoItem = new CMCollectionShortInfoItem();
        shortInfoItem.collectionIdentifier = "unicorn";
        shortInfoItem.collectionName = "UniDreamers";
        shortInfoItem.thumbnailName = "";
        shortInfoItem.presetArray = new ArrayList<>();

        // The attribution asset gives only collectionInfo. When that asset cannot be read, the
        // entry keeps no collectionInfo but is still added.
        CMThirdPartCollection unicornCollection = getUnidreamersInfo();
        if(unicornCollection != null){
            shortInfoItem.collectionInfo = unicornCollection.collectionInfo;
        }

        if (presetMap.get(shortInfoItem.collectionIdentifier) != null) {
            shortInfoItem.presetArray = presetMap.get(shortInfoItem.collectionIdentifier);
        }else {
            shortInfoItem.presetArray = new ArrayList<>();
        }
        shortInfoList.add(shortInfoItem);


        CMCollectionShortInfoItem shortInfoItem1 = new CMCollectionShortInfoItem();
        shortInfoItem1.collectionIdentifier = "unigecko";
        shortInfoItem1.collectionName = "Unigecko";
        shortInfoItem1.thumbnailName = "";
        shortInfoItem1.presetArray = new ArrayList<>();

        CMThirdPartCollection unigeckoCollection = getUnigeckoInfo();
        if(unigeckoCollection != null){
            shortInfoItem1.collectionInfo = unigeckoCollection.collectionInfo;
        }

        if (presetMap.get(shortInfoItem1.collectionIdentifier) != null) {
            shortInfoItem1.presetArray = presetMap.get(shortInfoItem1.collectionIdentifier);
        }
        else {
            shortInfoItem1.presetArray = new ArrayList<>();
        }
        shortInfoList.add(shortInfoItem1);

        List<CollectionListItem> collctionListItems = getCollectionListCopy();
        // Gathers the user list's symbols so the third-party pass below can skip collections
        // already shown.
        List<String> coLis = new ArrayList<>();
        if(collctionListItems != null && !collctionListItems.isEmpty()){
            for (CollectionListItem item : collctionListItems) {
                if(item == null){
                    continue;
                }
                coLis.add(item.symbolIdentifier);
                // A created collection gets type 1 and name and thumbnail only. No preset array or
                // collectionInfo is set here.
                if(item.isCreateCollection){
                    CMCollectionShortInfoItem itemCreated = new CMCollectionShortInfoItem();
                    itemCreated.collectionIdentifier = item.symbolIdentifier;
                    itemCreated.collectionName = item.groupName;
                    itemCreated.thumbnailName = item.thumbnailName;
                    itemCreated.collectionType = 1;   //手动新建的类型

                    shortInfoList.add(itemCreated);
                    continue;
                }

                CMCollectionShortInfoItem shortInfo = new CMCollectionShortInfoItem();
                shortInfo.collectionIdentifier = item.symbolIdentifier;
                shortInfo.collectionName = item.groupName;
                shortInfo.thumbnailName = item.thumbnailName;

                // The loop does not stop at the first match, so when identifiers repeat, the last
                // matching third-party entry supplies collectionInfo.
                for (CMThirdPartCollection thi : thirdPartCollections) {
                    if(thi != null && shortInfo.collectionIdentifier.equals(thi.collectionIdentifier)){
                        shortInfo.collectionInfo = thi.collectionInfo;
                    }
                }

                if (presetMap.get(item.symbolIdentifier) != null){
                    shortInfo.presetArray = presetMap.get(item.symbolIdentifier);
                }else {
                    shortInfo.presetArray = new ArrayList<>();
                }
                shortInfoList.add(shortInfo);
            }
        }

        // 第三方包中有但listItems中没有，补充
        List<CMThirdPartCollection> thirdCollections = getThirdPartCollections();
        for (CMThirdPartCollection third : thirdCollections) {
            if(third == null){
                continue;
            }
            // A third-party entry with an empty identifier never matches this skip test, so it is
            // always appended.
            if(!TextUtils.isEmpty(third.collectionIdentifier) && coLis.contains(third.collectionIdentifier)){
                continue;
            }
            CollectionListItem newItem = new CollectionListItem();
            newItem.symbolIdentifier = third.collectionIdentifier;
            newItem.groupName = third.collectionName;
            // The configName is derived from the identifier: for example "abc" gives
            // "cm_abc_items.json". Here it only serves as a local holder for the fields copied
            // below.
            newItem.configName = "cm_" + third.collectionIdentifier + "_items.json";
            newItem.thumbnailName = third.getThumbnailUrl();
            if(TextUtils.isEmpty(third.collectionName)){
                newItem.groupName = "Untitled Collection";
            }

            CMCollectionShortInfoItem itemThird = new CMCollectionShortInfoItem();
            itemThird.collectionIdentifier = newItem.symbolIdentifier;
            itemThird.collectionName = newItem.groupName;
            itemThird.thumbnailName = newItem.thumbnailName;
            itemThird.collectionType = 0;
            itemThird.collectionInfo = third.collectionInfo;

            if (presetMap.get(itemThird.collectionIdentifier) != null){
                itemThird.presetArray = presetMap.get(newItem.symbolIdentifier);
            }else {
                itemThird.presetArray = new ArrayList<>();
            }
            shortInfoList.add(itemThird);
        }

    }

    /**
     * Loads only while the map is empty. The constructor calls it before loadBatchItems so the
     * short-info cache sees the presets.
     */
    private void loadPresetMap() {
        if (presetMap.isEmpty()){
            String presetConfigJson = FileUtils.readAssetText(AssetUtils.resolver.resolvePath("charactermaker/cm_collection_presets.json"));
            try {
                presetMap = JsonUtil.readValue(presetConfigJson, new TypeReference<Map<String, List<CMPresetCharacterItem>>>() {});
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads when the list is null or empty, so an empty asset is read again on each
     * getThirdPartCollections call.
     */
    private void loadThirdPartCollections() {
        if (thirdPartCollections == null || thirdPartCollections.isEmpty()) {
            try {
                String configJson = FileUtils.readAssetText(AssetUtils.resolver.resolvePath("charactermaker/third_part_collections.json"));
                thirdPartCollections = JsonUtil.readValue(configJson, new TypeReference<List<CMThirdPartCollection>>() {});
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 是否属于第三方收藏
     */
    public boolean isThirdPartCollection(String symbol) {
        // An empty or null symbol is never a third-party collection.
        if(TextUtils.isEmpty(symbol)){
            return false;
        }
        // Iterates over a copy, so the check walks a fixed snapshot even though
        // getThirdPartCollections returns the live field.
        List<CMThirdPartCollection> thirdPartCollectionList = new ArrayList<>(getThirdPartCollections());
        for (CMThirdPartCollection coll : thirdPartCollectionList) {
            if(coll==null){
                continue;
            }
            if(symbol.equals(coll.collectionIdentifier)){
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a thumbnail only for matching user list entries that have none yet; an existing
     * thumbnail is never overwritten. The list is saved once per matching entry. The cached
     * short-info entry is not touched here.
     */
    public void saveThumbnailBitmap(String symbol, Bitmap bitmap){
        if(symbol==null){
            return;
        }
        loadCollectionList();

        for (CollectionListItem item : collectionList) {
            if(symbol.equals(item.symbolIdentifier)
                    && TextUtils.isEmpty(item.thumbnailName) ) {
                // The name is set before getUsedThumbPath is called, and the list is saved
                // afterwards so the stored name matches the written bitmap.
                item.thumbnailName = "thumb.raw";
                FileUtils.saveBitmap(bitmap, item.getUsedThumbPath());
                saveCollectionList();
            }
        }
    }

    /**
     * 创建的collection
     * 保存缩略图文件名
     */
    public void saveThumbnailFile(String symbol, String path){
        // Same flow as saveThumbnailBitmap, except that the file at path is copied in instead of a
        // bitmap being encoded.
        if(symbol==null){
            return;
        }
        loadCollectionList();

        for (CollectionListItem item : collectionList) {
            if(symbol.equals(item.symbolIdentifier)
                    && TextUtils.isEmpty(item.thumbnailName) ) {
                item.thumbnailName = "thumb.raw";
                FileUtils.copyFile(path, item.getUsedThumbPath());
                saveCollectionList();
            }
        }
    }

    /**
     * Removes the given collection from the list and moves the built-in
     * UniDreamers and Unigecko entries to index 5, or to the end of short lists.
     */
    public void moveToFrontPinned(List<CollectionListItem> itemList, String symbol){

        // Example: in an eight-item list holding the target, unicorn and unigecko, removing the
        // target leaves 7 items. Removing unicorn leaves 6, and since 6 > 6 is false, unicorn is
        // appended (7 items). Removing unigecko then leaves 6 again, so it is appended too.
        if(TextUtils.isEmpty(symbol)){
            return;
        }

        CollectionListItem targetItem = null;
        CollectionListItem unicornItem = null;
        CollectionListItem unigeckoItem = null;
        for (CollectionListItem item : itemList) {
            if(!TextUtils.isEmpty(symbol) && symbol.equals(item.symbolIdentifier)){
                targetItem = item;
            }
            if("unicorn".equals(item.symbolIdentifier)){
                unicornItem = item;
            }
            if("unigecko".equals(item.symbolIdentifier)){
                unigeckoItem = item;
            }
        }

        // The target is removed and this method does not add it back anywhere.
        if(targetItem !=null){
            itemList.remove(targetItem);
        }

        if(unicornItem!=null){
            itemList.remove(unicornItem);

            // When the target is unicorn itself, it was already removed above and is not put back.
            if(targetItem != unicornItem ){
                if(itemList.size() > 6) {
                    itemList.add(5, unicornItem);
                }else {
                    itemList.add(unicornItem);
                }
            }
        }

        if(unigeckoItem!=null){
            itemList.remove(unigeckoItem);

            if(targetItem != unigeckoItem ){
                if(itemList.size() > 6) {
                    itemList.add(5, unigeckoItem);
                }else {
                    itemList.add(unigeckoItem);
                }
            }
        }

    }

    /**
     * Stamps every entry with this symbol with the current time in milliseconds. The list is saved
     * even when nothing matched.
     */
    public void updateCollectionTime(String symbol) {
        if(symbol==null){
            return;
        }
        loadCollectionList();

        for (CollectionListItem item : collectionList) {
            if(symbol.equals(item.symbolIdentifier)) {
                item.updateTime = System.currentTimeMillis();
            }
        }

        saveCollectionList();
    }

    /**
     * Appends to the in-memory list first, creating it when absent. The folder is picked from the
     * collectionType argument (0 for an import, 1 for a created collection). With no folder found,
     * the item is still kept in memory but nothing is written.
     */
    public void addBatchItem(CMBatchItem batchItem, int collectionType) {
        loadBatchItems();
        List<CMBatchItem> list = batchItemsByCollection.get(batchItem.symbolIdentifier);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(batchItem);
        batchItemsByCollection.put(batchItem.symbolIdentifier, list);

        String collectionFolder = null;
        if (collectionType == 0) {
            collectionFolder = CustomImportCache.getInstance().getImportFolder(batchItem.symbolIdentifier);
        } else if (collectionType == 1) {
            collectionFolder = CollectionCache.getCollectionFolderById(batchItem.symbolIdentifier);
        }
        if (TextUtils.isEmpty(collectionFolder)) {
            return;
        }

        File batchItemsFile = new File(collectionFolder, "batch_list.json");
        // Writes the full list for the collection, overwriting batch_list.json. For example, a
        // collection with two stored items and one new item writes all three.
        String json = JsonUtil.serialize(list);
        FileUtils.writeText(json, batchItemsFile.getAbsolutePath());

    }

    /**
     * Does not call loadCollectionList; it relies on the constructor having already loaded the
     * list and built the short-info cache. Every entry with the symbol is renamed in both lists
     * before a single save.
     */
    public void renameCollection(String symbol ,String collName) {
        if(TextUtils.isEmpty(symbol) || TextUtils.isEmpty(collName)){
            return;
        }

        for (CMCollectionShortInfoItem item : shortInfoList) {
            if(item == null){
                continue;
            }
            if(TextUtils.isEmpty(item.collectionIdentifier)){
                continue;
            }
            if(item.collectionIdentifier.equals(symbol)){
                item.collectionName = collName;
            }
        }

        // 重命名

        for (CollectionListItem item : collectionList) {
            if(item == null){
                continue;
            }
            if(TextUtils.isEmpty(item.symbolIdentifier) ){
                continue;
            }
            if(item.symbolIdentifier.equals(symbol)){
                item.groupName = collName;
            }
        }

        saveCollectionList();
    }

    /**
     * The draft created by CollectionCache supplies the symbol. An empty name falls back to
     * "Untitled Collection" for the list entry and the returned short info.
     */
    public CMCollectionShortInfoItem createCollection(String collName, boolean isAdult) {
        CMDraft draft = CollectionCache.getInstance().createCollection(true, collName, isAdult);
        CollectionListItem item = new CollectionListItem();
        item.symbolIdentifier = draft.symbolIdentifier;
        item.isCreateCollection = true;
        item.groupName = collName;
        if(TextUtils.isEmpty(collName)){
            item.groupName = "Untitled Collection";
        }

        // New collections go to the front of the saved list.
        collectionList.add(0, item);

        CMCollectionShortInfoItem itemShort = new CMCollectionShortInfoItem();
        itemShort.collectionIdentifier = item.symbolIdentifier;
        itemShort.collectionName = item.groupName;
        itemShort.thumbnailName = item.thumbnailName;
        itemShort.collectionType = 1;

        // As built, index 0 holds the unicorn entry, so the new item lands right after it and
        // ahead of unigecko. For example, [unicorn, unigecko, A] becomes [unicorn, new, unigecko,
        // A].
        shortInfoList.add(1,itemShort);

        saveCollectionList();

        return itemShort;
    }


    /**
     * Matches by batchSymbolIdentifier and removes only the first match. The folder is picked from
     * the stored item's collectionType, not from the argument's.
     */
    public void removeBatchItem(CMBatchItem batchItem) {
        loadBatchItems();
        List<CMBatchItem> list = batchItemsByCollection.get(batchItem.symbolIdentifier);
        if (list == null) {
            return;
        }
        CMBatchItem targetItem = null;
        for (CMBatchItem item : list) {
            if(batchItem.batchSymbolIdentifier.equals(item.batchSymbolIdentifier)){
                targetItem = item;
                break;

            }
        }
        if(targetItem == null){
            return;
        }
        list.remove(targetItem);

        String collectionFolder = null;
        if (targetItem.collectionType == 0) {
            collectionFolder = CustomImportCache.getInstance().getImportFolder(batchItem.symbolIdentifier);
        } else if (targetItem.collectionType == 1) {
            collectionFolder = CollectionCache.getCollectionFolderById(batchItem.symbolIdentifier);
        }
        // With no folder found, the item is gone from memory but the file and the batch images
        // stay as they were.
        if (TextUtils.isEmpty(collectionFolder)) {
            return;
        }

        File batchItemsFile = new File(collectionFolder, "batch_list.json");
        String json = JsonUtil.serialize(list);
        FileUtils.writeText(json, batchItemsFile.getAbsolutePath());

        //删除批量图片文件
        String batchRootDir = CharacterBatchGenerate.getInstance().getBatchRootDir(batchItem.batchSymbolIdentifier);
        File batchFile = new File(batchRootDir);
        if(batchFile.exists() && batchFile.isDirectory()){
            FileUtils.deleteFile(batchFile);
        }

    }

    /**
     * 删除收藏及相关草稿，返回其在简要信息列表中的位置，未找到时返回-1
     */
    public int removeCollection(CollectionListItem listItem) {
        if(listItem==null || TextUtils.isEmpty(listItem.symbolIdentifier)){
            return -1;
        }
        // Works on a copy and then swaps it into the field, so only the first entry with the
        // symbol is removed.
        List<CollectionListItem> collctionListItems = getCollectionListCopy();
        for (CollectionListItem item : collctionListItems) {
            if(item == null){
                continue;
            }
            if(listItem.symbolIdentifier.equals(item.symbolIdentifier)){
                collctionListItems.remove(item);
                break;
            }
        }

        collectionList = collctionListItems;

        saveCollectionList();

        int position = -1;
        // The index is taken from a snapshot of the cache that is not changed before the removal,
        // so it matches the entry's place in shortInfoList at that moment.
        List<CMCollectionShortInfoItem> shorts = getShortInfoList();
        for (int i=0; i<shorts.size(); i++) {
            CMCollectionShortInfoItem item = shorts.get(i);
            if(item == null){
                continue;
            }
            if(listItem.symbolIdentifier.equals(item.collectionIdentifier)){
                position = i;
                shortInfoList.remove(item);
                break;
            }
        }

        // 后续需要删除收藏具体信息
        CMDraftManager.getInstance().deleteDraftsBySymbol(listItem.symbolIdentifier);
        CollectionCache.getInstance().deleteCollection(listItem.symbolIdentifier);


        return position;
    }

    /**
     * Keeps built-in, third-party and non-created entries as they are. A created collection is
     * dropped when its widget map holds no widgets at all. For example, {A: [w1, w2], B: null}
     * counts 2 and is kept, while {A: []} counts 0 and is dropped.
     */
    public List<CollectionListItem> listWithoutEmptyCollections() {
        List<CollectionListItem> collections = getCollectionListWithBuiltIns();
        List<CollectionListItem> removeList = new ArrayList<>();
        for (CollectionListItem listItem : collections) {
            if(! listItem.isCreateCollection){
                continue;
            }
            LinkedHashMap<CMPropertyBase, List<CMWidgetBase>> itemWidgetMap = CharacterManager.getInstance().getItemWidgetMap(listItem);
            int size = 0;
            for (CMPropertyBase propertyBase : itemWidgetMap.keySet()) {
                List<CMWidgetBase> widgetBases = itemWidgetMap.get(propertyBase);
                if(widgetBases != null){
                    size += widgetBases.size();
                }
            }
            if(size == 0){
                removeList.add(listItem);
            }
        }

        collections.removeAll(removeList);
        return collections;
    }

    /**
     * Returns the live cached list when one exists, so changes to it affect the cache. Otherwise
     * it returns a new empty list that is not stored.
     */
    public List<CMBatchItem> getBatchItems(String symbol) {
        loadBatchItems();
        List<CMBatchItem> items = batchItemsByCollection.get(symbol);
        return items == null ? new ArrayList<>() : items;
    }

    /**
     * Returns the cached object itself. The copied list only detaches the list, not its elements,
     * so changing the result changes the cache.
     */
    public CMCollectionShortInfoItem findShortInfo(String symbol) {
        if(TextUtils.isEmpty(symbol)){
            return null;
        }
        List<CMCollectionShortInfoItem> shorts = getShortInfoList();
        for (CMCollectionShortInfoItem item : shorts) {
            if(item == null){
                continue;
            }
            if(symbol.equals(item.collectionIdentifier)){
                return item;
            }
        }
        return null;
    }



    /**
     * Builds on first use and returns a shallow copy. Adding to or removing from the result leaves
     * the cache untouched, but the elements are shared.
     */
    public List<CMCollectionShortInfoItem> getShortInfoList() {

        buildShortInfoList();

        return new ArrayList<>(shortInfoList);
    }

    /**
     * Behaves exactly like getShortInfoList.
     */
    public List<CMCollectionShortInfoItem> getShortInfoListCopy() {
        buildShortInfoList();
        return new ArrayList<>(shortInfoList);
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<CMThirdPartCollection> getThirdPartCollections() {
        loadThirdPartCollections();
        return thirdPartCollections;
    }

    /**
     * Parsed on demand. While reading or parsing fails, the result is null and the next call tries
     * again.
     */
    public CMThirdPartCollection getUnidreamersInfo() {
        if(unidreamersInfo==null){
            try {
                String pipelineJson = FileUtils.readAssetText(AssetUtils.resolver.resolvePath("charactermaker/unidreamers_collections_attribution.json"));
                unidreamersInfo = JsonUtil.readValue(pipelineJson, CMThirdPartCollection.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return unidreamersInfo;
    }

    public CMThirdPartCollection getUnigeckoInfo() {
        if(unigeckoInfo==null){
            try {
                String unigeckoJson = FileUtils.readAssetText(AssetUtils.resolver.resolvePath("charactermaker/unigecko_collections_attribution.json"));
                unigeckoInfo = JsonUtil.readValue(unigeckoJson, CMThirdPartCollection.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return unigeckoInfo;
    }

    /**
     * Returns null for a symbol that had no valid entry in the asset index.
     */
    public CMCollectionModel getCollectionModel(String symbol) {
        return collectionModels.get(symbol);
    }

    public List<CollectionListItem> getCollectionListCopy() {
        loadCollectionList();
        return new ArrayList<>(collectionList);
    }

    /**
     * Builds a new list on every call: unicorn and unigecko entries with bundled asset thumbnails
     * are put first, followed by the user list, then any third-party collection not yet present.
     */
    public List<CollectionListItem> getCollectionListWithBuiltIns() {
        loadCollectionList();

        List<CollectionListItem> allList = new ArrayList<>(collectionList);

        CollectionListItem unicornItem = new CollectionListItem();
        unicornItem.symbolIdentifier = "unicorn";
        unicornItem.isCreateCollection = false;
        unicornItem.groupName = "UniDreamers";
        unicornItem.thumbnailName = "file:///android_asset/charactermaker/unicorn/unicorn.jpg";

        CollectionListItem unigeckoItem = new CollectionListItem();
        unigeckoItem.symbolIdentifier = "unigecko";
        unigeckoItem.isCreateCollection = false;
        unigeckoItem.groupName = "Unigecko";
        unigeckoItem.thumbnailName = "file:///android_asset/charactermaker/unigecko/unigecko.jpg";


        allList.add(0, unicornItem);
        allList.add(1, unigeckoItem);

        // 补充列表中没有的第三方收藏
        List<CMThirdPartCollection> thiList = getThirdPartCollections();
        for (CMThirdPartCollection thirdItem : thiList) {
            boolean exists =false;
            // The built-ins are already in allList here, so a third-party collection with the
            // identifier unicorn or unigecko is not added a second time.
            for (CollectionListItem listItem : allList) {
                if(listItem.symbolIdentifier.equals(thirdItem.collectionIdentifier)){
                    exists = true;
                }
            }
            if(!exists){
                CollectionListItem listItem = new CollectionListItem();
                listItem.symbolIdentifier = thirdItem.collectionIdentifier;
                listItem.groupName = thirdItem.collectionName;
                listItem.configName = "cm_" + thirdItem.collectionIdentifier + "_items.json";
                listItem.thumbnailName = thirdItem.getThumbnailUrl();
                allList.add(listItem);
            }
        }

        return allList;
    }


    /**
     * Returns the live map. Preset lists handed out from it are the same objects the short-info
     * entries hold.
     */
    public Map<String, List<CMPresetCharacterItem>> getPresetMap() {
        return presetMap;
    }

    /**
     * Any exception from the hide list, or a null result, yields a new empty list, so callers
     * never get null.
     */
    public List<String> getPendingNames() {
        try {
            //拿到隐藏的ids
            List<String> selectIdList =  ConfigManager.getInstance().getThirdPartNftHideList();
            return selectIdList != null ? selectIdList : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

}

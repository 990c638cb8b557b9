/*
 * Holds the character editor's current collection state in one process-wide instance and serves
 * the property groups, widgets and resource files the editor needs. switchCollection sets the
 * current model, rebuilds the group list by pairing the model's widget types with the collection's
 * tool-list asset, and preloads the per-type widget cache from asset JSON. Lookups such as
 * findGroupByType and getWidgetsByType then read that state, and call initGroups or loadWidgets
 * when it is empty. The two static download methods turn a widget's resource names into a
 * DownloadQueue under getResRootPath and report one boolean result through the callback. The map
 * builders merge built-in widgets with those from CollectionCache and CustomImportCache, tagging
 * each widget with its collection identifier and formType.
 */
package prilaren.com.nft.batch;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mint.api.ResponseCallback;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.App;
import prilaren.com.nft.bean.charactermaker.CMAnimatedWidget;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchItem;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionModel;
import prilaren.com.nft.bean.charactermaker.collection.CMToolListItem;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.bean.charactermaker.custom.CMCollection;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMDefaultPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.bean.charactermaker.edit.CMEditParam;
import prilaren.com.nft.bean.charactermaker.edit.CMEditPixelateParam;
import prilaren.com.nft.bean.charactermaker.edit.CMEditWorkParam;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.download.DownloadQueue;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.utils.download.DownloadTask;

public class CharacterManager {
    /**
     * Created eagerly when the class loads; together with the private constructor, every caller
     * shares this one instance and its state.
     */
    private static CharacterManager instance = new CharacterManager();
    /**
     * Widgets parsed from asset JSON for the current collection, keyed by widget type;
     * switchCollection clears it, and loadWidgets adds to it on a cache miss.
     */
    private HashMap<Integer, List<CMWidgetBase>> widgetCache= new HashMap<>();
    /**
     * Set by setEditParam and read back through getEditParam; clearEditParam releases its bitmaps
     * and any work project but keeps the reference.
     */
    private CMEditParam editParam;
    /**
     * Set by switchCollection, and null when the identifier has no model; initGroups,
     * getDefaultGroups, getBgType and getEnterSelectType all read it.
     */
    private CMCollectionModel currentModel;
    /**
     * Top-level groups in tool-list order, built by initGroups; a combined entry carries its
     * member groups in subTypeList, and the find methods search both levels.
     */
    private List<CMDefaultPropertyGroup> defaultGroups;
    //当前选中的 项目标识符 symbolIdentifier。
    private String currentSymbol;

    public static CharacterManager getInstance() {
        return instance;
    }

    private CharacterManager() {
    }

    //按指定合集下载元素资源及其缩略图
    public static void downloadCollectionWidget(
            String collectionIdentifier,
            CMWidgetBase widget,
            ResponseCallback<Boolean> callback
            ){
        // A null widget fails at once with ERROR, so nothing is queued.
        if(widget == null){
            callback.onResult(false, MTResponseBase.ERROR);
            return;
        }
        // User-imported widgets have no remote resources to fetch, so they count as downloaded.
        if(widget.userImport == 1){
            callback.onResult(true, MTResponseBase.SUCCESS);
            return;
        }
        DownloadQueue queue = new DownloadQueue();
        // The group comes from the named collection's own model and tool list, not from the
        // current state, so this works for a collection that is not switched in.
        CMCollectionModel model = CharacterCollectionManager.getInstance().getCollectionModel(collectionIdentifier);
        List<CMDefaultPropertyGroup> groups = CharacterManager.getInstance().buildGroups(model);
        CMPropertyBase group = getInstance().findGroupByTypeIn(widget.type, groups);

        //动态是到 zip
        if(widget instanceof CMAnimatedWidget){
            // An animated widget is fetched as one archive, but its presence is checked file by
            // file against the unpacked resource names.
            List<String> names = widget.getResNameList();
            //1、先判断是否已下载
            boolean exist = true;
            // The root path is joined to the identifiers with no separator added; with symbol s,
            // group g, widget w and name a.png the checked file is root + "s/g/w/a.png". If the
            // name list is empty the loop never runs, exist stays true, and success is reported
            // without any download, thumbnail included.
            for(int i = 0; i < names.size(); i++){
                String path = getInstance().getResRootPath()+group.symbolIdentifier + "/" +
                        group.groupIdentifier + "/" + widget.identifier  + "/" + names.get(i);
                if(!new File(path).exists()){
                    exist = false;
                    break;
                }
            }
            // Returning here skips both the archive and the thumbnail when every file is already
            // present.
            if(exist){
                callback.onResult(true, MTResponseBase.SUCCESS);
                return;
            }

            //2、下zip包
            String url = ParamCodec.decodeParam("charactermaker/" + group.symbolIdentifier
                    + "/" + group.groupIdentifier + "/" + widget.identifier + ".zip");
            // The archive is saved as w.zip inside the group folder, beside the widget's own
            // folder rather than inside it.
            String path = getInstance().getResRootPath()+group.symbolIdentifier + "/" +
                    group.groupIdentifier + "/" + widget.identifier + ".zip";
            // The parent folder is created before queuing so the task has a directory to write
            // into.
            File dir = new File(path).getParentFile();
            if(!dir.exists()){
                dir.mkdirs();
            }

            //3、解压到目标文件夹
            String targetPath = getInstance().getResRootPath()+
                    group.symbolIdentifier + "/" + group.groupIdentifier;

            // The onStart hook unzips into the group folder, not the widget folder, so the
            // archive's entries carry the widget folder in their paths for the existence check
            // above to find them.
            DownloadTask task = new DownloadTask(url, path);
            task.onStart = new Runnable() {
                @Override
                public void run() {
                    // The archive is deleted only when extraction succeeds, so after a failed
                    // unzip it stays on disk.
                    boolean unzip = FileUtils.unzip(path, targetPath);
                    if(unzip){
                        FileUtils.deleteFile(path);
                    }
                    Logger.log("CharacterManager",  "run: 解压" + unzip);
                }
            };
            queue.addTask(task);
        }
        else {
            // A static widget gets one task per resource name, and each local path mirrors the
            // remote relative path under the root.
            List<String> names = widget.getResNameList();
            for (int i = 0; i < names.size(); i++) {
                String url = ParamCodec.decodeParam("charactermaker/" + group.symbolIdentifier
                        + "/" + group.groupIdentifier + "/" + widget.identifier + "/" + names.get(i));
                String path = getInstance().getResRootPath() + group.symbolIdentifier + "/" +
                        group.groupIdentifier + "/" + widget.identifier + "/" + names.get(i);
                // Folders are created per file because each name may add its own subfolder.
                File dir = new File(path).getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                queue.addTask(new DownloadTask(url, path));
            }
        }

        //下载缩略图
        String thumbUrl = ParamCodec.decodeParam("charactermaker/" + collectionIdentifier
                + "/thumb/" + widget.thumbnail);
        // The thumbnail's remote path uses the collection identifier and the widget's thumbnail
        // name, but it is always stored as thumb.png in the widget folder; both widget kinds queue
        // it.
        String thumbPath = getInstance().getResRootPath()+group.symbolIdentifier + "/" +
                group.groupIdentifier + "/" + widget.identifier + "/" + "thumb.png";
        File thumbDir = new File(thumbPath).getParentFile();
        if(!thumbDir.exists()){
            thumbDir.mkdirs();
        }
        queue.addTask(new DownloadTask(thumbUrl, thumbPath));

        // Progress is ignored; only the final count decides the callback.
        queue.start(new DownloadQueue.Listener() {
            @Override
            public void onProgress(int success, int total, float percent) {

            }

            @Override
            public void onFinish(int success, int total) {
                // Every task must succeed: for example, 3 of 4 tasks done reports false with
                // ERROR.
                if(success == total){
                    callback.onResult(true, MTResponseBase.SUCCESS);
                }
                else {
                    callback.onResult(false, MTResponseBase.ERROR);
                }
            }
        });
    }

    //按当前合集下载元素资源
    public static void downloadWidget(CMWidgetBase widget, ResponseCallback<Boolean> callback){
        // Same flow as downloadCollectionWidget, but the group comes from the current collection's
        // groups and no thumbnail is queued.
        if(widget == null){
            callback.onResult(false, MTResponseBase.ERROR);
            return;
        }
        if(widget.userImport == 1){
            callback.onResult(true, MTResponseBase.SUCCESS);
            return;
        }
        DownloadQueue queue = new DownloadQueue();
        // findGroupByType reads the current state, so switchCollection must already have run for
        // the group to be found.
        CMPropertyBase group = getInstance().findGroupByType(widget.type);
        //动态是到 zip
        if(widget instanceof CMAnimatedWidget){
            List<String> names = widget.getResNameList();
            //1、先判断是否已下载
            boolean exist = true;
            // Same existence check as above: every unpacked resource of the widget must exist
            // under root + symbol/group/widget.
            for(int i = 0; i < names.size(); i++){
                String path = getInstance().getResRootPath()+group.symbolIdentifier + "/" +
                        group.groupIdentifier + "/" + widget.identifier  + "/" + names.get(i);
                if(!new File(path).exists()){
                    exist = false;
                    break;
                }
            }
            // With an empty name list this reports success without downloading anything.
            if(exist){
                callback.onResult(true, MTResponseBase.SUCCESS);
                return;
            }

            //2、下zip包
            String url = ParamCodec.decodeParam("charactermaker/" + group.symbolIdentifier
                    + "/" + group.groupIdentifier + "/" + widget.identifier + ".zip");
            // The archive goes into the group folder as <widget identifier>.zip and is unpacked
            // there by the task's onStart hook.
            String path = getInstance().getResRootPath()+group.symbolIdentifier + "/" +
                    group.groupIdentifier + "/" + widget.identifier + ".zip";
            File dir = new File(path).getParentFile();
            if(!dir.exists()){
                dir.mkdirs();
            }

            //3、解压到目标文件夹
            String targetPath = getInstance().getResRootPath()+
                    group.symbolIdentifier + "/" + group.groupIdentifier;

            // The unzip-then-delete hook matches downloadCollectionWidget: the archive is removed
            // only after a successful extraction.
            DownloadTask task = new DownloadTask(url, path);
            task.onStart = new Runnable() {
                @Override
                public void run() {
                    boolean unzip = FileUtils.unzip(path, targetPath);
                    if(unzip){
                        FileUtils.deleteFile(path);
                    }
                    Logger.log("CharacterManager",  "run: 解压" + unzip);
                }
            };
            queue.addTask(task);
        }
        else {
            // One task per static resource name, with remote and local paths built the same way.
            List<String> names = widget.getResNameList();
            for (int i = 0; i < names.size(); i++) {
                String url = ParamCodec.decodeParam("charactermaker/" + group.symbolIdentifier
                        + "/" + group.groupIdentifier + "/" + widget.identifier + "/" + names.get(i));
                String path = getInstance().getResRootPath() + group.symbolIdentifier + "/" +
                        group.groupIdentifier + "/" + widget.identifier + "/" + names.get(i);
                File dir = new File(path).getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                queue.addTask(new DownloadTask(url, path));
            }
        }
        // Success needs all queued tasks to succeed; any failure reports false with ERROR.
        queue.start(new DownloadQueue.Listener() {
            @Override
            public void onProgress(int success, int total, float percent) {

            }

            @Override
            public void onFinish(int success, int total) {
                if(success == total){
                    callback.onResult(true, MTResponseBase.SUCCESS);
                }
                else {
                    callback.onResult(false, MTResponseBase.ERROR);
                }
            }
        });
    }

    //开始草稿
    public void useDraft(CMDraft draft){
        // fromType 1 selects a created collection: its CMCollection becomes current in
        // CollectionCache and the editor switches to the "unicorn" model. fromType 0 switches to
        // the draft's own identifier. Any other value leaves the current collection unchanged
        // before the draft is set.
        if(draft.fromType == 1){
            CMCollection collection = CollectionCache.getInstance().getCollectionById(draft.symbolIdentifier);
            CollectionCache.getInstance().setCurrentCollection(collection);
            CharacterManager.getInstance().switchCollection("unicorn");
        }
        else if(draft.fromType == 0){
            CharacterManager.getInstance().switchCollection(draft.symbolIdentifier);
        }
        CMDraftManager.getInstance().setCurrentDraft(draft, draft.fromType,  false, false);
    }

    /**
     * Same routing as useDraft, keyed by collectionType, except that the switch runs before the
     * collection is set and a new empty draft is started.
     */
    public void useBatchItem(CMBatchItem item){
        if(item.collectionType ==  1){
            CharacterManager.getInstance().switchCollection("unicorn");
            CMCollection collection = CollectionCache.getInstance().getCollectionById(item.symbolIdentifier);
            CollectionCache.getInstance().setCurrentCollection(collection);
        }else{
            CharacterManager.getInstance().switchCollection(item.symbolIdentifier);
        }

        CMDraftManager.getInstance().setCurrentDraft(new CMDraft(), item.collectionType,  false, false);
    }

    //设置编辑进入的参数
    public void setEditParam(CMEditParam param) {
        // Replaces any earlier parameter without releasing its bitmaps; call clearEditParam first
        // to release them.
        this.editParam = param;
    }
    //根据本地文件刷新元素的下载状态
    public DownloadState refreshDownloadState(CMWidgetBase widget){
        // User imports count as downloaded. For the rest, every resource file must exist under the
        // current group's folder, and the result is written to widget.downloadState as well as
        // returned.
        if(widget.userImport == 1){
            widget.downloadState = DownloadState.SUCCESS;
            return DownloadState.SUCCESS;
        }
        List<String> names = widget.getResNameList();
        // Uses the current collection's groups, so the widget's type must belong to the collection
        // that is switched in.
        CMPropertyBase group = getInstance().findGroupByType(widget.type);
        for(int i = 0; i < names.size(); i++){
            String path = getInstance().getResRootPath()+group.symbolIdentifier + "/" +
                    group.groupIdentifier + "/" + widget.identifier  + "/" + names.get(i);
            // The first missing file decides FAIL; with an empty name list the result is SUCCESS.
            if(!new File(path).exists()){
                widget.downloadState = DownloadState.FAIL;
                return DownloadState.FAIL;
            }
        }
        widget.downloadState = DownloadState.SUCCESS;
        return DownloadState.SUCCESS;
    }


    /**
     * Bitmaps are recycled only when releaseBitmaps is true, but a work parameter's project is
     * deleted either way; pixelate parameters need no extra cleanup.
     */
    public void clearEditParam(boolean releaseBitmaps){
        //释放空间
        if(editParam != null && releaseBitmaps){
            BitmapUtils.recycle(editParam.bottomBitmap);
            BitmapUtils.recycle(editParam.upBitmap);
        }
        if(editParam instanceof CMEditWorkParam){
            if(((CMEditWorkParam) editParam).project != null)
                ((CMEditWorkParam) editParam).project.deleteProject();
        }
        else if(editParam instanceof CMEditPixelateParam){

        }

    }
    /**
     * 获取所有合集各分组下的元素
     */
    public Map<CollectionListItem, LinkedHashMap<CMPropertyBase, List<CMWidgetBase>>> getCollectionWidgetMap() {
        // Builds one entry per collection, built-ins included. Each entry's LinkedHashMap keeps
        // insertion order: custom groups come first, then the model's built-in groups.
        Map<CollectionListItem, LinkedHashMap<CMPropertyBase, List<CMWidgetBase>>> map = new HashMap<>();
        List<CollectionListItem> collectionList = CharacterCollectionManager.getInstance().getCollectionListWithBuiltIns();
        for(CollectionListItem item : collectionList){
            LinkedHashMap<CMPropertyBase, List<CMWidgetBase>> groupWidgets = new LinkedHashMap<>();
            map.put(item, groupWidgets);
            List<CMCustomPropertyGroup> customGroups = new ArrayList<>();
            HashMap<String, List<CMWidgetBase>> customWidgetMap = new HashMap<>();

            // Created collections read groups and widgets from CollectionCache; every other
            // collection reads its imported groups from CustomImportCache.
            if(item.isCreateCollection){
                customGroups = CollectionCache.getInstance().loadPropertyGroupsFrom(item.symbolIdentifier);
                customWidgetMap = CollectionCache.getInstance().loadWidgetsMap(item.symbolIdentifier, new ArrayList<>(customGroups));
            }
            else {
                customGroups = CustomImportCache.getInstance().readImportPropertyGroups(item.symbolIdentifier);
                customWidgetMap = CustomImportCache.getInstance().loadImportWidgetsMap(item.symbolIdentifier, new ArrayList<>(customGroups));
            }
            for (CMCustomPropertyGroup group : customGroups) {
                List<CMWidgetBase> widgetList = new ArrayList<>();
                List<CMWidgetBase> widgets = customWidgetMap.get(group.groupIdentifier);
                if (widgets != null) {
                    for (CMWidgetBase widget : widgets) {
                        widget.symbolIdentifier = item.symbolIdentifier;
                        // formType marks where a widget lives: 1 for created collections, 0 for
                        // imports and built-ins.
                        widget.formType = 0;
                        if(item.isCreateCollection){
                            widget.formType = 1;
                        }
                    }
                    // The cached list itself is stored, not a copy, so the tags written above stay
                    // on the cached widgets.
                    widgetList = widgets;
                }
                groupWidgets.put(group, widgetList);
            }

            // Created collections have no model of their own, so their built-in groups come from
            // the "unicorn" model.
            String designType = item.symbolIdentifier;
            if(item.isCreateCollection){
                designType = "unicorn";
            }
            CMCollectionModel model = CharacterCollectionManager.getInstance().getCollectionModel(designType);
            List<CMDefaultPropertyGroup> builtInGroups = CharacterManager.getInstance().getModelDefaultGroups(model);

            // For a created collection, the widgets of the built-in groups also come from
            // CollectionCache, keyed by groupIdentifier; continue skips the asset and import merge
            // below.
            if (item.isCreateCollection) {
                HashMap<String, List<CMWidgetBase>> defaultWidgetMap = CollectionCache.getInstance().loadWidgetsMap(item.symbolIdentifier, new ArrayList<>(builtInGroups));
                for (CMPropertyBase group : builtInGroups) {
                    List<CMWidgetBase> widgetList = new ArrayList<>();
                    List<CMWidgetBase> widgets = defaultWidgetMap.get(group.groupIdentifier);
                    if (widgets != null) {
                        for (CMWidgetBase widget : widgets) {
                            widget.symbolIdentifier = item.symbolIdentifier;
                            widget.formType = 1;
                        }
                        widgetList = widgets;
                    }
                    groupWidgets.put(group, widgetList);
                }
                continue;
            }

            // Other collections merge their imports with the asset defaults; the asset map is
            // keyed by integer type, while the import map is keyed by groupIdentifier.
            HashMap<Integer, List<CMWidgetBase>> defaultWidgetMap = CharacterManager.getInstance().loadWidgetMap(
                    item.symbolIdentifier);
            HashMap<String, List<CMWidgetBase>> importWidgetMap = CustomImportCache.getInstance().loadImportWidgetsMap(item.symbolIdentifier,
                    new ArrayList<>(builtInGroups));
            for (CMPropertyBase group : builtInGroups) {
                List<CMWidgetBase> widgetList = new ArrayList<>();
                List<CMWidgetBase> imports = importWidgetMap.get(group.groupIdentifier);
                if (imports != null) {
                    for (CMWidgetBase widget : imports) {
                        widget.symbolIdentifier = item.symbolIdentifier;
                        widget.formType = 0;
                    }
                    // Imports are added first, so they come before built-ins: 2 imports and 10
                    // defaults give a 12-item list with the imports at the front.
                    widgetList.addAll(imports);
                }

                List<CMWidgetBase> defaultWidgets = defaultWidgetMap.get(group.type);
                if (defaultWidgets != null) {
                    for (CMWidgetBase widget : defaultWidgets) {
                        widget.symbolIdentifier = item.symbolIdentifier;
                        widget.formType = 0;
                    }
                    widgetList.addAll(defaultWidgets);
                }
                groupWidgets.put(group, widgetList);
            }
        }
        return map;
    }

    /**
     * A flat list with one group per widget type of the current model, without the tool-list
     * combining that initGroups applies; each call builds new group objects.
     */
    public List<CMDefaultPropertyGroup> getDefaultGroups() {
        List<CMDefaultPropertyGroup> groups = new ArrayList<>();
        for(CMPropertyBase base : currentModel.characterWidgetTypes){
            int thumbRes = getThumbnailResId(base.thumbnail);
            CMDefaultPropertyGroup group =  new CMDefaultPropertyGroup(base.type,currentModel.symbolIdentifier , base.jsonName, base.groupIdentifier, thumbRes);;
            groups.add(group);
        }
        return groups;
    }

    /**
     * Same as getDefaultGroups but for the given model, so it does not depend on the current
     * state.
     */
    public List<CMDefaultPropertyGroup> getModelDefaultGroups(CMCollectionModel model) {
        List<CMDefaultPropertyGroup> groups = new ArrayList<>();
        for(CMPropertyBase base : model.characterWidgetTypes){
            int thumbRes = getThumbnailResId(base.thumbnail);
            CMDefaultPropertyGroup group =  new CMDefaultPropertyGroup(base.type,model.symbolIdentifier , base.jsonName, base.groupIdentifier, thumbRes);;
            groups.add(group);
        }
        return groups;
    }
    public int getBgType() {
        // Falls back to 0 when no model is switched in.
        return currentModel != null ? currentModel.bgType : 0;
    }

    @Nullable
    public CMEditParam getEditParam(){
        return editParam;
    }

    public  String getResRootPath(){
        // The root comes from FileUtils.getPath; callers append identifiers to it directly with no
        // separator.
        return  com.prilaren.utils.FileUtils.getPath(".characterRes");
    }

    /**
     * 根据 类型查找 group
     */
    public CMDefaultPropertyGroup findGroupByType(int type) {
        // Builds the groups lazily; if currentModel is null, initGroups catches the failure and
        // leaves the list empty, so this returns null.
        if(defaultGroups == null || defaultGroups.isEmpty()) {
            initGroups();
        }
        CMDefaultPropertyGroup group = null;
        // Checks each top-level group's own type before its subgroups and returns the first match,
        // or null if none matches; a combined group shares its type with the tool-list item, so
        // that type resolves to the combined group.
        for(int i = 0; i < defaultGroups.size();i++){
            if(type == defaultGroups.get(i).type){
                group = defaultGroups.get(i);
                break;
            }
            else if(defaultGroups.get(i).subTypeList != null){
                for(int j = 0; j < defaultGroups.get(i).subTypeList.size(); j++){
                    if(defaultGroups.get(i).subTypeList.get(j).type == type){
                        group = defaultGroups.get(i).subTypeList.get(j);
                        break;
                    }
                }
                if(group != null){
                    break;
                }
            }
        }

        return group;
    }

    /**
     * The same two-level search over a list the caller supplies, with no lazy building;
     * downloadCollectionWidget and loadWidgetMap pass it lists from buildGroups.
     */
    public CMDefaultPropertyGroup findGroupByTypeIn(int type, List<CMDefaultPropertyGroup> groups) {

        CMDefaultPropertyGroup group = null;
        for(int i = 0; i < groups.size();i++){
            if(type == groups.get(i).type){
                group = groups.get(i);
                break;
            }
            else if(groups.get(i).subTypeList != null){
                for(int j = 0; j < groups.get(i).subTypeList.size(); j++){
                    if(groups.get(i).subTypeList.get(j).type == type){
                        group = groups.get(i).subTypeList.get(j);
                        break;
                    }
                }
                if(group != null){
                    break;
                }
            }
        }

        return group;
    }


    /**
     * 根据 标识符查找 group
     */
    public CMDefaultPropertyGroup findGroupByIdentifier(String groupId) {
        // Same search as findGroupByType but by groupIdentifier; groupId must not be null, since
        // equals is called on it.
        if(defaultGroups == null || defaultGroups.isEmpty()) {
            initGroups();
        }
        CMDefaultPropertyGroup group = null;
        for(int i = 0; i < defaultGroups.size();i++){
            if(groupId.equals(defaultGroups.get(i).groupIdentifier)){
                group = defaultGroups.get(i);
                break;
            }
            else if(defaultGroups.get(i).subTypeList != null){
                for(int j = 0; j < defaultGroups.get(i).subTypeList.size(); j++){
                    if(defaultGroups.get(i).subTypeList.get(j).groupIdentifier.equals(groupId)){
                        group = defaultGroups.get(i).subTypeList.get(j);
                        break;
                    }
                }
                if(group != null){
                    break;
                }
            }
        }

        return group;
    }

    public CMDefaultPropertyGroup findGroupByIdentifierOrNull(String groupId) {
        // A null id returns null here, before any group is built.
        if(groupId == null){
            return null;
        }
        if(defaultGroups == null || defaultGroups.isEmpty()) {
            initGroups();
        }
        // Returns at the first match, top level before subgroups; the subgroups come from
        // getSubTypeList, not the raw subTypeList field.
        for(int i = 0; i < defaultGroups.size();i++){
            if(groupId.equals(defaultGroups.get(i).groupIdentifier)){
                return defaultGroups.get(i);
            }
            else {
                List<CMDefaultPropertyGroup> subGroups = defaultGroups.get(i).getSubTypeList();
                for(int j = 0; j < subGroups.size(); j++){
                    if(groupId.equals(subGroups.get(j).groupIdentifier)){
                        return subGroups.get(j);
                    }
                }
            }
        }
        return null;
    }

    public List<CMDefaultPropertyGroup> initGroups() {
        // Builds only when the list is empty, so repeated calls return the same list;
        // switchCollection clears it first to force a rebuild.
        if(defaultGroups == null){
            defaultGroups = new ArrayList<>();
        }
        if(defaultGroups.isEmpty()){
            try {
                // The map holds one plain group per model widget type; the tool list then decides
                // which groups appear and in what order.
                Map<Integer, CMDefaultPropertyGroup> typeGroupMap = new HashMap<>();
                for(CMPropertyBase base : currentModel.characterWidgetTypes){
                    int thumbRes = getThumbnailResId(base.thumbnail);
                    CMDefaultPropertyGroup group =  new CMDefaultPropertyGroup(base.type,currentModel.symbolIdentifier , base.jsonName, base.groupIdentifier, thumbRes);;
                    typeGroupMap.put(base.type,group);
                }

                // The tool-list asset is named cm_<symbol>_tool_list.json under
                // charactermaker/collection.
                InputStream is = App.appContext.getAssets().open("charactermaker/collection/" + "cm_" + currentModel.symbolIdentifier + "_tool_list.json");
                String json = FileUtils.readString(is);
                List<CMToolListItem> firstFDOLItemList = JsonUtil.readValue(json, new TypeReference<List<CMToolListItem>>() {
                });

                for(CMToolListItem item : firstFDOLItemList){
                    CMDefaultPropertyGroup group = typeGroupMap.get(item.type);
                    // Tool-list items whose type is not in the model are skipped.
                    if(group == null){
                        continue;
                    }
                    // An item with more than one type becomes a new combined group with the item's
                    // thumbnail; for example, type 3 with types [3, 4] yields a group of type 3
                    // whose subtypes are the plain groups for 3 and 4, keeping only subtypes the
                    // model has.
                    if(item.types != null && item.types.size() > 1){
                        int thumbRes = getThumbnailResId(item.thumbnail);
                        group = new CMDefaultPropertyGroup(item.type, group.symbolIdentifier, group.jsonName
                                , group.groupIdentifier, thumbRes);
                        group.subTypeList = new ArrayList<>();
                        for(Integer subType : item.types){
                            if(typeGroupMap.get(subType) != null)
                                group.addSubType(typeGroupMap.get(subType));
                        }
                        defaultGroups.add(group);
                        continue;
                    }
                    defaultGroups.add(group);
                }
            }
            catch (Exception exception){
                // Any failure is only logged, so the list may be empty or partly filled.
                exception.printStackTrace();
            }
        }
        return defaultGroups;
    }

    /**
     * Same construction as initGroups but for any model, returning a new list and leaving the
     * instance state untouched; a failure yields whatever was built before it.
     */
    public List<CMDefaultPropertyGroup> buildGroups(CMCollectionModel model) {
        List<CMDefaultPropertyGroup> result = new ArrayList<>();
        try {
            Map<Integer, CMDefaultPropertyGroup> typeGroupMap = new HashMap<>();
            for(CMPropertyBase base : model.characterWidgetTypes){
                int thumbRes = getThumbnailResId(base.thumbnail);
                CMDefaultPropertyGroup group =  new CMDefaultPropertyGroup(base.type, model.symbolIdentifier , base.jsonName, base.groupIdentifier, thumbRes);;
                typeGroupMap.put(base.type,group);
            }

            InputStream is = App.appContext.getAssets().open("charactermaker/collection/" + "cm_" + model.symbolIdentifier + "_tool_list.json");
            String json = FileUtils.readString(is);
            List<CMToolListItem> firstFDOLItemList = JsonUtil.readValue(json, new TypeReference<List<CMToolListItem>>() {
            });

            for(CMToolListItem item : firstFDOLItemList){
                CMDefaultPropertyGroup group = typeGroupMap.get(item.type);
                if(group == null){
                    continue;
                }
                if(item.types != null && item.types.size() > 1){
                    int thumbRes = getThumbnailResId(item.thumbnail);
                    group = new CMDefaultPropertyGroup(item.type, group.symbolIdentifier, group.jsonName
                            , group.groupIdentifier, thumbRes);
                    group.subTypeList = new ArrayList<>();
                    for(Integer subType : item.types){
                        if(typeGroupMap.get(subType) != null)
                            group.addSubType(typeGroupMap.get(subType));
                    }
                    result.add(group);
                    continue;
                }
                result.add(group);
            }

        }
        catch (Exception exception){
            exception.printStackTrace();
        }
        return result;
    }
    /**
     * 获取 某个类型下 要显示的widget
     * @param mode 面板类型
     */
    public List<CMWidgetBase> getWidgetsForBase(CMPropertyBase base, int mode) {

        // Mode 1 reads only the created collection's widgets from CollectionCache.
        if(mode == 1){
            return new ArrayList<>(CollectionCache.getInstance().getWidgets(base));
        }
        // Type 100 shows only imported widgets.
        if(base.type == 100){
            return new ArrayList<CMWidgetBase>(CustomImportCache.getInstance().getWidgets(base));
        }
        List<CMWidgetBase> builtIns = new ArrayList<>();
        List<CMWidgetBase> customs = CustomImportCache.getInstance().getWidgets(base);
        // Mode 0 lists imports first, then the built-ins for the type; any other mode returns an
        // empty list.
        if(mode == 0){
            List<CMWidgetBase> origins = CharacterManager.getInstance().getWidgetsByType(base.type);
            List<CMWidgetBase> originCustomListStatic = new ArrayList<>();
            for(CMWidgetBase widget : origins){
                if(widget instanceof CMStaticWidget){
                    originCustomListStatic.add(widget);
                }
            }

            builtIns.addAll(customs);
            builtIns.addAll(origins);
        }
        return builtIns;
    }
    public CMCollectionModel getCollectionModel() {
        return currentModel;
    }

    //获取单个合集各分组下的元素
    public LinkedHashMap<CMPropertyBase, List<CMWidgetBase>> getItemWidgetMap(CollectionListItem item) {

        LinkedHashMap<CMPropertyBase, List<CMWidgetBase>> groupWidgets = new LinkedHashMap<>();
        List<CMCustomPropertyGroup> customGroups = new ArrayList<>();
        HashMap<String, List<CMWidgetBase>> customWidgetMap = new HashMap<>();

        if(item.isCreateCollection){
            customGroups = CollectionCache.getInstance().loadPropertyGroupsFrom(item.symbolIdentifier);
            customWidgetMap = CollectionCache.getInstance().loadWidgetsMap(item.symbolIdentifier, new ArrayList<>(customGroups));
        }

        for (CMCustomPropertyGroup group : customGroups) {
            List<CMWidgetBase> widgetList = new ArrayList<>();
            List<CMWidgetBase> widgets = customWidgetMap.get(group.groupIdentifier);
            if (widgets != null) {
                for (CMWidgetBase widget : widgets) {
                    widget.symbolIdentifier = item.symbolIdentifier;
                    widget.formType = 1;
                }
                widgetList = widgets;
            }
            groupWidgets.put(group, widgetList);
        }

        // Created collections borrow the "unicorn" model's built-in groups.
        String designType = item.symbolIdentifier;
        if(item.isCreateCollection){
            designType = "unicorn";
        }
        CMCollectionModel model = CharacterCollectionManager.getInstance().getCollectionModel(designType);
        List<CMDefaultPropertyGroup> builtInGroups = CharacterManager.getInstance().getModelDefaultGroups(model);

        // Built-in group widgets are looked up by groupIdentifier in CollectionCache, even for
        // collections that are not created ones.
        HashMap<String, List<CMWidgetBase>> defaultWidgetMap = CollectionCache.getInstance().loadWidgetsMap(item.symbolIdentifier, new ArrayList<>(builtInGroups));
        for (CMPropertyBase group : builtInGroups) {
            List<CMWidgetBase> widgetList = new ArrayList<>();
            List<CMWidgetBase> widgets = defaultWidgetMap.get(group.groupIdentifier);
            if (widgets != null) {
                for (CMWidgetBase widget : widgets) {
                    widget.symbolIdentifier = item.symbolIdentifier;
                    widget.formType = 1;
                }
                widgetList = widgets;
            }
            groupWidgets.put(group, widgetList);
        }
        return groupWidgets;
    }

    public int getEnterSelectType() {
        // Falls back to 0 when no model is switched in.
        return currentModel != null ? currentModel.enterSelectType : 0;
    }

    /**
     * 剩余可添加数量：默认分组上限5个，自定义分组上限10个
     */
    public int getRemainingSlots(int symbolType, CMPropertyBase group) {

        // symbolType 0 counts imported widgets and 1 counts created-collection widgets; any other
        // value counts none.
        List<CMWidgetBase> widgetList = null;
        if(symbolType == 0){

            widgetList = CustomImportCache.getInstance().getWidgets(group);
        }
        else if(symbolType == 1){
            widgetList = CollectionCache.getInstance().getWidgets(group);
        }
        if(widgetList == null){
            widgetList = new ArrayList<>();
        }
        // Limits are 5 for default groups and 10 for custom groups; a default group with 3 widgets
        // leaves 2. Other group kinds return 0.
        if(group instanceof CMDefaultPropertyGroup){
            return 5 - widgetList.size();
        }
        else if(group instanceof CMCustomPropertyGroup){
            return 10 - widgetList.size();
        }
        return 0;
    }

    public int getThumbnailResId(String res){
        // Maps a drawable name from the model or tool list to its resource id; an empty or unknown
        // name gives 0.
        if(TextUtils.isEmpty(res)){
            return 0;
        }
        if("selector_edit_cm_image".equals(res)){
            return R.drawable.selector_edit_cm_image;
        }
        else if("selector_edit_cm_bg".equals(res)){
            return R.drawable.selector_edit_cm_bg;
        }
        else if("selector_edit_cm_effect".equals(res)){
            return R.drawable.selector_edit_cm_effect;
        }
        else if("selector_edit_cm_body".equals(res)){
            return R.drawable.selector_edit_cm_body;
        }
        else if("selector_edit_cm_body_decorate".equals(res)){
            return R.drawable.selector_edit_cm_body_decorate;
        }
        else if("selector_edit_cm_clothes".equals(res)){
            return R.drawable.selector_edit_cm_clothes;
        }
        else if("selector_edit_cm_hair".equals(res)){
            return R.drawable.selector_edit_cm_hair;
        }
        else if("selector_edit_cm_ear".equals(res)){
            return R.drawable.selector_edit_cm_ear;
        }
        else if("selector_edit_cm_ear_decorate".equals(res)){
            return R.drawable.selector_edit_cm_ear_decorate;
        }
        else if("selector_edit_cm_face".equals(res)){
            return R.drawable.selector_edit_cm_face;
        }
        else if("selector_edit_cm_bang".equals(res)){
            return R.drawable.selector_edit_cm_bang;
        }
        else if("selector_edit_character_icon_bang".equals(res)){
            return R.drawable.selector_edit_character_icon_bang;
        }
        else if("selector_edit_cm_horn".equals(res)){
            return R.drawable.selector_edit_cm_horn;
        }
        else if("selector_edit_cm_horn_decorate".equals(res)){
            return R.drawable.selector_edit_cm_horn_decorate;
        }
        else if("selector_edit_cm_face_decorate".equals(res)){
            return R.drawable.selector_edit_cm_face_decorate;
        }
        else if("selector_edit_cm_other_decorate".equals(res)){
            return R.drawable.selector_edit_cm_other_decorate;
        }
        else if("selector_edit_character_icon_other_decorate".equals(res)){
            return R.drawable.selector_edit_character_icon_other_decorate;
        }
        return 0;
    }

    @NonNull
    public List<CMWidgetBase> getWidgetsByType(int type) {
        // A cache miss triggers loadWidgets; if loading fails, an empty list is returned and
        // nothing is cached, so the next call tries again.
        if(widgetCache.get(type) == null){
            loadWidgets(type);
        }
        // The cached list itself is returned, so changes a caller makes to it are seen by later
        // callers.
        List<CMWidgetBase> list = widgetCache.get(type);
        if(list == null){
            list = new ArrayList<CMWidgetBase>();
        }
        return list;
    }


    private synchronized void loadWidgets(int type) {
        // The group supplies the asset folder and JSON file name, so groups must exist before
        // widgets can load; an unknown type loads nothing.
        CMPropertyBase mGroup = findGroupByType(type);
        if(mGroup == null){
            return;
        }
        InputStream is = null;
        try {
            is = App.appContext.getAssets().open("charactermaker/" + mGroup.symbolIdentifier + "/"+mGroup.jsonName);
            String json = FileUtils.readString(is);

            List<CMWidgetBase> list = JsonUtil.readValue(json, new TypeReference<List<CMWidgetBase>>() {
            });
            widgetCache.put(type, list);
        }catch (Exception e){
            // A parse or read failure is only logged and leaves no cache entry.
            e.printStackTrace();
        }
    }

    public HashMap<Integer, List<CMWidgetBase>> loadWidgetMap(String identifier) {
        HashMap<Integer, List<CMWidgetBase>> widgetMap = new HashMap<>();

        // Groups are built fresh for the named model, so this works without switching collections.
        CMCollectionModel model = CharacterCollectionManager.getInstance().getCollectionModel(identifier);
        List<CMDefaultPropertyGroup> groups = CharacterManager.getInstance().buildGroups(model);

        for(CMPropertyBase base : model.characterWidgetTypes){
            CMPropertyBase group = CharacterManager.getInstance().findGroupByTypeIn(base.type, groups);
            try {
                // Each model type reads its group's JSON file; types sharing a combined group
                // resolve to the same group.
                InputStream is = App.appContext.getAssets().open("charactermaker/" + group.symbolIdentifier + "/" + group.jsonName);
                String json = FileUtils.readString(is);
                List<CMWidgetBase> list = JsonUtil.readValue(json, new TypeReference<List<CMWidgetBase>>() {
                });
                // Types whose file fails to load are left out of the map, with no error reported.
                widgetMap.put(base.type, list);
            } catch (Exception e) {
                //异常不抛出
            }
        }

        return widgetMap;
    }

    public void switchCollection(String symbolIdentifier) {
        // The symbol and model are stored before the null check, so an unknown identifier leaves
        // currentModel null while the old groups and cache remain.
        currentSymbol = symbolIdentifier;
        CharacterCollectionManager collectionManager = CharacterCollectionManager.getInstance();
        CMCollectionModel model = collectionManager.getCollectionModel(symbolIdentifier);
        currentModel = model;
        if(model == null){
            return;
        }
        if(defaultGroups == null){
            defaultGroups = new ArrayList<>();
        }
        // Groups are cleared and rebuilt before the widget cache is touched, because loadWidgets
        // looks up each type's group.
        defaultGroups.clear();
        initGroups();

        // Clearing the cache and then requesting every model type preloads the widgets for the new
        // collection.
        widgetCache.clear();

        for(CMPropertyBase base : model.characterWidgetTypes){
            getWidgetsByType(base.type);
        }

        // After the editor state is ready, the static manager gets the new group name and the
        // import cache reloads its groups and widgets for this identifier.
        CharacterStaticManager.setCurrentGroupName(model.symbolIdentifier);
        CustomImportCache.getInstance().importPropertyGroups(symbolIdentifier);
        CustomImportCache.getInstance().reload(symbolIdentifier);
    }

    public void startDraft(String symbolIdentifier, int collectionType) {
        // collectionType 1 means a created collection: the "unicorn" model is switched in, then
        // the created collection is made current; otherwise the identifier is switched to
        // directly. Either way a new empty draft is started.
        if(collectionType == 1){
            CharacterManager.getInstance().switchCollection("unicorn");
            CMCollection collection = CollectionCache.getInstance().getCollectionById(symbolIdentifier);
            CollectionCache.getInstance().setCurrentCollection(collection);
        }
        else {
            CharacterManager.getInstance().switchCollection(symbolIdentifier);
        }

        CMDraftManager.getInstance().setCurrentDraft(new CMDraft(), collectionType,  false, false);
    }
}

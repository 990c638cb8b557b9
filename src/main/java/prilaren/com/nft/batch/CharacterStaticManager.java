/*
 * Static helpers that create, copy, locate and randomly pick character widgets. Most of them route
 * on formType: 0 goes to CustomImportCache, 1 goes to CollectionCache, and any other value gives
 * an empty string or does nothing. currentGroupName and createNewConfigPath are shared mutable
 * static state that setCurrentGroupName keeps in step. Background work covers moving a legacy
 * folder and loading preset projects: downloadAndLoadPreset hands the parsed project to
 * loadProjectWidgets, which downloads its widgets one at a time. getRandomWidgets picks one widget
 * per property group, then applySpecialRules swaps out clashing picks when the collection symbol
 * is "unicorn".
 */
package prilaren.com.nft.batch;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.Nullable;

import app.mint.api.ResponseCallback;
import image.bitmap.BitmapUtil;

import com.dranonix.mintlib.request.http.MTResponseBase;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import prilaren.com.nft.bean.charactermaker.CMAnimatedWidget;
import prilaren.com.nft.bean.charactermaker.CMAreaF;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMSubWidgetBase;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.collection.CMPresetCharacterItem;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMDefaultPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.GeometryUtils.FloatRect;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;

public class CharacterStaticManager {

    /**
     * Default group name; createNewConfigPath is derived from it, so change both through
     * setCurrentGroupName rather than assigning either field directly.
     */
    public static String currentGroupName = "unicorn";
    public static String createNewConfigPath = "charactermaker/unicorn/config/cm_unicorn_create_new.json";


    /**
     * Rebuilds the config path from the new name, so "dragon" gives
     * "charactermaker/dragon/config/cm_dragon_create_new.json". There is no check on the name, and
     * a null name becomes the text "null" in the path. The method always returns true.
     */
    public static boolean setCurrentGroupName(String name) {
        currentGroupName = name;
        createNewConfigPath = "charactermaker/" + currentGroupName + "/config/cm_" + currentGroupName + "_create_new.json";
         return true;
    }

    /**
     * 挂载widget到PropertyGroup上
     */
    public static void attachWidget(CMPropertyBase group, CMWidgetBase widget, int formType) {
        // Same as attachWidgetForMode with insert fixed to true.
        attachWidgetForMode(group, widget, formType, true);
    }

    public static void attachWidgetForMode(CMPropertyBase group, CMWidgetBase widget, int formType, boolean insert) {
        // Only formType 0 and 1 are handled; any other value adds the widget nowhere, without an
        // error.
        if (formType == 0) {
            CustomImportCache.getInstance().addWidget(group, widget, insert);
        } else if (formType == 1) {
            CollectionCache.getInstance().addWidget(group, widget, insert);
        }
    }

    /**
     * Resolves the folder by collection symbol instead of by property group (compare
     * getWidgetDirForMode). Returns "" for a null argument or an unknown formType.
     */
    public static String getWidgetFilePath(String collectionSymbol, CMWidgetBase widgetBase, int formType) {
        if (collectionSymbol == null || widgetBase == null) {
            return "";
        }
        if (formType == 0) {
            return CustomImportCache.getInstance().getImportWidgetFolderOf(collectionSymbol, widgetBase);
        } else if (formType == 1) {
            return CollectionCache.getInstance().getWidgetFolderByCollection(collectionSymbol, widgetBase);
        }
        return "";
    }

    /**
     * 创建自定义的WidgetBase文件
     */
    public static CMWidgetBase createCustomWidget(String path, boolean isSVGA, CMPropertyBase group, int formType) {
        // SVGA imports get only userImport and type here: no identifier, groupIdentifier, area,
        // sub-widgets or copied files.
        if (isSVGA) {
            CMAnimatedWidget widgetBase = new CMAnimatedWidget();
            widgetBase.userImport = 1;
            widgetBase.type = group.type;
            return widgetBase;
        }

        CMStaticWidget widget = new CMStaticWidget();
        widget.userImport = 1;
        widget.groupIdentifier = group.groupIdentifier;
        // The random UUID suffix keeps identifiers distinct inside the group, even when the same
        // file is imported twice.
        widget.identifier = widget.groupIdentifier + "_" + UUID.randomUUID();

        //区域信息
        try {
            // The pixel size and the rotation degree come from the file. When reading fails, the
            // catch below falls back to the full unit area.
            int[] size = BitmapUtil.getImageSize(path);
            int rotation = BitmapUtils.getRotationDegree(path);
            float ratio = (float) size[0] / (float) size[1];
            // For a rotation of 90 or 270 (rotation % 180 != 0), the aspect is inverted to match
            // what is displayed. A 400x300 image rotated 90 uses 300/400 = 0.75 instead of 1.333
            // when fitted against the 1x1 box.
            FloatRect area = GeometryUtils.fillCenter(1.0f, 1.0f, rotation % 180 != 0 ? (float) size[1] / (float) size[0] : ratio);

            widget.normalizeRect = new CMAreaF(area.x, area.y, area.width, area.height, 0);
        } catch (IOException e) {
            Log.e("CharacterStaticManager", e.getMessage());
            // With no readable size, the widget still gets an area covering the whole unit square,
            // with rotation 0.
            widget.normalizeRect = new CMAreaF(0, 0, 1, 1, 0);
        }

        widget.type = group.type;
        widget.subWidgetList = new ArrayList<>();
        CMSubWidgetBase subWidgetBase = new CMSubWidgetBase();
        subWidgetBase.colorable = 0;
        subWidgetBase.colorStr = "";

        // The dot is added only when an extension exists, so a file without an extension gets no
        // trailing dot.
        String extension = FileUtils.getExtension(path);
        if (!extension.isEmpty()) {
            extension = "." + extension;
        }
        widget.thumbnail = "thumb.png";
        // Group id, millisecond time and nanoTime together make the stored image name unlikely to
        // clash with an earlier import in the same folder.
        subWidgetBase.imageName = widget.groupIdentifier + "_custom_" + System.currentTimeMillis() + "_" + System.nanoTime() + extension;

        // The image and the thumbnail both go into the folder returned by getWidgetDirForMode, so
        // they sit side by side.
        String pathTo = getWidgetDirForMode(group, widget, formType) + "/" + subWidgetBase.imageName;
        String thumbnailPath = getWidgetDirForMode(group, widget, formType) + "/" + widget.thumbnail;

        Logger.logParts("CharacterStaticManager", "buildWidgetBase: 原图" + path, "\n目标图" + pathTo);
        FileUtils.copyFile(path, pathTo);

        // The thumbnail is decoded with a 512 bound and saved as thumb.png. If decoding returns
        // null, the original file is copied under that name, so the thumbnail name always points
        // at some file. recycle frees the pixel memory once saved.
        Bitmap bitmap = BitmapUtils.decodeScaledBitmap(path, 512.0F);
        if (bitmap != null) {
            com.prilaren.utils.FileUtils.saveBitmap(bitmap, thumbnailPath);
            bitmap.recycle();
        } else {
            FileUtils.copyFile(path, thumbnailPath);
        }

        widget.subWidgetList.add(subWidgetBase);

        return widget;
    }

    /**
     * Builds a new user-import widget under the target group with a fresh identifier. The source's
     * symbol and identifier are recorded in the ori* fields. The source's resource folder,
     * resolved with the source's own formType, is copied into the target folder. normalizeRect,
     * animateList and subWidgetList are assigned by reference from the source. Returns null for
     * any other widget subclass.
     */
    public static CMWidgetBase copyWidget(CMWidgetBase widget, CMPropertyBase group, int formType) {
        if (widget instanceof CMAnimatedWidget) {
            CMAnimatedWidget widgetBase = new CMAnimatedWidget();
            widgetBase.userImport = 1;
            widgetBase.groupIdentifier = group.groupIdentifier;
            widgetBase.identifier = widgetBase.groupIdentifier + "_" + UUID.randomUUID();
            widgetBase.normalizeRect = widget.normalizeRect;
            widgetBase.oriSymbolIdentifier = widget.symbolIdentifier;
            widgetBase.oriIdentifier = widget.identifier;
            widgetBase.type = group.type;
            widgetBase.animateList = ((CMAnimatedWidget) widget).animateList;
            widgetBase.animateFPS = ((CMAnimatedWidget) widget).animateFPS;
            widgetBase.thumbnail = "thumb.png";
            String oriInputDirPah = getWidgetResDirBySymbol(widget, widget.symbolIdentifier, widget.formType);
            String dirPath = getWidgetDirForMode(group, widgetBase, formType);
            FileUtils.copyDirectory(oriInputDirPah, dirPath);
            return widgetBase;
        } else if (widget instanceof CMStaticWidget) {
            CMStaticWidget staticWidgetBase = new CMStaticWidget();
            staticWidgetBase.userImport = 1;
            staticWidgetBase.groupIdentifier = group.groupIdentifier;
            staticWidgetBase.identifier = staticWidgetBase.groupIdentifier + "_" + UUID.randomUUID();
            staticWidgetBase.normalizeRect = widget.normalizeRect;
            staticWidgetBase.oriSymbolIdentifier = widget.symbolIdentifier;
            staticWidgetBase.oriIdentifier = widget.identifier;
            staticWidgetBase.type = group.type;
            staticWidgetBase.subWidgetList = new ArrayList<>();
            staticWidgetBase.subWidgetList = ((CMStaticWidget) widget).subWidgetList;
            staticWidgetBase.thumbnail = "thumb.png";
            String oriInputDirPah = getWidgetResDirBySymbol(widget, widget.symbolIdentifier, widget.formType);
            String dirPath = getWidgetDirForMode(group, staticWidgetBase, formType);
            FileUtils.copyDirectory(oriInputDirPah, dirPath);
            return staticWidgetBase;
        }
        return null;
    }


    /**
     * On a background thread, moves the legacy "unilanders" folder under the res root into
     * "unicorn". It copies only when the folder has entries, then deletes the legacy folder in
     * either case. Nothing happens unless that path is an existing directory.
     */
    public static void migrateLegacyDir() {
        ThreadUtils.runInBackground(() -> {
            String legacyPath = CMDraftManager.getInstance().getResRootPath() + "unilanders";
            String realPath = CMDraftManager.getInstance().getResRootPath() + "unicorn";
            File srcFile = new File(legacyPath);
            if (srcFile.exists() && srcFile.isDirectory()) {
                File[] files = srcFile.listFiles();
                if (files != null && files.length > 0) {
                    FileUtils.copyDirectory(legacyPath, realPath);
                }
                FileUtils.deleteFile(srcFile);
            }
        });
    }



    /**
     * Switches the active collection first, then loads the project JSON if it is already on disk,
     * or downloads it to that path and loads it on success. The thread the callback runs on
     * varies: download failures report on the main thread, while loading results come from
     * loadProjectWidgets, which may use a background thread.
     */
    public static void downloadAndLoadPreset(String symbolIdentifier, CMPresetCharacterItem characterItem, ResponseCallback<Boolean> callback) {
        ThreadUtils.runInBackground(() -> {
            CharacterManager.getInstance().switchCollection(symbolIdentifier);
            String zipUrl = characterItem.getUsedProjectUrl(symbolIdentifier);
            String path = CMDraftManager.getInstance().getResProjectPath(characterItem.projectJsonName);
            File projectFile = new File(path);
            if (projectFile.exists()) {
                //存在项目文件，直接拿下来解析然后加载widget
                loadProjectWidgets(CMDraftManager.getInstance().loadProjectDetailByName(characterItem.projectJsonName), callback);
            } else {
                //不存在项目文件，先下载项目文件然后解析加载
                DownloadManager.getInstance().download(zipUrl, zipUrl, path, new DownloadManager.DownloadCallback() {
                    @Override
                    public void onDownloadUpdate(String id, long current, long total, DownloadState state) {
                        // Progress states other than FAIL and SUCCESS are ignored, so the callback
                        // fires once per download outcome.
                        ThreadUtils.runOnMainThread(() -> {
                            if (state == DownloadState.FAIL) {
                                callback.onResult(false, MTResponseBase.ERROR);
                            } else if (state == DownloadState.SUCCESS) {
                                //开始加载下载下来的项目
                                loadProjectWidgets(CMDraftManager.getInstance().loadProjectDetailByName(characterItem.projectJsonName), callback);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Downloads the project's widgets in list order, one in flight at a time. It stops at the
     * first failure and reports a single result. A null detail or widget list fails at once on the
     * caller's thread. An empty widget list reports success.
     */
    private static void loadProjectWidgets(CMProjectDetail projectDetail, ResponseCallback<Boolean> callback) {
        if (projectDetail == null || projectDetail.widgets == null) {
            callback.onResult(false, MTResponseBase.ERROR);
        } else {

            ThreadUtils.runInBackground(() -> {
                // A one-element array, because the anonymous callback can only capture effectively
                // final locals yet must clear the flag.
                boolean isSuccess[] = {true};

                for (int i = 0; i < projectDetail.widgets.size(); i++) {
                    CMWidgetBase oriWidget = projectDetail.widgets.get(i);
                    // A fresh one-count latch per widget makes the loop wait for that widget's
                    // callback before starting the next download.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    CharacterManager.downloadWidget(oriWidget, new ResponseCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean, MTResponseBase response) {
                            if (!aBoolean) {
                                isSuccess[0] = false;
                            }
                            countDownLatch.countDown();
                        }
                    });
                    //等待回调结果
                    try {
                        countDownLatch.await();
                        if (!isSuccess[0]) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!isSuccess[0]) {
                    callback.onResult(false, MTResponseBase.ERROR);
                } else {
                    callback.onResult(true, MTResponseBase.SUCCESS);
                }
            });
        }
    }

    /**
     * Same routing as attachWidgetForMode, but returns the folder keyed by property group. Returns
     * "" for a null argument or an unknown formType.
     */
    public static String getWidgetDirForMode(CMPropertyBase propertyGroup, CMWidgetBase widget, int formType) {
        if (propertyGroup == null || widget == null) {
            return "";
        }
        if (formType == 0) {
            return CustomImportCache.getInstance().getImportWidgetFolder(propertyGroup, widget);
        } else if (formType == 1) {
            return CollectionCache.getInstance().getWidgetFolder(propertyGroup, widget);
        }
        return "";
    }



    /**
     * note 找到该widget对应的父级PropertyGroup，遍历整个流程
     */
    @Nullable
    public static CMPropertyBase findOwnerProperty(CMWidgetBase widget) {
        // Starts from the default group matching widget.groupIdentifier. For user imports, the
        // import cache is checked first, then the collection cache. When no default group exists,
        // the first cache group found is returned. When one does exist, a cache group is returned
        // only if its widget list holds a widget with the same identifier; otherwise the default
        // group is returned, which may be null.
        if (widget == null) {
            return null;
        }
        CMDefaultPropertyGroup group = CharacterManager.getInstance().findGroupByIdentifierOrNull(widget.groupIdentifier);
        if (widget.userImport == 1) {
            CMPropertyBase importGroup = CustomImportCache.getInstance().findImportPropertyGroup(widget);
            if (importGroup != null) {
                if (group == null) {
                    return importGroup;
                } else {
                    List<CMWidgetBase> widgets = CustomImportCache.getInstance().getWidgets(importGroup);
                    for (int i = 0; i < widgets.size(); i++) {
                        CMWidgetBase oriWidget = widgets.get(i);
                        if (Objects.equals(oriWidget.identifier, widget.identifier)) {
                            return importGroup;
                        }
                    }
                }
            }

            CMPropertyBase collectionGroup = CollectionCache.getInstance().findPropertyGroup(widget);
            if (collectionGroup != null) {
                if (group == null) {
                    return collectionGroup;
                } else {
                    List<CMWidgetBase> widgets = CollectionCache.getInstance().getWidgets(collectionGroup);
                    for (int i = 0; i < widgets.size(); i++) {
                        CMWidgetBase oriWidget = widgets.get(i);
                        if (Objects.equals(oriWidget.identifier, widget.identifier)) {
                            return collectionGroup;
                        }
                    }
                }
            }
        }
        return group;
    }




    /**
     * User imports with an owner resolve through the caches. formType 0 uses the owner group.
     * formType 1 looks the group up again in the collection cache, and gets "" from
     * getWidgetDirForMode when none is found. Every other case builds root + symbol + "/" + group
     * + "/" + widget id from the default group matching widget.type, and creates that folder if it
     * is missing.
     */
    public static String getWidgetResDir(CMWidgetBase widget, int formType) {
        if (widget.userImport == 1) {
            CMPropertyBase group = findOwnerProperty(widget);
            if (group != null && formType == 0) {
                String oriInputDirPah = getWidgetDirForMode(group, widget, 0);
                Logger.log("CharacterStaticManager", "getWidgetBaseResDir: " + oriInputDirPah);
                return oriInputDirPah;
            } else if (group != null && formType == 1) {
                CMPropertyBase collectionGroup = CollectionCache.getInstance().findPropertyGroup(widget);
                String oriInputDirPah = getWidgetDirForMode(collectionGroup, widget, 1);
                Logger.log("CharacterStaticManager", "getWidgetBaseResDir: " + oriInputDirPah);
                return oriInputDirPah;
            }
        }
        CMPropertyBase group = CharacterManager.getInstance().findGroupByType(widget.type);
        if (group == null) {
            return "";
        }
        // Symbol and group id come from the group matched by type, not from the widget's own
        // groupIdentifier.
        String path = CharacterManager.getInstance().getResRootPath() + group.symbolIdentifier + "/"
                + group.groupIdentifier + "/"
                + widget.identifier;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Imports with formType 0 or 1 resolve by symbol through getWidgetFilePath. An import with any
     * other formType falls through to the symbol-based path at the end.
     */
    public static String getWidgetResDirBySymbol(CMWidgetBase widget, String symbolIdentifier, int formType) {
        if (widget.userImport == 1) {
            if (formType == 0) {
                String oriInputDirPah = getWidgetFilePath(symbolIdentifier, widget, 0);
                Logger.log("CharacterStaticManager", "getWidgetBaseResDir: " + oriInputDirPah);
                return oriInputDirPah;
            } else if (formType == 1) {
                String oriInputDirPah = getWidgetFilePath(symbolIdentifier, widget, 1);
                Logger.log("CharacterStaticManager", "getWidgetBaseResDir: " + oriInputDirPah);
                return oriInputDirPah;
            }
        }

        // Built-in widgets in formType 1 always resolve under the fixed "unicorn/" folder,
        // whatever symbolIdentifier is. This path, unlike the one below, is not created on disk.
        if (formType == 1 && widget.userImport == 0) {
            String path = CharacterManager.getInstance().getResRootPath() + "unicorn/"
                    + widget.groupIdentifier + "/"
                    + widget.identifier;
            Logger.log("CharacterStaticManager", "getWidgetBaseResDir: " + path);
            return path;
        }

        // For symbol S, group G and widget W this yields root + "S/G/W", and the directories are
        // created if absent.
        String path = CharacterManager.getInstance().getResRootPath() + symbolIdentifier + "/"
                + widget.groupIdentifier + "/"
                + widget.identifier;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        Logger.log("CharacterStaticManager", "getWidgetBaseResDir: " + path);
        return path;
    }


    /**
     * 获取随机角色widget列表
     */
    public static List<CMWidgetBase> getRandomWidgets(int formType, boolean containDefaultAnimal) {
        // Returns an empty list when no collection model is loaded; applySpecialRules relies on
        // this check having passed.
        if (CharacterManager.getInstance().getCollectionModel() == null) {
            return new ArrayList<>();
        }
        List<CMDefaultPropertyGroup> defaultPropertyList = CharacterManager.getInstance().initGroups();
        List<CMCustomPropertyGroup> customPropertyList = CustomImportCache.getInstance().getPropertyGroups();
        List<CMPropertyBase> propertyBaseList = new ArrayList<>();
        // Default groups contribute their sub-type lists only when containDefaultAnimal is false.
        if (!containDefaultAnimal) {
            for (int i = 0; i < defaultPropertyList.size(); i++) {
                CMDefaultPropertyGroup defaultPropertyGroup = defaultPropertyList.get(i);
                if (defaultPropertyGroup != null) {
                    propertyBaseList.addAll(defaultPropertyGroup.getSubTypeList());
                }
            }
        }


        propertyBaseList.addAll(customPropertyList);

        // Collection groups join the candidates only in formType 1.
        if (formType == 1) {
            List<CMCustomPropertyGroup> collectionPropertyList = CollectionCache.getInstance().getPropertyGroups();
            propertyBaseList.addAll(collectionPropertyList);
        }

        List<CMWidgetBase> widgetBaseList = new ArrayList<>();
        for (int i = 0; i < propertyBaseList.size(); i++) {
            CMPropertyBase propertyBase = propertyBaseList.get(i);
            List<CMWidgetBase> widgetList = new ArrayList<>();
            if (propertyBase instanceof CMDefaultPropertyGroup) {
                // For a default group, the pool is the built-in widgets of its type plus user
                // imports attached to the same group.
                widgetList = CharacterManager.getInstance().getWidgetsByType(propertyBase.type);
                //如果是custom，还要处理custom的属性加进去
                List<CMWidgetBase> customWidgetList = CustomImportCache.getInstance().getWidgets(propertyBase);
                widgetList.addAll(customWidgetList);

            } else if (propertyBase instanceof CMCustomPropertyGroup) {
                widgetList = CustomImportCache.getInstance().getWidgets(propertyBase);
                // In formType 1 a custom group's pool is replaced by the collection cache's
                // widgets, not merged with the import widgets.
                if (formType == 1) {
                    widgetList = CollectionCache.getInstance().getWidgets(propertyBase);
                }
            }

            // Groups with no widgets are skipped, so the result can hold fewer entries than there
            // are groups.
            if (widgetList.size() == 0) {
                continue;
            }

            // Math.random() is in [0,1), so multiplying by the size and truncating gives
            // 0..size-1. With 3 widgets and 0.9, that is 2.7, so index 2.
            int random = (int) (Math.random() * widgetList.size()) % widgetList.size();
            widgetBaseList.add(widgetList.get(random));
        }


        //特殊规则
        try {
            // Any exception from the rules is printed, and the list is returned as far as the
            // rules got.
            applySpecialRules(widgetBaseList);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return widgetBaseList;
    }

    private static void applySpecialRules(List<CMWidgetBase> widgetBaseList) {
        // The symbol comparison ignores case; every other collection keeps the random picks
        // unchanged.
        String symbol = CharacterManager.getInstance().getCollectionModel().symbolIdentifier;
        //非unicorn不进行这些操作
        if (!symbol.equalsIgnoreCase("unicorn")) {
            return;
        }
        //随机角色规则1：如果包含了对应的耳朵id，移除耳饰
        List<String> earIdentifierList = new ArrayList<>();
        earIdentifierList.add("ear_4");
        earIdentifierList.add("ear_10");
        earIdentifierList.add("ear_13");
        boolean reachSpecial1 = false;
        // Rule 1: if any of ear_4, ear_10 or ear_13 was picked, the first widget in group
        // "earDecorate" is removed. At most one is removed, and nothing replaces it.
        for (int i = 0; i < widgetBaseList.size(); i++) {
            CMWidgetBase widgetBase = widgetBaseList.get(i);
            if (earIdentifierList.contains(widgetBase.identifier)) {
                reachSpecial1 = true;
                break;
            }
        }
        if (reachSpecial1) {
            Logger.log("CharacterStaticManager", "getRandomWidgetList: 遇到第1个特殊规则了");
            for (int i = 0; i < widgetBaseList.size(); i++) {
                CMWidgetBase widgetBase = widgetBaseList.get(i);
                if (widgetBase.groupIdentifier.equals("earDecorate")) {
                    widgetBaseList.remove(i);
                    break;
                }
            }
        }

        //遍历一遍看看包含了纹身特殊属性的不，并且找到该服装替换
        List<String> tatooBodyIdentifierList = new ArrayList<>();
        tatooBodyIdentifierList.add("body_5");
        tatooBodyIdentifierList.add("body_6");
        boolean reachSpecial2 = false;
        // Rule 2: with body_5 or body_6 present, cloth_10 is replaced at the same index by another
        // built-in widget of the same type. Keeping the index preserves the list order.
        for (int i = 0; i < widgetBaseList.size(); i++) {
            CMWidgetBase widgetBase = widgetBaseList.get(i);
            if (tatooBodyIdentifierList.contains(widgetBase.identifier)) {
                reachSpecial2 = true;
                break;
            }
        }
        if (reachSpecial2) {
            Logger.log("CharacterStaticManager", "getRandomWidgetList: 遇到第2个特殊规则1了");
            //找到服装有没有？
            List<String> removeIdentifierList = new ArrayList<>();
            removeIdentifierList.add("cloth_10");
            int wearIndex = -1;
            for (int i = 0; i < widgetBaseList.size(); i++) {
                CMWidgetBase widgetBase = widgetBaseList.get(i);
                if (removeIdentifierList.contains(widgetBase.identifier)) {
                    wearIndex = i;
                    break;
                }
            }
            if (wearIndex != -1) {
                Logger.log("CharacterStaticManager", "getRandomWidgetList: 遇到第2个特殊规则2了");
                //remove掉服装，重新随机该target
                CMWidgetBase removeWearWidget = widgetBaseList.remove(wearIndex);
                List<CMWidgetBase> clothSubTypeList = CharacterManager.getInstance().getWidgetsByType(removeWearWidget.type);
                int targetRandom = (int) ((Math.random() * clothSubTypeList.size()) % clothSubTypeList.size());
                // Rerolls until the pick is not excluded, which relies on the type offering at
                // least one widget outside the excluded list.
                while (removeIdentifierList.contains(clothSubTypeList.get(targetRandom).identifier)) {
                    targetRandom = (int) ((Math.random() * clothSubTypeList.size()) % clothSubTypeList.size());
                }
                //添加新的服饰
                widgetBaseList.add(wearIndex, clothSubTypeList.get(targetRandom));
            }
        }

        //特殊规则3：包含指定身体装饰时，替换掉对应的服装
        List<String> handAnimalBodyDecorateIdentifierList = new ArrayList<>();
        handAnimalBodyDecorateIdentifierList.add("body_decorate_1");
        handAnimalBodyDecorateIdentifierList.add("body_decorate_13");
        boolean reachSpecial3 = false;
        // Rule 3: with body_decorate_1 or body_decorate_13 present, the first cloth in the listed
        // set is swapped for a same-type widget outside that set. It runs after rule 2, so it can
        // replace rule 2's pick, and its own pick may be cloth_10 because rule 2 is not
        // re-checked.
        for (int i = 0; i < widgetBaseList.size(); i++) {
            CMWidgetBase widgetBase = widgetBaseList.get(i);
            if (handAnimalBodyDecorateIdentifierList.contains(widgetBase.identifier)) {
                reachSpecial3 = true;
                break;
            }
        }
        if (reachSpecial3) {
            Logger.log("CharacterStaticManager", "getRandomWidgetList: 遇到第3个特殊规则1了");
            //find openClothSubList
            List<String> openClothSubList = new ArrayList<>();
            openClothSubList.add("cloth_4");
            openClothSubList.add("cloth_5");
            openClothSubList.add("cloth_6");
            openClothSubList.add("cloth_8");
            openClothSubList.add("cloth_11");
            openClothSubList.add("cloth_12");
            int wearIndex = -1;
            for (int i = 0; i < widgetBaseList.size(); i++) {
                CMWidgetBase widgetBase = widgetBaseList.get(i);
                if (openClothSubList.contains(widgetBase.identifier)) {
                    wearIndex = i;
                    break;
                }
            }
            if (wearIndex != -1) {
                Logger.log("CharacterStaticManager", "getRandomWidgetList: 遇到第3个特殊规则2了");
                //remove掉服装，重新随机该target
                CMWidgetBase removeWearWidget = widgetBaseList.remove(wearIndex);
                List<CMWidgetBase> clothSubTypeList = CharacterManager.getInstance().getWidgetsByType(removeWearWidget.type);
                int targetRandom = (int) ((Math.random() * clothSubTypeList.size()) % clothSubTypeList.size());
                while (openClothSubList.contains(clothSubTypeList.get(targetRandom).identifier)) {
                    targetRandom = (int) ((Math.random() * clothSubTypeList.size()) % clothSubTypeList.size());
                }
                //添加新的服饰
                widgetBaseList.add(wearIndex, clothSubTypeList.get(targetRandom));
            }
        }
    }
}

/*
 * Loads OpenSea-style collection, asset and event data. Queries go through MintApi, whose raw JSON
 * strings are unpacked here into model objects and passed to the caller's ResponseCallback with
 * SUCCESS or ERROR. Collection info comes from one of three sources: a fresh query result, which
 * is also written to a cache file in the app's files directory on a worker thread; that cached
 * file; or a bundled asset, used when the cache is missing or lacks trend or editable collections.
 * The parsing helpers catch exceptions and return null, and the query methods turn a null or empty
 * page into ERROR.
 */
package app.chain;

import androidx.annotation.Nullable;

import app.wallet.ChainLinks;
import app.mint.api.MintApi;
import app.mint.api.ResponseCallback;

import com.dranonix.mintlib.dao.MTCollectionInfoRequest;
import com.dranonix.mintlib.dao.MTCollectionInfoResponse;
import com.dranonix.mintlib.dao.MTCollectionPageRequest;
import com.dranonix.mintlib.dao.MTCollectionPageResponse;
import com.dranonix.mintlib.dao.MTHotAssetPageRequest;
import com.dranonix.mintlib.model.opensea.MTCollectionAssetPackModel;
import com.dranonix.mintlib.model.opensea.MTCollectionEventPackModel;
import com.dranonix.mintlib.model.opensea.MTCollectionInfoPackModel;
import com.dranonix.mintlib.model.opensea.MTOpenSeaAssetModel;
import com.dranonix.mintlib.model.opensea.MTOpenSeaCollectionModel;
import com.dranonix.mintlib.model.opensea.MTOpenSeaEventModel;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.mintlib.utils.FileUtil;
import com.dranonix.mintlib.utils.JsonUtil;
import com.dranonix.mintlib.utils.ThreadUtil;
import com.prilaren.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import json.core.JsonArray;
import json.core.JsonObject;

public class OpenSeaDataLoader {

    /**
     * Reads collection info on a named worker thread and reports through cb from that thread.
     * Without an app context it fails at once with ERROR on the caller's thread. For example, a
     * cached file whose editableCollectionInfos is an empty list is thrown away and replaced
     * wholesale by the bundled asset, even if its trend list is filled.
     */
    public static void loadCachedCollectionInfo(ResponseCallback<MTCollectionInfoPackModel> cb) {
        if (ChainLinks.appContext == null) {
            cb.onResult(null, MTResponseBase.ERROR);
            return;
        }

        ThreadUtil.executeNamed("读取缓存collection", () -> {
            try {
                MTCollectionInfoPackModel result;
                boolean fromAsset = false;
                String path = getCollectionCachePath();
                if (new File(path).exists()) {
                    String json = FileUtil.readFile(path);
                    Logger.debug("MTOpenSeaManager", "getCacheCollectionInfo: " + json);
                    result = JsonUtil.readValue(json, MTCollectionInfoPackModel.class);
                    // The cache counts only when both the trend and the editable collection lists
                    // are non-empty. Any null or empty one sends the whole load to the bundled
                    // asset.
                    fromAsset = result == null || result.trendCollectionInfos == null || result.trendCollectionInfos.isEmpty() || result.editableCollectionInfos == null || result.editableCollectionInfos.isEmpty();
                } else {
                    result = null;
                    fromAsset = true;
                }

                if (fromAsset) {
                    // Any read or parse failure, whether in the cache file or the asset, lands in
                    // the catch below and reports ERROR rather than a partial result.
                    InputStream in = ChainLinks.appContext.getAssets().open("opensea/collection_info.json");
                    String json = FileUtil.readStream(in);
                    Logger.debug("MTOpenSeaManager", "getCacheCollectionInfo-asset: " + json);
                    in.close();
                    result = JsonUtil.readValue(json, MTCollectionInfoPackModel.class);
                }
                cb.onResult(result, MTResponseBase.SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                cb.onResult(null, MTResponseBase.ERROR);
            }
        });
    }

    private static String getCollectionCachePath() {
        // Single fixed cache file shared by the load and save paths. An empty string is returned
        // when no context exists.
        return ChainLinks.appContext == null ? "" : ChainLinks.appContext.getFilesDir().getPath() + File.separator + "collection_info.json";
    }

    /**
     * Maps one asset JSON object with JsonUtil. Any parse exception yields null instead of
     * propagating.
     */
    @Nullable
    public static MTOpenSeaAssetModel parseAssetModel(String seaInfo) {
        try {
            return JsonUtil.readValue(seaInfo, MTOpenSeaAssetModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects an object with an "assets" array and parses each element separately. An element that
     * fails to parse is added as null, so the list keeps one slot per array entry. Malformed outer
     * JSON returns null for the whole list.
     */
    @Nullable
    public static List<MTOpenSeaAssetModel> parseAssetList(String seaInfoPackStr) {
        try {
            JsonObject jsonObject = new JsonObject(seaInfoPackStr);
            JsonArray assets = jsonObject.getArray("assets");
            List<MTOpenSeaAssetModel> assetList = new ArrayList<>();
            for (int i = 0; i < assets.length(); i++) {
                Object asset = assets.get(i);
                assetList.add(parseAssetModel(asset.toString()));
            }
            return assetList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes a wrapper object whose "collection" field holds the model, re-serializes that field
     * and maps it. Any exception along the way is logged and yields null.
     */
    @Nullable
    public static MTOpenSeaCollectionModel parseCollectionModel(String seaInfo) {
        if (seaInfo == null) {
            return null;
        }
        try {
            JsonObject jsonObject = new JsonObject(seaInfo);

            Logger.debug("MTOpenSeaManager", "parseCollectionInfo1: " + seaInfo.substring(0, seaInfo.length() > 30 ? 30 : seaInfo.length() - 1));

            String collection = jsonObject.get("collection").toString();
            if (collection == null) {
                return null;
            }
            Logger.debug("MTOpenSeaManager", "parseCollectionInfo2: " + collection.substring(0, collection.length() <= 30 ? collection.length() - 1 : 30));
            MTOpenSeaCollectionModel info = JsonUtil.readValue(collection, MTOpenSeaCollectionModel.class);
            Logger.debug("MTOpenSeaManager", "parseCollectionInfo3: " + info.slug);
            return info;
        } catch (Exception e) {
            Logger.debug("MTOpenSeaManager", "parseCollectionInfo4: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null or empty input gives a new empty list, never null. Otherwise the output matches the
     * input position for position, with null where parsing failed, which keeps it aligned by index
     * with the parallel creator-name lists.
     */
    public static List<MTOpenSeaCollectionModel> parseCollectionList(List<String> seaInfoPackStrList) {
        if (seaInfoPackStrList == null || seaInfoPackStrList.isEmpty()) {
            return new ArrayList<>();
        }
        List<MTOpenSeaCollectionModel> res = new ArrayList<>(seaInfoPackStrList.size());
        for (int i = 0; i < seaInfoPackStrList.size(); i++) {
            String json = seaInfoPackStrList.get(i);
            res.add(parseCollectionModel(json));
        }
        return res;
    }

    @Nullable
    public static MTOpenSeaEventModel parseEventModel(String event) {
        try {
            return JsonUtil.readValue(event, MTOpenSeaEventModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike parseAssetList, this drops any event that fails to parse or has no asset, so the
     * result can be shorter than the "asset_events" array. Malformed outer JSON returns null.
     */
    @Nullable
    public static List<MTOpenSeaEventModel> parseEventList(String seaEventPackStr) {
        try {
            JsonObject jsonObject = new JsonObject(seaEventPackStr);
            JsonArray assetEvents = jsonObject.getArray("asset_events");
            List<MTOpenSeaEventModel> list = new ArrayList<>();
            for (int i = 0; i < assetEvents.length(); i++) {
                Object event = assetEvents.get(i);
                MTOpenSeaEventModel model = parseEventModel(event.toString());
                if (model != null && model.asset != null) {
                    list.add(model);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches fresh collection info, repackages it and caches it. A null cb turns the call into a
     * no-op with only a log line, because every path below calls cb without checking. The response
     * must carry all four top and trend lists; if any one is missing, the result is ERROR.
     */
    public static void queryCollectionInfo(MTCollectionInfoRequest request, ResponseCallback<MTCollectionInfoPackModel> cb) {
        if (cb == null) {
            Logger.debug("MTOpenSeaManager", "queryCollectionInfo: 加个回调吧, 减少后面一堆判空");
            return;
        }
        MintApi.getCollectionInfos(request, new ResponseCallback<MTCollectionInfoResponse>() {
            @Override
            public void onResult(MTCollectionInfoResponse response, MTResponseBase error) {
                if (response == null || response.topCollectionInfos == null || response.trendCollectionInfos == null || response.topCreatorNames == null || response.trendCreatorNames == null) {
                    cb.onResult(null, MTResponseBase.ERROR);
                    return;
                }
                MTCollectionInfoPackModel pack = new MTCollectionInfoPackModel();
                //通过解包过程获取json中opensea的字段
                pack.trendCollectionInfos = parseCollectionList(response.trendCollectionInfos);
                // Creator names pair with collections by index, so a count mismatch drops the
                // names entirely rather than misaligning them. For example, 10 trend collections
                // with 9 names leaves trendCreatorNames null while all 10 collections are kept.
                if (response.trendCollectionInfos.size() != response.trendCreatorNames.size()) {
                    pack.trendCreatorNames = null;
                } else {
                    pack.trendCreatorNames = response.trendCreatorNames;
                }

                pack.topCollectionInfos = parseCollectionList(response.topCollectionInfos);
                if (response.topCollectionInfos.size() != response.topCreatorNames.size()) {
                    pack.topCreatorNames = null;
                } else {
                    pack.topCreatorNames = response.topCreatorNames;
                }

                // When the server sends no editable collections, editable info comes from the
                // bundled asset. It is copied only when both the asset's collections and its names
                // are present. On an I/O error both fields stay unset and the pack is still
                // returned as SUCCESS.
                if (response.editableCollectionInfos == null || response.editableCollectionInfos.isEmpty()) {
                    try {
                        InputStream in = ChainLinks.appContext.getAssets().open("opensea/collection_info.json");
                        String json = FileUtil.readStream(in);
                        in.close();
                        MTCollectionInfoPackModel collectionInfoPackModel = JsonUtil.readValue(json, MTCollectionInfoPackModel.class);
                        if (collectionInfoPackModel != null && collectionInfoPackModel.editableCollectionInfos != null && collectionInfoPackModel.editableCreatorNames != null) {
                            pack.editableCollectionInfos = collectionInfoPackModel.editableCollectionInfos;
                            pack.editableCreatorNames = collectionInfoPackModel.editableCreatorNames;
                        }
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                } else {
                    pack.editableCollectionInfos = parseCollectionList(response.editableCollectionInfos);
                    // Server editable names are kept only when they are present and equal in count
                    // to the editable collections.
                    if (response.editableCreatorNames == null || response.editableCollectionInfos.size() != response.editableCreatorNames.size()) {
                        pack.editableCreatorNames = null;
                    } else {
                        pack.editableCreatorNames = response.editableCreatorNames;
                    }
                }
                // dataUpdateTime is copied through unchanged. The save below only queues a
                // background write, so the cache file may not yet hold this pack when cb receives
                // it.
                pack.dataUpdateTime = response.dataUpdateTime;
                //保存至本地缓存文件
                saveCacheCollectionInfo(pack);
                //新数据包返回
                cb.onResult(pack, MTResponseBase.SUCCESS);
            }
        });
    }

    /**
     * Asset pages arrive as one JSON string in pageContent. ERROR is returned when that string is
     * absent or empty, or when it fails to parse as an object with an "assets" array. lastPage is
     * passed through so the caller can tell when paging ends.
     */
    public static void queryCollectionAssets(MTCollectionPageRequest request, ResponseCallback<MTCollectionAssetPackModel> cb) {
        MintApi.getCollectionPage(request, new ResponseCallback<MTCollectionPageResponse>() {
            @Override
            public void onResult(MTCollectionPageResponse response, MTResponseBase error) {
                // The error argument from MintApi is not forwarded; every failure is reported as
                // the generic ERROR.
                if (response == null || response.pageContent == null || response.pageContent.isEmpty()) {
                    cb.onResult(null, MTResponseBase.ERROR);
                } else {
                    MTCollectionAssetPackModel assetPackModel = new MTCollectionAssetPackModel();
                    List<MTOpenSeaAssetModel> assetList = parseAssetList(response.pageContent);
                    if (assetList == null) {
                        cb.onResult(null, MTResponseBase.ERROR);
                        return;
                    }
                    assetPackModel.pageContent = assetList;
                    assetPackModel.lastPage = response.lastPage;
                    cb.onResult(assetPackModel, MTResponseBase.SUCCESS);
                }
            }
        });
    }

    /**
     * Uses the same page request and checks as queryCollectionAssets, but reads pageContent as an
     * "asset_events" array instead of "assets". Events without an asset are filtered out by
     * parseEventList.
     */
    public static void queryCollectionEvents(MTCollectionPageRequest request, ResponseCallback<MTCollectionEventPackModel> cb) {
        MintApi.getCollectionPage(request, new ResponseCallback<MTCollectionPageResponse>() {
            @Override
            public void onResult(MTCollectionPageResponse response, MTResponseBase error) {
                if (response == null || response.pageContent == null || response.pageContent.isEmpty()) {
                    cb.onResult(null, MTResponseBase.ERROR);
                } else {
                    MTCollectionEventPackModel eventPackModel = new MTCollectionEventPackModel();
                    List<MTOpenSeaEventModel> eventModels = OpenSeaDataLoader.parseEventList(response.pageContent);
                    // An empty list after filtering still counts as success; only a failure to
                    // parse the page gives ERROR.
                    if (eventModels == null) {
                        cb.onResult(null, MTResponseBase.ERROR);
                        return;
                    }
                    eventPackModel.pageContent = eventModels;
                    eventPackModel.lastPage = response.lastPage;
                    cb.onResult(eventPackModel, MTResponseBase.SUCCESS);
                }
            }
        });
    }

    /**
     * Hot-asset variant of queryCollectionAssets: it calls a different endpoint but applies the
     * same pageContent unpacking, null checks and lastPage pass-through.
     */
    public static void queryHotAssets(MTHotAssetPageRequest request, ResponseCallback<MTCollectionAssetPackModel> cb) {
        MintApi.getHotAssetPage(request, (response, error) -> {
            if (response == null || response.pageContent == null || response.pageContent.isEmpty()) {
                cb.onResult(null, MTResponseBase.ERROR);
            } else {
                MTCollectionAssetPackModel assetPackModel = new MTCollectionAssetPackModel();
                List<MTOpenSeaAssetModel> assetList = OpenSeaDataLoader.parseAssetList(response.pageContent);
                if (assetList == null) {
                    cb.onResult(null, MTResponseBase.ERROR);
                    return;
                }
                assetPackModel.pageContent = assetList;
                assetPackModel.lastPage = response.lastPage;
                cb.onResult(assetPackModel, MTResponseBase.SUCCESS);
            }
        });
    }

    /**
     * Serializes the pack as UTF-8 JSON into the single cache file that loadCachedCollectionInfo
     * reads. Exceptions are only printed, and the query caller is never told whether the save
     * worked.
     */
    private static void saveCacheCollectionInfo(MTCollectionInfoPackModel pack) {
        ThreadUtil.executeNamed("保存缓存collection", () -> {
            if (pack == null)
                return;
            try {
                String json = JsonUtil.serialize(pack);
                FileUtil.writeBytes(json.getBytes(StandardCharsets.UTF_8), getCollectionCachePath());
                Logger.debug("MTOpenSeaManager", "saveCacheCollectionInfo: " + json.substring(0, json.length() <= 30 ? json.length() - 1 : 30));

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}

package com.dranonix.mintlib.model.opensea;

import java.io.Serializable;
import java.util.List;

/**
 * Each creator-name list sits beside a collection list for the same group. Nothing here forces a
 * pair to have equal length or matching order.
 */
public class MTCollectionInfoPackModel implements Serializable {


    /**
     * top creator 名称 列表
     */
    public List<String> topCreatorNames;
    /**
     * top collection 列表
     */
    public List<MTOpenSeaCollectionModel> topCollectionInfos;
    /**
     * 编辑推荐的creator 名称 列表
     */
    public List<String> editableCreatorNames;

    /**
     * 编辑推荐的collection 列表
     */
    public List<MTOpenSeaCollectionModel> editableCollectionInfos;
    /**
     * 热门的creator 名称 列表
     */
    public List<String> trendCreatorNames;

    /**
     * 热门的collection 列表
     */
    public List<MTOpenSeaCollectionModel> trendCollectionInfos;

    /**
     * 数据更新时间
     */
    public long dataUpdateTime;


}

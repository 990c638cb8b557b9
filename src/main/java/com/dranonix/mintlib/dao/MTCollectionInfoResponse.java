/*
 * Holds a data update time plus three pairs of string lists, names beside infos, for the trend,
 * top and editable groups.
 */
package com.dranonix.mintlib.dao;

import java.util.List;

public class MTCollectionInfoResponse extends MTBaseServer {
    public long dataUpdateTime;
    public List<String> trendCreatorNames;
    public List<String> trendCollectionInfos;
    public List<String> topCreatorNames;
    public List<String> topCollectionInfos;
    public List<String> editableCreatorNames;
    public List<String> editableCollectionInfos;
}

/*
 * One page of OpenSea assets; lastPage tells the caller whether more pages remain to be requested.
 */
package com.dranonix.mintlib.model.opensea;

import java.io.Serializable;
import java.util.List;

public class MTCollectionAssetPackModel implements Serializable {


    /**
     * 数据
     */
    public List<MTOpenSeaAssetModel> pageContent;

    /**
     * 是否为最后一页
     */
    public boolean lastPage;

}

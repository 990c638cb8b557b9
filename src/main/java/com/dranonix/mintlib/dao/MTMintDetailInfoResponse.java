/*
 * Maps Long keys to MTMintDetailInfo entries; the map stays null until assigned.
 */
package com.dranonix.mintlib.dao;

import java.util.Map;

public class MTMintDetailInfoResponse extends MTBaseServer {
    public Map<Long, MTMintDetailInfo> mintDetailInfoMap;
}

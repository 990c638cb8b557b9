/*
 * Single map from Long keys to string lists, not Serializable.
 */
package com.dranonix.mintlib.dao;

import java.util.List;
import java.util.Map;

public class MTQueryBidContractResponse {
    public Map<Long, List<String>> chainIdContractMap;
}

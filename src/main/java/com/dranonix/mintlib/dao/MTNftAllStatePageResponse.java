/*
 * Groups lists of MTNftProfile under Integer keys in one map.
 */
package com.dranonix.mintlib.dao;

import java.util.List;
import java.util.Map;

public class MTNftAllStatePageResponse extends MTBaseServer {
    public Map<Integer, List<MTNftProfile>> nftMap;
}

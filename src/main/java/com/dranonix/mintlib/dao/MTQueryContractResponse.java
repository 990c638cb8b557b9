/*
 * Three maps of one shape, Long keys to string lists, for the plain, forbid and danger groups.
 */
package com.dranonix.mintlib.dao;

import java.util.List;
import java.util.Map;

public class MTQueryContractResponse {
    public Map<Long, List<String>> chainIdContractMap;
    public Map<Long, List<String>> forbidChainIdContractMap;
    public Map<Long, List<String>> dangerIdContractMap;
}

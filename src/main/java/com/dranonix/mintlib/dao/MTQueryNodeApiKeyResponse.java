/*
 * Same shape as MTQueryApiKeyResponse: Long keys mapped to string lists.
 */
package com.dranonix.mintlib.dao;

import java.util.List;
import java.util.Map;

public class MTQueryNodeApiKeyResponse {
    public Map<Long, List<String>> apiKeysMap;
}

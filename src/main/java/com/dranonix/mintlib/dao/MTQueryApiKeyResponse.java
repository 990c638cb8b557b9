/*
 * Maps Long keys to string lists; not Serializable, unlike MTBaseServer subclasses.
 */
package com.dranonix.mintlib.dao;

import java.util.List;
import java.util.Map;

public class MTQueryApiKeyResponse {
    public Map<Long, List<String>> apiKeysMap;
}

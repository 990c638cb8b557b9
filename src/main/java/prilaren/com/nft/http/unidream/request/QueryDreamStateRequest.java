/*
 * Request holder whose key and uuid are filled by the caller; pf defaults to 2 and vt is read from
 * ProCardManager's pro status when the object is created.
 */
package prilaren.com.nft.http.unidream.request;

import prilaren.com.nft.config.ProCardManager;

public class QueryDreamStateRequest {

    public String key;

    public String uuid;
    public int pf = 2;
    public int vt = ProCardManager.getInstance().getProStatus();
}

/*
 * Response holder with a map from string keys to UDResponseBase entries and the ProCardInfo
 * returned alongside that map.
 */
package prilaren.com.nft.http.unidream.response;

import java.util.Map;

import prilaren.com.nft.bean.unidream.procard.ProCardInfo;
import prilaren.com.nft.http.unidream.UDResponseBase;

public class QueryDreamStateResponse {

    public Map<String, UDResponseBase> results;

    public ProCardInfo procards;
}

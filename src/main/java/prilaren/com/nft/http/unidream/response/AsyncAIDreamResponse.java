/*
 * Response holder carrying a key string, two int fields sec and pos, and the ProCardInfo returned
 * with them.
 */
package prilaren.com.nft.http.unidream.response;

import prilaren.com.nft.bean.unidream.procard.ProCardInfo;

public class AsyncAIDreamResponse {

    public String key;
    public int sec;
    public int pos;

    public ProCardInfo procards;

}

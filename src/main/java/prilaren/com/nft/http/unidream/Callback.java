/*
 * Result listener that receives the decoded value (null on failure in the shown callers) together
 * with a ResponseBean status.
 */
package prilaren.com.nft.http.unidream;

import prilaren.com.nft.http.resposeBean.ResponseBean;

public interface Callback<T> {

    void onCallback(T data, ResponseBean responseBean);

}

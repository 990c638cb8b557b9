/*
 * Request helpers built on ApiClient that adapt its ResultCallback into this package's Callback.
 * The base URL comes from the system property unidream.api.url, with a fixed default when it is
 * unset. A null Callback is tolerated, and the result is then dropped.
 */
package prilaren.com.nft.http.unidream;

import com.fasterxml.jackson.core.type.TypeReference;

import prilaren.com.nft.http.resposeBean.ResponseBase;
import prilaren.com.nft.http.resposeBean.ResponseBean;
import prilaren.com.nft.codec.ApiClient;

public class ReqManager {

    public static void getTime(Callback<String> callback) {
        // Fetches /token/synctime as a string. On success the raw body is paired with
        // ResponseBase.SUCCESS; on failure the callback gets null data and ApiClient's failure
        // bean.
        ApiClient.getString(System.getProperty("unidream.api.url", "https://api.example") + "/token/synctime", new ApiClient.ResultCallback<String>() {
            @Override
            public void onFailure(ResponseBean message) {
                if (callback != null) {
                    callback.onCallback(null, message);
                }
            }

            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    callback.onCallback(response, ResponseBase.SUCCESS);
                }
            }
        });
    }

    /**
     * Posts param to the base URL plus url and asks ApiClient to decode the reply with valueType.
     * On failure the caller's Callback gets null and ApiClient's failure bean.
     */
    public static <T> void requestCommonResponse(String url,Object param, TypeReference<T> valueType, Callback<T> callback){
        ApiClient.postAsync(System.getProperty("unidream.api.url", "https://api.example")+url, param,
                valueType, new ApiClient.ResultCallback<T>() {
                    @Override
                    public void onFailure(ResponseBean message) {
                        if (callback != null) {
                            callback.onCallback(null, message);
                        }
                    }
                    @Override
                    public void onResponse(T response) {

                    }
                });
    }
}

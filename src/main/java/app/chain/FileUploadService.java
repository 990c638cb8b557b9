/*
 * Uploads an NFT image and turns the HTTP helper's two callback methods into the app's single
 * onResult callback. On success the caller gets the parsed upload response with the SUCCESS
 * marker. On failure it gets a null result with the helper's failure response. The service is an
 * eagerly created singleton with no state of its own. The endpoint is rebuilt from the configured
 * base URL on every call, and the helper also receives a key from HttpClientProvider along with
 * the file.
 */
package app.chain;

import app.mint.api.ApiConfig;
import app.mint.api.ResponseCallback;

import app.common.HttpClientProvider;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.dao.MTFileUploadResponse;
import com.dranonix.mintlib.request.http.HttpRequestHelper;
import com.dranonix.mintlib.request.http.MTResponseBase;

public class FileUploadService {
    private static FileUploadService INSTANCE = new FileUploadService();


    public static FileUploadService getInstance() {
        return INSTANCE;
    }

    private FileUploadService() {
    }

    public void uploadNftImage(String name, String fileType, Object fileData, ResponseCallback<MTFileUploadResponse> cb) {
        String url = ApiConfig.baseUrl + "/upload/nftimage";

        HttpRequestHelper.uploadFileWithThumbnail(
                url,
                name,
                fileType,
                fileData,
                HttpClientProvider.getDesKey(),
                new TypeReference<MTFileUploadResponse>() {
                },
                new HttpRequestHelper.ResponseCallback<MTFileUploadResponse>() {
                    @Override
                    public void onFailure(MTResponseBase resp) {
                        // A null callback is allowed: the upload still runs and its outcome is
                        // dropped.
                        if (cb != null) {
                            cb.onResult(null, resp);
                        }
                    }

                    @Override
                    public void onResponse(MTFileUploadResponse response) {
                        if (cb != null) {
                            cb.onResult(response, MTResponseBase.SUCCESS);
                        }
                    }
                }
        );
    }

}

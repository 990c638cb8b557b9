/*
 * Retrofit interface that issues a GET to a caller-supplied full URL and returns the raw body.
 */
package com.weltetec.resutil;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ResDownloadService {
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}

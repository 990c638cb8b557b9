package com.weltetec.resutil;

import m.d_2;
import m.z.f_2;
import m.z.y;

import okhttp3.ResponseBody;

/**
 * Each call takes a url string and yields the body as ResponseBody.
 */
public interface ResDownloadService {
    @f_2
    d_2<ResponseBody> downloadFile(@y String url);
}

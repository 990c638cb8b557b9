/*
 * Sends asynchronous HTTP requests through OkHttp and reports each result on the caller's
 * okhttp3.Callback on OkHttp's dispatcher threads. One lazily created instance holds the shared
 * client from OKHttpClientHelper. The three POST methods add the X-Auth-Token and X-OS headers,
 * while asynGet sends a bare GET with its own timeouts.
 */
package prilaren.com.nft.http.unidream;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostMan {
    private OkHttpClient client;

    private PostMan(){
        client = OKHttpClientHelper.getOkHttpClient();
    }

    /**
     * Holder idiom: the instance is created when PostManHolder is first touched, that is, on the
     * first getInstance call, and JVM class initialization runs that once.
     */
    private static class PostManHolder{
        public static PostMan instance = new PostMan();
    }

    public static PostMan getInstance(){
        return PostManHolder.instance;
    }

    /**
     * Posts a multipart/form-data body with the single text field paramName=value to baseUrl +
     * shortUrl, joined with no separator; ReqManagerV2 sends its payload this way as the field
     * "data".
     */
    public void asycFormDataPost(String baseUrl, String shortUrl, String paramName, String value, String jwt, okhttp3.Callback callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(paramName, value)
                .build();

        Request request = new Request.Builder()
                .url(baseUrl + shortUrl).header("X-Auth-Token", jwt)
                .header("X-OS", "a")
                .post(body)
                .build();

        client.newCall(request).enqueue(callback);
    }
    /**
     * Same as the form post, but the body is the JSON string sent as application/json with UTF-8
     * charset.
     */
    public void asycJsonPost(String baseUrl, String shortUrl, String json, String jwt, okhttp3.Callback callback){

        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = new Request.Builder()
                .url(baseUrl + shortUrl).header("X-Auth-Token", jwt)
                .header("X-OS", "a")
                .post(body)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void asynGet(String url, Map<String,String> paramsMap, int timeOutMillis, okhttp3.Callback callback){
        String newUrl;
        if (url.indexOf("?") < 0){
            newUrl = url + "?";
        }else {
            newUrl = url;
        }
        StringBuilder stringBuilder = new StringBuilder(newUrl);
        if (paramsMap != null){
            for (String key : paramsMap.keySet()) {
                try {
                    stringBuilder.append("&").append(key).append("=")
                            .append(URLEncoder.encode(paramsMap.get(key), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure drops only this parameter and the loop continues; Java
                    // requires UTF-8 support, so this branch is not expected to run.
                    e.printStackTrace();
                }
            }
        }
        Request request = new Request.Builder()
                .url(stringBuilder.toString()).build();
        // A fresh client is built per call so that timeOutMillis governs the connect, read and
        // write timeouts; the shared client's 45-second settings do not apply here.
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(timeOutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeOutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeOutMillis, TimeUnit.MILLISECONDS)//写超时
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Uploads the file as the multipart form part "file", with the file's own name and content
     * type application/octet-stream.
     */
    public void uploadImage(String baseUrl, String shortUrl, File file, String jwt, okhttp3.Callback callback){
        // A null or missing file returns without enqueuing a request, so the callback is never
        // invoked in that case.
        if(file == null || !file.exists()){
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
                .url(baseUrl + shortUrl).header("X-Auth-Token", jwt)
                .header("X-OS", "a")
                .post(body)
                .build();
        client.newCall(request).enqueue(callback);
    }

}

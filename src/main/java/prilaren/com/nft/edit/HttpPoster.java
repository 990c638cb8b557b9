/*
 * Sends a string body by HTTP POST and returns the response body as one string. The public methods
 * form a chain: postForm fixes the form content type, postWithContentType picks the charset from
 * the URL, postWithToken appends the access token, and post performs the request. An IO or runtime
 * failure disconnects the connection and is rethrown to the caller.
 */
package prilaren.com.nft.edit;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpPoster {

    public static String postForm(String url, String token, String content) throws IOException {
        return postWithContentType(url, token, "application/x-www-form-urlencoded", content);
    }

    public static String postWithContentType(String url, String token, String contentType, String content) throws IOException {
        // URLs containing "nlp" use GBK and all others use UTF-8. For example, a URL with "/nlp/"
        // in it has its body encoded and its reply decoded as GBK.
        String code = url.contains("nlp") ? "GBK" : "UTF-8";
        return postWithToken(url, token, contentType, content, code);
    }

    public static String postWithToken(String url, String token, String contentType, String content, String charset) throws IOException {
        // The token is added with "?" as the start of the query string, so url is expected to
        // carry no query of its own.
        return post(url + "?access_token=" + token, contentType, content, charset);
    }

    public static String post(String url, String contentType, String content, String charset) throws IOException {
        URL urlObject = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlObject.openConnection();
        conn.setRequestMethod("POST"); // 提交模式
        conn.setRequestProperty("Content-Type", contentType);
        conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        // 获取URLConnection对象对应的输出流
        // 此处getOutputStream会隐含的进行connect
        try {
            try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
                // The body is encoded with the same charset that is later used to read the reply.
                out.write(content.getBytes(charset));
                // 刷新、关闭
                out.flush();
                out.close();
            }
            // 开始连接请求
            conn.connect();
            // Every response header is printed to standard error, one key per line.
            Map<String, List<String>> map = conn.getHeaderFields();
            for (String key : map.keySet()) {
                System.err.println(key + "--->" + map.get(key));
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader( conn.getInputStream(), charset))) {
                String line = null;
                String body = "";
                // Lines are joined without separators, so the reply's line breaks are dropped from
                // the returned string.
                while ((line = in.readLine()) != null) {
                    body += line;
                }
                in.close();
                return body;
            }
        } catch (IOException | RuntimeException e) {
            conn.disconnect();
            throw e;
        }
    }

}

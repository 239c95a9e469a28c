/*
 * Sends one multipart/form-data POST and returns the response body as UTF-8 text. Each parameter
 * becomes one part, in the map's iteration order: a File value becomes a binary part and any other
 * value becomes its String.valueOf text. Each call creates a new default client and closes it when
 * done, so no connection is kept between uploads.
 */
package com.sf.isort.support.net;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

    /**
     * 以 multipart/form-data 上传：File 参数作为文件部分，文件名为 fileName，其余参数作为文本部分
     *
     * @return 响应内容
     */
    public static String upload(String url, String fileName, Map<String, Object> parameters, Map<String, String> headers) throws IOException {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(StandardCharsets.UTF_8);
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            // The part carries fileName instead of the file's own name on disk, and every File
            // value in the map gets that same name.
            if (entry.getValue() instanceof File) {
                builder.addBinaryBody(entry.getKey(), (File) entry.getValue(), ContentType.APPLICATION_OCTET_STREAM, fileName);
            } else {
                // A null value is sent as the text "null", because String.valueOf turns null into
                // that text.
                builder.addTextBody(entry.getKey(), String.valueOf(entry.getValue()), ContentType.TEXT_PLAIN.withCharset(StandardCharsets.UTF_8));
            }
        }

        HttpPost post = new HttpPost(url);
        // setHeader replaces any earlier header with the same name rather than adding a second
        // one.
        headers.forEach(post::setHeader);
        post.setEntity(builder.build());
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            // HttpClient does not treat a non-2xx status as an error, so an error body comes back
            // like a normal one. The whole body is read before try-with-resources closes the
            // response and the client. If the response has no entity, EntityUtils.toString throws
            // IllegalArgumentException.
            return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        }
    }
}
